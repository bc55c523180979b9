// Stand-in for HMS JOS: game service init (its presence tells the SDK that JOS is there).
package com.huawei.hms.jos;

import android.util.Log;

public class JosAppsClient {
    public void init() {
        Log.i("HMS", "JosAppsClient.init");
    }
}
