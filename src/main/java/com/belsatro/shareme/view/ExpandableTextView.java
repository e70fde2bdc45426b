/*
 * A vertical LinearLayout that shows text clipped to a set number of lines, with a toggle TextView
 * that animates the text between its clipped height and its full height. setText flags a
 * remeasure; the next onMeasure lays the text out unclipped, decides whether a toggle is needed,
 * and records the full text height and the collapsed height. onClick then animates between those
 * heights, changing the layout height and the text's max height on each frame. For list reuse,
 * bindText restores each position's state from a SparseBooleanArray that onClick updates.
 * contentView and expandCollapseView exist only after inflation from XML.
 */
package com.belsatro.shareme.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.shareme.R;
import com.belsatro.shareme.utils.DensityUtils;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int DEFAULT_MAX_LINES = 5;
    private static final int DEFAULT_ANIM_DURATION = 200;

    /**
     * Set by setText; onMeasure runs its two-pass measurement only while this is true, then clears
     * it.
     */
    private boolean needsRemeasure; //是否重新测量
    /**
     * True from the start of a toggle animation until it ends; while true, onInterceptTouchEvent
     * takes touches away from the children.
     */
    private boolean animating;
    private ValueAnimator runningAnimator;
    /**
     * Read after layout in the collapsed state, so each animation frame can turn the whole-view
     * height into the text's max height.
     */
    private int heightOffset; //控件与正文TextView的高度差
    /**
     * Height of all text lines plus the text view's compound top and bottom padding, from
     * calculateFullHeight.
     */
    private int fullTextHeight; //全文高度
    /**
     * This view's measured height while collapsed; the collapse animation ends at this value.
     */
    private int expandedHeight; //收起后的高度
    /**
     * true means collapsed; this is also the value stored per position in expandStates.
     */
    private boolean collapsed = true; //是否折叠

    private Drawable expandIcon;
    private Drawable collapseIcon;
    private String expandText;
    private String collapseText;

    private int maxLines;
    private int animDuration;

    private int contentTextColor;
    private float contentTextSize;
    private int collapseExpandTextColor;
    private float expandCollapseTextSize;
    private int expandCollapseGravity;
    /**
     * Key into expandStates, set by bindText.
     */
    private int mPosition;//绑定的position

    /**
     * Per-position collapsed flags; positions never stored read as collapsed.
     */
    private SparseBooleanArray expandStates;

    protected TextView contentView;
    protected TextView expandCollapseView;
    private OnExpandStateChangeListener stateListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        // The height math assumes the text sits above the toggle; initAttributes itself calls this
        // with VERTICAL.
        if (HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * 初始化自定义属性
     *
     * @param attrs
     */
    private void initAttributes(AttributeSet attrs) {
        expandStates = new SparseBooleanArray();

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Styleable values are read by index, and a missing attribute falls back to the given
        // default, such as 5 lines or 200 ms.
        maxLines = ta.getInt(8, DEFAULT_MAX_LINES);
        animDuration = ta.getInt(0, DEFAULT_ANIM_DURATION);
        expandIcon = ta.getDrawable(7);
        collapseIcon = ta.getDrawable(1);
        expandText = ta.getString(9);//可设置为展开
        collapseText = ta.getString(10);

        if (expandIcon == null) {
            expandIcon = ContextCompat.getDrawable(getContext(), R.mipmap.icon_arrow_down);
        }

        if (collapseIcon == null) {
            collapseIcon = ContextCompat.getDrawable(getContext(), R.mipmap.icon_arrow_up);
        }

        // With empty expand text the toggle shows only its icon, because the "展开"/"收起" labels are
        // set only when expandText is non-empty.
        if (TextUtils.isEmpty(expandText)) {
            expandText = "";
        }

        if (TextUtils.isEmpty(collapseText)) {
            collapseText = "";
        }

        contentTextColor = ta.getColor(5,
                ContextCompat.getColor(getContext(),R.color.gray));
        contentTextSize = ta.getDimension(6,
                DensityUtils.sp2px(getContext(),14));
        collapseExpandTextColor = ta.getColor(3,
                ContextCompat.getColor(getContext(),R.color.red));
        expandCollapseTextSize = ta.getDimension(4,
                DensityUtils.sp2px(getContext(),14));
        expandCollapseGravity = ta.getInt(2,
                Gravity.CENTER);

        // The TypedArray is recycled only after every value has been read from it.
        ta.recycle();

        //default visibility is gone
        setOrientation(VERTICAL);
        // Hidden until setText receives non-empty text.
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the text and toggle children into this layout; the ids expandable_text and
        // expand_collapse must exist in that layout.
        inflater.inflate(R.layout.item_expand_collapse, this);

        contentView = (TextView) findViewById(R.id.expandable_text);
        // Tapping the text itself also toggles, through the same onClick.
        contentView.setOnClickListener(this);

        expandCollapseView = (TextView) findViewById(R.id.expand_collapse);
        expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                collapsed ? expandIcon : collapseIcon, null);
        if (!TextUtils.isEmpty(expandText)) {
            expandCollapseView.setText(collapsed ? "展开" : "收起");
        }
        expandCollapseView.setOnClickListener(this);

        contentView.setTextColor(contentTextColor);
        // The attribute sizes are already in pixels, so they are set on the Paint directly rather
        // than through setTextSize, which takes sp.
        contentView.getPaint().setTextSize(contentTextSize);

        expandCollapseView.setTextColor(collapseExpandTextColor);
        expandCollapseView.getPaint().setTextSize(expandCollapseTextSize);

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = expandCollapseGravity;
        expandCollapseView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        //展开/收起按钮不可见时不处理
        if (expandCollapseView.getVisibility() != VISIBLE) {
            return;
        }

        // The state is flipped first so that the icon, the label, the saved state and the
        // animation target below all reflect the new state.
        collapsed = !collapsed;

        expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                collapsed ? expandIcon : collapseIcon, null);
        if (!TextUtils.isEmpty(expandText)) {
            expandCollapseView.setText(collapsed ? "展开" : "收起");
        }

        if (expandStates != null) {
            // Saves the new state under the bound position so bindText can restore it after the
            // view is recycled.
            expandStates.put(mPosition, collapsed);
        }

        animating = true;

        ValueAnimator animator;
        if (collapsed) {
            // Collapsing animates from the current height to the collapsed height measured in
            // onMeasure.
            animator = new ValueAnimator().ofInt(getHeight(), expandedHeight);
        } else {
            // Expanding grows the view by the hidden text. For example, a view of 300 px, a text
            // view of 250 px and full text of 600 px give a target of 300 + 600 - 250 = 650.
            animator = new ValueAnimator().ofInt(getHeight(), getHeight() + fullTextHeight - contentView.getHeight());
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();

                // Each frame fixes the layout height and caps the text at that height minus the
                // non-text space, so both grow or shrink together.
                contentView.setMaxHeight(value - heightOffset);
                getLayoutParams().height = value;
                requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener learns the new state, expanded = !collapsed, only once the
                // animation has finished.
                animating = false;
                if (stateListener != null) {
                    stateListener.onExpandStateChanged(contentView,!collapsed);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.setDuration(animDuration);
        // Kept so that bindText can cancel the animation when the view is rebound mid-animation.
        runningAnimator = animator;
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // while animating, do not enable `TextView` to be clickable
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a pending remeasure this is ordinary measurement. A GONE view keeps the flag set
        // until it is measured while visible.
        if (!needsRemeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needsRemeasure = false;
        // The first pass measures with the toggle hidden and no line limit, to learn the true line
        // count.
        expandCollapseView.setVisibility(GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //小于最大行数则不修改
        if (contentView.getLineCount() <= maxLines) {
            return;
        }

        // The layout from the unclipped pass is still current, so this measures every line.
        fullTextHeight = calculateFullHeight(contentView);//获取全文高度

        // An expanded view stays unclipped, so a rebound expanded item shows all its lines along
        // with the toggle.
        if (collapsed) {
            contentView.setMaxLines(maxLines);
        }
        expandCollapseView.setVisibility(VISIBLE);

        // The second pass measures with the text clipped and the toggle visible.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (collapsed) {
            // getHeight values are valid only after layout, so the gap between the whole view and
            // the text is read in a posted runnable.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    heightOffset = getHeight() - contentView.getHeight();
                }
            });

            // The measured height from the second pass becomes the target of the collapse
            // animation.
            expandedHeight = getMeasuredHeight();
        }
    }

    /**
     * 获得textview 全文高度
     *
     * @param textView
     * @return
     */
    private static int calculateFullHeight(TextView textView) {
        Layout layout = textView.getLayout();
        // getLineTop(lineCount) is the bottom of the last line, so this height ignores max lines.
        // It relies on the layout built by the preceding measure pass.
        int fullTextHeight = layout.getLineTop(textView.getLineCount());
        fullTextHeight += textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return fullTextHeight;
    }

    /**
     * 展开收起状态监听器
     */
    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.stateListener = listener;

    }

    public void setText(CharSequence text) {
        // Forces the two-pass measurement on the next layout, since new text may change the line
        // count.
        needsRemeasure = true;

        contentView.setText(text);

        // Null or empty text hides the whole view.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * 绑定文本及其position，恢复该position的展开状态
     */
    public void bindText(CharSequence text, int position) {
        // Stops a toggle animation left from a previous binding. Update listeners are removed
        // first so that no late frame resizes this view for the new item.
        if (runningAnimator != null) {
            runningAnimator.removeAllUpdateListeners();
            runningAnimator.cancel();
            runningAnimator = null;
        }
        mPosition = position;
        // Positions never toggled default to collapsed.
        collapsed = expandStates.get(position, true);
        clearAnimation();

        expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                collapsed ? expandIcon : collapseIcon, null);
        if (!TextUtils.isEmpty(expandText)) {
            expandCollapseView.setText(collapsed ? "展开" : "收起");
        }

        setText(text);
        // The animation leaves a fixed pixel height in the layout params; resetting to
        // WRAP_CONTENT lets onMeasure size the new text.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public CharSequence getText() {
        // Returns an empty string before inflation, when no content view exists yet.
        if (contentView == null) {
            return "";
        }

        return contentView.getText();
    }
}
