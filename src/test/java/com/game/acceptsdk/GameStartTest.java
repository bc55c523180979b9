/*
 * Robolectric tests drive GameStart the way Unity scripts would, against the in-process GameServer
 * from TestSupport. They check what reaches the server, Unity's message list, logs, toasts,
 * started intents and the activity's content view. They cover start, login and quit, the
 * not-logged-in guard, exit, role data, recharge, device queries, analytics and sharing, the float
 * ball and forwarded activity results. State is shared through static fields in GameConfig and in
 * the BillingClient and UnityPlayer doubles, so reset restores the fields a test changes. Server
 * calls complete asynchronously, which is why tests wait with TestSupport.waitFor before
 * asserting.
 */
package com.game.acceptsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Process;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.ShareDialog;
import com.game.tmgp.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.talvemex.fqgamesdk.TestSupport;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import game.sdk.common.config.GameConfig;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    /**
     * This is the server double; tests read the paths, request bodies and collector queries it has
     * recorded.
     */
    private final GameServer server = TestSupport.server();

    /**
     * Runs after each test to undo the static switches set by login(true) and recharge. Later
     * tests then start with the ball allowed, no queued payment and no owned purchases.
     */
    @After
    public void reset() {
        GameConfig.floatBallDisabled = false;
        BillingClient.payNext = false;
        BillingClient.owned.clear();
    }

    /**
     * Logs in as a guest with the float ball allowed.
     */
    private static GameStart login() throws Exception {
        return login(false);
    }

    private static GameStart login(boolean noBall) throws Exception {
        GameStart game = TestSupport.startGame();
        // The flag is set after startGame but before the guest login, so it is already in place
        // when the login completes.
        GameConfig.floatBallDisabled = noBall;
        TestSupport.loginAsGuest(game);
        return game;
    }

    /**
     * Returns the newest entry; an empty list throws.
     */
    private static String last(java.util.List<String> list) {
        return list.get(list.size() - 1);
    }

    /**
     * Pops one intent recorded for the application, so a bare call discards the previous start
     * before the one under test.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Start: device report with the Cid, ad reports with the app and channel ids, init request, init callback logged. */
    @Test
    public void start() throws Exception {
        server.collectorQueries.clear();
        // Clearing the collector queries and both ids means the values checked below must come
        // from this start itself.
        GameConfig.appId = GameConfig.channelId = "";
        TestSupport.startGame();
        TestSupport.waitFor(() -> !server.collectorQueries.isEmpty() && server.paths.contains("/sendAdAction"));
        // Finds the first /sendAdAction body by its index in paths, relying on paths and requests
        // being recorded in the same order. Its head must carry appId 1001 and channelId 5, and
        // the first collector query must carry cid=5.
        JsonObject head = server.requests.get(server.paths.indexOf("/sendAdAction")).getAsJsonObject("head");
        assertEquals("1001 5", head.get("appId").getAsString() + " " + head.get("channelId").getAsString());
        assertTrue(server.collectorQueries.get(0).contains("cid=5"));
        assertTrue(server.paths.contains("/init"));
        // The first line logged under the init tag is the init callback's success text.
        assertEquals("初始化成功", ShadowLog.getLogsForTag("init").get(0).msg);
    }

    /** sdkDoLogin opens the login screens; QuitGame logs out to Unity, clears the login and reopens LoginActivity. */
    @Test
    public void loginThenQuitGame() throws Exception {
        GameStart game = login();
        // The first Unity message is the login result: code 0 with the uid and token now held in
        // GameConfig.
        JSONObject msg = new JSONObject(UnityPlayer.messages.get(0));
        assertEquals(0, msg.getInt("code"));
        assertEquals(GameConfig.uid, msg.getString("id"));
        assertEquals(GameConfig.token, msg.getString("token"));
        assertFalse(GameConfig.userName.isEmpty());
        game.QuitGame();
        assertEquals("{\"type\":\"logout\",\"code\":0}", last(UnityPlayer.messages));
        // Concatenating the three fields gives "" only if uid, token and userName are all empty.
        assertEquals("", GameConfig.uid + GameConfig.token + GameConfig.userName);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Without a login QuitGame, submitRoleData and recharge only show please_login_first. */
    @Test
    public void notLoggedIn() throws Exception {
        GameStart game = TestSupport.startGame();
        // Clears any login a previous test left in the static GameConfig, so this test starts
        // logged out.
        FqGame.logoutAndExit();
        // The message count is taken here so the test can show QuitGame sends nothing to Unity.
        int sent = UnityPlayer.messages.size();
        game.QuitGame();
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, UnityPlayer.messages.size());
        ShadowToast.reset();
        game.submitRoleData("s1", "S", "r1", "Hero", 45, 0, 100, 2, "G", 0, 0);
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        game.recharge(650, 0, "Gems", "o1", "Hero", "s1", "android", "a-gem_60-c", 0, 0, "", "s1", "S");
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        // The sleep, followed by a waitFor whose condition is already true, gives any request
        // started above time to arrive. Only then does the test assert that neither the role
        // report nor the Google order was sent.
        Thread.sleep(300);
        TestSupport.waitFor(() -> true);
        assertFalse(server.paths.contains("/sendServer") || server.paths.contains("/googleCreatePay"));
    }

    /** exitSDK: cancel leaves the game open; confirm finishes it and kills the process. */
    @Test
    public void exitSDK() throws Exception {
        GameStart game = TestSupport.startGame();
        game.exitSDK();
        // Cancel is the negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(() -> true);
        assertFalse(game.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        game.exitSDK();
        // Confirm is the positive button: the activity must be finishing and Robolectric must
        // record the current pid as killed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** submitRoleData after login sends the role to /sendServer. */
    @Test
    public void submitRoleData() throws Exception {
        GameStart game = login();
        game.submitRoleData("s1", "S", "r1", "Hero", 45, 0, 100, 2, "G", 0, 0);
        TestSupport.waitFor(() -> server.paths.contains("/sendServer"));
        JsonObject body = server.lastBody("/sendServer");
        // Role fields arrive as strings in the /sendServer body; for example, level 45 is sent as
        // "45".
        assertEquals("s1", body.get("gameServerId").getAsString());
        assertEquals("45", body.get("roleLev").getAsString());
        assertEquals("Hero", body.get("roleName").getAsString());
        assertEquals(GameConfig.uid, body.get("uid").getAsString());
    }

    /** recharge orders at the server with GameStart's PaymentInfo and completes the Google payment. */
    @Test
    public void recharge() throws Exception {
        GameStart game = login();
        // payNext makes the BillingClient double complete the next purchase, which produces the
        // googlepay log waited for below.
        BillingClient.payNext = true;
        game.recharge(650, 0, "Gems", "o1", "Hero", "s1", "android", "a-gem_60-c", 0, 0, "", "s1", "S");
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("googlepay").isEmpty());
        JsonObject body = server.lastBody("/googleCreatePay");
        // From the recharge arguments, product id a-gem_60-c yields productCode gem_60 and 650
        // arrives as orderAmount 6.5, a factor of 100. The cpBillNo is the product id followed by
        // a dash and a suffix.
        assertEquals("gem_60", body.get("productCode").getAsString());
        assertEquals("6.5", body.get("orderAmount").getAsString());
        assertTrue(body.get("cpBillNo").getAsString().startsWith("a-gem_60-c-"));
        assertEquals(GameConfig.uid, body.get("uid").getAsString());
        assertEquals("google支付成功", ShadowLog.getLogsForTag("googlepay").get(0).msg);
    }

    /** Device calls: phone info JSON, stable UUID shared with MainActivity, manifest value (or ""), OpenUrl. */
    @Test
    public void deviceCalls() throws Exception {
        GameStart game = TestSupport.startGame();
        String uuid = game.getUUID();
        // The UUID must be non-empty and match the uuid field of getPhoneInfo's JSON. It must stay
        // the same on repeated calls, including from a separately built MainActivity.
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, new JSONObject(game.getPhoneInfo()).getString("uuid"));
        assertEquals(uuid, game.getUUID());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(uuid, main.getUUID());
        assertEquals(uuid, main.getUUID());
        assertEquals("google_play", game.getJavaManifestValue("fq_channel"));
        // A manifest key that is absent yields an empty string rather than null.
        assertEquals("", game.getJavaManifestValue("no_such_key"));
        // Discards the earlier start, so the next intent is the one from OpenUrl.
        nextStarted();
        game.OpenUrl("https://example.org/");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/", intent.getDataString());
    }

    /** Analytics, Facebook share, store page and vibration reach their services. */
    @Test
    public void analyticsAndShare() throws Exception {
        GameStart game = TestSupport.startGame();
        // Clearing the recorded lists of the doubles makes the indices below start at 0.
        AppEventsLogger.events.clear();
        FirebaseAnalytics.events.clear();
        ShareDialog.shown.clear();
        FqGameHandler.logEvent("lv");
        FqGameHandler.logFirebaseEvent("fb");
        // Registration reaches both services. The Facebook list gets a complete-registration entry
        // after "lv", and the Firebase list gets a sign_up entry after the "fb" event.
        FqGameHandler.logCompleteRegistration("3");
        assertEquals("lv", AppEventsLogger.events.get(0));
        assertTrue(AppEventsLogger.events.get(1).startsWith("fb_mobile_complete_registration"));
        assertTrue(FirebaseAnalytics.events.get(0).startsWith("fb "));
        assertTrue(FirebaseAnalytics.events.get(1).startsWith("sign_up"));
        FqGame.shareLink(game, "https://example.org/", "hi");
        FqGame.sharePhoto(game, Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888));
        assertEquals("link https://example.org/ quote hi", ShareDialog.shown.get(0));
        // The 2x3 bitmap is recorded by its size.
        assertEquals("photos [2x3]", ShareDialog.shown.get(1));
        nextStarted();
        FqGameHandler.openStorePage(game, "com.x");
        Intent intent = nextStarted();
        // The store page is a market URI for the package, aimed at the Play Store app.
        assertEquals("market://details?id=com.x", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
        FqGameHandler.vibrate2(game, 50);
        assertEquals(50, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    /** Float ball after login follows pause/resume; logoutAndExit clears the login and hides it; destroy removes it. */
    @Test
    public void floatBallAndLogoutAndExit() throws Exception {
        // Removes any ball left by an earlier test, so after login the ball is the content view's
        // first child.
        FqGameHandler.destroyFloatBall();
        GameStart game = login();
        ViewGroup content = game.findViewById(android.R.id.content);
        View ball = content.getChildAt(0);
        assertEquals(View.VISIBLE, ball.getVisibility());
        FqGame.onPause(game);
        assertEquals(View.GONE, ball.getVisibility());
        FqGame.onResume(game);
        assertEquals(View.VISIBLE, ball.getVisibility());
        // After logoutAndExit the ball stays hidden, even through a resume, because no one is
        // logged in.
        FqGame.logoutAndExit();
        assertEquals("", GameConfig.uid + GameConfig.token + GameConfig.userName);
        assertEquals(View.GONE, ball.getVisibility());
        FqGame.onResume(game);
        assertEquals(View.GONE, ball.getVisibility());
        // onDestroy removes the ball, leaving the content view with no children.
        FqGame.onDestroy(game);
        assertEquals(0, content.getChildCount());
    }

    /** floatBallDisabled keeps the ball away after login. */
    @Test
    public void floatBallDisabled() throws Exception {
        FqGameHandler.destroyFloatBall();
        GameStart game = login(true);
        // With the flag set, even a resume after login adds nothing to the content view.
        FqGame.onResume(game);
        assertEquals(0, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
    }

    /** onActivityResult 3000 with no intent reaches Huawei sign-in: Unity gets a login failure. */
    @Test
    public void activityResultReachesSdk() throws Exception {
        GameStart game = TestSupport.startGame();
        game.sdkDoLogin();
        // Request code 3000 with a null intent is forwarded to the Huawei sign-in handling, which
        // must answer Unity with login code 1.
        game.onActivityResult(3000, 0, null);
        assertEquals("{\"type\":\"login\",\"code\":1}", last(UnityPlayer.messages));
    }
}
