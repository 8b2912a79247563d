/*
 * A full-screen, focusable PopupWindow whose content is the view passed in; any touch that reaches
 * that view closes it. Both constructors run the same init, and showByLocation places the popup in
 * the window of the view given to it.
 */
package com.raldetix.ast.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopUtils extends PopupWindow {
    private Context context;

    public PopUtils(Context context, View view) {
        super(context);
        this.context = context;
        init(context, view);
    }

    private boolean istouch = true;

    public PopUtils(Context context, View view, boolean istouch) {
        super(context);
        this.context = context;
        this.istouch = istouch;
        init(context, view);
    }

    /**
     * Sets the passed view as the content, fills the window in both directions, and makes the
     * popup focusable so it receives key input.
     */
    private void init(Context context, View view) {

        //导入布局
        setContentView(view);
        //设置宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //让获取焦点
        setFocusable(true);
        //背景色
        ColorDrawable dw = new ColorDrawable(0x0b000000);
        //获取背景图，设置背景
        setBackgroundDrawable(dw);
        //触摸让它消失
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener dismisses on the first event that reaches the content view itself,
                // usually the down event, and returns true to consume it.
                dismiss(); //让它消失
                return true;
            }
        });
    }

    /**
     * Uses bottom-right gravity with zero offsets; because the size is MATCH_PARENT, the popup
     * covers the window.
     */
    public void showByLocation(View v) {
        //显示在哪个空间的哪个位置
        //第一个参数 显示在哪里
        //第二个参数  相当于 Gravity 位置
        showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }
}
