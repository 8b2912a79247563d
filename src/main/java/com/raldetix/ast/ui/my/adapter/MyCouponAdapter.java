/*
 * Drives a ListView of coupons, with each row showing a name and an intro. Tapping the print label
 * opens MyBuyActivity with extra "type" set to 1, and tapping the intro opens a dialog holding the
 * intro text. setList installs the data and triggers a redraw, and getCount reports zero until a
 * non-null list is set. getView reuses rows through a Holder kept in the view's tag and rebinds
 * the texts and both listeners on every call, so each captured position matches the row currently
 * shown.
 */
package com.raldetix.ast.ui.my.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.ui.my.activity.design.MyBuyActivity;
import com.raldetix.ast.ui.my.bean.MyCouponsBean;
import com.raldetix.ast.utils.DialogUtils;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    public Context context;
    public List<MyCouponsBean.BodyBean> beanList;

    /**
     * Holds the dialog most recently opened by showDetail, so that the dialog's own button
     * listener can reach it and dismiss it.
     */
    private Dialog dialog;

    public MyCouponAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given reference without copying and notifies the ListView; passing null empties
     * the list.
     */
    public void setList(List list) {
        beanList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows before setList is called.
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions 0 to getCount()-1 of a non-null list.
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder ;
        if (convertView == null ) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.itme_my_coupon, null);
            holder.tvToprint = (TextView) convertView.findViewById(R.id.to_print);
            holder.tvCouponHeadline = (TextView) convertView.findViewById(R.id.coupon_headline);
            holder.tvCouponDetails =   (TextView) convertView.findViewById(R.id.coupon_details);
            holder.tvCouponHeadline.setText(beanList.get(position).getName());
            holder.tvCouponDetails.setText(beanList.get(position).getIntro());
            holder.tvToprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyBuyActivity.class);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            });
            holder.tvCouponDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDetail(beanList.get(position).getIntro());
                }
            });

            convertView = mInflater.inflate(R.layout.itme_my_coupon, null);
            holder.tvToprint = (TextView) convertView.findViewById(R.id.to_print);
            holder.tvCouponHeadline = (TextView) convertView.findViewById(R.id.coupon_headline);
            holder.tvCouponDetails = (TextView) convertView.findViewById(R.id.coupon_details);

                // The tag lets later calls that receive this convertView skip inflation and
                // findViewById.
                convertView.setTag(holder);

        }else{
            holder = (Holder) convertView.getTag();
        }

        // Texts are set on both the new-view and the reused-view paths, because a reused row still
        // shows whichever coupon it last displayed.
        holder.tvCouponHeadline.setText(beanList.get(position).getName());
        holder.tvCouponDetails.setText(beanList.get(position).getIntro());
        holder.tvToprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyBuyActivity.class);
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        });

        // A fresh listener on each bind captures this call's position, so tapping the intro of a
        // recycled row shows the intro of the right coupon.
        holder.tvCouponDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetail(beanList.get(position).getIntro());
            }
        });
        return convertView;
    }


    /**
     * The listener is built before easyDialog returns the dialog, so it reaches the dialog through
     * the field instead of a local variable; its arguments are the handler, the message, the
     * button text and the title.
     */
    private void showDetail(String msg) {
        dialog = DialogUtils.easyDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, msg, "确定", "优惠券详情");
    }

    /**
     * Caches the three TextViews of one row; it is stored as the row's tag.
     */
    class Holder{

        public TextView tvToprint;
        public TextView tvCouponHeadline;
        public TextView tvCouponDetails;

    }
}
