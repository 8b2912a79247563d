package com.raldetix.ast.ui.my.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldetix.ast.R;

/**
 * Search-history list of the search screens. The entries are the fixed arrays; the adapter shows
 * the first ones, as many as setHisNum allows, or as notifyDataSetChanged(int) sets (0 clears the
 * list). Each row is filled by the screen through OnMyBindViewHolder, which can use getBack and
 * getBackWhite for the selected and normal chip backgrounds.
 */
public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {

    public static String[] arrays = {"3D打印", "课件", "培训", "设计成果", "创客空间", "打印耗材", "教程", "模型"};

    private int count;
    private OnMyBindViewHolder onMyBindViewHolder;

    public interface OnMyBindViewHolder {
        void setBindViewHolderDo(ViewHolder holder, int position);
    }

    public void setOnMyBindViewHolder(OnMyBindViewHolder onMyBindViewHolder) {
        this.onMyBindViewHolder = onMyBindViewHolder;
    }

    /**
     * The most history entries to show; never more than arrays holds.
     */
    public void setHisNum(int hisNum) {
        this.count = Math.min(hisNum, arrays.length);
    }

    /**
     * Shows the first count entries (0 clears the list) and refreshes.
     */
    public void notifyDataSetChanged(int count) {
        this.count = Math.min(count, arrays.length);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_wrap, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (onMyBindViewHolder != null) {
            onMyBindViewHolder.setBindViewHolderDo(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * A new drawable is made per call so chips never share one mutable background.
     */
    public Drawable getBack() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setColor(Color.parseColor("#23b6f3"));
        return drawable;
    }

    public Drawable getBackWhite() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setColor(Color.parseColor("#ffffff"));
        return drawable;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tv_text;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tv_text = (TextView) rootView.findViewById(R.id.tv_text);
        }
    }
}
