// Stand-in for the Facebook SDK's ShareDialog: "shows" link and photo content by logging it and keeping it in shown for tests.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {

    /** What every dialog showed (the content's toString), oldest first. */
    public static final List<String> shown = new ArrayList<>();

    public ShareDialog(Activity activity) {
    }

    /** Link and photo content can always be shown. */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void show(Object content) {
        Log.i("ShareDialog", "show " + content);
        shown.add(String.valueOf(content));
    }
}
