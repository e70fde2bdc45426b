/*
 * An ImageView that dims the image given in XML to about half opacity while pressed and restores
 * full opacity on release or cancel. It then passes every event on to the default handling.
 */
package com.belsatro.shareme.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class MyImageView extends ImageView{

    /**
     * Captured after the superclass constructor applies XML attributes, so it holds the XML source
     * image, or null if there is none.
     */
    Drawable originalDrawable = getDrawable();

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onTouchEvent(MotionEvent event) {
        if (originalDrawable == null){
            // Without an XML drawable, touches go straight to the superclass.
            return super.onTouchEvent(event);
        }

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // mutate() keeps the alpha change from affecting other users of the same drawable
                // resource; 125 out of 255 is about half opacity.
                originalDrawable.mutate().setAlpha(125);
                break;

            case MotionEvent.ACTION_UP:
                originalDrawable.mutate().setAlpha(255);
                break;

            case MotionEvent.ACTION_CANCEL:
                originalDrawable.mutate().setAlpha(255);
                break;
        }

        // Runs for every event when a drawable was captured, so an image set later in code is
        // replaced by the XML one on the next touch.
        setImageDrawable(originalDrawable);
        return super.onTouchEvent(event);
    }
}
