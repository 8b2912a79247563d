/*
 * Lists the user's activity entries in a pull-to-refresh list, fetching pages by the inherited
 * pageNo and limit. beanList backs the adapter: each successful response appends its page, and a
 * pull down clears the list and resets pageNo to 1 before fetching again. A pull up fetches the
 * next page only if the previous page held at least 10 items. When the list is still empty after a
 * response, an empty-state text replaces the list.
 */
package com.raldetix.ast.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.home.adapter.MyVoteListAdapter;
import com.raldetix.ast.ui.home.bean.MyVotelistBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyVoteListActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pull_to_refresh)
    PullToRefreshListView pullToRefresh;

    private List<MyVotelistBean.BodyBean> beanList = new ArrayList<>();
    private MyVoteListAdapter myVoteListAdapter;
    /**
     * Item count of the most recent successful page; it starts at 0, so a pull up before the first
     * response only shows the no-more toast.
     */
    private int size;

    @BindView(R.id.tv_attention)
    TextView tvAttention;

    /**
     * The request starts before initview creates the adapter; its asynchronous callback uses that
     * adapter, which is created within this same call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_votelist);
        ButterKnife.bind(this);
        getdata();
        initview();
        addListener();
    }

    private void initview() {
        tvTitle.setText("我的活动");
        llBack.setOnClickListener(this);
        myVoteListAdapter = new MyVoteListAdapter(beanList.size(), beanList, this);
        pullToRefresh.setAdapter(myVoteListAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void addListener() {
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Hides the refresh indicator after one second, whether or not the request has
                // finished.
                pullToRefresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefresh.onRefreshComplete();
                    }
                }, 1000);
                pageNo = 1;
                if (beanList != null) beanList.clear();
                myVoteListAdapter.notifyDataSetChanged(getListSize(beanList));
                getdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefresh.onRefreshComplete();
                    }
                }, 1000);
                // Compares with a fixed 10, not limit. Example with 25 entries: pages return 10,
                // 10 and 5 items, so the third pull up fetches page 3, and the next pull up sees
                // size 5 and only shows the toast.
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    pageNo++;
                    getdata();
                }
            }
        });
    }

    private void getdata() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("pageNo", pageNo + "");
        mp.put("pageSize", limit + "");
        mp.put("userId", getUserId_2());
        OkHttpUtils.get().params(mp).url("http://www.vote-app.example/app_courseActivity/doGetMyActivities").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                MyVotelistBean myVotelistBean = new Gson().fromJson(response, MyVotelistBean.class);
                // Only this response code appends the page; any other code shows the head's
                // respContent as a toast and leaves the list unchanged.
                if ("0000000".equals(myVotelistBean.getHead().getRespCode())) {
                    List<MyVotelistBean.BodyBean> bodylist = myVotelistBean.getBody();
                    size = bodylist.size();
                    beanList.addAll(bodylist);
                    myVoteListAdapter.notifyDataSetChanged(beanList.size());
                    if (beanList.size() == 0) {
                        pullToRefresh.setVisibility(View.GONE);
                        tvAttention.setVisibility(View.VISIBLE);
                    } else {
                        pullToRefresh.setVisibility(View.VISIBLE);
                        tvAttention.setVisibility(View.GONE);
                    }
                } else {
                    String respContent = myVotelistBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }
        });
    }
}
