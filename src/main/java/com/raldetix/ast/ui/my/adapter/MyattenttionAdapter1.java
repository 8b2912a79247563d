/*
 * Shows DesignBean products in a RecyclerView and reuses the attention item layout.
 * onCreateViewHolder inflates that layout against the parent, and the ViewHolder finds its five
 * views once. onBindViewHolder then writes the picture, price, name, sales volume and price
 * section into them by position. The item count is the size of the list given to the constructor.
 */
package com.raldetix.ast.ui.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldetix.ast.R;
import com.raldetix.ast.ui.shop.bean.DesignBean;

import java.util.List;

public class MyattenttionAdapter1 extends RecyclerView.Adapter<MyattenttionAdapter1.ViewHolder> {
   public List<DesignBean.BodyBean.ProductsBean> beanList;
    public Context context;

    /**
     * The raw List must hold DesignBean.BodyBean.ProductsBean elements and must not be null,
     * because getItemCount calls size on it.
     */
    public MyattenttionAdapter1(Context context, List beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    @Override
    public MyattenttionAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Passing the parent with attachToRoot false applies the layout's own size params while
    // leaving RecyclerView to attach the view.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_my_attention, parent, false);
        MyattenttionAdapter1.ViewHolder viewHolder = new MyattenttionAdapter1.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyattenttionAdapter1.ViewHolder holder, int position) {
        Glide.with(context).load(beanList.get(position).getSubjectPicPath()).into(holder.ovalImg);
        // Field names come from the shared layout, not the data: tvDate shows the price and
        // tvPublishName the price section.
        holder.tvDate.setText(beanList.get(position).getPrice());
        holder.tvTheme.setText(beanList.get(position).getName());
        holder.tvInvitation.setText(beanList.get(position).getSalesVolume());
        holder.tvPublishName.setText(beanList.get(position).getPriceSection());
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public      final ImageView ovalImg;
        public final TextView tvDate;
        public final TextView tvTheme;
        public final TextView tvInvitation;
        public final TextView tvPublishName;

        public ViewHolder(View itemView) {
            super(itemView);
            ovalImg= (ImageView) itemView.findViewById(R.id.oval_img);
            tvDate= (TextView) itemView.findViewById(R.id.tv_date);
            tvTheme= (TextView) itemView.findViewById(R.id.tv_theme);
            tvInvitation= (TextView) itemView.findViewById(R.id.tv_invitation);
            tvPublishName= (TextView) itemView.findViewById(R.id.tv_publish_name);
        }


    }
}
