/*
 * Shows the user's point transaction records as a paged list that can be pulled down to reload and
 * pulled up for more. onCreate binds the views, sets the title from the intent and requests page
 * one, then builds the adapter and attaches the refresh listeners. Each successful response
 * appends its rows to the shared list and refreshes the adapter with getListSize(list). size keeps
 * the row count of the last page and decides whether a pull-up asks for another page. A pull-down
 * resets pageNo to 1 and empties the list before loading again.
 */
package com.raldetix.ast.ui.my.activity.point;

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
import com.raldetix.ast.ui.my.bean.MyPointRecord;
import com.raldetix.ast.utils.DateFormatUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class IntegralRecordActivity extends BaseActivity {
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
     * Rows gathered across all loaded pages; the adapter reads each item from here by position, so
     * every change is followed by notifyDataSetChanged with the new size.
     */
    private List<MyPointRecord.BodyBean.RowsBean> list = new ArrayList<>();
    /**
     * Row count of the most recent successful page, 0 until the first response arrives.
     */
    private int size = 0;
    /**
     * Status labels indexed by status code minus one, so code 1 shows the first entry and code 6
     * the last.
     */
    private String[] strings = {"交易成功","充值成功","充值失败","提现审核","提现成功","退款成功"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_record);
        ButterKnife.bind(this);
        // Sets the title and sends the first request before initListView creates the adapter.
        getIntentData();
        initListView();
        addListener();

    }

    /**
     * 接收上一个activity传过来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        tvTitle.setText(title);

        getPointRecord();
    }

    @OnClick({R.id.ll_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right: {
                Intent intent = new Intent(context, FilteringActivity.class);
                startActivity(intent);
            }
            break;
        }
    }

    private void initListView() {

        // The adapter starts with the current item count and is given a new count on every change
        // to list.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, final int position) {
                String week = list.get(position).getWeek();
                String createTime = list.get(position).getCreateTime();
                String yyyyMMdd = DateFormatUtils.getFullFormatDate(createTime);
                String type = list.get(position).getPayType();
                String gold = list.get(position).getGold();
                String content = list.get(position).getContent();
                String Status = list.get(position).getStatus();
                // An empty or missing status leaves the result label blank.
                if ("".equals(Status) || Status == null){
                    holder.tvResult.setText("");
                }else {
                    int i = Integer.parseInt(Status);
                    // Only codes 1 to 6 have a label; for example status "3" gives i = 3 and shows
                    // strings[2], while "0" or "7" show nothing.
                    if (i>0 && i<7){
                        holder.tvResult.setText(strings[i-1]);
                    }else {
                        holder.tvResult.setText("");
                    }
                }
                // Any payType other than "1" is shown as points gained with a "+" sign.
                if ("1".equals(type)) {//支付类型 1为 支出
                    holder.tv_explain.setText("支出");
                    holder.tv_integral.setText("-" + gold);
                } else {
                    holder.tv_explain.setText("获得");
                    holder.tv_integral.setText("+" + gold);
                }
                // Content holding several items joined by "、" shows only the first followed by
                // "等"; for example "A、B、C" becomes "A等".
                if (content.contains("、")){
                    String[] strs = content.split("、");
                    holder.tv_week.setText(strs[0]+"等");
                }else {
                    holder.tv_week.setText(content);
                }

                holder.tv_date.setText(yyyyMMdd);
                holder.ll_body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_integral_record));
            }
        };
        prlIntegralRecord.setAdapter(adapter);
    }

    private void addListener() {
        prlIntegralRecord.setMode(PullToRefreshBase.Mode.BOTH);
        prlIntegralRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator is hidden after one second whether or not the request has
                // finished.
                prlIntegralRecord.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlIntegralRecord.onRefreshComplete();
                    }
                }, 1000);
                // The list is emptied and the adapter told at once, so no old rows stay on screen
                // while page one loads.
                pageNo = 1;
                if (list != null) {
                    list.clear();
                    adapter.notifyDataSetChanged(getListSize(list));
                }
                getPointRecord();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlIntegralRecord.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlIntegralRecord.onRefreshComplete();
                    }
                }, 1000);
                // Fewer than 10 rows on the last page is taken as the end of the data, and no
                // further page is requested.
                if (size < 10) {
                    ToastUtil.showToast(context,"没有更多了");
                } else {
                    // pageNo is raised before the request; onError lowers it again so the next
                    // pull-up asks for the same page.
                    pageNo++;
                    getPointRecord();
                }
            }
        });
    }

    /**
     * 历史记录
     */
    private void getPointRecord() {
        String url = "https://www.points-service.example/app_cashApply/doReadScoreRecordList";
        // Each request asks for 20 rows of the page in pageNo for the current user, with userType
        // "1".
        Map<String, String> params = new HashMap(4);
        params.put("userId", getUserId_2());
        params.put("pageSize", "20");
        params.put("pageNo", pageNo+"");
        params.put("userType","1");

        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        MyPointRecord baseBean = gson.fromJson(response, MyPointRecord.class);
                        // Rows are added only when the head's respCode matches respCode; otherwise
                        // the server's respContent is shown as a toast and the list stays as it
                        // was.
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            List<MyPointRecord.BodyBean.RowsBean> rows = baseBean.getBody().getRows();
                            size = rows.size();
                            list.addAll(rows);
                            adapter.notifyDataSetChanged(getListSize(list));
                        } else {
                            ToastUtil.showToast(context,baseBean.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Undoes the increment from a pull-up so a failed page can be fetched
                        // again; page 1 is never lowered.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                    }
                });
    }

    /**
     * Looks up the six item views once per inflated row so onHolder can fill them without further
     * lookups; createView hands back the same root view given to the constructor.
     */
    public static class ViewHolder extends BaseViewHolder {

        public View rootView;
        private TextView tv_week;
        private TextView tv_date;
        private TextView tv_integral;
        private TextView tv_explain;
        private LinearLayout ll_body;
        private TextView tvResult;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_week = (TextView) rootView.findViewById(R.id.tv_week);
            this.tv_date = (TextView) rootView.findViewById(R.id.tv_date);
            this.tv_integral = (TextView) rootView.findViewById(R.id.tv_integral);
            this.tv_explain = (TextView) rootView.findViewById(R.id.tv_explain);
            this.ll_body = (LinearLayout) rootView.findViewById(R.id.ll_body);
            this.tvResult = (TextView) rootView.findViewById(R.id.tv_result);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }
}
