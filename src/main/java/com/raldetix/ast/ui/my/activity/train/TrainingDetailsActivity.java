/*
 * Shows one training record handed over through intent extras by the list screen: a header with
 * its summary and a list of its schedule entries. Extras are read once in `getData`, then the
 * schedule adapter and the header are built from the copied fields. For the collection tab only,
 * the cancel button deletes the collection through a confirm dialog and a GET request, then closes
 * the screen. The apply button opens the study screen unless the record is marked overtime.
 */
package com.raldetix.ast.ui.my.activity.train;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.bean.MyTrainBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.TrainningDetailActivity;
import com.raldetix.ast.utils.CommomDialog;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainingDetailsActivity extends BaseActivity {

    private String price;
    private String address;
    private String date;
    private String trainprofile;
    private String enrollednum;
    private String collectId;
    private String isOvertime;
    private String teacherName;
    /**
     * Filled once from the `curriculumSchedules` extra and not changed afterwards.
     */
    private List<MyTrainBean.BodyBean.RowsBean.CurriculumSchedulesBean> alist = new ArrayList<>();
    /**
     * The list screen's tab number in string form: "1", "2" or "3".
     */
    private String type;
    private String teacherReservationId;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_train)
    ListView ivTrain;
    @BindView(R.id.bt_apply)
    Button btApply;
    @BindView(R.id.bt_cancel1)
    Button btCancel1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_training_details);
        ButterKnife.bind(this);
        // Despite its name, `getData` does no network work; it only reads extras and then builds
        // the adapter and the header.
        getData();
    }

    private void getData() {
        Intent intent = getIntent();
        price = intent.getStringExtra("price");
        address = intent.getStringExtra("address");
        date = intent.getStringExtra("date");
        isOvertime = intent.getStringExtra("isOvertime");
        teacherName = intent.getStringExtra("teacherName");
        trainprofile = intent.getStringExtra("trainprofile");
        enrollednum = intent.getStringExtra("enrollednum");
        collectId = intent.getStringExtra("collectId");
        teacherReservationId = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        alist.addAll((List<MyTrainBean.BodyBean.RowsBean.CurriculumSchedulesBean>) getIntent().getSerializableExtra("curriculumSchedules"));
        initadapter();
        initview();
    }


    private void initview() {
        // Only the collection tab (type "3") keeps the apply and cancel buttons. For "1" and "2"
        // both are disabled and removed from the layout.
        if ("1".equals(type) || "2".equals(type)) {
            btApply.setEnabled(false);
            btApply.setVisibility(View.GONE);
            btCancel1.setEnabled(false);
            btCancel1.setVisibility(View.GONE);
        }
        // The header is inflated with no parent and added to the `ListView`, so it scrolls
        // together with the schedule rows.
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_my_training_details_head, null);
        ivTrain.addHeaderView(inflate);
        TextView mTvIntroduction = (TextView) inflate.findViewById(R.id.tv_introduction);
        TextView mTvDate = (TextView) inflate.findViewById(R.id.tv_date);
        TextView mTvPersonNum = (TextView) inflate.findViewById(R.id.tv_person_num);
        TextView mTvSeedNum = (TextView) inflate.findViewById(R.id.tv_seed_num);
        TextView mTvAddress = (TextView) inflate.findViewById(R.id.tv_address);
        tvTitle.setText(teacherName);
        mTvIntroduction.setText(trainprofile);
        // Units are appended to the raw extra strings, for example enrolled "12" is shown as
        // "12人".
        mTvPersonNum.setText(enrollednum + "人");
        mTvDate.setText(date);
        mTvSeedNum.setText(price + "金种子");
        mTvAddress.setText(address);
    }

    private void initadapter() {
        // The row count is fixed at `alist.size()` when the adapter is created, which matches
        // because `alist` is filled before `initadapter` runs.
        MyBaseAdapter<ViewHolder> adapter = new MyBaseAdapter<ViewHolder>(alist.size()) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                holder.tv_train_date.setText(
                        alist.get(position).getRiqi());
                holder.tv_train_classname.setText(
                        alist.get(position).getClassName());
                holder.tv_train_time.setText(
                        alist.get(position).getShijian());
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.itme_train_listview));
            }
        };
        ivTrain.setAdapter(adapter);
    }

    /**
     * Inner holder for rows of `itme_train_listview`; it finds the three text views once and
     * returns the same root from `createView`.
     */
    public class ViewHolder extends BaseViewHolder {
        public android.view.View rootView;
        public TextView tv_train_date;
        public TextView tv_train_time;
        public TextView tv_train_classname;

        public ViewHolder(android.view.View rootView) {
            this.rootView = rootView;
            tv_train_date = (TextView) rootView.findViewById(R.id.tv_train_date);
            tv_train_time = (TextView) rootView.findViewById(R.id.tv_train_time);
            tv_train_classname = (TextView) rootView.findViewById(R.id.tv_train_classname);
        }

        @Override
        public android.view.View createView() {
            return rootView;
        }
    }

    @OnClick({R.id.bt_apply, R.id.bt_cancel1, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bt_apply://报名
                //	判断是否过期，过期的话Toast提示“该培训班已过期”
                //  否则执行跳转
                if ("0".equals(isOvertime)) {
                    Intent intent = new Intent(context, TrainningDetailActivity.class);
                    intent.putExtra("teacherReservationId", teacherReservationId);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(context, "该培训班已过期");
                }
                break;
            // Cancel does not delete directly; it only opens the confirm dialog.
            case R.id.bt_cancel1://取消
                showDeleteDialog();
                break;
        }
    }

    /**
     * Only the confirm branch acts; the dialog is dismissed as soon as the request is queued,
     * without waiting for the response. On success this screen finishes, and the list screen's
     * `onRestart` reloads page 1.
     */
    private void showDeleteDialog() {
        new CommomDialog(context, R.style.dialog, "确定要删除吗？", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Map<String, String> params = new HashMap<>();
                    // `collectId` is the row's `collectId` from the list screen, sent as the
                    // single value of `collectionIds`.
                    params.put("collectionIds", collectId);
                    params.put("userId", getUserId_2());
                    OkHttpUtils
                            .get()
                            .url("http://www.training.example/app_collection/doDelCollection")
                            .params(params)
                            .build()
                            .execute(new BaseCallback(context) {


                                @Override
                                public void onResponse(String response, int id) {
                                    Gson gson = new Gson();
                                    BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                                    // Compares against the inherited `respCode` field rather than
                                    // a literal; any other code shows the server's `respContent`
                                    // and keeps the screen open.
                                    if (respCode.equals(baseBean.getHead().getRespCode())) {
                                        ToastUtil.showToast(context, "删除成功");
                                        finish();
                                    } else {
                                        ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                                    }
                                }
                            });
                    dialog.dismiss();
                }
            }

        }).setTitle("提示").setPositiveButton("确认").setNegativeButton("取消").show();
    }
}
