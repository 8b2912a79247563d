/*
 * Forum section screen: a header, a publish button and a pull-to-refresh list of posts. The list
 * has a fixed count of 3 rows. Every row is bound to the same fixed text and counts, and each
 * holds a horizontal RecyclerView of pictures. Pulling down or reaching the last item only ends
 * the refresh indicator after one second; neither loads data. The publish button opens
 * PublishPostActivity.
 */
package com.raldetix.ast.ui.my.activity.forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.raldetix.ast.ui.my.adapter.ForumAreaPicAdapter;

/**
 * 论坛每个分区的界面
 */
public class ForumAreaActivity extends BaseActivity {


    @BindView(R.id.iv_forum_title_head)
    ImageView ivForumTitleHead;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_post_num)
    TextView tvPostNum;
    @BindView(R.id.tv_theme)
    TextView tvTheme;
    @BindView(R.id.tv_forum_area)
    TextView tvForumArea;
    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    @BindView(R.id.prl_posts)
    PullToRefreshListView prlPosts;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_publish)
    LinearLayout llPublish;
    private MyBaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_area);
        ButterKnife.bind(this);
        initListView();
        addListener();
    }


    @OnClick({R.id.ll_back, R.id.ll_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_publish:
                // The fully qualified name selects the PublishPostActivity in the forum2 package.
                // startA comes from BaseActivity.
                startA(com.raldetix.ast.ui.my.activity.forum2.PublishPostActivity.class);
                break;
        }
    }

    private void initListView() {
        // The count is fixed at 3. onHolder ignores position, so all three rows look identical.
        adapter = new MyBaseAdapter<ViewHolder>(3) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                // Rows get fixed text and counts instead of data from a request.
                holder.tv_theme.setText("李华");
                holder.tv_time.setText("2017-5-31  12:00");
                holder.tv_hello.setText("哈哈，大家好");
                holder.tv_content.setText("电影《冰雪奇缘》自上映以来票房口碑双丰收，STEAM3D创意课程是根据原版动画片改编、将这一不容错过的传世经典故事带到小朋友面前！艺术创作、3D制作、精美画面，符合3-11岁孩子的学习需求。");
                holder.tv_fav.setText("149");
                holder.tv_huifu.setText("88");
                holder.tv_dianzan.setText("99");
                // A new horizontal LinearLayoutManager is built on every bind, so a recycled row
                // always gets a fresh manager. It is built on the application context.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                //设置布局管理器
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//水平方向
                holder.rv_pic.setLayoutManager(layoutManager);

                // The picture adapter is created with no arguments and is replaced on each bind.
                ForumAreaPicAdapter picAdapter = new ForumAreaPicAdapter();
                holder.rv_pic.setAdapter(picAdapter);
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_forum_area));
            }
        };

        // The pull-to-refresh wrapper passes this adapter to its inner ListView.
        prlPosts.setAdapter(adapter);
    }


    /**
     * Static holder that finds the row views once per inflated item_forum_area layout. createView
     * returns that root to MyBaseAdapter.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        public ImageView iv_forum_head;
        public TextView tv_theme;
        public TextView tv_time;
        public TextView tv_hello;
        public TextView tv_content;
        public RecyclerView rv_pic;
        public TextView tv_fav;
        public TextView tv_huifu;
        public TextView tv_dianzan;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_forum_head = (ImageView) rootView.findViewById(R.id.iv_forum_head);
            this.tv_theme = (TextView) rootView.findViewById(R.id.tv_theme);
            this.tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            this.tv_hello = (TextView) rootView.findViewById(R.id.tv_hello);
            this.tv_content = (TextView) rootView.findViewById(R.id.tv_content);
            this.rv_pic = (RecyclerView) rootView.findViewById(R.id.rv_pic);
            this.tv_fav = (TextView) rootView.findViewById(R.id.tv_fav);
            this.tv_huifu = (TextView) rootView.findViewById(R.id.tv_huifu);
            this.tv_dianzan = (TextView) rootView.findViewById(R.id.tv_dianzan);
        }

        @Override
        public View createView() {
            return rootView;
        }

    }

    private void addListener() {
        //下拉刷新
        prlPosts.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A 1000 ms delay is posted on the list view itself, so onRefreshComplete runs on
                // the UI thread and then hides the refresh header.
                prlPosts.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlPosts.onRefreshComplete();
                    }
                }, 1000);
            }
        });

        //上拉加载
        prlPosts.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last visible item gets the same one-second completion; no further
                // rows are added.
                prlPosts.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlPosts.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }
}
