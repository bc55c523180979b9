// Stand-in for Firebase Analytics: logs each event and keeps it in events for tests.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    /** Every event logged, as "name params", oldest first. */
    public static final List<String> events = new ArrayList<>();

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static class Param {
        public static final String METHOD = "method";
    }

    public static class Event {
        public static final String SIGN_UP = "sign_up";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        String event = name + " " + params;
        Log.i("FirebaseAnalytics", event);
        events.add(event);
    }
}
