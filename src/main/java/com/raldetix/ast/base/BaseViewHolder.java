/*
 * Holder contract used by MyBaseAdapter, which calls createView once per new row and stores the
 * holder as that view's tag.
 */
package com.raldetix.ast.base;

import android.view.View;

/**
 * MyBaseAdapter 的 ViewHolder：子类在构造时找到各个控件，createView 返回条目的根 View。
 */
public abstract class BaseViewHolder {

    public abstract View createView();
}
