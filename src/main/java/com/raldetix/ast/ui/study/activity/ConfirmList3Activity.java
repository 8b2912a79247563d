/*
 * Shows a checkout list for course items passed in as a serialized CoursewareBuyBean, lets the
 * user apply points toward the total, and submits a buy-now order. onCreate binds the views,
 * registers on EventBus, builds the list adapter and adds the points footer. It then calls
 * getData, which fills the list, the points labels and the total. That order matters, because
 * getData writes into the adapter and the footer views. The points toggle recomputes the shown
 * total and sets isUsePoints, and the commit button either opens PerfectInfoActivity or calls
 * commitOrder, whose success opens ConfirmPayActivity with the returned orders.
 */
package com.raldetix.ast.ui.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.model.RefreshMobileVerify;
import com.raldetix.ast.ui.PerfectInfoActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.bean.CoursewareBuyBean;
import com.raldetix.ast.ui.study.bean.OrderBean;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConfirmList3Activity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_order)
    ListView lv_order;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    /**
     * Backing list for the adapter; filled once by getData and read by position in onHolder.
     */
    List<CoursewareBuyBean.BodyBean.SettlementResultsBean> list = new ArrayList<>();
    private MyBaseAdapter adapter;
    //可用积分抵扣
    private TextView tvBuyInter;
    /**
     * productId and total are overwritten each time a row is bound, so commitOrder sends the
     * values of whichever row the list bound last.
     */
    private String productId="";
    private String total="";
    /**
     * Starts at -1 and only the toggle sets it to 0 or 1, so an order committed without touching
     * the toggle sends "-1".
     */
    private int isUsePoints=-1;      //否 Integer 是否使用积分之行支付（0：否，1：是）

    /**
     * category and maxDeductionPrice are taken from the first settlement result only.
     */
    private String category;

    private String mobileVerify;
    //总价
    private String allTotalPrice;
    //最大抵扣金额-不可超过
    private String maxDeductionPrice;
    //总积分
    private String totalIntegral;
    // 抵扣百分比
    private double deductionPercentage;
    //可用积分抵扣
    private TextView tvBuyInterPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_list3);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; while registered, a posted RefreshMobileVerify
        // replaces mobileVerify.
        EventBus.getDefault().register(context);
        tvTitle.setText("确认订单");
        // The adapter and footer views must exist before getData fills them, so these two calls
        // come first.
        setAdapter();
        initView();

        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(context);
    }

    /**
     * Replacing mobileVerify lets a later commit tap go straight to commitOrder once the value is
     * no longer "1".
     */
    @Subscribe
    public void onRefreshVerify(RefreshMobileVerify refreshMobileVerify){
        mobileVerify = refreshMobileVerify.getVerify();
    }
    private void setAdapter() {
        // The adapter starts with the size of the still empty list; getData later passes the new
        // size to notifyDataSetChanged.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {

                CoursewareBuyBean.BodyBean.SettlementResultsBean settlementResultsBean
                        = list.get(position);

                productId = settlementResultsBean.getProductId();

                String publisherName = settlementResultsBean.getPublisherName();
                String productName = settlementResultsBean.getProductName();
                String mainImage1 = settlementResultsBean.getMainImage();
                String price = settlementResultsBean.getPrice();
                total = settlementResultsBean.getTotal();

                Glide.with(context).load(mainImage1).into(holder.iv_img);
                holder.tv_publish_name.setText(publisherName);
                holder.tv_product_name.setText(productName);
                holder.tv_price.setText(MathUtils.toDoubleforString(price));
                holder.tv_num.setText("x"+total);

            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_course_pay));
            }
        };

        lv_order.setAdapter(adapter);
    }

    private void initView() {

        // The footer holding the points toggle and labels is inflated with no parent and added
        // below the rows; its label views are kept in fields for getData to fill.
        View view = LayoutInflater.from(this).inflate(R.layout.footer_use_integration, null);
        lv_order.addFooterView(view);

        tvBuyInter = (TextView) view.findViewById(R.id.tv_buy_inter);
        tvBuyInterPrice = (TextView) view.findViewById(R.id.tv_buy_inter_price);

        ToggleButton tb_buy_inter = (ToggleButton) view.findViewById(R.id.tb_buy_inter);

        tb_buy_inter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    isUsePoints = 1;

                    // The strings parsed here are set by getData, so the toggle relies on getData
                    // having run first.
                    double da_totalIntegral = Double.parseDouble(totalIntegral);
                    double da_allTotalPrice = Double.parseDouble(allTotalPrice);

                    // Points are worth totalIntegral times deductionPercentage, capped at
                    // maxDeductionPrice. For example, 500 points at 0.01 give 5.0. With a cap of 3
                    // the first branch subtracts 3, so an allTotalPrice of 50 shows 47. With a cap
                    // of 8 the second branch subtracts 5 and shows 45.
                    double integrals = da_totalIntegral*deductionPercentage;
                    double da_maxDeductionPrice = Double.parseDouble(maxDeductionPrice);



                    if (integrals>da_maxDeductionPrice){
                        double resultPrice = da_allTotalPrice - da_maxDeductionPrice;
                        tvTotalPrice.setText(MathUtils.toDoubleforDouble(resultPrice));
                    }else {
                        double resultPrice = da_allTotalPrice - integrals;
                        tvTotalPrice.setText(MathUtils.toDoubleforDouble(resultPrice));
                    }

                }else {
                    // Turning the toggle off restores the undiscounted total that getData showed.
                    isUsePoints = 0;
                    tvTotalPrice.setText(MathUtils.toDoubleforString(allTotalPrice));
                }
            }
        });

    }

    private void getData() {
        if (getIntent()!=null){
            // The caller must put a whole CoursewareBuyBean under "body", and settlementResults
            // needs at least one entry because its first item is read.
            CoursewareBuyBean coursewareBuyBean = (CoursewareBuyBean) getIntent().getSerializableExtra("body");
            CoursewareBuyBean.BodyBean body = coursewareBuyBean.getBody();

            mobileVerify = coursewareBuyBean.getBody().getMobileVerify();
            List<CoursewareBuyBean.BodyBean.SettlementResultsBean> settlementResults = body.getSettlementResults();
            category = settlementResults.get(0).getCategory();
            maxDeductionPrice = settlementResults.get(0).getMaxDeductionPrice();

            allTotalPrice = body.getAllTotalPrice();
            totalIntegral = body.getTotalIntegral();
            deductionPercentage = body.getDeductionPercentage();

            //总积分
            double da_totalIntegral = Double.parseDouble(totalIntegral);
            //积分可抵扣的价格
            double integrals = da_totalIntegral*deductionPercentage;

            double da_maxDeductionPrice = Double.parseDouble(maxDeductionPrice);

            // Applies the same cap as the toggle. The label shows the points needed as 100 times
            // the deductible amount, so a capped amount of 3 reads as 300.0 points, and the price
            // view shows the amount itself.
            if (integrals>da_maxDeductionPrice){
                tvBuyInter.setText("可用"+100.0*da_maxDeductionPrice+"积分抵扣");
                tvBuyInterPrice.setText(MathUtils.toDoubleforString(maxDeductionPrice));

            }else {
                tvBuyInter.setText("可用"+100.0*integrals+"积分抵扣");
                tvBuyInterPrice.setText(MathUtils.toDoubleforDouble(integrals));

            }

            // Rows are added after the labels are set; notifyDataSetChanged gets the new size so
            // the adapter draws every row.
            list.addAll(settlementResults);
            adapter.notifyDataSetChanged(getListSize(list));
            // The total starts without any deduction, matching the toggle's initial off state.
            tvTotalPrice.setText(MathUtils.toDoubleforString(allTotalPrice));

        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick(R.id.tv_commit)
    public void onClick() {

        if("1".equals(mobileVerify)){
            Intent intent = new Intent(context, PerfectInfoActivity.class);
            intent.putExtra("username",getValueByKey("userName"));
            intent.putExtra("realname","");
            intent.putExtra("mobile","");
            intent.putExtra("activityType","3");
            startActivity(intent);
        }else {
            commitOrder();
        }
    }

    private void commitOrder() {
        Map<String,String> params =new HashMap<>();
        params.put("userId",getUserId_2());
        params.put("productId",productId);
        params.put("category",category);
        params.put("total",total);
        params.put("isUsePoints",""+isUsePoints);      //否 Integer 是否使用积分之行支付（0：否，1：是）

        // Unlike ConfirmList2Activity, this order goes out as a GET and success checks only the
        // head code, with no isBean check on the body.
        OkHttpUtils
                .get()
                .url("http://www.school.example/app_order/doBuyNowSaveProductOrder2")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (ConfirmList3Activity.this.respCode.equals(baseBean.getHead().getRespCode())) {

                            OrderBean orderBean = gson.fromJson(response, OrderBean.class);
                            String idStrs = orderBean.getBody().getIdStrs();
                            String surplusMoney = orderBean.getBody().getSurplusMoney();
                            List<OrderBean.BodyBean.OrdersBean> orders = orderBean.getBody().getOrders();

                            Intent intent = new Intent(ConfirmList3Activity.this.context,ConfirmPayActivity.class);
                            intent.putExtra("idStrs",idStrs);
                            intent.putExtra("surplusMoney",surplusMoney);
                            // No "type" extra is sent here, unlike the one-to-one flow; the orders
                            // travel in the Bundle as Serializable.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("orders", (Serializable) orders);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();

                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(ConfirmList3Activity.this.context, respContent);
                        }
                    }
                });
    }


    /**
     * Holds the views of one item_course_pay row, looked up once when the holder is created;
     * createView hands back the inflated root.
     */
    public class ViewHolder extends BaseViewHolder {

        public View rootView;
        public ImageView iv_img;
        public TextView tv_publish_name;
        public TextView tv_product_name;
        public TextView tv_price;
        public TextView tv_num;

        public ViewHolder(View rootView) {
            this.rootView = rootView;

            iv_img = (ImageView) rootView.findViewById(R.id.iv_img);
            tv_publish_name = (TextView) rootView.findViewById(R.id.tv_publish_name);
            tv_product_name = (TextView) rootView.findViewById(R.id.tv_product_name);
            tv_price = (TextView) rootView.findViewById(R.id.tv_price);
            tv_num = (TextView) rootView.findViewById(R.id.tv_num);

        }

        @Override
        public View createView() {
            return rootView;
        }
    }

}
