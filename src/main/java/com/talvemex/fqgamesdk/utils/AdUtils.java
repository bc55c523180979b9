/*
 * Runs a game's ads: ironSource interstitials, rewarded videos and banners, plus native ads from
 * AdMob and Facebook that appear in the floating overlay from FloatingAdView. init must run first.
 * It reads the ad id and placements from string resources, starts ironSource, preloads both native
 * ads and an interstitial, and registers the ironSource listeners. Loaded native views and
 * readiness flags live in static fields that the loaders, the listeners and the show and close
 * methods all share, and closing a shown native ad drops it and loads a replacement. Ad requests,
 * loads, shows, clicks, errors and rewards are reported to a server through sendAdEvent. Every
 * public method returns early when the ironSource class is absent; isAdReady then returns false.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.result.OnAdVideoRewardListener;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Holds only static state and static methods, so the app has one ad setup for the whole process,
 * shared by every activity that calls in.
 */
public class AdUtils {
    private static String logTag = "AdUtils";
    private static boolean sdkAvailable = false;

    static {
        try {
            // Class.forName either returns a Class or throws, so this comparison is true whenever
            // the call returns. The flag stays false only when the ironSource class is not on the
            // classpath.
            sdkAvailable = Class.forName("com.ironsource.mediationsdk.IronSource") != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("sIsAdAvailable", sdkAvailable + "");
    }

    private static String interPlacement = "";
    private static String bannerPlacement = "";
    /**
     * The default placement name is used in the show-failed and click events until
     * showRewardedVideo stores the placement the game asked for.
     */
    private static String videoPlacement = "jlsp1";
    /**
     * Set by onRewardedVideoAdRewarded and read when the video closes, so the reward event and the
     * listener get the placement that ironSource reported.
     */
    private static Placement rewardedPlacement = null;
    /**
     * Cleared when a video starts, before a show, and on show failure, and set only by the
     * rewarded callback. This keeps a reward from one viewing from carrying over to the next
     * close.
     */
    private static boolean rewardedGranted = false;
    /**
     * Kept so the next bindAdmobNativeAd can destroy this ad before storing its replacement.
     */
    private static UnifiedNativeAd admobNativeAd = null;
    /**
     * A non-null value is what showBanner, showNative and isAdReady treat as "an AdMob native ad
     * is ready". closeNativeAd clears it after the ad has been shown.
     */
    private static UnifiedNativeAdView admobNativeView = null;
    private static String admobNativePlacement = "";
    private static NativeAd fbNativeAd = null;
    /**
     * Becomes true only when the load callback comes from the current fbNativeAd instance.
     * loadFbNative and closeNativeAd reset it.
     */
    private static boolean fbNativeLoaded = false;
    private static String fbNativePlacement = "";
    /**
     * Set on a successful banner load and cleared when a load or refresh fails, so showBanner
     * reuses a loaded banner and otherwise creates a new one.
     */
    private static boolean bannerLoaded = false;

    // 2 = AdMob native, 3 = Facebook native
    private static int shownAdType = 0;
    /**
     * True between a showAdmobNative or showFbNative call and the next closeNativeAd. Only while
     * it is true does a close discard and reload the shown native ad.
     */
    private static boolean nativeShowing = false;

    /**
     * Call this before any other method here. Until the resources are read and ironSource is
     * initialised, the placements are empty and no listeners are registered.
     */
    public static void init(final Activity activity) {
        if (!sdkAvailable) return;
        // The ids come from string resources that ResourceUtils looks up by name at runtime.
        final String adId = activity.getString(ResourceUtils.getResourceId("fqad_is_id", "string"));
        interPlacement = activity.getString(ResourceUtils.getResourceId("fqad_is_inter_placement", "string"));
        bannerPlacement = activity.getString(ResourceUtils.getResourceId("fqad_is_banner_placement", "string"));
        // If the app id or either placement is empty, init stops before IronSource.init. In that
        // case no native ad is preloaded and no listener is set, but sdkAvailable stays true for
        // the other methods.
        if (!ResourceUtils.isNotEmpty(adId) ||
                !ResourceUtils.isNotEmpty(interPlacement) ||
                !ResourceUtils.isNotEmpty(bannerPlacement)) return;
        //set consent
        IronSource.setConsent(true);
        //set do not sell
        IronSource.setMetaData("do_not_sell", "true");
        IronSource.init(activity, adId);
        //preload
        loadAdmobNative(activity);
        loadFbNative(activity);
        IronSource.loadInterstitial();
        // A request event is sent right after the first interstitial load. Later reloads from
        // onInterstitialAdClosed send none.
        sendAdEvent(interPlacement, "inter", interPlacement, "ironSource", "request");
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                Log.e(logTag, "onRewardedVideoAdOpened: ");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.e(logTag, "onRewardedVideoAdClosed: ");
                // The reward event and the game listener follow only a close whose viewing was
                // rewarded (rewardedGranted).
                if (rewardedPlacement != null) {
                    if (rewardedGranted) {
                        sendAdEvent(rewardedPlacement.getPlacementName(), "video", rewardedPlacement.getPlacementName(), "ironSource", "reward");
                        OnAdVideoRewardListener rewardListener = FqGame.sOnAdVideoRewardListener;
                        if (rewardListener != null) {
                            // The game's listener is read from a static field on FqGame at
                            // callback time, so setting it after init still takes effect.
                            rewardListener.onAdVideoCloseAndReward(rewardedPlacement);
                        }
                    }
                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean b) {
                // The event uses the fixed name "jlsp", not videoPlacement. A change to available
                // is reported as a load, and a change to unavailable as a request.
                if (b) {
                    sendAdEvent("jlsp", "video", "jlsp", "ironSource", "load");
                } else {
                    sendAdEvent("jlsp", "video", "jlsp", "ironSource", "request");
                }
                Log.e(logTag, "onRewardedVideoAvailabilityChanged: " + b);
            }

            @Override
            public void onRewardedVideoAdStarted() {
                Log.e(logTag, "onRewardedVideoAdStarted: ");
                // Clearing the flag at start means the close handler only fires a reward for a
                // viewing that got its own onRewardedVideoAdRewarded.
                rewardedGranted = false;
            }

            @Override
            public void onRewardedVideoAdEnded() {
                Log.e(logTag, "onRewardedVideoAdEnded: ");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                rewardedPlacement = placement;
                rewardedGranted = true;
                Log.e(logTag, "onRewardedVideoAdRewarded: " + placement.toString());
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                sendAdEvent(videoPlacement, "video", videoPlacement, "ironSource", "error");
                Log.e(logTag, "onRewardedVideoAdShowFailed: " + ironSourceError.toString());
                OnAdVideoRewardListener rewardListener = FqGame.sOnAdVideoRewardListener;
                if (rewardListener != null) {
                    // The game is told about the failure with the ironSource error object.
                    rewardListener.onAdVideoShowFailed(ironSourceError);
                }
                rewardedGranted = false;
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                sendAdEvent(videoPlacement, "video", videoPlacement, "ironSource", "click");
                Log.e(logTag, "onRewardedVideoAdClicked: " + placement.toString());
            }
        });

        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                sendAdEvent(interPlacement, "inter", interPlacement, "ironSource", "load");
                Log.e(logTag, "onInterstitialAdReady: ");
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                sendAdEvent(interPlacement, "inter", interPlacement, "ironSource", "error");
                Log.e(logTag, "onInterstitialAdLoadFailed: " + ironSourceError.toString());
            }

            @Override
            public void onInterstitialAdOpened() {
                //Invoked when the Interstitial Ad Unit has opened.
                //This is the impression indication.
                sendAdEvent(interPlacement, "inter", interPlacement, "ironSource", "show");
                Log.e(logTag, "onInterstitialAdOpened: ");
            }

            @Override
            public void onInterstitialAdClosed() {
                //Invoked when the Interstitial is Closed.
                Log.e(logTag, "onInterstitialAdClosed: ");
                // Loading the next interstitial as soon as one closes lets a later
                // showInterstitial find one ready.
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                Log.e(logTag, "onInterstitialAdShowSucceeded: ");
            }


            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                //Invoked when the ad fails to show.
                sendAdEvent(interPlacement, "inter", interPlacement, "ironSource", "error");
                Log.e(logTag, "onInterstitialAdShowFailed: " + ironSourceError.toString());
            }

            @Override
            public void onInterstitialAdClicked() {
                //Invoked when end user clicked on the interstitial ad
                sendAdEvent(interPlacement, "inter", interPlacement, "ironSource", "click");
                Log.e(logTag, "onInterstitialAdClicked: ");
            }
        });

    }

    /**
     * Reads the AdMob native placement and starts one load. On success the inflated, bound view is
     * stored in admobNativeView for a later show.
     */
    private static void loadAdmobNative(final Activity activity) {
        admobNativePlacement = activity.getString(ResourceUtils.getResourceId("fqad_admob_native_placement", "string"));
        // An empty placement means no request is sent and admobNativeView stays as it was.
        if (!ResourceUtils.isNotEmpty(admobNativePlacement)) return;
        sendAdEvent(admobNativePlacement, "native", admobNativePlacement, "admob", "request");
        AdLoader.Builder builder = new AdLoader.Builder(activity, admobNativePlacement)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The layout is inflated with no parent. showAdmobNative attaches it to
                        // the overlay later. The view is stored before binding, so it counts as
                        // ready from this point.
                        admobNativeView = (UnifiedNativeAdView) LayoutInflater.from(ResourceUtils.getContext())
                                .inflate(ResourceUtils.getResourceId("ad_native_admob_layout", "layout"), null);
                        bindAdmobNativeAd(unifiedNativeAd, admobNativeView);
                    }
                });
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .build();
        // Assigns these options to be used in loading the ad.
        builder.withNativeAdOptions(adOptions);
        // These callbacks only send events and log. Readiness comes from the loaded listener
        // above, not from onAdLoaded.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                sendAdEvent(admobNativePlacement, "native", admobNativePlacement, "admob", "error");
                Log.e(logTag, "onAdFailedToLoad: " + loadAdError.toString());
            }

            @Override
            public void onAdOpened() {
                Log.e(logTag, "onAdOpened: ");
            }

            @Override
            public void onAdClicked() {
                sendAdEvent(admobNativePlacement, "native", admobNativePlacement, "admob", "click");
                Log.e(logTag, "onAdClicked: ");
            }

            @Override
            public void onAdClosed() {
                Log.e(logTag, "onAdClosed: ");
            }

            @Override
            public void onAdLoaded() {
                sendAdEvent(admobNativePlacement, "native", admobNativePlacement, "admob", "load");
                Log.e(logTag, "onAdLoaded: admob");
            }
        }).build();

        // Loads the native ad.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Creates a new Facebook NativeAd for the configured placement and replaces the stored
     * instance. The loaded flag is cleared until this instance reports a load.
     */
    private static void loadFbNative(Activity activity) {
        fbNativePlacement = activity.getString(ResourceUtils.getResourceId("fqad_fb_native_placement", "string"));
        if (!ResourceUtils.isNotEmpty(fbNativePlacement)) return;
        fbNativeAd = new NativeAd(activity, fbNativePlacement);
        fbNativeLoaded = false;
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                sendAdEvent(fbNativePlacement, "native", fbNativePlacement, "facebook", "error");
                Log.e(logTag, "onError getErrorCode:" + adError.getErrorCode());
                Log.e(logTag, "onError getErrorMessage:" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                sendAdEvent(fbNativePlacement, "native", fbNativePlacement, "facebook", "load");
                Log.e(logTag, "onAdLoaded ad:" + ad);
                // A callback from an older instance, or one that comes after closeNativeAd has set
                // the field to null, still sends the load event but does not mark the current ad
                // as loaded.
                if (fbNativeAd == null) return;
                if (fbNativeAd != ad) return;
                fbNativeLoaded = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
                sendAdEvent(fbNativePlacement, "native", fbNativePlacement, "facebook", "click");
                Log.e(logTag, "onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e(logTag, "onLoggingImpression");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(logTag, "onMediaDownloaded");
            }
        };
        fbNativeAd.loadAd(
                fbNativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
        // This request event is sent after loadAd returns, so it can come after callbacks that
        // fire on the same call.
        sendAdEvent(fbNativePlacement, "native", fbNativePlacement, "facebook", "request");
    }

    /**
     * Creates an ironSource banner, inserts it at index 0 of the overlay's banner container (full
     * width, content height) when that container exists, and starts loading it for
     * bannerPlacement.
     */
    private static void loadBanner(final Activity activity) {
        // Create a banner.
        final IronSourceBannerLayout banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        if (FloatingAdView.get().getAdBanner() != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            FloatingAdView.get().getAdBanner().addView(banner, 0, layoutParams);
        }
        // Set the listener.
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                sendAdEvent(bannerPlacement, "banner", bannerPlacement, "ironSource", "load");
                Log.e(logTag, "onBannerAdLoaded");
                // A refresh of a loaded banner leaves its visibility to the game and is no new show.
                if (bannerLoaded) return;
                bannerLoaded = true;
                // Mode 1 is the banner mode, alongside 2 and 3 for the native ads. The first
                // successful load both shows the overlay and counts as a show.
                FloatingAdView.get().setVisibility(true, 1);
                sendAdEvent(bannerPlacement, "banner", bannerPlacement, "ironSource", "show");
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                //This method is called when a banner ad fails to be loaded to be shown in your app.
                sendAdEvent(bannerPlacement, "banner", bannerPlacement, "ironSource", "error");
                Log.e(logTag, "onBannerAdLoadFailed:" + error.toString());
                // The failed banner is removed and destroyed; the next showBanner loads a new one.
                bannerLoaded = false;
                // The view removal and destroyBanner are posted to the activity's UI thread,
                // because Android view changes must run on that thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (FloatingAdView.get().getAdBanner() != null) {
                            FloatingAdView.get().getAdBanner().removeAllViews();
                        }
                        IronSource.destroyBanner(banner);
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {
                //This method is called when a banner ad is clicked.
                sendAdEvent(bannerPlacement, "banner", bannerPlacement, "ironSource", "click");
                Log.e(logTag, "onBannerAdClicked");
            }

            @Override
            public void onBannerAdScreenPresented() {
                Log.e(logTag, "onBannerAdScreenPresented");
            }

            @Override
            public void onBannerAdScreenDismissed() {
                Log.e(logTag, "onBannerAdScreenDismissed");
            }


            @Override
            public void onBannerAdLeftApplication() {
                //This method is invoked when the user leaves your app.
                Log.e(logTag, "onBannerAdLeftApplication");
            }
        });

        // A request event follows the load call. The load, show or error event comes later from
        // the listener.
        IronSource.loadBanner(banner, bannerPlacement);
        sendAdEvent(bannerPlacement, "banner", bannerPlacement, "ironSource", "request");
    }

    /**
     * Fills the inflated AdMob layout from the ad's assets and attaches the ad to the view. A
     * missing asset hides its view instead of leaving stale text.
     */
    private static void bindAdmobNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Destroy the previously loaded ad before keeping the new one.
        if (admobNativeAd != null) {
            admobNativeAd.destroy();
        }
        admobNativeAd = nativeAd;

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(ResourceUtils.getResourceId("ad_headline", "id")));
        adView.setIconView(adView.findViewById(ResourceUtils.getResourceId("ad_app_icon", "id")));
        adView.setStarRatingView(adView.findViewById(ResourceUtils.getResourceId("ad_stars", "id")));
        adView.setAdvertiserView(adView.findViewById(ResourceUtils.getResourceId("ad_advertiser", "id")));

        // The close button is not registered as an ad asset, so clicking it only runs the handler
        // below and is not counted as an ad click.
        ImageView closeView = adView.findViewById(ResourceUtils.getResourceId("admob_ad_close", "id"));

        adView.setMediaView(adView.findViewById(ResourceUtils.getResourceId("ad_media", "id")));

        adView.setPriceView(adView.findViewById(ResourceUtils.getResourceId("ad_price", "id")));
        adView.setStoreView(adView.findViewById(ResourceUtils.getResourceId("ad_store", "id")));
        adView.setCallToActionView(adView.findViewById(ResourceUtils.getResourceId("ad_call_to_action", "id")));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // A missing icon uses GONE so the layout closes the gap. The other missing assets use
        // INVISIBLE and keep their space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // The media content is scaled with FIT_XY, so it fills the media view even if its aspect
        // ratio differs.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        adView.getMediaView().setImageScaleType(ImageView.ScaleType.FIT_XY);

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            adView.getCallToActionView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            adView.getPriceView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            adView.getStoreView().setVisibility(View.VISIBLE);
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the overlay only. admobNativeView stays set, so the same ad can be shown
                // again until closeNativeAd discards and reloads it.
                FloatingAdView.get().setVisibility(false, 0);
            }
        });

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Records that a Facebook native ad is showing, so closeNativeAd knows which network to
     * reload. It then sends the show event, builds the view and shows the overlay in mode 3.
     */
    private static void showFbNative(final Activity activity) {
        Log.e(logTag, "showFbNative: ");
        shownAdType = 3;
        nativeShowing = true;
        sendAdEvent(fbNativePlacement, "native", fbNativePlacement, "facebook", "show");
        bindFbNativeView(activity);
        FloatingAdView.get().setVisibility(true, 3);
    }

    private static void bindFbNativeView(Activity activity) {
        // Unregister last ad
        fbNativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(ResourceUtils.getContext());
        // A new layout is inflated on every show, and the container's old children are removed
        // before it is added.
        LinearLayout adView = (LinearLayout) inflater.inflate(ResourceUtils.getResourceId("ad_native_fb_layout", "layout"), null);

        FloatingAdView.get().getNativeFb().removeAllViews();
        FloatingAdView.get().getNativeFb().addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(ResourceUtils.getResourceId("ad_choices_container", "id"));
        // The AdChoices view is built with the overlay's Facebook container and placed first in
        // the layout's AdChoices slot, after that slot is cleared.
        AdOptionsView adOptionsView = new AdOptionsView(activity, fbNativeAd, FloatingAdView.get().getNativeFb());
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        com.facebook.ads.MediaView nativeAdIcon = adView.findViewById(ResourceUtils.getResourceId("native_ad_icon", "id"));
        TextView nativeAdTitle = adView.findViewById(ResourceUtils.getResourceId("native_ad_title", "id"));
        com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(ResourceUtils.getResourceId("native_ad_media", "id"));
        TextView nativeAdSponsored = adView.findViewById(ResourceUtils.getResourceId("native_ad_sponsored_label", "id"));
        ImageView closeView = adView.findViewById(ResourceUtils.getResourceId("fb_ad_close", "id"));

        // Set the Text.
        nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
        nativeAdSponsored.setText(fbNativeAd.getSponsoredTranslation());

        // Register the icon, title and sponsored label to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdSponsored);

        // The root layout, the media view and the icon are registered together with the list, so
        // only the icon, title and sponsored label act as click targets.
        fbNativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the AdMob close button, this only hides the overlay. The ad is destroyed
                // and reloaded only through closeNativeAd.
                FloatingAdView.get().setVisibility(false, 0);
            }
        });
    }

    /**
     * Forwards the activity's pause to ironSource. Pair it with resumeAds in the activity
     * lifecycle.
     */
    public static void pauseAds(Activity activity) {
        if (!sdkAvailable) return;
        IronSource.onPause(activity);
    }

    public static void resumeAds(Activity activity) {
        if (!sdkAvailable) return;
        IronSource.onResume(activity);
    }

    /**
     * Clearing the container first detaches a view added by an earlier show. Android throws if
     * addView is given a view that already has a parent, so this lets the same stored view be
     * shown again.
     */
    private static void showAdmobNative() {
        Log.e(logTag, "showAdmobNative: ");
        shownAdType = 2;
        nativeShowing = true;
        sendAdEvent(admobNativePlacement, "native", admobNativePlacement, "admob", "show");
        FloatingAdView.get().getNativeAdmob().removeAllViews();
        FloatingAdView.get().getNativeAdmob().addView(admobNativeView);
        FloatingAdView.get().setVisibility(true, 2);
    }

    /**
     * A loaded AdMob native ad takes precedence over a banner. For example, with admobNativeView
     * set, this call shows the native ad using zero position and size and sends a native show
     * event, not a banner one. Otherwise a loaded banner is made visible again, and only when
     * neither exists is a new banner loaded.
     */
    public static void showBanner(Activity activity, String placement) {
        if (!sdkAvailable) return;
        // The placement is stored before any branch, so later banner events, including refresh
        // loads and errors, use the name from the latest call.
        bannerPlacement = placement;
        if (admobNativeView != null) {
            FloatingAdView.get().setNativeParam(0, 0, 0, 0);
            showAdmobNative();
            return;
        }
        if (bannerLoaded) {
            FloatingAdView.get().setVisibility(true, 1);
            sendAdEvent(bannerPlacement, "banner", bannerPlacement, "ironSource", "show");
            return;
        }
        loadBanner(activity);
    }

    public static void showNative(Activity activity, float positionX, float positionY, int width, int height) {
        if (!sdkAvailable) return;
        // The overlay is hidden before the checks, so a call with no ready ad also removes
        // whatever was showing.
        FloatingAdView.get().setVisibility(false, 0);
        // Needs at least one ready source: a stored AdMob view, or a Facebook ad whose load has
        // been confirmed. For example, admobNativeView null and fbNativeLoaded false gives the
        // toast and no overlay.
        if (admobNativeView == null && (fbNativeAd == null || !fbNativeLoaded)) {
            ToastUtils.showToast("no native ads ready");
            return;
        }
        FloatingAdView.get().setNativeParam(positionX, positionY, width, height);
        if (admobNativeView != null && fbNativeAd != null && fbNativeLoaded) {
            // nextInt(2) returns 0 or 1, so when both networks are ready each is picked about half
            // the time.
            int nextInt = new Random().nextInt(2);
            if (nextInt == 0) {
                showAdmobNative();
                return;
            }
            showFbNative(activity);
            return;
        }
        if (admobNativeView != null) {
            showAdmobNative();
            return;
        }
        if (fbNativeAd != null && fbNativeLoaded) {
            showFbNative(activity);
            return;
        }
    }

    /**
     * Always hides the overlay. Only when a native ad was shown does it discard that network's ad
     * and start loading a replacement, so isAdReady reports not ready until the new load finishes.
     */
    public static void closeNativeAd(Activity activity) {
        if (!sdkAvailable) return;
        Log.e(logTag, "closeNativeAd: ");
        FloatingAdView.get().setVisibility(false, 0);
        if (nativeShowing) {
            if (shownAdType == 2) {
                // Only the view reference is dropped here. The old UnifiedNativeAd stays in
                // admobNativeAd until the next successful load's bind destroys it.
                admobNativeView = null;
                loadAdmobNative(activity);
            } else if (shownAdType == 3) {
                // The Facebook ad is destroyed, and its field and flag are reset before reloading.
                // loadFbNative then creates a new instance that the load callback checks against.
                fbNativeAd.destroy();
                fbNativeAd = null;
                fbNativeLoaded = false;
                loadFbNative(activity);
            }
            nativeShowing = false;
        }
    }

    /**
     * Maps the FqGame ad type constants to readiness. Banner and native use the flags kept here,
     * while interstitial and video ask ironSource directly. Unknown types return false.
     */
    public static boolean isAdReady(Activity activity, int type) {
        if (!sdkAvailable) return false;
        if (type == FqGame.AD_TYPE_BANNER) {
            return bannerLoaded;
        } else if (type == FqGame.AD_TYPE_NATIVE) {
            if (admobNativeView != null) {
                return true;
            }
            return fbNativeAd != null && fbNativeLoaded;
        } else if (type == FqGame.AD_TYPE_INTER) {
            return IronSource.isInterstitialReady();
        } else if (type == FqGame.AD_TYPE_VIDEO) {
            return IronSource.isRewardedVideoAvailable();
        }
        return false;
    }

    public static void showRewardedVideo(Activity activity, String placement) {
        if (!sdkAvailable) return;
        Log.e(logTag, "showRewardedVideo: ");
        // Stored before the availability check, so show, show-failed and click events use this
        // placement even when the video is not shown.
        videoPlacement = placement;
        if (IronSource.isRewardedVideoAvailable()) {
            sendAdEvent(videoPlacement, "video", videoPlacement, "ironSource", "show");
            // Cleared again right before showing, so a close can only report a reward granted
            // during this viewing.
            rewardedGranted = false;
            IronSource.showRewardedVideo(placement);
        } else {
            ToastUtils.showToast("no reward ads ready");
        }
    }

    public static void showInterstitial(Activity activity, String placement) {
        if (!sdkAvailable) return;
        Log.e(logTag, "showInterstitial: ");
        // No show event is sent here. The interstitial show is reported from
        // onInterstitialAdOpened when the ad actually opens.
        interPlacement = placement;
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial(placement);
        } else {
            ToastUtils.showToast("no inter ads ready");
        }
    }

    /**
     * Builds an ad-action request and sends it without waiting. The observer ignores every result,
     * including errors, so a failed report never reaches the caller. Every caller here passes the
     * same string as both placementId and placementName, and the factory receives the arguments in
     * a different order from this method's parameters.
     */
    private static void sendAdEvent(String placementId, String adType, String placementName, String network, String action) {
        RetrofitUtils.getInstance().sendAdAction(RequestFactory.getInstance().buildAdInfoRequest(adType, network, placementId, action, placementName), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
