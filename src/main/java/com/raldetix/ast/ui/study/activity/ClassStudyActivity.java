/*
 * Shows a paged, pull-to-refresh grid of users (photo and real name) loaded from the server for
 * the current user, and opens related study screens from the bottom buttons. onCreate binds the
 * views, builds the adapter, installs the refresh listener and then requests page one. Each
 * response is appended to list, and the adapter is told the new count. Pull-down empties list and
 * restarts at page one; pull-up asks for the next page unless the last page came back short. list,
 * size and the inherited pageNo are the state shared by the listener and getData.
 */
package com.raldetix.ast.ui.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.bean.StudentBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述: 在线课堂
 */

public class ClassStudyActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_class_edit)
    LinearLayout llClassEdit;
    @BindView(R.id.pgv_class)
    PullToRefreshGridView pgvClass;
    @BindView(R.id.ll_class_courseware)
    LinearLayout llClassCourseware;
    @BindView(R.id.ll_class_msg)
    LinearLayout llClassMsg;
    @BindView(R.id.ll_class_push)
    LinearLayout llClassPush;

    /**
     * Rows from every page loaded so far, in arrival order. onHolder reads this list by position,
     * so each change must be followed by notifyDataSetChanged with the new size.
     */
    private List<StudentBean.BodyBean> list = new ArrayList<>();

    MyBaseAdapter adapter;

    private StudentBean studentBean;

    /**
     * Row count of the most recently parsed page. It starts at 0, so a pull-up before any page
     * arrives only shows the toast.
     */
    private int size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_study);
        ButterKnife.bind(this);

        // initView must run before addListener and getData, because both the refresh callbacks and
        // the response handler call notifyDataSetChanged on adapter.
        initView();
        addListener();
        getData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (list != null) {
            list.clear();
        }
    }

    private void addListener() {
        pgvClass.setMode(PullToRefreshBase.Mode.BOTH);
        pgvClass.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Closes the refresh indicator after one second, whether or not the request has
                // returned.
                pgvClass.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pgvClass.onRefreshComplete();
                    }
                },1000);
                //清除集合
                if (list !=null){
                    // Emptying the list and notifying with size 0 clears the grid at once, so the
                    // reloaded first page is not appended after the old rows.
                    list.clear();
                }
                adapter.notifyDataSetChanged(getListSize(list));

                //页码重置为1
                pageNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                pgvClass.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pgvClass.onRefreshComplete();
                    }
                },1000);

                // A page with fewer than 10 rows is taken as the last. For example, if the last
                // response held 7 rows, no request is sent and only the toast shows; if it held 10
                // rows, pageNo moves on by one and the next page is fetched.
                if (size < 10){
                    ToastUtil.showToast(context,"没有更多了");
                }else {
                    pageNo++;
                    getData();
                }
            }
        });
    }

    private void initView() {
        tvTitle.setText("在线课堂");

        // The adapter is given a count rather than the list; onHolder looks up list by position
        // each time a cell is bound.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)){

            @Override
            public void onHolder(ViewHolder holder, int position) {

                StudentBean.BodyBean bean = list.get(position);

                Picasso.with(context).load(bean.getPhoto()).into(holder.tvImg);
                holder.tvName.setText(bean.getRealname());
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_class_student));
            }
        };
        pgvClass.setAdapter(adapter);
    }

    @OnClick({R.id.ll_back, R.id.ll_class_edit, R.id.ll_class_courseware, R.id.ll_class_msg, R.id.ll_class_push})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_class_edit:
                startA(StudyTaskActivity.class);
                break;
            case R.id.ll_class_courseware:
                startA(StudyTaskRecordActivity.class);
                break;
            case R.id.ll_class_msg:
                Intent intent = new Intent(context, StudyMsgActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("title", "查看通知");
                startActivity(intent);
                break;
            case R.id.ll_class_push:
                Intent intent2 = new Intent(this, WareRecordActivity.class);
                intent2.putExtra("type", "2");
                startActivity(intent2);
                break;
        }
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        // Sends the user id, plus the inherited pageNo and limit as the page number and page size.
        params.put("userId", getUserId_2());
        params.put("pageNo", pageNo + "");
        params.put("pageSize", limit + "");
        OkHttpUtils.post().url("http://www.classroom-app.example/app_appUser/doGetUserList").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // The response is parsed twice: first as BaseBean to compare the head's response
                // code with the inherited respCode and to check that a body is present, then as
                // StudentBean for the rows.
                BaseBean baseBean = gson.fromJson(response,BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())){
                    if (isBean(baseBean.getBody())){
                        studentBean = gson.fromJson(response,StudentBean.class);
                        List<StudentBean.BodyBean> tmpList = studentBean.getBody();
                        size = tmpList.size();
                        // Pages accumulate: rows are appended, so page two shows below page one.
                        // size is updated only on this path.
                        list.addAll(tmpList);
                        adapter.notifyDataSetChanged(getListSize(list));
                    }
                }
            }
        });
    }

    /**
     * Holds the photo and name views of one item_class_student cell, looked up once when the cell
     * is created; createView hands back the inflated root.
     */
    public class ViewHolder extends BaseViewHolder {
        View rootView;
        ImageView tvImg;
        TextView tvName;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tvImg = (ImageView) rootView.findViewById(R.id.tv_img);
            tvName = (TextView) rootView.findViewById(R.id.tv_name);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }
}
