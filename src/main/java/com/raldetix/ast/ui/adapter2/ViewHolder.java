/*
 * Wraps a RecyclerView item view and caches child views by id after the first findViewById, so
 * repeated binds skip the search.
 */
package com.raldetix.ast.ui.adapter2;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Item holder of the RecyclerView CommonAdapter: it keeps the views already looked up in the item,
 * and sets texts by view id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, String text) {
        // The view with viewId must be a TextView, or the generic cast fails here with a
        // ClassCastException.
        TextView textView = getView(viewId);
        textView.setText(text);
    }
}
