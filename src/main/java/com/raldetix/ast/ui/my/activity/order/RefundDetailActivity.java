/*
 * Shows the details of a single refund or return request. The order object comes from the
 * launching Intent under the key "ordersBean". onCreate binds the views, sets the title and then
 * calls getData once, which fills in the status, the address block, the product row and the refund
 * fields. There are no network calls; everything shown comes from that one serialized object.
 */
package com.raldetix.ast.ui.my.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.ui.my.bean.CustomerServiceBean;

import it.sephiroth.android.library.picasso.Picasso;

/**
 * 退款详情
 */

public class RefundDetailActivity extends BaseActivity {

    /**
     * Fields bound by ButterKnife.bind in onCreate; they are null until that call runs, so getData
     * must come after it.
     */
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.iv_buy_img)
    ImageView ivBuyImg;
    @BindView(R.id.tv_buy_title)
    TextView tvBuyTitle;
    @BindView(R.id.tv_buy_format)
    TextView tvBuyFormat;
    @BindView(R.id.tv_buy_price)
    TextView tvBuyPrice;
    @BindView(R.id.tv_buy_count)
    TextView tvBuyCount;
    @BindView(R.id.tv_return_price)
    TextView tvReturnPrice;
    @BindView(R.id.tv_refund_no)
    TextView tvRefundNo;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    private CustomerServiceBean.BodyBean.OrdersBean ordersBean;

    /**
     * The order of steps matters: the layout must be set before the bind, and the bind must happen
     * before getData touches any view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);
        ButterKnife.bind(this);
        tvTitle.setText("退款详情");
        getData();
    }

    private void getData() {
        // The caller must put a non-null OrdersBean under "ordersBean". Every later line
        // dereferences it without a check, and the switch below also needs getStatus to be
        // non-null.
        ordersBean = (CustomerServiceBean.BodyBean.OrdersBean) getIntent().getSerializableExtra("ordersBean");
        String status = ordersBean.getStatus();
        // Turns the numeric status string into a label, for example "7" becomes 退款成功. A code
        // outside "1" to "11" matches no case and leaves tvStatus with whatever text the layout
        // gave it.
        switch (status) {
            case "1":
                tvStatus.setText("未付款");
                break;
            case "2":
                tvStatus.setText("待发货");
                break;
            case "3":
                tvStatus.setText("待收货");
                break;
            case "4":
                tvStatus.setText("交易完成");
                break;
            case "5":
                tvStatus.setText("申请退货中");
                break;
            case "6":
                tvStatus.setText("申请通过");
                break;
            case "7":
                tvStatus.setText("退款成功");
                break;
            case "8":
                tvStatus.setText("拒绝退货");
                break;
            case "9":
                tvStatus.setText("评价完成");
                break;
            case "10":
                tvStatus.setText("申请退款中");
                break;
            case "11":
                tvStatus.setText("拒绝退款");
                break;
        }
        // An empty or null delivery person hides the whole address block, so receiver, phone and
        // address are only filled in when someone is named.
        if ("".equals(ordersBean.getDeliveryMan()) || ordersBean.getDeliveryMan() == null) {
            rlAddress.setVisibility(View.GONE);
        } else {
            rlAddress.setVisibility(View.VISIBLE);
            String deliveryMan = ordersBean.getDeliveryMan();
            String telephone = ordersBean.getTelephone();
            String deliveryAddress = ordersBean.getDeliveryAddress();

            tvReceiver.setText("收件人："+deliveryMan);
            tvMobile.setText(telephone);
            tvAddr.setText(deliveryAddress);
        }
        String mainImage = ordersBean.getMainImage();
        String productName = ordersBean.getProductName();
        String specifications = ordersBean.getSpecifications();
        String price = ordersBean.getPrice();
        String total = ordersBean.getTotal();

        // The image loads asynchronously into ivBuyImg, using the context inherited from
        // BaseActivity.
        Picasso.with(context).load(mainImage).into(ivBuyImg);
        tvBuyTitle.setText(productName);
        tvBuyFormat.setText(specifications);
        // Only category "14" gets the unit suffix. For example, price "30" shows as "30金种子/h"; any
        // other category shows the raw price.
        if ("14".equals(ordersBean.getCategory())) {
            tvBuyPrice.setText(price + "金种子/h");
        } else {
            tvBuyPrice.setText(price);
        }
        tvBuyCount.setText(total);
        String returnReason = ordersBean.getReturnReason();
        String returnFee = ordersBean.getReturnFee();
        String orderNo = ordersBean.getOrderNo();
        String returnTime = ordersBean.getReturnTime();

        tvReason.setText(returnReason);
        tvReturnPrice.setText(returnFee);
        tvApplyTime.setText(returnTime);
        // The order number is shown in the refund-number view, since the bean carries no separate
        // refund id.
        tvRefundNo.setText(orderNo);
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
