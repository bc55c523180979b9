package com.talvemex.fqgamesdk.view.adview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

/**
 * One overlay over the game activity's content holding the ad containers: banner (type 1) at the
 * bottom, AdMob native (type 2) and Facebook native (type 3) where setNativeParam puts them. The
 * containers are kept for the whole process and moved when the game activity changes, so a loaded
 * banner survives.
 */
public class FloatingAdView {
    private static FloatingAdView instance;

    private final FrameLayout root;
    private final FrameLayout adBanner;
    private final FrameLayout nativeAdmob;
    private final FrameLayout nativeFb;
    private Activity host;

    private FloatingAdView() {
        root = new FrameLayout(ResourceUtils.getContext());
        adBanner = new FrameLayout(root.getContext());
        nativeAdmob = new FrameLayout(root.getContext());
        nativeFb = new FrameLayout(root.getContext());
        root.addView(adBanner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        root.addView(nativeAdmob);
        root.addView(nativeFb);
        setNativeParam(0, 0, 0, 0);
        setVisibility(false, 0);
    }

    public static FloatingAdView get() {
        if (instance == null) {
            instance = new FloatingAdView();
        }
        instance.attach(FqGameHandler.currentActivity);
        return instance;
    }

    private void attach(Activity activity) {
        if (activity == null || activity == host) return;
        host = activity;
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(root,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getAdBanner() {
        return adBanner;
    }

    public ViewGroup getNativeAdmob() {
        return nativeAdmob;
    }

    public ViewGroup getNativeFb() {
        return nativeFb;
    }

    /**
     * Shows the container of the given type and hides the others; show == false hides all.
     */
    public void setVisibility(boolean show, int type) {
        adBanner.setVisibility(show && type == 1 ? View.VISIBLE : View.GONE);
        nativeAdmob.setVisibility(show && type == 2 ? View.VISIBLE : View.GONE);
        nativeFb.setVisibility(show && type == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Places both native containers at (x, y) with the given size; a size of 0 wraps the ad.
     */
    public void setNativeParam(float x, float y, int width, int height) {
        for (FrameLayout container : new FrameLayout[]{nativeAdmob, nativeFb}) {
            container.setLayoutParams(new FrameLayout.LayoutParams(
                    width > 0 ? width : FrameLayout.LayoutParams.WRAP_CONTENT,
                    height > 0 ? height : FrameLayout.LayoutParams.WRAP_CONTENT));
            container.setX(x);
            container.setY(y);
        }
    }
}
