/*
 * Supplies a caller-set bitmap as the watermark image that the base class scales, places and
 * draws.
 */
package com.umeng.watermark;

import android.graphics.Bitmap;

public class BitmapWatermark extends Watermark {

    private Bitmap markBitmap;

    public void setMarkBitmap(Bitmap bitmap){
        this.markBitmap = bitmap;
    }

    @Override
    Bitmap getMarkBitmap() {
        return markBitmap;
    }

}
