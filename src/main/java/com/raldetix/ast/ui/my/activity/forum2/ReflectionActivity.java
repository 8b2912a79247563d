/*
 * Lists the current user's own posts in a pull-to-refresh list, loaded page by page with the user
 * id sent as publisherId. Pulling down resets to page 1, clears beanList and reloads. Pulling up
 * asks for the next page only when the last page had at least 10 items. Each response is appended
 * to beanList, which the adapter shares, and an empty list is swapped for a no-data label. Tapping
 * a row opens ForumDetail2Activity with that post's theme id.
 */
package com.raldetix.ast.ui.my.activity.forum2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.raldetix.ast.ui.my.adapter.ForumReflectionAdapter;
import com.raldetix.ast.ui.my.bean.ReflectionBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的反思
 */
public class ReflectionActivity extends BaseActivity{
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.pull_to_refresh_attention)
    PullToRefreshListView pullToRefreshAttention;
    @BindView(R.id.tv_data)
    TextView tvData;
    private ForumReflectionAdapter forumReflectionAdapter;
    private List<ReflectionBean.BodyBean> beanList=new ArrayList<>();
    /**
     * Number of items in the most recently loaded page; pull-up uses it to decide whether another
     * page may exist.
     */
    private int size;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reflection);
        ButterKnife.bind(this);
        initview();
        getdate();
        addListener();
    }

    private void initview() {
        // The adapter receives the beanList reference itself, so appending to that list and
        // calling notifyDataSetChanged with the new count refreshes the rows.
        forumReflectionAdapter = new ForumReflectionAdapter(beanList.size(), beanList, this);
        pullToRefreshAttention.setAdapter(forumReflectionAdapter);
    }
    private void addListener() {
            /*给列表添加监听*/
        pullToRefreshAttention.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshAttention.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator always closes after one second, whether or not the request
                // has finished.
                pullToRefreshAttention.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshAttention.onRefreshComplete();
                    }
                }, 1000);
                // pageNo and limit are inherited fields, and the request sends them as pageNo and
                // pageSize.
                pageNo = 1;

                if (beanList != null) {
                    beanList.clear();
                }
                // Clearing and notifying before the reload keeps new page-1 rows from being
                // appended after the old ones.
                forumReflectionAdapter.notifyDataSetChanged(getListSize(beanList));
                getdate();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefreshAttention.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshAttention.onRefreshComplete();
                    }
                }, 1000);
                // A page with fewer than 10 items counts as the last one; for example, a page of 7
                // stops further loading with a toast.
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    pageNo++;
                    getdate();
                }
            }
        });
        pullToRefreshAttention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(context, ForumDetail2Activity.class);
                // Subtracts one because the pull-to-refresh list's header row takes position 0, so
                // row 1 maps to beanList index 0.
                intent.putExtra("id",beanList.get(position-1).getThemeid());
                startActivity(intent);
            }
        });

    }

    private void getdate() {
        String url="http://www.forum.example/app_card/doGetCarMessages";
        HashMap<String, String> mp = new HashMap<>();
        mp.put("pageNo", pageNo + "");
        mp.put("pageSize", limit + "");
        mp.put("publisherId",getUserId_2());
        OkHttpUtils.get().params(mp).url(url).build().execute(new BaseCallback(context) {

            @Override
            public void onResponse(String response, int id) {
                BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                if (respCode.equals(bean.getHead().getRespCode())) {
                    ReflectionBean b = new Gson().fromJson(response, ReflectionBean.class);
                    List<ReflectionBean.BodyBean> products = b.getBody();
                    // Stores the page size before the items are appended, so it reflects only this
                    // page.
                    size =products.size();
                    beanList.addAll(products);
                    forumReflectionAdapter.notifyDataSetChanged(beanList.size());
                            // The empty label appears only when the whole accumulated list is
                            // empty, not merely when the last page was empty.
                            if (beanList.size() == 0) {
                                tvData.setVisibility(View.VISIBLE);
                                pullToRefreshAttention.setVisibility(View.GONE);
                            } else {
                                tvData.setVisibility(View.GONE);
                                pullToRefreshAttention.setVisibility(View.VISIBLE);
                            }
                } else {
                    ToastUtil.showToast(context, bean.getHead().getRespContent());
                }
            }

        });
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
