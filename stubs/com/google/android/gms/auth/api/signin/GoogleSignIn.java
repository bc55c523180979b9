// Stand-in for Google sign-in (play-services-auth): no Google account here. The sign-in page is an
// Intent started for a result; its answer is what the result intent holds: the string extra
// "serverAuthCode" (EXTRA_SERVER_AUTH_CODE) means signed in with that code; no extra (or no
// intent, i.e. cancelled) means sign-in failed with status 12501 (cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    public static final String EXTRA_SERVER_AUTH_CODE = "serverAuthCode";

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String code = data == null ? null : data.getStringExtra(EXTRA_SERVER_AUTH_CODE);
        Log.i("GoogleSignIn", "sign-in result, server auth code: " + code);
        return code == null ? new Task<GoogleSignInAccount>(null, new Exception("12501: sign-in cancelled"))
                : new Task<>(new GoogleSignInAccount(code), null);
    }
}
