// Stand-in for the AdMob native ad loader: a load succeeds at once with a fresh native ad (unless noFill).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Unlike the SDK loader, which fetches ads asynchronously, loadAd here calls the listeners at once
 * on the caller's thread; it ignores the request and options, and fails only when noFill is set.
 */
public class AdLoader {
    // Set by a test: loads from now on find no ad.
    public static boolean noFill;
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        Log.i("AdLoader", "loadAd " + builder.adUnitId);
        if (noFill) {
            if (builder.adListener != null) builder.adListener.onAdFailedToLoad(new LoadAdError());
            return;
        }
        if (builder.nativeListener != null) {
            builder.nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(builder.adListener));
        }
        if (builder.adListener != null) builder.adListener.onAdLoaded();
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
