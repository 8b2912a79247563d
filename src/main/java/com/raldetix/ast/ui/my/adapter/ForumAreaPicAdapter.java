/*
 * Supplies a RecyclerView with eight picture cells inflated from item_forum_area_pic, with each
 * cell's ImageView cached in ViewHolder. type and the item-click listener field are public hooks
 * set through their setters.
 */
package com.raldetix.ast.ui.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldetix.ast.R;

public class ForumAreaPicAdapter extends RecyclerView.Adapter<ForumAreaPicAdapter.ViewHolder> {

    public OnRecyclerItemClickListener mOnItemClickListener;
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

        // Passing the parent with attachToRoot false gives the root RecyclerView layout params
        // from the XML, while leaving the attaching to the RecyclerView.
        return new ViewHolder(LayoutInflater.
                from(parent.getContext()).inflate(R.layout.item_forum_area_pic, parent, false));
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Cells fall into three cases by position % 3: positions 0, 3 and 6 take the first, 1, 4
        // and 7 the second, and 2 and 5 the third.
        if (position%3 == 0){

        }else if (position%3 == 1){

        }else if (position%3 == 2){

        }

    }

    @Override
    public int getItemCount() {
        // The cell count is fixed at eight and does not depend on any data.
        return 8;
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iv_pic;

        /**
         * The ImageView is found once per inflated cell, so rebinding does not search the view
         * tree again.
         */
        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.iv_pic = (ImageView) rootView.findViewById(R.id.iv_pic);
        }

    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int postion);
    }
}
