package com.talvemex.fqgamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.game.acceptsdk.GameStart;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.utils.PrefsHelper;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * What the tests and the start example share: the stand-in game server and Android's part in starting activities.
 */
public final class TestSupport {

    private static GameServer server;

    /** The stand-in game server at fq_server_url, started once. */
    public static GameServer server() {
        if (server == null) {
            server = GameServer.start(18080);
        }
        return server;
    }

    /** Logs in as a guest through the login screens, as the player would, and waits for Unity's answer. */
    public static void loginAsGuest(GameStart game) {
        int before = UnityPlayer.messages.size();
        game.sdkDoLogin();
        LoginActivity login = launchNext(LoginActivity.class);
        click(login, "visitor_login_iv");
        click(login, "guest_login_btn");
        waitFor(() -> UnityPlayer.messages.size() > before);
    }

    /** Stops the game server until the next server() call: requests then fail as on a lost network. */
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /**
     * Launches GameStart as Android would, with the InitActivity it starts, and waits for the SDK's init answer.
     * Stored preferences and the records of earlier tests are cleared first.
     */
    public static GameStart startGame() throws Exception {
        server().paths.clear();
        server().requests.clear();
        UnityPlayer.messages.clear();
        GameStart.URL = "http://127.0.0.1:18080/collector/start?";
        ShadowSettings.setCanDrawOverlays(true);
        GameStart game = Robolectric.buildActivity(GameStart.class).setup().get();
        // PrefsHelper is a process-wide singleton: a new test's app would otherwise see the last test's values.
        Field preferences = PrefsHelper.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        ((SharedPreferences) preferences.get(PrefsHelper.getInstance())).edit().clear().commit();
        InitActivity init = launchNext(InitActivity.class);
        waitFor(init::isFinishing);
        return game;
    }

    /** Runs the main looper until the condition holds: server answers arrive from the io thread. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity that the last startActivity asked for, as Android would. */
    public static <T extends Activity> T launchNext(Class<T> type) {
        Intent intent = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the view named by its id resource, as the player would. */
    public static void click(Activity activity, String idName) {
        View view = activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        if (view == null) {
            throw new AssertionError("no view " + idName);
        }
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
