/*
 * Draws a watermark image onto a copy of a source bitmap, sizing it as a fraction of the source's
 * shorter side and placing it either by Android gravity plus dp margins or next to an anchor
 * rectangle. Setters store scale, rotation, alpha, margins, gravity and anchors, dropping
 * out-of-range values. addWatermark reads them in one pass to build a Matrix of scale, optional
 * rotation and translation. Subclasses supply the image by overriding getMarkBitmap and can react
 * to a finished draw through afterDraw. setContext must be called before drawing, since every
 * position calculation calls dpToPx, which reads the context's display density.
 */
package com.umeng.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;

class Watermark {

    private static final String TAG = "c";

    static final int VERTICAL_BELOW = 1;

    static final int VERTICAL_ABOVE = 2;

    static final int HORIZONTAL_RIGHT = 3;

    static final int HORIZONTAL_LEFT = 4;

    private Context mContext;

    /**
     * Fraction of the source's shorter side that the mark's longer side is scaled to; stays 0.3
     * unless setScale changes it.
     */
    private float scale = 0.3f;

    private Rect anchorRect;

    /**
     * -1 means no vertical anchor; any other value makes addWatermark use getAnchoredY, where only
     * VERTICAL_BELOW and VERTICAL_ABOVE are placed relative to anchorRect.
     */
    private int verticalAnchor = -1;

    /**
     * -1 means no horizontal anchor; any other value routes X through getAnchoredX, where only
     * HORIZONTAL_LEFT and HORIZONTAL_RIGHT use anchorRect.
     */
    private int horizontalAnchor = -1;

    private int gravity;

    private int marginLeft;

    private int marginTop;

    private int marginRight;

    private int marginBottom;

    private boolean argbOutput;

    private boolean onTop;

    /**
     * -1 means draw without a Paint; otherwise it holds a value in [0, 1] from setAlpha.
     */
    private float mAlpha = -1f;

    /**
     * -1 means no rotation; setRotation stores degrees in [0, 360].
     */
    private int rotation = -1;

    /**
     * Reused by computeBounds, so each call overwrites the Rect returned by the previous one.
     */
    private Rect resultBounds;

    public Watermark() {
        anchorRect = new Rect();
        gravity = Gravity.TOP | Gravity.LEFT;
        argbOutput = false;
        onTop = false;
        resultBounds = new Rect();
    }

    public void setMargins(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    public void setContext(Context context){
        this.mContext = context;
    }

    public void setGravity(int gravity) {
        // Non-positive values are ignored, keeping the current gravity, which starts as TOP |
        // LEFT.
        if (gravity <= 0) return;
        if (this.gravity != gravity) this.gravity = gravity;
    }

    /**
     * @param scaleRatio 占原图宽或高的比例（取高宽中小的一边），范围[0.0，1.0]
     */
    public void setScale(float scaleRatio) {
        // Values outside [0, 1] are dropped silently, leaving the previous scale in place.
        if (scaleRatio < 0) return;
        if (scaleRatio > 1.0f) return;
        this.scale = scaleRatio;
    }

    /**
     * @param rotation 旋转角度[0, 360]
     */
    public void setRotation(int rotation) {
        if (rotation < 0 || rotation > 360) return;
        this.rotation = rotation;
    }

    public void bringToFront() {
        onTop = true;
    }

    public void setAlpha(float alpha) {
        if (alpha < 0) return;
        if (alpha > 1.0f) return;
        this.mAlpha = alpha;
    }

    public void enableArgb() {
        argbOutput = true;
    }

    /**
     * Returns a new bitmap the size of src with the mark drawn over it; on success both src and
     * the mark bitmap are recycled, so callers must not use them afterwards. A null src gives
     * null, a missing or empty mark or an empty src gives src back untouched, and any exception
     * gives null.
     */
    public Bitmap addWatermark(Bitmap src) {
        try {
            if (src != null) {
                Bitmap watermark = getMarkBitmap();
                if (watermark != null) {
                    int originWidth = src.getWidth();
                    int originHeight = src.getHeight();
                    if (originWidth > 0 && originHeight > 0) {
                        int markWidth = getMarkWidth();
                        int markHeight = getMarkHeight();
                        if (markWidth > 0 && markHeight > 0) {
                            Bitmap newBitmap;
                            Canvas cv;
                            // ARGB_8888 keeps an alpha channel and is first cleared to fully
                            // transparent; RGB_565 has no alpha channel, so that result cannot
                            // keep transparency.
                            if (this.argbOutput) {
                                newBitmap = Bitmap.createBitmap(originWidth, originHeight, Bitmap.Config.ARGB_8888);
                                cv = new Canvas(newBitmap);
                                cv.drawColor(0);
                            } else {
                                newBitmap = Bitmap.createBitmap(originWidth, originHeight, Bitmap.Config.RGB_565);
                                cv = new Canvas(newBitmap);
                            }
                            cv.drawBitmap(src, 0, 0, null);
                            Matrix matrix = new Matrix();
                            // Example: a 1000x600 source and a 200x100 mark at scale 0.3 give rate
                            // = 600 * 0.3 / 200 = 0.9, so the mark's longer side becomes 30% of
                            // the source's shorter side.
                            float minLength = Math.min((float) src.getWidth(), (float) src.getHeight());
                            float maxLength = Math.max(markWidth, markHeight);
                            float rate = minLength * scale / maxLength;
                            // Scaling pivots on the mark edge or centre that matches the gravity;
                            // RIGHT pivots at x = markWidth, so the shrunk mark keeps its right
                            // edge where the unscaled one had it.
                            matrix.postScale(rate, rate, getGravityOffsetX(markWidth), getGravityOffsetY(markHeight));
                            if (rotation != -1) {
                                // Applied after scaling, pivoting on the centre of the unscaled
                                // mark with integer halves.
                                matrix.postRotate(rotation, markWidth / 2, markHeight / 2);
                            }
                            // Translation comes last; each axis separately uses its anchor
                            // position if it has one, else its gravity position, both computed
                            // from the unscaled mark size.
                            matrix.postTranslate(hasHorizontalAnchor() ? getAnchoredX(originWidth) : getGravityX(originWidth), hasVerticalAnchor() ? getAnchoredY(originHeight) : getGravityY(originHeight));
                            if (mAlpha != -1) {
                                Paint paint = new Paint();
                                // The cast truncates, so alpha 0.5 becomes (int) 127.5 = 127.
                                paint.setAlpha((int) (mAlpha * 255));
                                cv.drawBitmap(watermark, matrix, paint);
                            } else {
                                cv.drawBitmap(watermark, matrix, null);
                            }
                            cv.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                            cv.restore();
                            // Recycling happens only on this success path; the early returns below
                            // hand src back unrecycled.
                            recycleQuietly(src);
                            recycleQuietly(watermark);
                            // Subclass hook, run after drawing and recycling and before the result
                            // is returned.
                            afterDraw();
                            return newBitmap;
                        } else {
                            Log.e(TAG, "mark bitmap is error, markWidth:" + markWidth + ", markHeight:" + markHeight);
                            return src;
                        }
                    } else {
                        Log.e(TAG, "mark bitmap is error, markWidth:" + originWidth + ", markHeight:" + originHeight);
                        return src;
                    }
                } else {
                    Log.e(TAG, "mark bitmap is null");
                    return src;
                }
            } else {
                Log.e(TAG, "scr bitmap is null");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    void afterDraw() {

    }

    /**
     * The base returns null, so a plain Watermark always takes the "mark bitmap is null" path;
     * subclasses override this to supply the image.
     */
    Bitmap getMarkBitmap() {
        return null;
    }

    private float getGravityOffsetY(int markHeight) {
        float offsetY;
        // Scale pivot Y: BOTTOM gives the full mark height, CENTER_VERTICAL half of it by integer
        // division, anything else 0.
        switch (Gravity.VERTICAL_GRAVITY_MASK & gravity) {
            case Gravity.BOTTOM:
                offsetY = markHeight;
                break;
            case Gravity.CENTER_VERTICAL:
                offsetY = markHeight / 2;
                break;
            default:
                offsetY = 0;
                break;
        }
        return offsetY;
    }

    private float getGravityOffsetX(int markWidth) {
        float offsetX;
        // Scale pivot X, chosen the same way from the horizontal gravity bits.
        switch (Gravity.HORIZONTAL_GRAVITY_MASK & gravity) {
            case Gravity.RIGHT:
                offsetX = markWidth;
                break;
            case Gravity.CENTER_HORIZONTAL:
                offsetX = markWidth / 2;
                break;
            default:
                offsetX = 0;
                break;
        }
        return offsetX;
    }

    private void recycleQuietly(Bitmap pBitmap) {
        try {
            // Skips null and already recycled bitmaps; any exception is only printed, so it cannot
            // abort addWatermark's success path.
            if (pBitmap != null && !pBitmap.isRecycled()) {
                pBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private float getAnchoredY(int originHeight) {
        float anchoredY;
        final float anchorTop = anchorRect.top;
        final float anchorBottom = anchorRect.bottom;
        // ABOVE puts the mark's bottom at the anchor's top minus marginBottom in px, e.g. top 300,
        // mark height 100, 10dp at density 2 gives 300 - 100 - 20 = 180; BELOW puts its top at the
        // anchor's bottom plus marginTop; other values fall back to gravity.
        switch (verticalAnchor) {
            case Watermark.VERTICAL_ABOVE:
                final int marginBottom = -dpToPx(this.marginBottom);
                anchoredY = anchorTop - getMarkHeight() + marginBottom;
                break;
            case Watermark.VERTICAL_BELOW:
                anchoredY = anchorBottom + dpToPx(marginTop);
                break;
            default:
                anchoredY = getGravityY(originHeight);
        }
        return anchoredY;
    }

    /**
     * 锚点处理
     *
     * @return x
     */
    private float getAnchoredX(int originWidth) {
        float anchorX;
        final float anchorLeft = anchorRect.left;
        final float anchorRight = anchorRect.right;
        // LEFT puts the mark's right edge at the anchor's left minus marginRight in px; RIGHT puts
        // its left edge at the anchor's right plus marginLeft; other values fall back to gravity.
        switch (horizontalAnchor) {
            case Watermark.HORIZONTAL_LEFT:
                final int marginRight = -dpToPx(this.marginRight);
                anchorX = anchorLeft - getMarkWidth() + marginRight;
                break;
            case Watermark.HORIZONTAL_RIGHT:
                anchorX = anchorRight + dpToPx(marginLeft);
                break;
            default:
                anchorX = getGravityX(originWidth);
        }
        return anchorX;
    }

    private float getGravityY(int originHeight) {
        float gravityY;
        final int marginBottom = -dpToPx(this.marginBottom);
        final int marginTop = dpToPx(this.marginTop);
        // CENTER_VERTICAL shifts the centred position by marginTop if it is nonzero, else by minus
        // marginBottom: height 600, mark 100, marginTop 0, marginBottom 10dp at density 2 gives
        // -20 + 250 = 230.
        switch (Gravity.VERTICAL_GRAVITY_MASK & gravity) {
            case Gravity.BOTTOM:
                gravityY = originHeight - getMarkHeight() + marginBottom;
                break;
            case Gravity.CENTER_VERTICAL:
                gravityY = (marginTop == 0 ? marginBottom : marginTop) + (originHeight - getMarkHeight()) * 1.0f / 2.0f;
                break;
            default:
                gravityY = marginTop;
        }
        return gravityY;
    }

    private float getGravityX(int originWidth) {
        float gravityX;
        final int marginLeft = dpToPx(this.marginLeft);
        final int marginRight = -dpToPx(this.marginRight);
        // Example for RIGHT: width 1000, mark 200, marginRight 10dp at density 2 gives 1000 - 200
        // - 20 = 780; the default (LEFT) uses marginLeft alone.
        switch (Gravity.HORIZONTAL_GRAVITY_MASK & gravity) {
            case Gravity.RIGHT:
                gravityX = originWidth - getMarkWidth() + marginRight;
                break;
            case Gravity.CENTER_HORIZONTAL:
                gravityX = (marginLeft == 0 ? marginRight : marginLeft) + (originWidth - getMarkWidth()) * 1.0f / 2.0f;
                break;
            default:
                gravityX = marginLeft;
        }
        return gravityX;
    }

    private int getMarkWidth() {
        // -1 signals no mark; addWatermark treats any non-positive size as an error and returns
        // src.
        if (getMarkBitmap() == null) {
            return -1;
        }
        return getMarkBitmap().getWidth();
    }

    private int getMarkHeight() {
        if (getMarkBitmap() == null) {
            return -1;
        }
        return getMarkBitmap().getHeight();
    }

    void setAnchorLeft(Rect anchorLeft) {
        // Only the left and right edges come from the argument; top and bottom keep their current
        // values.
        int anchorTop = this.anchorRect.top;
        int anchorBottom = this.anchorRect.bottom;
        this.anchorRect.set(anchorLeft.left, anchorTop, anchorLeft.right, anchorBottom);
    }

    void setAnchorRect(Rect rect) {
        // Stores the caller's Rect itself, not a copy, so later changes to it by the caller, or by
        // setAnchorLeft here, are shared.
        this.anchorRect = rect;
        int left = this.anchorRect.left;
        int right = this.anchorRect.right;
        this.anchorRect.set(left, rect.top, right, rect.bottom);
    }

    Rect computeBounds(int width, int height) {
        int left = 0;
        int right = 0;
        // An anchored axis is left as 0..0; an unanchored axis uses the gravity position and the
        // unscaled mark size.
        if (!hasHorizontalAnchor()) {
            left = (int)getGravityX(width);
            right = left + getMarkWidth();
        }
        int top = 0;
        int bottom = 0;
        if (!hasVerticalAnchor()) {
            top = (int)getGravityY(height);
            bottom = top + getMarkHeight();
        }
        resultBounds.set(left,top,right,bottom);
        return resultBounds;
    }

    void setHorizontalAnchor(int horizontalAnchor) {
        this.horizontalAnchor = horizontalAnchor;
    }

    void setVerticalAnchor(int verticalAnchor) {
        this.verticalAnchor = verticalAnchor;
    }

    void clearAnchors() {
        // -1 is the "no anchor" value tested by hasVerticalAnchor and hasHorizontalAnchor.
        horizontalAnchor = -1;
        verticalAnchor = -1;
    }

    boolean hasVerticalAnchor() {
        return verticalAnchor != -1;
    }

    boolean hasHorizontalAnchor() {
        return horizontalAnchor != -1;
    }

    boolean isOnTop() {
        return onTop;
    }

    int dpToPx(float dp) {
        // Adds 0.5 before truncating to round, e.g. 10dp at density 1.5 gives (int) 15.5 = 15; a
        // null mContext throws NullPointerException here.
        return (int) (dp * mContext.getResources()
                .getDisplayMetrics().density + 0.5f);
    }
}
