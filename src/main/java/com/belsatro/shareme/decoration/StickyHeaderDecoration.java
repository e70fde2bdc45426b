package com.belsatro.shareme.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Group headers over a grid (spanCount columns) whose items are grouped by getGroupName: each
 * group starts a new row, its first row is pushed down by a header view from the
 * HeaderViewProvider, and the header of the topmost group sticks to the top until the next group
 * pushes it away. Tapping a header reports the adapter position of the group's first item.
 */
public abstract class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface OnHeaderClickListener {
        void onHeaderClick(int position);
    }

    public interface HeaderViewProvider {
        View getHeaderView(int position);
    }

    private final int itemCount;
    private final int spanCount;
    private OnHeaderClickListener headerClickListener;
    private HeaderViewProvider headerViewProvider;
    /**
     * Header views by group start position, measured for the current list width.
     */
    private final SparseArray<View> headers = new SparseArray<>();
    /**
     * Where each header was drawn last, by group start position (for taps).
     */
    private final SparseArray<Rect> drawnHeaders = new SparseArray<>();
    private RecyclerView attachedTo;
    private float downX;
    private float downY;

    public StickyHeaderDecoration(int itemCount, int spanCount) {
        this.itemCount = itemCount;
        this.spanCount = spanCount;
    }

    public abstract String getGroupName(int position);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    public void setHeaderViewProvider(HeaderViewProvider provider) {
        this.headerViewProvider = provider;
        headers.clear();
    }

    private int groupStart(int position) {
        String name = getGroupName(position);
        while (position > 0 && name != null && name.equals(getGroupName(position - 1))) {
            position--;
        }
        return position;
    }

    private View header(RecyclerView parent, int start) {
        View view = headers.get(start);
        // Before the list is laid out its width is unknown; the header is then measured unbounded.
        int width = Math.max(parent.getWidth(), parent.getMeasuredWidth()) - parent.getPaddingLeft() - parent.getPaddingRight();
        if (view == null || (width > 0 && view.getMeasuredWidth() != width)) {
            if (view == null) {
                view = headerViewProvider.getHeaderView(start);
                headers.put(start, view);
            }
            view.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                            : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return view;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        attach(parent);
        int position = parent.getChildAdapterPosition(view);
        if (headerViewProvider == null || position < 0 || position >= itemCount) {
            return;
        }
        int start = groupStart(position);
        // Every cell of the group's first row makes room, so the row stays aligned.
        if (position - start < spanCount) {
            outRect.top = header(parent, start).getMeasuredHeight();
        }
        // A group's last cell fills its row (see attach); the inset keeps it one column wide.
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            int spanSize = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanSize();
            int width = Math.max(parent.getWidth(), parent.getMeasuredWidth()) - parent.getPaddingLeft() - parent.getPaddingRight();
            if (spanSize > 1 && width > 0) {
                outRect.right = (spanSize - 1) * width / spanCount;
            }
        }
    }

    private boolean isGroupEnd(int position) {
        String name = getGroupName(position);
        return position + 1 >= itemCount || name == null || !name.equals(getGroupName(position + 1));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawnHeaders.clear();
        if (headerViewProvider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int childCount = parent.getChildCount();
        String lastGroup = null;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= itemCount) {
                continue;
            }
            String group = getGroupName(position);
            if (group == null || group.equals(lastGroup)) {
                continue;
            }
            boolean topmost = lastGroup == null;
            lastGroup = group;
            int start = groupStart(position);
            View header = header(parent, start);
            int height = header.getMeasuredHeight();
            int top = child.getTop() - height;
            if (topmost) {
                // Sticks to the top, and is pushed up by the bottom of its own group's last row.
                int groupBottom = child.getBottom();
                for (int j = i + 1; j < childCount; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition < 0 || nextPosition >= itemCount || !group.equals(getGroupName(nextPosition))) {
                        break;
                    }
                    groupBottom = Math.max(groupBottom, next.getBottom());
                }
                top = Math.min(Math.max(parent.getPaddingTop(), top), groupBottom - height);
            }
            c.save();
            c.translate(left, top);
            header.draw(c);
            c.restore();
            drawnHeaders.put(start, new Rect(left, top, left + header.getMeasuredWidth(), top + height));
        }
    }

    /**
     * A decoration gets no touches of its own: taps are watched on the list. A grid without its own
     * span sizes gets one that lets the last cell of each group fill its row, so every group
     * starts on a new row.
     */
    private void attach(RecyclerView parent) {
        if (attachedTo == parent) {
            return;
        }
        attachedTo = parent;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            if (manager.getSpanSizeLookup() instanceof GridLayoutManager.DefaultSpanSizeLookup) {
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position >= itemCount) {
                            return manager.getSpanCount();
                        }
                        return isGroupEnd(position) ? spanCount - (position - groupStart(position)) % spanCount : 1;
                    }
                });
                // The pass under way started with the old span sizes.
                parent.post(parent::requestLayout);
            }
        }
        final int touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = e.getX();
                    downY = e.getY();
                } else if (e.getAction() == MotionEvent.ACTION_UP && headerClickListener != null
                        && Math.abs(e.getX() - downX) < touchSlop && Math.abs(e.getY() - downY) < touchSlop) {
                    // Later headers are drawn over earlier ones, so they are checked first.
                    for (int i = drawnHeaders.size() - 1; i >= 0; i--) {
                        if (drawnHeaders.valueAt(i).contains((int) e.getX(), (int) e.getY())) {
                            headerClickListener.onHeaderClick(drawnHeaders.keyAt(i));
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }
}
