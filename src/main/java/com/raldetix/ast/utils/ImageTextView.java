/*
 * Sizes the four compound drawables set in XML to a square one text line high when the view is
 * inflated.
 */
package com.raldetix.ast.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 图标加文字的 TextView：四周的图标（drawableLeft 等）缩放到与文字行高一样大，和文字对齐。
 */
public class ImageTextView extends AppCompatTextView {

    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resizeDrawables();
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resizeDrawables();
    }

    /**
     * Example: a line height of 42 px gives every present icon bounds 0,0,42,42, whatever its own
     * shape. setCompoundDrawables, not the WithIntrinsicBounds variant, keeps these bounds; null
     * slots stay empty.
     */
    private void resizeDrawables() {
        Drawable[] drawables = getCompoundDrawables();
        int size = getLineHeight();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
            }
        }
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
