/*
 * Holds one ListView-style row and its child views. get either inflates a new row and stores the
 * new holder as that row's tag, or reads the holder back from a recycled row's tag. getView finds
 * each child once and then serves later calls from the SparseArray, keyed by view id.
 */
package com.raldetix.ast.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of CommonAdapter: it keeps the row view, stored as the row's tag, and the views
 * already looked up in it, so a recycled row finds its views without searching again.
 */
public class ViewHolder {

    private final SparseArray<View> views;
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.views = new SparseArray<>();
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder as the tag is what lets get recover it from a recycled convertView;
        // without it getTag would return null.
        this.convertView.setTag(this);
    }

    /**
     * Returns the holder of a recycled row, or inflates a new row from layoutId.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A non-null convertView must have been made by this class, otherwise its tag is not a
        // ViewHolder and the cast throws.
        return (ViewHolder) convertView.getTag();
    }

    /**
     * The view with the given id in this row, of the type the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }
}
