/*
 * Animates the activity's content frame by one full height of its own: entering moves it from
 * below into place, and leaving moves it from its place to below. The leaving form keeps the final
 * offset and finishes the activity from the animation's end callback, so the finish waits the full
 * 500 ms.
 */
package com.raldetix.ast.view.swichlayout;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * Switch animations for a whole screen. A screen that implements SwichLayoutInterFace calls the
 * entering form from setEnterSwichLayout and the leaving form (isEnd true) from
 * setExitSwichLayout; the leaving form finishes the activity when the animation ends.
 */
public class SwitchLayout {

    /**
     * Length of a switch animation in milliseconds.
     */
    private static final int DURATION = 500;

    /**
     * Slides the activity's window content in from the bottom, or with isEnd out to the bottom
     * and then finishes the activity. interpolator sets the speed curve (see BaseEffects).
     */
    public static void getSlideFromBottom(final Activity activity, final boolean isEnd, Interpolator interpolator) {
        // The content frame holds whatever setContentView added, so the whole layout moves
        // together.
        View view = activity.findViewById(android.R.id.content);
        TranslateAnimation animation;
        if (isEnd) {
            // Y goes from 0 to 1 of the view's own height, that is, from in place to just below
            // its bottom edge.
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            // The content stays below the screen until the activity is gone.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    activity.finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            // Entering runs the other way, from one height below up to 0, and needs no listener.
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        }
        animation.setDuration(DURATION);
        animation.setInterpolator(interpolator);
        view.startAnimation(animation);
    }
}
