/*
 * Shows the detail of one merchant training contract and lets the merchant move on to enrolment or
 * sign-in views. onCreate binds the views and reads the launching Intent's extras. It fills the
 * contract number, free or charged marker and cost, then requests the detail from the server by
 * contract id. The response callback stores the reservation id and audit status and appends the
 * image and schedule lists into the activity's own lists. It then fills the text views, loads the
 * big image, attaches the picture grid and refreshes the schedule adapter with the new size. The
 * audit status decides whether the header add button and each row's sign-in button are visible.
 */
package com.raldetix.ast.ui.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.adapter2.CommonAdapter;
import com.raldetix.ast.ui.my.bean.TrainDetailBean;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyGridView;
import com.raldetix.ast.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 商家培训的详情(商家管理)
 */
public class ExamineTrainingMerchantActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_contractNum)
    TextView tvContractNum;
    @BindView(R.id.tv_commodity_type)
    TextView tvCommodityType;
    @BindView(R.id.tv_training_course)
    TextView tvTrainingCourse;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_train_detail)
    TextView tvTrainDetail;
    @BindView(R.id.tv_charges)
    TextView tvCharges;
    @BindView(R.id.tv_free)
    TextView tvFree;
    @BindView(R.id.iv_pic_big)
    ImageView tvPicBig;
    @BindView(R.id.tv_ad_cost)
    TextView tvAdCost;

    @BindView(R.id.mlv_training_course)
    MyListView mlvTrainingCourse;
    /**
     * Comes from the Intent: "0" puts the selected drawable on tvFree, "1" puts it on tvCharges,
     * and any other value leaves both as they are.
     */
    private String isfree;
    private String contractNumber;
    private String cost;
    private String id;
    /**
     * These two lists are only appended to by the detail callback and are never cleared here, so a
     * second successful response would add its items again.
     */
    List<TrainDetailBean.BodyBean.ProductImageListBean> productImageList = new ArrayList<>();
    List<TrainDetailBean.BodyBean.ListCurriculumScheduleBean> listCurriculumSchedulelist = new ArrayList<>();
    @BindView(R.id.mgv_training_pic)
    MyGridView myvTrainingPic;
    private CommonAdapter<TrainDetailBean.BodyBean.ProductImageListBean> adapter;
    private MyBaseAdapter courseAdapter;
    /**
     * Null until the detail response arrives; afterwards it is sent as curriculumId to both
     * EnrollmentActivity and ViewSingInActivity.
     */
    private String teacherReservationId;
    /**
     * Set from the contract info in the response; only "1" shows tvRight and the per-row tv_opr
     * button.
     */
    private String auditStatus;
    @BindView(R.id.tv_course_num)
    TextView tvCourseNum;
    @BindView(R.id.tv_person_num)
    TextView tvPersonNum;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Overwritten every time a schedule row is bound, so it holds the id of the row bound most
     * recently, and tv_right sends that as classId.
     */
    private String id1;
    private String courseNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_training_merchant);
        ButterKnife.bind(this);
        tvTitle.setText("培训详情");
        // getIntentData starts the request before the schedule adapter exists, and the response
        // callback calls notifyDataSetChanged on courseAdapter, so initCourseListView has to have
        // run by the time the response is handled.
        getIntentData();
        initCourseListView();

    }

    private void getIntentData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            id = intent.getStringExtra("id");
            contractNumber = intent.getStringExtra("contractNumber");
            isfree = intent.getStringExtra("isfree");
            courseNumber = intent.getStringExtra("courseNumber");
            cost = intent.getStringExtra("cost");
            tvContractNum.setText(contractNumber);
            // The "isfree" extra must be present, because a switch on a null String throws
            // NullPointerException.
            switch (isfree) {
                case "0":
                    tvFree.setCompoundDrawables(drawableSelected, null, null, null);
                    tvCharges.setCompoundDrawables(drawableNormal, null, null, null);
                    break;
                case "1":
                    tvFree.setCompoundDrawables(drawableNormal, null, null, null);
                    tvCharges.setCompoundDrawables(drawableSelected, null, null, null);
                    break;
                default:
                    break;
            }
            tvAdCost.setText(cost);
            // The request is only started when an Intent exists, since it depends on the id read
            // above.
            getDetail();
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right://自主添加课程
                // tv_right is shown only when auditStatus is "1"; it opens enrolment with the
                // reservation id and the last bound row's id.
                Intent intent = new Intent(context, EnrollmentActivity.class);
                intent.putExtra("curriculumId", teacherReservationId);
                intent.putExtra("classId", id1);
                startActivity(intent);
                break;
        }
    }

    //课程表
    private void initCourseListView() {
        // The count passed here is taken while the schedule list is still empty, so no rows are
        // bound until the detail callback calls notifyDataSetChanged with the new size.
        courseAdapter = new MyBaseAdapter<ViewHolder>(getListSize(listCurriculumSchedulelist)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                TrainDetailBean.BodyBean.ListCurriculumScheduleBean listCurriculumScheduleBean = listCurriculumSchedulelist.get(position);
                id1 = listCurriculumScheduleBean.getId();
                SimpleDateFormat sft = new SimpleDateFormat("yyyy-MM-dd");
                String classname = listCurriculumScheduleBean.getClassname();
                final String riqi = listCurriculumScheduleBean.getRiqi();
                final String shijian = listCurriculumScheduleBean.getShijian();

                // An empty riqi leaves tv_date untouched. Otherwise riqi is parsed as epoch
                // milliseconds and formatted as yyyy-MM-dd, so "0" becomes 1970-01-01 in a UTC
                // time zone. A null riqi fails the check and makes parseLong throw
                // NumberFormatException.
                if (!"".equals(riqi)) {
                    long longtime = Long.parseLong(riqi);
                    String time = sft.format(longtime);
                    holder.tv_date.setText(time);
                }
                holder.tv_time.setText(shijian);
                holder.tv_course.setText(classname);
                holder.tv_state.setText("");
                // Rows are bound only after the callback has set auditStatus, because the list is
                // filled in the same callback just before the adapter refresh.
                switch (auditStatus) {
                    case "1":
                        holder.tv_opr.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.tv_opr.setVisibility(View.GONE);
                        break;
                }
                // The listener is replaced on each bind. The row id is read from the list by
                // position when the click happens, while the date and time are the values captured
                // at bind time.
                holder.tv_opr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String Id = listCurriculumSchedulelist.get(position).getId();
                        Intent intent = new Intent(ExamineTrainingMerchantActivity.this.context, ViewSingInActivity.class);
                        intent.putExtra("curriculumId", teacherReservationId);
                        intent.putExtra("classId", Id);
                        intent.putExtra("date", riqi);
                        intent.putExtra("time", shijian);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_examine_training_merchant));
            }
        };
        mlvTrainingCourse.setAdapter(courseAdapter);
    }

    /**
     * Looks up the five row views once when the holder is created; createView hands the inflated
     * root back to the adapter.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        public TextView tv_date;
        public TextView tv_time;
        public TextView tv_opr;
        public TextView tv_course;
        public TextView tv_state;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_date = (TextView) rootView.findViewById(R.id.tv_date);
            this.tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            this.tv_opr = (TextView) rootView.findViewById(R.id.tv_opr);
            this.tv_course = (TextView) rootView.findViewById(R.id.tv_course);
            this.tv_state = (TextView) rootView.findViewById(R.id.tv_state);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }

    /**
     * Builds a new grid adapter over productImageList each time it is called; each cell loads its
     * image URL with Picasso into iv_task_add.
     */
    private void initPicAdapter() {
        myvTrainingPic.setAdapter(new com.raldetix.ast.ui.adapter.CommonAdapter<TrainDetailBean.BodyBean.ProductImageListBean>(context,
                productImageList, R.layout.item_pic4) {
            @Override
            public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, TrainDetailBean.BodyBean.ProductImageListBean productImageListBean) {
                Picasso.with(ExamineTrainingMerchantActivity.this.context).load(productImageListBean.getFilePath()).into(((ImageView) holder.getView(R.id.iv_task_add)));
            }
        });
    }

    private void getDetail() {
        Map<String, String> params = new HashMap<>();
        // The contract id comes from the Intent's "id" extra.
        params.put("contractInfoId", id);
        OkHttpUtils.get().url("http://api.training.example/app_contractInfo/doGetTrainDetail").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    // Only malformed JSON is caught below; a missing head, body, reservation or
                    // contract info throws out of onResponse instead.
                    TrainDetailBean trainDetailBean = gson.fromJson(response, TrainDetailBean.class);
                    // Success is decided by matching the head's response code against the
                    // activity's respCode field.
                    if (trainDetailBean.getHead().getRespCode().equals(ExamineTrainingMerchantActivity.this.respCode)) {
                        TrainDetailBean.BodyBean body = trainDetailBean.getBody();
                        TrainDetailBean.BodyBean.TeacherReservationBean teacherReservation = body.getTeacherReservation();
                        teacherReservationId = teacherReservation.getId();
                        List<TrainDetailBean.BodyBean.ProductImageListBean> plist = body.getProductImageList();
                        productImageList.addAll(plist);
                        body.getSmallCategorys();
                        TrainDetailBean.BodyBean.ContractInfoBean contractInfo = body.getContractInfo();
                        auditStatus = contractInfo.getAuditStatus();
                        // auditStatus must be set before the adapter refresh further down, because
                        // every bound row reads it.
                        switch (auditStatus) {
                            case "1":
                                tvRight.setVisibility(View.VISIBLE);
                                break;
                            default:
                                tvRight.setVisibility(View.GONE);
                                break;
                        }
                        List<TrainDetailBean.BodyBean.ListCurriculumScheduleBean> listCurriculumSchedule = body.getListCurriculumSchedule();
                        listCurriculumSchedulelist.addAll(listCurriculumSchedule);

                        String bigCategoryName = teacherReservation.getBigCategoryName();
                        teacherReservation.getBigCategory();
                        String smallCategoryName = teacherReservation.getSmallCategoryName();
                        teacherReservation.getSmallCategory();
                        String teacherName = teacherReservation.getTeacherName();
                        String provinceName = teacherReservation.getProvinceName();
                        teacherReservation.getProvinceId();
                        teacherReservation.getCityId();
                        String cityName = teacherReservation.getCityName();
                        teacherReservation.getAreaId();
                        String areaName = teacherReservation.getAreaName();
                        String address = teacherReservation.getAddress();
                        String trainProfile = teacherReservation.getTrainProfile();
                        String teacherDetail = teacherReservation.getTeacherDetail();
                        String imgUrl = teacherReservation.getImgUrl();
                        String maxTotal = teacherReservation.getMaxTotal();
                        String price = teacherReservation.getPrice();

                        // The parts are joined with an empty string, so there is no separator: "A"
                        // and "B" give "AB", and a null part shows as the text "null".
                        tvCommodityType.setText(bigCategoryName + "" + smallCategoryName);
                        tvTrainingCourse.setText(teacherName);
                        tvPosition.setText(provinceName + "" + cityName + "" + areaName + "" + address);
                        tvIntroduction.setText(trainProfile);
                        tvTrainDetail.setText(teacherDetail);

                        Glide.with(ExamineTrainingMerchantActivity.this.context).load(imgUrl).into(tvPicBig);
                        // Called after the images were appended so the new grid adapter sees them.
                        initPicAdapter();
                        // Passes the updated count so the list view binds one row per schedule
                        // item returned.
                        courseAdapter.notifyDataSetChanged(getListSize(listCurriculumSchedulelist));
                        tvPersonNum.setText(maxTotal);
                        tvPrice.setText(price);

                    } else {
                        // Any other response code shows the server's respContent as a toast.
                        ToastUtil.showToast(ExamineTrainingMerchantActivity.this.context, trainDetailBean.getHead().getRespContent());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are left entirely to BaseCallback's handling.
                super.onError(call, e, id);
            }
        });
    }
}
