/*
 * Hosts the main login flow. onCreate checks the overlay permission: with it, initPresenter runs
 * at once; without it, a bar offers to open the system settings or to continue, and continuing
 * runs initPresenter. initPresenter copies the intent's switch-account flag into a static field
 * and starts a LoginPresenterImpl, which shows either the first-login fragment or the logging-in
 * dialog. The dialog posts a delayed runnable that triggers auto-login, and the dialog's
 * switch-account button or onDestroy cancels it. Switching restarts this activity with the flag
 * set, so the new instance goes straight to the first-login screen.
 */
package com.talvemex.fqgamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.login.first.FirstLoginPresenterImpl;
import com.talvemex.fqgamesdk.login.first.LoginRemoteModel;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountLoginModel;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountLoginPresenter;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginModel;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginPresenter;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.LogUtil;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

public class LoginActivity extends BaseActivity implements LoginView {

    /**
     * Static so that LoginPresenterImpl.start can read it; it holds the value from the most
     * recently initialised instance's intent, and is false when the extra is absent.
     */
    public static boolean isSwitchAccount;
    private LoginPresenter presenter;
    // 弹出登录的提示框
    private LoggingInDialog loggingInDialog;
    private Handler handler = new Handler();
    /**
     * Posted only by showLoggingInDialog, so autoLogin runs only after the presenter found a
     * stored account and no switch was requested.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // 延迟一段时间后执行自动登录
            presenter.autoLogin();
        }
    };

    // 在activity的生命周期函数内部创建相应的presenter的方法
    final void initPresenter() {
        isSwitchAccount = getIntent().getBooleanExtra("isSwitchAccount", false);
        // 创建TokenLoginDataSource这个对象
        TokenLoginDataSourceImpl dataSource = new TokenLoginDataSourceImpl();
        // The presenter's constructor calls setPresenter, which fills the presenter field before
        // start() is called on the next line.
        new LoginPresenterImpl(this, dataSource);
        presenter.start();
    }

    @Override
    public void showFirstLogin() {
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        LoginRemoteModel model = new LoginRemoteModel();
        // The first-login fragment gets its presenter by construction, the same way as this
        // activity.
        new FirstLoginPresenterImpl(fragment, model);
        FragmentUtils.showFragment(getSupportFragmentManager(), fragment,
                ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request code. Returning from the settings screen leaves the permission bar
        // showing, and the flow goes on through its continue button.
        LogUtil.logInfo("FQ_SDK", "onActivityResult: " + requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId("activity_login", "layout"));
        // Without the overlay permission a bar asks for it; its continue button goes on without it.
        final View overlayBar = findViewById(ResourceUtils.getResId("overlay_permission_bar", "id"));
        findViewById(ResourceUtils.getResId("overlay_grant_btn", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestOverlayPermission();
            }
        });
        findViewById(ResourceUtils.getResId("overlay_continue_btn", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the bar before initPresenter means its buttons cannot be pressed again
                // once the presenter has started.
                overlayBar.setVisibility(View.GONE);
                initPresenter();
            }
        });
        if (Settings.canDrawOverlays(this)) {
            initPresenter();
        } else {
            overlayBar.setVisibility(View.VISIBLE);
        }
    }

    public void requestOverlayPermission() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // From Android O the settings action is sent without a package URI. From M up to O the URI
        // points at this app's own entry, and below M nothing is started. The request code is only
        // logged in onActivityResult.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            startActivityForResult(intent, 9611);
        } else if (sdkVersion >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 9611);
        }
    }

    @Override
    public void restartAsSwitchAccount(AccountInfo accountInfo) {
        // The account argument is not passed on. The new instance receives isSwitchAccount true,
        // and finish() also leads to onDestroy, which removes any pending auto-login.
        Intent intent = createIntent(this, true);
        startActivity(intent);
        finish();
    }

    @Override
    public void showPhoneLogin(AccountInfo accountInfo) {
        // The logging-in dialog is closed before the phone-login fragment replaces the content.
        // The stored phone number is passed under the key named by the key_phone_num string.
        dismissLoggingInDialog();
        PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResId("key_phone_num", "string")), accountInfo.getPhone());
        fragment.setArguments(bundle);
        PhoneLoginModel model = new PhoneLoginModel();
        new PhoneLoginPresenter(fragment, model);
        FragmentUtils.showFragment(getSupportFragmentManager(), fragment,
                ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showFqAccountLogin(AccountInfo accountInfo) {
        dismissLoggingInDialog();
        // The account-login fragment is opened in login mode (key_is_login_view true) with the
        // stored account name filled in.
        FqAccountRegisterOrLoginFragment fragment = FqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getResId("key_is_login_view", "string")), true);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResId("key_fq_account", "string")), accountInfo.getAccount());
        fragment.setArguments(bundle);
        FqAccountLoginModel model = new FqAccountLoginModel();
        new FqAccountLoginPresenter(fragment, model);
        FragmentUtils.showFragment(getSupportFragmentManager(), fragment,
                ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    public void showLoggingInDialog() {
        // Each call builds a new dialog and replaces the field. The switch button removes the
        // pending auto-login first, so autoLogin cannot run while the switch restart is under way.
        loggingInDialog = new LoggingInDialog(this, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                handler.removeCallbacks(timeoutRunnable);
                presenter.switchAccount();
            }
        });
        loggingInDialog.show();
        // 正在登录的对话框弹出后，延迟一段时间再执行自动登录
        handler.postDelayed(timeoutRunnable, ResourceUtils.getInteger(ResourceUtils.getResId("delayed_login_duration", "integer")));
    }

    public static Intent createIntent(Activity activity, boolean switchAccount) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // This extra is read back in initPresenter into isSwitchAccount.
        intent.putExtra("isSwitchAccount", switchAccount);
        return intent;
    }


    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void dismissLoggingInDialog() {
        // The null check covers paths where showLoggingInDialog never ran, such as the first-login
        // screen.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // 界面销毁后不再执行尚未开始的自动登录
        handler.removeCallbacks(timeoutRunnable);
        super.onDestroy();
    }
}
