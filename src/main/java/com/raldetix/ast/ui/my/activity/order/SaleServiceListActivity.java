/*
 * Shows the user's after-sale orders in a pull-to-refresh list that pages through a remote
 * endpoint. onCreate binds the views, builds the adapter over orderslist, wires the refresh
 * gestures and loads the first page. getData appends each page's orders to orderslist and passes
 * the new size to the adapter, so orderslist is the one source that onHolder and the item click
 * both index into. A pull down resets pageNo to 1 and empties the list before reloading. A pull up
 * asks for the next page only when the last page returned at least ten orders.
 */
package com.raldetix.ast.ui.my.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.bean.CustomerServiceBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 售后列表
 */
public class SaleServiceListActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.prl_service)
    PullToRefreshListView prlService;
    /**
     * Gets the row count from getListSize(orderslist) when it is built and again after every
     * change, so each change to orderslist must be followed by notifyDataSetChanged with the new
     * size.
     */
    private MyBaseAdapter adapter;
    /**
     * Length of the most recent page. It starts at 0, so a pull up before the first response
     * arrives shows the no-more toast.
     */
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_service_list);
        ButterKnife.bind(this);

        tvTitle.setText("售后列表");
        // The adapter has to exist before addListener and getData run, because both the refresh
        // callbacks and the response handler call adapter.notifyDataSetChanged.
        initListView();
        addListener();
        getData();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Shared by the adapter, the click listener and getData. It is initialised at declaration, so
     * it is already non-null when onCreate calls initListView.
     */
    private List<CustomerServiceBean.BodyBean.OrdersBean> orderslist = new ArrayList<>();

    private void initListView() {
        // onHolder reads orderslist by position, so the count handed to the adapter must match the
        // list's current size.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(orderslist)) {


            @Override
            public void onHolder(ViewHolder holder, int position) {

                CustomerServiceBean.BodyBean.OrdersBean ordersBean = orderslist.get(position);
                String orderNo = ordersBean.getOrderNo();
                String status = ordersBean.getStatus();
                String price = ordersBean.getPrice();
                String productName = ordersBean.getProductName();
                String subjectPicPath = ordersBean.getMainImage();
                String saleName = ordersBean.getSellerName();
                String price1 = ordersBean.getPrice();
                String total = ordersBean.getTotal();
                String specifications = ordersBean.getSpecifications();
                String returnFee = ordersBean.getReturnFee();
                String category = ordersBean.getCategory();

                // Maps the status code to its label, for example "5" shows 申请退货中. A code outside
                // "1" to "11" matches no case, and tvState is left unchanged.
                switch (status) {
                    case "1":
                        holder.tvState.setText("未付款");
                        break;
                    case "2":
                        holder.tvState.setText("待发货");
                        break;
                    case "3":
                        holder.tvState.setText("待收货");
                        break;
                    case "4":
                        holder.tvState.setText("交易完成");
                        break;
                    case "5":
                        holder.tvState.setText("申请退货中");
                        break;
                    case "6":
                        holder.tvState.setText("申请通过");
                        break;
                    case "7":
                        holder.tvState.setText("退款成功");
                        break;
                    case "8":
                        holder.tvState.setText("拒绝退货");
                        break;
                    case "9":
                        holder.tvState.setText("评价完成");
                        break;
                    case "10":
                        holder.tvState.setText("申请退款中");
                        break;
                    case "11":
                        holder.tvState.setText("拒绝退款");
                        break;
                }
                Glide.with(context).load(subjectPicPath).into(holder.ivImg);
                holder.tvFabuzhe.setText("发布者：" + saleName);
                holder.tvContent.setText(productName);
                holder.tvSize.setText("x" + total);
                // The price slot shows the refund amount returnFee, while the order's own price
                // goes to tvUnitPrice below.
                holder.tvPrice.setText(returnFee);
                holder.tvSpecifications.setText(specifications);

                // Only category "14" gets the "/h" suffix, so a price of "30" becomes "30/h".
                // Every other category shows the bare price.
                if ("14".equals(category)) {
                    holder.tvUnitPrice.setText(price1 + "/h");
                } else {
                    holder.tvUnitPrice.setText(price1);
                }
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_sale_service));
            }
        };
        prlService.setAdapter(adapter);
        prlService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header row, so the first order is at position
                // 1 and maps to index 0.
                CustomerServiceBean.BodyBean.OrdersBean ordersBean = orderslist.get(position - 1);

                Intent intent = new Intent(context, RefundDetailActivity.class);

                Bundle bundle = new Bundle();
                // The whole order goes to RefundDetailActivity as a Serializable extra, and the
                // receiving screen must read it back under the key ordersBean.
                bundle.putSerializable("ordersBean", ordersBean);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });
    }



    private void addListener() {
        // BOTH enables pull down, which reloads from page 1, and pull up, which fetches the next
        // page.
        prlService.setMode(PullToRefreshBase.Mode.BOTH);
        prlService.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator always closes after a fixed 1000 ms, whether or not the
                // request has finished.
                prlService.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlService.onRefreshComplete();
                    }

                }, 1000);

                // Resetting the page and clearing the list before the request makes the reloaded
                // first page replace the old rows instead of following them. Notifying the adapter
                // now drops its count to 0 while the request is in flight.
                pageNo = 1;
                if (orderslist != null) {
                    orderslist.clear();
                }
                adapter.notifyDataSetChanged(getListSize(orderslist));
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlService.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlService.onRefreshComplete();
                    }
                }, 1000);

                // A page shorter than 10 orders counts as the last one. If the last response held
                // 7 orders, this shows the toast and leaves pageNo as it is. If it held 10, pageNo
                // goes up by one and the next page is fetched.
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    pageNo++;
                    getData();
                }
            }
        });
    }


    private void getData() {
        // The query carries the user id, the page number and the page size limit. The refresh
        // listeners set pageNo before calling here.
        Map<String, String> params = new HashMap<>(3);
        params.put("userId", getUserId_2());
        params.put("pageNo", pageNo + "");
        params.put("pageSize", limit + "");

        OkHttpUtils.get().url("http://www.api-host.example/app_order/doReadMyReturnOrderList2")
                .params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject head = jsonObject.getJSONObject("head");
                    // Only a head whose respCode equals respCode is parsed into
                    // CustomerServiceBean. Any other head shows its respContent as a toast and
                    // leaves the list and size untouched.
                    if (head.getString("respCode").equals(respCode)) {
                        Gson gson = new Gson();
                        CustomerServiceBean serviceBean = gson.fromJson(response, CustomerServiceBean.class);

                        List<CustomerServiceBean.BodyBean.OrdersBean> orders = serviceBean.getBody().getOrders();

                        // Records this page's length for the next pull-up check.
                        size = orders.size();

                        // Pages are appended here. Only the pull-down path clears orderslist
                        // first.
                        orderslist.addAll(orders);

                        adapter.notifyDataSetChanged(getListSize(orderslist));

                    } else {
                        String respContent = head.getString("respContent");

                        ToastUtil.showToast(context, respContent);
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only logged, and orderslist and size keep their previous
                    // values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }


    /**
     * Looks up the views of one item_sale_service row once, so onHolder can fill them without
     * calling findViewById again.
     */
    public static class ViewHolder extends BaseViewHolder {

        private ImageView ivImg;
        private TextView tvFabuzhe;
        private TextView tvContent;
        private TextView tvState;
        private TextView tvPrice;
        private TextView tvSpecifications;
        private TextView tvUnitPrice;
        private TextView tvSize;

        public View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ivImg =  rootView.findViewById(R.id.iv_img);
            this.tvFabuzhe =  rootView.findViewById(R.id.tv_fabuzhe);
            this.tvContent =  rootView.findViewById(R.id.tv_content);
            this.tvState =  rootView.findViewById(R.id.tv_state);
            this.tvPrice =  rootView.findViewById(R.id.tv_price);
            this.tvSpecifications =  rootView.findViewById(R.id.tv_specifications);
            this.tvUnitPrice =  rootView.findViewById(R.id.tv_unit_price);
            this.tvSize =  rootView.findViewById(R.id.tv_size);
        }


        @Override
        public View createView() {
            return rootView;
        }
    }

}
