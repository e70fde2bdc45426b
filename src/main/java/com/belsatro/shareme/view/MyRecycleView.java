/*
 * A RecyclerView that remembers the vertical position of the latest touch-down, so other code can
 * read where in the list the user pressed.
 */
package com.belsatro.shareme.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 扩展RecyclerView   获取点击位置坐标
 */
public class MyRecycleView extends RecyclerView {

    private int touchY;
    public MyRecycleView(Context context) {
        super(context);
    }

    public MyRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Down events pass through onInterceptTouchEvent before the children see them, so the Y is
        // recorded even when an item consumes the touch. The value is in this view's coordinates,
        // truncated to int.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touchY = (int) e.getY();
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Returns 0 before any touch.
     */
    public int getTouchPointY(){
        return touchY;
    }
}
