/*
 * Runs the guest login once the fragment's view exists, since onViewCreated calls start. The
 * constructor registers this presenter on the fragment. Failure goes to fragment.loginFailed,
 * which tells the game and closes the activity instead of leaving the spinner up.
 */
package com.talvemex.fqgamesdk.login.autologin;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.login.LoginSucceeded;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

public class AutoLoginFragmentPresenter implements BasePresenter {

    private AutoLoginFragment fragment;
    private AutoLoginModel model;

    public AutoLoginFragmentPresenter(AutoLoginFragment fragment, AutoLoginModel model) {
        this.fragment = fragment;
        this.model = model;
        fragment.setPresenter(this);
    }

    @Override
    public void start() {
        model.guestLogin(new LoginSucceeded.Answer<ResultLoginBody>(fragment, ResourceUtils.getStringByName("login_type_visitor")) {
            @Override
            protected void onFailed(String message) {
                fragment.loginFailed(message);
            }
        });
    }
}
