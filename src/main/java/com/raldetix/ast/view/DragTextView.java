/*
 * Handles every touch itself: DOWN records the start point and current translation, MOVE becomes a
 * drag once past the touch slop and shifts the view by the finger's travel, and UP clicks only if
 * no drag began. moveTo clamps each new translation to the parent's bounds.
 */
package com.raldetix.ast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * A floating TextView button that the finger can drag anywhere inside its parent. A touch that
 * moves less than the touch slop counts as a click. The offset is kept as translation, so it
 * survives the parent laying out again (for example when the view is hidden and shown).
 */
public class DragTextView extends TextView {

    /**
     * System minimum travel in pixels before a touch counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Translation at DOWN; the drag adds finger travel to it, so each drag continues from where
     * the last one left the view.
     */
    private float startTranslationX;
    private float startTranslationY;
    private boolean dragging;

    public DragTextView(Context context) {
        this(context, null);
    }

    public DragTextView(Context context, AttributeSet attrs) {
        // Passing the TextView default style keeps the look a plain TextView would get from the
        // same XML.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DragTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates do not shift as the view moves under the finger, unlike
                // view-local ones, so dx below is the true finger travel.
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                setPressed(true);
                // Returning true on DOWN is what makes the following MOVE and UP come to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Example: with a 24 px slop a 10 px wobble stays a tap; at 30 px the drag starts,
                // and the view jumps the full 30 px because dx is measured from DOWN.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging) {
                    moveTo(startTranslationX + dx, startTranslationY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragging) {
                    // performClick runs the OnClickListener and sends the accessibility click
                    // event.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the view to the given translation, held so that the whole view stays inside its parent.
     */
    private void moveTo(float translationX, float translationY) {
        // Without a View parent the translation is applied unclamped.
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // Limits keep the left edge at or right of 0 and the right edge within the parent:
            // left 900 and right 1000 in a 1080 wide parent allow X from -900 to 80.
            float minX = -getLeft();
            float maxX = parent.getWidth() - getRight();
            float minY = -getTop();
            float maxY = parent.getHeight() - getBottom();
            translationX = Math.max(minX, Math.min(maxX, translationX));
            translationY = Math.max(minY, Math.min(maxY, translationY));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }
}
