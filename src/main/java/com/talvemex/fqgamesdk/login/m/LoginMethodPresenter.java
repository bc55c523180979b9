/*
 * Presenter for the login-method page, linking the fragment to guest login and to the
 * saved-account lookup.
 */
package com.talvemex.fqgamesdk.login.m;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.login.LoginSucceeded;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

public class LoginMethodPresenter implements BasePresenter {

    private LoginMethodFragment fragment;
    private LoginMethodModel model;

    public LoginMethodPresenter(LoginMethodFragment fragment, LoginMethodModel model) {
        this.fragment = fragment;
        this.model = model;
        // Registers itself on the fragment, so build this before the fragment's view is created.
        fragment.setPresenter(this);
    }

    public void loginAsGuest() {
        // The visitor login type from string resources goes to the shared success handler together
        // with the fragment.
        model.guestLogin(new LoginSucceeded.Answer<ResultLoginBody>(fragment, ResourceUtils.getStringByName("login_type_visitor")));
    }

    /**
     * The account the logged-in accounts page opens with; null hides that choice.
     */
    public AccountInfo newestAccount() {
        return LoginMethodModel.newestAccount();
    }
}
