/*
 * Draws a fixed strip of eight picture cells in one of two modes set through setType: TYPE[0]
 * makes the cells editable and TYPE[1] shows them read-only. In editable mode position 7 is the
 * add cell; the other cells offer preview on the picture and delete on the badge. Each tap is
 * reported through OnMyClickListener with the holder, the bound position and the tapped view. A
 * separate OnRecyclerItemClickListener gets taps on the cell as a whole. In both modes only the
 * first cell shows its title.
 */
package com.raldetix.ast.ui.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;

public class PushTrainingPicAdapter extends RecyclerView.Adapter<PushTrainingPicAdapter.ViewHolder> {

    private int type=0;
    public static final int TYPE[] = new int[]{0, 1};
    private BaseActivity activity;
    public OnRecyclerItemClickListener mOnItemClickListener;

    /**
     * No notifyDataSetChanged here; the new mode shows up only when cells are next bound.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setActivity() {
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }


    public void setmOnItemClickListener(OnRecyclerItemClickListener onItemClickLitener) {
        this.mOnItemClickListener = onItemClickLitener;
    }

    /**
     * Callbacks for the three cell actions; the adapter only reports taps, and any change to
     * pictures is left to the implementer.
     */
    public interface OnMyClickListener{
        void setOnAddClickListener(ViewHolder holder, int position, View view);
        void setOnPreviewClickListener(ViewHolder holder, int position, View view);
        void setOnDelClickListener(ViewHolder holder, int position, View view);
    }

    private OnMyClickListener onMyClickListener;

    public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
        this.onMyClickListener = onMyClickListener;
    }

    public PushTrainingPicAdapter() {

    }

    @Override
    public PushTrainingPicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PushTrainingPicAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_push_training_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(final PushTrainingPicAdapter.ViewHolder holder, final int position) {
        if (type == TYPE[0]) {
            // The last cell gets only the add handler, and its delete badge is hidden.
            if (position == 7) {
                holder.iv_pic.setImageResource(R.mipmap.add);
                holder.iv_del.setVisibility(View.INVISIBLE);
                // onMyClickListener is looked up when the tap happens, not at bind time, so it can
                // be set after the cells are bound.
                holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMyClickListener!=null)
                            onMyClickListener.setOnAddClickListener(holder,position,v);
                    }
                });
            } else {
                holder.iv_del.setVisibility(View.VISIBLE);
                // Handlers are replaced on every bind, so a recycled add cell that becomes a
                // picture cell reports preview instead of add.
                holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMyClickListener!=null)
                            onMyClickListener.setOnPreviewClickListener(holder,position,v);
                    }
                });
                holder.iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMyClickListener!=null)
                            onMyClickListener.setOnDelClickListener(holder,position,v);
                    }
                });
            }

            // Title visibility is set on every bind so a recycled first cell does not leave its
            // title showing elsewhere.
            if (position == 0) {
                holder.tv_title.setVisibility(View.VISIBLE);
            } else {
                holder.tv_title.setVisibility(View.INVISIBLE);
            }

            // Unlike onMyClickListener, this listener is checked at bind time, so cells bound
            // before it is registered get no root handler.
            if (mOnItemClickListener != null) {
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                });
            }
        } else if (type == TYPE[1]) {
            // Read-only mode clears the picture click handler that an earlier editable bind may
            // have left on a recycled view.
            holder.iv_pic.setOnClickListener(null);
            // Delete badges are hidden in read-only mode, and an invisible view receives no taps.
            holder.iv_del.setVisibility(View.INVISIBLE);
            if (position == 0) {
                holder.tv_title.setVisibility(View.VISIBLE);
            } else {
                holder.tv_title.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return 8;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iv_pic, iv_del;
        public TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            iv_del = (ImageView) itemView.findViewById(R.id.iv_del);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }

    }

}
