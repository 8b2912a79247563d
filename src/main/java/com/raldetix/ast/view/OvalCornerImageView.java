/*
 * Clips each frame of the image to the ellipse inscribed in the view's current size. onDraw
 * rebuilds the oval path, clips a saved canvas to it and lets ImageView draw, then restores the
 * canvas so that later drawing is not clipped.
 */
package com.raldetix.ast.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is cut to the oval of its bounds, a circle when the view is square.
 * Used for head pictures; the background is drawn as it is.
 */
public class OvalCornerImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public OvalCornerImageView(Context context) {
        super(context);
    }

    public OvalCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OvalCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are read on every draw, so a resized view clips to its new size without any other
        // callback.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addOval(bounds, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
