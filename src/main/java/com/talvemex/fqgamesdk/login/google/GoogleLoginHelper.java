/*
 * One shared instance holds the sign-in client built by init and the callback of the sign-in in
 * progress. login uses that client, so init must run first. Each result reaches the callback at
 * most once, because onActivityResult clears it before reporting.
 */
package com.talvemex.fqgamesdk.login.google;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.talvemex.fqgamesdk.utils.LogUtil;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

/**
 * Google sign-in for a server auth code: the sign-in page answers through the fragment's
 * onActivityResult with request code 5630, which must be forwarded here.
 */
public class GoogleLoginHelper {

    private static final int REQUEST_CODE = 5630;
    private static final GoogleLoginHelper INSTANCE = new GoogleLoginHelper();

    private GoogleSignInClient client;
    /**
     * One sign-in at a time: a second login replaces the earlier callback.
     */
    private GoogleLoginCallback callback;

    public interface GoogleLoginCallback {
        void onFail(String info);

        void onSuccess(String serverAuthCode);
    }

    public static GoogleLoginHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(ResourceUtils.getStringByName("google_server_client_id"))
                .build();
        client = GoogleSignIn.getClient(context, options);
    }

    public void login(Fragment fragment, GoogleLoginCallback callback) {
        this.callback = callback;
        fragment.startActivityForResult(client.getSignInIntent(), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or with no login pending, are ignored.
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        GoogleLoginCallback cb = callback;
        // Cleared before the task is read, so a repeated delivery finds no callback and returns.
        callback = null;
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            cb.onSuccess(task.getResult().getServerAuthCode());
        } else {
            LogUtil.logError("FQSDK_LOG", "Google sign-in failed: " + task.getException());
            // String.valueOf reports a null exception message as the text "null".
            cb.onFail(String.valueOf(task.getException().getMessage()));
        }
    }

    public void signOut() {
        // The client is null when init never ran, and signing out then does nothing.
        if (client != null) {
            client.signOut();
        }
    }
}
