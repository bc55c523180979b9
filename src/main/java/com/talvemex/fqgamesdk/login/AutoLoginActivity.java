/*
 * Hosts the stored-account auto-login screen. On creation it inflates the login layout, builds an
 * AutoLoginPresenterImpl over a LoginDataSourceImpl and starts it. The presenter then drives the
 * activity through the AutoLoginView callbacks. It either swaps in the AutoLoginFragment when no
 * account is stored, or finishes the activity once the remote login succeeds or fails.
 */
package com.talvemex.fqgamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.login.autologin.AutoLoginFragment;
import com.talvemex.fqgamesdk.login.autologin.AutoLoginFragmentPresenter;
import com.talvemex.fqgamesdk.login.autologin.AutoLoginModel;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

public class AutoLoginActivity extends BaseActivity implements AutoLoginView {

    private LoggingInDialog loggingInDialog;
    private AutoLoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId("activity_login", "layout"));
        initPresenter();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    public void initPresenter() {
        LoginDataSourceImpl dataSource = new LoginDataSourceImpl();
        // The presenter's constructor calls setPresenter with itself, and that is what fills the
        // presenter field. start() on the next line depends on this having happened first;
        // otherwise it would be called on a null field.
        new AutoLoginPresenterImpl(this, dataSource);
        presenter.start();
    }

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, AutoLoginActivity.class);
    }

    @Override
    public void setPresenter(AutoLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void dismissLoggingInDialog() {
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
    }

    @Override
    public void showLoginFragment() {
        // The fragment's presenter is wired the same way, by construction, and the fragment is
        // placed into the layout's content_fl container.
        AutoLoginFragment fragment = AutoLoginFragment.newInstance();
        AutoLoginModel model = new AutoLoginModel();
        new AutoLoginFragmentPresenter(fragment, model);

        FragmentUtils.showFragment(getSupportFragmentManager(), fragment,
                ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
