/*
 * Shows the signed-in user's bookings in three tabs (accepted, no feedback, refused) as a paged
 * pull-to-refresh list. Each tab click or pull-down resets the shared orderList and pageNo,
 * redraws the tab highlight and rebuilds the adapter, then initData fetches a page with the tab's
 * server status code. Responses are appended to orderList and the adapter is told the new count.
 * Two fields move together: type picks the highlighted tab and the row badge, and status is what
 * the server filters on. requestSeq lets a newer first-page load make older pending responses be
 * ignored.
 */
package com.raldetix.ast.ui.my.activity.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.raldetix.ast.ui.my.activity.collection.MyOrderCollectionActivity;
import com.raldetix.ast.ui.my.bean.DoReadPersonalOrderListBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.StudyOrderActivity;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的预约
 */

public class MyBookingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_my_info)
    ImageView ivMyInfo;
    @BindView(R.id.iv_my_collect)
    ImageView ivMyCollect;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_accept_tab)
    TextView tvAcceptTab;
    @BindView(R.id.tv_accept_tab_blow)
    TextView tvAcceptTabBlow;
    @BindView(R.id.tv_noFeedBack_tab)
    TextView tvNoFeedBackTab;
    @BindView(R.id.tv_noFeedBack_tab_blow)
    TextView tvNoFeedBackTabBlow;
    @BindView(R.id.tv_refuse_tab)
    TextView tvRefuseTab;
    @BindView(R.id.tv_refuse_tab_blow)
    TextView tvRefuseTabBlow;
    @BindView(R.id.tv_train4)
    TextView tvTrain4;
    @BindView(R.id.prl_myBooking)
    PullToRefreshListView prlMyBooking;

    /**
     * Shown instead of the list when a load leaves orderList empty; looked up again on each
     * initListView call.
     */
    private View emptyview;
    private MyBaseAdapter adapter;//列表适配器
    /**
     * Last parsed page; only its orders are used, and they are copied into orderList.
     */
    private DoReadPersonalOrderListBean doReadPersonalOrderListBean;
    /**
     * 各tab所对应的值，0已接受，1未反馈，2已拒绝
     */
    public static final String[] TYPE = {"0", "1", "2"};
    /**
     * Always one of the TYPE values; setTabColor and the row badge switch on it, so any other
     * value highlights no tab and leaves the badge unset.
     */
    private String type = "0";//当前状态根据tab定，默认为已接受
    /**
     * Server-side status filter sent by initData. The tab handlers pair it with type: "0" with
     * "3", "1" with "2", "2" with "4".
     */
    private String status="3";//当前状态根据tab定，默认为已接受
    /**
     * The single backing list for the adapter. It accumulates pages and is cleared only on a tab
     * switch or pull-down.
     */
    private List<DoReadPersonalOrderListBean.BodyBean.OrdersBean> orderList=new ArrayList<DoReadPersonalOrderListBean.BodyBean.OrdersBean>();
    /**
     * Bumped only when page 1 is requested, so later pages share the seq of the load that started
     * them. Example: page 2 of tab A is pending with seq 5, the user switches tab, page 1 goes out
     * with seq 6, and the late page-2 reply sees 5 != 6 and is dropped.
     */
    private int requestSeq;//当前列表对应的请求序号


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_booking);
        // Must run before any bound view is touched, because every method called below uses the
        // @BindView fields.
        ButterKnife.bind(this);
        tvTitle.setText("我的预约");
        initTabColor();
        setTabColor();
        // The adapter and empty view have to exist before initData's response handler uses them,
        // so this runs before initData.
        initListView();
        addListener();
        initData();
    }

    @OnClick({R.id.ll_back, R.id.tv_accept_tab, R.id.tv_noFeedBack_tab, R.id.tv_refuse_tab,R.id.iv_my_info,R.id.iv_my_collect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            //预约信息
            case R.id.iv_my_info:
                startA(MyInfoBookingActivity.class);
                break;

            //我的收藏
            case R.id.iv_my_collect:
                startA(MyOrderCollectionActivity.class);
                break;

            //接受
            case R.id.tv_accept_tab:
                // Each tab case does the same reset: clear the old rows, go back to page 1, set
                // the server status, repaint the tabs, build a fresh adapter sized 0, then request
                // page 1.
                type = TYPE[0];
                orderList.clear();
                pageNo=1;
                status="3";
                // initTabColor must come before setTabColor, because it greys every tab and the
                // second call only highlights the current one.
                initTabColor();
                setTabColor();
                initListView();
                initData();

                break;

            //未反馈
            case R.id.tv_noFeedBack_tab:
                type = TYPE[1];
                orderList.clear();
                status="2";
                pageNo=1;
                initTabColor();
                setTabColor();
                initListView();
                initData();

                break;

            //已拒绝
            case R.id.tv_refuse_tab:
                type = TYPE[2];
                orderList.clear();
                status="4";
                initTabColor();
                setTabColor();
                pageNo=1;
                initListView();
                initData();
                break;
        }
    }

    /**
     * 初始化tab栏的字体和底部下划线颜色
     */
    private void initTabColor() {
        //初始化tab栏的字体为普通颜色
        tvAcceptTab.setTextColor(getResources().getColor(R.color.txt_normal));
        tvNoFeedBackTab.setTextColor(getResources().getColor(R.color.txt_normal));
        tvRefuseTab.setTextColor(getResources().getColor(R.color.txt_normal));

        //初始化tab底栏为看不见
        tvAcceptTabBlow.setVisibility(View.INVISIBLE);
        tvNoFeedBackTabBlow.setVisibility(View.INVISIBLE);
        tvRefuseTabBlow.setVisibility(View.INVISIBLE);
    }

    /**
     * 根据tab栏当前显示内容，设置其字体颜色为蓝色，底部下划线可见
     */
    private void setTabColor() {
        switch (type){
            case "0":
                //接受模块
                tvAcceptTab.setTextColor(getResources().getColor(R.color.txt_blue));
                tvAcceptTabBlow.setVisibility(View.VISIBLE);
                break;
            case "1":
                //未反馈模块
                tvNoFeedBackTab.setTextColor(getResources().getColor(R.color.txt_blue));
                tvNoFeedBackTabBlow.setVisibility(View.VISIBLE);
                break;
            case "2":
                //已拒绝
                tvRefuseTab.setTextColor(getResources().getColor(R.color.txt_blue));
                tvRefuseTabBlow.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 初始化listview，创建适配器
     */
    private void initListView() {
        //空面板
        emptyview = findViewById(R.id.emptyview5);
        //去预约的按钮
        tvTrain4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this screen for the booking page; finish() removes this activity from the
                // back stack.
                Intent intent = new Intent(context, StudyOrderActivity.class);
                startActivity(intent);
                finish();
            }
        });


        // Built with the current orderList size, which is 0 after a tab reset. Later growth is
        // reported through notifyDataSetChanged(count).
        adapter = new MyBaseAdapter<ViewHolder>(orderList.size()) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                //加载图片
                Glide.with(context).load(orderList.get(position).getMainUrl()).into(holder.iv_booing_head);

                //显示预约的产品名称
                holder.tv_nickname.setText(orderList.get(position).getProductName());

                //显示预约人的电话
                holder.tv_phone.setText("电话:"+orderList.get(position).getTelephone());

                //显示预约的上课日期
                holder.tv_bookingDate.setText(orderList.get(position).getTrainDateStr());

                //显示预约的上课时间
                holder.tv_bookingTime.setText(orderList.get(position).getTrainTimeStr()+orderList.get(position).getTrainTimeTypeStr()+orderList.get(position).getTrainTimeDetail());

                //显示预约的当前状态
                switch (type) {
                    case "0":
                        holder.iv_refuse.setImageResource(R.mipmap.radio_selected);
                        holder.tv_refuse.setText("已接受");
                        break;
                    case "1":
                        holder.iv_refuse.setImageResource(R.mipmap.nofeedback);
                        holder.tv_refuse.setText("未反馈");
                        break;
                    case "2":
                        holder.iv_refuse.setImageResource(R.mipmap.del_red);
                        holder.tv_refuse.setText("已拒绝");
                        break;
                }
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_my_booking));
            }
        };
        prlMyBooking.setAdapter(adapter);
    }

    /***
     * 添加监听事件
     */
    private void addListener() {
        // BOTH turns on pull-down (reload page 1) and pull-up (next page).
        prlMyBooking.setMode(PullToRefreshBase.Mode.BOTH);
        //刷新
        prlMyBooking.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The spinner is closed after a fixed one second, whether or not the request has
                // finished.
                prlMyBooking.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlMyBooking.onRefreshComplete();
                    }
                }, 1000);
                pageNo=1;
                orderList.clear();
                // Shrinks the adapter count to 0 right after clearing, so no row binds to an index
                // that is no longer there before the new data arrives.
                adapter.notifyDataSetChanged(0);
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlMyBooking.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlMyBooking.onRefreshComplete();
                    }
                }, 1000);
                // Another page is requested only when at least 10 rows are loaded. For example, 7
                // rows only shows the "no more" toast, while 10 rows moves pageNo to 2.
                if(orderList.size()<10){
                    ToastUtil.showToast(context,"没有更多了");
                }else {
                    pageNo++;
                    initData();
                }

            }
        });
    }

    /**
     * 获取数据
     */
    private void initData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserId_2());
        params.put("status",status);
        params.put("pageSize", limit + "");
        params.put("pageNo", pageNo + "");
        // A page-1 request starts a new sequence. Any reply still pending from an earlier sequence
        // is then discarded in onResponse.
        final int seq = pageNo == 1 ? ++requestSeq : requestSeq;
        OkHttpUtils.get()
                .url("http://www.app-host.example/app_personalOrder/doReadPersonalOrderList")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {

                    @Override
                    public void onResponse(String response, int id) {
                        // Drops replies from a tab or refresh that has been replaced, so their
                        // orders are not appended to the new list.
                        if (seq != requestSeq) {
                            return;
                        }
                        // Parsed first as the generic envelope to check the response code and
                        // body. Only on success is the same text parsed again into the typed bean.
                        BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                        if (respCode.equals(bean.getHead().getRespCode()) && isBean(bean.getBody())) {
                            doReadPersonalOrderListBean = new Gson().fromJson(response, DoReadPersonalOrderListBean.class);
                            // Appends instead of replacing: page N is added after pages 1 to N-1
                            // already in orderList.
                            orderList.addAll(doReadPersonalOrderListBean.getBody().getOrders());
                            // Reports the new total so the adapter can show the added rows.
                            adapter.notifyDataSetChanged(orderList.size());
                            // An empty result on page 1 swaps the list for emptyview. A later
                            // non-empty load swaps them back.
                            if(orderList.size()==0){
                                emptyview.setVisibility(View.VISIBLE);
                                prlMyBooking.setVisibility(View.GONE);
                            }else {
                                emptyview.setVisibility(View.GONE);
                                prlMyBooking.setVisibility(View.VISIBLE);

                            }
                        } else {
                            // On failure the list and pageNo stay as they were, so a pull-up that
                            // failed has still advanced pageNo.
                            showtoast(bean.getHead().getRespContent());
                        }
                    }
                });

    }

    //列表项的ViewHolder
    public static class ViewHolder extends BaseViewHolder {
        /**
         * Caches the row's child views once per inflated item_my_booking layout, so onHolder does
         * not search the layout on every bind.
         */
        public View rootView;
        public ImageView iv_booing_head;
        public ImageView iv_refuse;
        public TextView tv_refuse;
        public LinearLayout ll_right;
        public TextView tv_nickname;
        public TextView tv_phone;
        public LinearLayout ll_centre;
        public TextView tv_bookingDate;

        public TextView tv_bookingTime;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_booing_head = (ImageView) rootView.findViewById(R.id.iv_booing_head);
            this.iv_refuse = (ImageView) rootView.findViewById(R.id.iv_refuse);
            this.tv_refuse = (TextView) rootView.findViewById(R.id.tv_refuse);
            this.ll_right = (LinearLayout) rootView.findViewById(R.id.ll_right);
            this.tv_nickname = (TextView) rootView.findViewById(R.id.tv_nickname);
            this.tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
            this.ll_centre = (LinearLayout) rootView.findViewById(R.id.ll_centre);
            this.tv_bookingDate = (TextView) rootView.findViewById(R.id.tv_bookingDate);
            this.tv_bookingTime = (TextView) rootView.findViewById(R.id.tv_bookingTime);
        }

        @Override
        public View createView() {
            // Hands the inflated row back to MyBaseAdapter as the item view.
            return rootView;
        }
    }
}
