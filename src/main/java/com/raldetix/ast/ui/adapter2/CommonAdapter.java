/*
 * Binds a List to a RecyclerView. onCreateViewHolder wraps the inflated mLayoutId in the package's
 * ViewHolder, onBindViewHolder hands the item at the position to convert, and getItemCount reads
 * the list's size on every call.
 */
package com.raldetix.ast.ui.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list of items, each shown in an item inflated from one layout.
 * Subclasses fill an item in convert, which also gets its position. The adapter shows the list it
 * was given, so items added to that list appear after a notify call.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same mLayoutId, inflated against parent but not attached to it;
        // RecyclerView attaches it itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position is always below getItemCount, so it indexes mDatas only while the list is not
        // changed without a notify.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
