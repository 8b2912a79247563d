/*
 * Lists the students of one class with their homework status for one task, and opens a grading
 * screen for a submitted row. onCreate reads classId and taskId from the intent, builds the
 * adapter over list, installs the pull handlers and requests the first page. getData appends each
 * page of results to list and refreshes the adapter. Pulling down clears list and restarts at page
 * 1, while pulling up requests the next page. A result code of 3 from the grading screen closes
 * this screen too.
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.bean.StudentJobList1Bean;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.OvalCornerImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassMemberActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.prl_list)    PullToRefreshListView prlList;
    /**
     * Rows from every loaded page in display order; both the adapter and the click handler index
     * into this list.
     */
    List<StudentJobList1Bean.BodyBean.RowsBean> list=new ArrayList<>();
    /**
     * Both ids default to empty strings and stay empty if the intent lacks the extra; they are
     * then still sent as empty query parameters.
     */
    private String taskId="";
    private String classId="";
    /**
     * Overwritten for each bound row, so these fields hold only the values of the last row drawn.
     */
    private String designUrl;
    private String comment;
    private MyBaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_memeber);
        ButterKnife.bind(this);
        tvTitle.setText("学生列表");
        getIntentData();
        initListView();
        addListener();
        getData();

    }

    private void getIntentData() {
        if(getIntent()!=null){
            if(getIntent().hasExtra("taskId"))
                taskId=getIntent().getStringExtra("taskId");
            if(getIntent().hasExtra("classId"))
                classId=getIntent().getStringExtra("classId");
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    private void initListView() {
        // The adapter is given a row count rather than the list, so every change to list must be
        // followed by notifyDataSetChanged with the new size.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, final  int position) {
                final StudentJobList1Bean.BodyBean.RowsBean rowsBean = list.get(position);
                if (rowsBean != null) {
                    Glide.with(context).load(rowsBean.getStudentPhoto()).into(holder.ivHead);
                    holder.tvName.setText(rowsBean.getStudentName());
                    designUrl = rowsBean.getDesignUrl();
                    comment = rowsBean.getComment();
                    // An empty designUrl means not submitted. Otherwise an empty comment means not
                    // graded, and anything else means graded. A null designUrl is not equal to "",
                    // so it falls into the submitted branch.
                    if ("".equals(designUrl)) {
                        holder.tvState.setText("学生暂未上交作业");
                    } else {
                        if ("".equals(comment)) {
                            holder.tvState.setText("未批改");
                        } else {
                            holder.tvState.setText("已批改");
                        }
                    }
                }
            }
            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_student_member));
            }
        };
        prlList.setAdapter(adapter);
        prlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses position - 1 because the pull-to-refresh list counts its header row, so the
                // first data row arrives as position 1.
                StudentJobList1Bean.BodyBean.RowsBean rowsBean1 = list.get(position - 1);
                String designUrl1 = rowsBean1.getDesignUrl();
                if ("".equals(designUrl1)) {
                    ToastUtil.showToast(context,"该生未上交作业");
                } else {
                    Intent intent = new Intent(context, EditActivity.class);// 点击事件跳转批阅作业
                    // The taskId extra sent here is the row's id, not this screen's taskId.
                    intent.putExtra("designType", list.get(position - 1).getDesignType())
                            .putExtra("designUrl", list.get(position - 1).getDesignUrl())
                            .putExtra("taskId", list.get(position - 1).getId())
                            .putExtra("comment", list.get(position - 1).getComment());
                    // Request code 2 is matched in onActivityResult.
                    startActivityForResult(intent, 2);
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
          // Only result 3 for request 2 triggers anything: this screen then returns result 0 to
          // its caller and closes.
          if (requestCode==2&&resultCode==3) {
           setResult(0);
           finish();
          }
    }
    private void addListener() {
        // BOTH enables both pull-down refresh and pull-up loading.
        prlList.setMode(PullToRefreshBase.Mode.BOTH);
        prlList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The indicator is dismissed after a fixed 1000 ms, independent of when the
                // request finishes.
                prlList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlList.onRefreshComplete();
                    }
                }, 1000);
                // Resets paging and empties the rows before refetching, so the reloaded page 1 is
                // not appended after the old rows.
                pageNo = 1;
                if (list != null)
                    list.clear();
                adapter.notifyDataSetChanged(getListSize(list));
                getData();

            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlList.onRefreshComplete();
                    }
                }, 1000);
                // size is the row count of the last page received, and fewer than limit means that
                // page was the last. For example, with limit 10 and a last page of 7 rows, pulling
                // up shows the no-more toast without sending a request. Before any response, size
                // is 0.
                if (size < limit) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    pageNo++;
                    getData();
                }
            }
        });
    }
    /**
     * Set only by a successful response; starts at 0.
     */
    private int size;
    private void getData() {
        Map<String,String> params=new HashMap<>();
        params.put("classId",classId);
        params.put("taskId",taskId);
        // Page size and page number are sent as strings in the query.
        params.put("pageSize",""+limit);
        params.put("pageNo",""+pageNo);
        OkHttpUtils
                .get()
                .url("http://www.school-service.example/app_submitJob/doReadSubmitJobList")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The response is parsed twice: first as BaseBean to check the head code
                        // and body, then as StudentJobList1Bean to read the rows.
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // Only respCode "0000000" counts as success; any other code leaves list
                        // and size unchanged.
                        if ("0000000".equals(baseBean.getHead().getRespCode())) {
                            if(isBean(baseBean.getBody())){
                                StudentJobList1Bean studentJobListBean = gson.fromJson(response, StudentJobList1Bean.class);
                                List<StudentJobList1Bean.BodyBean.RowsBean> tmpList = studentJobListBean.getBody().getRows();
                                size = tmpList.size();
                                // Appends to list, so correct paging relies on list having been
                                // cleared on pull-down.
                                list.addAll(tmpList);
                                adapter.notifyDataSetChanged(getListSize(list));
                            }
                        }
                    }
                });
    }
    /**
     * Looks up the three row views once per inflated row, so onHolder can reuse them.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        public OvalCornerImageView ivHead;
        public TextView tvName;
        public TextView tvState;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ivHead = (OvalCornerImageView) rootView.findViewById(R.id.iv_head);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvState = (TextView) rootView.findViewById(R.id.tv_state);
        }
        @Override
        public View createView() {
            return rootView;
        }
    }
}
