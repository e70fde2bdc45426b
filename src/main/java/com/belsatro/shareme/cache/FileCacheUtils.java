/*
 * Clears and measures app storage. Each clear method empties one directory through deleteFilesIn,
 * which deletes only its direct entries. clearAll runs them over the internal cache, external
 * cache, databases, shared_prefs and files directories, then over any extra paths. getFolderSize
 * sums file lengths recursively, formatSize turns a byte count into a two-decimal unit string, and
 * deleteRecursive removes a tree depth-first.
 */
package com.belsatro.shareme.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;


import java.io.File;
import java.math.BigDecimal;

public class FileCacheUtils {

    public static void clearInternalCache(Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    public static void clearDatabases(Context context) {
        // The databases and shared_prefs paths are built from the package name under /data/data.
        deleteFilesIn(new File("/data/data/" + context.getPackageName() + "/databases"));
    }

    public static void clearSharedPrefs(Context context) {
        deleteFilesIn(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    public static void deleteDatabase(Context context, String name) {
        context.deleteDatabase(name);
    }

    public static void clearFilesDir(Context context) {
        deleteFilesIn(context.getFilesDir());
    }

    public static void clearExternalCache(Context context) {
        // The external cache is only touched while external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesIn(context.getExternalCacheDir());
        }
    }

    public static void clearPath(String path) {
        deleteFilesIn(new File(path));
    }

    public static void clearAll(Context context, String... paths) {
        clearInternalCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);
        // A null varargs array skips the extra paths; the built-in directories are cleared first
        // either way.
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            clearPath(path);
        }
    }

    private static void deleteFilesIn(File dirPath) {
        if (dirPath != null && dirPath.exists() && dirPath.isDirectory()) {
            // File.delete does not remove a directory that still holds files, so subdirectories
            // with content stay. The result of each delete is ignored.
            for (File file : dirPath.listFiles()) {
                file.delete();
            }
        }
    }

    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long 单位为字节
     */
    public static long getFolderSize(File file) throws Exception {

        long size = 0;

        // Any exception is printed, and the size counted so far is returned instead.
        try {

            File[] fileList = file.listFiles();

            for (int i = 0; i < fileList.length; i++) {

                // 如果下面还有文件

                if (fileList[i].isDirectory()) {

                    size = size + getFolderSize(fileList[i]);

                } else {

                    size = size + fileList[i].length();

                }

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return size;

    }

    // 递归

    public static void deleteRecursive(String path, boolean includeSelf) {
        // A null or empty path does nothing. Children are handled depth-first with includeSelf
        // true. Plain files are deleted, and directories left empty are deleted when includeSelf is true.
        // Exceptions are logged and end the walk at that level.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File dir = new File(path);
            if (dir.isDirectory()) {
                File[] entries = dir.listFiles();
                for (int i = 0, len = entries.length; i < len; i++) {

                    File entry = entries[i];

                    deleteRecursive(entry.getAbsolutePath(), true);

                }
            }
            // E.g. for dir/a.txt and dir/sub/b.txt with includeSelf false, both files and the
            // emptied sub are deleted, while dir itself remains.
            if (includeSelf) {
                if (dir.isDirectory()) {
                    int len = dir.listFiles().length;
                    if (len == 0) {
                        dir.delete();
                    }

                } else {
                    dir.delete();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }


    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    public static String formatSize(double size) {

        double kiloByte = size / 1024;

        // Below 1024 bytes the result is "0kb" for exactly zero and "1kb" for anything else, e.g.
        // 100 bytes gives "1kb".
        if (kiloByte < 1) {

            if (kiloByte == 0.0)
                return "0kb";

            return "1kb";

        }


        double megaByte = kiloByte / 1024;

        if (megaByte < 1) {

            // Going through Double.toString makes BigDecimal round the printed decimal value, e.g.
            // 1536 bytes is 1.5 and gives "1.50KB".
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));

            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)

                    .toPlainString() + "KB";

        }


        double gigaByte = megaByte / 1024;

        if (gigaByte < 1) {

            // E.g. 3,145,728 bytes is 3 MB and gives "3.00MB".
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));

            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)

                    .toPlainString() + "MB";

        }


        double teraBytes = gigaByte / 1024;

        if (teraBytes < 1) {

            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));

            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)

                    .toPlainString() + "GB";

        }

        // From 1024 GB upward the value is shown in TB, e.g. 1.5 TB gives "1.50TB".
        BigDecimal result4 = new BigDecimal(teraBytes);

        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()

                + "TB";

    }

    /**
     * E.g. a folder holding 2048 bytes of files gives "2.00KB".
     */
    public static String getFormattedSize(File file) throws Exception {
        return formatSize(getFolderSize(file));
    }

}
