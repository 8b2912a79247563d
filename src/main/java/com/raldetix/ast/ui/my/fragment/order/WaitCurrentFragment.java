/*
 * Shows a paged, pull-to-refresh list of the user's orders filtered by a fixed status value and an
 * optional search keyword, and lets the user act on each order. A load starts when the fragment
 * becomes visible; it resets the inherited page counter, clears the list, rebuilds the adapter and
 * refresh listeners, and calls getData, which appends each returned page to the shared list. Each
 * row's buttons lead to payment, cancel and receipt-confirmation requests, logistics, evaluation,
 * after-sales and detail screens. A successful cancel or receipt confirmation, an activity result
 * code of 9, or a keyword event from the EventBus clears the list and reloads from page 1.
 */
package com.raldetix.ast.ui.my.fragment.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseFragment;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.ui.my.activity.order.LogisticsActivity;
import com.raldetix.ast.ui.my.activity.order.OrderDetailActivity;
import com.raldetix.ast.ui.my.activity.order.PushEvaluationActivity;
import com.raldetix.ast.ui.my.activity.order.SaleServiceActivity;
import com.raldetix.ast.ui.my.bean.MyOrderBean;
import com.raldetix.ast.ui.my.eventbusbean.OrderSearchBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.ConfirmPayActivity;
import com.raldetix.ast.ui.study.bean.OrderBean;
import com.raldetix.ast.utils.CommomDialog;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.utils.URLS;
import com.raldetix.ast.view.RoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that owns the order list state (list, paging size, keyword, last computed after-sales
 * amount) and the network calls that change it; the inherited pageNo, limit and context are used
 * throughout.
 */
public class WaitCurrentFragment extends BaseFragment {

    /**
     * Rebuilt by initListView on every visibility-driven load; the refresh, reload and keyword
     * paths call notifyDataSetChanged with the new list size after changing the list.
     */
    protected MyBaseAdapter adapter;
    /**
     * Sent to the server as the "status" parameter in getData; a value of 0 would leave that
     * parameter out.
     */
    protected int type = 4;
    /**
     * Holds every order loaded so far across pages; pull-up appends and every reload clears it.
     * Row click listeners read from it by position when clicked, not when bound.
     */
    List<MyOrderBean.BodyBean.OrdersBean> list = new ArrayList<>();
    /**
     * Last successfully parsed order-list response; getData overwrites it on each successful page.
     */
    MyOrderBean myOrderBean;
    /**
     * Formatted amount passed as the "mostDiscount" extra to the after-sales screen; setData or
     * setData2 writes it right before each such intent, so it always matches the clicked order or
     * product.
     */
    String mostDiscount;

    /**
     * Pull-to-refresh list view; its built-in header shifts item positions by one, which the item
     * click listener corrects for.
     */
    PullToRefreshListView prlOrder;

    /**
     * Shown in place of the list when a load finishes with no orders at all.
     */
    private TextView tvEmpty;

    /**
     * Number of orders in the most recent page; pull-up only requests another page when this is at
     * least 10.
     */
    private int size = 0;

    /**
     * Sent as the "keyword" parameter; set by the search event and reset to empty by the two
     * visibility-driven reloads.
     */
    private String keywordString = "";
    /**
     * Written during each row bind from that row's order and read later in the same bind by the
     * category "14" status switch, so it always reflects the row being bound.
     */
    private String logisticsCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the shared order layout and looks up the list and empty-text views used by
        // every later method.
        View inflate = inflater.inflate(R.layout.fragment_order, container, false);
        prlOrder = (PullToRefreshListView) inflate.findViewById(R.id.prl_order);
        tvEmpty = (TextView) inflate.findViewById(R.id.tv_empty);

        // EventBus throws if the same subscriber registers twice, so the guard keeps a recreated
        // view from failing here; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Handles the case where the fragment is already the visible page when its view is
        // created; setUserVisibleHint cannot load then because isVisible() is still false before
        // the view exists.
        if (getUserVisibleHint()){
            pageNo = 1;
            // The list is created at field initialisation, so this always runs: it empties the
            // list and drops any previous search keyword before the first page is fetched.
            if (list != null){
                list.clear();
                keywordString = "";
            }
            initListView();
            addListener();
            getData();
        }

        return inflate;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Requiring isVisible() keeps this from touching prlOrder before onCreateView has assigned
        // it; on later page switches it reruns the same full reset and load as onCreateView.
        if (isVisibleToUser && isVisible()){
            pageNo = 1;
            if (list != null){
                list.clear();
                keywordString = "";
            }
            initListView();
            addListener();
            getData();
        }

        // The superclass call comes after the reload, so getUserVisibleHint() still returns the
        // old hint during the reload.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the guarded register in onCreateView so the destroyed fragment no longer
        // receives keyword events.
        EventBus.getDefault().unregister(this);
    }

    private void initListView() {
        // The adapter is created with the current list size, and onHolder binds one order row; all
        // row listeners close over the position and read the shared list when tapped.
        adapter = new MyBaseAdapter<AllOrderFragment.ViewHolder>(getListSize(list)) {

            @Override
            public AllOrderFragment.ViewHolder onCreateViewHolder() {

                // Rows reuse AllOrderFragment's ViewHolder over the item_my_order layout, so the
                // view fields referenced below come from that holder.
                return new AllOrderFragment.ViewHolder(getViewByRes(R.layout.item_my_order));
            }

            @Override
            public void onHolder(AllOrderFragment.ViewHolder holder, final int position) {

                //数据项
                final MyOrderBean.BodyBean.OrdersBean orderBean = list.get(position);

                // Stored in a field so the category "14" switch further down can branch on it;
                // each bind overwrites it with the current row's value.
                logisticsCategory = orderBean.getLogisticsCategory();

                //订单状态
                final String outstatus = orderBean.getStatus();
                //订单类型
                final String outcategory = orderBean.getCategory();

                //供应商logo
                String salePhoto = orderBean.getSalePhoto();
                //供应商名称
                String saleName = orderBean.getSaleName();

                // Glide loads the supplier logo asynchronously into the round image; the name is
                // set immediately.
                Glide.with(context).load(salePhoto).into(holder.oval_img);
                holder.tv_supplier_name.setText(saleName);

                //订单商品
                List<MyOrderBean.BodyBean.OrdersBean.OrderProductsBean> orderProducts = orderBean.getOrderProducts();

                // With no product entries the order itself carries one product's fields, shown in
                // the single-product block while the nested product list is hidden.
                if (orderProducts.isEmpty()) {//空

                    holder.ll_order.setVisibility(View.VISIBLE);
                    holder.mlv_order.setVisibility(View.GONE);

                    String productName = orderBean.getProductName();
                    String specifications = orderBean.getSpecifications();
                    String subjectPicPath = orderBean.getSubjectPicPath();
                    String price = orderBean.getPrice();
                    String total = orderBean.getTotal();

                    Glide.with(context).load(subjectPicPath).into(holder.iv_buy_img);
                    holder.tv_buy_title.setText(productName);
                    holder.tv_buy_format.setText(specifications);
                    // Order-level products show price per hour ("/h"), unlike the nested product
                    // rows which show the price alone.
                    holder.tv_buy_price.setText(price + "金种子/h");
                    holder.tv_buy_count.setText("x" + total);

                    // The after-sales button and the status label of the single-product block are
                    // only ever shown for order category "14"; every other category hides both.
                    // For example, category "14" with status "2" shows the after-sales button, and
                    // status "7" shows the refund-success label.
                    switch (outcategory){
                        case "14":
                            switch (outstatus) {
                                //待发货
                                case "2":
                                    holder.tv_apply2.setVisibility(View.VISIBLE);
                                    holder.tv_apply2.setText("申请售后");
                                    holder.tv_state2.setVisibility(View.GONE);
                                    break;
                                //已退款
                                case "7":
                                    holder.tv_apply2.setVisibility(View.GONE);
                                    holder.tv_state2.setVisibility(View.VISIBLE);
                                    holder.tv_state2.setText("退款成功");
                                    break;
                                //申请退款中
                                case "10":
                                    holder.tv_apply2.setVisibility(View.GONE);
                                    holder.tv_state2.setVisibility(View.VISIBLE);
                                    holder.tv_state2.setText("申请退款中");
                                    break;
                                //拒绝退款
                                case "11":
                                    holder.tv_apply2.setVisibility(View.GONE);
                                    holder.tv_state2.setVisibility(View.VISIBLE);
                                    holder.tv_state2.setText("退款失败");
                                    break;
                                default:
                                    holder.tv_apply2.setVisibility(View.GONE);
                                    holder.tv_state2.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                        default:
                            holder.tv_apply2.setVisibility(View.GONE);
                            holder.tv_state2.setVisibility(View.GONE);
                            break;
                    }

                    // The listener is attached for every single-product row, even when the button
                    // is hidden; it computes the amount first and then opens the after-sales
                    // screen.
                    holder.tv_apply2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Computes mostDiscount from the order's total minus freight so the
                            // intent below carries the order-level amount.
                            setData(list.get(position));

                            // Status "2" opens the after-sales screen with type 1, statuses "3"
                            // and "4" with type 2; any other status opens nothing, though
                            // mostDiscount is still recomputed.
                            switch (outstatus){
                                //待发货
                                case "2":
                                    Intent intent = new Intent(context,SaleServiceActivity.class);
                                    intent.putExtra("id",orderBean.getId());
                                    intent.putExtra("type",1);
                                    intent.putExtra("mostDiscount",mostDiscount);
                                    // An empty product id marks the request as covering the whole
                                    // order rather than one product.
                                    intent.putExtra("orderProductId","");
                                    startActivity(intent);
                                    break;
                                //待收货、待评价
                                case "3":
                                case "4":
                                    intent = new Intent(context,SaleServiceActivity.class);
                                    intent.putExtra("id",orderBean.getId());
                                    intent.putExtra("type",2);
                                    intent.putExtra("mostDiscount",mostDiscount);
                                    intent.putExtra("orderProductId","");
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });

                } else {   //有订单商品

                    // Multi-product orders hide the single-product block and fill the nested list,
                    // one entry per order product, through a CommonAdapter built fresh on each
                    // bind.
                    holder.ll_order.setVisibility(View.GONE);
                    holder.mlv_order.setVisibility(View.VISIBLE);

                    // Each product entry is bound by convert, which sets its picture and texts and
                    // then chooses between a return or refund label and the after-sales button.
                    holder.mlv_order.setAdapter(new CommonAdapter<MyOrderBean.BodyBean.OrdersBean.OrderProductsBean>(context, orderProducts, R.layout.item_goods_list) {

                        @Override
                        public void convert(ViewHolder holder, final MyOrderBean.BodyBean.OrdersBean.OrderProductsBean orderProductsBean) {

                            String productName = orderProductsBean.getProductName();
                            String specifications = orderProductsBean.getSpecifications();
                            String price = orderProductsBean.getPrice();
                            String subjectPicPath = orderProductsBean.getSubjectPicPath();
                            String total = orderProductsBean.getTotal();
                            // 商品类型
                            final String innercategory = orderProductsBean.getCategory();

                            // Product price here has no per-hour suffix; the quantity is prefixed
                            // with "x", e.g. total "2" shows "x2".
                            Glide.with(context).load(subjectPicPath).into((RoundImageView) holder.getView(R.id.iv_buy_img));
                            ((TextView) holder.getView(R.id.tv_buy_title)).setText(productName);
                            ((TextView) holder.getView(R.id.tv_buy_format)).setText(specifications);
                            ((TextView) holder.getView(R.id.tv_buy_price)).setText(price + "金种子");
                            ((TextView) holder.getView(R.id.tv_buy_count)).setText("x" + total);

                            // 退货状态
                            switch (orderProductsBean.getStatus()){
                                //申请退货
                                case "5":
                                    // A product status of "5", "6", "7", "8", "10" or "11" shows
                                    // only a status label and hides the after-sales button; any
                                    // other status falls to the default branch.
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView) holder.getView(R.id.tv_state)).setText("申请退货");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                //同意退货
                                case "6":
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView) holder.getView(R.id.tv_state)).setText("同意退货");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                //已退款
                                case "7":
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView) holder.getView(R.id.tv_state)).setText("已退款");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                //拒绝退货
                                case "8":
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView) holder.getView(R.id.tv_state)).setText("拒绝退货");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                //申请退款中
                                case "10":
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView) holder.getView(R.id.tv_state)).setText("申请退款中");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                //拒绝退款
                                case "11":
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView) holder.getView(R.id.tv_state)).setText("拒绝退款");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                default:
                                    // Without a product-level return or refund status, the label
                                    // is hidden and the button depends on both the product's own
                                    // category and the outer order status.
                                    holder.getView(R.id.tv_state).setVisibility(View.GONE);

                                    // The button appears only when the product category is "2",
                                    // "3", "4" or "9" and the order status is "2", "3" or "4"; for
                                    // example, product category "3" in an order with status "3"
                                    // shows it, while category "5" or order status "1" hides it.
                                    switch (innercategory){
                                        case "2":
                                        case "3":
                                        case "4":
                                        case "9":
                                            switch (outstatus){
                                                case "2":
                                                case "3":
                                                case "4":
                                                    holder.getView(R.id.tv_apply).setVisibility(View.VISIBLE);
                                                    ((TextView) holder.getView(R.id.tv_apply)).setText("申请售后");
                                                    break;
                                                default:
                                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                                    break;
                                            }
                                            break;
                                        default:
                                            holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                            break;
                                    }

                                    break;
                            }

                            // The listener is attached even when the button is hidden; it works
                            // per product rather than per order.
                            holder.getView(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Computes mostDiscount for this single product (price times
                                    // quantity minus its deduction) before the intent is built.
                                    setData2(orderProductsBean);

                                    // Same type mapping as the single-product button (status "2"
                                    // gives type 1, "3" or "4" gives type 2), but the product's
                                    // own id is sent as orderProductId.
                                    switch (outstatus){
                                        case "2":
                                            String productId = orderProductsBean.getId();
                                            Intent intent = new Intent(context,SaleServiceActivity.class);
                                            intent.putExtra("id",orderBean.getId());
                                            intent.putExtra("type",1);
                                            intent.putExtra("mostDiscount",mostDiscount);
                                            intent.putExtra("orderProductId",productId);
                                            startActivity(intent);
                                            break;
                                        case "3":
                                        case "4":
                                            String productId2 = orderProductsBean.getId();
                                            intent = new Intent(context, SaleServiceActivity.class);
                                            intent.putExtra("id",orderBean.getId());
                                            intent.putExtra("type",2);
                                            intent.putExtra("mostDiscount",mostDiscount);
                                            intent.putExtra("orderProductId",productId2);
                                            startActivity(intent);
                                            break;
                                    }
                                }
                            });
                        }
                    });
                }

                // Disabling the nested list stops it from taking focus and touches, so taps on the
                // row still reach the outer list's item click listener that opens the order
                // detail.
                holder.mlv_order.setFocusable(false);
                holder.mlv_order.setClickable(false);
                holder.mlv_order.setPressed(false);
                holder.mlv_order.setEnabled(false);

                //运费
                final String freight = orderBean.getFreight();


                // An empty freight string drops the freight suffix; otherwise the summary ends
                // with the freight amount in brackets, e.g. freight "10" appends "(含运费：10)".
                if ("".equals(freight)) {
                    holder.tv_cost.setText("共(" + orderBean.getProductNum() + ")件商品" + " " + "实付款：" + orderBean.getTotalPrice() + "金种子");
                } else {
                    holder.tv_cost.setText("共(" + orderBean.getProductNum() + ")件商品" + " " + "实付款：" +
                            orderBean.getTotalPrice() + "金种子" + "(含运费：" + freight + ")");
                }


                // The bottom action bar is always shown; the switch below decides which of its
                // five buttons are visible.
                holder.ll_bottom.setVisibility(View.VISIBLE);

                // Order categories fall into two families: the listed general categories
                // (including an empty category) use shopping-style states, while category "14"
                // uses payment and print states.
                switch (outcategory){
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                    case "5":
                    case "6":
                    case "7":
                    case "9":
                    case "16":
                    // An empty category string is treated like the general categories.
                    case "":
                        switch (outstatus){
                            // Only unpaid orders show both the pay and cancel buttons.
                            case "1":
                                //待付款
                                holder.tv_order_state.setText("待付款");
                                holder.tv_qufukuan.setVisibility(View.VISIBLE);
                                holder.tv_quxiaodingdan.setVisibility(View.VISIBLE);
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                break;
                            // Awaiting shipment shows no action buttons.
                            case "2":
                                //待发货
                                holder.tv_order_state.setText("待发货");
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                break;
                            case "3":
                                //待收货
                                holder.tv_order_state.setText("待收货");

                                // Logistics is only offered for categories "2", "3", "4", "9" and
                                // the empty category; the confirm-receipt button is shown for all
                                // categories in this state.
                                switch (outcategory){
                                    case "1":
                                    case "5":
                                    case "6":
                                    case "7":
                                    case "16":
                                        holder.tv_chakanwuliu.setVisibility(View.GONE);
                                        break;
                                    case "2":
                                    case "3":
                                    case "4":
                                    case "9":
                                    case "":
                                        holder.tv_chakanwuliu.setVisibility(View.VISIBLE);
                                }

                                holder.tv_querensh.setVisibility(View.VISIBLE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                break;
                            // Awaiting evaluation shows only the evaluate button.
                            case "4":
                                //待评价
                                holder.tv_order_state.setText("待评价");
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.VISIBLE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            // Statuses "5" to "11" only change the state text and hide all action
                            // buttons.
                            case "5":
                                //退货中
                                holder.tv_order_state.setText("退货中");
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            case "6":
                                //同意退货
                                holder.tv_order_state.setText("同意退货");
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            case "7":
                                //已退款
                                holder.tv_order_state.setText("已退款");
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            case "8":
                                //拒绝退货
                                holder.tv_order_state.setText("拒绝退货");
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            case "9":
                                //评价完成
                                holder.tv_order_state.setText("评价完成");
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                break;

                            case "10":
                                //申请退款
                                holder.tv_order_state.setText("申请退款");
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                break;

                            case "11":
                                //拒绝退款
                                holder.tv_order_state.setText("拒绝退款");
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                        }
                        break;
                    // Category "14" has its own state texts; statuses "1" to "3" mirror the
                    // general unpaid and no-action cases with different wording.
                    case "14":
                        switch (outstatus){
                            case "1":
                                //未付款
                                holder.tv_order_state.setText("未付款");
                                holder.tv_qufukuan.setVisibility(View.VISIBLE);
                                holder.tv_quxiaodingdan.setVisibility(View.VISIBLE);
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                break;
                            case "2":
                                //未打印
                                holder.tv_order_state.setText("未打印");
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                break;
                            case "3":
                                //打印中
                                holder.tv_order_state.setText("打印中");
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                break;
                            // For status "4", logisticsCategory "1" or "2" labels the order as
                            // awaiting shipment yet shows the evaluate button; any other value
                            // labels it finished printing with no buttons.
                            case "4":

                                switch (logisticsCategory){
                                    case "1":
                                    case "2":
                                        //待发货
                                        holder.tv_order_state.setText("待发货");
                                        holder.tv_qufukuan.setVisibility(View.GONE);
                                        holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                        holder.tv_chakanwuliu.setVisibility(View.GONE);
                                        holder.tv_qupingjia.setVisibility(View.VISIBLE);
                                        holder.tv_querensh.setVisibility(View.GONE);
                                        break;

                                    default:
                                        //打印完成
                                        holder.tv_order_state.setText("打印完成");
                                        holder.tv_qufukuan.setVisibility(View.GONE);
                                        holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                        holder.tv_chakanwuliu.setVisibility(View.GONE);
                                        holder.tv_qupingjia.setVisibility(View.GONE);
                                        holder.tv_querensh.setVisibility(View.GONE);
                                        break;
                                }




                                break;
                            // For status "5" only logisticsCategory "1" or "2" sets the
                            // awaiting-receipt text with logistics and confirm-receipt buttons;
                            // other values change nothing here.
                            case "5":
                                //待收货
                                switch (logisticsCategory){
                                    case "1":
                                    case "2":
                                        holder.tv_order_state.setText("待收货");
                                        holder.tv_qufukuan.setVisibility(View.GONE);
                                        holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                        holder.tv_chakanwuliu.setVisibility(View.VISIBLE);
                                        holder.tv_qupingjia.setVisibility(View.GONE);
                                        holder.tv_querensh.setVisibility(View.VISIBLE);
                                        break;
                                }
                                break;
                            // This is the only branch that explicitly makes the state text
                            // visible.
                            case "6":
                                //订单完成
                                holder.tv_order_state.setVisibility(View.VISIBLE);
                                holder.tv_order_state.setText("订单完成");
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                break;
                            case "7":
                                //退款成功
                                holder.tv_order_state.setText("退款成功");
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                break;
                            case "10":
                                //申请退款中
                                holder.tv_order_state.setText("申请退款中");
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                break;
                            case "11":
                                //退款失败
                                holder.tv_order_state.setText("退款失败");
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                break;
                        }
                        break;
                }

                //查看物流
                holder.tv_chakanwuliu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the logistics number from the list at click time and passes it to
                        // the logistics screen.
                        String logisticsNo = list.get(position).getLogisticsNo();
                        Intent intent = new Intent(context, LogisticsActivity.class);
                        intent.putExtra("logisticsNo", logisticsNo);
                        startActivity(intent);
                    }
                });

                //去评价
                holder.tv_qupingjia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Started for result with request code 1; onActivityResult reloads the
                        // list when the returned result code is 9.
                        Intent intent = new Intent(context, PushEvaluationActivity.class);
                        intent.putExtra("tag", 1);
                        Bundle bundle = new Bundle();
                        // The whole order object is passed as a Serializable extra under "order".
                        bundle.putSerializable("order",list.get(position));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                });
                //取消订单
                holder.tv_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens a confirmation dialog; the cancel request is only sent if the user
                        // confirms.
                        final String id = list.get(position).getId();
                        cancelDialog(id);
                    }
                });
                //去确认收货
                holder.tv_querensh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens a confirmation dialog; the receipt request is only sent if the
                        // user confirms.
                        final String id = list.get(position).getId();
                        initGoodsReceivedDialog(id);
                    }
                });
                //去付款
                holder.tv_qufukuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Sends the order id to the payment endpoint; the confirm-pay screen opens
                        // only if that request succeeds.
                        final String id = list.get(position).getId();
                        orderPay(id);
                        
                    }
                });
            }
        };
        // Setting a new adapter each time replaces the previous one, so old row bindings are
        // discarded on every visibility-driven reload.
        prlOrder.setAdapter(adapter);

        //item监听事件
        prlOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Positions count the pull-to-refresh header, so position - 1 maps the tapped row to
            // its index in the list; the order id is sent to the detail screen as "idStrs".
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //订单id
                String orderId = list.get(position - 1).getId();

                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("idStrs", orderId);
                startActivity(intent);
            }
        });
    }

    private void addListener() {
        // BOTH enables pull-down to reload from the start and pull-up to append the next page.
        prlOrder.setMode(PullToRefreshBase.Mode.BOTH);
        prlOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The refresh indicator is hidden after one second whether or not the request has
                // returned.
                prlOrder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlOrder.onRefreshComplete();
                    }
                }, 1000);

                // Pull-down resets to page 1 and empties the list before fetching, so the adapter
                // briefly shows no rows; the keyword is kept.
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                adapter.notifyDataSetChanged(getListSize(list));
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlOrder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlOrder.onRefreshComplete();
                    }
                }, 1000);

                // size is the count of the last page; e.g. a last page of 7 orders shows the
                // no-more toast, while 10 increments pageNo and fetches the next page, which
                // getData appends.
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    pageNo++;
                    getData();
                }
            }
        });
    }

    /**
     * 取消弹框
     */
    private void cancelDialog(final String id) {

        //加自定义dialog
        final CommomDialog dialog = new CommomDialog(context, R.style.dialog,
                "是否取消订单？", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only a confirm click sends the request and dismisses; the dialog's own close
                // handling covers the other button.
                if (confirm) {

                    cancelindent(id);
                    dialog.dismiss();
                }
            }
        });
        // The setters are chained, so each presumably returns the dialog; show() is called last
        // after the title and button texts are set.
        dialog.setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
    }

    private void initGoodsReceivedDialog(final String id) {

        // Same dialog pattern as cancelDialog, but a confirm sends the receipt confirmation.
        final CommomDialog dialog = new CommomDialog(context, R.style.dialog,
                "是否确认收货？", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {

                    confirmOrder(id);
                    dialog.dismiss();
                }
            }
        });
        dialog.setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
    }

    /**
     * 请求数据
     */
    private void getData() {
        // Request parameters: user id, optional status, the inherited page number and page size,
        // and the keyword (empty when no search is active).
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        // A type of 0 would omit status entirely; this fragment fixes type at 4, so status is
        // always sent.
        if (type != 0) {
            params.put("status", "" + type);
        }
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + limit);
        params.put("keyword", keywordString);
        OkHttpUtils
                .get()
                .url("http://www.shop.example/app_order/doReadMyOrderList2")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // The response is first read as BaseBean to check the header code and
                        // body; only then is it parsed a second time as the full order model.
                        if ("0000000".equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                            myOrderBean = gson.fromJson(response, MyOrderBean.class);
                            List<MyOrderBean.BodyBean.OrdersBean> tmpList = myOrderBean
                                    .getBody()
                                    .getOrders();
                            // Pages accumulate: each success appends to the list, so callers that
                            // want a fresh list must clear it and reset pageNo first.
                            list.addAll(tmpList);

                            // Recorded for pull-up, which uses it to decide whether another page
                            // may exist.
                            size = tmpList.size();

                            adapter.notifyDataSetChanged(getListSize(list));

                            // The empty view depends on the accumulated list, not on the page, so
                            // an empty later page still leaves earlier rows visible.
                            if (list.size() == 0) {
                                tvEmpty.setVisibility(View.VISIBLE);
                                prlOrder.setVisibility(View.GONE);
                            } else {
                                prlOrder.setVisibility(View.VISIBLE);
                                tvEmpty.setVisibility(View.GONE);
                            }

                        } else {
                            // On a failure code or missing body the server's message is shown as a
                            // toast and the list is left unchanged.
                            ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * 去付款
     *
     * @param idStrs 订单id
     */
    private void orderPay(final String idStrs) {
        // Posts the user id and the order id as idStrs; the response supplies the values the
        // payment screen needs.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("idStrs", idStrs);
        OkHttpUtils
                .post()
                .url(URLS.orderPay)
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // Success requires both the expected response code and a body, as in
                        // getData.
                        if ("0000000".equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {

                            OrderBean orderPayBean = gson.fromJson(response, OrderBean.class);

                            List<OrderBean.BodyBean.OrdersBean> orders = orderPayBean.getBody().getOrders();
                            // The id string forwarded to the payment screen comes from the
                            // response, not the method argument it shadows.
                            String idStrs = orderPayBean.getBody().getIdStrs();
                            String surplusMoney = orderPayBean.getBody().getSurplusMoney();

                            // The payment screen receives the response ids, a type of "0", the
                            // remaining balance and the order list.
                            Intent intent = new Intent(context, ConfirmPayActivity.class);
                            intent.putExtra("idStrs", idStrs);
                            intent.putExtra("type", "0");
                            intent.putExtra("surplusMoney",surplusMoney);
                            Bundle bundle = new Bundle();
                            // The order list is cast to Serializable to fit the Bundle; a
                            // non-serializable list implementation would fail here.
                            bundle.putSerializable("orders", ((Serializable) orders));
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }

    /**
     * 取消
     *
     * @param orderId 订单id
     */
    private void cancelindent(final String orderId) {

        // Unlike getData and orderPay, success here is judged by the response code alone, without
        // checking the body.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("orderId", orderId);
        OkHttpUtils
                .post()
                .url(URLS.doDelMyOrder)
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // On success the list is cleared and reloaded from page 1 with the current
                        // keyword, so the cancelled order's new state comes from the server.
                        if ("0000000".equals(baseBean.getHead().getRespCode())) {

                            pageNo = 1;
                            if (list != null) {
                                list.clear();
                            }
                            adapter.notifyDataSetChanged(getListSize(list));
                            getData();

                        } else {

                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }

    /**
     * 去确认收货
     *
     * @param orderId 订单id
     */
    private void confirmOrder(String orderId) {


        // Same request shape as cancelindent, sent to the receipt-confirmation endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("orderId", orderId);
        OkHttpUtils
                .post()
                .url(URLS.confirmReceipt)
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // A confirmed receipt reloads the same way as a cancel: the list is
                        // cleared and refetched from page 1 with the current keyword.
                        if ("0000000".equals(baseBean.getHead().getRespCode())) {

                            pageNo = 1;
                            if (list != null) {
                                list.clear();
                            }
                            adapter.notifyDataSetChanged(getListSize(list));
                            getData();

                        } else {

                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so a result of 9 from any activity started here
        // triggers a full reload from page 1.
        if (resultCode == 9) {

            pageNo = 1;
            if (list != null) {
                list.clear();
            }
            adapter.notifyDataSetChanged(getListSize(list));
            getData();

        }
    }

    /**
     * Sets mostDiscount to the order total minus freight, with empty strings treated as zero; e.g.
     * total "1250.5" and freight "10" give 1240.5, formatted "1,240.50".
     */
    private void setData(MyOrderBean.BodyBean.OrdersBean order){

        String totalPrice = order.getTotalPrice();
        String freight = order.getFreight();

        double totalPriceValue = 0;
        double freightValue = 0;

        // Non-empty values go through Double.parseDouble, so a non-numeric string throws
        // NumberFormatException.
        if (!"".equals(totalPrice)){
            totalPriceValue = Double.parseDouble(totalPrice);
        }
        if (!"".equals(freight)){
            freightValue = Double.parseDouble(freight);
        }

        double netValue = totalPriceValue - freightValue;

        // "#,##0.00" adds grouping separators and always keeps two decimals, e.g. 5 becomes
        // "5.00".
        DecimalFormat df5 = new DecimalFormat("#,##0.00");
        mostDiscount = df5.format(netValue);
    }

    /**
     * Sets mostDiscount to unit price times quantity minus the deduction, each empty field
     * counting as zero; e.g. price "30", total "2" and deduction "5" give 55, formatted "55.00".
     */
    private void setData2(MyOrderBean.BodyBean.OrdersBean.OrderProductsBean orderProductsBean){

        String unitPrice = orderProductsBean.getPrice();
        String total = orderProductsBean.getTotal();
        String deductionPrice = orderProductsBean.getDeductionPrice();

        double unitPriceValue = 0;
        double totalCountValue = 0;
        double deductionValue = 0;

        if (!"".equals(unitPrice)){
            unitPriceValue = Double.parseDouble(unitPrice);
        }
        if (!"".equals(total)){
            totalCountValue = Double.parseDouble(total);
        }

        // Computed before the deduction is parsed; an empty price or quantity makes the subtotal
        // 0, so the result can be negative.
        double subtotal = unitPriceValue * totalCountValue;

        if (!"".equals(deductionPrice)){
            deductionValue = Double.parseDouble(deductionPrice);
        }

        // Negative results are formatted as is; e.g. subtotal 0 with deduction "5" gives "-5.00".
        double payable = subtotal - deductionValue;

        DecimalFormat df5 = new DecimalFormat("#,##0.00");
        mostDiscount = df5.format(payable);
    }


    //参数跟事件总线的类型一致
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void getSearchKeyword(OrderSearchBean orderSearchBean){
        // A new keyword restarts the list at page 1.
        keywordString = orderSearchBean.getKeyword();
        pageNo = 1;
        if (list != null) {
            list.clear();
        }
        // The event can arrive before initListView has built the adapter; then only the keyword
        // and reset list are kept. The visibility-driven loads reset the keyword to empty before
        // fetching.
        if (adapter == null) {
            return;
        }
        // Notifies the adapter with the emptied list before fetching, so the old results vanish at
        // once and page 1 for the new keyword fills in when the response arrives.
        adapter.notifyDataSetChanged(getListSize(list));
        getData();
    }

}
