// Stand-in for an AdMob native ad: plain test assets; a click on its call to action reaches the ad listener.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Unlike an SDK ad, whose assets come from the ad server, every getter here returns the same fixed
 * test value, and destroy only logs.
 */
public class UnifiedNativeAd {
    final AdListener listener;

    public UnifiedNativeAd(AdListener listener) {
        this.listener = listener;
    }

    public String getHeadline() {
        return "Test ad";
    }

    public Image getIcon() {
        return new Image();
    }

    public Double getStarRating() {
        return 4.5;
    }

    public String getAdvertiser() {
        return "Test advertiser";
    }

    public Drawable getMediaContent() {
        return new ColorDrawable(Color.GRAY);
    }

    public String getCallToAction() {
        return "Install";
    }

    public String getPrice() {
        return "Free";
    }

    public String getStore() {
        return "Google Play";
    }

    public void destroy() {
        Log.i("UnifiedNativeAd", "destroy");
    }

    public static class Image {
        public Drawable getDrawable() {
            return new ColorDrawable(Color.BLUE);
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
