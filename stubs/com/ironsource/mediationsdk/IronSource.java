// Stand-in for the ironSource mediation SDK: loads succeed at once (unless noFill), shows open and close, rewarded videos reward their placement (unless closedEarly).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Every callback runs at once on the calling thread, inside the call that causes it, unlike the
 * SDK, which reports loads and shows later.
 */
public class IronSource {
    private static final String TAG = "IronSource";
    private static boolean videoAvailable;
    private static boolean interstitialReady;
    private static RewardedVideoListener videoListener;
    private static InterstitialListener interstitialListener;
    // Set by a test: loads from now on find no ad.
    public static boolean noFill;
    // Set by a test: the viewer closes videos before their reward.
    public static boolean closedEarly;

    /**
     * Consent is only logged and changes nothing in this stub, unlike the SDK.
     */
    public static void setConsent(boolean consent) {
        Log.i(TAG, "setConsent " + consent);
    }

    public static void setMetaData(String key, String value) {
        Log.i(TAG, "setMetaData " + key + "=" + value);
    }

    public static void init(Activity activity, String appKey) {
        Log.i(TAG, "init " + appKey);
        // A video is available as soon as init runs, even under noFill, with no ad fetched first
        // as the SDK would.
        videoAvailable = true;
        if (videoListener != null) videoListener.onRewardedVideoAvailabilityChanged(true);
    }

    // A listener set after init or load is told the current state, as the SDK's later callbacks would.
    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        videoListener = listener;
        if (videoAvailable) listener.onRewardedVideoAvailabilityChanged(true);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
        if (interstitialReady) listener.onInterstitialAdReady();
    }

    public static void loadInterstitial() {
        Log.i(TAG, "loadInterstitial");
        interstitialReady = !noFill;
        if (interstitialListener == null) return;
        if (noFill) interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(509, "No fill"));
        else interstitialListener.onInterstitialAdReady();
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placement) {
        Log.i(TAG, "showInterstitial " + placement);
        if (interstitialListener == null) return;
        if (!interstitialReady) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        interstitialListener.onInterstitialAdClosed();
    }

    public static boolean isRewardedVideoAvailable() {
        return videoAvailable;
    }

    public static void showRewardedVideo(String placement) {
        Log.i(TAG, "showRewardedVideo " + placement);
        if (videoListener == null) return;
        if (!videoAvailable) {
            videoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        videoListener.onRewardedVideoAdOpened();
        videoListener.onRewardedVideoAdStarted();
        if (!closedEarly) videoListener.onRewardedVideoAdRewarded(new Placement(placement));
        videoListener.onRewardedVideoAdEnded();
        videoListener.onRewardedVideoAdClosed();
        // The next video is fetched once this one is used.
        videoAvailable = !noFill;
        videoListener.onRewardedVideoAvailabilityChanged(videoAvailable);
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        Log.i(TAG, "createBanner");
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placement) {
        Log.i(TAG, "loadBanner " + placement);
        banner.load(placement);
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        Log.i(TAG, "destroyBanner");
        banner.destroy();
    }

    /**
     * Only logged; the SDK uses these lifecycle calls, while here the activity is ignored.
     */
    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }
}
