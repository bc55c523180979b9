// Stand-in for the ironSource banner view: a frame that shows a text banner once loaded.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private BannerListener listener;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    void load(String placement) {
        TextView ad = new TextView(getContext());
        ad.setText("Test banner " + placement);
        ad.setBackgroundColor(Color.LTGRAY);
        removeAllViews();
        addView(ad);
        if (listener != null) listener.onBannerAdLoaded();
    }
}
