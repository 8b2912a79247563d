/*
 * Shows the confirmation screen for a one-to-one tutoring booking and places its order. getData
 * reads a serialized TrainBean.BodyBean from the launching intent, fills the views with image,
 * publisher, time, duration, prices and address, and stores the ids that confirmOrder later posts.
 * Tapping the buy button opens PerfectInfoActivity when mobileVerify is "1"; otherwise it sends
 * the order. mobileVerify starts from the intent data and can be replaced by RefreshMobileVerify
 * events. A successful order opens ConfirmPayActivity and closes this screen.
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
import com.raldetix.ast.model.RefreshMobileVerify;
import com.raldetix.ast.ui.PerfectInfoActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.bean.OrderBean;
import com.raldetix.ast.ui.study.bean.TrainBean;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmList2Activity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_address_des)
    TextView tvAddress;
    @BindView(R.id.iv_buy_img)
    ImageView ivBuyImag;
    @BindView(R.id.tv_buy_order)
    TextView tvBuyOrder;
    @BindView(R.id.tv_publisher)
    TextView tvPublisher;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_seed)
    TextView tvSeed;
    @BindView(R.id.tv_buy_totalprice)
    TextView tvBuyTotalPrice;
    @BindView(R.id.ll_buy_select_address)
    LinearLayout llBuySelectAddress;
    /**
     * Only the value "1" sends the user to PerfectInfoActivity instead of ordering; null or any
     * other value lets the order go through.
     */
    private String mobileVerify;
    /**
     * The four request fields default to empty strings and are sent as they are if getData leaves
     * them unset.
     */
    private String teacherArrangeId="";
    private String date="";
    private String timeType="";
    private String id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_list2);
        ButterKnife.bind(this);
        // This registration lets onRefreshVerify receive events and must stay paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(context);
        tvTitle.setText("确认订单");

        // Runs after ButterKnife.bind because it writes into the bound views.
        getData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(context);
    }

    @Subscribe
    public void onRefreshVerify(RefreshMobileVerify refreshMobileVerify){
        // Replaces the value read from the intent, so the next tap on the buy button uses the
        // latest state.
        mobileVerify = refreshMobileVerify.getVerify();
    }

    @OnClick(R.id.tv_buy_order)
    public void onClick() {
        if("1".equals(mobileVerify)){
            Intent intent = new Intent(context, PerfectInfoActivity.class);
            intent.putExtra("username",getValueByKey("userName"));
            intent.putExtra("realname","");
            intent.putExtra("mobile","");
            intent.putExtra("activityType","3");
            startActivity(intent);
        }else {
            confirmOrder();
        }
    }

    private void getData() {

        if (getIntent()!=null){

            // The intent must carry a "body" extra of this type, with personalInfor and
            // teacherReservation filled in, because the getters below use them directly.
            TrainBean.BodyBean body = (TrainBean.BodyBean) getIntent().getSerializableExtra("body");

            mobileVerify = body.getMobileVerify();
            teacherArrangeId = body.getTeacherArrangeId();
            date = body.getDate();
            body.getWeek();
            String timeTypeStr = body.getTimeTypeStr();

            // Maps the period label to the request code: 上午 to "1", 下午 to "2", 晚上 to "3". Any
            // other label leaves timeType as "".
            if (!"".equals(timeTypeStr)){
                switch (timeTypeStr){
                    case "上午":
                        timeType="1";
                        break;
                    case "下午":
                        timeType="2";
                        break;
                    case "晚上":
                        timeType="3";
                        break;
                }

            }

            String timeDetail = body.getTimeDetail();
            TrainBean.BodyBean.PersonalInforBean personalInfor = body.getPersonalInfor();

            String provinceName = personalInfor.getProvinceName();
            String cityName = personalInfor.getCityName();
            String areaName = personalInfor.getAreaName();
            String street = personalInfor.getStreet();

            TrainBean.BodyBean.TeacherReservationBean teacherReservation = body.getTeacherReservation();
            id = teacherReservation.getId();
            String price = teacherReservation.getPrice();
            String mainImgUrl = teacherReservation.getMainImgUrl();
            String publisher = teacherReservation.getPublisher();

            String totalHour = body.getTotalHour();

            // The total is hours times unit price, both parsed from strings. For example,
            // totalHour "2" and price "150" give 300.0, which is shown as "300.00". A non-numeric
            // string throws NumberFormatException.
            double da_totalHour = Double.parseDouble(totalHour);
            double da_price = Double.parseDouble(price);
            double totalPrice = da_totalHour*da_price;

            // "###0.00" always keeps at least one integer digit and two decimals, with no grouping
            // separators, so 0.5 becomes "0.50" and 1234.5 becomes "1234.50".
            DecimalFormat df = new DecimalFormat("###0.00");
            String totalPrice_str = df.format(totalPrice);


            tvBuyTotalPrice.setText(totalPrice_str);

            // The address row appears only when all four parts are non-empty. The parts are joined
            // with no separators.
            if ("".equals(provinceName)||"".equals(cityName)||"".equals(areaName)||"".equals(street)){
                llBuySelectAddress.setVisibility(View.GONE);
            }else {
                llBuySelectAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(provinceName+cityName+areaName+street);
            }

            Glide.with(context).load(mainImgUrl).into(ivBuyImag);
            tvPublisher.setText(publisher);
            tvTime.setText("辅导时间："+date+" "+timeTypeStr+" "+timeDetail);
            tvDuration.setText("时长："+totalHour );
            tvSeed.setText(MathUtils.toDoubleforString(price));

        }

    }

    /**
     * Posts the reservation id, arrangement id, date and period code collected by getData, along
     * with the current user id.
     */
    private void confirmOrder() {
        Map<String,String> params =new HashMap<>();
        params.put("userId",getUserId_2());
        params.put("id",id);
        params.put("teacherArrangeId",teacherArrangeId);//预约时间id
        params.put("date",date);//预约日期
        params.put("timeType",timeType);//预约时间段
        OkHttpUtils
                .post()
                .url("http://www.school.example/app_teacherReservation/doSaveOrderForTeacherReservation2")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // The order counts as successful only when the response code matches the
                        // activity's respCode and isBean accepts the body. Otherwise the server's
                        // respContent is shown as a toast.
                        if (ConfirmList2Activity.this.respCode.equals(baseBean.getHead().getRespCode()) && ConfirmList2Activity.this.isBean(baseBean.getBody())) {

                            // The same response is parsed a second time as OrderBean to read the
                            // order-specific body fields.
                            OrderBean orderBean = gson.fromJson(response, OrderBean.class);
                            String idStrs = orderBean.getBody().getIdStrs();
                            String surplusMoney = orderBean.getBody().getSurplusMoney();
                            List<OrderBean.BodyBean.OrdersBean> orders = orderBean.getBody().getOrders();

                            Intent intent = new Intent(ConfirmList2Activity.this.context,ConfirmPayActivity.class);
                            intent.putExtra("idStrs",idStrs);
                            intent.putExtra("surplusMoney",surplusMoney);
                            //一对一
                            intent.putExtra("type","6");
                            Bundle bundle = new Bundle();
                            // Gson builds List fields as ArrayList, which is Serializable, so the
                            // cast lets the list travel in the Bundle.
                            bundle.putSerializable("orders", (Serializable) orders);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // Closing this screen after opening payment means going back from
                            // payment skips this confirmation.
                            finish();

                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(ConfirmList2Activity.this.context, respContent);
                        }

                    }
                });

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
