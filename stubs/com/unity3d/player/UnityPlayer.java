// Stand-in for Unity's UnityPlayer: UnitySendMessage logs each message and keeps it in messages for the example and tests.
package com.unity3d.player;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    /** Every msg sent to Unity, oldest first. */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("UnityPlayer", obj + "." + method + ": " + msg);
        messages.add(msg);
    }
}
