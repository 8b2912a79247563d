/*
 * Keeps the selection in a boolean array indexed by position and repaints chips from it on every
 * bind, so selection survives recycling. Click listeners are wired at bind time according to type.
 * setType therefore affects only rows bound after it; rows already on screen keep the listener
 * state they were bound with.
 */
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
 * RecyclerView adapter for a fixed list of eight province chips, the sibling of CityAdapter. With
 * the adapter type TYPE[0] a tap toggles a chip's selection and reports the number of selected
 * chips to OtherClickDo.
 */
public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ViewHolder> {

    /**
     * Sizes both the selection array and the row count, so the two always agree.
     */
    private static final int COUNT = 8;

    public static final int[] TYPE = {0, 1};

    /**
     * Compared against TYPE[0] in onBindViewHolder; any other value leaves the chips without a
     * click listener.
     */
    private int type = 0;
    /**
     * Nothing in the adapter clears this array, so selections last for the adapter's lifetime.
     */
    private final boolean[] selected = new boolean[COUNT];
    private OtherClickDo otherClickDo;

    public interface OtherClickDo {
        void setClickDo(int selectNum);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOtherClickDo(OtherClickDo otherClickDo) {
        this.otherClickDo = otherClickDo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.
                from(parent.getContext()).inflate(R.layout.item_text_wrap, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Labels are generated from the position, e.g. position 3 reads 省3.
        holder.tv_text.setText("省" + position);
        setState(holder.tv_text, selected[position]);
        if (type == TYPE[0]) {
            holder.tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles and repaints only the tapped chip. No notify call is made, since the
                    // holder is updated in place.
                    selected[position] = !selected[position];
                    setState(holder.tv_text, selected[position]);
                    if (otherClickDo != null) {
                        // The count is recomputed over all eight flags on each tap: with chips 0
                        // and 5 selected, tapping 2 reports 3.
                        otherClickDo.setClickDo(getSelectNum());
                    }
                }
            });
        } else {
            // Clears any listener left from an earlier bind of this holder, so no chip reacts to
            // taps when type is not TYPE[0].
            holder.tv_text.setOnClickListener(null);
        }
    }

    private int getSelectNum() {
        int num = 0;
        for (boolean b : selected) {
            if (b) {
                num++;
            }
        }
        return num;
    }

    /**
     * Selected chips get the blue fill with white text; unselected ones get a white fill with dark
     * text.
     */
    private void setState(TextView textView, boolean isSelected) {
        // Also sets the view's own selected state, which View.isSelected and selector-based
        // resources read.
        textView.setSelected(isSelected);
        if (isSelected) {
            textView.setBackground(getBack());
            textView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            textView.setBackground(getBackWhite());
            textView.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public int getItemCount() {
        return COUNT;
    }

    private Drawable getBack() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setColor(Color.parseColor("#23b6f3"));
        return drawable;
    }

    private Drawable getBackWhite() {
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
