// Stand-in for the Facebook SDK's CallbackManager: turns the Facebook login result (request code 64206) into a call on the registered callback.
// Result intent extras: "user_id", "token", "app_id". RESULT_OK with user_id and token -> onSuccess (that token becomes current);
// RESULT_CANCELED -> onCancel; anything else -> onError.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.login.LoginResult;

public class CallbackManager {

    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Called by LoginManager.registerCallback; the last registration wins. */
    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 64206 || loginCallback == null) {
            return false;
        }
        String userId = data == null ? null : data.getStringExtra("user_id");
        String token = data == null ? null : data.getStringExtra("token");
        Log.i("CallbackManager", "login result " + resultCode + " user " + userId);
        if (resultCode == Activity.RESULT_OK && userId != null && token != null) {
            AccessToken accessToken = new AccessToken(token, data.getStringExtra("app_id"), userId);
            AccessToken.setCurrentAccessToken(accessToken);
            loginCallback.onSuccess(new LoginResult(accessToken));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else {
            loginCallback.onError(new FacebookException("Facebook login failed, result code " + resultCode));
        }
        return true;
    }
}
