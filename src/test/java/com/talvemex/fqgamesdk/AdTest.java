/*
 * Robolectric tests of the ad layer through FqGameHandler and FloatingAdView, using doubles for
 * ironSource, AdMob's AdLoader and Facebook's NativeAd. Their static noFill and closedEarly
 * switches make loads fail or videos close early. Ad events reach the test server as /sendAdAction
 * requests; n counts them by a five-field key, await waits for one, and reset restores the
 * switches and the reward listener after each test. The tests cover preloading at start, showing
 * each ad type, closing and reloading natives, video rewards and isAdReady.
 */
package com.talvemex.fqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;
import com.game.acceptsdk.GameStart;
import com.google.android.gms.ads.AdLoader;
import com.google.gson.JsonObject;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.result.OnAdVideoRewardListener;
import com.talvemex.fqgamesdk.view.adview.FloatingAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * These three types are checked as ready and then as not ready in isAdReadyAndNoneReady.
     */
    private static final int[] TYPES = {FqGame.AD_TYPE_INTER, FqGame.AD_TYPE_VIDEO, FqGame.AD_TYPE_NATIVE};

    @After
    public void reset() {
        // The chained assignment sets all four no-fill and early-close switches to false.
        IronSource.noFill = IronSource.closedEarly = AdLoader.noFill = NativeAd.noFill = false;
        FqGame.sOnAdVideoRewardListener = null;
    }

    /** How many "adType adPlatform adUnitId eventType" reports the server got (extraInfo is the unit). */
    private static int n(String e) {
        GameServer s = TestSupport.server();
        int c = 0;
        // Walks paths and requests together by index, since the server records both in the same
        // order.
        for (int i = 0; i < s.requests.size(); i++) {
            if (!s.paths.get(i).equals("/sendAdAction")) continue;
            JsonObject b = s.requests.get(i).getAsJsonObject("body");
            String k = "";
            // Joins the five body fields, each followed by a space.
            for (String f : new String[]{"adType", "adPlatform", "adUnitId", "eventType", "extraInfo"}) k += b.get(f).getAsString() + " ";
            // The expected key is e, then its third word again (extraInfo must repeat the unit
            // id), then a space. For e = "inter ironSource p1 show", that gives "inter ironSource
            // p1 show p1 ".
            if (k.equals(e + " " + e.split(" ")[2] + " ")) c++;
        }
        return c;
    }

    private static void await(String e) {
        // Blocks until at least one matching report exists.
        TestSupport.waitFor(() -> n(e) > 0);
    }

    /** init: interstitial, video and both natives preloaded, requests and loads reported. */
    @Test
    public void initPreloads() throws Exception {
        TestSupport.startGame();
        // Starting the game alone must request and load the interstitial and both natives under
        // the test unit ids, and load the jlsp video.
        for (String e : new String[]{"inter ironSource test_inter request", "inter ironSource test_inter load",
                "native admob test_admob_native request", "native admob test_admob_native load",
                "native facebook test_fb_native request", "native facebook test_fb_native load", "video ironSource jlsp load"}) {
            await(e);
        }
    }

    /** showBannerAd: the ready interstitial is shown, its show reported once, and the next one loaded. */
    @Test
    public void showBannerAd() throws Exception {
        FqGameHandler.showBannerAd(TestSupport.startGame(), "p1");
        // Despite its name, showBannerAd shows the interstitial. The next load under p1 is
        // awaited, and after a pause exactly one show must have been reported.
        await("inter ironSource p1 load");
        Thread.sleep(300);
        assertEquals(1, n("inter ironSource p1 show"));
    }

    /** showSplashAd: the AdMob native first; without one, the ironSource banner; after a failed refresh, a new banner. */
    @Test
    public void showSplashAd() throws Exception {
        GameStart game = TestSupport.startGame();
        // get attaches the shared overlay to the current game activity.
        FloatingAdView v = FloatingAdView.get();
        FqGameHandler.showSplashAd(game, "b1");
        assertEquals(View.VISIBLE, v.getNativeAdmob().getVisibility());
        assertEquals(1, v.getNativeAdmob().getChildCount());
        await("native admob test_admob_native show");
        // With AdMob set to no fill, showAd closes the shown native and its reload fails. The next
        // splash call therefore falls back to the ironSource banner.
        AdLoader.noFill = true;
        FqGameHandler.showAd(game);
        FqGameHandler.showSplashAd(game, "b1");
        assertEquals(View.GONE, v.getNativeAdmob().getVisibility());
        assertEquals(View.VISIBLE, v.getAdBanner().getVisibility());
        assertEquals(1, v.getAdBanner().getChildCount());
        assertTrue(FqGameHandler.isAdReady(game, FqGame.AD_TYPE_BANNER));
        await("banner ironSource b1 show");
        IronSource.noFill = true;
        ((IronSourceBannerLayout) v.getAdBanner().getChildAt(0)).refresh();
        assertFalse(FqGameHandler.isAdReady(game, FqGame.AD_TYPE_BANNER));
        assertEquals(0, v.getAdBanner().getChildCount());
        IronSource.noFill = false;
        // With fill restored, a new splash call puts a fresh banner in the container.
        FqGameHandler.showSplashAd(game, "b1");
        assertEquals(1, v.getAdBanner().getChildCount());
        assertEquals(View.VISIBLE, v.getAdBanner().getVisibility());
    }

    /** showAdAtPosition: a native ad over the game at the given place and size, its show reported. */
    @Test
    public void showAdAtPosition() throws Exception {
        GameStart game = TestSupport.startGame();
        FqGameHandler.showAdAtPosition(game, 10, 20, 300, 200);
        FloatingAdView v = FloatingAdView.get();
        boolean admob = v.getNativeAdmob().getVisibility() == View.VISIBLE;
        ViewGroup c = admob ? v.getNativeAdmob() : v.getNativeFb();
        assertEquals(View.VISIBLE, c.getVisibility());
        assertEquals(1, c.getChildCount());
        // The values 10, 20 and 300 land on the container's x, y and layout width. Whichever
        // native network is visible, its container sits in the overlay root, which is a child of
        // the activity's content view.
        assertEquals(10f, c.getX(), 0);
        assertEquals(20f, c.getY(), 0);
        assertEquals(300, c.getLayoutParams().width);
        assertSame(game.findViewById(android.R.id.content), c.getParent().getParent());
        await(admob ? "native admob test_admob_native show" : "native facebook test_fb_native show");
    }

    /** showAd: closes the shown native ad and reloads its network once. */
    @Test
    public void showAd() throws Exception {
        GameStart game = TestSupport.startGame();
        FqGameHandler.showSplashAd(game, "b1");
        // The AdLoader log count is taken before the calls, so only new loads are compared.
        int loads = ShadowLog.getLogsForTag("AdLoader").size();
        FqGameHandler.showAd(game);
        // The second showAd finds no native shown, so AdLoader logs exactly one more load. The
        // server then has two load reports for the AdMob unit: the preload and this reload.
        FqGameHandler.showAd(game);
        assertEquals(View.GONE, FloatingAdView.get().getNativeAdmob().getVisibility());
        assertEquals(loads + 1, ShadowLog.getLogsForTag("AdLoader").size());
        TestSupport.waitFor(() -> n("native admob test_admob_native load") == 2);
    }

    /** showVideoAd: each rewarded viewing, and only it, rewards the game's listener once with its placement and is reported. */
    @Test
    public void showVideoAdRewards() throws Exception {
        GameStart game = TestSupport.startGame();
        List<String> got = new ArrayList<>();
        // Records each rewarded placement's name, or "failed" when a show fails.
        FqGame.sOnAdVideoRewardListener = new OnAdVideoRewardListener() {
            public void onAdVideoCloseAndReward(Placement p) {
                got.add(p.getPlacementName());
            }

            public void onAdVideoShowFailed(IronSourceError e) {
                got.add("failed");
            }
        };
        FqGameHandler.showVideoAd(game, "v1");
        FqGameHandler.showVideoAd(game, "v2");
        // Both rewards are in the list right after the calls return, while the matching server
        // reports are awaited separately below.
        assertEquals(Arrays.asList("v1", "v2"), got);
        for (String e : new String[]{"v1 show", "v1 reward", "v2 show", "v2 reward"}) {
            await("video ironSource " + e);
        }
        // closedEarly ends the v3 viewing without a reward. Its show is reported, but after a
        // pause the list still holds two names and v2's reward was reported only once.
        IronSource.closedEarly = true;
        FqGameHandler.showVideoAd(game, "v3");
        await("video ironSource v3 show");
        Thread.sleep(300);
        assertEquals(2, got.size());
        assertEquals(1, n("video ironSource v2 reward"));
    }

    /** Init again (GameStart recreated) with no native ad to be had: the closed AdMob one and the old Facebook one are not ready. */
    @Test
    public void initAgainNoFill() throws Exception {
        GameStart game = TestSupport.startGame();
        // With no fill for either native, the AdMob native is shown by the splash call and closed
        // by showAd. After GameStart is recreated, no native is ready.
        AdLoader.noFill = NativeAd.noFill = true;
        FqGameHandler.showSplashAd(game, "b1");
        FqGameHandler.showAd(game);
        game = TestSupport.startGame();
        assertFalse(FqGameHandler.isAdReady(game, FqGame.AD_TYPE_NATIVE));
    }

    /** isAdReady per type, and each show call once nothing is ready (Facebook native shown twice in one place). */
    @Test
    public void isAdReadyAndNoneReady() throws Exception {
        GameStart game = TestSupport.startGame();
        IronSource.noFill = AdLoader.noFill = NativeAd.noFill = true;
        // Even with every network set to no fill, the three types are ready because their ads were
        // preloaded at start; type 0 reports false.
        for (int t : TYPES) assertTrue(FqGameHandler.isAdReady(game, t));
        assertFalse(FqGameHandler.isAdReady(game, 0));
        FqGameHandler.showBannerAd(game, "p1");
        FqGameHandler.showVideoAd(game, "v1");
        // The splash call uses the AdMob native and showAd closes it. Both showAdAtPosition calls
        // then fall to the Facebook native, which is shown twice in one container that still holds
        // one child.
        FqGameHandler.showSplashAd(game, "b1");
        FqGameHandler.showAd(game);
        FqGameHandler.showAdAtPosition(game, 0, 0, 0, 0);
        FqGameHandler.showAdAtPosition(game, 0, 0, 0, 0);
        assertEquals(1, FloatingAdView.get().getNativeFb().getChildCount());
        FqGameHandler.showAd(game);
        // Every preloaded ad has now been used, so each show call below only shows its own toast.
        for (int t : TYPES) assertFalse(FqGameHandler.isAdReady(game, t));
        FqGameHandler.showBannerAd(game, "p1");
        assertEquals("no inter ads ready", ShadowToast.getTextOfLatestToast());
        FqGameHandler.showVideoAd(game, "v1");
        assertEquals("no reward ads ready", ShadowToast.getTextOfLatestToast());
        FqGameHandler.showAdAtPosition(game, 0, 0, 0, 0);
        assertEquals("no native ads ready", ShadowToast.getTextOfLatestToast());
    }
}
