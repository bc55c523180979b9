/*
 * Robolectric tests for three SDK utilities driven through the Android framework: the download
 * service and its install step, the screenshot saver, and the install-referrer setup. The first
 * two tests call ResourceUtils.init with the Robolectric application before using a utility; the
 * referrer test instead starts the game through TestSupport, so the init request reaches the test
 * server. Robolectric keeps the main looper paused, so after each broadcast the tests idle it
 * before checking which activity was started.
 */
package com.talvemex.fqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.talvemex.fqgamesdk.download.DownloadService;
import com.talvemex.fqgamesdk.utils.InstallManager;
import com.talvemex.fqgamesdk.utils.PrefsHelper;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.ScreenshotSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import game.sdk.common.config.GameConfig;

@RunWith(RobolectricTestRunner.class)
public class LibraryUtilitiesTest {

    /** DownloadService enqueues the APK; a finished download opens the installer through the FileProvider, a missing file nothing; a restart with no intent stops. */
    @Test
    public void downloadThenInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResourceUtils.init(app);
        // As on a device, the public folders sit under the storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The assertion below expects the destination to end in the URL's last segment, game.apk;
        // startCommand(0, 1) delivers this intent with start id 1.
        Robolectric.buildService(DownloadService.class, new Intent().putExtra("download_url", "http://127.0.0.1:18080/files/game.apk"))
                .create().startCommand(0, 1);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // waitFor keeps idling the main looper until the shadow records the one enqueued request,
        // and fails after ten seconds.
        TestSupport.waitFor(() -> shadowOf(manager).getRequestCount() == 1);
        // The first row of the query holds the download id, which maps back to the shadow request
        // so its destination can be read and its status set.
        Cursor cursor = manager.query(new DownloadManager.Query());
        cursor.moveToFirst();
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID))));
        assertTrue(request.getDestination().getPath().endsWith("/game.apk"));
        // The download is marked successful while no file exists yet, so this first broadcast
        // checks that a missing APK starts no installer.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // The APK goes into the public Downloads folder, which the call above placed under the
        // storage root, so the second broadcast finds a file to install.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives a content URI under the FileProvider authority's download path,
        // not a file path.
        assertEquals("content://com.game.acceptsdk.fileprovider/download/game.apk", install.getData().toString());

        // Restarted by the system with no intent: nothing to download, the service stops.
        DownloadService restarted = Robolectric.buildService(DownloadService.class).create().get();
        restarted.onStartCommand(null, 0, 2);
        // isStoppedBySelf shows that the null intent led the service to call stopSelf.
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    /** saveScreenshot writes the PNG under the folder named by file_name. */
    @Test
    public void screenshotSaved() {
        ResourceUtils.init(RuntimeEnvironment.getApplication());
        // A 4x4 bitmap is enough: the test only checks that saveScreenshot returns true and that a
        // non-empty file appears at FqGame/user_info.png under the storage root.
        assertTrue(ScreenshotSaver.saveScreenshot(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "FqGame/user_info.png").length() > 0);
    }

    /** The referrer fills GameConfig and the stored values (items without a value skipped); only the first launch asks for it; a setup error completes too. */
    @Test
    public void installReferrer() throws Exception {
        // logLevel has no '=' and no value, so the assertions below expect it to be skipped while
        // the other four pairs are applied.
        InstallReferrerClient.referrer = "adFlag=a&adId=b&logLevel&channelId=c&shareInfo=d";
        // Zeroed so the count checked below proves that only the launch inside startGame
        // connected.
        InstallReferrerClient.connections = 0;
        TestSupport.startGame();
        assertEquals("a", GameConfig.adFlag);
        assertEquals("b", GameConfig.adId);
        assertEquals("d", GameConfig.shareInfo);
        assertEquals("c", PrefsHelper.getInstance().getString("channelId", ""));
        // The channelId stored from the referrer is also sent in the init request's head.
        assertEquals("c", TestSupport.server().lastRequest("init").getAsJsonObject("head").get("channelId").getAsString());
        boolean[] completed = new boolean[1];
        // A second init after the first launch must still call the callback, and it does so before
        // init returns, with no new connection.
        InstallManager.getInstance().init(RuntimeEnvironment.getApplication(), () -> completed[0] = true);
        assertTrue(completed[0]);
        assertEquals(1, InstallReferrerClient.connections);
        // Cleared so the error case below has no referrer to apply.
        InstallReferrerClient.referrer = "";
        // A setup that ends in another error still completes.
        PrefsHelper.getInstance().putBoolean("Install", false);
        InstallReferrerClient.setupResponse = InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR;
        completed[0] = false;
        InstallManager.getInstance().init(RuntimeEnvironment.getApplication(), () -> completed[0] = true);
        // setupResponse is static, so it is restored at once to keep the error from leaking into
        // later tests.
        InstallReferrerClient.setupResponse = InstallReferrerClient.InstallReferrerResponse.OK;
        assertTrue(completed[0]);
    }
}
