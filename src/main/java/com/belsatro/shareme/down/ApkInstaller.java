package com.belsatro.shareme.down;

import android.content.Context;
import android.content.Intent;

import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.utils.ImageUtils;

import java.io.File;

/**
 * App update: the download goes through the system DownloadManager (DownloadHelper); its id is
 * kept for the progress observer (UserCacheManager.getUserIds), and DownloadReceiver installs the
 * finished file.
 */
public class ApkInstaller {

    public static void downloadApk(Context context, String url, String apkName) {
        long downloadId = DownloadHelper.getInstance(context).startDownload(url, apkName);
        UserCacheManager.saveUserIds(context, downloadId);
    }

    public static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(ImageUtils.uriForFile(context, apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
