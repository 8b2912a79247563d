/*
 * Shows the orders of the user returned by getUserId in a pull-to-refresh list. Orders are fetched
 * page by page and appended to one shared list, which the row adapter reads by position. Loading
 * starts when the fragment is created while visible, or when it later becomes visible. Pull-down,
 * a search keyword event, cancelling, confirming receipt and returning from the evaluation screen
 * with result code 9 each set the page back to one, clear the list and fetch again. Each row picks
 * its layout, status label and action buttons from the order's category and status strings. The
 * buttons open payment, logistics, evaluation or after-sale screens, or post cancel and receipt
 * requests, and the after-sale buttons first compute a maximum refund into a shared field that the
 * launch intent carries.
 */
package com.raldetix.ast.ui.my.fragment.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseFragment;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.adapter.CommonAdapter;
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
import com.raldetix.ast.utils.ImageTextView;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.utils.URLS;
import com.raldetix.ast.view.MyListView;
import com.raldetix.ast.view.OvalCornerImageView;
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
 * Keeps one list of order rows across page loads. The inherited pageNo and limit drive paging.
 * Every reload path sets pageNo back to 1 and clears the list before calling getData, while
 * load-more only increments pageNo, so each fetched page is appended after the ones already shown.
 */
public class AllOrderFragment extends BaseFragment{

    /**
     * Pull-to-refresh wrapper around the order ListView. addListener sets its mode to BOTH, so
     * both a pull-down reload and a pull-up load-more fire.
     */
    PullToRefreshListView prlOrder;
    /**
     * Row adapter, rebuilt by initListView each time the fragment becomes visible. It stays null
     * until then, which getSearchKeyword checks before notifying it.
     */
    protected MyBaseAdapter adapter;
    /**
     * Status filter for the list request. A value of 0 sends no status parameter, and any other
     * value is sent as the status string. It is protected, so a subclass can set it.
     */
    protected int type = 0;
    /**
     * Orders shown in the list. getData appends each fetched page here, and the adapter and every
     * click listener read it by position, so it must be cleared whenever pageNo goes back to 1.
     */
    List<MyOrderBean.BodyBean.OrdersBean> list = new ArrayList<>();
    /**
     * Last successfully parsed list response, replaced on each successful getData.
     */
    MyOrderBean myOrderBean;
    /**
     * Number of orders in the most recent page, not the running total. A pull-up compares it with
     * 10 to decide whether another page may exist. For example, a last page of 7 orders shows the
     * no-more toast instead of fetching. It starts at 0, so a pull-up before any successful load
     * only shows the toast.
     */
    private int size = 0;
    private TextView tv_empty;
    /**
     * Scratch value set from the order being bound in onHolder. It is read later in the same call
     * to choose the label for category 14 orders with status 4 or 5.
     */
    private String logisticsCategory;
    /**
     * Sent as the keyword parameter on every list request, even when empty. The search event sets
     * it, and it is reset to empty whenever the fragment is shown and reloads.
     */
    private String keywordString ="";//订单页查询关键字
    /**
     * Filled by setData or setData2 with an amount that has two decimals and grouping separators.
     * It is overwritten right before each after-sale screen is launched, so the intent carries the
     * value for the tapped order or product.
     */
    String mostDiscount;//申请售后传值需要将最多退款金额传过去传值给申请售后页面

    /**
     * Inflates the layout, finds the list and empty-text views, and registers for search keyword
     * events. Only when the fragment is already visible does it build the list and load page one;
     * a fragment created while hidden waits for setUserVisibleHint instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order,container,false);
        prlOrder = (PullToRefreshListView) view.findViewById(R.id.prl_order);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // 只在对用户可见时初始化列表并加载数据
        if (getUserVisibleHint()) {
            // Resets paging and drops both the old rows and any keyword, so the first request asks
            // for page one with no search filter.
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

    /**
     * Called when the pager changes which page is shown. isVisible() stays false until the view
     * exists and is attached, so this path only runs for a fragment whose view was already
     * created, and onCreateView handles the first display. Each time the page is shown again, it
     * rebuilds the adapter and listeners and reloads from page one, discarding any search keyword.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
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
        // The base call runs after the reload starts, so getUserVisibleHint still returns the
        // previous value during initListView and getData.
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Unregisters in onDestroy rather than when the view is destroyed. This matches the
     * isRegistered guard in onCreateView: a recreated view finds the fragment still registered and
     * skips a second register, which EventBus would reject with an exception.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates a new adapter sized from the current list and binds one order per row. The click
     * listeners set during binding call list.get(position) at tap time, so a tap acts on whatever
     * order sits at that position when tapped.
     */
    private void initListView() {
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder( final ViewHolder holder, final int position) {
                // Category and status drive every visibility choice below. Both must be non-null,
                // because a switch on a null String throws NullPointerException.
                MyOrderBean.BodyBean.OrdersBean orderBean = list.get(position);
                        logisticsCategory = orderBean.getLogisticsCategory();
                final String outstatus = orderBean.getStatus();
                final String outcategory = orderBean.getCategory();
                Glide.with(context).load(orderBean.getSalePhoto()).into(holder.oval_img);
                holder.tv_supplier_name.setText(orderBean.getSaleName());
                final List<MyOrderBean.BodyBean.OrdersBean.OrderProductsBean> orderProducts = orderBean.getOrderProducts();
                // An order with no product lines shows the single-product block, filled from
                // order-level fields; otherwise the nested list shows one row per product. For
                // example, an order with an empty orderProducts list shows ll_order and hides
                // mlv_order.
                if (orderProducts.isEmpty()){
                holder.ll_order.setVisibility(View.VISIBLE);
                holder.mlv_order.setVisibility(View.GONE);
                String productName = orderBean.getProductName();
                final String specifications = orderBean.getSpecifications();
                String subjectPicPath = orderBean.getSubjectPicPath();
                String price = orderBean.getPrice();
                String total = orderBean.getTotal();
                Glide.with(context).load(subjectPicPath).into(holder.iv_buy_img);
                holder.tv_buy_title.setText(productName);
                holder.tv_buy_format.setText(specifications);
                holder.tv_buy_price.setText(price+"金种子/h");
                holder.tv_buy_count.setText("x"+total);

                // In the single-product block, only category 14 shows the after-sale button or a
                // refund state. Status 2 shows the button, statuses 7, 10 and 11 show a fixed
                // state text, and every other case hides both views.
                switch (outcategory){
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
                // The click handler computes mostDiscount from the tapped order first. It then
                // opens the after-sale screen with type 1 for status 2, or type 2 for statuses 3
                // and 4; other statuses open nothing. The empty product id distinguishes this path
                // from the per-product path below, which passes the product's own id.
                holder.tv_apply2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setData must run before the intent is built, because the intent reads
                        // the shared mostDiscount field.
                        setData(list.get(position));
                        String id;
                        switch (outstatus){
                            case "2":
                                //点击申请退款
                                id = orderBean.getId();
                                Intent intent = new Intent(context, SaleServiceActivity.class);
                                intent.putExtra("id",id);
                                intent.putExtra("type",1);
                                intent.putExtra("mostDiscount",mostDiscount);
                                intent.putExtra("orderProductId","");//订单商品id为""
                                startActivity(intent);
                                break;
                            case "3":
                            case "4":
                                //点击申请退货退款
                                id = orderBean.getId();
                                Intent intent2 = new Intent(context, SaleServiceActivity.class);
                                intent2.putExtra("id",id);
                                intent2.putExtra("type",2);
                                intent2.putExtra("mostDiscount",mostDiscount);
                                intent2.putExtra("orderProductId","");//订单商品id为""
                                startActivity(intent2);
                                break;
                        }
                    }
                });
                }else {
                    // The nested product list gets a fresh CommonAdapter on each bind, built over
                    // this order's product list with item_goods_list rows.
                    holder.ll_order.setVisibility(View.GONE);
                    holder.mlv_order.setVisibility(View.VISIBLE);
                    CommonAdapter<MyOrderBean.BodyBean.OrdersBean.OrderProductsBean> commonAdapter = new CommonAdapter<MyOrderBean.BodyBean.OrdersBean.OrderProductsBean>(context,orderProducts,R.layout.item_goods_list) {
                        @Override
                        public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, final MyOrderBean.BodyBean.OrdersBean.OrderProductsBean orderProductsBean) {
                            String productName = orderProductsBean.getProductName();
                            String specifications = orderProductsBean.getSpecifications();
                            String price = orderProductsBean.getPrice();
                            String subjectPicPath = orderProductsBean.getSubjectPicPath();
                            String total = orderProductsBean.getTotal();
                            // innercategory is only read in the default branch below, where it
                            // decides whether a product may get the apply button.
                            String innercategory = orderProductsBean.getCategory();

                            Glide.with(context).load(subjectPicPath).into((RoundImageView) holder.getView(R.id.iv_buy_img));
                            ((TextView)holder.getView(R.id.tv_buy_title)).setText(productName);
                            ((TextView)holder.getView(R.id.tv_buy_format)).setText(specifications);
                            ((TextView)holder.getView(R.id.tv_buy_price)).setText(price+"金种子");
                            ((TextView)holder.getView(R.id.tv_buy_count)).setText("x"+total);

                            // Product statuses 5, 6, 7, 8, 10 and 11 show a state text and hide
                            // the apply button. Any other product status hides the state text and
                            // shows the apply button only when the product category is 2, 3, 4 or
                            // 9 and the outer order status is 2, 3 or 4. For example, product
                            // status 1, category 3, order status 3 shows 申请售后, while the same
                            // product in an order with status 1 shows no button.
                            String  innerstatus = orderProductsBean.getStatus();
                            switch (innerstatus){
                                case "5":
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView)holder.getView(R.id.tv_state)).setText("申请退货");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                case "6":
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView)holder.getView(R.id.tv_state)).setText("同意退货");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                case "7":
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView)holder.getView(R.id.tv_state)).setText("退款成功");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                case "8":
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView)holder.getView(R.id.tv_state)).setText("拒绝退货");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                case "10":
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView)holder.getView(R.id.tv_state)).setText("申请退款中");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                case "11":
                                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                                    ((TextView)holder.getView(R.id.tv_state)).setText("拒绝退款");
                                    holder.getView(R.id.tv_apply).setVisibility(View.GONE);
                                    break;
                                default:
                                    holder.getView(R.id.tv_state).setVisibility(View.GONE);

                                    switch (innercategory){
                                        case "2":
                                        case "3":
                                        case "4":
                                        case "9":
                                            switch (outstatus){
                                                case "2":
                                                    holder.getView(R.id.tv_apply).setVisibility(View.VISIBLE);
                                                    ((TextView)holder.getView(R.id.tv_apply)).setText("申请售后");
                                                    break;
                                                case "3":
                                                case "4":
                                                    holder.getView(R.id.tv_apply).setVisibility(View.VISIBLE);
                                                    ((TextView)holder.getView(R.id.tv_apply)).setText("申请售后");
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

                            // The product click computes mostDiscount from this product with
                            // setData2. It then opens the after-sale screen with the order's id in
                            // "id" and the product's id in "orderProductId"; type follows the
                            // outer order status, as in the single-product path.
                            holder.getView(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setData2(orderProductsBean);
                                    String id;
                                    switch (outstatus){
                                        case "2":
                                            //点击申请退款
                                            id = orderProductsBean.getId();
                                            Intent intent = new Intent(context, SaleServiceActivity.class);
                                            intent.putExtra("id",orderBean.getId());
                                            intent.putExtra("type",1);
                                            intent.putExtra("mostDiscount",mostDiscount);
                                            intent.putExtra("orderProductId",id);
                                            startActivity(intent);
                                            break;
                                        case "3":
                                        case "4":
                                            //点击申请退货退款
                                            id = orderProductsBean.getId();
                                            Intent intent2 = new Intent(context, SaleServiceActivity.class);
                                            intent2.putExtra("id",orderBean.getId());
                                            intent2.putExtra("type",2);
                                            intent2.putExtra("mostDiscount",mostDiscount);
                                            intent2.putExtra("orderProductId",id);
                                            startActivity(intent2);
                                            break;
                                    }
                                }
                            });
                        }
                    };
                   holder.mlv_order.setAdapter(commonAdapter);
                }
                //禁用list的点击效果
                holder.mlv_order.setFocusable(false);
                // These calls run in both branches, so the nested list is disabled whether it is
                // shown or hidden.
                holder.mlv_order.setClickable(false);
                holder.mlv_order.setPressed(false);
                holder.mlv_order.setEnabled(false);

                // An empty freight string drops the freight suffix; any other value, including
                // "0", is appended. For example, productNum 2, totalPrice 30 and freight 5 give
                // 共(2)件商品 实付款：30金种子(含运费：5).
                String freight = orderBean.getFreight();
                if ("".equals(freight)){
                    holder.tv_cost.setText("共("+orderBean.getProductNum()+")件商品 实付款："+orderBean.getTotalPrice()+"金种子");
                }else {
                    holder.tv_cost.setText("共("+orderBean.getProductNum()+")件商品 实付款："+orderBean.getTotalPrice()+"金种子(含运费："+freight+")");
                }
                holder. ll_bottom.setVisibility(View.VISIBLE);
                // The bottom label and the five action buttons depend on category first. The
                // listed categories, including an empty one, share the general flow, and category
                // 14 has its own print-related labels. Any other category leaves the label and
                // buttons unchanged.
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
                    case "":
                        // In the general flow, only status 1 shows pay and cancel, only status 3
                        // shows confirm receipt, and only status 4 shows evaluate. Statuses 2 and
                        // 5 to 11 set just a label, and a status outside 1 to 11 changes nothing.
                        switch (outstatus){
                            //待付款
                            case "1":
                                holder.tv_order_state.setText("待付款");
                                holder.tv_qufukuan.setVisibility(View.VISIBLE);//去付款
                                holder.tv_quxiaodingdan.setVisibility(View.VISIBLE);//取消订单
                                holder.tv_chakanwuliu.setVisibility(View.GONE);//查看物流
                                holder.tv_qupingjia.setVisibility(View.GONE);//取评价
                                holder.tv_querensh.setVisibility(View.GONE);//确认收货
                                break;
                            //待发货
                            case "2":
                                holder. tv_order_state.setText("待发货");
                                holder. tv_qufukuan.setVisibility(View.GONE);//去付款
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);//取消订单
                                holder.  tv_chakanwuliu.setVisibility(View.GONE);//查看物流
                                holder.  tv_qupingjia.setVisibility(View.GONE);//取评价
                                holder. tv_querensh.setVisibility(View.GONE);//确认收货
                                break;
                            //待收货
                            case "3":
                                holder. tv_order_state.setText("待收货");
                                // While awaiting receipt, the logistics button shows only for
                                // categories 2, 3, 4, 9 and empty. Categories 1, 5, 6, 7 and 16
                                // can confirm receipt without a tracking link.
                                switch (outcategory){
                                    case "2":
                                    case "3":
                                    case "4":
                                    case "9":
                                    case "":
                                        holder.  tv_chakanwuliu.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        holder.  tv_chakanwuliu.setVisibility(View.GONE);
                                        break;
                                }
                                holder. tv_querensh.setVisibility(View.VISIBLE);
                                holder. tv_qufukuan.setVisibility(View.GONE);
                                holder.tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.  tv_qupingjia.setVisibility(View.GONE);
                                break;
                            //待评价
                            case "4":
                                holder. tv_order_state.setText("待评价");
                                holder. tv_chakanwuliu.setVisibility(View.GONE);
                                holder.  tv_qupingjia.setVisibility(View.VISIBLE);
                                holder.  tv_querensh.setVisibility(View.GONE);
                                holder.  tv_qufukuan.setVisibility(View.GONE);
                                holder. tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            case "5":
                                holder. tv_order_state.setText("退货中");
                                holder. tv_chakanwuliu.setVisibility(View.GONE);
                                holder.  tv_qupingjia.setVisibility(View.GONE);
                                holder.  tv_querensh.setVisibility(View.GONE);
                                holder.  tv_qufukuan.setVisibility(View.GONE);
                                holder.  tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            case "6":
                                holder. tv_order_state.setText("同意退货");
                                holder. tv_chakanwuliu.setVisibility(View.GONE);
                                holder.  tv_qupingjia.setVisibility(View.GONE);
                                holder.  tv_querensh.setVisibility(View.GONE);
                                holder.  tv_qufukuan.setVisibility(View.GONE);
                                holder.  tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            case "7":
                                holder. tv_order_state.setText("退款成功");
                                holder. tv_chakanwuliu.setVisibility(View.GONE);
                                holder.  tv_qupingjia.setVisibility(View.GONE);
                                holder.  tv_querensh.setVisibility(View.GONE);
                                holder.  tv_qufukuan.setVisibility(View.GONE);
                                holder.  tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            case "8":
                                holder. tv_order_state.setText("拒绝退货");
                                holder. tv_chakanwuliu.setVisibility(View.GONE);
                                holder.  tv_qupingjia.setVisibility(View.GONE);
                                holder.  tv_querensh.setVisibility(View.GONE);
                                holder.  tv_qufukuan.setVisibility(View.GONE);
                                holder.  tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                                //评价完成
                            case "9":
                                holder. tv_order_state.setText("评价完成");
                                holder. tv_chakanwuliu.setVisibility(View.GONE);
                                holder.  tv_qupingjia.setVisibility(View.GONE);
                                holder.  tv_querensh.setVisibility(View.GONE);
                                holder.  tv_qufukuan.setVisibility(View.GONE);
                                holder.  tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            case "10":
                                holder. tv_order_state.setText("申请退款中");
                                holder. tv_chakanwuliu.setVisibility(View.GONE);
                                holder.  tv_qupingjia.setVisibility(View.GONE);
                                holder.  tv_querensh.setVisibility(View.GONE);
                                holder.  tv_qufukuan.setVisibility(View.GONE);
                                holder.  tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                            case "11":
                                holder. tv_order_state.setText("拒绝退款");
                                holder. tv_chakanwuliu.setVisibility(View.GONE);
                                holder.  tv_qupingjia.setVisibility(View.GONE);
                                holder.  tv_querensh.setVisibility(View.GONE);
                                holder.  tv_qufukuan.setVisibility(View.GONE);
                                holder.  tv_quxiaodingdan.setVisibility(View.GONE);
                                break;
                        }
                        break;
                    case "14":
                        switch (outstatus){
                            case "1":
                                holder. tv_order_state.setText("未付款");
                                holder. tv_qufukuan.setVisibility(View.VISIBLE);
                                holder. tv_quxiaodingdan.setVisibility(View.VISIBLE);
                                holder.  tv_chakanwuliu.setVisibility(View.GONE);
                                holder.  tv_qupingjia.setVisibility(View.GONE);
                                holder. tv_querensh.setVisibility(View.GONE);
                                break;
                            case "2":
                                holder. tv_order_state.setText("未打印");
                                holder. tv_qufukuan.setVisibility(View.GONE);
                                holder. tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.  tv_chakanwuliu.setVisibility(View.GONE);
                                holder.  tv_qupingjia.setVisibility(View.GONE);
                                holder. tv_querensh.setVisibility(View.GONE);
                                break;
                            case "3":
                                holder. tv_order_state.setText("打印中");
                                holder. tv_qufukuan.setVisibility(View.GONE);
                                holder. tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.  tv_chakanwuliu.setVisibility(View.GONE);
                                holder.  tv_qupingjia.setVisibility(View.GONE);
                                holder. tv_querensh.setVisibility(View.GONE);
                                break;
                            case "4":
                                // For category 14, statuses 4 and 5 also depend on
                                // logisticsCategory. Values 1 and 2 give the labels 待发货 and 待收货,
                                // while for status 4 any other value shows 打印完成.
                                switch (logisticsCategory){
                                    case "1":
                                    case "2":
                                        holder. tv_order_state.setText("待发货");
                                        holder. tv_qufukuan.setVisibility(View.GONE);
                                        holder. tv_quxiaodingdan.setVisibility(View.GONE);
                                        holder.  tv_chakanwuliu.setVisibility(View.GONE);
                                        holder.  tv_qupingjia.setVisibility(View.GONE);
                                        holder. tv_querensh.setVisibility(View.GONE);
                                        break;
                                    default:
                                        holder. tv_order_state.setText("打印完成");
                                        holder. tv_qufukuan.setVisibility(View.GONE);
                                        holder. tv_quxiaodingdan.setVisibility(View.GONE);
                                        holder.  tv_chakanwuliu.setVisibility(View.GONE);
                                        holder.  tv_qupingjia.setVisibility(View.GONE);
                                        holder. tv_querensh.setVisibility(View.GONE);
                                        break;
                                 }
                                break;
                            case "5":
                                // Status 5 with a logisticsCategory other than 1 or 2 sets
                                // nothing. Only values 1 and 2 show the logistics and
                                // confirm-receipt buttons.
                                switch (logisticsCategory){
                                    case "1":
                                    case "2":
                                        holder. tv_order_state.setText("待收货");
                                        holder. tv_qufukuan.setVisibility(View.GONE);
                                        holder. tv_quxiaodingdan.setVisibility(View.GONE);
                                        holder.  tv_chakanwuliu.setVisibility(View.VISIBLE);
                                        holder.  tv_qupingjia.setVisibility(View.GONE);
                                        holder. tv_querensh.setVisibility(View.VISIBLE);
                                    break;
                                }
                                break;
                            case "6":
                                holder. tv_order_state.setVisibility(View.VISIBLE);
                                holder. tv_order_state.setText("订单完成");
                                holder. tv_qufukuan.setVisibility(View.GONE);
                                holder. tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.  tv_chakanwuliu.setVisibility(View.GONE);
                                holder.  tv_qupingjia.setVisibility(View.GONE);
                                holder. tv_querensh.setVisibility(View.GONE);
                                break;
                            case "7":
                                holder. tv_order_state.setText("退款成功");
                                holder. tv_qufukuan.setVisibility(View.GONE);
                                holder. tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.  tv_chakanwuliu.setVisibility(View.GONE);
                                holder.  tv_qupingjia.setVisibility(View.GONE);
                                holder. tv_querensh.setVisibility(View.GONE);
                                break;
                            case "10":
                                holder. tv_order_state.setText("申请退款中");
                                holder. tv_qufukuan.setVisibility(View.GONE);
                                holder. tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.  tv_chakanwuliu.setVisibility(View.GONE);
                                holder.  tv_qupingjia.setVisibility(View.GONE);
                                holder. tv_querensh.setVisibility(View.GONE);
                                break;
                            case "11":
                                holder. tv_order_state.setText("退款失败");
                                holder. tv_qufukuan.setVisibility(View.GONE);
                                holder. tv_quxiaodingdan.setVisibility(View.GONE);
                                holder.  tv_chakanwuliu.setVisibility(View.GONE);
                                holder.  tv_qupingjia.setVisibility(View.GONE);
                                holder. tv_querensh.setVisibility(View.GONE);
                                break;
                        }
                        break;
                }
                //物流查看监听
                holder.tv_chakanwuliu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String logisticsNo = list.get(position).getLogisticsNo();
                        Intent intent = new Intent(context, LogisticsActivity.class);
                        intent.putExtra("logisticsNo",logisticsNo);
                        startActivity(intent);

                    }
                });
                //取评价
                holder.tv_qupingjia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Evaluation is started for a result with request code 1, with the whole
                        // order serialized under "order". onActivityResult reloads only when the
                        // result code is 9, whatever the request code.
                        Intent intent = new Intent(context, PushEvaluationActivity.class);
                        intent.putExtra("tag", 1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable ("order",list.get(position));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                });
                //取消订单
                holder.tv_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel and confirm only open a confirmation dialog here; the network
                        // call happens in the dialog's confirm callback.
                        final String id = list.get(position).getId();
                        cancelDialog(id);
                    }
                });
                //确认收货
                holder.tv_querensh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String id =  list.get(position).getId();
                        initGoodsReceivedDialog(id);
                    }
                });
                //去付款
                holder.tv_qufukuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = list.get(position).getId();
                        // orderPay posts this single order id and, on success, moves to the
                        // payment confirmation screen.
                        orderPay(id);
                    }
                });

            }


            @Override
            public ViewHolder onCreateViewHolder() {
                // Each row holder wraps a view inflated from item_my_order through the base
                // adapter's getViewByRes.
                return new ViewHolder(getViewByRes(R.layout.item_my_order));
            }
        };
        prlOrder.setAdapter(adapter);
        // Tapping a row opens the order detail screen, passing the order id under "idStrs".
        prlOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The wrapped ListView counts the pull-to-refresh header as position 0. The first
                // order therefore arrives as position 1 and is read at index 0.
                String id1 = list.get(position-1).getId();
                Intent intent=new Intent(context, OrderDetailActivity.class);
                intent.putExtra("idStrs",id1);
                startActivity(intent);
            }
        });
    }

    /**
     * Enables both pull directions. Each pull ends the refresh indicator after a fixed one-second
     * delay, whether or not the request has finished.
     */
    private void addListener() {
        prlOrder.setMode(PullToRefreshBase.Mode.BOTH);
        prlOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlOrder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlOrder.onRefreshComplete();
                    }
                }, 1000);

                // Pull-down clears the list and notifies the adapter before fetching. Old rows
                // disappear at once, and the new page 1 is appended to an empty list.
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
               // If the last page held fewer than 10 orders, no request is made; otherwise the
               // next page is requested and appended. For example, size 10 after page 2 requests
               // page 3; if page 3 returns 4, the next pull-up only shows 没有更多了.
               if (size<10){
                   ToastUtil.showToast(context,"没有更多了");
               }else {
                   pageNo++;
                   getData();
               }

            }
        });
    }
    /**
     * 取消订单确认弹窗
     */
    private void cancelDialog(final String id) {
        new CommomDialog(context, R.style.dialog, "是否取消订单？", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only a confirm starts cancelindent, and the dialog is dismissed after the
                // request is sent. The negative choice does nothing in this callback.
                if (confirm) {
                    cancelindent(id);
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
    }

    /**
     * 初始化确认收货弹窗
     */
    private void  initGoodsReceivedDialog(final String id) {
        new CommomDialog(context, R.style.dialog, "是否确认收货？", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Same pattern as the cancel dialog: confirmOrder starts before the dismiss, and
                // only on confirm.
                if (confirm) {
                    confirmOrder(id);
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
    }


    /**
     * Builds the query for the current pageNo and sends it with GET. On success it appends the
     * returned page to list, records the page's size for load-more, and switches between the list
     * and the empty text. It never clears the list itself, so callers that want a fresh list clear
     * it first.
     */
    private void getData() {
        Map<String,String> params = new HashMap<>();
        params.put("userId",getUserId());
       // When type is 0, the status key is left out of the parameters entirely.
       if (type!=0){
           params.put("status",""+type);
       }
        params.put("pageNo",""+pageNo);
        // pageSize comes from the inherited limit, while load-more compares the returned count
        // with the constant 10.
        params.put("pageSize",""+limit);
        params.put("keyword",keywordString);

        OkHttpUtils.get().url("https://www.ordershop.example/app_order/doReadMyOrderList2").
                params(params).
                build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // The response is parsed twice: first as BaseBean, to check the head's response
                // code and the body with isBean, then as MyOrderBean for the orders. Any other
                // code shows the head's respContent as a toast and leaves the list unchanged.
                if ("0000000".equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                         myOrderBean = gson.fromJson(response, MyOrderBean.class);
                       List<MyOrderBean.BodyBean.OrdersBean> tmpList = myOrderBean.getBody().getOrders();
                       list.addAll(tmpList);
                       size = tmpList.size();
                        adapter.notifyDataSetChanged(getListSize(list));
                        // The empty state is judged on the whole accumulated list, so an empty
                        // later page keeps earlier rows visible.
                        if (list.isEmpty()){
                            tv_empty.setVisibility(View.VISIBLE);
                            prlOrder.setVisibility(View.GONE);
                        }else {
                            prlOrder.setVisibility(View.VISIBLE);
                            tv_empty.setVisibility(View.GONE);
                        }
                } else {
                    ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                }

            }
        });

    }
    /**
     * Posts the order id. When the response code and body check pass, it opens ConfirmPayActivity
     * with the idStrs and surplusMoney from the response, type "0", and the returned orders
     * serialized under "orders".
     */
    private void orderPay(final String idStrs) {
        Map<String,String> params = new HashMap<>();
        params.put("userId",getUserId());
        params.put("idStrs",idStrs);
        OkHttpUtils.post().url(URLS.orderPay).
                params(params).
                build().execute(new BaseCallback(context){

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if ("0000000".equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                        OrderBean orderPayBean = gson.fromJson (response, OrderBean.class);
                        List<OrderBean.BodyBean.OrdersBean> orders = orderPayBean.getBody().getOrders();
                        String idStrs = orderPayBean.getBody().getIdStrs();
                        String surplusMoney = orderPayBean.getBody().getSurplusMoney();
                        Intent intent = new Intent(context, ConfirmPayActivity.class);
                        intent.putExtra("idStrs",idStrs);
                        intent.putExtra("type","0");
                        intent.putExtra("surplusMoney",surplusMoney);
                        Bundle bundle = new Bundle();
                        // Gson builds an ArrayList for a List field, and ArrayList implements
                        // Serializable, which the cast relies on.
                        bundle.putSerializable("orders",(Serializable)orders);
                        intent.putExtras( bundle);
                        startActivity(intent);
                } else {
                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }
        });
    }

    /**
     * Posts the cancel request and, when the response code matches, reloads from page one. Unlike
     * getData, it does not check the body with isBean. On failure the list stays as it was and the
     * response's respContent is shown.
     */
    private void cancelindent(final String orderId) {
        Map<String,String> params = new HashMap<>();
        params.put("userId",getUserId());
        params.put("orderId",orderId);
        OkHttpUtils.post().url(URLS.doDelMyOrder).
                params(params).
                build().execute(new BaseCallback(context){

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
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
     * Same flow as cancelindent against the confirm-receipt endpoint: success reloads page one,
     * and failure shows respContent as a toast.
     */
    private void confirmOrder(final String orderId) {
        Map<String,String> params = new HashMap<>();
        params.put("userId",getUserId());
        params.put("orderId",orderId);
        OkHttpUtils.post().url(URLS.confirmReceipt).
                params(params).
                build().execute(new BaseCallback(context){

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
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
     * Result code 9 from any activity started for a result triggers a full reload. In this class,
     * only the evaluation screen is started for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 9) {
            pageNo = 1;
            if (list != null)
                list.clear();
            adapter.notifyDataSetChanged(getListSize(list));
            getData();
        }
    }
    /**
     * Looks up every view of item_my_order once, in the constructor. onHolder then only sets text,
     * images, visibility and listeners on these references.
     */
    public static class ViewHolder extends BaseViewHolder {
        View rootView;
        LinearLayout ll_right;
        TextView tv_cost;
        TextView tv_chakanwuliu;
        TextView tv_qupingjia;
        TextView tv_querensh;
        TextView tv_qufukuan;
        TextView tv_pjwc;
        LinearLayout ll_bottom;
        TextView tv_quxiaodingdan;
        OvalCornerImageView oval_img;
        TextView tv_supplier_name;
        TextView tv_order_state;
        MyListView mlv_order;
        LinearLayout ll_order;
        RoundImageView iv_buy_img;
        TextView tv_buy_title;
        TextView tv_buy_format;
        TextView tv_buy_price;
        TextView tv_buy_count;
        TextView tv_apply2;
        TextView tv_state2;
        ImageTextView tv_apply_custom_service;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_right = (LinearLayout)rootView.findViewById(R.id.ll_right);
            this.tv_cost = (TextView)rootView.findViewById(R.id.tv_cost);
            this.tv_chakanwuliu = (TextView)rootView.findViewById(R.id.tv_chakanwuliu);
            this.tv_qupingjia = (TextView)rootView.findViewById(R.id.tv_qupingjia);
            this.tv_querensh = (TextView)rootView.findViewById(R.id.tv_querensh);
            this.tv_qufukuan = (TextView)rootView.findViewById(R.id.tv_qufukuan);
            this.tv_pjwc = (TextView)rootView.findViewById(R.id.tv_pjwc);
            this.ll_bottom = (LinearLayout)rootView.findViewById(R.id.ll_bottom);
            this.tv_quxiaodingdan = (TextView)rootView.findViewById(R.id.tv_quxiaodingdan);
            this.oval_img = (OvalCornerImageView)rootView.findViewById(R.id.oval_img);
            this.tv_supplier_name = (TextView)rootView.findViewById(R.id.tv_supplier_name);
            this.tv_order_state = (TextView)rootView.findViewById(R.id.tv_order_state);
            this.mlv_order = (MyListView)rootView.findViewById(R.id.mlv_order);
            this.ll_order = (LinearLayout)rootView.findViewById(R.id.ll_order);
            this.iv_buy_img = (RoundImageView)rootView.findViewById(R.id.iv_buy_img);
            this.tv_buy_title = (TextView)rootView.findViewById(R.id.tv_buy_title);
            this.tv_buy_format = (TextView)rootView.findViewById(R.id.tv_buy_format);
            this.tv_buy_price = (TextView)rootView.findViewById(R.id.tv_buy_price);
            this.tv_buy_count = (TextView)rootView.findViewById(R.id.tv_buy_count);
            this.tv_apply2 = (TextView)rootView.findViewById(R.id.tv_apply2);
            this.tv_state2 = (TextView)rootView.findViewById(R.id.tv_state2);
            this.tv_apply_custom_service = (ImageTextView)rootView.findViewById(R.id.tv_apply_custom_service);
        }

        /**
         * Returns the inflated row root to the base holder.
         */
        @Override
        public View createView() {
            return rootView;
        }


    }
    /**
     * Computes the maximum refund for a whole order: totalPrice minus freight, each counted as 0
     * when empty. For example, totalPrice "105.5" and freight "5.5" give 100.0, stored as
     * "100.00". A null or non-numeric value makes Double.parseDouble throw.
     */
    private void setData(MyOrderBean.BodyBean.OrdersBean order) {
        String totalPrice = order.getTotalPrice();
        String freight = order.getFreight();
        double a = 0;
        double b = 0;
        if (!"".equals(totalPrice))
        a = Double.parseDouble(totalPrice);
        if (!"".equals(freight))
        b = Double.parseDouble(freight);
        double sum = a - b;
        // The pattern always prints two decimals and groups thousands with the default locale's
        // separator. In an English locale, 1234.5 becomes "1,234.50", so the string passed on may
        // contain a separator.
        DecimalFormat mat = new DecimalFormat("#,##0.00");
        mostDiscount = mat.format(sum);
    }

    /**
     * Computes the maximum refund for one product line: unit price times quantity, minus
     * deductionPrice, with each empty field counting as 0. For example, price "12.5", total "3"
     * and deductionPrice "2.5" give 37.5 - 2.5 = 35.0, stored as "35.00".
     */
    private void setData2(MyOrderBean.BodyBean.OrdersBean.OrderProductsBean orderProductsBean) {
        String unitPrice = orderProductsBean.getPrice();//单价
        String  total = orderProductsBean.getTotal();
        String deductionPrice = orderProductsBean.getDeductionPrice();
        double a = 0;
        double b = 0;
        double c = 0;
        if (!"".equals(unitPrice))
            a = Double.parseDouble(unitPrice);
        if (!"".equals(total))
            b = Double.parseDouble(total);
        double sum = a * b;
        if (!"".equals(deductionPrice))
            c = Double.parseDouble(deductionPrice);
        double sum1 = sum - c;
        DecimalFormat mat = new DecimalFormat("#,##0.00");
        mostDiscount = mat.format(sum1);
    }
/**
 * Runs on the main thread for each posted OrderSearchBean. It stores the keyword, resets to page
 * one, clears the list, then reloads. If initListView has not run yet, the adapter is still null,
 * and it returns without fetching.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
    public void getSearchKeyword(OrderSearchBean orderSearchBean){
       keywordString = orderSearchBean.getKeyword();
       pageNo = 1;
       if (list != null)
           list.clear();
       if (adapter == null)
           return;
       adapter.notifyDataSetChanged(getListSize(list));
       getData();
}

}
