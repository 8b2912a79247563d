/*
 * Shows an order confirmation screen for buying one product at once and then submits the order.
 * onCreate reads the product parameters from the launching Intent and calls buyimmediatelyData,
 * whose settlement response fills in the address, freight, points deduction and total. Choosing an
 * address or a courier recomputes the freight from the province templates and runs settlement
 * again. Submitting checks the address and the mobileVerify flag, then either opens phone
 * verification or posts the order and hands the server's order fields to AffirmPaymentActivity.
 */
package com.raldetix.ast.ui.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.model.RefreshMobileVerify;
import com.raldetix.ast.ui.PerfectInfoActivity;
import com.raldetix.ast.ui.my.activity.address.MyDeliveryAddressActivity;
import com.raldetix.ast.ui.shop.bean.DoBuyNowsettlementBean;
import com.raldetix.ast.ui.shop.bean.DobuyNowSaveProductOrderBean;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuyActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private ImageView iv_buy_img;
    private LinearLayout ll_buy_select_address;
    private TextView tv_address_name;
    private TextView tv_address_tel;
    private TextView tv_address_des;
    private TextView tv_title;
    private TextView tv_buy_title;
    private TextView tv_buy_format;
    private TextView tv_buy_price;
    private TextView tv_buy_count;
    private TextView tv_buy_express;
    private TextView tv_buy_inter;
    private TextView tv_buy_inter_price;
    private ToggleButton tb_buy_inter;
    private TextView tvTotalPrice;
    private TextView tv_buy_order;
    private int totalNum = 1;
    private ListView lv_list;
    private MyBaseAdapter adapter;
    private int posPosition = 0;

    /**
     * Goods amount from the last settlement result, without freight; every displayed total adds
     * expressfee to it separately.
     */
    private double totalPrice;//总金额
    /**
     * Money cap for the points deduction, parsed from maxDeductionPrice11; an empty string from
     * the server becomes 0.
     */
    private  double  maxDeductionPrice;
    private  double  totalIntegral;//积分总数,
    private  String   isDeduction;//是否支持积分抵扣0.不支持，1.支持
    private  String   isUsePoints;//是否使用积分 0.不使用、1.使用
    /**
     * Money value of one point: points needed for the cap are maxDeductionPrice /
     * deductionPercentage, and points are worth totalIntegral * deductionPercentage. For example,
     * a cap of 5 at 0.01 needs 500 points.
     */
    private  double   deductionPercentage;//积分比例
    private  String maxDeductionPrice11;//最大积分抵扣金额

    private  String productId;//商品id
    private  String  category;//商品类型
    private  String  userId;
    /**
     * Set from each settlement response and from RefreshMobileVerify events; "1" makes the submit
     * button open PerfectInfoActivity instead of placing the order.
     */
    private  String mobileVerify;
    /**
     * Either the default address id from settlement or the id returned by the address picker; null
     * blocks submission, and it is sent only when haveCenterProduct is true.
     */
    private String addressId;
    /**
     * Province of the server's default address, used by the freight lookup inside the settlement
     * response; the picked address's province is kept separately in provincename.
     */
    private String provinceName;
    private String cityName;
    private String areaName;
    private String street;
    private  int page = 1;

    private String idStrs;
    private String orderNo;
    /**
     * Province of the address picked in onActivityResult; setexpressfee matches freight templates
     * against this field, not provinceName.
     */
    private String provincename;
    private String total;
    /**
     * Quantity as echoed by the settlement result; the order request sends this, while the
     * settlement request sends the Intent's total.
     */
    private String totalNumStr;//商品总数;
    private String productName;
    private String surplusMoney;
    private String totalPrice1;
    private DobuyNowSaveProductOrderBean dobuynowsaveproductorderbean;
    private  String  specifications;
    private  int status;
    /**
     * Last parsed per-province fees; only the one matching freightType is copied into expressfee.
     */
    private double getOrdFee;//普通快递运费
    private double getSpeFee;//顺丰快递运费

    /**
     * "1" selects the ordinary fee and "2" the other courier's fee; the default "1" matches the
     * initial "普通快递" label set in initView.
     */
    private  String freightType = "1";//快递方式
    /**
     * Freight currently shown and added to every total; left unchanged when no template matches
     * the province.
     */
    private double expressfee;//快递费
    private int type;//1表示已手动选择收货地址
    private LinearLayout ll_delevery_way;
    private TextView tv_delevery_way;
    /**
     * Appended to on every successful settlement response and searched by province name in both
     * freight lookups.
     */
    private List<DoBuyNowsettlementBean.BodyBean.FreightTemplatesBean> freightTemplates = new ArrayList<DoBuyNowsettlementBean.BodyBean.FreightTemplatesBean>();
    /**
     * From settlement; when true the order request includes addressId.
     */
    private boolean haveCenterProduct;
    //备注
    private EditText ed_remark;
    private String memoInfo;
    /**
     * Kept as a field so clickListener can dismiss the popup that showPopupWindow created most
     * recently.
     */
    private PopupWindow pop;
    /**
     * Bound by ButterKnife; toggled with tvNoAddress to show either the receipt block or the
     * no-address message.
     */
    @BindView(R.id.rl_receipt_info)
    RelativeLayout rlReceiptInfo;
    @BindView(R.id.tv_no_address)
    TextView tvNoAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        EventBus.getDefault().register(this);
        // Binding has to happen before buyimmediatelyData, because its response sets visibility on
        // rlReceiptInfo and tvNoAddress.
        ButterKnife.bind(this);
        initView();
        // initData must run before the settlement request, since that request sends productId,
        // category, total and specifications.
        initData();
        buyimmediatelyData();
    }
    /**
     * Received only between register in onCreate and unregister in onDestroy; replaces the flag
     * that routes submission to phone verification.
     */
    @Subscribe
    public void getEventMsg(RefreshMobileVerify msg){
        mobileVerify = msg.getVerify();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 初始化控件
     */
    private void initView() {
        /**
         * title
         */
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("确认订单");

        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        tv_address_name = (TextView) findViewById(R.id.tv_address_name);
        tv_address_tel = (TextView) findViewById(R.id.tv_address_tel);
        tv_address_des = (TextView) findViewById(R.id.tv_address_des);
        ll_buy_select_address = (LinearLayout) findViewById(R.id.ll_buy_select_address);

        iv_buy_img = (ImageView) findViewById(R.id.iv_buy_img);
        tv_buy_title = (TextView) findViewById(R.id.tv_buy_title);
        tv_buy_format = (TextView) findViewById(R.id.tv_buy_format);
        tv_buy_price = (TextView) findViewById(R.id.tv_buy_price);
        tv_buy_count = (TextView) findViewById(R.id.tv_buy_count);
        tv_buy_express = (TextView) findViewById(R.id.tv_buy_express);

        tv_buy_inter = (TextView) findViewById(R.id.tv_buy_inter);
        tv_buy_inter_price = (TextView) findViewById(R.id.tv_buy_inter_price);
        tb_buy_inter = (ToggleButton) findViewById(R.id.tb_buy_inter);

        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        tv_buy_order = (TextView) findViewById(R.id.tv_buy_order);

        /**
         * 配送方式
         */
        ll_delevery_way = findViewById(R.id.ll_delevery_way);
        tv_delevery_way = findViewById(R.id.tv_delevery_way);
        tv_title.setText("确认订单");
        tv_delevery_way.setText("普通快递");
        tb_buy_inter.setOnClickListener(this);
        ll_buy_select_address.setOnClickListener(this);
        tv_buy_order.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ll_delevery_way.setOnClickListener(this);
        //备注
        ed_remark = findViewById(R.id.ed_remark);
    }

    /**
     * If the Intent is missing or lacks extras, the fields stay null and are sent as such in the
     * settlement request.
     */
    private void initData() {
        Intent it = getIntent();
        if (it != null) {
            productId = it.getStringExtra("productId");
            category = it.getStringExtra("category");
            userId = it.getStringExtra("userId");
            total = it.getStringExtra("total");
            specifications = it.getStringExtra("specifications");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case  R.id.ll_buy_select_address:
                Intent intent = new Intent(context, MyDeliveryAddressActivity.class);
                intent.putExtra("tag", "1");
                // Request code 1 is the one onActivityResult checks, together with result code 4
                // from the picker.
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_delevery_way://配送方式的选择

                showPopupWindow();
                break;
            case R.id.tb_buy_inter:
                // Tapping the toggle refetches settlement; the request is asynchronous, so the
                // zero-points check below reads totalIntegral from the previous response.
                buyimmediatelyData();

                if ("1".equals(isDeduction)&&totalIntegral == 0){
                    ToastUtil.showToast(context,"您的积分为零");
                }
                break;
            case R.id.tv_buy_order:
                // The refetch is asynchronous, so the checks below use the address, flags and
                // quantity from the last completed response.
                buyimmediatelyData();

                if(tb_buy_inter.isChecked()) {
                    isUsePoints = "1";
                }else {
                    isUsePoints = "0";
                }
                if (freightType == null){
                    ToastUtil.showToast(context,"请选择快递方式");
                }else {
                    if (addressId == null) {
                        ToastUtil.showToast(context, "收货地址不能为空，请先创建收货地址");
                        Intent intent1 = new Intent(context, MyDeliveryAddressActivity.class);
                        intent1.putExtra("tag", "1");
                        startActivityForResult(intent1, 1);
                    } else{
                        //跳转认证手机号码
                        if("1".equals(mobileVerify)){
                            Intent toPerfectInfo = new Intent(context,PerfectInfoActivity.class);
                            toPerfectInfo.putExtra("username",getValueByKey("userName"));
                            toPerfectInfo.putExtra("realname","");
                            toPerfectInfo.putExtra("mobile","");
                            toPerfectInfo.putExtra("activityType","3");
                            startActivity(toPerfectInfo);
                        }else {
                            doSaveProductOrderData();
                        }
                    }
                }
                break;
        }
    }

    //配送方式
    private void showPopupWindow() {
        // A new popup is inflated on every open, and pop is replaced to point at it.
        View pop1 = LayoutInflater.from(this).inflate(R.layout.popw_select_express_type, null);
        TextView  sfExpress = pop1.findViewById(R.id.tv_sf_express);
        TextView tvRegular = pop1.findViewById(R.id.tv_regular);
        LinearLayout llCancel = pop1.findViewById(R.id.ll_cancle_layout);

        sfExpress.setOnClickListener(clickListener);
        tvRegular.setOnClickListener(clickListener);
        llCancel.setOnClickListener(clickListener);
        // The 200 by -1 size given here is overridden straight away by full width and wrapped
        // height.
        pop = new PopupWindow(pop1, 200, -1,true);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.AnimationFade);
        pop.showAtLocation((View) findViewById(R.id.ll_delevery_way), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity while the popup is open; the dismiss listener restores full opacity
        // whichever option closes it.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Both courier choices update freightType and the label before setexpressfee, which reads
     * freightType to pick the fee; cancel only closes the popup.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.tv_sf_express:
                    freightType = "2";//快递类型
                    tv_delevery_way.setText("顺丰快递");
                    setexpressfee();
                    pop.dismiss();
                    break;
                case R.id.tv_regular:
                    freightType = "1";
                    tv_delevery_way.setText("普通快递");
                    setexpressfee();
                    pop.dismiss();
                    break;
                case R.id.ll_cancle_layout:
                    pop.dismiss();
                    break;
            }

        }
    };

    /**
     * Requests settlement for the current product and fills the screen from the response. userId
     * comes from getUserId_2 rather than the Intent, and specifications is sent only when non-null
     * and non-empty.
     */
    private void buyimmediatelyData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("productId", productId);
        params.put("userId", getUserId_2());
        params.put("category", category);
        params.put("total", total);
        if (specifications != null && !"".equals(specifications)) {
            params.put("specifications", specifications);
        }
        OkHttpUtils.get()
                .url("https://www.shop.example/app_shoppingCar/doBuyNowSettlement2")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        DoBuyNowsettlementBean doBuyNowSettlementbean = new Gson().fromJson(response, DoBuyNowsettlementBean.class);
                        // Any response code other than respCode shows the server's message and
                        // leaves every field as it was.
                        if (respCode.equals(doBuyNowSettlementbean.getHead().getRespCode())) {
                            DoBuyNowsettlementBean.BodyBean.ShoppingAddresseBean shoppingAddresse = doBuyNowSettlementbean.getBody().getShoppingAddresse();
                            mobileVerify = doBuyNowSettlementbean.getBody().getMobileVerify();
                            // Templates are added before the address check because the freight
                            // lookup below searches this list.
                            freightTemplates.addAll(doBuyNowSettlementbean.getBody().getFreightTemplates());
                            // type becomes 1 once an address is picked, so the server's
                            // default address no longer overwrites a manually chosen one. The
                            // freight lookup below is skipped as well.
                            if (type != 1) {
                                //添加默认收货地址
                                if (shoppingAddresse.getId() != null) {
                                    rlReceiptInfo.setVisibility(View.VISIBLE);
                                    tv_address_des.setVisibility(View.VISIBLE);
                                    tvNoAddress.setVisibility(View.GONE);
                                    tv_address_name.setText("收货人:" + shoppingAddresse.getReceiver());
                                    tv_address_tel.setText(shoppingAddresse.getMobile());
                                    provinceName = shoppingAddresse.getProvinceName();
                                    cityName = shoppingAddresse.getCityName();
                                    areaName = shoppingAddresse.getAreaName();
                                    street = shoppingAddresse.getStreet();
                                    tv_address_des.setText(provinceName + cityName + areaName + street);

                                    addressId = shoppingAddresse.getId();
                                } else {
                                    rlReceiptInfo.setVisibility(View.GONE);
                                    tv_address_des.setVisibility(View.GONE);
                                    tvNoAddress.setVisibility(View.VISIBLE);
                                }

                                //根据收货省份和快递方式计算快递费
                                for (int i = 0; i < freightTemplates.size(); i++) {
                                    if (freightTemplates.get(i).getProvince().equals(provinceName)) {
                                        //快递方式：1.普通快递 2.顺丰快递
                                        if (freightType == "1") {
                                            String getOrdFee1 = freightTemplates.get(i).getOrdFee();
                                            if (!"".equals(getOrdFee1)) {
                                                getOrdFee = Double.parseDouble(getOrdFee1);
                                            } else {
                                                getOrdFee = 0;
                                            }
                                            expressfee = getOrdFee;
                                        } else {
                                            String getSpeFee1 = freightTemplates.get(i).getSpeFee();
                                            if (!"".equals(getSpeFee1)) {
                                                getSpeFee = Double.parseDouble(getSpeFee1);
                                            } else {
                                                getSpeFee = 0;
                                            }
                                            expressfee = getSpeFee;
                                        }
                                    }
                                }
                            }
                            // When type is 1 the lookup above is skipped, so this shows the fee
                            // already computed by setexpressfee.
                            tv_buy_express.setText(MathUtils.toDoubleforDouble(expressfee));

                            // Each iteration writes to the same views and fields, so with several
                            // results the last one's image, price, quantity, isDeduction and cap
                            // are what remain.
                            for (int i = 0; i < doBuyNowSettlementbean.getBody().getSettlementResults().size(); i++) {
                                Glide.with(context)
                                        .load(doBuyNowSettlementbean.getBody().getSettlementResults().get(i).getMainImage())
                                        .into(iv_buy_img);
                                tv_buy_title.setText(doBuyNowSettlementbean.getBody().getSettlementResults().get(i).getProductName());
                                tv_buy_format.setText("规格:" + doBuyNowSettlementbean.getBody().getSettlementResults().get(i).getSpecifications());
                                tv_buy_price.setText(MathUtils.toDoubleforDouble(Double.valueOf(doBuyNowSettlementbean.getBody().getSettlementResults().get(i).getPrice())));
                                totalPrice = doBuyNowSettlementbean.getBody().getSettlementResults().get(i).getTotalPrice();
                                totalNumStr = "" + doBuyNowSettlementbean.getBody().getSettlementResults().get(i).getTotal();
                                tv_buy_count.setText("X" + totalNumStr);
                                isDeduction = doBuyNowSettlementbean.getBody().getSettlementResults().get(i).getIsDeduction();
//最大的积分抵扣的金额
                                maxDeductionPrice11 = doBuyNowSettlementbean.getBody().getSettlementResults().get(i).getMaxDeductionPrice();
                                if (!"".equals(maxDeductionPrice11)) {
                                    maxDeductionPrice = Double.parseDouble(maxDeductionPrice11);
                                } else {
                                    maxDeductionPrice = 0;
                                }
                            }
                            //用户积分总数
                            haveCenterProduct = doBuyNowSettlementbean.getBody().isHaveCenterProduct();
                            totalIntegral = doBuyNowSettlementbean.getBody().getTotalIntegral();
                            //积分抵扣比例
                            String v = doBuyNowSettlementbean.getBody().getDeductionPercentage();
                            // Used as a divisor in the points calculations below; a non-numeric
                            // value makes parseDouble throw before the display is updated.
                            deductionPercentage = Double.parseDouble(v);
                            //积分操作没有积分显示
                            if ("0".equals(isDeduction)) {//是否支持积分抵扣0.不支持
                                tv_buy_inter.setText("可用" + 0.0 + "积分抵扣");
                                tv_buy_inter_price.setText("0.00");
                                tb_buy_inter.setChecked(false);
                                tvTotalPrice.setText(MathUtils.toDoubleforDouble(totalPrice+expressfee));
                            } else {//1.支持  支持积分抵扣
                                //根据抵扣的比例 显示积分
                                if (totalIntegral == 0) {//用户没有积分
                                    tb_buy_inter.setChecked(false);
                                    //可以抵扣的积分数
                                    double f1 = new BigDecimal(maxDeductionPrice / deductionPercentage).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
                                    tv_buy_inter.setText("可用" + f1 + "积分抵扣");
                                    //可以抵扣的金额
                                    tv_buy_inter_price.setText(MathUtils.toDoubleforDouble(maxDeductionPrice));
                                    tvTotalPrice.setText(MathUtils.toDoubleforDouble(totalPrice+expressfee));
                                    tb_buy_inter.setChecked(false);
                                    return;
                                }

                                //可抵扣金额大于实际积分金额，按照实际积分金额抵扣
                                if (maxDeductionPrice / deductionPercentage > totalIntegral) {
                                    tv_buy_inter.setText("可用" + totalIntegral + "积分抵扣");
                                    tv_buy_inter_price.setText(MathUtils.toDoubleforDouble(totalIntegral * deductionPercentage));
                                    if (tb_buy_inter.isChecked()) {
                                        if ((totalPrice - totalIntegral * deductionPercentage) > 0) {

                                            tvTotalPrice.setText(MathUtils.toDoubleforDouble((totalPrice+expressfee) - totalIntegral * deductionPercentage));

                                        } else {//抵扣后商品金额不大于0，只收快递费
                                            tvTotalPrice.setText(MathUtils.toDoubleforDouble(expressfee));
                                        }
                                    } else {
                                        tvTotalPrice.setText(MathUtils.toDoubleforDouble(totalPrice+expressfee));
                                    }
                                } else {
                                    //根据积分抵扣比例计算金额；
                                    double f1 = new BigDecimal(maxDeductionPrice / deductionPercentage).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
                                    tv_buy_inter.setText("可用" + f1 + "积分抵扣");
                                    tv_buy_inter_price.setText(MathUtils.toDoubleforDouble(maxDeductionPrice));
                                    if (tb_buy_inter.isChecked()) {
                                        if ((totalPrice - maxDeductionPrice) > 0) {
                                            tvTotalPrice.setText(MathUtils.toDoubleforDouble((totalPrice+expressfee) - maxDeductionPrice));

                                        } else {
                                            tvTotalPrice.setText(MathUtils.toDoubleforDouble(expressfee));
                                        }
                                    } else {
                                        tvTotalPrice.setText(MathUtils.toDoubleforDouble(expressfee+totalPrice));
                                    }
                                }
                            }
                            // Redoes the same calculation on every toggle change, reading the
                            // fields at that moment so later changes to freight are included. Each
                            // successful response, except the zero-points path, replaces this
                            // listener.
                            tb_buy_inter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        if (maxDeductionPrice / deductionPercentage > totalIntegral) {
                                            if ((totalPrice - totalIntegral * deductionPercentage) > 0) {
                                                tvTotalPrice.setText(MathUtils.toDoubleforDouble((totalPrice+expressfee) - totalIntegral * deductionPercentage));
                                            } else {
                                                tvTotalPrice.setText(MathUtils.toDoubleforDouble(expressfee));
                                            }
                                        } else {
                                            if ((totalPrice - maxDeductionPrice) > 0) {
                                                tvTotalPrice.setText(MathUtils.toDoubleforDouble((totalPrice+expressfee) - maxDeductionPrice));
                                            } else {//抵扣后商品金额不大于0，只收快递费
                                                tvTotalPrice.setText(MathUtils.toDoubleforDouble(expressfee));
                                            }
                                        }

                                    } else {
                                        DecimalFormat df1 = new DecimalFormat("#,##0.00");
                                        df1.format(expressfee);
                                        // Unchecked means no deduction: goods plus freight.
                                        tvTotalPrice.setText(MathUtils.toDoubleforDouble(totalPrice + expressfee));
                                    }
                                }
                            });

                        } else {
                            ToastUtil.showToast(context, doBuyNowSettlementbean.getHead().getRespContent());
                        }
                    }
                });
    }

    //保存订单
    private void doSaveProductOrderData() {
        memoInfo = ed_remark.getText().toString().trim();
        Map<String, String> params = new HashMap<String, String>();
        params.put("productId", productId);
        params.put("userId", getUserId_2());
        params.put("category", category);
        params.put("total", totalNumStr);
        params.put("freightType", freightType);//快递方式
        params.put("isUsePoints", isUsePoints);
        params.put("memoInfo", memoInfo);//备注
        if(haveCenterProduct){
            params.put("addressId", addressId);

        }
        if (specifications != null) {
            params.put("specifications", specifications);
        }
        OkHttpUtils.get()
                .url("https://www.shop.example/app_order/doBuyNowSaveProductOrder2")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {

                        dobuynowsaveproductorderbean = new Gson().fromJson(response, DobuyNowSaveProductOrderBean.class);
                        // Success needs both the response code and isBean on the body; otherwise
                        // the server message is shown and the screen stays open.
                        if (respCode.equals(dobuynowsaveproductorderbean.getHead().getRespCode()) && isBean(dobuynowsaveproductorderbean.getBody())) {
                            //剩余的金额
                            surplusMoney = dobuynowsaveproductorderbean.getBody().getSurplusMoney();

                            idStrs = dobuynowsaveproductorderbean.getBody().getIdStrs();

                            List<DobuyNowSaveProductOrderBean.BodyBean.OrdersBean> doSaveProductOrderlist = dobuynowsaveproductorderbean.getBody().getOrders();

                            // Each order overwrites the same fields, so only the last order's
                            // total, number and name reach the payment screen.
                            for (int j = 0; j < doSaveProductOrderlist.size(); j++) {
                                totalPrice1 = dobuynowsaveproductorderbean.getBody().getOrders().get(j).getTotalPrice();
                                orderNo = dobuynowsaveproductorderbean.getBody().getOrders().get(j).getOrderNo();
                                productName = dobuynowsaveproductorderbean.getBody().getOrders().get(j).getProductName();
                            }
                            //生成订单之后跳转界面
                            shartactivity();
                        } else {
                            ToastUtil.showToast(context, dobuynowsaveproductorderbean.getHead().getRespContent());

                        }
                    }
                });
    }

    /**
     * Passes the saved order fields to AffirmPaymentActivity and finishes, so going back from
     * payment does not return to this confirmation screen.
     */
    private void shartactivity() {
        Intent intent = new Intent(context, AffirmPaymentActivity.class);
        intent.putExtra("SurplusMoney", surplusMoney);
        intent.putExtra("idStrs", idStrs);
        intent.putExtra("totalPrice1", totalPrice1);///订单总金额
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("productName", productName);
        intent.putExtra("category", category);


        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both address-picker launches use request code 1; only result code 4 is treated as a
        // picked address.
        if (requestCode == 1 && resultCode == 4) {
            // Once an address is picked, settlement refreshes stop applying the default address.
            type = 1;
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            // Stored for setexpressfee; the displayed description uses only the address extra.
            provincename = data.getStringExtra("provincename");
            String address = data.getStringExtra("address");
            String detailaddress = data.getStringExtra("detailaddress");
            addressId = data.getStringExtra("id");
            if (addressId != null) {
                //点击收货地址刷新列表
                rlReceiptInfo.setVisibility(View.VISIBLE);
                tv_address_des.setVisibility(View.VISIBLE);
                tvNoAddress.setVisibility(View.GONE);
                tv_address_name.setText("收货人：" + name);
                tv_address_tel.setText(phone);
                tv_address_des.setText(address);
                // Freight is recomputed only when the picker returned an id; otherwise the
                // no-address message is shown and the fee is unchanged.
                setexpressfee();
            } else {
                rlReceiptInfo.setVisibility(View.GONE);
                tv_address_des.setVisibility(View.GONE);
                tvNoAddress.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Looks up freight by the picked province: the last matching template wins, an empty fee
     * string is 0, and with no match expressfee stays as it was. If no address was picked,
     * provincename is null and nothing matches, but type is still not 1, so the settlement
     * response recomputes the fee from provinceName with the new freightType.
     */
    private void setexpressfee() {
        for (int i = 0; i < freightTemplates.size(); i++) {
            if (freightTemplates.get(i).getProvince().equals(provincename)) {
                //快递方式：1.普通快递 2.顺丰快递
                if (Objects.equals(freightType, "1")) {
                    String getOrdFee1 = freightTemplates.get(i).getOrdFee();
                    if (!"".equals(getOrdFee1)) {
                        getOrdFee = Double.parseDouble(getOrdFee1);
                    } else {
                        getOrdFee = 0;
                    }
                    expressfee = getOrdFee;
                } else {
                    String getSpeFee1 = freightTemplates.get(i).getSpeFee();
                    if (!"".equals(getSpeFee1)) {
                        getSpeFee = Double.parseDouble(getSpeFee1);
                    } else {
                        getSpeFee = 0;
                    }
                    expressfee = getSpeFee;
                }
            }
        }
        // The fee label is set at once and then set again when the settlement response arrives;
        // that response also recomputes the total with the new expressfee.
        buyimmediatelyData();
        tv_buy_express.setText(MathUtils.toDoubleforDouble(expressfee));
    }

    /**
     * Holder for a row with a text and a selection icon; createView hands back the row view it was
     * built from.
     */
    public static class ViewHolder extends BaseViewHolder {

        public View rootView;
        public TextView tv_txt;
        public ImageView iv_selected;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_txt = (TextView) rootView.findViewById(R.id.tv_txt);
            this.iv_selected = (ImageView) rootView.findViewById(R.id.iv_selected);

        }

        @Override
        public View createView() {
            return rootView;
        }
    }
}
