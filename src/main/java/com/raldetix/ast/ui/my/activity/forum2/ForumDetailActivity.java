/*
 * Lists the posts of one forum area page by page in a pull-to-refresh list; the area id and name
 * come from the Intent. getdate fetches page pageNo for that area and appends the result to
 * beanList, which the adapter shows. Pulling down or receiving a ForumFreshBean resets pageNo to 1
 * and clears the list first, and pulling up moves to the next page. Tapping a post opens
 * ForumDetail2Activity with its id, and the header's right button opens PublishPostActivity for
 * this area.
 */
package com.raldetix.ast.ui.my.activity.forum2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.raldetix.ast.ui.my.adapter.MyattenttionAdapter;
import com.raldetix.ast.ui.my.bean.ForumFreshBean;
import com.raldetix.ast.ui.my.bean.MyAttentionListBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 论坛分区：分区的帖子列表，可发帖；发帖成功（ForumFreshBean）后刷新
 */
public class ForumDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pull_to_refresh_theme)
    PullToRefreshListView pullToRefreshTheme;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Built over beanList itself, so the adapter shows whatever the list holds after
     * notifyDataSetChanged is called with its new size.
     */
    private MyattenttionAdapter themeAdapter;
    private List<MyAttentionListBean.BodyBean> beanList = new ArrayList<>();
    /**
     * Forum area id. Inside the click listener and the HTTP callback, their own parameters named
     * id hide this field.
     */
    private String id;
    /**
     * Number of items in the most recent page response; pull-up uses it to decide whether another
     * page may exist.
     */
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        id = getIntent().getStringExtra("id");
        tvTitle.setText(getIntent().getStringExtra("name"));
        initview();
        addListener();
        getdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onFresh(ForumFreshBean forumFreshBean) {
        // Same reset as pull-down (page 1, clear, notify, refetch), so old posts are not kept
        // alongside the new first page.
        if (forumFreshBean.isFresh()) {
            pageNo = 1;
            beanList.clear();
            themeAdapter.notifyDataSetChanged(getListSize(beanList));
            getdate();
        }
    }

    private void initview() {
        themeAdapter = new MyattenttionAdapter(beanList.size(), beanList, this);
        pullToRefreshTheme.setAdapter(themeAdapter);
    }

    private void addListener() {
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        pullToRefreshTheme.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshTheme.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator is closed after a fixed 1 second, whenever the request
                // itself finishes.
                pullToRefreshTheme.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshTheme.onRefreshComplete();
                    }
                }, 1000);
                pageNo = 1;
                beanList.clear();
                themeAdapter.notifyDataSetChanged(getListSize(beanList));
                getdate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefreshTheme.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshTheme.onRefreshComplete();
                    }
                }, 1000);
                // A page with fewer than 10 items is taken as the last one. For example, if the
                // last response held 7 posts, pulling up only shows the toast and pageNo stays the
                // same.
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    // After a full page of 10, the next page number is requested and its items are
                    // appended after the ones already shown.
                    pageNo++;
                    getdate();
                }
            }
        });
        pullToRefreshTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the pull-to-refresh header
                Intent intent = new Intent(context, ForumDetail2Activity.class);
                intent.putExtra("id", beanList.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    private void getdate() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("forumAreaId", id);
        mp.put("pageNo", pageNo + "");
        mp.put("pageSize", limit + "");
        mp.put("userId", getUserId_2());
        // Only onResponse is overridden, so failed requests are handled entirely by BaseCallback.
        OkHttpUtils.get().params(mp).url("http://www.forum-shop.example/app_theme/doGetThemeList").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                // The response is first parsed as BaseBean only to read the head's code, and
                // parsed again into the full list type only on success.
                BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                if (respCode.equals(bean.getHead().getRespCode())) {
                    MyAttentionListBean themeListBean = new Gson().fromJson(response, MyAttentionListBean.class);
                    List<MyAttentionListBean.BodyBean> bodylist = themeListBean.getBody();
                    size = bodylist.size();
                    // Items are appended rather than replaced, which is why every reset path
                    // clears beanList before calling getdate.
                    beanList.addAll(bodylist);
                    themeAdapter.notifyDataSetChanged(beanList.size());
                    // The empty state is judged on the whole accumulated list, so an empty later
                    // page keeps the posts already shown.
                    if (beanList.size() == 0) {
                        pullToRefreshTheme.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    } else {
                        pullToRefreshTheme.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                    }
                } else {
                    // A non-success response shows the server's respContent and leaves the list
                    // unchanged.
                    ToastUtil.showToast(context, bean.getHead().getRespContent());
                }
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(context, PublishPostActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
        }
    }
}
