package com.talvemex.fqgamesdk.login.m;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.autologin.AutoLoginFragmentPresenter;

public class LoginMethodPresenter implements BasePresenter {

    private LoginMethodFragment fragment;
    private LoginMethodModel model;

    public LoginMethodPresenter(LoginMethodFragment fragment, LoginMethodModel model) {
        this.fragment = fragment;
        this.model = model;
        fragment.setPresenter(this);
    }

    public void loginAsGuest() {
        AutoLoginFragmentPresenter.loginAsGuest(model, fragment);
    }

    /**
     * The account the logged-in accounts page opens with; null hides that choice.
     */
    public AccountInfo newestAccount() {
        return LoginMethodModel.newestAccount();
    }
}
