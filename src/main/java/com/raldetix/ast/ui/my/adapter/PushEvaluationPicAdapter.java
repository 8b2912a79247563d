/*
 * Draws a fixed set of eight picture cells in one of two modes chosen by setType: TYPE[0] is the
 * editable mode and any other value the view-only mode. In editable mode the last cell shows the
 * add icon with no delete badge, and cells pass taps to the registered item listener. In view-only
 * mode every delete badge is hidden. The adapter holds no image data; the add icon is the only
 * image it sets.
 */
package com.raldetix.ast.ui.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldetix.ast.R;

public class PushEvaluationPicAdapter extends RecyclerView.Adapter<PushEvaluationPicAdapter.ViewHolder> {

    private int type=0;
    public static final int TYPE[] = new int[]{0, 1};

    /**
     * This does not call notifyDataSetChanged, so set the mode before cells are bound or refresh
     * the adapter afterwards.
     */
    public void setType(int type) {
        this.type = type;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    public OnRecyclerItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnRecyclerItemClickListener onItemClickLitener) {
        this.mOnItemClickListener = onItemClickLitener;
    }

    public PushEvaluationPicAdapter( ) {

    }

    @Override
    public PushEvaluationPicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  new PushEvaluationPicAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_push_evaluation_pic,parent,false));
    }
    @Override
    public void onBindViewHolder(final PushEvaluationPicAdapter.ViewHolder holder, final int position) {
        if (type==TYPE[0]) {
            // Position 7 is the last of the eight cells that getItemCount reports.
            if (position==7){
                holder.iv_pic.setImageResource(R.mipmap.add);
                holder.iv_del.setVisibility(View.INVISIBLE);
            }else {
                holder.iv_del.setVisibility(View.VISIBLE);
            }
            // The listener is checked at bind time, so it must be registered before cells are
            // bound; the callback reports the position captured at that bind.
            if (mOnItemClickListener != null) {
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                });
            }
        }else {
            holder.iv_del.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public int getItemCount() {
        return 8;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iv_pic,iv_del;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            iv_del = (ImageView) itemView.findViewById(R.id.iv_del);
        }

    }

}
