/*
 * Draws alphabet group headers over a list of SortItem rows. getItemOffsets reserves titleHeight
 * pixels above each row that starts a group, onDraw paints the header into that gap, and
 * onDrawOver paints a pinned header for the first visible row at the top of the list. A row starts
 * a group when it is at position 0 or its sort letter differs from the row before it. mData is
 * indexed by layout position, so it must match the adapter's rows in order and size, and the
 * layout manager must be a LinearLayoutManager.
 */
package com.belsatro.shareme.view.sort_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "TitleItemDecoration";
    /**
     * title的高度
     */
    private int titleHeight;
    /**
     * title的背景色
     */
    private static int titleBackgroundColor = Color.parseColor("#FFF2F2F2");
    /**
     * title文字的颜色
     */
    private static int titleTextColor = Color.parseColor("#FF000000");

    /**
     * title文字的大小
     */
    private static int titleTextSize;
    private List<SortItem> mData;
    private Paint paint;
    private Rect textBounds;

    public TitleItemDecoration(Context context, List<SortItem> data) {
        this.mData = data;
        paint = new Paint();
        textBounds = new Rect();
        // 30 dp is converted to pixels for this screen, e.g. 60 px at a density of 2; the text
        // size is 16 sp, converted the same way.
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        paint.setTextSize(titleTextSize);
        paint.setAntiAlias(true);//是否启动抗锯齿
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();//item的左padding
        int right = parent.getWidth() - parent.getPaddingRight();//右padding
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = layoutParams.getViewLayoutPosition();
            // Views that are not laid out report -1 and get no header.
            if (position > -1) {//为-1意味着不在显示当中
                //根据位置绘制type
                if (position == 0 || (mData.get(position).getSortLetter() != null &&
                        !mData.get(position).getSortLetter().equals(mData.get(position - 1).getSortLetter()))) {
                    drawTitle(c, left, right, child, layoutParams, position);
                }
            }
        }
    }


    /**
     * 画头部的title
     */
    private void drawTitle(Canvas c, int left, int right, View child, RecyclerView.LayoutParams layoutParams, int position) {
        paint.setColor(titleBackgroundColor);
        // The rectangle covers exactly the gap made by getItemOffsets, from titleHeight above the
        // child's top margin down to the margin.
        c.drawRect(left, child.getTop() - layoutParams.topMargin - titleHeight, right, child.getTop() - layoutParams.topMargin, paint);
        paint.setColor(titleTextColor);
        paint.getTextBounds(mData.get(position).getSortLetter(), 0, mData.get(position).getSortLetter().length(), textBounds);
        // The baseline sits titleHeight/2 - textHeight/2 above the gap's bottom, which centres the
        // text: with a 60 px header and 20 px text it sits 20 px up, so the glyphs span 20 to 40
        // px of the header. The x position is the child's own left padding.
        c.drawText(mData.get(position).getSortLetter(), child.getPaddingLeft(), child.getTop() - layoutParams.topMargin -
                (titleHeight / 2 - textBounds.height() / 2), paint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position == -1) {
            return;
        }
        String sortLetter = mData.get(position).getSortLetter();
        View child = parent.findViewHolderForLayoutPosition(position).itemView;
        boolean flag = false;

        // When the first visible row is the last of its group and its bottom has moved above
        // titleHeight, the canvas is shifted up by the difference. For example, a bottom at 45
        // with titleHeight 60 lifts the header 15 px as the next group's header arrives.
        if (position + 1 < mData.size()) {
            if (sortLetter != null && !sortLetter.equals(mData.get(position + 1).getSortLetter())
                    && child.getHeight() + child.getTop() < titleHeight) {
                c.save();//保存画布当前的状态信息
                flag = true;
                c.translate(0, child.getHeight() + child.getTop() - titleHeight);
            }
        }

        // onDrawOver runs after the rows are drawn, so this header covers them at the top of the
        // padded area.
        paint.setColor(titleBackgroundColor);
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent
                .getPaddingTop() + titleHeight, paint);
        paint.setColor(titleTextColor);
        paint.getTextBounds(sortLetter, 0, sortLetter.length(), textBounds);
        c.drawText(sortLetter, child.getPaddingLeft(), parent.getPaddingTop() + titleHeight - (titleHeight / 2 - textBounds.height() / 2), paint);
        // restore runs only when save ran, which keeps the two calls paired.
        if (flag) {
            c.restore();//恢复画布到之前保存的状态
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (position > -1) {
            if (position == 0) {
                outRect.set(0, titleHeight, 0, 0);
            } else {
                // For rows after the first, a null sort letter gets no gap, just as onDraw draws
                // no header for it.
                if (mData.get(position).getSortLetter() == null) {
                    outRect.set(0, 0, 0, 0);
                    return;
                }
                if (mData.get(position).getSortLetter().equals(mData.get(position - 1).getSortLetter())) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, titleHeight, 0, 0);
                }
            }
        }
    }

    /**
     * Only stores the value. Later offsets and drawing use the new height, but nothing here asks
     * the list to lay out again.
     */
    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

}
