/*
 * Keeps a single boolean and draws from it: setChecked stores a change and invalidates, onDraw
 * draws either the ring or the disc with the tick, and onMeasure asks for a 20dp square. The
 * Checkable methods are the only way the state changes, and the constructor's default click
 * listener just calls toggle.
 */
package com.raldetix.ast.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Round check box drawn by hand: a grey ring when unchecked, a blue disc with a white tick when
 * checked. A tap toggles it until a caller sets its own OnClickListener; from then on the caller
 * decides the state with setChecked (the shopping cart reads isChecked in its listener as the
 * state before the tap).
 */
public class SmoothCheckBox extends View implements Checkable {

    private static final int COLOR_CHECKED = Color.parseColor("#23b6f3");
    private static final int COLOR_UNCHECKED_STROKE = Color.parseColor("#dfdfdf");
    private static final int DEFAULT_SIZE_DP = 20;

    private boolean checked;
    /**
     * One Paint is reused for every shape, so each branch of onDraw sets style, colour and width
     * before it draws; otherwise values from the previous call would carry over.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();
    private final float density;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws only on an actual change, so setting the same state twice does nothing.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 20dp rounded to whole pixels: at density 2.75 that is 55 px, and resolveSize still
        // honours an EXACTLY or a smaller AT_MOST spec.
        int size = (int) (DEFAULT_SIZE_DP * density + 0.5f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The stroke is one dp but never under one pixel, and the radius leaves room for it so the
        // ring is not cut at the edge; a 55 px box at density 2.75 gives 27.5 - 2.75 = 24.75.
        float stroke = Math.max(1f, density);
        float radius = Math.min(width, height) / 2f - stroke;
        // When the padding leaves no room, there is no circle to draw.
        if (radius <= 0) {
            return;
        }
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_CHECKED);
            canvas.drawCircle(cx, cy, radius, paint);

            tickPath.reset();
            // The tick's three points are fractions of the radius, so the tick scales with the
            // box.
            tickPath.moveTo(cx - radius * 0.5f, cy);
            tickPath.lineTo(cx - radius * 0.12f, cy + radius * 0.38f);
            tickPath.lineTo(cx + radius * 0.52f, cy - radius * 0.32f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke * 2f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(Color.WHITE);
            canvas.drawPath(tickPath, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(COLOR_UNCHECKED_STROKE);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
