/*
 * Makes the list measure at its full content height by replacing the parent's height spec with a
 * wide AT_MOST spec, so a surrounding scroll container gets every row.
 */
package com.raldetix.ast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for use inside a ScrollView: it measures the height of all its rows, so it shows every
 * item and leaves the scrolling to the page.
 */
public class ScrollListView extends ListView {

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a measure spec can carry, with AT_MOST, makes the list as tall as its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec passes through unchanged; only the height limit is widened, and ListView
        // then sums its rows' heights up to that limit.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
