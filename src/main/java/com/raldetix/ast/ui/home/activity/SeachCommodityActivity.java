/*
 * Searches the user's orders by product name and shows the matches in a pull-to-refresh list,
 * while an empty search box shows a panel of history entries instead. onCreate binds the views,
 * builds both adapters and attaches a text watcher that swaps the two panels as the box gains or
 * loses text. Tapping the search button sends the trimmed text to the order-list endpoint. The
 * response fills the shared list, which the result adapter and its click handler both read. The
 * history panel keeps one selected row in pos, with -1 meaning none.
 */
package com.raldetix.ast.ui.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.raldetix.ast.ui.study.activity.NewCoursewareDetailActivity;
import com.raldetix.ast.utils.JumpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeachCommodityActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.et_seach)
    EditText etSeach;
    @BindView(R.id.iv_seach)
    ImageView ivSeach;
    @BindView(R.id.ll_seach)
    LinearLayout llSeach;
    @BindView(R.id.prl_list)
    PullToRefreshListView prlList;
    /**
     * Adapter for the history rows; their text comes from the static OrderHistoryAdapter.arrays,
     * not from list.
     */
    private OrderHistoryAdapter historyAdapter;
    protected MyBaseAdapter seachAdapter;
    MyOrderBean myOrderBean;
    /**
     * Backing data for the search results; deWebFillter fills it, and both onHolder and the item
     * click index into it, so it must stay in step with the count handed to seachAdapter.
     */
    List<MyOrderBean.BodyBean.OrdersBean> list = new ArrayList<>();
    private int hisNum = 10;
    /**
     * Index of the highlighted history row; -1 means nothing is selected, and any value from 0 up
     * is compared against each bound position.
     */
    private int pos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach);
        ButterKnife.bind(this);

        initHistoryView();
        initSeachListView();
        // INVISIBLE keeps the result list's layout space until the first search, while the text
        // watcher later switches it with GONE.
        prlList.setVisibility(View.INVISIBLE);
        fillterListener();
    }

    @OnClick({R.id.ll_back, R.id.tv_clear,R.id.ll_seach})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_clear:
                historyAdapter.notifyDataSetChanged(0);
                break;
            case R.id.ll_seach:
                //跳转到搜索结果
                llHistory.setVisibility(View.GONE);
                prlList.setVisibility(View.VISIBLE);
                // Resetting to page 1 makes the response handler clear the old results before
                // adding the new ones, so a second search replaces the first instead of appending
                // to it.
                pageNo = 1;
                deWebFillter();
                break;
        }
    }


    /*************************搜索结果********************************/
    private void initSeachListView() {

        // The adapter starts with the count from getListSize(list) and only learns a new count
        // through notifyDataSetChanged(count), so changing list without that call leaves the row
        // count stale.
        seachAdapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder vh, final int position) {
                // Here position is the adapter's own index, so no header offset is subtracted,
                // unlike in the click handler below.
                MyOrderBean.BodyBean.OrdersBean bean = list.get(position);
                vh.tv_shop_title.setText(bean.getProductName());
                vh.tv_shop_price.setText(bean.getPrice());
                Glide.with(context).load(bean.getSubjectPicPath()).into(vh.iv_shop_img);
            }
            @Override
            public SeachCommodityActivity.ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_shop));
            }
        };
        prlList.setAdapter(seachAdapter);
        prlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView puts its own header row at position 0.
                MyOrderBean.BodyBean.OrdersBean bean = list.get(position - 1);
                // Opens the detail screen with the order's productId and category as the two
                // extras; the trailing false is passed to JumpUtils as is.
                JumpUtils.jumpContainTwoPar(context, NewCoursewareDetailActivity.class,
                        "productId", bean.getProductId(), "category", bean.getCategory(),false);
            }
        });
    }



    /**
     * Holds the views of one item_shop row; onHolder fills only the image, title and price,
     * leaving tv_shop_order and iv_shop_more as inflated.
     */
    public class ViewHolder extends BaseViewHolder {
        public View rootView;
        public ImageView iv_shop_img;
        public TextView tv_shop_title;
        public TextView tv_shop_price;
        public TextView tv_shop_order;
        public ImageView iv_shop_more;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_shop_img = (ImageView) rootView.findViewById(R.id.iv_shop_img);
            this.tv_shop_title = (TextView) rootView.findViewById(R.id.tv_shop_title);
            this.tv_shop_price = (TextView) rootView.findViewById(R.id.tv_shop_price);
            this.tv_shop_order = (TextView) rootView.findViewById(R.id.tv_shop_order);
            this.iv_shop_more = (ImageView) rootView.findViewById(R.id.iv_shop_more);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }

/*****************************浏览历史********************************/
    private void initHistoryView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        historyAdapter = new OrderHistoryAdapter();
        historyAdapter.setHisNum(20);
        historyAdapter.setOnMyBindViewHolder(new OrderHistoryAdapter.OnMyBindViewHolder() {
            @Override
            public void setBindViewHolderDo(OrderHistoryAdapter.ViewHolder holder, final int position) {
                // The label is read from the static array by position, so an item count larger
                // than that array's length would throw ArrayIndexOutOfBoundsException.
                String str = OrderHistoryAdapter.arrays[position];
                holder.tv_text.setText(str);
                // Both branches set selection, background and colour because RecyclerView reuses
                // holders; without the else branch a recycled row would keep the highlight of the
                // row it last showed.
                if (pos != -1&&position == pos) {

                    holder.tv_text.setSelected(true);
                    holder.tv_text.setBackground(historyAdapter.getBack());
                    holder.tv_text.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_text.setSelected(false);
                    holder.tv_text.setBackground(historyAdapter.getBackWhite());
                    holder.tv_text.setTextColor(Color.parseColor("#333333"));
                }
                holder.tv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each bind captures its own position; e.g. with pos at 2, tapping row 5
                        // sets pos to 5 and the full refresh below redraws row 2 white and row 5
                        // highlighted.
                        pos = position;
                        historyAdapter.notifyDataSetChanged();

                    }
                });

            }
        });
        rvList.setAdapter(historyAdapter);
    }


    /*****************************过滤********************************/
    /**
     * 输入内容时显示搜索结果列表，清空时显示浏览历史
     * */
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
                // Any text, even only spaces, switches to the results panel, and only an empty box
                // brings the history back; the watcher does not fetch, so the panel shows the last
                // search until the button is pressed.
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
        Map<String, String> params = new HashMap<>();
        // The query is scoped to the current user with status fixed at "0"; name carries the
        // search text without leading and trailing spaces, so "  pen " is sent as "pen".
        params.put("userId", getUserId_2());
        params.put("status","0");
        params.put("name",etSeach.getText().toString().trim());

        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.api-server.example/app_order/doReadMyOrderList2");
        getBuilder.params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // The body is parsed twice: first as BaseBean to check the head's code, then, only
                // on "0000000" with a body that isBean accepts, as MyOrderBean for the rows; any
                // other reply leaves list and the screen unchanged.
                if ("0000000".equals(baseBean.getHead().getRespCode())) {
                    if (isBean(baseBean.getBody())) {
                        myOrderBean = gson.fromJson(response, MyOrderBean.class);
                        List<MyOrderBean.BodyBean.OrdersBean> tmpList = myOrderBean.getBody().getOrders();
                        if (pageNo == 1) {
                            list.clear();
                        }
                        list.addAll(tmpList);
                        seachAdapter.notifyDataSetChanged(getListSize(list));
                        if (list != null && list.size() > 0) {
                            MyOrderBean.BodyBean.OrdersBean bean = list.get(list.size() - 1);
                            pageCount = pageCount > 0 ? pageCount : 1;
                        }
                    }
                }

            }
        });
    }
}
