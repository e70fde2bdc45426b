/*
 * Static helpers for external storage: mount checks, root paths, free space, and an app-named
 * folder under external storage that can be created or emptied. Free-space figures come from
 * StatFs block counts times block size, with four blocks held back.
 */
package com.belsatro.shareme.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 外部存储工具类
 */
public class StorageUtils {

    private StorageUtils() {
        // Throwing here blocks instantiation even through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String tempPicDirName = "CjTempPic";
    /**
     * 外存是否可用
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取外存的文件路径
     */
    public static String getSDCardPath() {
        File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
        return sdDir.getAbsolutePath() + File.separator;
    }

    /**
     * 获取外存可用大小
     */
    public static long getSdCardFreeSize() {
        long freeSpace = 0;
        if (isSdCardMounted()) {
            //取得扇区数
            StatFs statFs = new StatFs(getSDCardPath());
            long freeCount = statFs.getAvailableBlocks();
            // Four blocks are held back. For example, 1000 available blocks of 4096 bytes give 996
            // × 4096 = 4,079,616 bytes. The method returns 0 when storage is not mounted.
            long nSDSectorSize = freeCount - 4;
            //返回SD卡空闲大小
            freeSpace = nSDSectorSize * statFs.getBlockSize();
        }
        return freeSpace;
    }

    /**
     * 获取存储文件可用空间
     */
    public static long getAvailableSpace(String filePath) {
        String rootPath;
        // Paths under external storage are measured there; any other path is measured on the data
        // partition.
        if (filePath.startsWith(StorageUtils.getSDCardPath())) {
            rootPath = StorageUtils.getSDCardPath();
        } else {
            rootPath = Environment.getDataDirectory().getAbsolutePath();
        }
        StatFs statFs = new StatFs(rootPath);
        // The block size is an int but freeCount is a long, so the product is computed as a long.
        long freeCount = statFs.getAvailableBlocks() - 4;
        return statFs.getBlockSize() * freeCount;
    }

    /**
     * 获取手机根目录路径
     */
    public static String getRootPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }

    /**
     * 获取存放程序临时文件的根目录
     *
     * @return 返回存放程序所有Temp文件的跟目录
     */
    public static String getAppRootPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "com.belsatro.shareme" + File.separator;
    }

    /**
     * 创建或清空文件夹
     */
    public static void createOrClearDir(String path){
        // Nothing happens when external storage is not mounted.
        if (isExternalStorageMounted()) {
            // The folder sits under the same app directory that getAppRootPath returns. path may
            // contain subfolders, which mkdirs creates.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "com.belsatro.shareme" + File.separator+path+File.separator);
            if (!file.exists()) {//如果不存在, 就创建该目录
                file.mkdirs();
            }else {
                // Only direct entries are deleted. File.delete fails on a non-empty subfolder, so
                // nested contents stay.
                File files[] = file.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * 判断外部存储(如SD卡)是否可用/是否可读写(文件读取/文件可写,创建文件夹等)
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


}
