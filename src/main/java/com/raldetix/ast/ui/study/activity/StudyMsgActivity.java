/*
 * Shows a paged, pull-to-refresh list of class notices, loaded from one of two endpoints chosen by
 * the "type" intent extra. Type "1" loads notices for the user as a reader, keyed by userId. Type
 * "2" loads notices the user published, keyed by publisherId. Each response page is appended to
 * the matching list, and the matching adapter is told the new count. Pulling down resets to page 1
 * and reloads. Pulling up requests the next page only when the last page came back full.
 */
package com.raldetix.ast.ui.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.raldetix.ast.ui.study.bean.SeeNoticeBean;
import com.raldetix.ast.ui.study.bean.SeeNoticeTeacherBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyMsgActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.plv_msg)
    PullToRefreshListView plvMsg;
    /**
     * Intent extra deciding which endpoint, list and adapter are used; any value other than "1"
     * selects the publisher side in initView and in refreshes.
     */
    private String type;
    /**
     * Reader-side rows, accumulated across pages and rendered by adapter1.
     */
    List<SeeNoticeBean.BodyBean> list1 = new ArrayList<>();
    /**
     * Publisher-side rows, accumulated across pages and rendered by adapter2.
     */
    List<SeeNoticeTeacherBean.BodyBean.RowsBean> list2 = new ArrayList<>();
    private MyBaseAdapter adapter1;
    private MyBaseAdapter adapter2;
    /**
     * Row count of the most recent successful page, used by pull-up to decide whether another page
     * may exist.
     */
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_msg);
        // Binding must happen before getIntentData, which writes the title into tvTitle.
        ButterKnife.bind(this);
        getIntentData();
        initView();
        addListener();
    }

    /**
     * Only "1" or "2" start an initial load here; any other type shows an empty list until the
     * user pulls.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        type = intent.getStringExtra("type");
        tvTitle.setText(title);
        if ("1".equals(type)) {
            getData1();
        } else if ("2".equals(type)) {
            getData2();
        }
    }

    private void initView() {
        // The adapter takes the item count at construction, so every change to list1 must be
        // followed by notifyDataSetChanged with the new size to keep count and data in step.
        adapter1 = new MyBaseAdapter<ViewHolder>(getListSize(list1)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                SeeNoticeBean.BodyBean rowsBean = list1.get(position);
                holder.tvMsgTitle.setText(rowsBean.getTitle());
                holder.tvMsgContent.setText(rowsBean.getContent());
                holder.tvClassName.setText(rowsBean.getPublisher());
                // createTime is parsed as epoch milliseconds and shown as a date in the device's
                // default time zone; for example "0" becomes "1970-01-01" in UTC. An empty string
                // skips the date line.
                if (!"".equals(rowsBean.getCreateTime())){
                    String createTime = rowsBean.getCreateTime();
                    Long aLong = Long.valueOf(createTime);
                    Date date = new Date(aLong);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String format = sdf.format(date);
                    holder.tvMsgTime.setText(format);
                }
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_msg));
            }
        };
        adapter2 = new MyBaseAdapter<ViewHolder>(getListSize(list2)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                SeeNoticeTeacherBean.BodyBean.RowsBean bodyBean = list2.get(position);
                holder.tvMsgTitle.setText(bodyBean.getTitle());
                holder.tvMsgContent.setText(bodyBean.getContent());
                // Publisher-side rows show the class name in the slot where reader-side rows show
                // the publisher.
                holder.tvClassName.setText(bodyBean.getClassName());
                if (!"".equals(bodyBean.getCreateTime())){
                    String createTime = bodyBean.getCreateTime();
                    Long aLong = Long.valueOf(createTime);
                    Date date = new Date(aLong);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String format = sdf.format(date);
                    holder.tvMsgTime.setText(format);
                }
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_msg));
            }
        };
        // The same test as the refresh handlers, so the adapter shown is the one their loads fill.
        if ("1".equals(type)) {
            plvMsg.setAdapter(adapter1);
        } else {
            plvMsg.setAdapter(adapter2);

        }
    }

    private void addListener() {
        // BOTH enables pull-down (reload from page 1) and pull-up (next page).
        plvMsg.setMode(PullToRefreshBase.Mode.BOTH);
        plvMsg.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The spinner is dismissed after a fixed second, whether or not the request has
                // answered.
                plvMsg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plvMsg.onRefreshComplete();
                    }
                },1000);
                // Both lists are cleared even though only one is in use, so a reload replaces rows
                // instead of appending duplicates of page 1.
                pageNo=1;
                if (list1 != null) {
                    list1.clear();
                    adapter1.notifyDataSetChanged(getListSize(list1));
                }
                if (list2 != null) {
                    list2.clear();
                    adapter2.notifyDataSetChanged(getListSize(list2));
                }
                if ("1".equals(type)) {
                    getData1();
                } else {
                    getData2();

                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                plvMsg.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        plvMsg.onRefreshComplete();
                    }
                },1000);
                // A page with fewer than 10 rows is taken as the last one. For example, 7 rows
                // shows the toast and keeps pageNo, while 10 rows moves pageNo from 1 to 2 and
                // requests again.
                if (size<10){
                    ToastUtil.showToast(context,"没有更多了");
                }else {
                    pageNo++;
                    if ("1".equals(type)) {
                        getData1();
                    } else {
                        getData2();
                    }
                }

            }
        });
    }

    @OnClick({R.id.ll_back})
    public void onViewClicked(){
        finish();
    }

    /**
     * Fetches one reader-side page using the inherited pageNo and limit.
     */
    private void getData1() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("pageSize", "" + limit);
        params.put("pageNo", "" + pageNo);
        OkHttpUtils
                .get()
                .url("http://www.notice-host.example/app_classNotice/doReadClassNoticeListStu")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The response is parsed first as BaseBean only to read the head code, and
                        // is parsed again into the full bean when the code matches.
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            SeeNoticeBean seeNoticeBean = gson.fromJson(response, SeeNoticeBean.class);
                            List<SeeNoticeBean.BodyBean> body = seeNoticeBean.getBody();
                            // Recorded before appending so the next pull-up judges this page
                            // alone, not the accumulated total.
                            size = body.size();
                            list1.addAll(body);
                            adapter1.notifyDataSetChanged(getListSize(list1));
                        } else {
                            // On a non-matching code the server's message is shown, and the list
                            // and size stay unchanged.
                            ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * Same flow as getData1, but filtered by publisherId and against the publisher endpoint.
     */
    private void getData2() {
        Map<String, String> params = new HashMap<>();
        params.put("publisherId", getUserId_2());
        params.put("pageSize", "" + limit);
        params.put("pageNo", "" + pageNo);
        OkHttpUtils
                .get()
                .url("http://www.notice-host.example/app_classNotice/doReadClassNoticeList")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            SeeNoticeTeacherBean seeNoticeBean = gson.fromJson(response, SeeNoticeTeacherBean.class);
                            // Here the body is an object wrapping the rows, unlike the reader
                            // response, where the body is the list itself.
                            SeeNoticeTeacherBean.BodyBean body = seeNoticeBean.getBody();
                            List<SeeNoticeTeacherBean.BodyBean.RowsBean> rows = body.getRows();
                            size = rows.size();
                            list2.addAll(rows);
                            adapter2.notifyDataSetChanged(getListSize(list2));
                        } else {
                            ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * Holder shared by both adapters over the item_msg layout; the four text views are looked up
     * once per inflated row so onHolder can fill them directly.
     */
    public class ViewHolder extends BaseViewHolder {

        View rootView;
        TextView tvMsgTitle;
        TextView tvMsgTime;
        TextView tvMsgContent;
        TextView tvClassName;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvMsgTitle = (TextView) rootView.findViewById(R.id.tv_msg_title);
            this.tvMsgTime = (TextView) rootView.findViewById(R.id.tv_msg_time);
            this.tvMsgContent = (TextView) rootView.findViewById(R.id.tv_msg_content);
            this.tvClassName = (TextView) rootView.findViewById(R.id.tv_class_name);

        }

        @Override
        public View createView() {
            return rootView;
        }
    }
}
