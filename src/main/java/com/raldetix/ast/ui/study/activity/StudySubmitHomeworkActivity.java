/*
 * Shows a paged, pull-to-refresh list of the user's design results, lets the user tick up to three
 * of them, and submits their file paths against the id passed in the launching intent. getData's
 * response is appended to bodyBeanList, which the adapter renders. Each row click updates both the
 * IsSelected position map and the bean's own check string, then rebuilds list from the beans, so
 * list always mirrors the ticked rows in list order. A tvDel click confirms and calls submitdate,
 * which on the accepted response clears all state and reloads page one, while the search fragment
 * reloads with a searchContent filter.
 */
package com.raldetix.ast.ui.study.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.raldetix.ast.ui.study.bean.StudySubmitHomeworkBean;
import com.raldetix.ast.utils.ToastUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交作业
 */

public class StudySubmitHomeworkActivity extends BaseActivity implements IOnSearchClickListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Pull-to-refresh list that hosts the adapter; pull-down reloads from page one and pull-up
     * loads the next page.
     */
    @BindView(R.id.submit_homework)
    PullToRefreshListView submitHomework;
    /**
     * Acts as the submit trigger: its click listener is set in putdate, not through ButterKnife.
     */
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    /**
     * Shows how many rows are currently ticked, always written from list.size().
     */
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * Job id read from the intent extra "id" and sent unchanged as the "id" parameter of the
     * submit request.
     */
    private String id;
    private MyBaseAdapter adapter;
    private StudySubmitHomeworkBean studySubmitHomeworkBean;
    /**
     * Accumulated rows across all loaded pages; the adapter reads it by position, so it must be
     * cleared before reloading page one.
     */
    private List<StudySubmitHomeworkBean.BodyBean> bodyBeanList = new ArrayList<>();
    /**
     * File paths of the ticked rows in bodyBeanList order, rebuilt on every row click; submitdate
     * reads up to its first three entries.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Index 0 marks a ticked row and index 1 an unticked one; these strings are stored both as the
     * check image tag and in each bean.
     */
    private String[] checkState = {"check", "uncheck"};
    /**
     * Item count of the last page received; pull-up uses it to decide whether another page can
     * exist.
     */
    private int size;
    /**
     * Ticked flag per adapter position, reset to false for every loaded row on each page load;
     * onHolder unboxes it to pick the tag and icon.
     */
    private HashMap<Integer, Boolean> IsSelected = new HashMap<>();
    private SearchFragment searchFragment;
    /**
     * Shared scratch value for the row being clicked; it starts from that row's image tag, so the
     * previous click's value never carries over.
     */
    private String state1;

    /**
     * initadapter must run before initView, because initView attaches the adapter it creates; the
     * first load then runs without a search filter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_homework);
        ButterKnife.bind(this);
        intentdate();
        initadapter();
        initView();
        getData(false, "");
        addListener();
        searchFragment = SearchFragment.newInstance();
        searchFragment.setOnSearchClickListener(this);
    }

    private void initView() {
        tvTitle.setText("提交作业");
        submitHomework.setAdapter(adapter);
    }

    private void intentdate() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
    }

    private void addListener() {
        // BOTH enables pull-down and pull-up on the same list.
        submitHomework.setMode(PullToRefreshBase.Mode.BOTH);
        submitHomework.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh spinner is closed after a fixed second, independent of when the
                // network response arrives.
                submitHomework.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitHomework.onRefreshComplete();
                    }
                }, 1000);
                // Page one replaces everything, so rows and the ticked paths are cleared first and
                // the count label is reset to 0 before the reload.
                pageNo = 1;
                if (bodyBeanList != null) {
                    bodyBeanList.clear();
                }
                adapter.notifyDataSetChanged(getListSize(bodyBeanList));
                if (list.size() != 0) {
                    list.clear();

                }
                tvAmount.setText("" + list.size());
                getData(false, "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                submitHomework.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitHomework.onRefreshComplete();
                    }
                }, 1000);
                // A page shorter than 10 items is taken as the last one, e.g. size 7 gives the
                // toast and leaves pageNo unchanged instead of requesting more.
                if (size < 10) {
                    showtoast("没有更多了");
                } else {
                    pageNo++;
                    getData(false, "");
                }

            }
        });
    }


    private void initadapter() {
        // The item count passed here is only the starting count; later changes are pushed through
        // notifyDataSetChanged with the new size.
        adapter = new MyBaseAdapter<ViewHolder>(bodyBeanList.size()) {
            @Override
            public void onHolder(final ViewHolder holder, final int position) {
                String bigCategoryName = bodyBeanList.get(position).getBigCategoryName();
                final String smallCategoryName = bodyBeanList.get(position).getSmallCategoryName();
                String name = bodyBeanList.get(position).getName();
                holder.tv_content.setText(name);
                int imgresource = R.mipmap.home_work;
                // A non-empty picture path loads the remote image; a null or empty one falls back
                // to the bundled home_work image.
                if (!"".equals(bodyBeanList.get(position).getSubjectPicPath()) && bodyBeanList.get(position).getSubjectPicPath() != null) {
                    //网络图片
                    Glide.with(context).load(bodyBeanList.get(position).getSubjectPicPath()).into(holder.iv_img);
                } else {
                    //默认图片
                    Glide.with(context).load(imgresource).into(holder.iv_img);
                }
                holder.tv_achievement_type.setText(bigCategoryName + smallCategoryName);
                // The tag stores the rendered state so the click handler can read the row's
                // current state without looking it up again.
                String state = IsSelected.get(position) ? checkState[0] : checkState[1];
                holder.iv_checke.setTag(state);
                if (IsSelected.get(position)) {
                    holder.iv_checke.setImageResource(R.mipmap.radio_selected);
                } else {
                    holder.iv_checke.setImageResource(R.mipmap.radio_normal);
                }

                // Click handler that toggles the row, enforces the three-item cap, and refreshes
                // list and the count label.
                holder.rl_body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        state1 = holder.iv_checke.getTag().toString();
                        if (state1.equals(checkState[0])) {
                            state1 = checkState[1];
                            holder.iv_checke.setImageResource(R.mipmap.radio_normal);
                            IsSelected.put(position, false);
                        } else {
                            // The cap is checked against list before it is rebuilt, so with three
                            // rows ticked a fourth click only toasts and the row stays unticked.
                            if (list.size() < 3) {
                                state1 = checkState[0];
                                holder.iv_checke.setImageResource(R.mipmap.radio_selected);
                                IsSelected.put(position, true);
                            } else {
                                ToastUtil.showToast(context, "最多选择三个作业");
                            }
                        }
                        // Writing the state into the bean is what the rebuild loop below reads, so
                        // skipping it would drop the row from list.
                        bodyBeanList.get(position).setIsCkeck(state1);
                        holder.iv_checke.setTag(state1);
                        if (list.size() != 0) {
                            list.clear();
                        }
                        // Scans every loaded bean, so rows ticked on earlier pages stay in list;
                        // e.g. ticking rows 2 and 5 gives list with their two file paths.
                        for (int i = 0; i < bodyBeanList.size(); i++) {
                            if (checkState[0].equals(bodyBeanList.get(i).getIsCkeck())) {
                                list.add(bodyBeanList.get(i).getFilePath());
                            }
                        }
                        tvAmount.setText("" + list.size());
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_study_submithomework));
            }
        };
        putdate();
    }

    /**
     * Wires the submit button; an empty list only shows a toast, otherwise a confirm dialog runs
     * submitdate on the positive button.
     */
    private void putdate() {
        tvDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (list.size() == 0) {
                    ToastUtil.showToast(context, "请选择作业");
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setMessage("是否要确认提交？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    submitdate();
                                }
                            }).create();
                    dialog.show();

                }
            }
        });

    }

    /**
     * Maps list to numbered URL params: one item sends designUrl, two add designUrl2, three add
     * designUrl2 and designUrl3. It is only reached when list is non-empty, so list.get(0) has an
     * element.
     */
    private void submitdate() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("designUrl", list.get(0));
        if (list.size() == 2) {
            params.put("designUrl2", list.get(1));
        }
        if (list.size() == 3) {
            params.put("designUrl2", list.get(1));
            params.put("designUrl3", list.get(2));
        }
        OkHttpUtils
                .get()
                .url("http://www.api.example/app_submitJob/doSubmitJobForStudent")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // On the accepted response code, selection, rows and page are all reset
                        // and page one is reloaded, so already submitted items can be shown in
                        // their new state.
                        if ("0000000".equals(baseBean.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "提交成功");
                            if (list.size() != 0) {
                                list.clear();
                            }
                            bodyBeanList.clear();
                            adapter.notifyDataSetChanged(getListSize(bodyBeanList));
                            pageNo = 1;
                            getData(false, "");
                        } else {
                            ToastUtil.showToast(context, "提交失败，请重新提交");
                        }
                    }
                });


    }

    /**
     * Opens the search dialog; its result arrives in OnSearchClick.
     */
    @OnClick(R.id.rl_search)
    public void onClick() {
        searchFragment.show(getSupportFragmentManager(), "SearchFragment");
    }

    /**
     * Clears the shown rows, then loads with the trimmed keyword as the searchContent filter.
     */
    @Override
    public void OnSearchClick(String keyword) {
        if (bodyBeanList != null) {
            bodyBeanList.clear();
        }
        adapter.notifyDataSetChanged(getListSize(bodyBeanList));
        String trim = keyword.trim();
        getData(true, trim);

    }


    @OnClick({R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
        }
    }


    /**
     * Appends one page of results for the current pageNo; type true adds the searchContent filter,
     * false omits it.
     */
    private void getData(final boolean type, String trim) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserId_2());
        params.put("pageNo", pageNo + "");
        params.put("pageSize", limit + "");
        if (type) {
            params.put("searchContent", trim);
        }
        OkHttpUtils
                .get()
                .url("http://www.api.example/app_designResult/doGetMyResultListForSubmitJob")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // Only a response with the accepted code and a body that passes isBean is
                        // parsed again as the typed bean; other responses leave the list
                        // untouched.
                        if ("0000000".equals(baseBean.getHead().getRespCode())) {
                            if (isBean(baseBean.getBody())) {
                                studySubmitHomeworkBean = gson.fromJson(response, StudySubmitHomeworkBean.class);
                                // Recorded before appending, so size reflects only this page for
                                // the pull-up check.
                                size = studySubmitHomeworkBean.getBody().size();
                                bodyBeanList.addAll(studySubmitHomeworkBean.getBody());
                                // Resets every position to unticked, including rows from earlier
                                // pages, while the beans keep their own check strings.
                                for (int j = 0; j < bodyBeanList.size(); j++) {
                                    IsSelected.put(j, false);
                                }
                                adapter.notifyDataSetChanged(bodyBeanList.size());
                            }
                        }
                    }
                });

    }

    /**
     * Looks up the row views once from the inflated item layout and hands the root back through
     * createView.
     */
    public static class ViewHolder extends BaseViewHolder {

        public ImageView iv_img;
        public TextView tv_achievement_type;
        public RelativeLayout rl_body;
        public TextView tv_content;
        public ImageView iv_checke;
        public View rootView;

        public ViewHolder(View rootView) {
            super();
            this.rootView = rootView;
            this.iv_checke = (ImageView) rootView.findViewById(R.id.iv_checke);
            this.iv_img = (ImageView) rootView.findViewById(R.id.iv_img);
            this.tv_content = (TextView) rootView.findViewById(R.id.tv_content);
            this.tv_achievement_type = (TextView) rootView.findViewById(R.id.tv_achievement_type);
            this.rl_body = (RelativeLayout) rootView.findViewById(R.id.rl_body);
        }

        @Override
        public View createView() {
            return rootView;
        }


    }
}
