// Stand-in for the AdMob native ad view: holds the asset views; a click on the call to action counts as an ad click.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Unlike the SDK view, setNativeAd here wires a click handler only onto the call-to-action view,
 * forwarding to the ad's onAdClicked; it must come after setCallToActionView, since a later call
 * is not wired, and it records no impressions.
 */
public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView, iconView, starRatingView, advertiserView, priceView, storeView, callToActionView;
    private MediaView mediaView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(final UnifiedNativeAd ad) {
        Log.i("UnifiedNativeAdView", "setNativeAd " + ad.getHeadline());
        if (callToActionView == null || ad.listener == null) return;
        callToActionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.listener.onAdClicked();
            }
        });
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public View getPriceView() {
        return priceView;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }
}
