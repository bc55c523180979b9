/*
 * Holds a static list of activities in registration order.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's open activities.
 */
public class ActivityRegistry {

    private static final List<Activity> activities = new ArrayList<>();

    public static void register(Activity activity) {
        // Removing first keeps each activity listed once and moves a re-registered one to the end.
        activities.remove(activity);
        activities.add(activity);
    }
}
