/*
 * An EditText that shows a clear icon in its right compound-drawable slot and empties itself when
 * a touch lifts over that icon. It acts as its own text watcher and focus listener: text changes
 * and focus changes show or hide the icon through setClearIconVisible, which keeps the other three
 * drawables. Replacing the focus listener from outside stops the focus-based hiding.
 * shakeAnimation builds a side-to-side animation that shake attaches to the field.
 */
package com.belsatro.shareme.view.sort_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.belsatro.shareme.R;

/**
 * 说明：带清空按钮的EditText
 */
@SuppressLint("AppCompatCustomView")
public class ClearEditText  extends EditText implements TextWatcher, View.OnFocusChangeListener{

    /**
     * 清除按钮
     */
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context,null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default style keeps the normal EditText look when it is
        // inflated from XML.
        this(context, attrs,android.R.attr.editTextStyle);

    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        //获取EditText的DrawableRight，假如没有设置我们就使用默认的图片
        clearIcon = getCompoundDrawables()[2];
        // A right drawable set in XML takes priority; otherwise the bundled cancel image is used.
        if(clearIcon == null){
            clearIcon = getResources().getDrawable(
                    R.drawable.emotionstore_progresscancelbtn);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they must be set or the
        // icon would have zero size.
        clearIcon.setBounds(0,0,clearIcon.getIntrinsicWidth(),clearIcon.getIntrinsicHeight());

        //默认设置隐藏图标
        setClearIconVisible(false);

        //设置焦点改变的监听
        setOnFocusChangeListener(this);

        //添加文本改变监听
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right slot holds the icon only while it is visible, so taps are ignored while it is
        // hidden.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only the horizontal position is tested: with a width of 400, right padding of 20
                // and a 40 px icon, a lift between x 340 and 380 clears the field, at any height.
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon
                        .getIntrinsicWidth())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    // Clearing fires onTextChanged with empty text, which hides the icon; the
                    // event still goes on to the superclass below.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus hides the icon even if text remains.
        setClearIconVisible(hasFocus && getText().length()>0);
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     * @param visible 是否显示
     */
    protected void setClearIconVisible(boolean visible){
        Drawable right = visible?clearIcon:null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This ignores focus, so text set from code on an unfocused field still shows the icon.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置晃动动画
     */
    public void shake() {
        this.setAnimation(shakeAnimation(5));
    }

    /**
     * 晃动动画
     * @param counts 1秒钟晃动多少下
     * @return 晃动动画
     */
    public static Animation shakeAnimation(int counts) {
        // Moves between 0 and 10 px on the x axis; CycleInterpolator repeats a sine wave counts
        // times within the 1000 ms, so the offset swings between -10 and +10 px, five times for
        // shake().
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        TranslateAnimation translateAnimation1 = (TranslateAnimation) translateAnimation;
        CycleInterpolator cycleInterpolator = new CycleInterpolator(counts);
        translateAnimation1.setInterpolator(cycleInterpolator);
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
