/*
 * A TextView that lowers the alpha of its text color while pressed and restores the color captured
 * at construction on release or cancel.
 */
package com.belsatro.shareme.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MyTextView extends TextView{

    int drawable = getDrawingCacheBackgroundColor();
    /**
     * Captured after the superclass constructor, so it holds the text color from XML; a color set
     * later with setTextColor is undone on the next release.
     */
    int color = getCurrentTextColor();

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This is integer addition, not a mask. For example, opaque 0xFF333333 +
                // 0x7F000000 wraps to 0x7E333333, an alpha of 126 out of 255.
                setTextColor(color + 0x7f000000); //透明度设为50%
                break;

            case MotionEvent.ACTION_UP:
                setTextColor(color);
                break;

            case MotionEvent.ACTION_CANCEL:
                setTextColor(color);
                break;//以上两个事件 属于正常状态
        }
        return super.onTouchEvent(event);
    }
}
