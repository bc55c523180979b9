/*
 * Robolectric tests of the SDK login flows, each driven through LoginActivity as a player would:
 * guest, phone code, FQ account, LINE, Facebook, Google, the saved-accounts page,
 * FqGame.autoLogin, and the auto login of a saved account for each server answer. Before each
 * test, start() runs TestSupport.startGame, which clears preferences, Unity messages and the
 * server's records. The shared server from TestSupport.server is then steered per test by adding
 * or closing accounts, expiring codes or stopping it. Success is read from UnityPlayer.messages,
 * whose n-th entry must be the login JSON of the newest saved account, and from request bodies the
 * server recorded. Third-party sign-ins are answered by handing an activity result back to
 * LoginActivity.
 */
package com.talvemex.fqgamesdk.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.acceptsdk.GameStart;
import com.talvemex.fqgamesdk.TestSupport;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.login.first.UserPrivacy;
import com.talvemex.fqgamesdk.login.m.LoginMethodModel;
import com.talvemex.fqgamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.utils.PrefsHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.sdk.core.db.AccountDatabase;
import game.sdk.common.config.GameConfig;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Kept in a field so each test adds accounts to, and reads requests from, the same server that
     * startGame has just cleared.
     */
    private final GameServer server = TestSupport.server();
    private GameStart game;

    @Before
    public void start() throws Exception {
        game = TestSupport.startGame();
        // GameConfig is static, so userNames is reset here to keep values from an earlier test out
        // of this one.
        GameConfig.userNames = null;
    }

    private LoginActivity login() {
        game.sdkDoLogin();
        return TestSupport.launchNext(LoginActivity.class);
    }

    /**
     * Resolves the id by resource name in the activity's own package.
     */
    private static View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static void shown(Activity a, String id) {
        // Polls through waitFor, so it also covers pages that appear only after a server answer or
        // a fragment change.
        TestSupport.waitFor(() -> view(a, id) != null);
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static void type(Activity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    /** The field's hint and text draw dark, readable on the white page. */
    private static void readable(Activity a, String id) {
        EditText field = (EditText) view(a, id);
        // Luminance below 0.5 for both the text colour and the hint colour counts as dark.
        assertTrue(Color.luminance(field.getCurrentTextColor()) < 0.5f && Color.luminance(field.getCurrentHintTextColor()) < 0.5f);
    }

    private static void toast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void later() {
        // Advances the paused main looper's clock by two seconds, so steps posted with a delay,
        // such as the held-back auto login, run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Waits for the count-th Unity message and checks it is the login of the newest saved account. */
    private static AccountInfo loggedIn(int count, String loginType) {
        // Waits for at least count messages but checks only the count-th, so earlier messages,
        // such as a failed Google sign-in, are ignored.
        TestSupport.waitFor(() -> UnityPlayer.messages.size() >= count);
        AccountInfo a = LoginMethodModel.newestAccount();
        assertEquals(loginType, a.getLoginType());
        // The expected JSON holds the saved account's uid as id and its token twice, as token and
        // as sdkLoginParam.
        assertEquals("{\"type\":\"login\",\"code\":0,\"id\":\"" + a.getUid() + "\",\"token\":\"" + a.getToken()
                + "\",\"sdkLoginParam\":\"" + a.getToken() + "\"}", UnityPlayer.messages.get(count - 1));
        return a;
    }

    /** Answers the sign-in page the last click opened, as Android returns its result. */
    private static void answer(Activity a, int resultCode, Intent data) {
        ShadowActivity s = shadowOf(a);
        // Takes the intent the last click started for a result, hands the given code and data back
        // to the activity, then idles the looper so the result is handled.
        s.receiveResult(s.getNextStartedActivityForResult().intent, resultCode, data);
        ShadowLooper.idleMainLooper();
    }

    /** First page: privacy opens and closes; guest icon opens the login-method page; guest login. */
    @Test
    public void guest() {
        LoginActivity login = login();
        TestSupport.click(login, "user_privacy");
        UserPrivacy privacy = TestSupport.launchNext(UserPrivacy.class);
        TestSupport.click(privacy, "user_close_ball_btn");
        assertTrue(privacy.isFinishing());
        TestSupport.click(login, "visitor_login_iv");
        // With no saved account the logged-in accounts button stays hidden.
        assertEquals(View.GONE, view(login, "logged_in_accounts_btn").getVisibility());
        TestSupport.click(login, "guest_login_btn");
        // A guest login saves an account of type 3 whose name is the device_id kept in
        // preferences.
        AccountInfo a = loggedIn(1, "3");
        assertEquals(PrefsHelper.getInstance().getString("device_id", null), a.getAccount());
        assertTrue(login.isFinishing());
    }

    /** Other login methods → phone: code, wrong code, expired code, login; the next login checks the saved token; auto login with it. */
    @Test
    public void phone() {
        LoginActivity login = login();
        TestSupport.click(login, "visitor_login_iv");
        TestSupport.click(login, "other_login_methods_btn");
        TestSupport.click(login, "phone_login_iv");
        readable(login, "phone_et");
        readable(login, "code_et");
        type(login, "phone_et", "+15550001");
        TestSupport.click(login, "get_code_btn");
        toast("The verification code has been sent");
        // The server reveals the code it sent, so the test can type a wrong one by appending a
        // digit.
        String code = server.lastCode("+15550001");
        type(login, "code_et", code + "9");
        TestSupport.click(login, "login_btn");
        toast("Wrong verification code");
        // After the code expires, even the right code is refused with the expired message, and a
        // new code has to be fetched.
        server.expireCode("+15550001");
        type(login, "code_et", code);
        TestSupport.click(login, "login_btn");
        toast("The verification code has expired");
        TestSupport.click(login, "get_code_btn");
        toast("The verification code has been sent");
        code = server.lastCode("+15550001");
        type(login, "code_et", code);
        TestSupport.click(login, "login_btn");
        AccountInfo a = loggedIn(1, "4");
        // A second login with the phone account saved logs in again after the delay, with no
        // clicks: the token is the same and the server got a checkToken for its uid.
        login = login();
        later();
        assertEquals(a.getToken(), loggedIn(2, "4").getToken());
        assertEquals(a.getUid(), server.lastBody("checkToken").get("uid").getAsString());
        assertTrue(login.isFinishing());
        List<String> got = new ArrayList<>();
        // autoLogin then uses the same saved account and passes its uid to onSuccess.
        FqGame.autoLogin(game, new IResult<LoginInfo>() {
            public void onSuccess(LoginInfo info) {
                got.add(info.getUid());
            }

            public void onFail(String msg) {
            }
        });
        TestSupport.launchNext(AutoLoginActivity.class);
        TestSupport.waitFor(() -> got.size() == 1);
        assertEquals(a.getUid(), got.get(0));
    }

    /** FQ account: register, then the dialog's switch button, wrong password, login. */
    @Test
    public void fqAccount() {
        server.addAccount("fqOther", "pw");
        LoginActivity login = login();
        TestSupport.click(login, "fq_account_login_iv");
        shown(login, "title_tv");
        assertEquals("Log in with your FQ account", text(login, "title_tv"));
        readable(login, "account_et");
        readable(login, "pwd_et");
        // switch_form_tv switches the page to the second form, so submit here registers fqNew,
        // which logs in as type 2.
        TestSupport.click(login, "switch_form_tv");
        type(login, "account_et", "fqNew");
        type(login, "pwd_et", "pw1");
        TestSupport.click(login, "submit_btn");
        String uid = loggedIn(1, "2").getUid();

        // With an account now saved, login shows a dialog; its switch button finishes this screen
        // and opens a new LoginActivity.
        LoginActivity again = login();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        view(dialog.getWindow().getDecorView(), "switch_account_btn").performClick();
        later();
        assertTrue(again.isFinishing());
        LoginActivity third = TestSupport.launchNext(LoginActivity.class);
        TestSupport.click(third, "fq_account_login_iv");
        shown(third, "account_et");
        type(third, "account_et", "fqNew");
        type(third, "pwd_et", "bad");
        TestSupport.click(third, "submit_btn");
        toast("Wrong account or password");
        // A refused password adds no Unity message, so the count stays at the first login's one.
        assertEquals(1, UnityPlayer.messages.size());
        type(third, "pwd_et", "pw1");
        TestSupport.click(third, "submit_btn");
        // Logging in with the right password returns the uid given at registration.
        assertEquals(uid, loggedIn(2, "2").getUid());
    }

    /**
     * Overload for views inside a dialog's window, which an activity's findViewById does not
     * reach.
     */
    private static View view(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    /** LINE: a failed sign-in changes nothing; success logs in with the LINE token. */
    @Test
    public void line() {
        LoginActivity login = login();
        TestSupport.click(login, "line_login_iv");
        // A RESULT_OK that carries an error extra counts as a failed sign-in, and nothing reaches
        // Unity.
        answer(login, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertTrue(UnityPlayer.messages.isEmpty());
        TestSupport.click(login, "line_login_iv");
        answer(login, Activity.RESULT_OK, new Intent().putExtra("access_token", "lineTok1").putExtra("user_id", "U1"));
        loggedIn(1, "1");
        // The LINE access token is sent to the server under the name idToken.
        assertEquals("lineTok1", server.lastBody("lineLogin").get("idToken").getAsString());
        assertTrue(login.isFinishing());
    }

    /** Facebook: cancel changes nothing; success logs in with the Facebook user. */
    @Test
    public void facebook() {
        LoginActivity login = login();
        TestSupport.click(login, "linearlayout_fackbook");
        // A cancelled Facebook sign-in sends nothing to Unity; Google below behaves differently.
        answer(login, Activity.RESULT_CANCELED, null);
        assertTrue(UnityPlayer.messages.isEmpty());
        TestSupport.click(login, "linearlayout_fackbook");
        answer(login, Activity.RESULT_OK, new Intent().putExtra("user_id", "fb1").putExtra("token", "fbTok").putExtra("app_id", "app"));
        // A Facebook login is saved with login type 0.
        loggedIn(1, "0");
        assertTrue(login.isFinishing());
    }

    /** Google: a failed sign-in tells Unity code 1; success logs in with the server auth code. */
    @Test
    public void google() {
        LoginActivity login = login();
        TestSupport.click(login, "google_login_iv");
        answer(login, Activity.RESULT_CANCELED, null);
        // Unlike LINE and Facebook, a cancelled Google sign-in sends Unity a failure message with
        // code 1, so the later success is the second message.
        TestSupport.waitFor(() -> !UnityPlayer.messages.isEmpty());
        assertEquals("{\"type\":\"login\",\"code\":1}", UnityPlayer.messages.get(0));
        TestSupport.click(login, "google_login_iv");
        answer(login, Activity.RESULT_OK, new Intent().putExtra("serverAuthCode", "gCode1"));
        loggedIn(2, "1");
        // The Google server auth code is sent to the server as idToken, and the login is saved
        // with type 1.
        assertEquals("gCode1", server.lastBody("googleLogin").get("idToken").getAsString());
    }

    /** Logged-in accounts page: popup, select, delete, other login ways, delayed login. */
    @Test
    public void loggedInAccounts() throws Exception {
        String uid1 = server.addAccount("acc1", "p1");
        // acc1 is saved before acc2, so acc2 is the newest and is the one shown first on the
        // accounts page.
        AccountDatabase.saveAccount(uid1, "acc1", "p1", "", "2", "");
        AccountDatabase.saveAccount(server.addAccount("acc2", "p2"), "acc2", "p2", "", "2", "");
        login();
        // With saved accounts, login shows the dialog; its switch button opens a new LoginActivity
        // where the accounts page can be reached.
        view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "switch_account_btn").performClick();
        LoginActivity login = TestSupport.launchNext(LoginActivity.class);
        TestSupport.click(login, "visitor_login_iv");
        TestSupport.click(login, "logged_in_accounts_btn");
        assertEquals("acc2", text(login, "account_tv"));
        TestSupport.click(login, "switch_account_ll");
        // The popup is a private field of the accounts fragment, the second in the manager, so it
        // is read by reflection.
        Field f = SwitchLoggedinAccountFragment.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        Object page = login.getSupportFragmentManager().getFragments().get(1);
        PopupWindow popup = (PopupWindow) f.get(page);
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 holds acc1; tapping its name selects it and closes the popup.
        view(list.getAdapter().getView(1, null, list), "account_name_tv").performClick();
        assertEquals("acc1", text(login, "account_tv"));
        assertFalse(popup.isShowing());
        // Deleting row 0, acc2, leaves one row and makes acc1 the newest saved account.
        view(list.getAdapter().getView(0, null, list), "delete_iv").performClick();
        assertEquals(1, ((ListView) ((PopupWindow) f.get(page)).getContentView()).getAdapter().getCount());
        assertEquals(uid1, LoginMethodModel.newestAccount().getUid());

        // other_login_way_iv finishes this screen and opens a fresh LoginActivity.
        TestSupport.click(login, "other_login_way_iv");
        assertTrue(login.isFinishing());
        login = TestSupport.launchNext(LoginActivity.class);
        TestSupport.click(login, "visitor_login_iv");
        TestSupport.click(login, "logged_in_accounts_btn");
        // Logging in from the accounts page shows the dialog and holds the request, so /login is
        // absent until later() advances the clock.
        TestSupport.click(login, "login_btn");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(server.paths.contains("/login"));
        later();
        assertEquals(uid1, loggedIn(1, "2").getUid());
    }

    /** FqGame.autoLogin: nothing saved → guest login; a saved account → its silent login; a refused one → the game's fail callback. */
    @Test
    public void autoLogin() {
        List<String> got = new ArrayList<>();
        IResult<LoginInfo> result = new IResult<LoginInfo>() {
            public void onSuccess(LoginInfo info) {
                got.add(info.getUid());
            }

            public void onFail(String msg) {
                got.add(msg);
            }
        };
        // With nothing saved, AutoLoginActivity logs in as a guest, saving a type 3 account, and
        // passes its new uid.
        FqGame.autoLogin(game, result);
        TestSupport.launchNext(AutoLoginActivity.class);
        TestSupport.waitFor(() -> got.size() == 1);
        assertEquals(got.get(0), LoginMethodModel.newestAccount().getUid());
        assertEquals("3", LoginMethodModel.newestAccount().getLoginType());
        String uid = server.addAccount("autoFq", "pa");
        AccountDatabase.saveAccount(uid, "autoFq", "pa", "", "2", "");
        // A saved FQ account with the right password logs in silently, and the activity finishes.
        FqGame.autoLogin(game, result);
        Activity a = TestSupport.launchNext(AutoLoginActivity.class);
        TestSupport.waitFor(() -> got.size() == 2);
        assertEquals(uid, got.get(1));
        assertTrue(a.isFinishing());
        // The newest saved entry now carries a wrong password, so the server refuses and onFail
        // gets "Login failed".
        AccountDatabase.saveAccount(uid, "autoFq", "bad", "", "2", "");
        FqGame.autoLogin(game, result);
        a = TestSupport.launchNext(AutoLoginActivity.class);
        TestSupport.waitFor(() -> got.size() == 3);
        assertEquals("Login failed", got.get(2));
        assertTrue(a.isFinishing());
    }

    /**
     * Saves an account with token "tok" and phone +15550002, opens login, and advances past the
     * delay so the auto login's request is sent and answered.
     */
    private LoginActivity saved(String uid, String account, String pwd, String type) {
        AccountDatabase.saveAccount(uid, account, pwd, "tok", type, "+15550002");
        LoginActivity login = login();
        later();
        return login;
    }

    /** Auto login: the dialog, then every server code LoginPresenterImpl handles (an unhandled one reopens the login screen), and a network error. */
    @Test
    public void serverCodes() {
        String uid = server.addAccount("codeFq", "pc");
        AccountDatabase.saveAccount(uid, "codeFq", "pc", "", "2", "");
        LoginActivity login = login();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text is read before later(), while the login request is still held back.
        assertEquals("Logging in…", text(dialog.getWindow().getDecorView(), "logging_in_tv"));
        assertFalse(server.paths.contains("/login"));
        later();
        assertEquals(uid, loggedIn(1, "2").getUid());
        assertFalse(dialog.isShowing());
        assertTrue(login.isFinishing());

        // A wrong password shows its toast, closes the dialog and fills the form with the account
        // name for a retry.
        login = saved(uid, "codeFq", "wrong", "2");
        toast("Wrong account or password");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("codeFq", text(login, "account_et"));
        // An unknown uid and an empty password are refused, each with its own toast, and login
        // reopens as an account switch.
        login = saved("u-none", "codeNone", "p", "2");
        toast("The account does not exist");
        switched(login);
        login = saved("u-empty", "codeEmpty", "", "2");
        toast("Request parameter error");
        switched(login);
        // A phone account with an empty uid reopens as a switch; one with a uid opens the phone
        // form with its saved number.
        switched(saved("", "+15550003", "p", "4"));
        login = saved("u-phone", "+15550002", "p", "4");
        shown(login, "phone_et");
        assertEquals("+15550002", text(login, "phone_et"));

        // A closed account shows the closure toast and finishes; the next LoginActivity is the
        // first page, with the guest icon.
        String closed = server.addAccount("codeClosed", "pz");
        server.closeAccount(closed);
        login = saved(closed, "codeClosed", "pz", "2");
        toast("Your account has been closed. Contact customer service: support@fqgame.test +1-555-0100");
        assertTrue(login.isFinishing());
        login = TestSupport.launchNext(LoginActivity.class);
        assertNotNull(view(login, "visitor_login_iv"));

        // With the server stopped the request fails; the network message is looked up by name from
        // the app's resources.
        TestSupport.stopServer();
        login = saved("u-net", "codeNet", "p", "2");
        toast(login.getString(login.getResources().getIdentifier("login_fail_please_check_network", "string", login.getPackageName())));
        assertTrue(login.isFinishing());
        assertTrue(TestSupport.launchNext(LoginActivity.class).getIntent().getBooleanExtra("isSwitchAccount", false));
    }

    /** The failed auto login closed its dialog and reopened the login screen as an account switch. */
    private static void switched(LoginActivity login) {
        // waitFor is needed because the failure arrives from the io thread.
        TestSupport.waitFor(login::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestSupport.launchNext(LoginActivity.class).getIntent().getBooleanExtra("isSwitchAccount", false));
    }

    private static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }
}
