// Stand-in for android-gif-drawable (pl.droidsonroids.gif.GifDrawable): the real drawable decodes and
// animates GIFs in native code; this one decodes the first frame with BitmapFactory and draws it still.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.IOException;

/**
 * Holds one decoded still bitmap and draws it stretched into its bounds through a filtering Paint
 * that carries the alpha and colour filter. After recycle it draws nothing.
 */
public class GifDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean mRecycled;

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        mBitmap = BitmapFactory.decodeResource(res, id);
        if (mBitmap == null) throw new IOException("Cannot decode image resource 0x" + Integer.toHexString(id));
    }

    public void recycle() {
        mRecycled = true;
        mBitmap.recycle();
        invalidateSelf();
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mRecycled) canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
