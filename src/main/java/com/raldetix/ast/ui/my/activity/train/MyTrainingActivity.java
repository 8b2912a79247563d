/*
 * Shows the signed-in user's training records in three tabs and opens a detail screen for a tapped
 * record. The selected tab (`type`) and the page number (`pageNo`) drive `getData`, which posts
 * them to the server and appends the returned rows to `list`. The adapter draws rows from `list`,
 * and item clicks copy one row's fields into extras for `TrainingDetailsActivity`. Tab switches,
 * pull-down, `onRestart` and pull-up all change `type` or `pageNo` before calling `getData`. A
 * generation counter drops responses that belong to an earlier first-page load.
 */
package com.raldetix.ast.ui.my.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.raldetix.ast.ui.my.bean.MyTrainBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.StudyTrainActivity;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTrainingActivity extends BaseActivity {

    /**
     * Values sent as `myTrainState`: index 0 backs the register tab, 1 the end tab and 2 the
     * collection tab. `setTabColor` switches on the same literals 1–3, so changing a value means
     * changing both places.
     */
    public static final int TYPE[] = new int[]{1, 2, 3};
    MyTrainBean myTrainBean;
    private View emptyview;
    private int type = 1;
    private MyBaseAdapter adapter;
    private List<MyTrainBean.BodyBean.RowsBean> list = new ArrayList<>();
    /**
     * Reused holder for the tapped row's schedules. It is cleared and refilled on every click and
     * then passed whole as a `Serializable` extra.
     */
    private List<MyTrainBean.BodyBean.RowsBean.CurriculumSchedulesBean> curriculumSchedules = new ArrayList<>();
    /**
     * `teacherName`, `date` and `address` are overwritten by every `onHolder` call, so they hold
     * only the last bound row's values; the click handler reads its own locals instead.
     */
    private String teacherName;
    private String date;
    private String address;
    private String id1;
    /**
     * Row count of the last successful page. Pull-up reads it to decide whether another page
     * exists.
     */
    private int size = 0;
    private int pageNo = 1;
    /**
     * Incremented on each first-page request. Every callback captures the value at send time and
     * ignores its response once the counter has moved on.
     */
    private int requestGen = 0;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_register_tab)
    TextView tvRegisterTab;
    @BindView(R.id.tv_end_tab)
    TextView tvEndTab;
    @BindView(R.id.tv_collection_tab)
    TextView tvCollectionTab;
    @BindView(R.id.tv_register_tab_blow)
    TextView tvRegisterTabBlow;
    @BindView(R.id.tv_end_tab_blow)
    TextView tvEndTabBlow;
    @BindView(R.id.tv_collection_tab_blow)
    TextView tvCollectionTabBlow;
    @BindView(R.id.prl_my_training)
    PullToRefreshListView prlMyTraining;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_message2)
    TextView tvMessage2;
    @BindView(R.id.tv_train)
    TextView tvTrain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_training);
        ButterKnife.bind(this);
        tvTitle.setText("我的培训");
        initTabColor();
        setTabColor();
        initListView();
        addListener();
        // The adapter must exist before `getData`, because `getData` calls
        // `adapter.notifyDataSetChanged` when `pageNo` is 1.
        getData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen, for example after a deletion in the detail screen,
        // discards all loaded pages and refetches page 1 of the current tab.
        if (null != list)
            list.clear();
        pageNo = 1;
        getData();
    }

    @OnClick({R.id.ll_back, R.id.tv_register_tab, R.id.tv_end_tab, R.id.tv_collection_tab})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_register_tab:
                // Each tab follows the same order: clear rows, set `type`, restyle the tabs, reset
                // to page 1, then fetch. The other two tabs also rewrite the empty-view message
                // first.
                list.clear();
                type = TYPE[0];
                initTabColor();
                setTabColor();
                pageNo = 1;
                getData();
                break;
            case R.id.tv_end_tab:
                tvMessage.setText("暂无结束的培训信息，请到线下培训中心选择需要培训");
                tvMessage2.setText("的课程进行报名，现在就去挑选");
                list.clear();
                type = TYPE[1];
                initTabColor();
                setTabColor();
                pageNo = 1;
                getData();
                break;
            case R.id.tv_collection_tab:
                tvMessage.setText("暂无收藏的培训信息，请到线下培训中心选择需要收藏");
                tvMessage2.setText("的课程进行收藏，现在就去挑选");
                list.clear();
                type = TYPE[2];
                initTabColor();
                setTabColor();
                pageNo = 1;
                getData();
                break;
        }
    }

    /**
     * Resets all three tabs to the normal colour and hides their underlines; `setTabColor` then
     * highlights only the one matching `type`, so the two are always called in this order.
     */
    private void initTabColor() {
        tvRegisterTab.setTextColor(getResources().getColor(R.color.txt_normal));
        tvEndTab.setTextColor(getResources().getColor(R.color.txt_normal));
        tvCollectionTab.setTextColor(getResources().getColor(R.color.txt_normal));

        tvRegisterTabBlow.setVisibility(View.INVISIBLE);
        tvEndTabBlow.setVisibility(View.INVISIBLE);
        tvCollectionTabBlow.setVisibility(View.INVISIBLE);
    }

    private void setTabColor() {
        switch (type) {
            case 1:
                tvRegisterTab.setTextColor(getResources().getColor(R.color.txt_blue));
                tvRegisterTabBlow.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvEndTab.setTextColor(getResources().getColor(R.color.txt_blue));
                tvEndTabBlow.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvCollectionTab.setTextColor(getResources().getColor(R.color.txt_blue));
                tvCollectionTabBlow.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initListView() {
        emptyview = findViewById(R.id.emptyview);
        tvTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StudyTrainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // The adapter is given a row count rather than the list, while `onHolder` reads `list` by
        // position. After each change to `list`, the count has to be passed again through
        // `notifyDataSetChanged(list.size())`.
        adapter = new MyBaseAdapter<MyTrainingActivity.ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(MyTrainingActivity.ViewHolder holder, int position) {
                MyTrainBean.BodyBean.RowsBean rowsBean = list.get(position);
                if (null != rowsBean) {
                    Glide.with(context).load(rowsBean.getMainImgUrl()).into(holder.iv_pic);
                    teacherName = rowsBean.getTeacherName();
                    holder.tv_course_name.setText(teacherName);
                    date = rowsBean.getTrainTimeInterval();
                    holder.tv_date.setText(date);
                    address = rowsBean.getProvinceName() + rowsBean.getCityName() + rowsBean.getAreaName();
                    holder.tv_addr.setText(address);
                }
            }

            @Override
            public MyTrainingActivity.ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_my_training));
            }
        };
        prlMyTraining.setAdapter(adapter);
        prlMyTraining.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions here are one ahead of `list` indexes, so the first visible row
                // arrives as 1 and maps to `list.get(0)`.
                MyTrainBean.BodyBean.RowsBean rowsBean = list.get(position - 1);
                String price = rowsBean.getPrice();
                String trainprofile = rowsBean.getTrainProfile();
                String date = rowsBean.getTrainTimeInterval();
                String enrollednum = rowsBean.getEnrolledNum();
                // The address passed on adds the street address to the province/city/area shown in
                // the row.
                String address = rowsBean.getProvinceName() + rowsBean.getCityName() + rowsBean.getAreaName() + rowsBean.getAddress();
                String teacherName = rowsBean.getTeacherName();
                String collectId = rowsBean.getCollectId();
                String isOvertime = rowsBean.getIsOvertime();
                curriculumSchedules.clear();
                curriculumSchedules.addAll(rowsBean.getCurriculumSchedules());
                id1 = list.get(position - 1).getId();
                Intent intent = new Intent();
                intent.putExtra("price", price);
                intent.putExtra("trainprofile", trainprofile);
                intent.putExtra("date", date);
                intent.putExtra("isOvertime", isOvertime);
                intent.putExtra("enrollednum", enrollednum);
                intent.putExtra("address", address);
                intent.putExtra("collectId", collectId);
                intent.putExtra("id", id1);
                intent.putExtra("type", type + "");
                intent.putExtra("teacherName", teacherName);
                // `curriculumSchedules` is an `ArrayList`, so the cast holds; the detail screen
                // casts the extra back to a `List`.
                intent.putExtra("curriculumSchedules", (Serializable) curriculumSchedules);
                intent.setClass(context, TrainingDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void addListener() {
        prlMyTraining.setMode(PullToRefreshBase.Mode.BOTH);
        prlMyTraining.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The spinner is dismissed after a fixed 1 s, no matter when or whether the
                // response arrives.
                prlMyTraining.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlMyTraining.onRefreshComplete();
                    }
                }, 1000);
                list.clear();
                pageNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlMyTraining.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlMyTraining.onRefreshComplete();
                    }
                }, 1000);
                // A page with fewer than 10 rows is treated as the last one. With pages of 10, 10
                // and 4 rows, `size` becomes 4 and the next pull-up only toasts without a request;
                // before any response `size` is 0, so pull-up also stops.
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    pageNo++;
                    getData();
                }

            }
        });
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        // `limit` and `getUserId_2()` are inherited from `BaseActivity`.
        params.put("pageSize", limit + "");
        params.put("pageNo", pageNo + "");
        params.put("applicantId", getUserId_2());
        params.put("myTrainState", type + "");
        // Only page-1 requests bump the generation and redraw using the list the caller just
        // cleared. Later pages share their page 1's generation, so they still append. Example:
        // page 2 is in flight with gen 1 when the user taps another tab; gen becomes 2 and the
        // page-2 response is dropped.
        if (pageNo == 1) {
            requestGen++;
            adapter.notifyDataSetChanged(list.size());
        }
        final int gen = requestGen;
        OkHttpUtils.post().url("http://www.training.example/app_teacherReservation/doReadwdTrainList").params(params).build().execute(new BaseCallback(context) {

            @Override
            public void onResponse(String response, int id) {
                if (gen != requestGen) {
                    return;
                }
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // The response is parsed twice: first as `BaseBean` to check the head, and then,
                // only if `respCode` matches this literal, as `MyTrainBean` for the rows.
                // Otherwise the server's `respContent` is toasted and `list` stays as it was.
                if ("0000000".equals(baseBean.getHead().getRespCode())) {
                    myTrainBean = gson.fromJson(response, MyTrainBean.class);
                    size = myTrainBean.getBody().getRows().size();
                    list.addAll(myTrainBean.getBody().getRows());
                    adapter.notifyDataSetChanged(list.size());
                    // The empty view replaces the list only when no rows have been loaded across
                    // all pages so far.
                    if (list.size() == 0) {
                        emptyview.setVisibility(View.VISIBLE);
                        prlMyTraining.setVisibility(View.GONE);
                    } else {
                        emptyview.setVisibility(View.GONE);
                        prlMyTraining.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                }
            }
        });
    }

    /**
     * Static holder that looks up the views of `item_my_training` once per inflated row;
     * `createView` hands the same root back to `MyBaseAdapter`.
     */
    public static class ViewHolder extends BaseViewHolder {
        public ImageView iv_next;
        public ImageView iv_pic;
        public android.view.View rootView;
        public TextView tv_addr;
        public TextView tv_course_name;
        public TextView tv_date;
        public TextView tv_time;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_pic = (ImageView) rootView.findViewById(R.id.iv_pic);
            this.iv_next = (ImageView) rootView.findViewById(R.id.iv_next);
            this.tv_course_name = (TextView) rootView.findViewById(R.id.tv_course_name);
            this.tv_date = (TextView) rootView.findViewById(R.id.tv_date);
            this.tv_addr = (TextView) rootView.findViewById(R.id.tv_addr);
            this.tv_time = (TextView) rootView.findViewById(R.id.tv_time);
        }

        @Override
        public android.view.View createView() {
            return rootView;
        }
    }
}
