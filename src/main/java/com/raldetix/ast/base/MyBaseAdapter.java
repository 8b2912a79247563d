/*
 * getView creates a holder and its root view only when no recycled view is offered, and tags the
 * view with that holder. For a recycled view, it takes the holder back out of the tag. onHolder
 * then binds the row for the position. Since only a count is stored, subclasses look up their own
 * data by position.
 */
package com.raldetix.ast.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 只记录条目数量的 Adapter：数据由子类自己持有，数量变化时调用 notifyDataSetChanged(size)。
 * 条目 View 由 onCreateViewHolder 创建并复用，onHolder 负责绑定数据。
 */
public abstract class MyBaseAdapter<T extends BaseViewHolder> extends BaseAdapter {
    /**
     * Starts at 0 with the no-argument constructor, so the list is empty until
     * notifyDataSetChanged(int) is called.
     */
    private int size;

    public MyBaseAdapter() {
    }

    public MyBaseAdapter(int size) {
        this.size = size;
    }

    /**
     * 更新条目数量并刷新
     */
    public void notifyDataSetChanged(int size) {
        this.size = size;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Always null, since the adapter holds no items.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T holder;
        if (convertView == null) {
            holder = onCreateViewHolder();
            convertView = holder.createView();
            convertView.setTag(holder);
        } else {
            // The unchecked cast holds as long as every recycled view came from this adapter's
            // onCreateViewHolder.
            holder = (T) convertView.getTag();
        }
        onHolder(holder, position);
        return convertView;
    }

    public abstract void onHolder(T holder, int position);

    public abstract T onCreateViewHolder();
}
