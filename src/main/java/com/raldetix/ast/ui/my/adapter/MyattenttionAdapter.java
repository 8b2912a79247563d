/*
 * Binds MyAttentionListBean body entries to item views through the MyBaseAdapter holder pattern.
 * onCreateViewHolder inflates one item layout and wraps it in a ViewHolder, which looks up its
 * five views once; onHolder then fills that holder from the bean at the given position. Data comes
 * only from the list passed to the constructor.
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
import com.raldetix.ast.ui.my.bean.MyAttentionListBean;
import com.raldetix.ast.view.OvalCornerImageView;

import java.util.List;

public class MyattenttionAdapter extends MyBaseAdapter<MyattenttionAdapter.ViewHolder> {
   public List<MyAttentionListBean.BodyBean> beanList;
    public Context context;
    public int count;

    /**
     * beanList is taken as a raw List, so its elements must be MyAttentionListBean.BodyBean or the
     * implicit cast in onHolder throws ClassCastException.
     */
    public MyattenttionAdapter(int count, List beanList, Context context) {
        this.count = count;
        this.beanList = beanList;
        this.context = context;
    }

    @Override
    public void onHolder(ViewHolder holder, int position) {
        // Glide loads the photo into the oval image asynchronously, so the picture may show up
        // after the text fields are set.
        Glide.with(context).load(beanList.get(position).getPhoto()).into(holder.ovalImg);
        holder.tvHeadlineContent.setText(beanList.get(position).getTitle());
        holder.tvTheme.setText(beanList.get(position).getLikeNum());
        holder.tvInvitation.setText(beanList.get(position).getReversionNum());
        holder.tvPublishName.setText(beanList.get(position).getNickName());
    }

    @Override
    public ViewHolder onCreateViewHolder() {
        // The layout is inflated with no parent, so the view starts detached.
        View view = LayoutInflater.from(context).inflate(R.layout.itme_my_attention, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseViewHolder {

        public View view;
        public   TextView tvHeadlineContent;
        public   OvalCornerImageView ovalImg;
        public   TextView tvTheme;
        public   TextView tvInvitation;
        public   TextView tvPublishName;

        public ViewHolder(View view) {
            this.view = view;
            tvHeadlineContent= (TextView) view.findViewById(R.id.tv_headline_content);
            ovalImg= (OvalCornerImageView) view.findViewById(R.id.oval_img);
            tvTheme= (TextView) view.findViewById(R.id.tv_theme);
            tvInvitation= (TextView) view.findViewById(R.id.tv_invitation);
            tvPublishName= (TextView) view.findViewById(R.id.tv_publish_name);
        }

        @Override
        public View createView() {
            return view;
        }
    }
}
