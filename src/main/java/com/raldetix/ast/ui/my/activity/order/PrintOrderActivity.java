/*
 * Drives an order confirmation screen. The "deliveryWay" intent extra decides whether the address
 * picker and the delivery way and cost rows are shown; only 0 shows them. Two delivery options act
 * as a pair of radio buttons by swapping a selected and a normal left drawable, so which one is
 * chosen is recorded only in those drawables. Tapping the address row or the order button opens
 * another screen through the inherited startA helper.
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
import com.raldetix.ast.ui.my.activity.address.MyDeliveryAddressActivity;
import com.raldetix.ast.ui.shop.activity.PaySuccessActivity;

public class PrintOrderActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_buy_select_address)
    LinearLayout llBuySelectAddress;
    @BindView(R.id.tv_address_des)
    TextView tvAddressDes;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.tv_address_tel)
    TextView tvAddressTel;
    @BindView(R.id.rl_delivery_way)
    RelativeLayout rlDeliveryWay;
    @BindView(R.id.rl_delivery_cost)
    RelativeLayout rlDeliveryCost;
    @BindView(R.id.tv_delivery_normal)
    TextView tvDeliveryNormal;
    @BindView(R.id.tv_delivery_shunfeng)
    TextView tvDeliveryShunfeng;
    @BindView(R.id.iv_buy_img)
    ImageView ivBuyImg;
    @BindView(R.id.tv_buy_title)
    TextView tvBuyTitle;
    @BindView(R.id.tv_buy_price)
    TextView tvBuyPrice;
    @BindView(R.id.tv_buy_totalprice)
    TextView tvBuyTotalprice;
    @BindView(R.id.tv_print_time)
    TextView tvPrintTime;
    @BindView(R.id.tv_line)
    TextView tvLine;
    @BindView(R.id.tv_buy_order)
    TextView tvBuyOrder;
    @BindView(R.id.tv_buy_express)
    TextView tvBuyExpress;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * -1 when the intent carries no value; every value other than 0 hides the mailing rows.
     */
    private int deliveryWay = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_order);
        ButterKnife.bind(this);
        tvTitle.setText("确认订单");
        // For example, deliveryWay 0 shows the three mailing rows, while 1 or the default -1 hides
        // them with GONE so they take no space.
        deliveryWay = getIntent().getIntExtra("deliveryWay", -1);
        if (deliveryWay == 0) {//需要填写邮寄详情
            llBuySelectAddress.setVisibility(View.VISIBLE);
            rlDeliveryCost.setVisibility(View.VISIBLE);
            rlDeliveryWay.setVisibility(View.VISIBLE);
        } else {
            llBuySelectAddress.setVisibility(View.GONE);
            rlDeliveryCost.setVisibility(View.GONE);
            rlDeliveryWay.setVisibility(View.GONE);
        }
        //设置邮寄方式为普通邮寄
        tvDeliveryNormal.setCompoundDrawables(drawableSelected, null, null, null);
        // drawableSelected and drawableNormal are not declared here, so they come from
        // BaseActivity; setCompoundDrawables draws them at their existing bounds, so those bounds
        // must already be set.
        tvDeliveryShunfeng.setCompoundDrawables(drawableNormal, null, null, null);
    }

    @OnClick({R.id.ll_back, R.id.ll_buy_select_address, R.id.tv_buy_order, R.id.tv_delivery_normal, R.id.tv_delivery_shunfeng})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_buy_select_address:
                // Opens the delivery address screen; no result is read back into the address views
                // here.
                startA(MyDeliveryAddressActivity.class);
                break;
            case R.id.tv_buy_order:
                // Goes straight to the payment success screen, carrying no order data.
                startA(PaySuccessActivity.class);
                break;
            case R.id.tv_delivery_normal:
                //普通邮寄
                tvDeliveryNormal.setCompoundDrawables(drawableSelected, null, null, null);
                // Each branch sets both options, so exactly one shows the selected drawable after
                // any tap.
                tvDeliveryShunfeng.setCompoundDrawables(drawableNormal, null, null, null);
                break;
            case R.id.tv_delivery_shunfeng:
                //顺丰邮寄
                tvDeliveryNormal.setCompoundDrawables(drawableNormal, null, null, null);
                // Mirror of the ordinary-post branch, with the selected drawable on the SF Express
                // option instead.
                tvDeliveryShunfeng.setCompoundDrawables(drawableSelected, null, null, null);
                break;
        }
    }

}
