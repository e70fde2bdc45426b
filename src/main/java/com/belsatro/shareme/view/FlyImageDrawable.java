/*
 * Draws a bitmap stretched to the drawable's bounds and clipped to a circle, by painting one
 * circle with a clamped bitmap shader. Each draw rebuilds the shader's local matrix from the
 * current bounds, so the image follows any setBounds without a new drawable. Alpha and color
 * filter go to the one shared paint and trigger a redraw.
 */
package com.belsatro.shareme.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * The goods snapshot that flies to the cart: the bitmap scaled to the bounds, clipped to a circle.
 */
public class FlyImageDrawable extends Drawable {

    private final Bitmap bitmap;
    private final BitmapShader shader;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public FlyImageDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Empty bounds or a zero-sized bitmap would make the scale below divide by zero or draw
        // nothing, so the draw is skipped.
        if (bounds.isEmpty() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        // Maps bitmap pixels onto the bounds without keeping the aspect ratio: a 200x100 bitmap in
        // 100x100 bounds at (50,50) scales by 0.5 and 1, then shifts by (50,50).
        matrix.setScale(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        matrix.postTranslate(bounds.left, bounds.top);
        shader.setLocalMatrix(matrix);
        // The radius is half the smaller side, so in 100x60 bounds a centered circle of radius 30
        // is painted and the rest stays clear.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Pixels outside the circle are never painted, so the drawable is never opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
