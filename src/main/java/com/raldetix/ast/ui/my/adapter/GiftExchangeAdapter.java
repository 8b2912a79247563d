/*
 * Lists gifts that can be bought with energy, showing a picture, name, required energy and
 * remaining count for each. onHolder fills the texts and then hands the row's look to setChenked.
 * setChenked gives stocked rows a blue button that calls fragment.exchange with the gift's id, and
 * gives rows whose count equals "0" a red count and a grey button. Both branches set the
 * background, the text colour and the listener on every bind, so a recycled row never keeps
 * another gift's state.
 */
package com.raldetix.ast.ui.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.bean.GiftExchangeFragmentBean;
import com.raldetix.ast.ui.my.fragment.myintegr.GiftExchangeFragment;

import java.util.List;

/**
 *
 * 能量兑换
 */

public class GiftExchangeAdapter extends MyBaseAdapter<GiftExchangeAdapter.ViewHolder> {
    private String amount = "剩余数量：";
    private String energy = "所需能量：";
    public int count;
    public List<GiftExchangeFragmentBean.BodyBean.RowsBean> beanList;
    public Context context;
    /**
     * Receives exchange(id) from enabled buttons, so it must be non-null by the time a button is
     * clicked.
     */
    private GiftExchangeFragment fragment;

    public GiftExchangeAdapter(List list, Context context, GiftExchangeFragment fragment) {
        this.beanList = list;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void onHolder(ViewHolder holder, int position) {
        Glide.with(context).
                load(beanList.get(position).getSubjectPicPath()).into(holder.imageView);
        holder.tvTitle.setText(beanList.get(position).getGiftName());
        holder.tvEnergy.setText(energy+beanList.get(position).getRequiredEnergy());
        holder.tvAmount.setText(amount+beanList.get(position).getGiftNumber());
        // Only a count equal to the string "0" counts as out of stock; calling equals on the
        // literal means a null count takes the enabled branch instead of throwing.
        if("0".equals(beanList.get(position).getGiftNumber())){
            // Out-of-stock rows turn the count red and the button grey, and a listener from an
            // earlier bind is cleared from a recycled button.
            setChenked(holder,false,position);
        }else {
            setChenked(holder,true,position);
        }
    }
    /**
     * type true means the gift is in stock; position is final so the click listener can capture
     * it.
     */
    private void setChenked(ViewHolder holder,boolean type,final int position){
        if(!type){
            holder.tvAmount.setTextColor(holder.tvAmount.getResources().getColor(R.color.red));
            holder.btExchange.setBackground(holder.btExchange.getResources().getDrawable(R.drawable.shape_darkgray_5));
            holder.btExchange.setOnClickListener(null);
        }else{
            holder.btExchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read from beanList when the button is clicked, not when the row is
                    // bound.
                    fragment.exchange(beanList.get(position).getId());
                }
            });
            holder.btExchange.setBackground(holder.btExchange.getResources().getDrawable(R.drawable.shape_bule_5_no_padding));
            holder.tvAmount.setTextColor(holder.tvAmount.getResources().getColor(R.color.black));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder() {

        // With a null parent the root's layout_* attributes from the XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_exchange, null);

        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseViewHolder {

        public View view;
        public ImageView imageView;
        public TextView tvTitle;
        public TextView tvEnergy;
        public TextView tvAmount;
        public TextView btExchange;

        /**
         * All five views are found once per inflated row and are reused on each bind.
         */
        public ViewHolder(View view) {
            this.view = view;
            imageView = (ImageView) view.findViewById(R.id.iv_image);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvEnergy = (TextView) view.findViewById(R.id.tv_energy);
            tvAmount = (TextView) view.findViewById(R.id.tv_amount);
            btExchange = (TextView) view.findViewById(R.id.bt_exchange);
        }
        @Override
        public View createView() {
            return view;
        }

    }
}
