// Stand-in for BGAQRCode-Android 1.2.x (cn.bingoogolapple.qrcode.zxing.ZXingView): the scanner view decoding
// with ZXing core. The device camera stand-in is setCameraFrame(Bitmap): the frame every ZXingView's camera
// sees (null = nothing in view); views that are spotting decode it on the main thread.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    private static volatile Bitmap cameraFrame;
    private static final Set<ZXingView> VIEWS = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<ZXingView, Boolean>()));

    public ZXingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        VIEWS.add(this);
    }

    public static void setCameraFrame(Bitmap frame) {
        cameraFrame = frame;
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList<ZXingView> views;
            synchronized (VIEWS) {
                views = new ArrayList<>(VIEWS);
            }
            for (ZXingView view : views) {
                view.onCameraFrame();
            }
        });
    }

    @Override
    protected Bitmap currentFrame() {
        return cameraFrame;
    }

    @Override
    protected String processData(Bitmap frame) {
        return QRCodeDecoder.syncDecodeQRCode(frame);
    }
}
