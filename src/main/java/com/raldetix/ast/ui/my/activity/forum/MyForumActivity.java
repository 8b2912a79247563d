/*
 * List of forum sections with a back button and a search entry. Ten rows show a section label
 * built from the row position. Tapping a label opens ForumAreaActivity. Pull-down and last-item
 * events only end the refresh indicator after one second.
 */
package com.raldetix.ast.ui.my.activity.forum;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;

/**
 * 我的论坛界面（包括所有的论坛列表）
 */
public class MyForumActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_seach)
    LinearLayout llSeach;
    @BindView(R.id.iv_seach)
    ImageView ivSeach;
    @BindView(R.id.prl_forum)
    PullToRefreshListView prlForum;
    private MyBaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_forum);
        ButterKnife.bind(this);
        initListView();
        addListener();
    }


    @OnClick({R.id.ll_back, R.id.ll_seach})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // The search entry is wired up but has no action.
            case R.id.ll_seach:
                break;
        }
    }

    private void initListView() {
        // The count is fixed at 10, so positions 0 to 9 produce labels from "论坛0区" to "论坛9区".
        adapter = new MyBaseAdapter<ViewHolder>(10) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                holder.tv_forum_area.setText("论坛" + position + "区");
                // A new listener is set on every bind and replaces the one from a recycled row.
                // Every row opens the same ForumAreaActivity with no extras.
                holder.tv_forum_area.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startA(ForumAreaActivity.class);
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_my_forum));
            }
        };

        prlForum.setAdapter(adapter);
    }


    /**
     * Static holder that keeps the row root and its label. createView returns that root to
     * MyBaseAdapter.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        public TextView tv_forum_area;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_forum_area = (TextView) rootView.findViewById(R.id.tv_forum_area);
        }

        @Override
        public View createView() {
            return rootView;
        }

    }

    private void addListener() {
        //下拉刷新
        prlForum.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // After 1000 ms on the list's own view, the refresh header is reset; no data is
                // reloaded.
                prlForum.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlForum.onRefreshComplete();
                    }
                }, 1000);
            }
        });

        //上拉加载
        prlForum.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The end-of-list event gets the same delayed completion, and the count stays at
                // 10.
                prlForum.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlForum.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }
}
