/*
 * Reacts to DownloadManager broadcasts: for a completed download it looks up the finished file's
 * path by the broadcast id, passes that file to ApkInstaller.install and logs the bare file name.
 */
package com.belsatro.shareme.down;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("=====", "下载的IDonReceive: "+intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1));
        DownloadManager downloadManager = (DownloadManager) context.
                getSystemService(Context.DOWNLOAD_SERVICE);

        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            DownloadManager.Query query = new DownloadManager.Query();
            // A broadcast without an id queries id 0.
            query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
            Cursor c = downloadManager.query(query);
            if (c.moveToFirst()) {
                String filename = null;
                String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                // Above API 23 the path is read from the local URI column; up to API 23 the local
                // file name column is used.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (uriString != null) {
                        filename = Uri.parse(uriString).getPath();
                    }
                } else {
                    filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                }

                if(filename != null){
                    Log.e("====","下载完成的文件名为："+filename);
                    ApkInstaller.install(context, new File(filename));
                    // Ends the name at the last dot only if it comes after the last slash:
                    // /x/downApk/app.apk logs app, while /a.b/file logs file.
                    int end = filename.lastIndexOf(".") > filename.lastIndexOf("/") ? filename.lastIndexOf(".") : filename.length();
                    Log.d("=====", "截取后的文件名onReceive: "+filename.substring(filename.lastIndexOf("/") + 1, end));
                }

            }
            c.close();
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
        }
    }
}
