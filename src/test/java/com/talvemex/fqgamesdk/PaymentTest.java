/*
 * Robolectric tests for FqGame's two payment paths: Google Play billing, through pay and
 * GameStart.recharge, and PayPal, through payByRecharge and PayPalActivity. Each test starts the
 * game and logs in as a guest, then sends a PaymentInfo whose uid is the logged-in GameConfig.uid.
 * It checks the messages that one shared IResult collects and the request bodies the test server
 * records. Billing and PayPal outcomes are steered by static fields on BillingClient and PayPal,
 * which reset() clears after every test.
 */
package com.talvemex.fqgamesdk;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.braintreepayments.api.PayPal;
import com.game.acceptsdk.GameStart;
import com.google.gson.JsonObject;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.paypal.PayPalActivity;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import game.sdk.common.config.GameConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Results are kept in arrival order and the assertions index them, so a test's first failure
     * is always fail.get(0).
     */
    private final List<String> ok = new ArrayList<>(), fail = new ArrayList<>();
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
        // These fields are static, so without this reset a paid or owned state would carry into
        // the next test.
        BillingClient.payNext = false;
        BillingClient.owned.clear();
        PayPal.testNonce = null;
    }

    private static GameStart login() throws Exception {
        GameStart game = TestSupport.startGame();
        TestSupport.loginAsGuest(game);
        return game;
    }

    private static PaymentInfo info() {
        PaymentInfo p = new PaymentInfo();
        p.setProductCode("gem");
        p.setOrderAmount("6.5");
        // nanoTime gives each call a new bill number; uid is read at call time, so info() must
        // only be called after login.
        p.setCpBillNo("b" + System.nanoTime());
        p.setUid(GameConfig.uid);
        return p;
    }

    private static String s(String name) {
        return ResourceUtils.getStringByName(name);
    }

    /** Google Play pay: incomplete info, unpaid, paid through recharge (consume, server confirm), already owned. */
    @Test
    public void googlePay() throws Exception {
        GameStart game = login();
        // An empty PaymentInfo is rejected at once, with a toast and the same text to onFail, so
        // no wait is needed.
        FqGame.pay(game, new PaymentInfo(), cb);
        assertEquals(s("fill_in_completely"), ShadowToast.getTextOfLatestToast());
        assertEquals(s("fill_in_completely"), fail.get(0));
        // With payNext false the purchase stays unpaid; the failure arrives later as the second
        // entry.
        FqGame.pay(game, info(), cb);
        TestSupport.waitFor(() -> fail.size() == 2);
        assertEquals(s("pay_request_fail"), fail.get(1));
        // Once payNext is true, recharge goes through Google Play, and its success is only visible
        // as the googlepay log entry that the wait checks.
        BillingClient.payNext = true;
        game.recharge(650, 0, "Gems", "o1", "Hero", "s1", "android", "a-gem-c", 0, 0, "", "s1", "S1");
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("googlepay").isEmpty());
        assertEquals("google支付成功", ShadowLog.getLogsForTag("googlepay").get(0).msg);
        // The consume request carries the order id, and the server's own record of that order must
        // be paid and belong to the same uid.
        JsonObject body = TestSupport.server().lastBody("googleConsume");
        String orderId = body.get("orderId").getAsString();
        JsonObject order = TestSupport.server().order(orderId);
        assertTrue(order.get("paid").getAsBoolean());
        assertEquals(order.get("uid"), body.get("uid"));
        // An owned purchase of the same product makes the next pay consume it: success, an emptied
        // owned list, a closed dialog and a matching consume token all show this.
        Purchase owned = new Purchase("gem", game.getPackageName(), GameConfig.uid, orderId);
        BillingClient.owned.add(owned);
        FqGame.pay(game, info(), cb);
        TestSupport.waitFor(() -> ok.size() == 1);
        assertEquals(s("pay_success"), ok.get(0));
        assertTrue(BillingClient.owned.isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(owned.getPurchaseToken(), TestSupport.server().lastBody("googleConsume").get("token").getAsString());
    }

    /** PayPal pay: incomplete info closes the page, unpaid fails, an approved nonce pays at the server. */
    @Test
    public void payPal() throws Exception {
        GameStart game = login();
        // An empty PaymentInfo still opens PayPalActivity, which finishes at once and reports
        // fill_in_completely.
        FqGame.payByRecharge(game, new PaymentInfo(), cb);
        assertTrue(TestSupport.launchNext(PayPalActivity.class).isFinishing());
        assertEquals(s("fill_in_completely"), fail.get(0));
        FqGame.payByRecharge(game, info(), cb);
        // With no testNonce the page finishes by itself, and this is reported as a user cancel.
        PayPalActivity page = TestSupport.launchNext(PayPalActivity.class);
        TestSupport.waitFor(page::isFinishing);
        assertEquals("user cancel pay", fail.get(1));
        // A set nonce lets the PayPal step succeed, and the server must then receive that same
        // nonce in the payPalPay body.
        PayPal.testNonce = "n1";
        FqGame.payByRecharge(game, info(), cb);
        TestSupport.launchNext(PayPalActivity.class);
        TestSupport.waitFor(() -> ok.size() == 1);
        assertEquals(s("pay_success"), ok.get(0));
        assertEquals("n1", TestSupport.server().lastBody("payPalPay").get("nonce").getAsString());
    }
}
