/*
 * Binds reflection rows from ReflectionBean.BodyBean entries: a round photo loaded through Glide,
 * plus content and nickname texts. onCreateViewHolder inflates itme_reflection, and the static
 * ViewHolder caches its three child views once. onHolder fills them for the entry at the given
 * position.
 */
package com.raldetix.ast.ui.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.bean.ReflectionBean;
import com.raldetix.ast.view.RoundImageView;

import java.util.List;

public class ForumReflectionAdapter extends MyBaseAdapter<ForumReflectionAdapter.ViewHolder> {
    public int count;
    public List<ReflectionBean.BodyBean> beanList;
    public Context context;

    /**
     * The list is kept by reference as a raw List, and its elements are cast to BodyBean only when
     * onHolder reads them.
     */
    public ForumReflectionAdapter(int count, List list, Context context) {
        this.count = count;
        this.beanList = list;
        this.context = context;
    }

    @Override
    public void onHolder(ViewHolder holder, int position) {
        // Loading into the same view again cancels that view's pending Glide request, so a
        // recycled row does not later receive an earlier entry's photo.
        Glide.with(context).load(beanList.get(position).getPhoto()).into(holder.rivForum);
        holder.tvDetails.setText(beanList.get(position).getContent());
        holder.tvHeadline.setText(beanList.get(position).getNickName());
    }

    @Override
    public ViewHolder onCreateViewHolder() {
        // With a null parent the root's layout_* attributes from the XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.itme_reflection, null);
        return new ViewHolder(view);
    }

    /**
     * Static, so holders hold no adapter reference; findViewById runs only once per inflated row.
     */
    public static class ViewHolder extends BaseViewHolder {

        public View Forunm;
        public RoundImageView rivForum;
        public TextView tvHeadline;
        public TextView tvDetails;

        public ViewHolder(View view) {
            this.Forunm = view;
            rivForum = view.findViewById(R.id.riv_Forum);
            tvHeadline = view.findViewById(R.id.tv_Forum_headline);
            tvDetails = view.findViewById(R.id.tv_Forum_details);
        }

        @Override
        public View createView() {
            return Forunm;
        }

    }
}
