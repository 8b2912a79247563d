/*
 * Fills forum rows from MyForumBean.BodyBean entries: a round image loaded through Glide, plus
 * theme count, post count, intro and name texts. onCreateViewHolder inflates itme_my_attention2,
 * and the static ViewHolder looks up its five child views once. onHolder then binds the entry at
 * the given position into those cached views.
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
import com.raldetix.ast.ui.my.bean.MyForumBean;
import com.raldetix.ast.view.RoundImageView;

import java.util.List;

public class ForumAdapter extends MyBaseAdapter<ForumAdapter.ViewHolder> {
    public int count;
    public List<MyForumBean.BodyBean> beanList;
    public Context context;

    /**
     * The list is stored by reference as a raw List, and its elements are cast to BodyBean only
     * when onHolder reads them.
     */
    public ForumAdapter(int count, List list, Context context) {
        this.count = count;
        this.beanList = list;
        this.context = context;
    }

    @Override
    public void onHolder(ViewHolder holder, int position) {
        // Glide loads the image asynchronously, and loading into a view that already has a request
        // cancels that earlier request, so a rebound row does not show the previous entry's image
        // once it arrives.
        Glide.with(context).load(beanList.get(position).getImgUrl()).into(holder.rivForum);
        holder.tvTheme.setText(beanList.get(position).getThemeNum());
        holder.tvInvitation.setText(beanList.get(position).getPostNum());
        holder.tvDetails.setText(beanList.get(position).getIntro());
        holder.tvHeadline.setText(beanList.get(position).getName());
    }

    @Override
    public ViewHolder onCreateViewHolder() {
        // With a null parent the root's layout_* attributes from the XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.itme_my_attention2, null);
        return new ViewHolder(view);
    }

    /**
     * Declared static, so a holder keeps no reference to the adapter and only keeps the row view
     * and its children.
     */
    public static class ViewHolder extends BaseViewHolder {

        public View Forunm;
        public RoundImageView rivForum;
        public TextView tvTheme;
        public TextView tvHeadline;
        public TextView tvDetails;
        public TextView tvInvitation;

        public ViewHolder(View view) {
            this.Forunm = view;
            rivForum = view.findViewById(R.id.riv_Forum);
            tvTheme = view.findViewById(R.id.tv_Forum_theme);
            tvHeadline = view.findViewById(R.id.tv_Forum_headline);
            tvDetails = view.findViewById(R.id.tv_Forum_details);
            tvInvitation = view.findViewById(R.id.tv_Forum_invitation);
        }

        @Override
        public View createView() {
            return Forunm;
        }

    }
}
