// Stand-in for hedgehog RatingBar (com.hedgehog.ratingbar.RatingBar): a row of five stars drawn as
// shapes (grey, filled gold up to the rating, fractions filled proportionally), sharing the width the
// layout gives the bar. A tap on star n sets the rating to n and reports it to the OnRatingChangeListener.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;
    private static final int FILL_COLOR = 0xFFFFB300;

    private OnRatingChangeListener mOnRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (20 * density), padding = (int) (2 * density);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int rating = i + 1;
            ImageView star = new ImageView(context);
            star.setPadding(padding, padding, padding, padding);
            star.setImageDrawable(new LayerDrawable(new Drawable[]{
                    star(EMPTY_COLOR, size), new ClipDrawable(star(FILL_COLOR, size), Gravity.START, ClipDrawable.HORIZONTAL)}));
            star.setOnClickListener(v -> {
                setStar(rating);
                if (mOnRatingChangeListener != null) mOnRatingChangeListener.onRatingChange(rating);
            });
            addView(star, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** A star of the given colour; ImageView draws only drawables with a size, and scales it to fit. */
    private static Drawable star(int color, int size) {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? 0.5f : 0.2f;
            float x = 0.5f + (float) (r * Math.cos(angle)), y = 0.53f + (float) (r * Math.sin(angle));
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        path.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 1, 1));
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        return drawable;
    }

    public void setStar(float starCount) {
        for (int i = 0; i < getChildCount(); i++) {
            float fill = Math.max(0, Math.min(1, starCount - i));
            ((ImageView) getChildAt(i)).setImageLevel((int) (fill * 10000));
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }
}
