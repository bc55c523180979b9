package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.login.LoginSucceeded;

/**
 * Sends the FQ account form. A new account is logged in by the server, so register and login
 * both end in LoginSucceeded; a server error code shows its message and the form stays.
 */
public class FqAccountLoginPresenter implements BasePresenter {

    private FqAccountRegisterOrLoginFragment view;
    private FqAccountLoginModel model;

    public FqAccountLoginPresenter(FqAccountRegisterOrLoginFragment view, FqAccountLoginModel model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    public void login(String account, String pwd) {
        model.login(account, pwd, answer());
    }

    public void register(String account, String pwd) {
        model.register(account, pwd, answer());
    }

    private LoginSucceeded.Answer<ResultLoginBody> answer() {
        return new LoginSucceeded.Answer<>(view, model.loginType());
    }
}
