/*
 * A ViewFlipper that cycles a given list of views at a fixed interval, with slide-in and slide-out
 * animations loaded from resources, and reports taps with the item's index. The constructor sets
 * up the interval and animations once; setViews replaces the children, attaches a click listener
 * to each one and starts flipping.
 */
package com.belsatro.shareme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.belsatro.shareme.R;

import java.util.List;

/**
 * 说明：自定义flipper，上下滚动显示一组View
 */
public class UPMarqueeView extends ViewFlipper {
    /**
     * Private and never reassigned, so the two duration overrides below never run and the
     * durations come from the animation resources.
     */
    private boolean customDuration = false;
    /**
     * Each view stays on screen for 5000 ms before the next one slides in.
     */
    private int flipInterval = 5000;
    private int animDuration = 2000;

    private Context mContext;
    private OnItemClickListener itemClickListener;

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupFlipper(context,attrs,0);
    }

    private void setupFlipper(Context context,AttributeSet attributeSet,int defStyle){
        mContext = context;
        setFlipInterval(flipInterval);//设置循环切换的时间

        //设置flipper控件进出方式
        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
        if(customDuration){
            animIn.setDuration(animDuration);
        }
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if(customDuration){
            animOut.setDuration(animDuration);
        }
        setOutAnimation(animOut);
    }

    /**
     *  添加要显示的View
     * @param views 要滚动显示的View
     */
    public void setViews(List<View> views){
        // A null or empty list leaves the current children and flipping state as they were.
        if(views == null || views.size() == 0){
            return;
        }

        removeAllViews();

        for(int i=0;i<views.size();i++){
            // Copied into a final local so each listener reports its own index, not the loop's
            // last value.
            final int position = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null) {
                        itemClickListener.onItemClick(position,views.get(position));
                    }
                }
            });

            // A view can have only one parent, and addView throws if it still has one; note that
            // removeAllViews detaches every child of that old parent, not just this view.
            ViewGroup parent = (ViewGroup) views.get(i).getParent();
            if(parent != null){
                parent.removeAllViews();
            }

            addView(views.get(i));
        }

        //开始滚动
        startFlipping();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        // The listener is read at click time, so it can be set before or after setViews.
        itemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position,View view);
    }
}
