/*
 * Shows eight text chips, each labelled with a character plus its position and drawn as a rounded
 * filled background whose colours follow the TextView's selected flag. onBindViewHolder sets the
 * text and paints the chip through setState. Only while type equals TYPE[0] does it also attach a
 * click listener that flips the selected flag and repaints. The selection is held in the recycled
 * view itself, not in any adapter data, so a change to type only affects rows bound after the
 * change.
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

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    public OnRecyclerItemClickListener mOnItemClickListener;
    /**
     * Compared against TYPE[0] in onBindViewHolder: the default 0 makes chips toggleable, and any
     * other value leaves newly bound chips display-only.
     */
    private int type = 0;

    public static final int[] TYPE = {0,1};

    public void setType(int type){
        this.type = type;
    }

    public void setmOnItemClickListener(OnRecyclerItemClickListener l) {
        this.mOnItemClickListener = l;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.
                from(parent.getContext()).inflate(R.layout.item_text_wrap, parent, false));
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {


        // The label is the character followed by the position, so position 3 reads "市3".
        holder.tv_text.setText("市"+position);
        // Painting on every bind makes a recycled view show the colours of its current selected
        // flag rather than those of the row it last held.
        setState(holder.tv_text);
        if (type == TYPE[0])
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip first, then repaint: setState reads isSelected, so swapping these two calls
                // would paint the old state.
                holder.tv_text.setSelected(!holder.tv_text.isSelected());
                setState(holder.tv_text);
            }
        });

    }

    /**
     * Selected chips get a blue fill with white text; unselected ones get a white fill with dark
     * grey text.
     */
    private void setState(TextView textView){
        if (textView.isSelected()){
            textView.setBackground(getBack());
            textView.setTextColor(Color.parseColor("#ffffff"));
        }else{
            textView.setBackground(getBackWhite());
            textView.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at eight and does not depend on any list.
        return 8;
    }

    /**
     * A fresh drawable on each call gives every chip its own instance; GradientDrawable takes the
     * corner radius of 8 in pixels.
     */
    private Drawable getBack(){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setColor(Color.parseColor("#23b6f3"));
        return drawable;
    }

    private Drawable getBackWhite(){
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

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int postion);
    }
}
