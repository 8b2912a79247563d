/*
 * Shows the signed-in user's orders that are waiting to be received as a paged, pull-to-refresh
 * list whose rows each describe one order and offer the actions its category and status allow.
 * Every reload follows the same path: reset pageNo to 1, clear the shared list, tell the adapter
 * the new count, then call getData, which appends the server's page and redraws. The adapter's row
 * binder, the button listeners, the dialogs and the network calls all share the list, pageNo,
 * size, keywordString and mostDiscount fields. A search keyword arrives over EventBus, so the
 * fragment registers when its view is created and unregisters in onDestroy.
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
 * 待收货
 */

public class WaitReceiptFragment extends BaseFragment {
    /**
     * The pull-to-refresh list view from the inflated layout. Each list row maps to list through
     * the adapter, and item click positions are one higher than list indexes (see the item click
     * listener).
     */
    PullToRefreshListView prlOrder;
    /**
     * Rebuilt by initListView on each reload. It is told the row count explicitly through
     * notifyDataSetChanged(getListSize(list)) whenever list changes, so any change to list must be
     * followed by that call.
     */
    protected MyBaseAdapter adapter;
    /**
     * Last full order-list response parsed in getData. It is kept only between responses; rows
     * read from list, not from this object.
     */
    MyOrderBean myOrderBean;
    /**
     * Refund ceiling passed to the after-sale screen. setData (whole order) or setData2 (one
     * product) writes it right before each launch, so it always holds the value for the button
     * just pressed.
     */
    String mostDiscount;
    /**
     * All rows loaded so far, page after page; getData appends and every reload clears it first.
     * Click listeners index into it when tapped, so they see its contents at click time.
     */
    List<MyOrderBean.BodyBean.OrdersBean> list = new ArrayList<>();
    private TextView tvEmpty;
    /**
     * Row count of the most recent non-empty-list response. Pull-up uses it to decide whether
     * another page may exist; it is not updated when the combined list is still empty.
     */
    private int size = 0;
    /**
     * Overwritten with each row's value as that row is bound, and read by the same bind call right
     * after. It never describes more than the row currently being drawn.
     */
    private String logisticsCategory;//物流类别
    /**
     * Keyword sent with every list request. It is empty by default, set by the EventBus search
     * event and reset to empty whenever the tab becomes visible again.
     */
    private String keywordString = "";
    /**
     * Builds the view and, if this tab is already the visible one, starts the first load here,
     * because setUserVisibleHint only loads once a view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        prlOrder = view.findViewById(R.id.prl_order);
        tvEmpty = view.findViewById(R.id.tv_empty);
        // EventBus throws if the same subscriber registers twice, and a fragment may create its
        // view more than once, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Covers the tab that is visible from the start. Other tabs load later through
        // setUserVisibleHint once the user switches to them.
        if (getUserVisibleHint()) {
            pageNo = 1;
            if (list != null) {
                list.clear();
                keywordString = "";
            }
            initListView();
            addListener();
            getData();
        }
        // The view is returned even when no load started. An unseen tab stays empty until it
        // becomes visible.
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreateView, so search events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads each time the user switches to this tab, so status changes made on other tabs or
     * screens show up here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false before the view exists; in that case onCreateView does the first
        // load instead, which avoids touching a null prlOrder.
        if (isVisibleToUser && isVisible()) {
            pageNo = 1;
            if (list != null) {
                list.clear();
                keywordString = "";
            }
            initListView();
            addListener();
            getData();
        }
        // The superclass call comes after the reload, so getUserVisibleHint() still returns the
        // old value while the load runs.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Creates a fresh adapter and item click listener over the shared list. Each row's buttons are
     * wired during binding, because which buttons appear depends on that row's category and status
     * strings.
     */
    private void initListView() {
        // The adapter reuses the item holder type from AllOrderFragment, so both tabs share one
        // row layout and field set.
        adapter = new MyBaseAdapter<AllOrderFragment.ViewHolder>(getListSize(list)) {
            @Override
            public AllOrderFragment.ViewHolder onCreateViewHolder() {
                // Every row is inflated from item_my_order; onHolder then fills it for
                // list.get(position).
                return new AllOrderFragment.ViewHolder(getViewByRes(R.layout.item_my_order));
            }

            @Override
            public void onHolder(AllOrderFragment.ViewHolder holder, final int position) {
                // Captured final so the click listeners below can read the order's id. The
                // visibility switches use the status and category values read on the next lines.
                final MyOrderBean.BodyBean.OrdersBean orderBean = list.get(position);
                // Read here because the category 14 branches further down switch on it. It must be
                // a non-null string, since a Java switch on a null string throws.
                logisticsCategory = orderBean.getLogisticsCategory();
                final String outstatus = orderBean.getStatus();
                final String outcategory = orderBean.getCategory();
                //店铺头像
                Glide.with(context).load(orderBean.getSalePhoto()).into(holder.oval_img);
                // orderProducts must be non-null. An empty list selects the single-product layout
                // taken from the order's own fields, and a non-empty one selects the nested
                // product list.
                holder.tv_supplier_name.setText(orderBean.getSaleName());
                final List<MyOrderBean.BodyBean.OrdersBean.OrderProductsBean> orderProducts
                        = orderBean.getOrderProducts();
                // Single-product branch: the ll_order block shows one product using the
                // order-level name, specifications, picture, price and quantity.
                if (orderProducts.isEmpty()) {//无订单商品集合
                    holder.ll_order.setVisibility(View.VISIBLE);
                    holder.mlv_order.setVisibility(View.GONE);
                    //商品信息
                    String productName = orderBean.getProductName();
                    String specifications = orderBean.getSpecifications();
                    String subjectPicPath = orderBean.getSubjectPicPath();
                    String price = orderBean.getPrice();
                    String total = orderBean.getTotal();
                    Glide.with(context).load(subjectPicPath).into(holder.iv_buy_img);
                    holder.tv_buy_title.setText(productName);
                    holder.tv_buy_format.setText(specifications);
                    // Example: price "20" shows as "20金种子/h" and total "3" shows as "x3". Each
                    // value is shown exactly as the server sent it.
                    holder.tv_buy_price.setText(price + "金种子/h");
                    holder.tv_buy_count.setText("x" + total);
                    //适用于：第一次售后的情况，1.点击进入售后详情页；售后中与售后完成的情况
                    switch (outcategory){
                        // Only category 14 orders show a per-order after-sale button or refund
                        // label in this layout. Any other category hides both.
                        case "14":
                            switch (outstatus) {
                                // Status 2 offers the apply button. Statuses 7, 10 and 11 show a
                                // fixed refund label instead, and any other status hides both.
                                case "2":
                                    holder.tv_apply2.setVisibility(View.VISIBLE);
                                    holder.tv_apply2.setText("申请售后");
                                    holder.tv_state2.setVisibility(View.GONE);
                                    break;
                                case "7":
                                    holder.tv_apply2.setVisibility(View.GONE);
                                    holder.tv_state2.setVisibility(View.VISIBLE);
                                    holder.tv_state2.setText("退款成功");
                                    break;
                                case "10":
                                    holder.tv_apply2.setVisibility(View.GONE);
                                    holder.tv_state2.setVisibility(View.VISIBLE);
                                    holder.tv_state2.setText("申请退款中");
                                    break;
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

                    // The listener is set on every row even when the button is hidden. Its own
                    // switch then picks the request type from the order status.
                    holder.tv_apply2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Computes mostDiscount for the whole order before the intent reads
                            // it. Without this call the extra would carry the value from the
                            // previous button press.
                            WaitReceiptFragment.this.setData(list.get(position));
                            // Status 2 sends type 1 and statuses 3 or 4 send type 2. Any other
                            // status ignores the tap. An empty orderProductId marks the request as
                            // covering the whole order.
                            switch (outstatus) {
                                case "2"://待发货
                                    Intent intentSaleService = new Intent(context, SaleServiceActivity.class);
                                    intentSaleService.putExtra("id", orderBean.getId());
                                    intentSaleService.putExtra("type", 1);//判断用售后还是退款
                                    intentSaleService.putExtra("mostDiscount", mostDiscount);
                                    intentSaleService.putExtra("orderProductId", "");
                                    startActivity(intentSaleService);
                                    break;
                                case "3"://待收货
                                case "4"://待评价
                                    Intent intentSaleService2 = new Intent(context, SaleServiceActivity.class);
                                    intentSaleService2.putExtra("id", orderBean.getId());
                                    intentSaleService2.putExtra("type", 2);//判断用售后还是退款
                                    intentSaleService2.putExtra("mostDiscount", mostDiscount);
                                    intentSaleService2.putExtra("orderProductId", "");
                                    startActivity(intentSaleService2);
                                    break;
                            }
                        }
                    });

                } else {//有订单商品集合
                    // Multi-product branch: each product gets its own row in the nested list, with
                    // its own state label and apply button.
                    holder.ll_order.setVisibility(View.GONE);
                    holder.mlv_order.setVisibility(View.VISIBLE);
                        // A new CommonAdapter is attached on every bind. It is built from this
                        // order's product list and the item_goods_list layout.
                        holder.mlv_order.setAdapter(new CommonAdapter<MyOrderBean.BodyBean.OrdersBean
                                .OrderProductsBean>(context, orderProducts, R.layout.item_goods_list) {
                            @Override
                            public void convert(ViewHolder holder, final MyOrderBean
                                    .BodyBean.OrdersBean.OrderProductsBean orderProductsBean) {
                                //商品信息
                                String productName = orderProductsBean.getProductName();
                                // These are product-level fields, not order-level ones. Unlike the
                                // single-product layout, the price suffix here has no "/h".
                                String specifications = orderProductsBean.getSpecifications();
                                String price = orderProductsBean.getPrice();
                                String subjectPicPath = orderProductsBean.getSubjectPicPath();
                                String total = orderProductsBean.getTotal();
                                // Product category, used below together with the outer order
                                // status to decide whether this product may start an after-sale
                                // request.
                                final String innercategory = orderProductsBean.getCategory();
                                Glide.with(context).load(subjectPicPath).into((RoundImageView) holder.getView(R.id.iv_buy_img));
                                ((TextView) holder.getView(R.id.tv_buy_title)).setText(productName);
                                ((TextView) holder.getView(R.id.tv_buy_format)).setText(specifications);
                                ((TextView) holder.getView(R.id.tv_buy_price)).setText(price + "金种子");
                                ((TextView) holder.getView(R.id.tv_buy_count)).setText("x" + total);

                                //适用于：多次售后的情况，1.点击进入售后详情页；售后中与售后完成的情况
                                switch (orderProductsBean.getStatus()) {
                                    // A product already in the return or refund flow (status 5, 6,
                                    // 7, 8, 10 or 11) shows its state label and never shows the
                                    // apply button.
                                    case "5"://申请退货
                                        holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                        ((TextView) holder.getView(R.id.tv_state)).setText("申请退货");
                                        holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                        break;
                                    case "6"://同意退货
                                        holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                        ((TextView) holder.getView(R.id.tv_state)).setText("同意退货");
                                        holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                        break;
                                    case "7"://退款成功
                                        holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                        ((TextView) holder.getView(R.id.tv_state)).setText("已退款");
                                        holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                        break;
                                    case "8"://拒绝退货
                                        holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                        ((TextView) holder.getView(R.id.tv_state)).setText("拒绝退货");
                                        holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                        break;
                                    case "10"://申请退款中
                                        holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                        ((TextView) holder.getView(R.id.tv_state)).setText("申请退款中");
                                        holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                        break;
                                    case "11"://退款失败
                                        holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                        ((TextView) holder.getView(R.id.tv_state)).setText("拒绝退款");
                                        holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                        break;
                                    // All other product statuses hide the label. The apply button
                                    // shows only when the product category is 2, 3, 4 or 9 and the
                                    // order status is 2, 3 or 4.
                                    default: //适用于：第一次申请售后的情况
                                        holder.getView(R.id.tv_state).setVisibility(View.GONE);
                                        // Example: product category "3" in an order with status
                                        // "3" shows the button. Category "5" in the same order
                                        // hides it.
                                        switch (innercategory) {
                                            case "2":
                                            case "3":
                                            case "4":
                                            case "9":
                                                switch (outstatus) {
                                                    case "2": // 待发货
                                                    case "3": // 待收货
                                                    case "4": // 待评价
                                                        //第一次申请售后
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

                                // As with the order-level button, the listener is always attached
                                // and the outer order status chooses the request type when it is
                                // tapped.
                                holder.getView(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Computes the single-product refund ceiling before the
                                        // intent reads mostDiscount.
                                        setData2(orderProductsBean);
                                        // This mirrors the order-level listener, except that
                                        // orderProductId carries this product's id, which limits
                                        // the request to one product.
                                        switch (outstatus) {//订单状态
                                            case "2"://待发货
                                                String orderProductId = orderProductsBean.getId();
                                                Intent intentRefundPartService = new Intent(context, SaleServiceActivity.class);
                                                intentRefundPartService.putExtra("id", orderBean.getId());
                                                intentRefundPartService.putExtra("type", 1);//判断用售后还是退款
                                                intentRefundPartService.putExtra("mostDiscount", mostDiscount);
                                                intentRefundPartService.putExtra("orderProductId", orderProductId);
                                                startActivity(intentRefundPartService);
                                                break;
                                            case "3"://待收货
                                            case "4"://待评价
                                                String orderProductId2 = orderProductsBean.getId();
                                                Intent intentRefundPartService2 = new Intent(context, SaleServiceActivity.class);
                                                intentRefundPartService2.putExtra("id", orderBean.getId());
                                                intentRefundPartService2.putExtra("type", 2);//判断用售后还是退款
                                                intentRefundPartService2.putExtra("mostDiscount", mostDiscount);
                                                intentRefundPartService2.putExtra("orderProductId", orderProductId2);
                                                startActivity(intentRefundPartService2);
                                                break;
                                        }
                                    }
                                });
                            }
                        });
                }
                //阻碍goodlist条目被点击
                holder.mlv_order.setFocusable(false);
                // Together with setFocusable(false) above, these calls stop the nested product
                // list from taking focus and presses. A focusable child in a ListView row can keep
                // the row's item click from firing.
                holder.mlv_order.setClickable(false);
                holder.mlv_order.setPressed(false);
                holder.mlv_order.setEnabled(false);

                //总计费
                String freight = orderBean.getFreight();
                // An empty freight string drops the shipping suffix. Example: productNum 2,
                // totalPrice 100, freight 8 gives "共(2)件商品 实付款：100金种子(含运费：8)".
                if ("".equals(freight)) {
                    holder.tv_cost.setText("共(" + orderBean.getProductNum() + ")件商品 实付款：" + orderBean.getTotalPrice() + "金种子");
                } else {
                    holder.tv_cost.setText("共(" + orderBean.getProductNum() + ")件商品 实付款：" + orderBean.getTotalPrice() + "金种子(含运费：" + freight + ")");
                }
                // The bottom button bar is always shown. The switches below decide which of its
                // five buttons stay visible.
                holder.ll_bottom.setVisibility(View.VISIBLE);
                // The order status text and buttons depend first on the category and then on the
                // status. Categories not listed here, and statuses not listed in the inner
                // switches, leave these views unchanged.
                switch (outcategory){
                    case "1"://STC连接书
                    case "2"://标准连接书
                    case "3"://电子连接书
                    case "4"://三级项目
                    case "5"://初学者建设项目
                    case "6"://创新创业项目
                    case "7"://立项证书
                    case "9"://创新社团
                    case "16"://自定义
                    case "":
                        // For this category group, status 1 offers pay and cancel, status 3 offers
                        // confirm receipt, status 4 offers evaluate, and statuses 2 and 5 through
                        // 11 only set the text and hide every button.
                        switch (outstatus) {
                            case "1":
                                holder.tv_order_state.setText("待付款");
                                holder.tv_qufukuan.setVisibility(View.VISIBLE);
                                holder.tv_quxiaodingdan.setVisibility(View.VISIBLE);
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                break;
                            case "2":
                                holder.tv_order_state.setText("待发货");
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                break;
                            case "3":
                                holder.tv_order_state.setText("待收货");
                                //仅部分类别可查看物流
                                switch (outcategory){
                                    // Only these categories show the logistics button while
                                    // waiting for receipt. Other categories in this group can
                                    // confirm receipt but cannot track shipment.
                                    case "2"://标准连接书
                                    case "3"://电子连接书
                                    case "4"://三级项目
                                    case "9"://创新社团
                                    case "":
                                        holder.tv_chakanwuliu.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        holder.tv_chakanwuliu.setVisibility(View.GONE);
                                        break;
                                }
                                // Confirm receipt is shown for every category in this group at
                                // status 3, whatever the logistics result above.
                                holder.tv_querensh.setVisibility(View.VISIBLE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                break;
                            case "4":
                                holder.tv_order_state.setText("待评价");
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.VISIBLE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            case "5":
                                holder.tv_order_state.setText("退货中");
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            case "6":
                                holder.tv_order_state.setText("同意退货");
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            case "7":
                                holder.tv_order_state.setText("已退款");
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            case "8":
                                holder.tv_order_state.setText("拒绝退货");
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            case "9":
                                holder.tv_order_state.setText("评价完成");
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            case "10":
                                holder.tv_order_state.setText("申请退款中");
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            case "11":
                                holder.tv_order_state.setText("拒绝退款");
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                        }
                        break;
                    // Category 14 uses its own status labels, and for statuses 4 and 5 the wording
                    // also depends on the row's logisticsCategory.
                    case "14":
                        switch (outstatus) {
                            case "1":
                                holder.tv_order_state.setText("未付款");
                                holder.tv_qufukuan.setVisibility(View.VISIBLE);
                                holder.tv_quxiaodingdan.setVisibility(View.VISIBLE);
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                break;
                            case "2":
                                holder.tv_order_state.setText("未打印");
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                break;
                            case "3":
                                holder.tv_order_state.setText("打印中");
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                break;
                            case "4":
                                // When logisticsCategory is 1 or 2, status 4 reads as waiting to
                                // ship and shows the evaluate button. Any other value reads as
                                // finished and hides all buttons.
                                switch (logisticsCategory) {
                                    case "1":
                                    case "2":
                                        holder.tv_order_state.setText("待发货");
                                        holder.tv_qufukuan.setVisibility(View.GONE);
                                        holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                        holder.tv_chakanwuliu.setVisibility(View.GONE);
                                        holder.tv_qupingjia.setVisibility(View.VISIBLE);
                                        holder.tv_querensh.setVisibility(View.GONE);
                                        break;
                                    default:
                                        holder.tv_order_state.setText("打印完成");
                                        holder.tv_qufukuan.setVisibility(View.GONE);
                                        holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                        holder.tv_chakanwuliu.setVisibility(View.GONE);
                                        holder.tv_qupingjia.setVisibility(View.GONE);
                                        holder.tv_querensh.setVisibility(View.GONE);
                                        break;
                                }
                                break;
                            case "5":
                                // Only logisticsCategory 1 or 2 is handled at status 5, showing
                                // logistics and confirm receipt. Other values leave the row's text
                                // and buttons unchanged.
                                switch (logisticsCategory) {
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
                            // This is the one branch that also forces the state text visible.
                            // Every other branch only changes its text.
                            case "6":
                                holder.tv_order_state.setVisibility(View.VISIBLE);
                                holder.tv_order_state.setText("订单完成");
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                break;
                            case "7":
                                holder.tv_order_state.setText("退款成功");
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                break;
                            case "10":
                                holder.tv_order_state.setText("申请退款");
                                holder.tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.tv_chakanwuliu.setVisibility(View.GONE);
                                holder.tv_qupingjia.setVisibility(View.GONE);
                                holder.tv_querensh.setVisibility(View.GONE);
                                break;
                            case "11":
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
                //按钮点击事件
                //查看物流
                holder.tv_chakanwuliu.setOnClickListener(new View.OnClickListener() {
                    // Reads the logistics number from list at tap time and passes it as the only
                    // extra to the logistics screen.
                    @Override
                    public void onClick(View v) {
                        String logisticsNo = list.get(position).getLogisticsNo();
                        Intent intent = new Intent(context, LogisticsActivity.class);
                        intent.putExtra("logisticsNo", logisticsNo);
                        startActivity(intent);
                    }
                });
                //去评价
                holder.tv_qupingjia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // tag 1 and the whole order object go to the evaluation screen. The
                        // request code is 1, and onActivityResult reloads when the screen returns
                        // result code 9.
                        Intent intent = new Intent(context, PushEvaluationActivity.class);
                        intent.putExtra("tag", 1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", list.get(position));
                        intent.putExtras(bundle);
                        // Called on the fragment, so the result is delivered to this fragment's
                        // onActivityResult rather than only to the host activity's.
                        startActivityForResult(intent, 1);
                    }
                });
                //取消订单
                holder.tv_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is cancelled until the user confirms in the dialog.
                        String id = list.get(position).getId();
                        cancelDialog(id);
                    }
                });
                //确认收货
                holder.tv_querensh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As with cancel, the receipt request waits for the confirmation dialog.
                        String id = list.get(position).getId();
                        initGoodsReceivedDialog(id);
                    }
                });
                //取付款
                holder.tv_qufukuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is sent as idStrs. The server's reply decides which orders and
                        // balance the payment screen receives.
                        String id = list.get(position).getId();
                        orderPay(id);
                    }
                });
            }
        };
        prlOrder.setAdapter(adapter);
        // The pull-to-refresh list adds a header row above the data, so clicked position 1 is list
        // index 0. That offset is why position - 1 is used below.
        prlOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String orderId = list.get(position - 1).getId();
                Intent intent = new Intent(context, OrderDetailActivity.class);
                // The detail screen receives the single order id under the key idStrs.
                intent.putExtra("idStrs", orderId);
                startActivity(intent);
            }
        });
    }

    /**
     * Enables both pull directions: pull-down restarts from page 1 and pull-up asks for the next
     * page.
     */
    private void addListener() {
        // Mode is set again on every reload, which keeps both gestures active after the adapter is
        // rebuilt.
        prlOrder.setMode(PullToRefreshBase.Mode.BOTH);
        prlOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                prlOrder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlOrder.onRefreshComplete();
                    }
                }, 1000);
                // The spinner closes after one second no matter how long the request takes. Here
                // the list is emptied and redrawn before fetching, so old rows never mix with the
                // first page.
                pageNo = 1;
                if (list != null)
                    list.clear();
                // The adapter must be told the new size (zero here) straight after clearing.
                // Otherwise it would still report the old count against an empty list.
                adapter.notifyDataSetChanged(getListSize(list));
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                prlOrder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlOrder.onRefreshComplete();
                    }
                }, 1000);
                // A last page holding fewer than 10 rows is taken to mean no more data. pageNo
                // then stays unchanged and only a toast appears. Example: the last response held 7
                // rows, so pulling up does nothing else.
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    // pageNo is raised before getData reads it. The new page's rows are appended
                    // to list, not swapped in.
                    pageNo++;
                    getData();
                }
            }
        });
    }

    private void cancelDialog(final String id) {
        // Builds a yes/no prompt whose listener sends the cancel request only on confirm.
        CommomDialog dialog = new CommomDialog(context, R.style.dialog, "是否取消订单？", new CommomDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only a confirmed choice calls the server and dismisses. When confirm is false
                // this listener does nothing.
                if (confirm) {
                    cancelindent(id);
                    dialog.dismiss();
                }
            }

        });
        // The title and button labels are set through the dialog's chained setters before show().
        dialog.setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
    }

    private void initGoodsReceivedDialog(final String id) {
        CommomDialog dialog = new CommomDialog(context, R.style.dialog, "是否确认收货？", new CommomDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // As in cancelDialog, only a confirmed choice sends the request and dismisses the
                // dialog.
                if (confirm) {
                    confirmOrder(id);
                    dialog.dismiss();
                }
            }

        });
        dialog.setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
    }

    /**
     * 这个页签列出的订单状态：待收货 3（WaitDeliveryFragment 为待发货 2）
     */
    protected String status() {
        // Sent as the status filter in every list request. A subclass can override this method to
        // reuse the whole screen for another status.
        return "3";
    }

    private void getData() {
        // Query parameters: the user id, the status filter, the page number and size from the base
        // class, and the current search keyword (empty string when no search is active).
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("status", status());
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + limit);
        params.put("keyword", keywordString);
        OkHttpUtils.get()
                .url("http://www.orders.example/app_order/doReadMyOrderList2")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed twice. First as the generic BaseBean to check the
                        // head code and body, then as MyOrderBean for the order rows.
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // Rows are taken only when the response code is "0000000" and the body
                        // passes the base class's isBean check. Otherwise the server's message
                        // text is shown as a toast.
                        if ("0000000".equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                            myOrderBean = gson.fromJson(response, MyOrderBean.class);
                            List<MyOrderBean.BodyBean.OrdersBean> tmpList = myOrderBean.getBody().getOrders();
                            // The page is appended, so the caller must clear list first when
                            // starting again from page 1.
                            list.addAll(tmpList);
                            // The empty message appears only when the combined list is still
                            // empty. In that branch size and the adapter count are left unchanged.
                            if (list.size() == 0) {
                                tvEmpty.setVisibility(View.VISIBLE);
                                prlOrder.setVisibility(View.GONE);
                            } else {
                                tvEmpty.setVisibility(View.GONE);
                                prlOrder.setVisibility(View.VISIBLE);
                                // Example: a page of 10 rows sets size to 10, which lets the next
                                // pull-up fetch again. A page of 3 sets size to 3, which stops
                                // further pull-ups.
                                size = tmpList.size();
                                adapter.notifyDataSetChanged(getListSize(list));
                            }
                        } else {
                            // Any other response code or body shows the server's respContent. list
                            // is left as it was.
                            ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * Asks the server to prepare payment for an order, then opens the payment confirmation screen
     * with what the server returned.
     */
    private void orderPay(String idStrs) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("idStrs", idStrs);
        OkHttpUtils.post()
                .url(URLS.orderPay)
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // Uses the same success test as getData: the "0000000" code plus the
                        // isBean body check.
                        if ("0000000".equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                            // The reply is parsed again, this time as the study module's
                            // OrderBean, which carries the orders to pay, their id string and the
                            // remaining balance.
                            OrderBean orderPayBean = gson.fromJson(response, OrderBean.class);
                            List<OrderBean.BodyBean.OrdersBean> orders = orderPayBean.getBody().getOrders();
                            // The id string comes from the reply, not from the tapped row, so the
                            // server decides which orders the payment covers.
                            String orderIdStrs = orderPayBean.getBody().getIdStrs();
                            String surplusMoney = orderPayBean.getBody().getSurplusMoney();

                            Intent intent = new Intent(context, ConfirmPayActivity.class);
                            intent.putExtra("idStrs", orderIdStrs);
                            // The payment screen receives type "0" along with the id string and
                            // surplusMoney.
                            intent.putExtra("type", "0");
                            intent.putExtra("surplusMoney", surplusMoney);
                            Bundle bundle = new Bundle();
                            // Gson builds declared List fields as ArrayList, which is
                            // Serializable, so the cast holds for lists parsed by Gson.
                            bundle.putSerializable("orders", (Serializable) orders);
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
     * Sends the cancel request for one order. On success the list reloads from page 1.
     */
    private void cancelindent(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("orderId", orderId);
        OkHttpUtils.post()
                .url(URLS.doDelMyOrder)
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // Only the response code is checked here; the body is not inspected before
                        // the reload.
                        if ("0000000".equals(baseBean.getHead().getRespCode())) {
                            // The same reset used elsewhere: page 1, clear, notify the adapter,
                            // refetch. The cancelled order then disappears if the server no longer
                            // lists it under this status.
                            pageNo = 1;
                            if (list != null)
                                list.clear();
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
     * Sends the confirm-receipt request for one order. On success the list reloads from page 1,
     * which drops the order once its status leaves this tab's filter.
     */
    private void confirmOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("orderId", orderId);
        OkHttpUtils.post()
                .url(URLS.confirmReceipt)
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // As in cancelindent, success depends only on the response code. Any other
                        // code shows the server's message and keeps the current rows.
                        if ("0000000".equals(baseBean.getHead().getRespCode())) {
                            pageNo = 1;
                            if (list != null)
                                list.clear();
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
     * Only result code 9 triggers a reload. The request code is not checked, so any screen started
     * for a result from here that returns 9 refreshes the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the same page-1 reset as the other reloads, so the evaluated order's new status is
        // fetched from the server.
        if (resultCode == 9) {//评价后刷新页面
            pageNo = 1;
            if (list != null)
                list.clear();
            adapter.notifyDataSetChanged(getListSize(list));
            getData();
        }
    }

    /**
     * 申请售后所传入的参数：整个订单
     */
    private void setData(MyOrderBean.BodyBean.OrdersBean order) {
        // The whole-order ceiling is total paid minus freight. Example: totalPrice "120.5" and
        // freight "10" give 110.5, formatted as "110.50".
        String totalPrice = order.getTotalPrice();//实付款

        String freight = order.getFreight();//运费
        double mostDiscount1;
        // Only an empty string counts as zero. Each field must otherwise be a numeric string,
        // because Double.parseDouble throws on anything else.
        if (!"".equals(totalPrice)) {
            mostDiscount1 = Double.parseDouble(totalPrice);
        } else {
            mostDiscount1 = 0;
        }
        double mostDiscount2;
        if (!"".equals(freight)) {
            mostDiscount2 = Double.parseDouble(freight);
        } else {
            mostDiscount2 = 0;
        }
        // The subtraction can go negative if freight exceeds the total. No clamping is applied.
        double mostDiscount3 = mostDiscount1 - mostDiscount2;
        // The pattern gives two decimals and grouping separators, so 1234.5 becomes "1,234.50" in
        // locales that group with commas. The output follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        mostDiscount = decimalFormat.format(mostDiscount3);
    }

    /**
     * 申请售后所传入的参数：单件商品
     */
    private void setData2(MyOrderBean.BodyBean.OrdersBean.OrderProductsBean orderProductsBean) {
        // The single-product ceiling is unit price times quantity minus deductionPrice.
        String unitPrice = orderProductsBean.getPrice();//单价
        String total = orderProductsBean.getTotal();//数量
        String deductionPrice = orderProductsBean.getDeductionPrice();
        double mostDiscount1;
        if (!"".equals(unitPrice)) {
            mostDiscount1 = Double.parseDouble(unitPrice);
        } else {
            mostDiscount1 = 0;
        }
        double mostDiscount2;
        if (!"".equals(total)) {
            mostDiscount2 = Double.parseDouble(total);
        } else {
            mostDiscount2 = 0;
        }
        // Example: price "30" and total "2" give 60. A deductionPrice of "5" then leaves 55, shown
        // as "55.00".
        double mostDiscount3 = mostDiscount1 * mostDiscount2;
        double mostDiscount4;
        if (!"".equals(deductionPrice)) {
            mostDiscount4 = Double.parseDouble(deductionPrice);
        } else {
            mostDiscount4 = 0;
        }
        // As with setData, an empty field counts as zero, and a non-numeric one makes parseDouble
        // throw.
        double mostDiscount5 = mostDiscount3 - mostDiscount4;

        // The same format as setData, so the after-sale screen receives the same text shape from
        // both paths.
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        mostDiscount = decimalFormat.format(mostDiscount5);
    }

    /**
     * eventbus 获取搜索关键字
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSearchKeyword(OrderSearchBean orderSearchBean) {
        // The keyword is stored even when no reload follows, so the next load started by
        // visibility or pull-down would send it. A visibility reload, however, resets it to empty
        // first.
        keywordString = orderSearchBean.getKeyword();
        // Reloads only once initListView has built an adapter. An event that arrives earlier just
        // updates the keyword. The subscription runs on the main thread, which is the thread the
        // list and adapter are used on.
        if (list != null && adapter != null) {
            pageNo = 1;
            list.clear();
            adapter.notifyDataSetChanged(getListSize(list));
            getData();
        }
    }
}
