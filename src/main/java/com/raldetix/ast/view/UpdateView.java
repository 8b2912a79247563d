/*
 * Callback contract for a view: receives a set of device ID strings, value updates by position,
 * and an ImageView.
 */
package com.raldetix.ast.view;

import android.widget.ImageView;

import java.util.HashSet;

public interface UpdateView {
    void getList(HashSet<String > devID);
    void update(boolean isMultiple,int position,double value);
    void callBackImg(ImageView imageView);
}
