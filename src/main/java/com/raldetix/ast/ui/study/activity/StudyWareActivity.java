/*
 * Shows a paged list of courseware items for the current user, loaded by POST requests into a
 * pull-to-refresh list. getData fetches the page named by pageNo, appends its rows to list and
 * passes the new count to the adapter. Pull-down empties list and restarts at page 1. Pull-up asks
 * for the next page only when the last page was full. Tapping an item's image opens
 * DownloadFileActivity with that item's file URL.
 */
package com.raldetix.ast.ui.study.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.bean.CoursewareListBean;
import com.raldetix.ast.utils.DateUtils;
import com.raldetix.ast.utils.JumpUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
@描述: 学习 - 学生课件查看列表界面
*/
public class StudyWareActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.plv_ware)
    PullToRefreshListView plvWare;
    /**
     * Row count of the most recently received page, which onPullUpToRefresh reads to decide
     * whether another page can exist; it stays 0 until a page arrives.
     */
    private int size;
    private MyBaseAdapter adapter;
    /**
     * Backing data for the adapter; pages are appended in arrival order, so index i in the list is
     * row i on screen.
     */
    List<CoursewareListBean.BodyBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_ware);
        ButterKnife.bind(this);
        // initView must run before addListener and getData, since both use adapter, which initView
        // creates.
        initView();
        addListener();
        getData();
    }

    private void addListener() {
        // BOTH enables the pull-down and pull-up gestures, each routed to the matching callback of
        // OnRefreshListener2 below.
        plvWare.setMode(PullToRefreshBase.Mode.BOTH);
        plvWare.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator is dismissed after a fixed one second, independent of when
                // or whether the request answers.
                plvWare.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plvWare.onRefreshComplete();
                    }
                }, 1000);
                // Old rows are dropped and the adapter is told the count is now 0 before page 1 is
                // requested, so the reloaded page is not appended after stale rows.
                if (list != null){
                    list.clear();
                    adapter.notifyDataSetChanged(getListSize(list));
                }
                pageNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                plvWare.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plvWare.onRefreshComplete();
                    }
                }, 1000);
                // A page shorter than 10 rows is treated as the last one: after a page of 7 rows,
                // pulling up only shows the toast and pageNo stays unchanged; after a page of 10,
                // pageNo goes from 1 to 2 and the next page is fetched.
                if (size < 10){
                    showtoast("没有更多了");
                }else {
                    pageNo++;
                    getData();
                }
            }
        });
    }

    private void initView() {
        tvTitle.setText("查看课件");

        // The adapter keeps its own item count, seeded here with 0 because list is empty; every
        // change to list must be followed by notifyDataSetChanged with the new size, or the row
        // count falls out of step.
        adapter = new MyBaseAdapter<ViewHolder>(list.size()) {
            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_ware));
            }

            @Override
            public void onHolder(ViewHolder holder, int position) {
                CoursewareListBean.BodyBean bodyBean = list.get(position);
                holder.tv_ware_title.setText(bodyBean.getTitle());
                holder.tv_ware_time.setText(DateUtils.getStringYMDHM(bodyBean.getCreateTime()));
                holder.tv_ware_content.setText(bodyBean.getDescribe());
                // The listener is replaced on each bind, so a recycled row view always opens the
                // file of the row it currently shows.
                holder.iv_ware_des.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is read from list at click time, so it reflects the list
                        // contents when tapped.
                        String fileUrl = list.get(position).getFileUrl();
                        //跳转下载课件的界面
                        JumpUtils.jumpContainOnePar(context,DownloadFileActivity.class,"fileUrl",fileUrl,false);
                    }
                });
            }
        };

        plvWare.setAdapter(adapter);
    }

    @OnClick({R.id.ll_back, R.id.ll_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:

                break;
        }
    }

    /**
     * Holds the item_ware child views, found once per inflated row so binding does not search the
     * view tree again; createView hands back the root.
     */
    public class ViewHolder extends BaseViewHolder {
        public View rootView;
        public TextView tv_ware_title;
        public ImageView iv_ware_des;
        public TextView tv_ware_time;
        public TextView tv_ware_content;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_ware_title = (TextView) rootView.findViewById(R.id.tv_ware_title);
            this.iv_ware_des = (ImageView) rootView.findViewById(R.id.iv_ware_des);
            this.tv_ware_time = (TextView) rootView.findViewById(R.id.tv_ware_time);
            this.tv_ware_content = (TextView) rootView.findViewById(R.id.tv_ware_content);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "" + limit);

        OkHttpUtils.post().url("http://www.study-app.example/app_classroomCourseware/doReadClassroomCoursewareListStu")
                .params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // The body is first parsed as the generic BaseBean to check the head code and that
                // a body exists, and only then parsed again as CoursewareListBean; any other head
                // code is ignored with no message here.
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if ("0000000".equals(baseBean.getHead().getRespCode())) {
                    if (isBean(baseBean.getBody())) {
                        CoursewareListBean coursewareListBean = gson.fromJson(response, CoursewareListBean.class);
                        List<CoursewareListBean.BodyBean> body = coursewareListBean.getBody();
                        // size records this page alone, not the accumulated total, because the
                        // pull-up decision depends on whether the latest page was full.
                        size = body.size();
                        list.addAll(body);
                        adapter.notifyDataSetChanged(getListSize(list));
                    }
                }
            }
        });
    }

}
