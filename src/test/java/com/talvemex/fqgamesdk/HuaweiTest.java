/*
 * Robolectric tests of Huawei sign-in and in-app payment through FqGame, using HMS doubles whose
 * static switches choose a silent sign-in failure, an environment failure and owned purchases. Two
 * IResult callbacks collect outcomes into lists, so tests assert on the order and text of what
 * came back. Sign-in and purchase pages are driven by taking the intent started for a result and
 * feeding a result back, through the shadow activity or FqGame.onActivityResult. reset restores
 * the switches after each test.
 */
package com.talvemex.fqgamesdk;

import android.content.Intent;

import com.game.acceptsdk.GameStart;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.utils.PrefsHelper;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import game.sdk.common.config.GameConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HuaweiTest {
    /**
     * Holds login outcomes and payment successes and failures, appended by the callbacks below.
     */
    private final List<String> logins = new ArrayList<>(), ok = new ArrayList<>(), fail = new ArrayList<>();
    private final IResult<LoginInfo> lr = new IResult<LoginInfo>() {
        public void onSuccess(LoginInfo i) {
            // A login success is stored as "uid token" so it can be compared with GameConfig; a
            // failure is stored as its message.
            logins.add(i.getUid() + " " + i.getToken());
        }

        public void onFail(String s) {
            logins.add(s);
        }
    };
    private final IResult<String> cb = new IResult<String>() {
        public void onSuccess(String s) {
            ok.add(s);
        }

        public void onFail(String s) {
            fail.add(s);
        }
    };

    @After
    public void reset() {
        HuaweiIdAuthService.silentSignInFailure = 0;
        IapClient.envReadyFailure = null;
        IapClient.ownedPurchases.clear();
    }

    private GameStart login() throws Exception {
        GameStart game = TestSupport.startGame();
        FqGame.huaweiLogin(game, lr);
        // Waits for the first login outcome before returning the game.
        TestSupport.waitFor(() -> !logins.isEmpty());
        return game;
    }

    private static PaymentInfo info() {
        PaymentInfo p = new PaymentInfo();
        p.setProductCode("gem");
        p.setOrderAmount("6.5");
        // The nanoTime suffix gives each order in a test its own bill number.
        p.setCpBillNo("b" + System.nanoTime());
        p.setUid(GameConfig.uid);
        return p;
    }

    private static Intent result(int code, String data) {
        // Puts the return code and purchase data under the IapClient keys; the data may be null.
        return new Intent().putExtra(IapClient.EXTRA_RETURN_CODE, code).putExtra(IapClient.EXTRA_PURCHASE_DATA, data);
    }

    /** Huawei login: silent sign-in, the player sent to the server, uid and token to the game. */
    @Test
    public void huaweiLogin() throws Exception {
        login();
        assertFalse(GameConfig.token.isEmpty());
        assertEquals(GameConfig.uid + " " + GameConfig.token, logins.get(0));
        // The openId sent in the huaweiLogin request is the double's player id.
        assertEquals("hw-player-1", TestSupport.server().lastBody("huaweiLogin").get("openId").getAsString());
    }

    /** Huawei sign-in page after a silent failure (3000): success, empty, null intent, bad JSON, refused. */
    @Test
    public void signInResults() throws Exception {
        GameStart game = TestSupport.startGame();
        // A silent failure code makes each login open the sign-in page with request code 3000.
        HuaweiIdAuthService.silentSignInFailure = 2001;
        String[] extras = {"{\"status\":{\"statusCode\":0}}", "", null, "{", "{\"status\":{\"statusCode\":7}}"};
        // The arrays pair by index. Status 0 succeeds; an empty string, a missing intent,
        // unparsable JSON and status 7 produce these messages, each after the login_fail text and
        // a colon.
        String[] fails = {null, "SignIn result is empty", "signIn inetnt is null", "Failed to convert json from signInResult.", "Sign in failed: 7"};
        for (int i = 0; i < extras.length; i++) {
            FqGame.huaweiLogin(game, lr);
            ShadowActivity.IntentForResult r = shadowOf(game).getNextStartedActivityForResult();
            assertEquals(3000, r.requestCode);
            // -1 is Activity.RESULT_OK. A null extra means no intent is returned at all.
            shadowOf(game).receiveResult(r.intent, -1, extras[i] == null ? null : new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", extras[i]));
            // The index is copied into an effectively final local so the lambda can use it.
            int n = i + 1;
            TestSupport.waitFor(() -> logins.size() == n);
            assertEquals(fails[i] == null ? GameConfig.uid + " " + GameConfig.token
                    : ResourceUtils.getStringByName("login_fail") + ": " + fails[i], logins.get(i));
        }
    }

    /** Huawei pay: order, purchase page (3001), paid result confirmed at the server, then consumed and its price recorded. */
    @Test
    public void huaweiPay() throws Exception {
        GameStart game = login();
        FqGame.huaweiPay(game, info(), cb);
        // A one-element array lets the lambda keep the started intent. The test waits until the
        // purchase page with request code 3001 has been launched after the server order.
        ShadowActivity.IntentForResult[] p = {null};
        TestSupport.waitFor(() -> (p[0] = shadowOf(game).getNextStartedActivityForResult()) != null && p[0].requestCode == 3001);
        ShadowActivity.IntentForResult r = p[0];
        String data = "{\"purchaseToken\":\"t1\",\"productId\":\"gem\",\"price\":1299}";
        // Marking the purchase as owned gives the consume step something to remove.
        IapClient.ownedPurchases.add(data);
        shadowOf(game).receiveResult(r.intent, -1, result(0, data));
        TestSupport.waitFor(() -> !ok.isEmpty());
        assertEquals(ResourceUtils.getStringByName("pay_success"), ok.get(0));
        // The purchase intent's developerPayload is the order key the server looks up, and that
        // order must now be paid.
        assertTrue(TestSupport.server().order(r.intent.getStringExtra("developerPayload")).get("paid").getAsBoolean());
        assertTrue(IapClient.ownedPurchases.isEmpty());
        // A price of 1299 is recorded as revenue "12.99", a factor of 100.
        assertEquals("12.99", PrefsHelper.getInstance().getString("revenue", ""));
    }

    /** Huawei pay failures: environment 60050/60054/other, results 60000, null data, other, -1 with nothing owned, server refusal; 60051/-1 consume owned. */
    @Test
    public void huaweiPayResults() throws Exception {
        GameStart game = login();
        // These are three environment failures; the expected list shows 60050 and 60054 reported
        // by status name and 60055 by its number.
        IapClient.envReadyFailure = new IapApiException(new Status(60050));
        FqGame.huaweiPay(game, info(), cb);
        IapClient.envReadyFailure = new IapApiException(new Status(60054));
        FqGame.huaweiPay(game, info(), cb);
        IapClient.envReadyFailure = new IapApiException(new Status(60055));
        FqGame.huaweiPay(game, info(), cb);
        // Results are fed straight to onActivityResult. Code 60000 gives a cancel, a null intent
        // gives "data is null", 1 gives "other", and -1 with nothing owned gives pay_fail. Code 0
        // with an unknown product gives pay_fail with the server's 30020 appended.
        FqGame.onActivityResult(game, 3001, -1, result(60000, null));
        FqGame.onActivityResult(game, 3001, -1, null);
        FqGame.onActivityResult(game, 3001, -1, result(1, null));
        FqGame.onActivityResult(game, 3001, -1, result(-1, null));
        FqGame.onActivityResult(game, 3001, -1, result(0, "{\"purchaseToken\":\"x\",\"productId\":\"none\"}"));
        // All eight failures arrive asynchronously and must appear in this exact order.
        TestSupport.waitFor(() -> fail.size() == 8);
        assertEquals(Arrays.asList("isEnvReady onFailure: ORDER_HWID_NOT_LOGIN", "isEnvReady onFailure: ORDER_ACCOUNT_AREA_NOT_SUPPORTED",
                "isEnvReady onFailure: 60055", "user cancel pay", "data is null", "other pay failed", ResourceUtils.getStringByName("pay_fail"),
                ResourceUtils.getStringByName("pay_fail") + ":30020"), fail);
        // For 60051 and -1, an owned purchase is consumed, emptying the list. Each adds one
        // success, giving the two counted below.
        for (int code : new int[]{60051, -1}) {
            IapClient.ownedPurchases.add("{\"purchaseToken\":\"o" + code + "\"}");
            FqGame.onActivityResult(game, 3001, -1, result(code, null));
            assertTrue(IapClient.ownedPurchases.isEmpty());
        }
        assertEquals(2, ok.size());
    }
}
