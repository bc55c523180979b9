/*
 * Saves a bitmap as a PNG file in a folder under external storage, with the folder and file names
 * taken from string resources, then asks the media scanner to index the file.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotSaver {
    /**
     * Screenshot 保存截图
     */
    public static boolean saveScreenshot(Bitmap photo) {
        String folderPath = Environment.getExternalStorageDirectory() + File.separator + ResourceUtils.getString(ResourceUtils.getResId("file_name", "string"));
        File folder = new File(folderPath);
        // mkdir creates only the last folder level and its result is not checked; a failure shows
        // up as an IOException when the file is opened.
        if (!folder.exists()) {
            folder.mkdir();
        }
        String screenshotName = ResourceUtils.getString(ResourceUtils.getResId("user_info_screenshot_name", "string"));
        File screenshotFile = new File(folder, screenshotName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(screenshotFile);
            boolean compress = photo.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Uri uri = Uri.fromFile(screenshotFile);
            // The scan broadcast is sent even when compress returns false; only the compress
            // result decides a true return, and an IOException returns false.
            ResourceUtils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            if (compress) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;

        }
        return false;
    }
}
