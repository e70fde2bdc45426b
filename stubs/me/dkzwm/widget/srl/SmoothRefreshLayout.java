// Stand-in for SmoothRefreshLayout 1.x (me.dkzwm.widget.srl): a ViewGroup that lays its children out
// full size (the first non-header child is the content) and refreshes on a pull down from the top of
// the content. autoRefresh() enters the refreshing state and calls onRefreshBegin(true) synchronously,
// on the calling thread; it is ignored while a refresh runs. There is no footer / load-more and no
// over-scroll animation: those setters only record their value.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Tracks a vertical drag that begins while the content cannot scroll up. Once past the touch slop,
 * half the further finger travel becomes the pull, capped at twice the 64 dp trigger distance, and
 * shifts the content and header down. An ACTION_UP with a pull of at least the trigger distance
 * starts a refresh; either way the content slides back over 200 ms. While refreshing, the header
 * stays at the top over the content until refreshComplete. At density 2, a 300 px drag beyond the
 * slop point gives a 150 px pull, past the 128 px trigger.
 */
public class SmoothRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefreshBegin(boolean isRefresh);

        void onRefreshComplete(boolean isSuccessful);
    }

    private OnRefreshListener mRefreshListener;
    private boolean mRefreshing;
    private boolean mEnableOverScroll = true;
    private boolean mDisableLoadMore = true;
    private boolean mDisablePerformRefresh;
    private boolean mDisablePerformLoadMore;
    private boolean mEnableHideHeaderView;
    private boolean mEnableHideFooterView;
    private int mMaxOverScrollDuration = 500;
    private View mHeaderView;
    private final int mTouchSlop;
    private final float mTriggerDistance;
    private float mDownY;
    private float mPull;
    private boolean mDragging;

    public SmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void autoRefresh() {
        autoRefresh(true);
    }

    /** atOnce has no meaning here: the refresh always starts at once. */
    public void autoRefresh(boolean atOnce) {
        startRefresh();
    }

    public void refreshComplete() {
        if (!mRefreshing) return;
        mRefreshing = false;
        updateHeader();
        if (mRefreshListener != null) mRefreshListener.onRefreshComplete(true);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setEnableOverScroll(boolean enable) {
        mEnableOverScroll = enable;
    }

    public void setDisableLoadMore(boolean disable) {
        mDisableLoadMore = disable;
    }

    /** When set, a pull only moves the content and starts no refresh (autoRefresh still does). */
    public void setDisablePerformRefresh(boolean disable) {
        mDisablePerformRefresh = disable;
    }

    public void setDisablePerformLoadMore(boolean disable) {
        mDisablePerformLoadMore = disable;
    }

    public void setEnableHideHeaderView(boolean enable) {
        mEnableHideHeaderView = enable;
        updateHeader();
    }

    public void setEnableHideFooterView(boolean enable) {
        mEnableHideFooterView = enable;
    }

    public void setMaxOverScrollDuration(int duration) {
        mMaxOverScrollDuration = duration;
    }

    /** Adds the refresh indicator, laid out at the top centre over the content. */
    void setRefreshHeader(View header) {
        if (mHeaderView != null) removeView(mHeaderView);
        mHeaderView = header;
        addView(header, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        updateHeader();
    }

    private void startRefresh() {
        if (mRefreshing) return;
        mRefreshing = true;
        updateHeader();
        if (mRefreshListener != null) mRefreshListener.onRefreshBegin(true);
    }

    private void updateHeader() {
        if (mHeaderView == null) return;
        boolean show = !mEnableHideHeaderView && (mRefreshing || mPull > 0);
        mHeaderView.setVisibility(show ? VISIBLE : GONE);
        mHeaderView.setTranslationY(mRefreshing ? 0 : mPull - mHeaderView.getHeight());
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) return getChildAt(i);
        }
        return null;
    }

    private boolean canPull() {
        View content = getContentView();
        return isEnabled() && !mRefreshing && content != null && !content.canScrollVertically(-1);
    }

    private void setPull(float pull) {
        mPull = Math.min(pull, mTriggerDistance * 2);
        View content = getContentView();
        if (content != null) content.setTranslationY(mPull);
        updateHeader();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getY() - mDownY > mTouchSlop && canPull()) {
                    mDragging = true;
                    mDownY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getY() - mDownY > mTouchSlop && canPull()) {
                    mDragging = true;
                    mDownY = ev.getY();
                }
                if (mDragging) setPull(Math.max(0, (ev.getY() - mDownY) / 2));
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && mPull >= mTriggerDistance && !mDisablePerformRefresh;
                    View content = getContentView();
                    if (content != null) content.animate().translationY(0).setDuration(200).start();
                    mPull = 0;
                    if (trigger) startRefresh(); else updateHeader();
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = 0, maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxW = Math.max(maxW, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxH = Math.max(maxH, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        setMeasuredDimension(resolveSize(maxW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = child == mHeaderView ? (r - l - child.getMeasuredWidth()) / 2
                    : getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
