// Stand-in for Play Install Referrer's InstallReferrerClient: connects at once (OK unless a test set another answer) and answers with the referrer a test gave it.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

public class InstallReferrerClient {

    /** The referrer the app was installed with; a test may set it. */
    public static String referrer = "";
    /** How many times startConnection was called. */
    public static int connections;
    /** The answer to startConnection; a test may set another. */
    public static int setupResponse = InstallReferrerResponse.OK;

    public interface InstallReferrerResponse {
        int OK = 0;
        int SERVICE_UNAVAILABLE = 1;
        int FEATURE_NOT_SUPPORTED = 2;
        int DEVELOPER_ERROR = 3;
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        connections++;
        Log.i("InstallReferrerClient", "startConnection " + connections);
        listener.onInstallReferrerSetupFinished(setupResponse);
    }

    public void endConnection() {
        Log.i("InstallReferrerClient", "endConnection");
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        return new ReferrerDetails(referrer);
    }
}
