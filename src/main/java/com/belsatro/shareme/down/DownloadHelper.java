/*
 * Queues APK downloads with the system DownloadManager and looks up their results by the id it
 * returns. A single shared instance holds the application context and the manager. startDownload
 * hands back the id that getLocalUri, getDownloadedUri and getDownloadStatus later take, and each
 * of these queries the manager for that one download. The two cursor lookups close their cursor
 * before returning.
 */
package com.belsatro.shareme.down;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.belsatro.shareme.R;

import java.io.File;

public class DownloadHelper {

    private Context   context;
    private DownloadManager downloadManager;
    private static DownloadHelper instance;
    private DownloadHelper(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Keeping the application context rather than the caller's keeps this long-lived static
        // instance from holding an activity.
        this.context = context.getApplicationContext();
    }

    public static DownloadHelper getInstance(Context context) {
        // The first call's context builds the instance; later calls return it unchanged, whatever
        // context they pass.
        if (instance == null) instance = new DownloadHelper(context);
        return instance;
    }

    public long startDownload(String url, String apkName) {
        Toast.makeText(context, "正在下载...", Toast.LENGTH_SHORT).show();
        Uri uri = Uri.parse(url);

        // Re-fetches the manager from the stored application context before queuing.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(uri);

        // Marks the file as an Android package; the next steps save it as apkName in a
        // com.belsatro.shareme/downApk folder of public external storage and label the
        // notification with the app name.
        request.setMimeType("application/vnd.android.package-archive");

        //存储位置
        request.setDestinationInExternalPublicDir("com.belsatro.shareme" + File.separator + "downApk" , apkName);

        //在下载列表中显示
        request.setVisibleInDownloadsUi(true);
        //扫描
        request.allowScanningByMediaScanner();
        //设置通知栏内容
        request.setTitle(context.getResources().getString(R.string.app_name));
        request.setDescription(context.getResources().getString(R.string.app_name) + "更新中...");

        //拿到DownloadId并返回
        long downloadId = downloadManager.enqueue(request);

        // This id is the key for every later lookup in this class and matches the
        // EXTRA_DOWNLOAD_ID the system broadcasts when the download completes.
        return downloadId;
    }

    /**
     * Get the local URI of the download file
     *
     * @param downloadedId download id
     * @return the local uri, or null if the download is not found
     */
    public String getLocalUri(long downloadedId) {
        // Filters to the single row for this id; an unknown id gives an empty cursor, so null is
        // returned.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadedId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                }
                return null;
            } finally {
                // Runs on both return paths, so the cursor is closed even when a value is
                // returned.
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Get the downloaded file
     *
     * @param downloadedId id
     * @return file uri
     */
    public Uri getDownloadedUri(long downloadedId) {
        // The manager resolves a content URI for a finished download and returns null when the
        // download has not completed successfully.
        return downloadManager.getUriForDownloadedFile(downloadedId);
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * Get the downloaded file status
     *
     * @param downloadedId download id
     * @return the download status, or -1 if the download is not found
     */
    public int getDownloadStatus(long downloadedId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadedId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Yields one of the DownloadManager STATUS_ constants, for example
                    // STATUS_SUCCESSFUL once the file is complete.
                    return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                cursor.close();
            }
        }
        // Reached when the query gives no cursor or no row for the id.
        return -1;
    }
}
