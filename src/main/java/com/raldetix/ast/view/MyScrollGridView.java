/*
 * Shares vertical gestures with an enclosing ScrollView by toggling that ScrollView's
 * disallow-intercept flag: set when a touch starts on a grid with rows out of view, cleared when
 * the touch ends. onMeasure changes only an unbounded height, so a fixed or bounded height keeps
 * the grid scrollable inside it.
 */
package com.raldetix.ast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ScrollView;

/**
 * GridView that scrolls inside a ScrollView. While a finger is on the grid and the grid itself
 * can scroll, the parent ScrollView set with setParentScrollView is kept from taking the gesture.
 * Without a fixed height (measured unbounded, as inside a ScrollView) it takes the height of all
 * its rows.
 */
public class MyScrollGridView extends GridView {

    /**
     * While unset, the grid never blocks the parent.
     */
    private ScrollView parentScrollView;

    public MyScrollGridView(Context context) {
        super(context);
    }

    public MyScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST and EXACTLY specs pass untouched; only UNSPECIFIED is swapped.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a grid with rows out of sight holds the gesture; otherwise the page scrolls.
                if (canScrollVertically(1) || canScrollVertically(-1)) {
                    // Set on DOWN, the flag makes the ScrollView skip intercepting the MOVE events
                    // that follow, so they reach the grid.
                    setParentScrollAble(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing at the end of the gesture lets the next gesture scroll the page again.
                setParentScrollAble(true);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Also cleared here because when the grid handles the touch itself, as on empty space with
        // no item under the finger, later events skip onInterceptTouchEvent.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setParentScrollAble(true);
        }
        return super.onTouchEvent(ev);
    }

    private void setParentScrollAble(boolean able) {
        if (parentScrollView != null) {
            // The flag is the inverse: able true clears it.
            parentScrollView.requestDisallowInterceptTouchEvent(!able);
        }
    }
}
