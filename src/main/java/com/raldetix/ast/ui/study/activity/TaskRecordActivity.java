/*
 * Lists homework records published by the current user, fetched page by page with POST requests
 * and shown in a pull-to-refresh list. onCreate reads the intent first, because whether a "from"
 * extra is present decides what an item tap does. With the extra, taps only show a toast; without
 * it, taps open ClassMemberActivity for that record's task and class. getData appends the page for
 * pageNo to list and updates the adapter count. Pull-down restarts from page 1, and pull-up
 * advances only after a full page.
 */
package com.raldetix.ast.ui.study.activity;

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
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.bean.TeacherJobRecordBean;
import com.raldetix.ast.utils.DateFormatUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：作业记录界面
 */
public class TaskRecordActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.prl_task_record)
    PullToRefreshListView prlTaskRecord;
    /**
     * Rows in the last received page; pull-up compares it to 10 to decide whether to request
     * another page.
     */
    private int size;
    private MyBaseAdapter adapter;
    private List<TeacherJobRecordBean.BodyBean.RowsBean> list = new ArrayList<>();
    private String from = "";
    /**
     * True once the intent carries a "from" extra, whatever its value; initView reads it to pick
     * the item click behaviour, so it must be set before initView runs.
     */
    private boolean fromEditActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_record);
        ButterKnife.bind(this);
        // getIntentInfo must come before initView, which branches on fromEditActivity when
        // installing the click listener; getData comes last because its callback uses adapter.
        getIntentInfo();
        initView();
        addListener();
        getData();
    }

    private void getIntentInfo() {
        // hasExtra covers a launch without the extra, in which case from stays empty and the
        // default click behaviour applies.
        if (getIntent() != null && getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
            fromEditActivity = true;
        }
    }

    private void initView() {
        tvTitle.setText("作业记录");

        // The item count is kept by the adapter, starting from the empty list; every later change
        // to list is followed by notifyDataSetChanged with the new size.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_task_record));
            }

            @Override
            public void onHolder(ViewHolder holder, int position) {
                TeacherJobRecordBean.BodyBean.RowsBean bean = list.get(position);
                holder.tvRecordTitle.setText(bean.getTitle());
                holder.tvRecordDes.setText(String.format("发布对象：%s", bean.getClassName()));
                holder.tvRecordTime.setText(DateFormatUtils.getFullFormatDate(bean.getCreateTime()));
                holder.tvRecordContent.setText(bean.getContent());
            }
        };
        prlTaskRecord.setAdapter(adapter);
        // Exactly one listener is installed, chosen once at creation from fromEditActivity.
        if (fromEditActivity) {
            prlTaskRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ToastUtil.showToast(context, "请到pc端查看详情");
                }
            });
        } else {
            prlTaskRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // One is subtracted because the position counts rows of the wrapped ListView,
                    // where the pull-to-refresh header sits at 0; tapping the first record gives
                    // position 1 and reads list index 0.
                    TeacherJobRecordBean.BodyBean.RowsBean bean = list.get(position - 1);
                    // Passes the record's id as taskId and its class id as classId for
                    // ClassMemberActivity to read.
                    startActivity(new Intent(context, ClassMemberActivity.class).putExtra("taskId", bean.getId()).putExtra("classId", bean.getClassId()));
                }
            });
        }
    }

    private void addListener() {
        prlTaskRecord.setMode(PullToRefreshBase.Mode.BOTH);
        prlTaskRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Dismisses the refresh indicator after one second, regardless of the request's
                // progress.
                prlTaskRecord.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlTaskRecord.onRefreshComplete();
                    }
                }, 1000);
                // Reset and clearing happen before getData, so page 1 replaces the accumulated
                // rows and the adapter never counts rows that were removed.
                pageNo = 1;
                list.clear();
                adapter.notifyDataSetChanged(getListSize(list));
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlTaskRecord.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlTaskRecord.onRefreshComplete();
                    }
                }, 1000);
                // A page of fewer than 10 rows is taken as the last: with 4 rows in the last page,
                // pull-up only toasts and pageNo is left as is; with 10 rows, pageNo goes from 2
                // to 3 and that page is requested.
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    pageNo++;
                    getData();
                }
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Caches the four item_task_record text views for one row; createView returns the inflated
     * root for the adapter.
     */
    public class ViewHolder extends BaseViewHolder {
        TextView tvRecordTitle;
        TextView tvRecordDes;
        TextView tvRecordTime;
        TextView tvRecordContent;

        View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvRecordTitle = (TextView) rootView.findViewById(R.id.tv_record_title);
            this.tvRecordDes = (TextView) rootView.findViewById(R.id.tv_record_des);
            this.tvRecordTime = (TextView) rootView.findViewById(R.id.tv_record_time);
            this.tvRecordContent = (TextView) rootView.findViewById(R.id.tv_record_content);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        // Records are selected by publisherId, taken from getUserId_2, with paging set by limit
        // and pageNo.
        params.put("publisherId", getUserId_2());
        params.put("pageSize", "" + limit);
        params.put("pageNo", "" + pageNo);

        OkHttpUtils.post().url("http://www.study-app.example/app_schoolWorkTeacher/doReadSchoolWorkTeacherList").params(params).build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The response is parsed twice: the generic BaseBean checks the head code
                        // against respCode and that a body is present, then TeacherJobRecordBean
                        // yields the rows; an unmatched code is ignored with no message here.
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            if (isBean(baseBean.getBody())) {
                                TeacherJobRecordBean teacherJobRecordBean = gson.fromJson(response, TeacherJobRecordBean.class);
                                List<TeacherJobRecordBean.BodyBean.RowsBean> tmpList = teacherJobRecordBean.getBody().getRows();
                                // size holds this page's row count only, for the pull-up check.
                                size = tmpList.size();
                                // pull-down refresh already clears the list; later pages are appended
                                list.addAll(tmpList);
                                adapter.notifyDataSetChanged(getListSize(list));
                            }
                        }
                    }
                });
    }
}
