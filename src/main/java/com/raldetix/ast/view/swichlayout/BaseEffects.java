/*
 * Each call returns a new DecelerateInterpolator, so callers never share one; the factor sets how
 * sharply the speed falls.
 */
package com.raldetix.ast.view.swichlayout;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * The speed curves the switch animations of SwitchLayout run with.
 */
public class BaseEffects {

    /**
     * Starts fast and slows down towards the end.
     */
    public static Interpolator getQuickToSlowEffect() {
        return new DecelerateInterpolator();
    }

    /**
     * Starts fast and slows down more strongly, so the end of the move lingers.
     */
    public static Interpolator getMoreSlowEffect() {
        // A factor of 2.5 instead of the default 1 makes the speed drop off faster.
        return new DecelerateInterpolator(2.5f);
    }
}
