// Stand-in for BGAQRCode-Android 1.2.x (cn.bingoogolapple.qrcode.core.QRCodeView): no camera can be had. The
// camera sees the frame given to ZXingView.setCameraFrame(Bitmap): startCamera shows it as the preview,
// startSpot decodes it (and each new frame while spotting) on the main thread and reports the first text
// found to the delegate's onScanQRCodeSuccess, once per startSpot. The torch is kept as a state
// (isFlashlightOn) and only lights while the camera runs.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final ImageView preview;
    private final View scanBox;
    private Delegate delegate;
    private boolean previewing;
    private boolean spotting;
    private boolean flashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBox = new ScanBoxView(context);
        scanBox.setVisibility(GONE);
        addView(scanBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The frame the camera sees now, or null. */
    protected abstract Bitmap currentFrame();

    /** Text found in the frame, or null. */
    protected abstract String processData(Bitmap frame);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        previewing = true;
        preview.setImageBitmap(currentFrame());
    }

    public void stopCamera() {
        stopSpot();
        previewing = false;
        flashlightOn = false;
        preview.setImageDrawable(null);
    }

    public void showScanRect() {
        scanBox.setVisibility(VISIBLE);
    }

    public void startSpot() {
        if (!previewing) {
            startCamera();
        }
        spotting = true;
        new Handler(Looper.getMainLooper()).post(this::decodeFrame);
    }

    public void stopSpot() {
        spotting = false;
    }

    public void openFlashlight() {
        flashlightOn = previewing;
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public boolean isFlashlightOn() {
        return flashlightOn;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** Called on the main thread when the camera sees a new frame. */
    protected void onCameraFrame() {
        if (previewing) {
            preview.setImageBitmap(currentFrame());
            if (spotting) {
                decodeFrame();
            }
        }
    }

    private void decodeFrame() {
        Bitmap frame = currentFrame();
        if (!spotting || !previewing || frame == null) {
            return;
        }
        String result = processData(frame);
        if (!TextUtils.isEmpty(result)) {
            spotting = false;
            if (delegate != null) {
                delegate.onScanQRCodeSuccess(result);
            }
        }
    }

    private static class ScanBoxView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ScanBoxView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float density = getResources().getDisplayMetrics().density;
            float side = Math.min(getWidth(), getHeight()) * 0.65f;
            float left = (getWidth() - side) / 2f;
            float top = (getHeight() - side) / 2f;
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(density);
            canvas.drawRect(left, top, left + side, top + side, paint);
            paint.setColor(0xFF00C853);
            paint.setStrokeWidth(3 * density);
            float corner = side / 8f;
            float[][] corners = {{left, top, 1, 1}, {left + side, top, -1, 1}, {left, top + side, 1, -1}, {left + side, top + side, -1, -1}};
            for (float[] c : corners) {
                canvas.drawLine(c[0], c[1], c[0] + c[2] * corner, c[1], paint);
                canvas.drawLine(c[0], c[1], c[0], c[1] + c[3] * corner, paint);
            }
        }
    }
}
