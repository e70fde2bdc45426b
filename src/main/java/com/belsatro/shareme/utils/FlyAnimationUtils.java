/*
 * Plays a "fly to target" effect inside a FrameLayout. A shrunk copy of startImg's picture is
 * added to parent and moves along a quadratic curve from startImg's centre to endImg's centre,
 * spinning and shrinking as it goes. The copy is removed when the flight ends. After the flight,
 * endImg scales up to 1.15 and back down. All positions are screen locations converted into parent
 * coordinates, so every view involved must already be laid out.
 */
package com.belsatro.shareme.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belsatro.shareme.view.FlyImageDrawable;

public class FlyAnimationUtils {
    public static void flyToCart(final Context context, final FrameLayout parent, final ImageView startImg, final ImageView endImg) {
        startImg.setDrawingCacheEnabled(true);
        // The pixels are copied because turning the drawing cache off destroys the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(startImg.getDrawingCache());
        startImg.setDrawingCacheEnabled(false);
        //将drawable动画效果的ImageView添加到父容器中
        final ImageView flyView = new ImageView(context);

        flyView.setImageDrawable(new FlyImageDrawable(bitmap));
        // For example, a 200x100 start image gives a 120x60 flying view.
        final int flyWidth = startImg.getWidth() * 3 / 5;
        final int flyHeight = startImg.getHeight() * 3 / 5;
        // The view is added at the parent's top-left, and all of its motion comes from
        // translation, which is why the path uses parent coordinates.
        parent.addView(flyView, new FrameLayout.LayoutParams(flyWidth, flyHeight));
        int[] parentLoc = new int[2];
        parent.getLocationOnScreen(parentLoc);
        int[] startLoc = new int[2];
        startImg.getLocationOnScreen(startLoc);
        int[] endLoc = new int[2];
        endImg.getLocationOnScreen(endLoc);
        Log.e("onAnimationUpdate---", "parentLocation[0]" + parentLoc[0] + "------parentLocation[1]" + parentLoc[1]);
        Log.e("onAnimationUpdate---", "startLoc[0]" + startLoc[0] + "------startLoc[1]" + startLoc[1]);
        Log.e("onAnimationUpdate---", "endLoc[0]" + endLoc[0] + "------endLoc[1]" + endLoc[1]);
        Log.e("onAnimationUpdate---", "startImg.getWidth()" + startImg.getWidth() + "------startImg.getHeight()" + startImg.getHeight());
        Log.e("onAnimationUpdate---", "endImg.getWidth()" + endImg.getWidth() + "------endImg.getHeight()" + endImg.getHeight());
        //起始点
        float startX = startLoc[0] - parentLoc[0] + startImg.getWidth() / 2;
        // Subtracting the parent's screen position turns screen coordinates into parent
        // coordinates, and adding half the size moves to the centre. For example, a start at
        // screen (300, 900) with the parent at (0, 200) and a 100 px image gives (350, 750).
        float startY = startLoc[1] - parentLoc[1] + startImg.getHeight() / 2;
        //结束点
        float toX = endLoc[0] - parentLoc[0] + endImg.getWidth() / 2;
        float toY = endLoc[1] - parentLoc[1] + endImg.getHeight() / 2;
        Path path = new Path();
        // The control point lies midway between the two x values and at half the start y, so the
        // arc bows toward the top of the parent. With the start above and an end at (50, 100), the
        // control point is (200, 375).
        path.moveTo(startX, startY);
        //控制点的终点坐标
        path.quadTo((startX + toX) / 2, startY/2, toX, toY);
        // PathMeasure maps a travelled distance to a point on the curve, so animating from 0 to
        // the length with a linear interpolator gives constant speed along it.
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        final float[] posTan = new float[2];

        AnimatorSet valueAnimator = new AnimatorSet();
        ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator1.setInterpolator(new LinearInterpolator());
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // 获取当前点坐标封装到posTan中
                pathMeasure.getPosTan(value, posTan, null);
                // Translation positions the view's top-left corner, so half the flying size is
                // subtracted to keep the view's centre on the curve.
                flyView.setTranslationX(posTan[0] - flyWidth / 2);
                flyView.setTranslationY(posTan[1] - flyHeight / 2);
            }
        });
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(flyView, "scaleY", 1.0F, 0.2F);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(flyView, "scaleX", 1.0F, 0.2F);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(flyView, "rotation", 0.0F, 720.0F);
        // Path motion, a two-turn rotation and shrinking to 20% all run together as one stage.
        valueAnimator.play(valueAnimator1).with(rotation).with(scaleY).with(scaleX);


        final AnimatorSet enlargeSet = new AnimatorSet();
        ObjectAnimator enlargeYAnim = ObjectAnimator.ofFloat(endImg, "scaleY", 1f, 1.15f);
        ObjectAnimator enlargeXAnim = ObjectAnimator.ofFloat(endImg, "scaleX", 1f, 1.15f);
        enlargeSet.play(enlargeYAnim).with(enlargeXAnim);

        final AnimatorSet narrowSet = new AnimatorSet();
        ObjectAnimator narrowYAnim = ObjectAnimator.ofFloat(endImg, "scaleY", 1.15f, 1f);
        ObjectAnimator narrowXAnim = ObjectAnimator.ofFloat(endImg, "scaleX", 1.15f, 1f);
        narrowSet.play(narrowYAnim).with(narrowXAnim);

        final AnimatorSet elementSet = new AnimatorSet();
        // elementSet plays the flight and then the enlarge; remainingSet adds the shrink-back
        // after that, giving the order flight, enlarge, narrow.
        elementSet.play(valueAnimator).before(enlargeSet);

        final AnimatorSet remainingSet = new AnimatorSet();
        remainingSet.play(narrowSet).after(elementSet);

        // Set on the outermost set, this duration is passed down to the child animations, so each
        // stage runs for it rather than the whole sequence.
        remainingSet.setDuration(1234);

        // The listener below is added on the same thread right after start and before any frame
        // runs, so the end of the flight is still observed.
        remainingSet.start();

        //动画效果监听，将选中的图片从fram中移除
        valueAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes only the flying copy when the path stage ends; endImg's pulse carries on
                // separately.
                parent.removeView(flyView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
