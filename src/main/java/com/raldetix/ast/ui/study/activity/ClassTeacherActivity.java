/*
 * Teacher's online classroom: it loads the teacher's classes, lets one be chosen from a drop-down
 * popup in the title bar, and shows that class's students in a paged, pull-to-refresh grid.
 * Loading runs as a chain: getAllClassList fetches the classes and selects the first one by
 * setting gradeId and the title text, then calls getData for its first student page. Choosing
 * another class in the popup, or pulling down, clears studentlist, resets pageNo to 1 and calls
 * getData again. Pulling up fetches the next page only while the previous page was full. gradeId,
 * posPosition, size and the two lists are the state these paths share.
 */
package com.raldetix.ast.ui.study.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.raldetix.ast.ui.study.bean.Student2Bean;
import com.raldetix.ast.ui.study.bean.StudentBean2;
import com.raldetix.ast.utils.ListPopUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.OvalCornerImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述:老师端在线课堂页面
 */

public class ClassTeacherActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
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
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_rootView)
    LinearLayout llRootView;

    /**
     * Supplies the rows of the class-selection popup from list.
     */
    MyBaseAdapter classAdapter;
    /**
     * Supplies the student grid from studentlist.
     */
    MyBaseAdapter studentadapter;
    /**
     * Built on first use in showListPop and reused after that; the popup row click handler
     * dismisses it.
     */
    ListPopUtils listPopUtils;
    /**
     * Classes returned by getAllClassList; this list is cleared only in onDestroy.
     */
    private List<StudentBean2.BodyBean> list = new ArrayList<>();
    /**
     * Students of the selected class across all loaded pages.
     */
    List<Student2Bean.BodyBean> studentlist =new ArrayList<Student2Bean.BodyBean>();
    /**
     * Row count of the latest student page. It is set to 0 when a response has no body, so the
     * next pull-up stops with the toast.
     */
    private int size;
    /**
     * Index in list of the highlighted class. It starts at 0 to match the class that
     * getAllClassList selects first.
     */
    private int posPosition = 0;
    /**
     * Id of the selected class, sent as gradeId. It stays empty until the class list arrives.
     */
    private String gradeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_teacher);
        ButterKnife.bind(this);
        initView();
        initListener();

        // The request is sent before initPop runs, but its response handler calls classAdapter, so
        // initPop must still run here in onCreate.
        getAllClassList(); //班级列表
        initPop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (list != null) {
            list.clear();
        }
        if (studentlist!=null){
            studentlist.clear();
        }
    }

    private void initView() {
        tvTitle.setText("在线课堂");

        studentadapter = new MyBaseAdapter<ViewHolder>(getListSize(studentlist)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                Student2Bean.BodyBean bodyBean = studentlist.get(position);
                String name = bodyBean.getRealName();
                Picasso.with(context).load(bodyBean.getPhoto()).into(holder.tvImg);
                holder.tvName.setText(name);
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_class_student));
            }
        };

        pgvClass.setAdapter(studentadapter);
    }

    private void initListener() {
        pgvClass.setMode(PullToRefreshBase.Mode.BOTH);
        pgvClass.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Hides the refresh indicator after one second, regardless of the request.
                pgvClass.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pgvClass.onRefreshComplete();
                    }
                },1000);

                //页码重置为1
                pageNo = 1;

                // Clearing and notifying with count 0 empties the grid, so the reloaded first page
                // replaces the old rows rather than following them.
                if (studentlist!=null){
                    studentlist.clear();
                }
                studentadapter.notifyDataSetChanged(getListSize(studentlist));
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

                // Relies on size from the latest page. For example, with a limit of 10, a last
                // page of 4 rows (or an empty one, which sets size to 0) means no more pages and
                // only a toast, while a full page of 10 advances pageNo and loads the next page.
                if (size < limit){
                    ToastUtil.showToast(context,"没有更多了");
                }else {
                    pageNo++;
                    getData();
                }
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.ll_class_edit, R.id.ll_class_courseware,
            R.id.ll_class_msg, R.id.ll_class_push, R.id.ll_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_class_edit:
                startActivity(new Intent(context, TaskRecordActivity.class).putExtra("from", "EditActivity"));
                break;
            case R.id.ll_class_courseware:
                Intent intent = new Intent(this, WareRecordActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.ll_class_msg:
                startA(PushMsgActivity.class);
                break;
            case R.id.ll_class_push:
                startA(PushTaskActivity.class);
                break;
            case R.id.ll_right:
                showListPop();
                break;
        }
    }

    private void initPop() {

        // Each popup row shows a class name with its selection icon hidden. The row at posPosition
        // is drawn in the highlight colour and the others in grey.
        classAdapter = new MyBaseAdapter<ListPopUtils.ListPopViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ListPopUtils.ListPopViewHolder holder, final int position) {
                holder.tv_txt.setText(list.get(position).getClassName());
                holder.iv_selected.setVisibility(View.GONE);
                if (position == posPosition){
                    holder.tv_txt.setTextColor(Color.parseColor("#ff5000"));
                }else {
                    holder.tv_txt.setTextColor(Color.parseColor("#828282"));
                }
                // A new click listener is attached on every bind, so it captures the current
                // position.
                holder.ll_body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Selecting a class records its id and index, puts its name in the title
                        // bar and closes the popup before the students reload.
                        gradeId = list.get(position).getId();
                        posPosition = position;
                        tvRight.setText(list.get(position).getClassName());
                        listPopUtils.dismiss();

                        // Only a non-empty id triggers a reload. The student list is emptied and
                        // paging restarts at page 1, so the new class's rows do not mix with the
                        // old ones.
                        if (!"".equals(gradeId) && studentlist!=null){
                            studentlist.clear();
                            studentadapter.notifyDataSetChanged(getListSize(studentlist));
                            //新班级从第一页开始加载
                            pageNo = 1;
                            getData();
                        }



                    }
                });
            }

            @Override
            public ListPopUtils.ListPopViewHolder onCreateViewHolder() {
                return new ListPopUtils.ListPopViewHolder(getViewByRes(R.layout.item_post_way));
            }
        };
    }

    private void showListPop() {
        // The popup is anchored to llRight, uses ivArrow as its arrow indicator and classAdapter
        // for its rows, and is passed 150 through hight.
        if (listPopUtils == null) {
            listPopUtils = new ListPopUtils.Builder(context)
                    .view(llRight)
                    .arrowImageView(ivArrow)
                    .adapter(classAdapter)
                    .hight(150)
                    .build();
        }

        listPopUtils.show();
    }

    private void getAllClassList() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.post().url("http://www.classroom-app.example/app_classRoom/doGetClassRoomList").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // Both a matching response code and a present body are required; otherwise the
                // class list stays empty and no student request is made.
                if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    StudentBean2 studentBean2 = gson.fromJson(response, StudentBean2.class);
                    List<StudentBean2.BodyBean> bodylist = studentBean2.getBody();

                    // The first class becomes the selection: its name is shown at the right of the
                    // title bar, its id becomes gradeId, and getData then loads its first page.
                    // This matches posPosition's starting value of 0.
                    list.addAll(bodylist);
                    classAdapter.notifyDataSetChanged(getListSize(list));
                    tvRight.setText(list.get(0).getClassName());
                    gradeId = list.get(0).getId();
                    getData();
                }
            }
        });

    }

    private void getData() {

        Map<String, String> params = new HashMap<>(3);
        // Requests one page of the selected class's students, with the inherited limit as page
        // size and pageNo as the page number.
        params.put("gradeId", gradeId);
        params.put("pageSize", limit + "");
        params.put("pageNo", pageNo + "");

        OkHttpUtils.post().url("http://www.classroom-app.example/app_appUser/doReadUserList").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response,BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())){
                    if (isBean(baseBean.getBody())) {
                        Student2Bean studentBean = gson.fromJson(response,Student2Bean.class);
                        List<Student2Bean.BodyBean> student = studentBean.getBody();
                        // size records this page's row count for the pull-up check, and the rows
                        // are appended after earlier pages.
                        size = student.size();
                        studentlist.addAll(student);
                    } else {
                        size = 0;
                    }
                    // The grid is refreshed whenever the response code matches, even when no rows
                    // came back.
                    studentadapter.notifyDataSetChanged(getListSize(studentlist));
                }
            }

        });
    }

    /**
     * Holds the rounded photo view and the name of one item_class_student cell, found once at
     * creation; createView returns the inflated root.
     */
    public class ViewHolder extends BaseViewHolder {
        OvalCornerImageView tvImg;
        TextView tvName;
        View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;

            tvImg = (OvalCornerImageView) rootView.findViewById(R.id.tv_img);
            tvName = (TextView) rootView.findViewById(R.id.tv_name);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }
}
