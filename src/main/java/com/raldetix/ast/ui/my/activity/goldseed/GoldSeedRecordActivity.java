/*
 * Shows a paged list of account records for the accountType passed in the intent, loading 20 rows
 * per request. The first page is requested during onCreate. Pulling down resets to page 1 and
 * clears the list. Pulling up asks for the next page only when the last response returned a full
 * page. Rows are appended to one shared list, and the adapter is given its new size after each
 * change. The right title button opens a filtering screen with the same accountType.
 */
package com.raldetix.ast.ui.my.activity.goldseed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.activity.point.GoldSeedFilteringActivity;
import com.raldetix.ast.ui.my.bean.MyGoldSeedRecordBean;
import com.raldetix.ast.utils.DateFormatUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 积分记录
 */

public class GoldSeedRecordActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.prl_integral_record)
    PullToRefreshListView prlIntegralRecord;
    private MyBaseAdapter adapter;
    /**
     * This list backs the adapter; it grows by whole pages and is cleared only on pull-down.
     */
    private List<MyGoldSeedRecordBean.BodyBean.RowsBean> list = new ArrayList<>();

    /**
     * Read from the intent, sent with every request, passed to the filter screen, and it changes
     * the label for status "2".
     */
    private String accountType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_record);
        ButterKnife.bind(this);
        // getIntentData already starts the first request, but its callback uses adapter only when
        // the response arrives, and initListView creates the adapter right after.
        getIntentData();
        initListView();
        addListener();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        accountType = intent.getStringExtra("accountType");
        tvTitle.setText(title);
        getGoldSeed();
    }

    @OnClick({R.id.ll_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(context, GoldSeedFilteringActivity.class);
                intent.putExtra("accountType", accountType);
                startActivity(intent);
                break;
        }
    }


    private void initListView() {
        // MyBaseAdapter gets its row count from getListSize(list), so each change to list is
        // followed by notifyDataSetChanged with the new size.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                String week = list.get(position).getWeek();
                String content = list.get(position).getContent();
                String createTime = list.get(position).getCreateTime();
                String s = DateFormatUtils.getFullFormatDate(createTime);
                String type = list.get(position).getPayType();
                String status = list.get(position).getStatus();

                String gold = list.get(position).getGold();
                holder.tvIntegral.setText(gold);
                // Content with several items joined by "、" shows only the first one plus "等", so
                // "A、B、C" becomes "A等".
                if (content.contains("、")) {
                    String[] strs = content.split("、");
                    holder.tvWeek.setText(strs[0] + "等");
                } else {
                    holder.tvWeek.setText(content);
                }
                holder.tvDate.setText(s);

                // Status codes "1" to "6" map to fixed labels; any other code leaves tvStatus
                // unchanged.
                switch (status) {
                    case "1":
                        holder.tvStatus.setText("交易成功");
                        break;
                    case "2":
                        // For accountType "3", status "2" is labelled as an event gift instead of
                        // a successful recharge.
                        if ("3".equals(accountType)) {
                            holder.tvStatus.setText("活动赠送");
                        } else {
                            holder.tvStatus.setText("充值成功");
                        }
                        break;
                    case "3":
                        holder.tvStatus.setText("充值失败");
                        break;
                    case "4":
                        holder.tvStatus.setText("提现审核");
                        break;
                    case "5":
                        holder.tvStatus.setText("提现成功");
                        break;
                    case "6":
                        holder.tvStatus.setText("退款成功");
                        break;
                }

                // Pay type "1" is labelled as spending and "2" as income; other values leave
                // tvExplain unchanged.
                switch (type) {
                    case "1":
                        holder.tvExplain.setText("支出");
                        break;
                    case "2":
                        holder.tvExplain.setText("获得");
                        break;
                }

            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_goldseed_record));
            }
        };

        prlIntegralRecord.setAdapter(adapter);
    }

    private void addListener() {
        // BOTH enables both pull-down and pull-up refresh.
        prlIntegralRecord.setMode(PullToRefreshBase.Mode.BOTH);
        prlIntegralRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator is closed after a fixed one second, whether or not the
                // request has returned.
                prlIntegralRecord.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlIntegralRecord.onRefreshComplete();
                    }
                }, 1000);
                // pageNo is inherited; it is reset, and the list is cleared and the adapter
                // notified, before the fetch, so old rows disappear at once.
                pageNo = 1;
                list.clear();
                adapter.notifyDataSetChanged(getListSize(list));
                getGoldSeed();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlIntegralRecord.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlIntegralRecord.onRefreshComplete();
                    }
                }, 1000);
                // size is the row count of the last page, and anything below the pageSize of 20
                // means there is no more data; 13 rows shows the toast, while 20 rows moves on to
                // the next page.
                if (size < 20) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    pageNo++;
                    getGoldSeed();
                }
            }
        });
    }

    /**
     * Starts at 0, so a pull-up before the first response arrives shows "no more".
     */
    private int size = 0;

    private void getGoldSeed() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        // This must match the 20 that onPullUpToRefresh compares size with.
        params.put("pageSize", "20");
        params.put("pageNo", pageNo + "");
        params.put("userType", "1");
        params.put("tresult", "1");
        params.put("accountType", accountType);
        OkHttpUtils.get().url("https://www.api-host.example/app_cashApply/doReadMoneyRecordList").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                MyGoldSeedRecordBean baseBean = gson.fromJson(response, MyGoldSeedRecordBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    List<MyGoldSeedRecordBean.BodyBean.RowsBean> rows = baseBean.getBody().getRows();
                    // Stores the row count of this page for the next pull-up check before
                    // appending the rows.
                    size = rows.size();
                    list.addAll(rows);
                    adapter.notifyDataSetChanged(getListSize(list));
                } else {
                    showtoast(baseBean.getHead().getRespContent());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    /**
     * Finds the item_goldseed_record child views once per row view; createView returns that same
     * root.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        TextView tvWeek;
        TextView tvDate;
        TextView tvIntegral;
        TextView tvExplain;
        LinearLayout llBody;
        TextView tvStatus;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tvWeek = (TextView) rootView.findViewById(R.id.tv_week);
            tvDate = (TextView) rootView.findViewById(R.id.tv_date);
            tvIntegral = (TextView) rootView.findViewById(R.id.tv_integral);
            tvExplain = (TextView) rootView.findViewById(R.id.tv_explain);
            llBody = (LinearLayout) rootView.findViewById(R.id.ll_body);
            tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }
}
