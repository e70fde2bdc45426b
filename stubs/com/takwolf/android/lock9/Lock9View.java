// Stand-in for Lock9View 0.1.x (com.takwolf.android.lock9.Lock9View): a 3x3 grid of nodes numbered
// 1-9 row by row. A touch path connects each node it passes over (once each; onNodeConnected after each),
// and lifting the finger reports the whole gesture (onGestureFinished) and clears it.
// performGesture(int...) feeds a gesture the same way without touch events.
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The nine nodes sit in a centered square grid whose cell is a third of the smaller inner side,
 * and a touch hits a node within 0.35 cell of its center. For example, in a 300x300 view with no
 * padding the cell is 100, node 5 sits at (150,150) and hits within 35 px.
 */
public class Lock9View extends View {

    public interface GestureCallback {
        void onNodeConnected(@NonNull int[] numbers);

        void onGestureFinished(@NonNull int[] numbers);
    }

    private static final int NODE_COLOR = 0xFFCCCCCC;
    private static final int ACTIVE_COLOR = 0xFF2196F3;

    private final List<Integer> mNodes = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureCallback mGestureCallback;
    private boolean mTracking;
    private float mTouchX, mTouchY;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet only reaches View, so XML styling such as node images and line color is
     * never read and the colors stay fixed, unlike Lock9View.
     */
    public Lock9View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGestureCallback(GestureCallback callback) {
        mGestureCallback = callback;
    }

    /** Connects the given nodes (1-9) in order and finishes the gesture, as a touch path would. */
    public void performGesture(int... nodes) {
        mNodes.clear();
        for (int node : nodes) connect(node);
        finishGesture();
    }

    private float cell() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int node) {
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - 3 * cell()) / 2;
        return left + cell() * ((node - 1) % 3 + 0.5f);
    }

    private float centerY(int node) {
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - 3 * cell()) / 2;
        return top + cell() * ((node - 1) / 3 + 0.5f);
    }

    private int nodeAt(float x, float y) {
        for (int node = 1; node <= 9; node++) {
            if (Math.hypot(x - centerX(node), y - centerY(node)) <= cell() * 0.35f) return node;
        }
        return 0;
    }

    private int[] numbers() {
        int[] numbers = new int[mNodes.size()];
        for (int i = 0; i < numbers.length; i++) numbers[i] = mNodes.get(i);
        return numbers;
    }

    private void connect(int node) {
        if (node < 1 || node > 9 || mNodes.contains(node)) return;
        mNodes.add(node);
        invalidate();
        if (mGestureCallback != null) mGestureCallback.onNodeConnected(numbers());
    }

    private void finishGesture() {
        int[] numbers = numbers();
        mNodes.clear();
        invalidate();
        if (numbers.length > 0 && mGestureCallback != null) mGestureCallback.onGestureFinished(numbers);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mNodes.clear();
                mTracking = true;
                connect(nodeAt(mTouchX, mTouchY));
                break;
            case MotionEvent.ACTION_MOVE:
                connect(nodeAt(mTouchX, mTouchY));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                mTracking = false;
                finishGesture();
                break;
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                mNodes.clear();
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell();
        mPaint.setStrokeWidth(cell * 0.04f);
        mPaint.setColor(ACTIVE_COLOR);
        for (int i = 1; i < mNodes.size(); i++) {
            int a = mNodes.get(i - 1), b = mNodes.get(i);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), mPaint);
        }
        if (mTracking && !mNodes.isEmpty()) {
            int last = mNodes.get(mNodes.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mPaint);
        }
        for (int node = 1; node <= 9; node++) {
            boolean active = mNodes.contains(node);
            mPaint.setStyle(active ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(active ? ACTIVE_COLOR : NODE_COLOR);
            canvas.drawCircle(centerX(node), centerY(node), cell * 0.3f, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
    }
}
