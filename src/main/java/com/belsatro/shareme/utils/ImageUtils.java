package com.belsatro.shareme.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Camera, gallery and system-crop requests of PhotoPickerHelper. Results come back to the host
 * activity's onActivityResult.
 */
public class ImageUtils {

    public static final String FILE_PROVIDER_AUTHORITY = "com.belsatro.shareme.file_provider";

    private final Activity activity;
    private Uri imageUri;
    private File cropFile;

    public ImageUtils(Context context) {
        this.activity = (Activity) context;
    }

    /**
     * Starts the camera and returns the path of the file it is asked to write.
     */
    public String takePhoto(int requestCode) {
        File file = newImageFile("IMG_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return file.getAbsolutePath();
    }

    public void pickImageFromGallery(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * System crop of src to outWidth x outHeight; the result is written to getImageUri().
     */
    public void cropImage(Uri src, int requestCode, int outWidth, int outHeight) {
        cropFile = newImageFile("CROP_");
        imageUri = uriForFile(activity, cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", outWidth);
        intent.putExtra("aspectY", outHeight);
        intent.putExtra("outputX", outWidth);
        intent.putExtra("outputY", outHeight);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, requestCode);
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * File path behind a uri: the crop output, a file uri, or a media-store entry.
     */
    public String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.equals(imageUri) && cropFile != null) {
            return cropFile.getAbsolutePath();
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap getBitmapFromContentUri(Context context, Uri uri) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the bitmap as a new gallery image; null when the media store refuses it.
     */
    public static Uri insertBitmapToGallery(Activity activity, Bitmap bitmap) {
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null);
        return uri == null ? null : Uri.parse(uri);
    }

    /**
     * A content uri through the app's FileProvider from Android N on (plain file uris may not leave
     * the app there); a file uri before, or when the provider does not cover the file.
     */
    public static Uri uriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return Uri.fromFile(file);
    }

    private File newImageFile(String prefix) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
