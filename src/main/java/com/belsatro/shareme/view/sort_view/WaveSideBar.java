/*
 * A vertical letter index on the right edge; dragging along it reports the letter under the
 * finger, while a filled wave and a small circle showing that letter slide out beside the finger.
 * dispatchTouchEvent maps the touch's Y to an index and drives an animation from 0 to 1 or back,
 * stored in animationProgress. onDraw paints the letters, wave, circle and hint in that order,
 * using touchY and animationProgress. Sizes come from onMeasure, so a layout pass must happen
 * before touches and drawing give sensible results.
 */
package com.belsatro.shareme.view.sort_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belsatro.shareme.R;

import java.util.Arrays;
import java.util.List;

/**
 * 说明：侧边字母索引栏，触摸时显示波浪和提示字母
 */
public class WaveSideBar extends View {
    private static final String TAG = "WaveSideBar";

    /**
     * Angles used in drawWave to place the bulge's curve points.
     */
    private static final double PI_QUARTER = Math.PI / 4;
    private static final double PI_HALF = Math.PI / 2;

    /**
     * Set in onMeasure; height is the full spec size and width the measured width.
     */
    private int height, width;
    private int padding;
    private int itemHeight;
    /**
     * Wave size and hint circle radius, read only when attributes are given; a view built without
     * attributes leaves both at 0.
     */
    private int mRadius;
    private int circleRadius;
    private int mTextColor;
    private int textSize;
    private int hintTextSize;
    private int selectedTextColor;
    private int waveColor;

    /**
     * -1 means nothing is selected, and drawHint then draws nothing.
     */
    private int selectedIndex = -1;             //当前选中的index
    /**
     * Can fall outside the list when the finger is beyond the bar, so each use checks the range
     * first.
     */
    private int currentIndex;                   //当前所在的index

    /**
     * One paint is shared by the background, outline, letters and selected letter, which is why
     * each use starts with reset().
     */
    private Paint letterPaint = new Paint();
    private Paint hintPaint = new Paint();
    private Paint wavePaint = new Paint();
    private Path wavePath = new Path();
    private Path circlePath = new Path();

    private List<String> letters;

    private ValueAnimator animator;
    /**
     * 0 means the wave and circle are tucked against the edge, 1 means fully out.
     */
    private float animationProgress;    //右侧Letter和小提示圆圈的动画过程
    private int touchY;                 //触摸的Y坐标
    private int mOldPosition;           //本次触摸前选中的index
    private float lettersX;             //字母的X坐标
    private float letterY;              //选中字母的Y坐标
    private float circleX;              //小圆圈的X坐标，圆心的Y坐标和手指位置一样

    private OnTouchLetterChangeListener listener;

    public interface OnTouchLetterChangeListener {
        public void onTouchingLetterChanged(String letter);
    }

    public WaveSideBar(Context context) {
        this(context,null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WaveSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);
    }

    private void initAttributes(Context context,AttributeSet attributeSet){
        // Arrays.asList returns a fixed-size list backed by the resource array.
        letters = Arrays.asList(context.getResources().getStringArray(R.array.waveSideBarLetters));

        //默认值
        mTextColor = Color.parseColor("#969696"); //text默认颜色
        waveColor = Color.parseColor("#bef9b81b");  //波浪默认颜色
        selectedTextColor = ContextCompat.getColor(context, android.R.color.white);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.textSize);
        hintTextSize = context.getResources().getDimensionPixelSize(R.dimen.hintTextSize);
        padding = context.getResources().getDimensionPixelSize(R.dimen.padding);

        if(attributeSet != null){
            // Attributes are fetched by fixed index into the styleable array, so each index must
            // match the generated position of the attribute it stands for.
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.waveSideBar);
            mTextColor = typedArray.getColor(5,mTextColor);
            selectedTextColor = typedArray.getColor(1,selectedTextColor);
            textSize = typedArray.getDimensionPixelSize(6,textSize);
            hintTextSize = typedArray.getDimensionPixelSize(3,hintTextSize);
            waveColor = typedArray.getColor(0,waveColor);
            mRadius = typedArray.getDimensionPixelSize(4,context.getResources().getDimensionPixelSize(R.dimen.radius));
            circleRadius = typedArray.getDimensionPixelSize(2,context.getResources().getDimensionPixelSize(R.dimen.circleRadius));

            typedArray.recycle();
        }

        // Replaces the paint created in the field initializer.
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(waveColor);

        hintPaint.setAntiAlias(true);
        hintPaint.setColor(selectedTextColor);
        hintPaint.setStyle(Paint.Style.FILL);
        hintPaint.setTextSize(hintTextSize);
        hintPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        mOldPosition = selectedIndex;
        // For example, with a height of 520, 26 letters and y at 130, the index is 130 / 520 × 26
        // = 6.5, truncated to 6.
        currentIndex = (int) (y / height * letters.size());

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Touches starting more than 1.5 × mRadius from the right edge are refused, so the
                // parent handles them; with width 100 and mRadius 20, x below 70 is ignored.
                // Returning false on DOWN also means the rest of that gesture is not delivered
                // here.
                if(x < (width - mRadius * 1.5)){
                    return false;
                }

                //开始绘制动画
                touchY = (int) y;
                // DOWN selects nothing directly; the selection is made in the animation listener
                // once the progress reaches 1.
                this.startAnimation(1);
                break;

            case MotionEvent.ACTION_MOVE:
                touchY = (int)y;

                // The listener fires once per change of index, and only for indices inside the
                // list.
                if(mOldPosition != currentIndex){
                    if(currentIndex >=0 && currentIndex < letters.size()){
                        selectedIndex = currentIndex;

                        if(listener != null){
                            listener.onTouchingLetterChanged(letters.get(currentIndex));
                        }
                    }
                }
                // Redrawn on every move so the wave and circle follow touchY.
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // selectedIndex is cleared at once, so the highlighted letter and hint vanish
                // right away while the wave retracts.
                this.startAnimation(0);
                selectedIndex = -1;
                break;
        }

        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        height = MeasureSpec.getSize(heightMeasureSpec);
        width = getMeasuredWidth();
        // Integer division: a height of 540, padding of 20 and 26 letters give (540 - 20) / 26 =
        // 20 px per row.
        itemHeight = (height-padding)/letters.size();
        // 1.6个文字大小，显得宽松一点
        lettersX = width - textSize * 1.6f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the wave is drawn over the letters, the circle after the wave, and the
        // selected letter and hint last so they stay on top.
        drawLetters(canvas);
        drawWave(canvas);
        drawCircle(canvas);
        drawHint(canvas);
    }

    /**
     * 绘制右侧字母
     */
    private void drawLetters(Canvas canvas){
        // 绘制字母背景
        RectF roundRect = new RectF();
        // The background spans textSize on each side of the letter column and leaves half a text
        // size free at the top and bottom.
        roundRect.left = lettersX - textSize;
        roundRect.right = lettersX + textSize;
        roundRect.top = textSize / 2;
        roundRect.bottom = height - textSize / 2;
        letterPaint.reset();
        letterPaint.setStyle(Paint.Style.FILL);
        letterPaint.setColor(Color.parseColor("#F9F9F9"));
        letterPaint.setAntiAlias(true);
        // The same rectangle is filled first and then outlined in the text colour.
        canvas.drawRoundRect(roundRect, textSize, textSize, letterPaint);

        letterPaint.reset();
        letterPaint.setStyle(Paint.Style.STROKE);  //空心矩形
        letterPaint.setColor(mTextColor);
        letterPaint.setAntiAlias(true);
        canvas.drawRoundRect(roundRect, textSize, textSize, letterPaint);

        for(int i=0;i<letters.size();i++){

            letterPaint.reset();
            letterPaint.setColor(mTextColor);
            letterPaint.setAntiAlias(true);
            letterPaint.setTextSize(textSize);
            letterPaint.setTextAlign(Paint.Align.CENTER);   //左右居中

            Paint.FontMetrics metrics = letterPaint.getFontMetrics();
            // The baseline is the row top plus half of |top + bottom| plus padding; metrics of top
            // -30 and bottom 8 give 11, so row 2 with itemHeight 20 and padding 10 lands at 40 +
            // 11 + 10 = 61.
            float y = itemHeight * i + (Math.abs(-metrics.bottom - metrics.top) / 2) + padding;

            if(i == selectedIndex){
                // The selected letter is skipped here and its y saved, so drawHint can paint it in
                // the selected colour over the wave.
                letterY = y;
            }else {
                canvas.drawText(
                        letters.get(i), //绘制文本
                        lettersX,   //文本的x坐标
                        y,   //文本y坐标
                        letterPaint // 绘制文本的画笔
                );
            }
        }
    }

    /**
     * 绘制选中的字母和小圆圈中的提示字母
     */
    private void drawHint(Canvas canvas) {
        if (selectedIndex != -1) {
            letterPaint.reset();
            letterPaint.setColor(selectedTextColor);
            letterPaint.setTextSize(textSize);
            letterPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(letters.get(selectedIndex), lettersX, letterY, letterPaint);

            // The large letter appears only once the circle is at least 90% out.
            if (animationProgress >= 0.9f) {
                String letter = letters.get(selectedIndex);
                Paint.FontMetrics metrics = hintPaint.getFontMetrics();
                // Centres the text vertically on touchY; Align.CENTER on hintPaint centres it on
                // circleX.
                float y = touchY + (Math.abs(-metrics.bottom - metrics.top) / 2);
                canvas.drawText(letter, circleX, y, hintPaint);
            }
        }

    }

    /**
     * 绘制波浪形状
     */
    private void drawWave(Canvas canvas) {
        wavePath.reset();
        // The shape runs from 3 × mRadius above the touch to 3 × mRadius below it along the right
        // edge, and bulges left by up to 1.8 × mRadius times animationProgress; at progress 0
        // every point sits on x = width, so nothing visible is drawn.
        wavePath.moveTo(width, touchY - 3 * mRadius);
        wavePath.quadTo(
                width,
                touchY - 2 * mRadius,
                (int) (width - mRadius * Math.cos(PI_QUARTER) * animationProgress),
                (int) (touchY - 2 * mRadius + mRadius * Math.sin(PI_QUARTER))
        );
        wavePath.quadTo(
                (int) (width - 1.8f * mRadius * Math.sin(PI_HALF) * animationProgress),
                touchY,
                (int) (width - mRadius * Math.cos(PI_QUARTER) * animationProgress),
                (int) (touchY + 2 * mRadius - mRadius * Math.cos(PI_QUARTER))
        );
        wavePath.quadTo(width, touchY + 2 * mRadius, width, touchY + 2 * mRadius + mRadius);
        wavePath.close();

        canvas.drawPath(wavePath, wavePaint);
    }

    private void drawCircle(Canvas canvas) {
        // At progress 0 the circle's centre is circleRadius beyond the right edge; at progress 1,
        // with mRadius 20 and circleRadius 30, it is at width + 30 - 100 = width - 70.
        circleX = width + circleRadius - (2*mRadius + 2*circleRadius) * animationProgress;

        circlePath.reset();
        circlePath.addCircle(circleX, touchY, circleRadius, Path.Direction.CW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and later, the part of the circle covered by the wave is cut away; on
            // older versions the whole circle is drawn.
            circlePath.op(wavePath, Path.Op.DIFFERENCE);
        }

        circlePath.close();
        canvas.drawPath(circlePath, wavePaint);
    }

    /**
     * One animator is reused for both directions, and cancelling first stops a showing run from
     * finishing after a hide has begun.
     */
    private void startAnimation(float progress){
        if(animator == null){
            animator = new ValueAnimator();
        }
        animator.cancel();
        animator.setFloatValues(progress);
        // Clearing the old listeners keeps exactly one listener on the reused animator.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationProgress = (float) animation.getAnimatedValue();

                // When the show animation reaches exactly 1, the index from the latest touch event
                // is selected, which is how a single tap without movement picks a letter.
                if (animationProgress == 1) {
                    if (mOldPosition != currentIndex) {
                        if (currentIndex >= 0 && currentIndex < letters.size()) {
                            selectedIndex = currentIndex;
                            if (listener != null) {
                                listener.onTouchingLetterChanged(letters.get(currentIndex));
                            }
                        }
                    }
                }

                invalidate();
            }
        });

        animator.start();
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    public List<String> getLetters() {
        // Returns the list the view draws from, not a copy.
        return letters;
    }

    /**
     * itemHeight is recomputed only in onMeasure, so a new list asks for a new layout.
     */
    public void setLetters(List<String> letters) {
        // The list must not be empty, since onMeasure divides by its size.
        this.letters = letters;
        requestLayout();
        invalidate();
    }
}
