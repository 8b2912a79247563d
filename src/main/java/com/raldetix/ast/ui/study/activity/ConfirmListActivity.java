/*
 * Loads a teacher reservation for confirmation and, on request, turns it into an order that is
 * handed to the payment screen. onCreate reads the "id" extra and sends it with the user id in a
 * GET request; the response fills the address, image, prices and schedule list, and stores
 * mobileVerify and the reservation's own id in id2. Tapping the buy button posts id2, so the order
 * only refers to the loaded reservation once that first response has arrived; before then id2 is
 * still the empty string. A successful order response starts ConfirmPayActivity with the order
 * data and closes this screen.
 */
package com.raldetix.ast.ui.study.activity;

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
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.bean.OrderBean;
import com.raldetix.ast.ui.study.bean.SignBean;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmListActivity extends BaseActivity {

    /**
     * Assigned the current instance in onCreate and never cleared here.
     */
    public static ConfirmListActivity confirmListActivity;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_address_des)
    TextView tvAddress;
    @BindView(R.id.iv_buy_img)
    ImageView ivBuyImg;
    @BindView(R.id.tv_buy_title)
    TextView tvBuyTitle;
    @BindView(R.id.tv_buy_price)
    TextView tvBuyPrice;
    @BindView(R.id.tv_buy_totalprice)
    TextView tvBuyTotalPrice;
    @BindView(R.id.tv_buy_order)
    TextView tvBuy;
    @BindView(R.id.mlv_list)
    MyListView myListView;

    /**
     * Copied from the reservation response and only forwarded to ConfirmPayActivity as an extra.
     */
    private String mobileVerify;
    private String id = "";
    /**
     * Reservation id returned by the server, which can differ from the incoming id; createOrder
     * sends this one.
     */
    private String id2 = "";
    /**
     * Backs the adapter directly, so entries appended here appear in the list once setAdapter
     * attaches it.
     */
    List<SignBean.BodyBean.CurriculumSchedulesBean> curriculumSchedulesBeanList = new ArrayList<>();
    private CommonAdapter<SignBean.BodyBean.CurriculumSchedulesBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_list);
        ButterKnife.bind(this);

        confirmListActivity = this;

        tvTitle.setText("确认订单");

        // The server request needs the bound views to exist, so it runs only after
        // ButterKnife.bind.
        getData();
    }

    @OnClick
    public void onViewClicked() {
    }

    @OnClick({R.id.ll_back, R.id.tv_buy_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_buy_order:
                createOrder();
                break;
        }
    }

    private void getData() {
        if (getIntent() != null) {
            // If the starting intent has no "id" extra this is null, and null is what gets put
            // into the request parameters.
            id = getIntent().getStringExtra("id");

            Sign(id);
        }
    }

    private void setAdapter() {

        // A new adapter is created on every successful load, and each row fills its date, time and
        // name from one schedule entry.
        adapter = new CommonAdapter<SignBean.BodyBean.CurriculumSchedulesBean>(context, curriculumSchedulesBeanList, R.layout.item_course) {

            @Override
            public void convert(ViewHolder holder, SignBean.BodyBean.CurriculumSchedulesBean curriculumSchedulesBean) {

                String className = curriculumSchedulesBean.getClassName();
                String dateStr = curriculumSchedulesBean.getDateStr();
                String time = curriculumSchedulesBean.getTime();

                ((TextView) holder.getView(R.id.tv_date)).setText(dateStr);
                ((TextView) holder.getView(R.id.tv_time)).setText(time);
                ((TextView) holder.getView(R.id.tv_name)).setText(className);

            }
        };
        myListView.setAdapter(adapter);


    }


    private void Sign(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("id", id);

        OkHttpUtils
                .get()
                .url("http://www.app.example/app_teacherReservation/doTeacherReservation1")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    // Inside this callback, id is the callback's int parameter and hides the field
                    // of the same name.
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        SignBean signBean = gson.fromJson(response, SignBean.class);
                        // On any other response code, or when the body fails isBean, nothing is
                        // shown and the views keep their layout defaults.
                        if ("0000000".equals(signBean.getHead().getRespCode())) {
                            if (isBean(signBean.getBody())) {
                                SignBean.BodyBean body = signBean.getBody();
                                mobileVerify = body.getMobileVerify();
                                //课程日程
                                List<SignBean.BodyBean.CurriculumSchedulesBean> curriculumSchedules = body.getCurriculumSchedules();
                                // Appends rather than replaces, so a second successful load in the
                                // same instance would list every schedule twice.
                                curriculumSchedulesBeanList.addAll(curriculumSchedules);

                                //预约信息
                                SignBean.BodyBean.TeacherReservationBean teacherReservation = body.getTeacherReservation();

                                id2 = teacherReservation.getId();

                                //老师地址信息
                                String provinceName = teacherReservation.getProvinceName();
                                String cityName = teacherReservation.getCityName();
                                String areaName = teacherReservation.getAreaName();
                                String address = teacherReservation.getAddress();

                                //老师课程信息
                                String mainImgUrl = teacherReservation.getMainImgUrl();
                                String price = teacherReservation.getPrice();

                                tvAddress.setText(provinceName+cityName+areaName+address);
                                Glide.with(context)
                                        .load(mainImgUrl)
                                        .into(ivBuyImg);
                                // Unit price and total are set from the same value, so the total
                                // always equals the price of one reservation.
                                tvBuyPrice.setText(MathUtils.toDoubleforString(price));
                                tvBuyTotalPrice.setText(MathUtils.toDoubleforString(price));


                                // Called only after the list is filled, so the list first appears
                                // with every schedule already in it.
                                setAdapter();

                            }
                        }

                    }
                });
    }

    //生成订单
    private void createOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("id", id2);

        OkHttpUtils
                .post()
                .url("http://www.app.example/app_teacherReservation/doSaveOrderForTeacherReservation1")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The response is parsed once as BaseBean just to check the code and body,
                        // then again as OrderBean for the order fields.
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if ("0000000".equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())){
                            OrderBean orderBean = gson.fromJson(response, OrderBean.class);

                            String idStrs = orderBean.getBody().getIdStrs();
                            String surplusMoney = orderBean.getBody().getSurplusMoney();

                            List<OrderBean.BodyBean.OrdersBean> orders = orderBean.getBody().getOrders();

                            //进入确定支付页面
                            Intent intent = new Intent(context, ConfirmPayActivity.class);
                            intent.putExtra("mobileVerify",mobileVerify);
                            // Passed to ConfirmPayActivity as a fixed string. This screen sets no
                            // other value for it.
                            intent.putExtra("type","7");
                            intent.putExtra("idStrs",idStrs);
                            intent.putExtra("surplusMoney",surplusMoney);

                            Bundle bundle = new Bundle();
                            // The cast succeeds only when the runtime list is Serializable, which
                            // holds for the ArrayList Gson builds for a List field.
                            bundle.putSerializable("orders",(Serializable) orders);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // Finishing here means going back from the payment screen skips this
                            // confirmation screen.
                            finish();

                        }else {
                            // Shown both when the response code is not "0000000" and when the code
                            // matches but the body fails isBean.
                            String respContent = baseBean.getHead().getRespContent();
                            showtoast(respContent);
                        }

                    }
                });
    }
}
