// Stand-in for the Facebook SDK's AppLinkData: the deferred app link fetch answers at once with deferredLink (null: no deferred link).
package com.facebook.applinks;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLinkData {

    /** The deferred link this install has; a test may set it. */
    public static JSONObject deferredLink;

    private final JSONObject data;

    private AppLinkData(JSONObject data) {
        this.data = data;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, String applicationId, CompletionHandler handler) {
        Log.i("AppLinkData", "fetchDeferredAppLinkData " + applicationId + ": " + deferredLink);
        handler.onDeferredAppLinkDataFetched(deferredLink == null ? null : new AppLinkData(deferredLink));
    }

    public JSONObject getAppLinkData() {
        return data;
    }
}
