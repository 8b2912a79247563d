/*
 * Measures and places the children in rows. onMeasure adds each visible child's width plus margins
 * to the current row and breaks the row when the next child would pass the width inside the
 * padding. onLayout repeats the same walk with the final width to position each child. Both passes
 * must break rows by the same rule, or the placement will not match the measured size.
 */
package com.raldetix.ast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child no longer fits,
 * like words in a paragraph. Children carry MarginLayoutParams; their margins count toward the
 * space they take.
 */
public class XCFlowLayout extends ViewGroup {

    public XCFlowLayout(Context context) {
        super(context);
    }

    public XCFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int maxLineWidth = sizeWidth - getPaddingLeft() - getPaddingRight();

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Margins are taken into the child's spec here, so measured size plus margins is the
            // space the child occupies.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // An unbounded width never wraps.
            if (lineWidth > 0 && modeWidth != MeasureSpec.UNSPECIFIED && lineWidth + childWidth > maxLineWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                // The child that did not fit opens the next row; a child wider than the whole row
                // still gets its own row, because a row only breaks once it holds something.
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last row is never closed inside the loop, so it is added here; with no visible
        // children only the padding remains.
        width = Math.max(width, lineWidth);
        height += lineHeight;

        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // An EXACTLY spec wins; with AT_MOST or UNSPECIFIED the summed content size is reported as
        // it is.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width,
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = getWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int spaceWidth = childWidth + lp.leftMargin + lp.rightMargin;
            // Same break rule as onMeasure, applied to the laid-out width: with 300 px and no
            // padding, children 120 and 100 px wide reach 220, so a third child of 100 px would
            // reach 320 and starts a new row.
            if (left > getPaddingLeft() && left + spaceWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            left += spaceWidth;
            // Row height is the tallest child plus its vertical margins, the same sum that
            // onMeasure adds.
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // ViewGroup converts any other params through generateLayoutParams(LayoutParams), so the
        // casts in both passes hold.
        return p instanceof MarginLayoutParams;
    }
}
