// Stand-in for HMS game service: the floating buoy (only logged).
package com.huawei.hms.jos.games.buoy;

import android.util.Log;

public class BuoyClient {
    public void showFloatWindow() {
        Log.i("HMS", "showFloatWindow");
    }

    public void hideFloatWindow() {
        Log.i("HMS", "hideFloatWindow");
    }
}
