/*
 * Walks through one session as Unity scripts would, against the test server: start, guest login,
 * role data, recharge, each device query, URL opening, report, quit and exit. It then prints what
 * the collector, the server and Unity received. It asserts nothing and only shows the output.
 */
package com.game.acceptsdk;

import com.game.tmgp.MainActivity;
import com.talvemex.fqgamesdk.TestSupport;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;

/**
 * The start: plays Unity's part against GameStart, as C# scripts would, and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        GameServer server = TestSupport.server();
        GameStart game = TestSupport.startGame();
        // Waits for the device report to reach the collector, so the first printout is not empty.
        TestSupport.waitFor(() -> !server.collectorQueries.isEmpty());
        System.out.println("collector got: " + server.collectorQueries);

        TestSupport.loginAsGuest(game);

        game.submitRoleData("s1", "Server 1", "r1", "Hero", 45, 0, 100, 2, "Guild", 0, 0);
        game.recharge(650, 0, "Gems", "o1", "Hero", "s1", "android", "a-gem_60-c", 0, 0, "", "s1", "Server 1");
        System.out.println("getPhoneInfo: " + game.getPhoneInfo());
        System.out.println("getNetwork: " + game.getNetwork());
        System.out.println("memory: " + game.getTotalExternalMemorySize() + " " + game.getAvailableExternalMemorySize()
                + " " + game.getTotalInternalMemorySize() + " " + game.getAvailableInternalMemorySize() + " " + game.getAvailMemory());
        System.out.println("getUUID: " + game.getUUID());
        System.out.println("isEmulator: " + game.isEmulator());
        System.out.println("getJavaManifestValue(fq_channel): " + game.getJavaManifestValue("fq_channel"));
        game.OpenUrl("https://example.org/");
        game.report();
        game.QuitGame();
        game.exitSDK();
        // Role data and the Google order reach the server asynchronously, so the test waits for
        // both before printing the paths.
        TestSupport.waitFor(() -> server.paths.contains("/sendServer") && server.paths.contains("/googleCreatePay"));
        System.out.println("server got: " + server.paths);
        System.out.println("Unity got: " + UnityPlayer.messages);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A MainActivity built separately prints getUUID twice, so the two values can be compared
        // with each other and with GameStart's.
        System.out.println("MainActivity.getUUID: " + main.getUUID() + " " + main.getUUID());
    }
}
