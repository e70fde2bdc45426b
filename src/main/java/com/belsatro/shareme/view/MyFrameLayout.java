/*
 * An autolayout frame layout that dims its XML background to about half opacity on press and
 * restores it on release or cancel. Unlike the other pressable layouts, it has no switch to turn
 * the effect off.
 */
package com.belsatro.shareme.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zhy.autolayout.AutoFrameLayout;

public class MyFrameLayout extends AutoFrameLayout {

    /**
     * Captured after the superclass constructor applies XML attributes. Each press sets this
     * drawable back as the background, replacing any background set later.
     */
    Drawable originalBackground = getBackground();

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onTouchEvent(MotionEvent event) {
        // Without a background, touches go straight to the default handling.
        if (originalBackground == null) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // mutate() keeps the alpha change from affecting other users of the same drawable
                // resource.
                originalBackground.mutate().setAlpha(125);
                setBackground(originalBackground);
                break;

            case MotionEvent.ACTION_UP:
                originalBackground.mutate().setAlpha(255);
                setBackground(originalBackground);
                break;

            case MotionEvent.ACTION_CANCEL:
                originalBackground.mutate().setAlpha(255);
                setBackground(originalBackground);
                break;//以上两个事件 属于正常状态
        }
        return super.onTouchEvent(event);
    }
}
