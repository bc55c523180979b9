/*
 * Downloads a file from a URL through the system DownloadManager and, once that download succeeds,
 * opens the package installer on it. onStartCommand reads the URL from the start intent and
 * enqueues the request on a worker thread. It keeps the returned id in downloadId. A receiver
 * registered for the service's whole lifetime hears every download-complete broadcast, and
 * onDownloadComplete looks up the status of this id. On success it rebuilds the saved file's path
 * from the URL, hands the file to installApk and stops the service.
 */
package com.talvemex.fqgamesdk.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.talvemex.fqgamesdk.utils.ResourceUtils;

import java.io.File;

public class DownloadService extends Service {

    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue, and the only link between this service and its download when
     * completion broadcasts arrive.
     */
    private long downloadId;
    private String downloadUrl;

    /**
     * Fires for every download the system finishes, not just this one, so onDownloadComplete
     * filters by downloadId.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadComplete();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so broadcasts are heard only while the
        // service exists.
        registerReceiver(downloadReceiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // 进程被杀后系统以空intent重启服务：没有要下载的地址，停止服务
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The extra's key is itself read from the key_download_url string resource, so the
                // sender must use that same resource value as the key.
                downloadUrl = intent.getStringExtra(ResourceUtils.getString(ResourceUtils.getResourceId("key_download_url","string")));
                startDownload();
            }
        }).start();
        // The default return value lets the system restart the killed service, which produces the
        // null-intent case handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

        request.setAllowedOverRoaming(false);

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
        request.setMimeType(mimeString);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadUrl.substring(downloadUrl.lastIndexOf("/")));

        downloadManager= (DownloadManager)ResourceUtils.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
    }

    private void onDownloadComplete(){
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                // Derives the name the same way as startDownload, so both places must stay in step
                // or the file is not found.
                String apkPath= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+ File.separator+downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                installApk(new File(apkPath));
                // The service stops only on success; any other status leaves it running and
                // listening for further completions.
                stopSelf();
            }
        }
        c.close();
    }

    /**
     * 安装apk
     */
    private void installApk(File file){
        if (!file.exists()) return;

        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ResourceUtils.getContext(),
                    ResourceUtils.getContext().getPackageName() + ".fileprovider",
                    file);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        }else {
            uri = Uri.fromFile(file);
            // NEW_TASK is required because the activity is started from a non-Activity context.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.setDataAndType(uri,
                "application/vnd.android.package-archive");
        ResourceUtils.getContext().startActivity(i);
    }
}
