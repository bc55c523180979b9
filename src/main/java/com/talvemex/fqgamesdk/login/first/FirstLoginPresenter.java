/*
 * Presenter contract for the first login screen: platform logins, guest and account navigation,
 * and the Facebook callback manager.
 */
package com.talvemex.fqgamesdk.login.first;

import com.talvemex.fqgamesdk.base.BasePresenter;

public interface FirstLoginPresenter extends BasePresenter {

    void loginWithFacebook(String id, String token, String appId);
    void loginWithGoogle(String code);

    void loginWithLine(String token);

    void checkAccount();

    Object getCallbackManager();

    void loginAsGuest();
}
