/*
 * Binds exchange-record rows into item_for_record views, each showing a gift name, the energy
 * consumed and the exchange time, with fixed label prefixes. onCreateViewHolder inflates a row and
 * wraps it in ViewHolder, and onHolder fills that holder from beanList at the given position. The
 * constructor stores the caller's list reference, so changes the caller makes to that list are
 * what later binds read.
 */
package com.raldetix.ast.ui.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.bean.ForRecordFragmentBean;
import com.raldetix.ast.utils.DateUtils;

import java.util.List;

/**
 *
 * 能量兑换
 */

public class ForRecordAdapter extends MyBaseAdapter<ForRecordAdapter.ViewHolder> {
    /**
     * Prefix joined to the formatted createTime in onHolder; roll below is the prefix for the
     * energy figure.
     */
    private String time = "兑换时间：";
    private String roll = "消耗能量：";
    public List<ForRecordFragmentBean.BodyBean.RowsBean> beanList;
    public Context context;

    /**
     * The list arrives as a raw List, and its elements are only cast to RowsBean when onHolder
     * calls their getters, so a list of another type fails at bind time with ClassCastException.
     */
    public ForRecordAdapter(List list, Context context) {
        this.beanList = list;
        this.context = context;
    }

    @Override
    public void onHolder(ViewHolder holder, int position) {

        holder.tvTitle.setText(beanList.get(position).getGiftName());
        holder.tvRoll.setText(roll+beanList.get(position).getEnergyNumber());
        // createTime is turned into text by DateUtils.getStringDataMilli2 before the prefix is
        // prepended.
        holder.tvTime.setText(time+ DateUtils.getStringDataMilli2(beanList.get(position).getCreateTime()));

    }

    @Override
    public ViewHolder onCreateViewHolder() {

        // With a null parent the root's layout_* attributes from the XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_for_record, null);

        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseViewHolder {

        public View view;
        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvRoll;

        /**
         * The three child views are looked up once per inflated row and reused on every later
         * bind.
         */
        public ViewHolder(View view) {
            this.view = view;
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvRoll = (TextView) view.findViewById(R.id.tv_roll);
        }
        @Override
        public View createView() {
            return view;
        }

    }
}
