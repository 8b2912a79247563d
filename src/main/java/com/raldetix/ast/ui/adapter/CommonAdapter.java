/*
 * getView asks ViewHolder.get for a holder tied to the recycled view or to a new row inflated from
 * mItemLayoutId. It passes that holder and the item to convert, then returns the holder's view.
 * The count and the items come straight from mDatas, so the list must be non-null and every
 * position must be inside it.
 */
package com.raldetix.ast.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items, each shown in a row inflated from one layout. Subclasses
 * fill a row in convert, looking its views up with ViewHolder.getView. The adapter shows the list
 * it was given, so changes to that list appear after notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    /**
     * Final, so one adapter always inflates the same row layout.
     */
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // Read on every call, so items added to the shared list are counted after the next
        // notifyDataSetChanged.
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);
}
