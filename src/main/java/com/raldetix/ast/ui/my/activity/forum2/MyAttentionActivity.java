/*
 * Shows the current user's followed items as a paged pull-to-refresh list, with pages fetched from
 * the server using the user id as publisherId. onCreate binds the views, builds the adapter over
 * the shared beanList, requests the first page and then attaches the listeners. Pulling down
 * clears the list and reloads from page 1. Pulling up asks for the next page only if the last page
 * was full. Every response appends to beanList and switches to the tvAttention placeholder when
 * nothing is loaded, and tapping a row opens ForumDetail2Activity with that item's id.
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
import com.raldetix.ast.ui.my.adapter.MyattenttionAdapter;
import com.raldetix.ast.ui.my.bean.MyAttentionListBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//我的关注
public class MyAttentionActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.pull_to_refresh_attention)
    PullToRefreshListView pullToRefreshAttention;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    private MyattenttionAdapter myattenttionAdapter;
    /**
     * The adapter holds this same list, so responses append to it and pull-down clears it in
     * place; after each change the adapter is also given the new count.
     */
    private List<MyAttentionListBean.BodyBean> beanList = new ArrayList<>();
    /**
     * Item count of the most recent page, which the pull-up handler reads to decide whether more
     * pages may exist; it is 0 until the first response arrives.
     */
    private int size;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        ButterKnife.bind(this);
        initview();
        // The first request uses the inherited pageNo as it stands, before any listener could
        // change it.
        getdate();
        addListener();
    }

    private void initview() {
        // The adapter takes its count separately from the list; here it is 0 because nothing is
        // loaded yet.
        myattenttionAdapter = new MyattenttionAdapter(beanList.size(), beanList, this);
        pullToRefreshAttention.setAdapter(myattenttionAdapter);
    }

    private void addListener() {
        // BOTH turns on pull-down refresh and pull-up loading at the same time.
        pullToRefreshAttention.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshAttention.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh spinner closes after a fixed 1000 ms, whether or not the response
                // has come back by then.
                pullToRefreshAttention.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshAttention.onRefreshComplete();
                    }
                }, 1000);
                // Going back to page 1 and emptying the list first makes a reload replace the rows
                // instead of adding duplicates.
                pageNo = 1;
                if (beanList != null) {
                    beanList.clear();
                }
                myattenttionAdapter.notifyDataSetChanged(getListSize(beanList));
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
                // A page with fewer than 10 items is treated as the last one. For example, a page
                // of 7 shows the toast and stops, while a page of 10 raises pageNo and fetches
                // again. This 10 is a literal and is separate from the limit sent as pageSize.
                if (size<10){
                    ToastUtil.showToast(context, "没有更多了");
                }else {
                    pageNo++;
                    getdate();
                }




            }
        });
        pullToRefreshAttention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the pull-to-refresh header
                Intent intent=new Intent(context, ForumDetail2Activity.class);
                // Tapping position 3 reads beanList index 2.
                intent.putExtra("id",beanList.get(position-1).getId());
                startActivity(intent);
            }
        });
    }

    private void getdate() {
        HashMap<String, String> mp = new HashMap<>();
        // pageNo and limit are inherited fields and are sent as strings.
        mp.put("pageNo", pageNo + "");
        mp.put("pageSize", limit + "");
        mp.put("publisherId", getUserId_2());
        OkHttpUtils.get().params(mp).url("http://www.forum-shop.example/app_theme/doGetCollectThemeList").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                // The response is parsed once as BaseBean only to check the head code, then parsed
                // again into MyAttentionListBean only when that code matches.
                BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                if (respCode.equals(bean.getHead().getRespCode())) {
                    MyAttentionListBean myAttentionListBean = new Gson().fromJson(response, MyAttentionListBean.class);
                    List<MyAttentionListBean.BodyBean>  bodylist=myAttentionListBean.getBody();
                    size=bodylist.size();
                    beanList.addAll(bodylist);
                    myattenttionAdapter.notifyDataSetChanged(beanList.size());
                   // Visibility depends on the whole accumulated list, not on the last page, so an
                   // empty later page still leaves the list showing.
                   if (beanList.size()==0){
                       pullToRefreshAttention.setVisibility(View.GONE);
                       tvAttention.setVisibility(View.VISIBLE);
                   }else {
                       pullToRefreshAttention.setVisibility(View.VISIBLE);
                       tvAttention.setVisibility(View.GONE);
                   }


                } else {
                    // When the code does not match, the server's message is toasted and the list
                    // is left unchanged.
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
