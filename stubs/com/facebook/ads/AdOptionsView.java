// Stand-in for the Facebook Audience Network AdChoices view: a small "AdChoices" label.
package com.facebook.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAd ad, ViewGroup adLayout) {
        super(context);
        setText("AdChoices");
    }
}
