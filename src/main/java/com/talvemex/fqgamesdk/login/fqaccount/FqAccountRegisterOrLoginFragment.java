/*
 * Builds the form from resources looked up by name and keeps isLogin as the one switch between the
 * two modes. Submitted text goes to FqAccountLoginPresenter, which must be set through
 * setPresenter before the first click. The presenter's Answer handles both outcomes, so this page
 * only shows the form and collects input.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

/**
 * FQ account page: the login form or the register form (argument key_is_login_view), an optional
 * account to prefill (key_fq_account), and a link switching between the two forms.
 */
public class FqAccountRegisterOrLoginFragment extends BaseFragment implements BaseView<FqAccountLoginPresenter>, View.OnClickListener {

    private FqAccountLoginPresenter presenter;
    /**
     * False by default, so with no arguments, or no key_is_login_view, the register form shows.
     */
    private boolean isLogin;

    private TextView mTitleView;
    private EditText mAccountEt;
    private EditText mPwdEt;
    private Button mSubmitBtn;
    private TextView mSwitchTv;

    public static FqAccountRegisterOrLoginFragment newInstance() {
        return new FqAccountRegisterOrLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getResourceId("fragment_fq_account", "layout"), container, false);
        rootView.setOnTouchListener(this);
        mTitleView = rootView.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        mAccountEt = rootView.findViewById(ResourceUtils.getResourceId("account_et", "id"));
        mPwdEt = rootView.findViewById(ResourceUtils.getResourceId("pwd_et", "id"));
        mSubmitBtn = rootView.findViewById(ResourceUtils.getResourceId("submit_btn", "id"));
        mSwitchTv = rootView.findViewById(ResourceUtils.getResourceId("switch_form_tv", "id"));
        // Only these two views get this listener, so onClick treats anything other than mSwitchTv
        // as the submit button.
        mSubmitBtn.setOnClickListener(this);
        mSwitchTv.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument keys are string resources too, so the caller must fill the Bundle under
            // the same resolved keys.
            isLogin = bundle.getBoolean(ResourceUtils.getStringByName("key_is_login_view"));
            // A missing account gives null, which leaves the field empty.
            mAccountEt.setText(bundle.getString(ResourceUtils.getStringByName("key_fq_account")));
        }
        // Runs even without arguments, so the labels are set on every creation.
        showForm(isLogin);
        return rootView;
    }

    /** Shows the login form (true) or the register form (false). */
    public void showForm(boolean login) {
        isLogin = login;
        // Labels are picked by resource name: login=false gives fqa_register_title, fqa_register
        // and fqa_go_login.
        mTitleView.setText(ResourceUtils.getResourceId(login ? "fqa_login_title" : "fqa_register_title", "string"));
        mSubmitBtn.setText(ResourceUtils.getResourceId(login ? "fqa_login" : "fqa_register", "string"));
        mSwitchTv.setText(ResourceUtils.getResourceId(login ? "fqa_go_register" : "fqa_go_login", "string"));
    }

    @Override
    public void onClick(View v) {
        if (v == mSwitchTv) {
            // Switching only changes the labels; the typed account and password stay.
            showForm(!isLogin);
        } else if (isLogin) {
            // The account is trimmed but the password is sent as typed, so spaces in it count.
            presenter.login(mAccountEt.getText().toString().trim(), mPwdEt.getText().toString());
        } else {
            presenter.register(mAccountEt.getText().toString().trim(), mPwdEt.getText().toString());
        }
    }

    @Override
    public void setPresenter(FqAccountLoginPresenter presenter) {
        this.presenter = presenter;
    }
}
