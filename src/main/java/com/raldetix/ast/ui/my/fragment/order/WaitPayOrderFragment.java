/*
 * Shows the signed-in user's orders requested with status "1" as a paged pull-to-refresh list, and
 * turns each order's category and status codes into a state label, a set of action buttons and an
 * after-sales entry. getData appends each fetched page to the shared list, which the adapter built
 * by initListView renders. Pull-down, a successful cancel or receipt request, an evaluation result
 * code of 9 and a search event each reset pageNo to 1, clear the list and fetch again; pull-up
 * fetches the next page only when the last page held at least ten rows. Row buttons open
 * logistics, evaluation, payment confirmation or after-sales screens, and both after-sales paths
 * first store an amount in mostDiscount for the intent. The adapter and refresh listener are
 * rebuilt each time the fragment is shown, and EventBus delivers search events from view creation
 * until onDestroy.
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
 * Relies on BaseFragment for pageNo, limit, context, getUserId, getListSize and isBean, which
 * every request and adapter refresh here reads.
 */
public class WaitPayOrderFragment extends BaseFragment {
    /**
     * Pull-to-refresh list for the orders; it is null until onCreateView runs, so the reload in
     * setUserVisibleHint waits for isVisible before touching it.
     */
    PullToRefreshListView prlOrder;
    protected MyBaseAdapter adapter;
    /**
     * Single backing list for the adapter and for every click handler, which reads
     * list.get(position) at click time; pages are appended to it and every reload path clears it
     * first.
     */
    List<MyOrderBean.BodyBean.OrdersBean> list = new ArrayList<>();
    /**
     * Row count of the latest fetched page, updated only when the accumulated list is non-empty;
     * pull-up loads more only when it is at least 10. It stays 0 until a page with rows arrives.
     */
    private int size = 0;

    /**
     * Last parsed order-list response; only getData writes it.
     */
    MyOrderBean myOrderBean;
    private TextView tvEmpty;

    /**
     * Amount text with two decimals and digit grouping that setData or setData2 computes just
     * before an after-sales intent carries it as the mostDiscount extra.
     */
    String mostDiscount;

    /**
     * Overwritten by each row bind with that row's value and read later in the same bind by the
     * category 14 status switch, so it only reflects the row currently being bound.
     */
    private String logisticsCategory;
    /**
     * Search keyword sent with every list request; search events set it and it is reset to empty
     * whenever the fragment is shown afresh.
     */
    private String keywordString = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        prlOrder = view.findViewById(R.id.prl_order);
        tvEmpty = view.findViewById(R.id.tv_empty);
        // EventBus throws if the same subscriber registers twice, so registration is guarded; the
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The reload path in setUserVisibleHint needs an attached view, so for a page that is
        // already visible at creation the first reset and load happen here.
        if (getUserVisibleHint()) {
            // Reset to the first page with an empty list and no keyword before the adapter is
            // built, so the new adapter starts from zero rows.
            pageNo = 1;
            if (list != null) {
                list.clear();
                keywordString = "";
            }
            initListView();
            addListener();
            getData();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reacts only once the view is attached; a page that becomes visible before that is loaded
        // by onCreateView instead. Each time the page is shown again, the adapter and refresh
        // listener are rebuilt and page 1 is fetched with the keyword cleared.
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
        // The base call runs after the reload, so getUserVisibleHint still returns the previous
        // value while the reload is being set up.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView so the fragment stops receiving search
        // events once destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initListView() {
        // Builds a fresh adapter over the shared list, sized by getListSize; binding reads list by
        // position, so every change to list must be followed by notifyDataSetChanged with the new
        // size, as each reload path here does.
        adapter = new MyBaseAdapter<AllOrderFragment.ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(AllOrderFragment.ViewHolder holder, int position) {
                MyOrderBean.BodyBean.OrdersBean orderBean = list.get(position);
                logisticsCategory = orderBean.getLogisticsCategory();
                String outstatus = orderBean.getStatus();
                // The order's category and status are captured by the click listeners and the
                // nested adapter created in this bind, so those handlers act on the values seen
                // when the row was bound.
                String outcategory = orderBean.getCategory();
                //店铺头像
                Glide.with(context).load(orderBean.getSalePhoto()).into(holder.oval_img);
                //店铺名
                holder.tv_supplier_name.setText(orderBean.getSaleName());
                //商品订单集合
                List<MyOrderBean.BodyBean.OrdersBean.OrderProductsBean> orderProducts = orderBean.getOrderProducts();
                // An order with no product entries is shown in the single-item block, using the
                // order's own product fields; otherwise the nested list mlv_order shows one row
                // per product. Both branches set both visibilities because row views are reused.
                if (orderProducts.isEmpty()) {
                    holder.ll_order.setVisibility(View.VISIBLE);
                    holder.mlv_order.setVisibility(View.GONE);

                    //订单商品名
                    String productName = orderBean.getProductName();
                    //订单商品规格
                    String specifications = orderBean.getSpecifications();
                    //订单商品图片
                    String subjectPicPath = orderBean.getSubjectPicPath();
                    //金种子/小时
                    String price = orderBean.getPrice();
                    //数量
                    String total = orderBean.getTotal();

                    Glide.with(context).load(subjectPicPath).into(holder.iv_buy_img);
                    holder.tv_buy_title.setText(productName);
                    holder.tv_buy_format.setText(specifications);
                    // The single-item block shows the price with a per-hour suffix, unlike the
                    // nested product rows below.
                    holder.tv_buy_price.setText(price + "金种子/h");
                    holder.tv_buy_count.setText("x" + total);

                    // The tv_apply2 and tv_state2 pair is used only for category 14: status 2
                    // offers after-sales, 7, 10 and 11 show a refund label, and every other case
                    // hides both, so a reused row keeps no stale label.
                    switch (outcategory) {
                        case "14":
                            switch (outstatus) {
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

                    // The listener is attached even while tv_apply2 is hidden; it stores the
                    // order-level amount before the intent reads mostDiscount.
                    holder.tv_apply2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // setData fills mostDiscount from this order, for example total
                            // "25.50" and freight "5" give "20.50"; it must run before the intents
                            // below read the field.
                            setData(list.get(position));
                            switch (outstatus) {
                                // Status 2 opens after-sales with type 1 and status 3 or 4 with
                                // type 2, the order id going in id and orderProductId left empty,
                                // unlike the per-product path below which fills it; any other
                                // status starts nothing.
                                case "2":
                                    String id = orderBean.getId();
                                    Intent intent = new Intent(context, SaleServiceActivity.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("mostDiscount", mostDiscount);
                                    intent.putExtra("orderProductId", "");
                                    startActivity(intent);
                                    break;
                                case "3":
                                case "4":
                                    String id2 = orderBean.getId();
                                    Intent intent2 = new Intent(context, SaleServiceActivity.class);
                                    intent2.putExtra("id", id2);
                                    intent2.putExtra("type", 2);
                                    intent2.putExtra("mostDiscount", mostDiscount);
                                    intent2.putExtra("orderProductId", "");
                                    startActivity(intent2);
                                    break;
                            }
                        }
                    });
                } else {
                    holder.ll_order.setVisibility(View.GONE);
                    holder.mlv_order.setVisibility(View.VISIBLE);
                    // Nested rows come from the order's product list through CommonAdapter, and a
                    // new adapter is created on every outer bind.
                    holder.mlv_order.setAdapter(new CommonAdapter<MyOrderBean.BodyBean.OrdersBean.OrderProductsBean>(context, orderProducts, R.layout.item_goods_list) {
                        @Override
                        public void convert(ViewHolder holder, MyOrderBean.BodyBean.OrdersBean.OrderProductsBean orderProductsBean) {
                            String productName = orderProductsBean.getProductName();
                            String specifications = orderProductsBean.getSpecifications();
                            String price = orderProductsBean.getPrice();
                            String subjectPicPath = orderProductsBean.getSubjectPicPath();
                            String total = orderProductsBean.getTotal();
                            // The product's own category, together with the enclosing order's
                            // outstatus, decides whether its after-sales button is offered; nested
                            // rows show the price without the per-hour suffix.
                            String innercategory = orderProductsBean.getCategory();
                            Glide.with(context).load(subjectPicPath).into((RoundImageView) holder.getView(R.id.iv_buy_img));
                            ((TextView) holder.getView(R.id.tv_buy_title)).setText(productName);
                            ((TextView) holder.getView(R.id.tv_buy_format)).setText(specifications);
                            ((TextView) holder.getView(R.id.tv_buy_price)).setText(price + "金种子");
                            ((TextView) holder.getView(R.id.tv_buy_count)).setText("x" + total);

                            // Product status 5, 6, 7, 8, 10 or 11 shows a return or refund label
                            // and hides the apply button. Any other status hides the label and
                            // shows the button only for product category 2, 3, 4 or 9 while the
                            // order status is 2, 3 or 4; for example, category 3 under order
                            // status 4 shows it, and category 1 never does.
                            switch (orderProductsBean.getStatus()) {
                                case "5":
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView) holder.getView(R.id.tv_state)).setText("申请退货");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                case "6":
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView) holder.getView(R.id.tv_state)).setText("同意退货");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                case "7":
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView) holder.getView(R.id.tv_state)).setText("已退款");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                case "8":
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView) holder.getView(R.id.tv_state)).setText("拒绝退货");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                case "10":
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView) holder.getView(R.id.tv_state)).setText("申请退款中");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                case "11":
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView) holder.getView(R.id.tv_state)).setText("拒绝退款");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                default:
                                    holder.getView(R.id.tv_state).setVisibility(View.GONE);
                                    switch (innercategory) {
                                        case "2":
                                        case "3":
                                        case "4":
                                        case "9":
                                            switch (outstatus) {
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
                            //申请售后
                            holder.getView(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // setData2 writes this product's amount into mostDiscount
                                    // before the intent is built, for example price "3.5",
                                    // quantity "4" and deduction "2" give "12.00".
                                    setData2(orderProductsBean);
                                    switch (outstatus) {
                                        // Here id carries the enclosing order's id and
                                        // orderProductId the product's id; order status 2 sends
                                        // type 1 and status 3 or 4 sends type 2, the same mapping
                                        // as the whole-order path.
                                        case "2":
                                            String id = orderProductsBean.getId();
                                            Intent intent = new Intent(context, SaleServiceActivity.class);
                                            intent.putExtra("id", orderBean.getId());
                                            intent.putExtra("type", 1);
                                            intent.putExtra("mostDiscount", mostDiscount);
                                            intent.putExtra("orderProductId", id);
                                            startActivity(intent);
                                            break;
                                        case "3":
                                        case "4":
                                            String id2 = orderProductsBean.getId();
                                            Intent intent2 = new Intent(context, SaleServiceActivity.class);
                                            intent2.putExtra("id", orderBean.getId());
                                            intent2.putExtra("type", 2);
                                            intent2.putExtra("mostDiscount", mostDiscount);
                                            intent2.putExtra("orderProductId", id2);
                                            startActivity(intent2);
                                            break;
                                    }
                                }
                            });
                        }
                    });
                }
                // The nested list is made non-focusable and non-clickable so it does not take the
                // focus or taps that the outer row's item click, which opens the order detail,
                // should receive.
                holder.mlv_order.setFocusable(false);
                holder.mlv_order.setClickable(false);
                holder.mlv_order.setPressed(false);
                holder.mlv_order.setEnabled(false);
                //运费
                String freight = orderBean.getFreight();

                // Only an empty freight string drops the freight part of the summary; any other
                // value, including "0", is shown inside the parentheses.
                if ("".equals(freight)) {
                    holder.tv_cost.setText("共(" + orderBean.getProductNum() + ")件商品 实付款：" + orderBean.getTotalPrice() + "金种子");
                } else {
                    holder.tv_cost.setText("共(" + orderBean.getProductNum() + ")件商品 实付款：" + orderBean.getTotalPrice() + "金种子(含运费：" + freight + ")");
                }

                // The bottom bar is always shown; the switch below sets the state label and
                // chooses which of the five action buttons appear, using one status table for the
                // listed categories, the empty category among them, and a separate table for
                // category 14.
                holder.ll_bottom.setVisibility(View.VISIBLE);
                switch (outcategory) {
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                    case "5":
                    case "6":
                    case "7":
                    case "9":
                    case "16":
                    case "":
                        // Status 1 offers pay and cancel, 3 offers confirm receipt, and 4 offers
                        // evaluation; the remaining listed statuses only change the label and hide
                        // every button.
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
                                // While the order awaits receipt, the logistics button appears
                                // only for categories 2, 3, 4, 9 and the empty category.
                                switch (outcategory) {
                                    case "2":
                                    case "3":
                                    case "4":
                                    case "9":
                                    case "":
                                        holder.tv_chakanwuliu.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        holder.tv_chakanwuliu.setVisibility(View.GONE);
                                        break;
                                }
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
                    case "14":
                        // Category 14 has its own labels; for statuses 4 and 5, the row's
                        // logisticsCategory of 1 or 2 decides whether the shipping labels and
                        // buttons apply.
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
                                // With logisticsCategory 1 or 2, status 4 shows the shipping label
                                // plus the evaluation button; any other value shows the completed
                                // label with no buttons.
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
                                // Status 5 changes the row only for logisticsCategory 1 or 2,
                                // showing the logistics and confirm-receipt buttons.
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
                                    default:
                                        break;
                                }
                                break;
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
                                holder.tv_order_state.setText("申请退款中");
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

                //查看物流
                holder.tv_chakanwuliu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the order at click time from the shared list, using the row
                        // position captured at bind, and passes its logistics number.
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
                        Intent intent = new Intent(context, PushEvaluationActivity.class);
                        // Started for a result with request code 1, passing the whole order as a
                        // Serializable extra; onActivityResult reloads when the evaluation screen
                        // returns result code 9.
                        intent.putExtra("tag", 1); //前个界面是哪个界面
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", list.get(position));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                });

                //取消订单
                holder.tv_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling goes through a confirmation dialog first; on success the list
                        // reloads from page 1.
                        final String id = list.get(position).getId();
                        cancelDialog(id);
                    }
                });

                //确认收货
                holder.tv_querensh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Receipt is also confirmed by dialog first; confirmOrder reloads page 1
                        // on success.
                        final String id = list.get(position).getId();
                        initGoodsReceivedDialog(id);
                    }
                });

                //去付款
                holder.tv_qufukuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Payment is requested straight away with this single order id; the
                        // payment screen opens only after the server accepts the request.
                        final String id = list.get(position).getId();
                        orderPay(id);
                    }
                });


            }


            @Override
            public AllOrderFragment.ViewHolder onCreateViewHolder() {
                return new AllOrderFragment.ViewHolder(getViewByRes(R.layout.item_my_order));
            }
        };

        prlOrder.setAdapter(adapter);

        prlOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its own header row at position 0, so the data
                // index is the clicked position minus 1.
                String id1 = list.get(position - 1).getId();
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("idStrs", id1);
                startActivity(intent);
            }
        });
    }

    /**
     * 监听
     */
    private void addListener() {
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which asks for the next
        // page, on the same list.
        prlOrder.setMode(PullToRefreshBase.Mode.BOTH);
        prlOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            /**
             * 下拉刷新
             * @param refreshView
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator closes after a fixed second, whenever getData's response
                // arrives.
                prlOrder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlOrder.onRefreshComplete();
                    }
                }, 1000);
                // Clearing and notifying before the request empties the visible list at once;
                // getData then appends page 1.
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                adapter.notifyDataSetChanged(getListSize(list));
                getData();
            }

            /**
             * 上拉加载
             * @param refreshView
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlOrder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlOrder.onRefreshComplete();
                    }
                }, 1000);
                // For example, 10 rows on page 2 let pull-up request page 3, while 4 rows show the
                // no-more toast and leave pageNo unchanged.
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
     * 取消订单
     */
    private void cancelDialog(final String id) {

        new CommomDialog(context, R.style.dialog, "是否取消订单？", new CommomDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only a confirm starts the request and dismisses the dialog here; the request's
                // outcome is handled in cancelindent's callback.
                if (confirm) {
                    cancelindent(id);
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
    }

    /**
     * 确认收货
     */
    private void initGoodsReceivedDialog(final String id) {

        new CommomDialog(context, R.style.dialog, "是否确认收货？", new CommomDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // As with cancelling, only a confirm sends the request and dismisses the dialog.
                if (confirm) {
                    confirmOrder(id);
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
    }

    /**
     * Requests one page of status "1" orders for the current user with pageNo, limit and
     * keywordString as they are at call time, and appends the result to list.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("status", "1");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", limit + "");
        params.put("keyword", keywordString);
        OkHttpUtils.get().url("http://api.example/app_order/doReadMyOrderList2").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // The response is parsed twice, first as BaseBean to check the response code and
                // run isBean on the body, then as MyOrderBean for the orders; any other outcome
                // shows the server's respContent.
                if ("0000000".equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    myOrderBean = gson.fromJson(response, MyOrderBean.class);
                    List<MyOrderBean.BodyBean.OrdersBean> tmpList = myOrderBean.getBody().getOrders();
                    // Rows are appended, not replaced, so a caller that wants a fresh list must
                    // clear it first, as every reload path does.
                    list.addAll(tmpList);
                    // An empty accumulated list shows tvEmpty in place of the list; in that case
                    // size is not updated and the adapter is not notified.
                    if (list.size() == 0) {
                        tvEmpty.setVisibility(View.VISIBLE);
                        prlOrder.setVisibility(View.GONE);
                    } else {
                        tvEmpty.setVisibility(View.GONE);
                        prlOrder.setVisibility(View.VISIBLE);
                        // size stores this page's row count, not the total, for the pull-up check
                        // in addListener.
                        size = tmpList.size();
                        adapter.notifyDataSetChanged(getListSize(list));
                    }
                } else {
                    ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                }
            }

        });
    }

    /**
     * 付款
     *
     * @param idStrs
     */
    private void orderPay(String idStrs) {
        // Asks the server to prepare payment for idStrs; on success it opens ConfirmPayActivity
        // with the ids, the remaining balance text and the order list from the response, plus type
        // "0" as a string extra.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("idStrs", idStrs);
        OkHttpUtils.post().url(URLS.orderPay).params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if ("0000000".equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    OrderBean orderPayBean = gson.fromJson(response, OrderBean.class);
                    List<OrderBean.BodyBean.OrdersBean> orders = orderPayBean.getBody().getOrders();
                    // This local idStrs shadows the parameter and is read from the response, so
                    // the payment screen gets the ids the server returned.
                    String idStrs = orderPayBean.getBody().getIdStrs();
                    String surplusMoney = orderPayBean.getBody().getSurplusMoney();
                    Intent intent = new Intent(context, ConfirmPayActivity.class);
                    intent.putExtra("idStrs", idStrs);
                    intent.putExtra("type", "0");
                    intent.putExtra("surplusMoney", surplusMoney);
                    Bundle bundle = new Bundle();
                    // The cast needs the list Gson built to be serializable; Gson fills List
                    // fields with ArrayList, which is.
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
     * 删除订单
     *
     * @param orderId
     */
    private void cancelindent(String orderId) {
        // Sends the order id to URLS.doDelMyOrder; on response code "0000000" it reloads from page
        // 1, otherwise it toasts the server message. Unlike getData, it does not check the body
        // with isBean.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("orderId", orderId);
        OkHttpUtils.post().url(URLS.doDelMyOrder).params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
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
     * 确认收货
     *
     * @param orderId
     */
    private void confirmOrder(String orderId) {
        // Sends the order id to URLS.confirmReceipt and handles the response the same way as
        // cancelindent: a reload of page 1 on success, a toast of respContent otherwise.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("orderId", orderId);
        OkHttpUtils.post().url(URLS.confirmReceipt).params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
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
        // Only the result code is checked, so any screen started for a result that returns 9
        // triggers a reload; here that is the evaluation screen started with request code 1.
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
     * Computes the order-level amount as total price minus freight, with an empty string counting
     * as 0: "25.50" and "5" give 20.5, stored as "20.50". A non-empty, non-numeric string makes
     * Double.parseDouble throw NumberFormatException.
     */
    private void setData(MyOrderBean.BodyBean.OrdersBean order) {
        String totalPrice = order.getTotalPrice();//实付款
        String freight = order.getFreight();

        double totalPriceValue = 0, freightValue = 0;

        if (!"".equals(totalPrice)) {
            totalPriceValue = Double.parseDouble(totalPrice);
        }
        if (!"".equals(freight)) {
            freightValue = Double.parseDouble(freight);
        }

        double discount = totalPriceValue - freightValue;

        // The pattern always shows two decimals and groups thousands, so 1234.5 becomes
        // "1,234.50"; DecimalFormat rounds half-even by default, so 0.125 becomes "0.12".
        DecimalFormat df5 = new DecimalFormat("#,##0.00");
        mostDiscount = df5.format(discount);
    }

    /**
     * Computes a product's amount as unit price times quantity minus its deduction price, each
     * empty string counting as 0: price "3.5", quantity "4" and deduction "2" give 14 - 2 = 12,
     * stored as "12.00". It writes the same field as setData, so the latest call wins.
     */
    private void setData2(MyOrderBean.BodyBean.OrdersBean.OrderProductsBean orderProductsBean) {
        String unitPrice = orderProductsBean.getPrice();
        String total = orderProductsBean.getTotal();
        String deductionPrice = orderProductsBean.getDeductionPrice();

        double unitPriceValue = 0, totalValue = 0, deductionValue = 0;

        if (!"".equals(unitPrice)) {
            unitPriceValue = Double.parseDouble(unitPrice);
        }
        if (!"".equals(total)) {
            totalValue = Double.parseDouble(total);
        }

        double subtotal = unitPriceValue * totalValue;


        if (!"".equals(deductionPrice)) {
            deductionValue = Double.parseDouble(deductionPrice);
        }

        double discountValue = subtotal - deductionValue;

        DecimalFormat df5 = new DecimalFormat("#,##0.00");
        mostDiscount = df5.format(discountValue);
    }

    /**
     * Delivered on the main thread because it touches the adapter and starts a request. The
     * keyword is always stored, but the reload runs only once initListView has created the
     * adapter, and a later showing of the fragment resets the keyword to empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSearchKeyword(OrderSearchBean orderSearchBean) {
        keywordString = orderSearchBean.getKeyword();
        if (list != null && adapter != null) {
            pageNo = 1;
            list.clear();
            adapter.notifyDataSetChanged(getListSize(list));
            getData();
        }
    }
}
