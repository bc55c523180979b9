package com.talvemex.fqgamesdk.login.autologin;

import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

/**
 * A page that sends a guest login and hears how it ended.
 */
public interface GuestLoginView {

    void loginSucceeded(ResultLoginBody body);

    void loginFailed(String msg);
}
