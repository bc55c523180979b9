// Stand-in for HMS Core: takes the application (its presence tells the SDK that HMS is there).
package com.huawei.hms.api;

import android.app.Application;
import android.util.Log;

public class HuaweiMobileServicesUtil {
    public static void setApplication(Application application) {
        Log.i("HMS", "setApplication " + application.getPackageName());
    }
}
