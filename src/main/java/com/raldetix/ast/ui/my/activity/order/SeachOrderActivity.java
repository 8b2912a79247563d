/*
 * Searches the user's orders by name and shows the matches, with a panel of earlier search terms
 * visible while the search box is empty. Tapping the search button records the typed term in
 * historyAdapter, swaps the history panel for the result list, resets pageNo to 1 and calls
 * deWebFillter. The response from deWebFillter fills list and refreshes seachAdapter. Typing
 * switches between the two panels through the text watcher. Tapping a result opens
 * OrderDetailActivity with that order's id, and history rows track one selected row through pos.
 */
package com.raldetix.ast.ui.my.activity.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.adapter.OrderHistoryAdapter;
import com.raldetix.ast.ui.my.bean.MyOrderBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeachOrderActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;

    @BindView(R.id.et_seach)
    EditText etSeach;
    @BindView(R.id.iv_seach)
    ImageView ivSeach;
    @BindView(R.id.ll_seach)
    LinearLayout llSeach;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.prl_list)
    PullToRefreshListView prlList;

    /*********调用我的订单*********/
    MyOrderBean myOrderBean;
    /**
     * The rows behind seachAdapter. deWebFillter replaces them on page 1 and appends on later
     * pages, and the item click reads them by position.
     */
    List<MyOrderBean.BodyBean.OrdersBean> list = new ArrayList<>();
    private OrderHistoryAdapter historyAdapter;

    //历史记录个数
    private int hisNum = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach);
        ButterKnife.bind(this);
        initHistoryView();
        initSeachListView();
        // The result list starts hidden so the history panel shows first. From then on the text
        // watcher and the search tap switch the two panels.
        prlList.setVisibility(View.INVISIBLE);
        fillterListener();
    }

    @OnClick({R.id.ll_back, R.id.tv_clear, R.id.ll_seach})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_clear:
                historyAdapter.notifyDataSetChanged(0);
                break;
            case R.id.ll_seach:
                // The untrimmed text goes into history, while deWebFillter reads the text again
                // and sends the trimmed form as name.
                historyAdapter.add(etSeach.getText().toString());
                llHistory.setVisibility(View.GONE);
                prlList.setVisibility(View.VISIBLE);
                // Resetting pageNo to 1 makes deWebFillter clear the previous results instead of
                // appending to them.
                pageNo = 1;
                deWebFillter();
                break;
        }
    }


    /**
     * Adapter for the search results. It gets its row count from getListSize(list) when it is
     * created and again after each response.
     */
    protected MyBaseAdapter seachAdapter;
    /** An order's status code as the order lists name it (the shop flow of AllOrderFragment). */
    private static final String[] STATES = {"", "待付款", "待发货", "待收货", "待评价", "退货中", "同意退货",
            "退款成功", "拒绝退货", "评价完成", "申请退款中", "拒绝退款"};

    private void initSeachListView() {
        seachAdapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {

            @Override
            public void onHolder(ViewHolder holder, int position) {
                MyOrderBean.BodyBean.OrdersBean bean = list.get(position);
                holder.tv_order_num.setText(bean.getOrderNo());
                // The status must be a decimal from 0 to 11 because it indexes STATES directly.
                // For example, "3" shows STATES[3], 待收货, and "0" shows an empty label.
                holder.tv_order_state.setText(STATES[Integer.parseInt(bean.getStatus())]);
                holder.tv_date.setText(bean.getCreateTime());
                holder.tv_content.setText(bean.getProductName());
                Glide.with(context).load(bean.getSubjectPicPath()).into(holder.iv_img);
                // The total price is shown with the 金种子 unit appended, so 50 shows as 50金种子.
                holder.tv_price.setText(bean.getTotalPrice() + "金种子");
                holder.tv_goods_num.setText("x" + bean.getProductNum());
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_my_order));
            }
        };
        prlList.setAdapter(seachAdapter);
        prlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView puts its own header row at position 0.
                Intent intent = new Intent(context, OrderDetailActivity.class);
                // The detail screen receives only the order id, under the key idStrs.
                intent.putExtra("idStrs", list.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    protected Dialog receviedDialog = null;

    private void initGoodsReceivedDialog() {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_goods_recevied, null);
        layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receviedDialog != null && receviedDialog.isShowing()) {
                    receviedDialog.dismiss();
                }
            }
        });
        layout.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receviedDialog != null && receviedDialog.isShowing()) {
                    receviedDialog.dismiss();
                }
            }
        });

        receviedDialog = new AlertDialog.Builder(context).setView(layout).create();
        receviedDialog.setCanceledOnTouchOutside(false);
        receviedDialog.setCancelable(false);
        receviedDialog.show();
    }

    /**
     * 初始化历史记录view
     */
    private void initHistoryView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rvList.setLayoutManager(linearLayoutManager);
        historyAdapter = new OrderHistoryAdapter();
        historyAdapter.setHisNum(20);
        historyAdapter.setOnMyBindViewHolder(new OrderHistoryAdapter.OnMyBindViewHolder() {
            @Override
            public void setBindViewHolderDo(OrderHistoryAdapter.ViewHolder holder, final int position) {
                // Each term is read from the static OrderHistoryAdapter.arrays at this row's
                // position.
                final String str = OrderHistoryAdapter.arrays[position];
                holder.tv_text.setText(str);

                // pos stays -1 until a term is tapped, so at first every row gets the white
                // background and dark text. After a tap, only the row at pos is marked selected
                // and drawn with getBack and white text.
                if ((pos != -1) && (position == pos)) {
                    holder.tv_text.setSelected(true);
                    holder.tv_text.setBackground(historyAdapter.                   getBack());
                    holder.tv_text.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_text.setSelected(false);
                    holder.tv_text.setBackground(historyAdapter.getBackWhite());
                    holder.tv_text.setTextColor(Color.parseColor("#333333"));
                }
                holder.tv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storing the tapped position and redrawing every row moves the highlight,
                        // so at most one term is selected at a time.
                        pos = position;
                        historyAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        rvList.setAdapter(historyAdapter);
    }

    /**
     * Index of the selected history row, where -1 means none. It is shared between the bind
     * callback and each row's click listener.
     */
    private int pos = -1;

    private void fillterListener() {

        etSeach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text shows the result list and hides history, and emptying the box brings
                // history back. This only switches panels; no request is sent until ll_seach is
                // tapped.
                if (s.length() > 0) {
                    llHistory.setVisibility(View.GONE);
                    prlList.setVisibility(View.VISIBLE);
                } else {
                    llHistory.setVisibility(View.VISIBLE);
                    prlList.setVisibility(View.GONE);
                }
            }
        });
    }

    private void deWebFillter() {
        // status is fixed at "0" and name carries the trimmed search text. No page number or page
        // size is sent, so pageNo only decides below whether list is cleared.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("status", "0");
        params.put("name", etSeach.getText().toString().trim());


        OkHttpUtils.get().url("http://www.api-host.example/app_order/doReadMyOrderList2")
                .params(params)
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // The response is parsed twice. It is first read as BaseBean to check the head and
                // to let isBean check the body, then read as MyOrderBean for the orders.
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);

                // If respCode differs from "0000000", or isBean rejects the body, the response is
                // dropped without any message and list stays as it was.
                if ("0000000".equals(baseBean.getHead().getRespCode())) {
                    if (isBean(baseBean.getBody())) {
                        myOrderBean = gson.fromJson(response, MyOrderBean.class);
                        List<MyOrderBean.BodyBean.OrdersBean> tmpList = myOrderBean.getBody().getOrders();

                        // On page 1 the earlier results are dropped, so a new search replaces the
                        // old one. onViewClicked sets pageNo to 1 before every search.
                        if (pageNo == 1) {
                            list.clear();
                        }
                        list.addAll(tmpList);

                        seachAdapter.notifyDataSetChanged(getListSize(list));

                        if (list == null || list.size() <= 0) {
                            return;
                        } else {
                            MyOrderBean.BodyBean.OrdersBean bean = list.get(list.size() - 1);
                            pageCount = pageCount > 0 ? pageCount : 1;
                        }
                    }
                }
            }
        });
    }

    /**
     * Holds the views of one item_my_order row. onHolder fills only the date, status, order
     * number, image, price, count and content fields; the other views are looked up but not set
     * here.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        public TextView tv_date;
        public TextView tv_order_state;
        public TextView tv_order_num;
        public ImageView iv_img;
        public TextView tv_price;
        public TextView tv_goods_num;
        public LinearLayout ll_right;
        public TextView tv_content;
        public TextView tv_fabuzhe;
        public TextView tv_cost;
        public TextView tv_chakanwuliu;
        public TextView tv_qupingjia;
        public TextView tv_querensh;
        public TextView tv_qufukuan;
        public LinearLayout ll_bottom;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_date = (TextView) rootView.findViewById(R.id.tv_date);
            this.tv_order_state = (TextView) rootView.findViewById(R.id.tv_order_state);
            this.tv_order_num = (TextView) rootView.findViewById(R.id.tv_order_num);
            this.iv_img = (ImageView) rootView.findViewById(R.id.iv_img);
            this.tv_price = (TextView) rootView.findViewById(R.id.tv_price);
            this.tv_goods_num = (TextView) rootView.findViewById(R.id.tv_goods_num);
            this.ll_right = (LinearLayout) rootView.findViewById(R.id.ll_right);
            this.tv_content = (TextView) rootView.findViewById(R.id.tv_content);
            this.tv_fabuzhe = (TextView) rootView.findViewById(R.id.tv_fabuzhe);
            this.tv_cost = (TextView) rootView.findViewById(R.id.tv_cost);
            this.tv_chakanwuliu = (TextView) rootView.findViewById(R.id.tv_chakanwuliu);
            this.tv_qupingjia = (TextView) rootView.findViewById(R.id.tv_qupingjia);
            this.tv_querensh = (TextView) rootView.findViewById(R.id.tv_querensh);
            this.tv_qufukuan = (TextView) rootView.findViewById(R.id.tv_qufukuan);
            this.ll_bottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
        }


        /**
         * Returns the same row view whose children the constructor looked up.
         */
        @Override
        public View createView() {
            return rootView;
        }
    }

}
