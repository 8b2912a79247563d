/*
 * Shows the details of one order. onCreate reads the order id from the launching intent and asks
 * the server for that order. The response handler fills the price rows, either the product list or
 * a single-product block, the address, class details and the status labels. The same handler sets
 * two action codes, type and type2, which onViewClicked later reads to decide what the main button
 * and the after-sale button do. Confirming receipt clears the product list and fetches the order
 * again, so the whole page is filled a second time from fresh data.
 */
package com.raldetix.ast.ui.my.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.adapter.CommonAdapter;
import com.raldetix.ast.ui.my.bean.OrderDetailBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.ConfirmPayActivity;
import com.raldetix.ast.ui.study.bean.OrderBean;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.utils.URLS;
import com.raldetix.ast.view.MyListView;
import com.raldetix.ast.view.RoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.ll_order_three)
    LinearLayout llOrderThree;
    /**
     * Single-product block. The response shows it instead of myListView when the order carries no
     * order products, and fills it from order-level fields.
     */
    @BindView(R.id.ll_design_order)
    LinearLayout llDesignOrder;
    /**
     * Product list for orders that have order products. Rows come from the adapter built in
     * initAdapter, backed by the list field.
     */
    @BindView(R.id.mlv_order_detail)
    MyListView myListView;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.tv_integral_deductible)
    TextView tvIntegralDeductible;
    @BindView(R.id.tv_actual_payment)
    TextView tvActualPayment;
    @BindView(R.id.tv_cost)
    TextView tvCost;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.tv_date)
    TextView tvDate;
    /**
     * Coach rows. Only category "6" makes them visible, and setDataAppointment fills them.
     */
    @BindView(R.id.ll_coach_one)
    LinearLayout llCoachOne;
    @BindView(R.id.tv_tutorship_time)
    TextView tvTutorshipTime;
    @BindView(R.id.ll_coach_two)
    LinearLayout llCoachTwo;
    @BindView(R.id.tv_coach_address)
    TextView tvCoachAddress;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.tv_buy_title)
    TextView tvBuyTitle;
    @BindView(R.id.tv_buy_format)
    TextView tvBuyFormat;
    @BindView(R.id.tv_buy_price)
    TextView tvBuyPrice;
    @BindView(R.id.tv_buy_count)
    TextView tvBuyCount;
    @BindView(R.id.iv_buy_img)
    RoundImageView ivBuyImg;
    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_addr)
    TextView tvAddress;
    /**
     * Class schedule list. Only category "7" makes it visible, and setDataOnline gives it a fresh
     * CommonAdapter on each response.
     */
    @BindView(R.id.mlv_train_class)
    MyListView mlvTrainClass;
    @BindView(R.id.tv_train_address)
    TextView tvTrainAddress;
    @BindView(R.id.ll_train_online_two)
    LinearLayout llTrainOnlineTwo;
    @BindView(R.id.ll_train_address)
    LinearLayout llTrainAddress;
    /**
     * Main action button. Its label and visibility are set per status in selectOrderDetail; its
     * click action is chosen by the type field, not by its text.
     */
    @BindView(R.id.bt_other)
    Button btOther;
    /**
     * After-sale button. Its click action is chosen by type2. Most status branches keep it GONE,
     * and only category "14" with status "2" under logistics categories "1" or "0" makes it
     * visible.
     */
    @BindView(R.id.btn_saleServer)
    Button btnSaleServer;
    @BindView(R.id.rl_order_one)
    RelativeLayout rlOrderOne;
    /**
     * Second status label. Every status branch writes the same text here as into tvStatus.
     */
    @BindView(R.id.tv_order_state)
    TextView tvOrderState;
    /**
     * Logistics row. It is made visible only in the awaiting-receipt branches. Clicking it opens
     * LogisticsActivity with the loaded order's logistics number.
     */
    @BindView(R.id.rl_wuliu)
    RelativeLayout rlWuLiu;
    /**
     * Points-deduction row. It is shown when the order's deduction price is a non-empty string and
     * hidden when it is empty.
     */
    @BindView(R.id.rl_integral_deductible)
    RelativeLayout rlIntegralDeductible;
    @BindView(R.id.v_line3)
    View vLine3;
    @BindView(R.id.tv_post_code)
    TextView tvPostCode;
    /**
     * Pickup-code row. It is shown when logisticsCategory is "3" and is never hidden again by this
     * code, so it stays visible across re-fetches.
     */
    @BindView(R.id.rl_post_code)
    RelativeLayout rlPostCode;
    @BindView(R.id.tv_print_address)
    TextView tvPrintAddress;
    /**
     * Print address row. Together with rlPrintOrgan it is shown when printType is "1" or "3".
     */
    @BindView(R.id.rl_print_address)
    RelativeLayout rlPrintAddress;
    @BindView(R.id.tv_print_organ)
    TextView tvPrintOragn;
    @BindView(R.id.rl_print_organ)
    RelativeLayout rlPrintOrgan;
    /**
     * Freight row. It is hidden when the freight string is empty.
     */
    @BindView(R.id.rl_freight)
    RelativeLayout rlFreight;
    /**
     * Order id taken from the intent extra "idStrs". It is sent as orderId to the detail and
     * confirm-receipt requests and as idStrs to the payment request.
     */
    private String id;
    /**
     * Order-level status from the last response. The product rows' apply-button listener reads it
     * to pick the after-sale mode. It is null until the first successful response.
     */
    private String status;     //订单状态
    /**
     * Order category from the last response. It selects which branch of the status table runs, and
     * onHolder reads it to decide whether product rows may show an apply button.
     */
    private String category;   //订单种类
    /**
     * Order from the last successful response, null before that. The logistics, evaluation and
     * after-sale click handlers all read from it.
     */
    private OrderDetailBean.BodyBean.OrderBean order;
    /**
     * Rows for the product-list adapter. The detail response appends to it and confirmOrder clears
     * it before re-fetching, so a refresh does not duplicate rows.
     */
    List<OrderDetailBean.BodyBean.OrderBean.OrderProductsBean> list = new ArrayList<>();
    /**
     * Adapter over list, created once in initAdapter and refreshed from the detail response.
     */
    protected MyBaseAdapter adapter;
    /**
     * Formats with exactly two decimals and no grouping, e.g. 110 becomes "110.00". It is used
     * only for the payable amount.
     */
    DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Amount passed to SaleServiceActivity. The detail response sets it with String.valueOf, e.g.
     * "80.0", and setData2 overwrites it per product with grouping, e.g. "1,500.00".
     */
    private String mostDiscount;
    /**
     * Static reference that each onCreate sets to the newest instance of this activity.
     */
    public static OrderDetailActivity orderDetailActivity;
    /**
     * Action for bt_other: 1 starts payment, 2 confirms receipt, 3 opens evaluation. While it is
     * 0, before any response or for statuses that set nothing, a click does nothing.
     */
    int type = 0;
    /**
     * Action for btn_saleServer: 1 opens the after-sale screen with type 1, 2 with type 2. While
     * it is 0, a click does nothing.
     */
    int type2 = 0;

    /**
     * The steps run in a fixed order: inflate the layout, bind views, record the instance, set the
     * title, start the detail request, then build the adapter. The request's response is delivered
     * later, after initAdapter has assigned adapter, which the response handler then uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);
        // Must follow setContentView so the bound ids can be found in the inflated layout, and
        // must precede tvTitle.setText.
        ButterKnife.bind(this);
        orderDetailActivity = this;
        tvTitle.setText("订单详情");
        getIntentData();
        initAdapter();
    }

    /**
     * Reads the order id and immediately fires the detail request. If the "idStrs" extra is
     * absent, id stays null and is still placed in the request parameters.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            id = getIntent().getStringExtra("idStrs");
            selectOrderDetail();
        }
    }

    /**
     * One handler for four views, dispatched on view id. The two action buttons do not act on
     * their own labels; they act on type and type2, which the last detail response set.
     */
    @OnClick({R.id.ll_back, R.id.rl_wuliu, R.id.bt_other, R.id.btn_saleServer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_wuliu:
                Intent intent = new Intent(context, LogisticsActivity.class);
                // Reads from the order loaded by the last response. The row only becomes visible
                // once a response has set it, so order is loaded by the time it can be tapped.
                String logisticsNo = order.getLogisticsNo();
                intent.putExtra("logisticsNo", logisticsNo);
                startActivity(intent);
                break;
            case R.id.bt_other:
                // type was chosen by the status switch in selectOrderDetail. Any value outside 1
                // to 3, including the initial 0, matches no case and the click does nothing.
                switch (type) {
                    case 1:
                        //去付款
                        createOrder();
                        break;
                    case 2:
                        //确认收货
                        confirmOrder(id);
                        break;
                    case 3:
                        //评价订单
                        Intent intent9 = new Intent(context, PushEvaluationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", order);
                        intent9.putExtras(bundle);
                        intent9.putExtra("tag", 2);
                        startActivity(intent9);
                        break;
                }
                break;
            case R.id.btn_saleServer:
                // Both cases open SaleServiceActivity for the whole order. They differ only in the
                // "type" extra, which is 1 for case 1 and 2 for case 2.
                switch (type2) {
                    case 1:
                        //申请售后
                        Intent intent1 = new Intent(context, SaleServiceActivity.class);
                        intent1.putExtra("id", order.getId());
                        intent1.putExtra("type", 1);
                        intent1.putExtra("mostDiscount", mostDiscount);
                        // An empty orderProductId here marks a whole-order request. The
                        // per-product apply button in initAdapter passes the product's id instead.
                        intent1.putExtra("orderProductId", "");
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(context, SaleServiceActivity.class);
                        intent2.putExtra("id", order.getId());
                        intent2.putExtra("type", 2);
                        intent2.putExtra("mostDiscount", mostDiscount);
                        intent2.putExtra("orderProductId", "");
                        startActivity(intent2);
                        break;
                }
                break;
            default:
        }
    }

    /**
     * 查询订单详情
     */
    private void selectOrderDetail() {
        // Fetches the order for the current user and fills the entire page from it. It runs once
        // from getIntentData and again after a successful receipt confirmation.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("orderId", id);
        // GET request. Unlike createOrder and confirmOrder, its address is built from a literal
        // here rather than taken from URLS.
        OkHttpUtils.get().url("https://api.shop.example/app_order/" + "doReadOrder2")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The response is parsed twice: first as BaseBean to check the head, then,
                        // only on success, as OrderDetailBean for the body.
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // The page is filled only when the head code equals respCode, inherited
                        // rather than declared here, and isBean accepts the body. Otherwise the
                        // server's respContent is shown as a toast.
                        if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                                OrderDetailBean orderDetailBean = gson.fromJson(response, OrderDetailBean.class);
                                OrderDetailBean.BodyBean body = orderDetailBean.getBody();
                                order = body.getOrder();
                                // Only a logistics category of "3" reveals the pickup code row and
                                // writes takeProductNo into it.
                                if ("3".equals(order.getLogisticsCategory())) {
                                    rlPostCode.setVisibility(View.VISIBLE);
                                    tvPostCode.setText(order.getTakeProductNo());
                                }
                                // Print type "1" or "3" reveals both the print organisation row
                                // and the print address row. Any other value leaves them as they
                                // were.
                                if ("1".equals(order.getPrintType()) || "3".equals(order.getPrintType())) {
                                    rlPrintOrgan.setVisibility(View.VISIBLE);
                                    rlPrintAddress.setVisibility(View.VISIBLE);
                                    tvPrintOragn.setText(order.getPrintOrgName());
                                    tvPrintAddress.setText(order.getPrintOrgAddress());
                                }
                                // Only an empty string counts as no deduction. Any other value
                                // must be numeric, because it is parsed with Double.valueOf
                                // further down.
                                String deductionPrice = order.getDeductionPrice(); //积分抵扣
                                if (!"".equals(deductionPrice)) {
                                    rlIntegralDeductible.setVisibility(View.VISIBLE);
                                    tvIntegralDeductible.setText(deductionPrice + "金种子");
                                } else {
                                    rlIntegralDeductible.setVisibility(View.GONE);
                                }
                                String totalPrice = order.getTotalPrice();  //实际支付
                                // The actual payment is shown as the raw server string plus the
                                // currency suffix, with no reformatting.
                                tvActualPayment.setText(totalPrice + "金种子");
                                String freight = order.getFreight();         //运费
                                if (!"".equals(freight)) {
                                    rlFreight.setVisibility(View.VISIBLE);
                                    tvFreight.setText(freight + "金种子");
                                } else {
                                    rlFreight.setVisibility(View.GONE);
                                }
                                // Each amount is parsed only when its string is non-empty, and an
                                // empty string counts as 0. A non-numeric value makes
                                // Double.valueOf throw NumberFormatException, which stops the rest
                                // of this handler.
                                double f_totalPrice = 0, f_freight = 0, f_deductionPrice = 0;
                                if (!"".equals(totalPrice)) {
                                    f_totalPrice = Double.valueOf(totalPrice);
                                }
                                if (!"".equals(freight)) {
                                    f_freight = Double.valueOf(freight);
                                }
                                if (!"".equals(deductionPrice)) {
                                    f_deductionPrice = Double.valueOf(deductionPrice);
                                }
                                // The payable amount is paid total plus deduction minus freight.
                                // Example: total "100", deduction "20", freight "10" gives 110,
                                // shown as "110.00".
                                double cost = f_totalPrice + f_deductionPrice - f_freight;   //应付
                                String cost2 = df.format(cost);
                                tvCost.setText(cost2 + "金种子");
                                // The largest refundable amount is paid total minus deduction.
                                // With total 100 and deduction 20 this gives 80, stored as "80.0"
                                // because String.valueOf is used here, not df.
                                double discount = f_totalPrice - f_deductionPrice;   //最多可优惠金额
                                mostDiscount = String.valueOf(discount);
                                // The order-products list must be non-null, since isEmpty is
                                // called on it directly.
                                List<OrderDetailBean.BodyBean.OrderBean.OrderProductsBean> orderProducts = order.getOrderProducts();
                                tvDate.setText(order.getCreateTime());
                                tvOrderNum.setText(order.getOrderNo());
                                // With no order products, the single-product block shows the
                                // order's own picture, name, specification, price and count. The
                                // price here carries a per-hour suffix.
                                if (orderProducts.isEmpty()) {
                                    llDesignOrder.setVisibility(View.VISIBLE);
                                    myListView.setVisibility(View.GONE);
                                    String subjectPicPath = order.getSubjectPicPath();
                                    String productName = order.getProductName();
                                    String specifications = order.getSpecifications();
                                    String price = order.getPrice();
                                    String total = order.getTotal();
                                    Glide.with(context).load(subjectPicPath).into(ivBuyImg);
                                    tvBuyTitle.setText(productName);
                                    tvBuyFormat.setText(specifications);
                                    tvBuyPrice.setText(price + "金种子/h");
                                    tvBuyCount.setText("x" + total);
                                } else {
                                    llDesignOrder.setVisibility(View.GONE);
                                    myListView.setVisibility(View.VISIBLE);
                                    // Appends rather than replaces. confirmOrder clears list
                                    // before re-fetching, which keeps rows from doubling.
                                    list.addAll(orderProducts);
                                    // Passes the new row count from getListSize(list) to the
                                    // adapter so it redraws the product list.
                                    adapter.notifyDataSetChanged(getListSize(list));
                                }
                                // category, status and logisticsCategory are each used in a String
                                // switch below, so each must be non-null, or the switch throws
                                // NullPointerException.
                                category = order.getCategory();
                                status = order.getStatus();
                                String logisticsCategory = order.getLogisticsCategory();
                                // The category decides which status table runs. "2", "3", "4" and
                                // "9" show the address, "16" hides it, "14" branches further on
                                // logistics category, "1" and "5" leave the address row untouched,
                                // "6" shows coach details and "7" shows the class schedule. Any
                                // other category changes no status label or button.
                                switch (category) {
                                    case "2":
                                    case "3":
                                    case "4":
                                    case "9":
                                        // Shows the address card and fills receiver, phone and
                                        // address from the order.
                                        rlAddress.setVisibility(View.VISIBLE);
                                        setAddressData(order); //收货地址
                                        // Status "1" sets type 1 for payment. "2" sets type2 1.
                                        // "3" sets type 2 and type2 2 and shows logistics. "4"
                                        // sets type 3 and type2 2. Statuses "5" to "11" only set
                                        // the two labels.
                                        switch (status) {
                                            case "1":  //待付款
                                                type = 1;
                                                tvStatus.setText("等待付款");
                                                tvOrderState.setText("等待付款");
                                                btOther.setVisibility(View.VISIBLE);
                                                btOther.setText("去付款");
                                                break;
                                            case "2":  //待发货
                                                tvStatus.setText("等待发货");
                                                tvOrderState.setText("等待发货");
                                                // type2 is set here while btnSaleServer stays
                                                // hidden. The button becomes visible only in the
                                                // category "14" branches noted on its field.
                                                type2 = 1;
                                                btnSaleServer.setVisibility(View.GONE);
                                                btnSaleServer.setText("申请售后");
                                                break;
                                            case "3":  //待收货
                                                type = 2;
                                                type2 = 2;
                                                tvStatus.setText("待收货");
                                                tvOrderState.setText("待收货");
                                                btOther.setVisibility(View.VISIBLE);
                                                btOther.setText("确认收货");
                                                // The logistics row becomes visible in this
                                                // awaiting-receipt status, so the logistics number
                                                // is reachable from this point on.
                                                rlWuLiu.setVisibility(View.VISIBLE);
                                                btnSaleServer.setVisibility(View.GONE);
                                                btnSaleServer.setText("申请售后");
                                                break;
                                            case "4":  //待评价
                                                type = 3;
                                                type2 = 2;
                                                btOther.setVisibility(View.VISIBLE);
                                                tvStatus.setText("待评价");
                                                tvOrderState.setText("待评价");
                                                btOther.setText("去评价");
                                                btnSaleServer.setVisibility(View.GONE);
                                                btnSaleServer.setText("申请售后");
                                                break;
                                            case "5":
                                                tvStatus.setText("退货申请中");
                                                tvOrderState.setText("退货申请中");
                                                break;
                                            case "6":
                                                tvStatus.setText("同意退货");
                                                tvOrderState.setText("同意退货");
                                                break;
                                            case "7":
                                                tvStatus.setText("退款成功");
                                                tvOrderState.setText("退款成功");
                                                break;
                                            case "8":
                                                tvStatus.setText("拒绝退货");
                                                tvOrderState.setText("拒绝退货");
                                                break;
                                            case "9": //已评价
                                                tvStatus.setText("已评价");
                                                tvOrderState.setText("已评价");
                                                break;
                                            case "10":
                                                tvStatus.setText("退款中");
                                                tvOrderState.setText("退款中");
                                                break;
                                            case "11":
                                                tvStatus.setText("拒绝退款");
                                                tvOrderState.setText("拒绝退款");
                                                break;
                                        }
                                        break;
                                    // Same status table as the group above, but the address card
                                    // is hidden. setAddressData still writes the receiver, phone
                                    // and address texts.
                                    case "16":
                                        rlAddress.setVisibility(View.GONE);
                                        setAddressData(order); //收货地址
                                        switch (status) {
                                            case "1":  //待付款
                                                type = 1;
                                                tvStatus.setText("等待付款");
                                                tvOrderState.setText("等待付款");
                                                btOther.setVisibility(View.VISIBLE);
                                                btOther.setText("去付款");
                                                break;
                                            case "2":  //待发货
                                                tvStatus.setText("等待发货");
                                                tvOrderState.setText("等待发货");
                                                type2 = 1;
                                                btnSaleServer.setVisibility(View.GONE);
                                                btnSaleServer.setText("申请售后");
                                                break;
                                            case "3":  //待收货
                                                type = 2;
                                                type2 = 2;
                                                tvStatus.setText("待收货");
                                                tvOrderState.setText("待收货");
                                                btOther.setVisibility(View.VISIBLE);
                                                btOther.setText("确认收货");
                                                rlWuLiu.setVisibility(View.VISIBLE);
                                                btnSaleServer.setVisibility(View.GONE);
                                                btnSaleServer.setText("申请售后");
                                                break;
                                            case "4":  //待评价
                                                type = 3;
                                                type2 = 2;
                                                btOther.setVisibility(View.VISIBLE);
                                                tvStatus.setText("待评价");
                                                tvOrderState.setText("待评价");
                                                btOther.setText("去评价");
                                                btnSaleServer.setVisibility(View.GONE);
                                                btnSaleServer.setText("申请售后");
                                                break;
                                            case "5":
                                                tvStatus.setText("退货申请中");
                                                tvOrderState.setText("退货申请中");
                                                break;
                                            case "6":
                                                tvStatus.setText("同意退货");
                                                tvOrderState.setText("同意退货");
                                                break;
                                            case "7":
                                                tvStatus.setText("退款成功");
                                                tvOrderState.setText("退款成功");
                                                break;
                                            case "8":
                                                tvStatus.setText("拒绝退货");
                                                tvOrderState.setText("拒绝退货");
                                                break;
                                            case "9": //已评价
                                                tvStatus.setText("已评价");
                                                tvOrderState.setText("已评价");
                                                break;
                                            case "10":
                                                tvStatus.setText("退款中");
                                                tvOrderState.setText("退款中");
                                                break;
                                            case "11":
                                                tvStatus.setText("拒绝退款");
                                                tvOrderState.setText("拒绝退款");
                                                break;
                                        }
                                        break;
                                    // The address card is shown first, then the logistics category
                                    // picks one of four status tables. "3" and "0" hide the
                                    // address card again, and a logistics category outside "1",
                                    // "2", "3" and "0" sets no status label or button.
                                    case "14":
                                        rlAddress.setVisibility(View.VISIBLE);
                                        setAddressData(order); //收货地址
                                        switch (logisticsCategory) {
                                            // This table uses printing stages. Status "2" is the
                                            // only one here that shows the after-sale button, with
                                            // type2 1. Status "5" shows logistics and sets type 2
                                            // for confirming receipt.
                                            case "1":
                                                switch (status) {
                                                    case "1":
                                                        type = 1;
                                                        type2 = 1;
                                                        tvStatus.setText("等待付款");
                                                        tvOrderState.setText("等待付款");
                                                        btOther.setVisibility(View.VISIBLE);
                                                        btOther.setText("去付款");
                                                        btnSaleServer.setVisibility(View.GONE);
                                                        btnSaleServer.setText("申请售后");
                                                        break;
                                                    case "2":
                                                        tvStatus.setText("未打印");
                                                        tvOrderState.setText("未打印");
                                                        type2 = 1;
                                                        btnSaleServer.setVisibility(View.VISIBLE);
                                                        btnSaleServer.setText("申请售后");
                                                        break;
                                                    case "3": //打印中
                                                        tvStatus.setText("打印中");
                                                        tvOrderState.setText("打印中");
                                                        break;
                                                    case "4":
                                                        tvStatus.setText("打印完成");
                                                        tvOrderState.setText("打印完成");
                                                        break;
                                                    case "5":
                                                        rlWuLiu.setVisibility(View.VISIBLE);
                                                        type = 2;
                                                        type2 = 2;
                                                        tvStatus.setText("待收货");
                                                        tvOrderState.setText("待收货");
                                                        btOther.setVisibility(View.VISIBLE);
                                                        btOther.setText("确认收货");
                                                        btnSaleServer.setVisibility(View.GONE);
                                                        btnSaleServer.setText("申请售后");
                                                        break;
                                                    // type is set to 3 for evaluation, but the main
                                                    // button is hidden in this status, so evaluation
                                                    // cannot be started from it here.
                                                    case "6":
                                                        type = 3;
                                                        type2 = 2;
                                                        tvStatus.setText("订单完成");
                                                        tvOrderState.setText("订单完成");
                                                        btOther.setVisibility(View.GONE);
                                                        btOther.setText("评价订单");
                                                        btnSaleServer.setVisibility(View.GONE);
                                                        btnSaleServer.setText("申请售后");
                                                        break;
                                                    case "7":
                                                        tvStatus.setText("退款成功");
                                                        tvOrderState.setText("退款成功");
                                                        break;
                                                    case "10":
                                                        tvStatus.setText("退款中");
                                                        tvOrderState.setText("退款中");
                                                        break;
                                                    case "11":
                                                        tvStatus.setText("拒绝退款");
                                                        tvOrderState.setText("拒绝退款");
                                                        break;
                                                }
                                                break;
                                            // In this table statuses "3", "4" and "5" all show the
                                            // same printing label. Status "5" also shows logistics
                                            // and the confirm-receipt button with type 2. Status
                                            // "6" shows the evaluate button with type 3.
                                            case "2":
                                                switch (status) {
                                                    case "1":
                                                        type = 1;
                                                        type2 = 1;
                                                        tvStatus.setText("等待付款");
                                                        tvOrderState.setText("等待付款");
                                                        btOther.setVisibility(View.VISIBLE);
                                                        btOther.setText("去付款");
                                                        btnSaleServer.setVisibility(View.GONE);
                                                        btnSaleServer.setText("申请售后");
                                                        break;
                                                    case "2":
                                                        tvStatus.setText("未打印");
                                                        tvOrderState.setText("未打印");
                                                        type2 = 1;
                                                        btnSaleServer.setVisibility(View.GONE);
                                                        btnSaleServer.setText("申请售后");
                                                        break;
                                                    case "3":
                                                        tvStatus.setText("打印中");
                                                        tvOrderState.setText("打印中");
                                                        break;
                                                    case "4":
                                                        tvStatus.setText("打印中");
                                                        tvOrderState.setText("打印中");
                                                        break;
                                                    case "5":
                                                        rlWuLiu.setVisibility(View.VISIBLE);
                                                        type = 2;
                                                        type2 = 2;
                                                        tvStatus.setText("打印中");
                                                        tvOrderState.setText("打印中");
                                                        btOther.setVisibility(View.VISIBLE);
                                                        btOther.setText("确认收货");
                                                        btnSaleServer.setVisibility(View.GONE);
                                                        btnSaleServer.setText("申请售后");
                                                        break;
                                                    case "6":
                                                        type = 3;
                                                        type2 = 2;
                                                        tvStatus.setText("待评价");
                                                        tvOrderState.setText("待评价");
                                                        btOther.setVisibility(View.VISIBLE);
                                                        btOther.setText("评价订单");
                                                        btnSaleServer.setVisibility(View.GONE);
                                                        btnSaleServer.setText("申请售后");
                                                        break;
                                                    case "7":
                                                        tvStatus.setText("退款成功");
                                                        tvOrderState.setText("退款成功");
                                                        break;
                                                    case "10":
                                                        tvStatus.setText("退款中");
                                                        tvOrderState.setText("退款中");
                                                        break;
                                                    case "11":
                                                        tvStatus.setText("拒绝退款");
                                                        tvOrderState.setText("拒绝退款");
                                                        break;
                                                }
                                                break;
                                            // The address card is hidden for this logistics
                                            // category, which is also the one that revealed the
                                            // pickup-code row earlier. No status "5" case exists
                                            // in this table.
                                            case "3":
                                                rlAddress.setVisibility(View.GONE);
                                                switch (status) {
                                                    case "1":
                                                        type = 1;
                                                        type2 = 1;
                                                        tvStatus.setText("等待付款");
                                                        tvOrderState.setText("等待付款");
                                                        btOther.setVisibility(View.VISIBLE);
                                                        btOther.setText("去付款");
                                                        btnSaleServer.setVisibility(View.GONE);
                                                        btnSaleServer.setText("申请售后");
                                                        break;
                                                    case "2":
                                                        tvStatus.setText("未打印");
                                                        tvOrderState.setText("未打印");
                                                        type2 = 1;
                                                        btnSaleServer.setVisibility(View.GONE);
                                                        btnSaleServer.setText("申请售后");
                                                        break;
                                                    case "3":
                                                        tvStatus.setText("打印中");
                                                        tvOrderState.setText("打印中");
                                                        break;
                                                    case "4":
                                                        // type2 becomes 2 while the after-sale button is set
                                                        // GONE, so btn_saleServer cannot be clicked from
                                                        // this state.
                                                        type2 = 2;
                                                        tvStatus.setText("打印完成");
                                                        tvOrderState.setText("打印完成");
                                                        btnSaleServer.setVisibility(View.GONE);
                                                        break;
                                                    case "6":
                                                        type = 3;
                                                        type2 = 2;
                                                        tvStatus.setText("订单完成");
                                                        tvOrderState.setText("订单完成");
                                                        btOther.setVisibility(View.GONE);
                                                        btOther.setText("评价订单");
                                                        btnSaleServer.setVisibility(View.GONE);
                                                        btnSaleServer.setText("申请售后");
                                                        break;
                                                    case "7":
                                                        tvStatus.setText("退款成功");
                                                        tvOrderState.setText("退款成功");
                                                        btOther.setVisibility(View.GONE);
                                                        btnSaleServer.setVisibility(View.GONE);
                                                        break;
                                                    case "10":
                                                        tvStatus.setText("退款中");
                                                        tvOrderState.setText("退款中");
                                                        break;
                                                    case "11":
                                                        tvStatus.setText("拒绝退款");
                                                        tvOrderState.setText("拒绝退款");
                                                        break;
                                                }
                                                break;
                                            // The address card is hidden. The table matches the
                                            // one above except that status "2" makes the
                                            // after-sale button visible with type2 1, and status
                                            // "4" leaves type2 unchanged.
                                            case "0":
                                                rlAddress.setVisibility(View.GONE);
                                                switch (status) {
                                                    case "1":
                                                        type = 1;
                                                        type2 = 1;
                                                        tvStatus.setText("等待付款");
                                                        tvOrderState.setText("等待付款");
                                                        btOther.setVisibility(View.VISIBLE);
                                                        btOther.setText("去付款");
                                                        btnSaleServer.setVisibility(View.GONE);
                                                        btnSaleServer.setText("申请售后");
                                                        break;
                                                    case "2":
                                                        tvStatus.setText("未打印");
                                                        tvOrderState.setText("未打印");
                                                        type2 = 1;
                                                        btnSaleServer.setVisibility(View.VISIBLE);
                                                        btnSaleServer.setText("申请售后");
                                                        break;
                                                    case "3":
                                                        tvStatus.setText("打印中");
                                                        tvOrderState.setText("打印中");
                                                        break;
                                                    case "4":
                                                        tvStatus.setText("打印完成");
                                                        tvOrderState.setText("打印完成");
                                                        btnSaleServer.setVisibility(View.GONE);
                                                        break;
                                                    case "6":
                                                        type = 3;
                                                        type2 = 2;
                                                        tvStatus.setText("订单完成");
                                                        tvOrderState.setText("订单完成");
                                                        btOther.setVisibility(View.GONE);
                                                        btOther.setText("评价订单");
                                                        btnSaleServer.setVisibility(View.GONE);
                                                        btnSaleServer.setText("申请售后");
                                                        break;
                                                    case "7":
                                                        tvStatus.setText("退款成功");
                                                        tvOrderState.setText("退款成功");
                                                        btOther.setVisibility(View.GONE);
                                                        btnSaleServer.setVisibility(View.GONE);
                                                        break;
                                                    case "10":
                                                        tvStatus.setText("退款中");
                                                        tvOrderState.setText("退款中");
                                                        break;
                                                    case "11":
                                                        tvStatus.setText("拒绝退款");
                                                        tvOrderState.setText("拒绝退款");
                                                        break;
                                                }
                                                break;
                                        }
                                        break;
                                    // This table for categories "1" and "5" never sets type2. It
                                    // hides logistics for statuses "1", "2", "10" and "11" and
                                    // leaves the address card as laid out.
                                    case "1":
                                    case "5":
                                        switch (status) {
                                            case "1":
                                                type = 1;
                                                tvStatus.setText("等待付款");
                                                tvOrderState.setText("等待付款");
                                                btOther.setVisibility(View.VISIBLE);
                                                rlWuLiu.setVisibility(View.GONE);
                                                btOther.setText("去付款");
                                                break;
                                            case "2":
                                                tvStatus.setText("等待发货");
                                                tvOrderState.setText("等待发货");
                                                rlWuLiu.setVisibility(View.GONE);
                                                break;
                                            case "3":
                                                type = 2;
                                                tvStatus.setText("待收货");
                                                tvOrderState.setText("待收货");
                                                btOther.setVisibility(View.VISIBLE);
                                                btOther.setText("确认收货");
                                                break;
                                            case "4":
                                                type = 3;
                                                btOther.setVisibility(View.VISIBLE);
                                                tvStatus.setText("待评价");
                                                tvOrderState.setText("待评价");
                                                btOther.setText("去评价");
                                                break;
                                            case "5":
                                                tvStatus.setText("退货申请中");
                                                tvOrderState.setText("退货申请中");
                                                break;
                                            case "6":
                                                tvStatus.setText("同意退货");
                                                tvOrderState.setText("同意退货");
                                                break;
                                            case "7":
                                                tvStatus.setText("退款成功");
                                                tvOrderState.setText("退款成功");
                                                break;
                                            case "8":
                                                tvStatus.setText("拒绝退货");
                                                tvOrderState.setText("拒绝退货");
                                                break;
                                            case "9": //已评价
                                                tvStatus.setText("已评价");
                                                tvOrderState.setText("已评价");
                                                break;
                                            case "10":
                                                tvStatus.setText("退款中");
                                                tvOrderState.setText("退款中");
                                                rlWuLiu.setVisibility(View.GONE);
                                                break;
                                            case "11":
                                                tvStatus.setText("拒绝退款");
                                                tvOrderState.setText("拒绝退款");
                                                rlWuLiu.setVisibility(View.GONE);
                                                break;
                                        }
                                        break;
                                    // For the category commented as appointment, both coach rows
                                    // are shown and filled with the training time and address
                                    // before the status labels are set.
                                    case "6":  //约课
                                        llCoachOne.setVisibility(View.VISIBLE);
                                        llCoachTwo.setVisibility(View.VISIBLE);
                                        setDataAppointment(order);
                                        switch (status) {
                                            case "1":
                                                type = 1;
                                                tvStatus.setText("等待付款");
                                                tvOrderState.setText("等待付款");
                                                btOther.setVisibility(View.VISIBLE);
                                                btOther.setText("去付款");
                                                break;
                                            case "2":
                                                tvStatus.setText("等待发货");
                                                tvOrderState.setText("等待发货");
                                                break;
                                            case "3":
                                                type = 2;
                                                tvStatus.setText("待收货");
                                                tvOrderState.setText("待收货");
                                                btOther.setVisibility(View.VISIBLE);
                                                btOther.setText("确认收货");
                                                break;
                                            case "4":
                                                type = 3;
                                                btOther.setVisibility(View.VISIBLE);
                                                tvStatus.setText("待评价");
                                                tvOrderState.setText("待评价");
                                                btOther.setText("去评价");
                                                break;
                                            case "5":
                                                tvStatus.setText("退货申请中");
                                                tvOrderState.setText("退货申请中");
                                                break;
                                            case "6":
                                                tvStatus.setText("同意退货");
                                                tvOrderState.setText("同意退货");
                                                break;
                                            case "7":
                                                tvStatus.setText("退款成功");
                                                tvOrderState.setText("退款成功");
                                                break;
                                            case "8":
                                                tvStatus.setText("拒绝退货");
                                                tvOrderState.setText("拒绝退货");
                                                break;
                                            case "9": //已评价
                                                tvStatus.setText("已评价");
                                                tvOrderState.setText("已评价");
                                                break;
                                            case "10":
                                                tvStatus.setText("退款中");
                                                tvOrderState.setText("退款中");
                                                rlWuLiu.setVisibility(View.GONE);
                                                break;
                                            case "11":
                                                tvStatus.setText("拒绝退款");
                                                tvOrderState.setText("拒绝退款");
                                                rlWuLiu.setVisibility(View.GONE);
                                                break;
                                        }
                                        break;
                                    // For the category commented as online class, the schedule
                                    // list and training address rows are shown. setDataOnline
                                    // receives the whole body because the schedules sit on the
                                    // body rather than on the order.
                                    case "7": //线上课
                                        llTrainOnlineTwo.setVisibility(View.VISIBLE);
                                        llTrainAddress.setVisibility(View.VISIBLE);
                                        setDataOnline(body);
                                        switch (status) {
                                            case "1":
                                                type = 1;
                                                tvStatus.setText("等待付款");
                                                tvOrderState.setText("等待付款");
                                                btOther.setVisibility(View.VISIBLE);
                                                btOther.setText("去付款");
                                                break;
                                            case "2":
                                                tvStatus.setText("等待发货");
                                                tvOrderState.setText("等待发货");
                                                break;
                                            case "3":
                                                type = 2;
                                                tvStatus.setText("待收货");
                                                tvOrderState.setText("待收货");
                                                btOther.setVisibility(View.VISIBLE);
                                                btOther.setText("确认收货");
                                                break;
                                            case "4":
                                                type = 3;
                                                btOther.setVisibility(View.VISIBLE);
                                                tvStatus.setText("待评价");
                                                tvOrderState.setText("待评价");
                                                btOther.setText("去评价");
                                                break;
                                            case "5":
                                                tvStatus.setText("退货申请中");
                                                tvOrderState.setText("退货申请中");
                                                break;
                                            case "6":
                                                tvStatus.setText("同意退货");
                                                tvOrderState.setText("同意退货");
                                                break;
                                            case "7":
                                                tvStatus.setText("退款成功");
                                                tvOrderState.setText("退款成功");
                                                break;
                                            case "8":
                                                tvStatus.setText("拒绝退货");
                                                tvOrderState.setText("拒绝退货");
                                                break;
                                            case "9": //已评价
                                                tvStatus.setText("已评价");
                                                tvOrderState.setText("已评价");
                                                break;
                                            case "10":
                                                tvStatus.setText("退款中");
                                                tvOrderState.setText("退款中");
                                                rlWuLiu.setVisibility(View.GONE);
                                                break;
                                            case "11":
                                                tvStatus.setText("拒绝退款");
                                                tvOrderState.setText("拒绝退款");
                                                rlWuLiu.setVisibility(View.GONE);
                                                break;
                                        }
                                        break;
                                }

                        } else {
                            // Failure path, taken when the head code differs or isBean rejects the
                            // body. The server's message is shown and the page is left unchanged.
                            String respContent = baseBean.getHead().getRespContent();//返回的错误信息
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }

    //设置收货人姓名、电话、地址
    private void setAddressData(OrderDetailBean.BodyBean.OrderBean order) {
        // Writes the receiver name, prefixed with a label, then the phone and the delivery address
        // straight from the order fields. Callers decide separately whether the address card is
        // visible.
        String deliveryMan = order.getDeliveryMan();
        tvReceiver.setText("收货人：" + deliveryMan);
        String telephone = order.getTelephone();
        tvMobile.setText(telephone);
        String deliveryAddress = order.getDeliveryAddress();
        tvAddress.setText(deliveryAddress);
    }

    //线上课数据填充
    private void setDataOnline(OrderDetailBean.BodyBean body) {
        // Builds a new CommonAdapter over the body's schedules on every call, replacing any
        // previous adapter on mlvTrainClass. Each row shows the date, time and class name.
        List<OrderDetailBean.BodyBean.CurriculumSchedulesBean> curriculumSchedules = body.getCurriculumSchedules();
        CommonAdapter<OrderDetailBean.BodyBean.CurriculumSchedulesBean> adapter = new CommonAdapter<OrderDetailBean.BodyBean.CurriculumSchedulesBean>(context, curriculumSchedules, R.layout.item_train_class) {
            @Override
            public void convert(com.raldetix.ast.ui.my.adapter.ViewHolder holder, OrderDetailBean.BodyBean.CurriculumSchedulesBean curriculumSchedulesBean) {
                TextView textView0 = holder.getView(R.id.tv_datetime);
                textView0.setText(curriculumSchedulesBean.getDate());
                TextView textView = holder.getView(R.id.tv_time);
                textView.setText(curriculumSchedulesBean.getTime());
                TextView textView1 = holder.getView(R.id.tv_course);
                textView1.setText(curriculumSchedulesBean.getClassName());
            }
        };
        mlvTrainClass.setAdapter(adapter);
        // Reads the training address through body.getOrder(), the same object the caller stored in
        // the order field.
        String trainAddress = body.getOrder().getTrainAddress();
        tvTrainAddress.setText(trainAddress);
    }

    //约课数据填充
    private void setDataAppointment(OrderDetailBean.BodyBean.OrderBean order) {
        // Copies the training time detail and training address into the coach rows. It does no
        // formatting or empty-value checks.
        String trainTimeDetail = order.getTrainTimeDetail();
        String trainAddress = order.getTrainAddress();
        tvTutorshipTime.setText(trainTimeDetail);
        tvCoachAddress.setText(trainAddress);
    }

    /**
     * 订单付款
     */
    private void createOrder() {
        // Posts the current user and this order's id as idStrs to the payment endpoint. Success
        // moves the user to the confirm-pay screen, and failure shows the server message.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("idStrs", id);
        OkHttpUtils.post().url(URLS.orderPay)
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // Only the head code is checked here, with no isBean test on the body.
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            OrderBean orderBean = gson.fromJson(response, OrderBean.class);
                            OrderBean.BodyBean body = orderBean.getBody();
                            // The ids, orders and surplusMoney for ConfirmPayActivity all come
                            // from this response, not from the loaded order.
                            String idStrs = body.getIdStrs();
                            List<OrderBean.BodyBean.OrdersBean> orders = body.getOrders();
                            String surplusMoney = body.getSurplusMoney();
                            Intent intent = new Intent(context, ConfirmPayActivity.class);
                            intent.putExtra("idStrs", idStrs);
                            intent.putExtra("surplusMoney", surplusMoney);
                            Bundle bundle = new Bundle();
                            // The cast to Serializable relies on the runtime list type; Gson
                            // deserializes a List field as an ArrayList, which is Serializable.
                            bundle.putSerializable("orders", (Serializable) orders);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // Finishing removes this detail screen, so going back from the payment
                            // screen does not return to it.
                            finish();
                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }

    /**
     * 确认收货
     */
    private void confirmOrder(String orderId) {
        // Posts the current user and the given order id to the confirm-receipt endpoint. Success
        // clears the product rows and reloads the whole page, and failure shows the server
        // message.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("orderId", orderId);
        OkHttpUtils.post().url(URLS.confirmReceipt)
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            // The list is cleared before re-fetching because the detail handler
                            // appends order products instead of replacing them.
                            if (list != null) {
                                list.clear();
                            }
                            selectOrderDetail();
                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }

    /**
     * Creates the product-list adapter with the current row count, which is 0 when called from
     * onCreate. onHolder binds each row from list by position, and onCreateViewHolder inflates
     * item_goods_list.
     */
    private void initAdapter() {
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                // The row's product is captured as final so the click listener below can use it
                // later.
                final OrderDetailBean.BodyBean.OrderBean.OrderProductsBean orderProductsBean = list.get(position);
                String price = orderProductsBean.getPrice();
                String productName = orderProductsBean.getProductName();
                String specifications = orderProductsBean.getSpecifications();
                String total = orderProductsBean.getTotal();
                String subjectPicPath = orderProductsBean.getSubjectPicPath();
                Glide.with(context).load(subjectPicPath).into(holder.ivBuyImg);
                holder.tvBuyTitle.setText(productName);
                holder.tvBuyFormat.setText(specifications);
                // Unlike the single-product block, list rows show the price without a per-hour
                // suffix.
                holder.tvBuyPrice.setText(price + "金种子");
                holder.tvBuyCount.setText("x" + total);
                // n maps product statuses "2" to "11" onto 0 to 9. Any other product status,
                // including "1", leaves it at -1 and reaches the default case.
                int n = -1;
                // Uses the order-level category: categories "1" and "5" never show an apply
                // button, and all others decide from the product's own status.
                switch (category) {
                    case "1":
                    case "5":
                        holder.tvApply.setVisibility(View.GONE);
                        break;
                    default:
                        switch (orderProductsBean.getStatus()) {
                            case "2":
                                n = 0;
                                break;
                            case "3":
                                n = 1;
                                break;
                            case "4":
                                n = 2;
                                break;
                            case "5":
                                n = 3;
                                break;
                            case "6":
                                n = 4;
                                break;
                            case "7":
                                n = 5;
                                break;
                            case "8":
                                n = 6;
                                break;
                            case "9":
                                n = 7;
                                break;
                            case "10":
                                n = 8;
                                break;
                            case "11":
                                n = 9;
                                break;
                        }
                        // Values 0 to 2 show the apply button and hide the state text. Values 3 to
                        // 6, 8 and 9 show a state text and hide the button. Value 7 hides both.
                        // Default hides only the button and leaves tvState as the holder last had
                        // it.
                        switch (n) {
                            case 0:  //待发货
                            case 1:  //待收货
                            case 2:  //待评价
                                holder.tvState.setVisibility(View.GONE);
                                holder.tvApply.setVisibility(View.VISIBLE);
                                holder.tvApply.setText("申请售后");
                                break;
                            case 3:
                                holder.tvState.setVisibility(View.VISIBLE);
                                holder.tvState.setText("申请退货");
                                holder.tvApply.setVisibility(View.GONE);
                                break;
                            case 4:
                                holder.tvState.setVisibility(View.VISIBLE);
                                holder.tvState.setText("同意退货");
                                holder.tvApply.setVisibility(View.GONE);
                                break;
                            case 5:
                                holder.tvState.setVisibility(View.VISIBLE);
                                holder.tvState.setText("退款成功");
                                holder.tvApply.setVisibility(View.GONE);
                                break;
                            case 6:
                                holder.tvState.setVisibility(View.VISIBLE);
                                holder.tvState.setText("拒绝退货");
                                holder.tvApply.setVisibility(View.GONE);
                                break;
                            case 7: //已评价
                                holder.tvState.setVisibility(View.GONE);
                                holder.tvApply.setVisibility(View.GONE);
                                break;
                            case 8:  //申请退款
                                holder.tvState.setVisibility(View.VISIBLE);
                                holder.tvState.setText("申请退款");
                                holder.tvApply.setVisibility(View.GONE);
                                break;
                            case 9:   //拒绝退款
                                holder.tvState.setVisibility(View.VISIBLE);
                                holder.tvState.setText("拒绝退款");
                                holder.tvApply.setVisibility(View.GONE);
                                break;
                            default:
                                holder.tvApply.setVisibility(View.GONE);
                                break;
                        }
                        break;
                }
                // A new listener is attached on every bind, replacing any earlier listener on a
                // reused row view.
                holder.tvApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recomputes mostDiscount for this product before any intent reads it,
                        // overwriting the whole-order value that the detail response set.
                        setData2(orderProductsBean);
                        // The after-sale mode follows the order-level status, not the product's.
                        // Status "2" opens type 1, "3" and "4" open type 2, and any other status
                        // only leaves mostDiscount changed.
                        switch (status) {
                            case "2": //待发货
                                Intent intent1 = new Intent(context, SaleServiceActivity.class);
                                intent1.putExtra("id", order.getId());
                                intent1.putExtra("type", 1);
                                intent1.putExtra("mostDiscount", mostDiscount);
                                // The product id tells the after-sale screen that the request
                                // covers this product rather than the whole order.
                                intent1.putExtra("orderProductId", orderProductsBean.getId());
                                startActivity(intent1);
                                break;
                            case "3":  //待收货
                            case "4":  //待评价
                                Intent intent2 = new Intent(context, SaleServiceActivity.class);
                                intent2.putExtra("id", order.getId());
                                intent2.putExtra("type", 2);
                                intent2.putExtra("mostDiscount", mostDiscount);
                                intent2.putExtra("orderProductId", orderProductsBean.getId());
                                startActivity(intent2);
                                break;
                        }
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                // Inflates one row from item_goods_list through getViewByRes and wraps it so its
                // child views are looked up only once.
                return new ViewHolder(OrderDetailActivity.this.getViewByRes(R.layout.item_goods_list));
            }
        };
        myListView.setAdapter(adapter);
    }

    /**
     * 计算最多可优惠金额
     */
    private void setData2(OrderDetailBean.BodyBean.OrderBean.OrderProductsBean orderProductsBean) {
        // Computes price times count minus this product's deduction, with empty strings counted as
        // 0. Example: price "12.5", count "3", deduction "5" gives 37.5 − 5 = 32.5, stored as
        // "32.50".
        String unitPrice = orderProductsBean.getPrice();   //单价
        String total = orderProductsBean.getTotal();
        String deductionPrice = orderProductsBean.getDeductionPrice();  //积分抵扣
        double d1 = 0, d2 = 0, d3 = 0;
        if (!"".equals(unitPrice)) {   //单价
            d1 = Double.valueOf(unitPrice);
        }
        if (!"".equals(total)) {       //数量
            d2 = Double.valueOf(total);
        }
        // Nothing clamps the result: a deduction larger than price times count gives a negative
        // amount, such as "-2.00".
        double productAmount = d1 * d2;  //订单价
        if (!"".equals(deductionPrice)) {
            d3 = Double.valueOf(deductionPrice);
        }
        double discountAmount = productAmount - d3;
        // The pattern adds thousands grouping, so 1500 becomes "1,500.00". This differs from df
        // and from the String.valueOf form the detail response stores.
        DecimalFormat df5 = new DecimalFormat("#,##0.00");
        mostDiscount = df5.format(discountAmount);
    }

    /**
     * Holds the child views of one item_goods_list row. Its private fields are readable from the
     * enclosing activity's anonymous adapter because it is a nested class.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;

        private TextView tvBuyTitle;
        private TextView tvBuyFormat;
        private TextView tvBuyPrice;
        private TextView tvBuyCount;
        private RoundImageView ivBuyImg;
        private TextView tvApply;
        private TextView tvState;

        /**
         * Looks up all seven child views once, at creation. Each id must exist in the row layout,
         * or its field stays null.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvBuyTitle = (TextView) rootView.findViewById(R.id.tv_buy_title);
            this.tvBuyFormat = (TextView) rootView.findViewById(R.id.tv_buy_format);
            this.tvBuyPrice = (TextView) rootView.findViewById(R.id.tv_buy_price);
            this.tvBuyCount = (TextView) rootView.findViewById(R.id.tv_buy_count);
            this.ivBuyImg = (RoundImageView) rootView.findViewById(R.id.iv_buy_img);
            this.tvApply = (TextView) rootView.findViewById(R.id.tv_apply);
            this.tvState = (TextView) rootView.findViewById(R.id.tv_state);
        }

        /**
         * Returns the row root inflated in onCreateViewHolder, which MyBaseAdapter uses as the
         * row's view.
         */
        @Override
        public View createView() {
            return this.rootView;
        }
    }
}
