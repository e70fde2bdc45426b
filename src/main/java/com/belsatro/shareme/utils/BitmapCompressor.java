package com.belsatro.shareme.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shrinks pictures before upload. The copies go to the temp picture folder
 * (StorageUtils.tempPicDirName) that the callers empty after the upload.
 */
public class BitmapCompressor {

    private static final int MAX_SIDE = 1280;
    private static final AtomicInteger counter = new AtomicInteger();

    /**
     * Path of a JPEG copy whose longer side is at most about 1280 px; the source path itself when
     * it cannot be decoded or the copy cannot be written.
     */
    public static String compressAndSaveImage(String srcPath) {
        if (srcPath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return srcPath;
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        File dir = new File(StorageUtils.getAppRootPath(), StorageUtils.tempPicDirName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            bitmap.recycle();
            return srcPath;
        }
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + counter.incrementAndGet() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return srcPath;
        } finally {
            bitmap.recycle();
        }
    }
}
