// Stand-in for the NewbieGuide library (not served): one view of the activity that a guide page
// leaves uncovered, cut out of the dimmed overlay in the given shape.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    /**
     * Only two shapes here, while NewbieGuide's HighLight.Shape also has OVAL and ROUND_RECTANGLE.
     */
    public enum Shape {
        CIRCLE, RECTANGLE
    }

    private final View view;
    private final Shape shape;
    private final int round;

    public HighLight(View view, Shape shape, int round) {
        this.view = view;
        this.shape = shape == null ? Shape.RECTANGLE : shape;
        this.round = round;
    }

    public Shape getShape() {
        return shape;
    }

    /** Corner radius (px) of a rectangle cut-out. */
    public int getRound() {
        return round;
    }

    /** The view's bounds relative to the given ancestor view's top-left corner, or null. */
    public RectF getRectIn(View host) {
        if (view == null || view.getWidth() == 0 && view.getHeight() == 0) {
            return null;
        }
        int[] v = new int[2];
        int[] h = new int[2];
        view.getLocationInWindow(v);
        host.getLocationInWindow(h);
        float left = v[0] - h[0];
        float top = v[1] - h[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
