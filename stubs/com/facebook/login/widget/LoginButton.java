// Stand-in for the Facebook SDK's LoginButton: a click starts the Facebook login from its fragment with request code 64206.
package com.facebook.login.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Unlike the SDK button, a click here only starts an intent from the fragment given to
 * setFragment, so clicking before that call fails.
 */
public class LoginButton extends Button {

    private String[] permissions = {};
    private Fragment fragment;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(String... permissions) {
        this.permissions = permissions;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        Log.i("LoginButton", "Facebook login, permissions " + String.join(",", permissions));
        fragment.startActivityForResult(new Intent("com.facebook.login.LOGIN").putExtra("permissions", permissions), 64206);
        return handled;
    }
}
