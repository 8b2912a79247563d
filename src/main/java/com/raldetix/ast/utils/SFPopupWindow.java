/*
 * Only the one-argument showAsDropDown is overridden; it turns a MATCH_PARENT height into pixels
 * before showing.
 */
package com.raldetix.ast.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 下拉弹框：Android 7.0 起，高度为 MATCH_PARENT 的 PopupWindow 用 showAsDropDown 会盖住整个屏幕，
 * 这里在显示前把高度改成锚点下方剩余的高度，使弹框从锚点下方开始。
 */
public class SFPopupWindow extends PopupWindow {

    public SFPopupWindow(Context context) {
        super(context);
    }

    public SFPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24 && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            // Height becomes the space below the anchor's visible bottom edge: screen height 1920
            // and anchor bottom 300 give 1620 px. Older versions and fixed heights show unchanged.
            setHeight(screenHeight - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
