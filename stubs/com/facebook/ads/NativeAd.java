// Stand-in for a Facebook Audience Network native ad: loads at once (unless noFill); a click on a registered view reaches the listener.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private static final String TAG = "FbNativeAd";
    // Set by a test: loads from now on find no ad.
    public static boolean noFill;
    private final String placementId;
    private NativeAdListener listener;
    private List<View> clickableViews;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        Log.i(TAG, "loadAd " + placementId);
        listener = config.listener;
        if (listener == null) return;
        if (noFill) listener.onError(this, new AdError(1001, "No fill"));
        else listener.onAdLoaded(this);
    }

    public String getAdvertiserName() {
        return "Test advertiser";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View adView, MediaView media, MediaView icon, List<View> views) {
        Log.i(TAG, "registerViewForInteraction " + views.size() + " views");
        clickableViews = views;
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAdClicked(NativeAd.this);
                }
            });
        }
    }

    public void unregisterView() {
        Log.i(TAG, "unregisterView");
        if (clickableViews == null) return;
        for (View view : clickableViews) view.setOnClickListener(null);
        clickableViews = null;
    }

    // A destroyed ad tells no one of later events.
    public void destroy() {
        Log.i(TAG, "destroy");
        unregisterView();
        listener = null;
    }

    // Builder and config in one: withAdListener(...).build() hands back the same object.
    public static class LoadAdConfig {
        private NativeAdListener listener;

        public LoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
