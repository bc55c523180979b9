// Stand-in for the Facebook SDK's AppEventsLogger: logs each app event and keeps it in events for tests.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    /** Every event logged, as "name" or "name params", oldest first. */
    public static final List<String> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle params) {
        record(params == null ? eventName : eventName + " " + params);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        record("purchase " + amount + " " + currency.getCurrencyCode());
    }

    private static void record(String event) {
        Log.i("AppEventsLogger", event);
        events.add(event);
    }
}
