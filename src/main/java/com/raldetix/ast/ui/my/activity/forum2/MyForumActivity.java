/*
 * Shows the user's forum areas in a list with pull gestures turned off. onCreate binds the views,
 * sets the row-click handler, then requests the list once with the user id. On a success code the
 * response is parsed again as MyForumBean, its items are appended to beanList, and a new adapter
 * is built over that list. An empty result hides the list and shows tvDate instead. Tapping a row
 * opens ForumDetailActivity with that area's id and name.
 */
package com.raldetix.ast.ui.my.activity.forum2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.raldetix.ast.ui.my.adapter.ForumAdapter;
import com.raldetix.ast.ui.my.bean.MyForumBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//我的论坛
public class MyForumActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pull_to_refresh_attention)
    PullToRefreshListView pullToRefreshAttention;
    @BindView(R.id.tv_date)
    TextView tvDate;
    private ForumAdapter forumAdapter;
    /**
     * Shared by the adapter and the click handler, so a row position is read as an index into this
     * list.
     */
    private List<MyForumBean.BodyBean> beanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);
        ButterKnife.bind(this);
        addListener();
        getList();
    }

    private void initview() {
        forumAdapter = new ForumAdapter(beanList.size(), beanList, this);
        pullToRefreshAttention.setAdapter(forumAdapter);
    }

    private void addListener() {
        // DISABLED turns off pull-to-refresh, so nothing reloads the list after the single request
        // made in onCreate.
        pullToRefreshAttention.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshAttention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ForumDetailActivity.class);
                // The refreshable list counts its header as position 0, so row position 1 maps to
                // beanList index 0.
                intent.putExtra("id", beanList.get(position - 1).getId());
                intent.putExtra("name", beanList.get(position - 1).getName());
                startActivity(intent);
            }
        });

    }

    private void getList() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("userId", getUserId_2());
        OkHttpUtils.get().params(mp).url("http://www.forum-shop.example/app_forumArea/doGetForumAreaList").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                // Parsed first as BaseBean only to compare the head's response code with respCode
                // before the full body parse.
                BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                if (respCode.equals(bean.getHead().getRespCode())) {
                    MyForumBean b = new Gson().fromJson(response, MyForumBean.class);
                    List<MyForumBean.BodyBean> bodyBeanList = b.getBody();
                    // Items are appended to the list already held rather than replacing it, and
                    // initview then builds a fresh adapter over the whole list.
                    beanList.addAll(bodyBeanList);
                    initview();
                    forumAdapter.notifyDataSetChanged(beanList.size());
                    // An empty body shows the tvDate placeholder and hides the list; a non-empty
                    // one does the reverse.
                    if (beanList.size() == 0) {
                        tvDate.setVisibility(View.VISIBLE);
                        pullToRefreshAttention.setVisibility(View.GONE);
                    } else {
                        tvDate.setVisibility(View.GONE);
                        pullToRefreshAttention.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On any other code the head's respContent is shown as a toast and the list is
                    // left unchanged.
                    ToastUtil.showToast(context, bean.getHead().getRespContent());
                }
            }
        });

    }

    /**
     * The back area simply closes this activity.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
