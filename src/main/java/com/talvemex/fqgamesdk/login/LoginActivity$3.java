package com.talvemex.fqgamesdk.login;

import android.view.View;

class LoginActivity$3 implements View.OnClickListener {
    LoginActivity activity;

    @Override
    public void onClick(View view) {
        activity.requestOverlayPermission();
    }
}
