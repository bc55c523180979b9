// Stand-in for the ironSource banner view: a frame that shows a text banner once loaded (a load finds none under IronSource.noFill).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private BannerListener listener;
    private String placement;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    void load(String placement) {
        this.placement = placement;
        if (listener == null) return;
        if (IronSource.noFill) {
            listener.onBannerAdLoadFailed(new IronSourceError(606, "No fill"));
            return;
        }
        TextView ad = new TextView(getContext());
        ad.setText("Test banner " + placement);
        ad.setBackgroundColor(Color.LTGRAY);
        removeAllViews();
        addView(ad);
        listener.onBannerAdLoaded();
    }

    /** What the SDK's refresh timer does: loads again with the same placement. A test calls it. */
    public void refresh() {
        load(placement);
    }

    // A destroyed banner tells no one of later loads.
    void destroy() {
        listener = null;
    }
}
