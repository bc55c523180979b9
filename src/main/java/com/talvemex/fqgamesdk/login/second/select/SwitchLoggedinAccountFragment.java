/*
 * Lets the user log in again with one of the accounts used before, after a short delay, or leave
 * for the full login screen. The account shown first comes from the arguments bundle in onCreate.
 * Tapping the account row asks the presenter for the account list, which comes back through
 * showAccountList as a popup, and picking a row replaces accountInfo and redraws the row. The
 * login button shows a LoggingInDialog and posts delayedLoginTask on the handler, and the task
 * then hands the current accountInfo to presenter.switchAccount unless the dialog cancels it
 * first. setPresenter must be called before any click reaches the presenter.
 */
package com.talvemex.fqgamesdk.login.second.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

import java.util.List;

/**
 * 已登录账号列表
 */
public class SwitchLoggedinAccountFragment extends BaseFragment implements BaseView, View.OnClickListener {

    private TextView mTitleView;
    private LinearLayout mAccountLl;
    private TextView mAccountTv;
    /**
     * The icon is chosen from the account's login type in updateAccountView.
     */
    private ImageView mAccountTypeIv;
    private ImageView mLoginWayIv;
    private Button mLoginBtn;

    /**延迟执行的登录*/
    private Runnable delayedLoginTask = new Runnable() {
        @Override
        public void run() {
            // accountInfo is read when the task runs, not when it was posted, so the login uses
            // whichever account the row shows at that moment.
            presenter.switchAccount(accountInfo);
        }
    };
    /**
     * A new dialog is built on each startLogin call and replaces the one held here.
     */
    private LoggingInDialog loggingInDialog;

    /**
     * Stays null until setPresenter is called, and every list load, delete and login call goes
     * through it.
     */
    private SwitchAccountPresenter presenter;

    /**
     * Stays null until the first list arrives, is reused by togglePopup after that, and is rebuilt
     * each time showAccountList runs.
     */
    private PopupWindow popupWindow;
    /**
     * This is the account shown in the row and used for login; if no arguments were given it stays
     * null and updateAccountView leaves the row untouched.
     */
    private AccountInfo accountInfo;

    public SwitchLoggedinAccountFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(ResourceUtils.getResourceId("fragment_switch_loggedin_account", "layout"), container, false);
        rootView.setOnTouchListener(this);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The account is read under the key text held in the key_account_info string resource.
            accountInfo = bundle.getParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTitleView.setText(ResourceUtils.getResourceId("login_game", "string"));
        // This runs here and not in onCreate because it needs the views that onCreateView creates.
        updateAccountView();
    }

    private void initViews(View rootView) {
        mTitleView = rootView.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        mAccountLl = rootView.findViewById(ResourceUtils.getResourceId("switch_account_ll", "id"));
        mAccountTv = rootView.findViewById(ResourceUtils.getResourceId("account_tv", "id"));
        mAccountTypeIv = rootView.findViewById(ResourceUtils.getResourceId("account_type_icon_iv", "id"));
        mLoginWayIv = rootView.findViewById(ResourceUtils.getResourceId("other_login_way_iv", "id"));
        mLoginBtn = rootView.findViewById(ResourceUtils.getResourceId("login_btn", "id"));

        mAccountLl.setOnClickListener(this);
        mLoginWayIv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
    }

    private void updateAccountView() {
        if (accountInfo != null) {
            mAccountTv.setText(accountInfo.getAccount());
            String loginType = accountInfo.getLoginType();
            // The stored type is compared with string resource values, and because equals is
            // called on the resource text, a null loginType fails both tests and falls to the
            // phone icon.
            if (ResourceUtils.getString(ResourceUtils.getResourceId("login_type_visitor", "string")).equals(loginType)) {
                mAccountTypeIv.setImageResource(ResourceUtils.getResourceId("iv_visitor_login_small", "drawable"));
            } else if (ResourceUtils.getString(ResourceUtils.getResourceId("login_type_fq_account", "string")).equals(loginType)) {
                mAccountTypeIv.setImageResource(ResourceUtils.getResourceId("iv_fq_account_login_small", "drawable"));
            } else {
                // Any login type other than visitor or account, null included, gets the phone
                // icon.
                mAccountTypeIv.setImageResource(ResourceUtils.getResourceId("iv_phone_login_small", "drawable"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId("switch_account_ll", "id")) {
            togglePopup();
        } else if (v.getId() == ResourceUtils.getResourceId("other_login_way_iv", "id")) {
            Intent loginIntent = LoginActivity.createIntent(getActivity(), true);
            getActivity().startActivity(loginIntent);
            // Finishing the host activity takes it off the back stack, so pressing back on the
            // login screen does not return here.
            getActivity().finish();
        } else if (v.getId() == ResourceUtils.getResourceId("login_btn", "id")) {
            startLogin();
        }
    }

    /**
     * The first click while no popup exists asks the presenter to load the list, which comes back
     * through showAccountList and shows the popup. Later clicks toggle the popup, dropped below the
     * account row by the popup_window_drop_distance dimension.
     */
    private void togglePopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(mAccountLl, 0, (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("popup_window_drop_distance", "dimen")));
            }
        } else {
            presenter.loadAccountList();
        }
    }

    /**
     * Builds the popup from the presenter's list (replacing any earlier one) and shows it below the
     * account row. Selecting a row shows that account here; deleting one lets the presenter delete
     * it and hand back the new list.
     */
    public void showAccountList(final List<AccountInfo> accounts) {
        // The old popup is closed before the field is replaced, because once the reference is
        // overwritten nothing could close that window.
        dismissPopup();
        ListView listView = new ListView(activity);
        listView.setAdapter(new AccountAdapter(activity, accounts, new AccountAdapter.OnAccountListener() {
            @Override
            public void onAccountSelected(int position) {
                // The position indexes the captured accounts list, so the adapter has to show that
                // same list in the same order.
                accountInfo = accounts.get(position);
                updateAccountView();
                dismissPopup();
            }

            @Override
            public void onAccountDeleted(int position) {
                // The deleted row stays in this popup until a new list arrives through
                // showAccountList.
                presenter.deleteAccount(accounts.get(position));
            }
        }));
        // The popup takes the account row's width so the list lines up under it; the row has
        // already been laid out because it was clicked.
        popupWindow = new PopupWindow(listView, mAccountLl.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // popupWindow is now set and not showing, so togglePopup takes the showAsDropDown branch
        // and displays it.
        togglePopup();
    }

    /**
     * Does nothing when no popup has been built or when it is already hidden.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //点击外部取消popupwindow
        View decorView = activity.getWindow().getDecorView();
        FrameLayout content = decorView.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the activity's root layout; this listener
        // closes the popup on any touch there and returns false, so the touch is still handled as
        // usual.
        content.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return false;
            }
        });
        // This replaces the touch listener set in onCreateView with one that never consumes a
        // touch.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The root must be focusable and hold focus to receive key events through its
        // OnKeyListener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed, so back does nothing on this
                // screen; the key press and all other keys pass on.
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK: // 监听返回键
                            return true;
                    }
                }
                return false;
            }
        });
    }

    private void startLogin() {
        loggingInDialog = new LoggingInDialog(activity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog loggingInDialog) {
                // Cancelling from the dialog removes the pending login before it can run, and
                // stopWaiting undoes the startWaiting call below.
                handler.removeCallbacks(delayedLoginTask);
                stopWaiting();
            }
        });
        loggingInDialog.show();
        startWaiting();
        // The delay comes from the delayed_login_duration integer resource and is read in
        // milliseconds, as postDelayed expects.
        handler.postDelayed(delayedLoginTask, ResourceUtils.getInteger(ResourceUtils.getResourceId("delayed_login_duration", "integer")));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the popup so it does not stay on screen after its anchor view is gone, and drops a
        // delayed login that has not run yet.
        dismissPopup();
        handler.removeCallbacks(delayedLoginTask);
    }

    @Override
    public void setPresenter(Object presenter) {
        // The presenter is cast to SwitchAccountPresenter, so a presenter of any other type throws
        // ClassCastException.
        setPresenter((SwitchAccountPresenter) presenter);
    }

    public void setPresenter(SwitchAccountPresenter presenter) {
        this.presenter = presenter;
    }
}
