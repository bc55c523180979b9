// Stand-in for the Google sign-in client: the sign-in Intent (see GoogleSignIn for its answer) and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

public class GoogleSignInClient {

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Log.i("GoogleSignIn", "sign-in asked, server client id " + options.serverClientId);
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("serverClientId", options.serverClientId);
    }

    public void signOut() {
        Log.i("GoogleSignIn", "signOut");
    }
}
