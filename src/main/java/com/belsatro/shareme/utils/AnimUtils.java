package com.belsatro.shareme.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class AnimUtils {

    /**
     * Pops the view up to 1.3 times its size and back (the "collected" heart).
     */
    public static void playBounceAnimation(View v) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.3f, 1f));
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(400);
        set.start();
    }
}
