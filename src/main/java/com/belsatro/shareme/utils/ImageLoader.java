/*
 * Static helpers built on Glide and RxJava. They put remote or file images into ImageView widgets,
 * decode a Glide-cached download into a Bitmap off the main thread and hand it back on the main
 * thread, and compute a factor that scales an image's width to the screen width. The load methods
 * differ in source type and styling: general images get a gray placeholder and error color and are
 * center-cropped, while avatars are loaded as bitmaps with a default head placeholder.
 */
package com.belsatro.shareme.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belsatro.shareme.R;

import java.io.File;

/**
 * Glide 图片加载工具类
 */
public class ImageLoader {

    /**
     * Glide 图片加载
     *
     * @param context   上下文对象
     * @param imageView 图片控件
     * @param url       图片url或者地址
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        com.bumptech.glide.Glide.with(context).load(url).placeholder(R.color.gray_90).error(R.color.gray_90).centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * Glide 图片加载
     *
     * @param context   上下文对象
     * @param imageView 图片控件
     * @param file      图片文件
     */
    public static void loadImage(Context context, ImageView imageView, File file) {
        com.bumptech.glide.Glide.with(context).load(file).placeholder(R.color.gray_90).error(R.color.gray_90).centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * Glide 头像加载
     *
     * @param context   上下文对象
     * @param imageView 图片控件
     * @param url       图片url或者地址
     */
    public static void loadAvatar(Context context, ImageView imageView, String url) {
        // Unlike loadImage, no error drawable and no centerCrop are set here, so the ImageView's
        // own scale type applies.
        com.bumptech.glide.Glide.with(context).load(url).asBitmap().placeholder(R.mipmap.icon_defaut_head).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(imageView);
    }


    /**
     * Glide 头像加载
     *
     * @param context   上下文对象
     * @param imageView 图片控件
     * @param file      File
     */

    public static void loadAvatar(Context context, ImageView imageView, File file) {
        com.bumptech.glide.Glide.with(context).load(file).asBitmap().placeholder(R.mipmap.icon_defaut_head).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * 异步解码
     */
    public static io.reactivex.disposables.Disposable decodeBitmapAsync(Context context, final String url, final BitmapCallback callback) {
        // The blocking download runs on the io scheduler and the callback runs on the Android main
        // thread. A null file, an undecodable image or any exception ends the work with nothing
        // emitted, and errors are only logged, so the callback may never fire. Dispose the
        // returned Disposable to drop a pending callback.
        return io.reactivex.Observable.<Bitmap>create(emitter -> {
            try {
                // downloadOnly fetches the source into Glide's cache and get() blocks this io
                // thread until the cached file is available.
                File file = com.bumptech.glide.Glide.with(context).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                if (file == null) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    emitter.onNext(bitmap);
                }
            } catch (Exception e) {
                Log.e("disposable", e.getMessage());
            }

        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer<Bitmap>) bitmap -> {
            if (bitmap == null) {
                return;
            }
            callback.onBitmapReady(bitmap);
        });
    }

    /**
     * The context must be an Activity, because it is cast, and path must decode to a bitmap. Each
     * branch computes screen width over image width; ratio stays 1.0 only when no branch matches.
     * Examples: screen 1080x1920 and image 540x960 take the second branch, giving 1080/540 = 2.0;
     * image 2160x1000 takes the fourth branch, giving 0.5; image 540x1920 matches none and stays
     * 1.0.
     */
    public static float computeScaleRatio(Context activity, String path) {
        // The whole image is decoded at full size just to read its width and height.
        Bitmap bmap = BitmapFactory.decodeFile(path);
        WindowManager wm = ((Activity) activity).getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();//宽度
        int height = wm.getDefaultDisplay().getHeight();//高度
        int imgWidth = bmap.getWidth();//图片宽度
        int imgHeight = bmap.getHeight();//图片高度
        float ratio = 1.0f;
        if (imgWidth > width && imgHeight > height) {
            ratio = width * 1.0f / (imgWidth * 1.0f);
        } else if (imgWidth < width && imgHeight < height) {
            ratio = width * 1.0f / (imgWidth * 1.0f);
        } else if (imgWidth <= width && imgHeight > height) {
            ratio = width * 1.0f / (imgWidth * 1.0f);
        } else if (imgWidth > width && imgHeight <= height) {
            ratio = width * 1.0f / (imgWidth * 1.0f);
        }
        return ratio;
    }

    /**
     * 解码后的bitmap异步回调
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
