/*
 * Shows a buy-now checkout for a single product, works out how many reward points may be put
 * against its price, and then places the order. On create, and again on some taps, a settlement
 * request fills the fields for price, points balance and deduction limits, and updates the views.
 * A tap on commit sends the order request, and its response fills the order fields that
 * shartactivity hands to AffirmPaymentActivity. Both network callbacks write the same activity
 * fields. shartactivity depends on the order response having set them first.
 */
package com.raldetix.ast.ui.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.raldetix.ast.ui.ReliefActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.DoBuyNowsettlementBean2;
import com.raldetix.ast.ui.shop.bean.DobuyNowSaveProductOrderBean;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checkout screen opened with productId, category and userId extras, each read in initData.
 */
public class DesignResulTorderActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.re_title)
    RelativeLayout reTitle;
    @BindView(R.id.tv_shop_title)
    TextView tvShopTitle;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.li_item)
    LinearLayout liItem;
    @BindView(R.id.tv_buy_inter_price1)
    TextView tvBuyInterPrice1;
    @BindView(R.id.tb_buy_inter1)
    ToggleButton tbBuyInter1;
    @BindView(R.id.tv_buy_inter1)
    TextView tvBuyInter1;
    @BindView(R.id.iv_shop_img)
    ImageView ivShopImg;
    @BindView(R.id.tv_shop_price)
    TextView tvShopPrice;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_mony)
    TextView tvShopMony;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.buy_hink)
    TextView buyHink;
    @BindView(R.id.iv_relief)
    ImageView ivRelief;

    /**
     * Largest money amount points may take off this item, parsed from maxDeductionPrice11; 0 when
     * the server sends an empty string.
     */
    private double maxDeductionPrice;
    private String userId;
    private String productId;
    private String category;
    /**
     * Quantity sent with both requests; it is never changed here, so every order is for one unit.
     */
    private String total = "1";
    /**
     * Money value of one point: points times this gives money, and money divided by it gives
     * points.
     */
    private double deductionPercentage;
    private DoBuyNowsettlementBean2 doBuyNowsettlementBean;
    /**
     * Settlement entries from the last settlement response; the loop reads every entry but keeps
     * only the last one's values.
     */
    private List settlementResults = new ArrayList();
    private String totalPrice1;
    private double totalPrice;
    /**
     * Server flag for the current item; "0" means points cannot be used, and any other value
     * allows them.
     */
    private String isDeduction;
    private String isUsePoints;
    /**
     * Points balance from the settlement body, compared against the points the deduction limit
     * needs.
     */
    private double totalIntegral;
    private String productName;
    private String orderNo;
    private String idStrs;
    private String surplusMoney;
    /**
     * Taken from the settlement response and passed unchanged to the payment screen.
     */
    private String mobileVerify;
    /**
     * Raw deduction limit string from the settlement entry, kept so an empty value can be mapped
     * to 0.
     */
    private String maxDeductionPrice11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_resul_torder1);
        ButterKnife.bind(this);
        initView();
        initData();
        // Must run after initData, because the request reads productId, userId and category from
        // fields that initData sets.
        buyimmediatelyData();

    }

    /**
     * Reads the launch extras into fields. The hint view is shown only when category is exactly
     * "1" and is hidden for any other value, including a missing one.
     */
    private void initData() {
        Intent it = getIntent();
        if (it != null) {
            productId = it.getStringExtra("productId");
            category = it.getStringExtra("category");
            userId = it.getStringExtra("userId");
        }
        if ("1".equals(category)){
            buyHink.setVisibility(View.VISIBLE);
        }else {
            buyHink.setVisibility(View.GONE);
        }
    }
    private void initView() {
        tvTitle.setText("确认付款");
    }

    /**
     * Routes taps from the back button, the commit button, the relief icon and the points toggle.
     */
    @OnClick({R.id.ll_back, R.id.tv_commit,R.id.iv_relief,R.id.tb_buy_inter1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_commit:
                // Starts a fresh settlement request, but the order below is sent at once without
                // waiting for it.
                buyimmediatelyData();
                // The toggle state at tap time decides whether the order asks the server to apply
                // points.
                if (tbBuyInter1.isChecked()){
                    isUsePoints="1";
                }else {
                    isUsePoints="0";
                }

                setstartactiviy();

                break;
            case R.id.tb_buy_inter1:
                // Refreshes settlement data; the toast is based on the values from the previous
                // response, because this request has not come back yet.
                buyimmediatelyData();
                if ("1".equals(isDeduction)){
                    if (totalIntegral == 0){
                        ToastUtil.showToast(context,"您的积分为零");
                    }
                }
                break;
            case R.id.iv_relief:
                Intent intent=new Intent(context, ReliefActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Sends the buy-now order and, on success, stores the returned order details and opens the
     * payment screen. The userId sent here comes from getUserId_2(), not from the launch extra
     * used by the settlement request.
     */
    private void setstartactiviy() {
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("userId", getUserId_2());
        params.put("category", category);
        params.put("total", total);
        params.put("isUsePoints", isUsePoints);

        OkHttpUtils.get().
                url("https://www.mall.example/app_order/doBuyNowSaveProductOrder2")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(response, BaseBean.class);
                        // respCode and isBean come from BaseCallback. The order fields are set
                        // only when the head code matches and the body passes isBean; otherwise
                        // the server's message is shown.
                        if (respCode.equals(bean.getHead().getRespCode())) {
                            if (isBean(bean.getBody())) {
                                DobuyNowSaveProductOrderBean dobuynowsaveproductorderbean=new Gson().fromJson(response,DobuyNowSaveProductOrderBean.class);
                                surplusMoney = dobuynowsaveproductorderbean.getBody().getSurplusMoney();
                                idStrs = dobuynowsaveproductorderbean.getBody().getIdStrs();
                                List<DobuyNowSaveProductOrderBean.BodyBean.OrdersBean> doSaveProductOrderlist=dobuynowsaveproductorderbean.getBody().getOrders();
                                // With several orders, each pass overwrites the fields, so only
                                // the last order's price, number and name reach the payment
                                // screen.
                                for (int j = 0; j < doSaveProductOrderlist.size(); j++) {
                                    totalPrice1 = dobuynowsaveproductorderbean.getBody().getOrders().get(j).getTotalPrice();
                                    orderNo = dobuynowsaveproductorderbean.getBody().getOrders().get(j).getOrderNo();
                                    productName = dobuynowsaveproductorderbean.getBody().getOrders().get(j).getProductName();
                                }
                                // Runs only after the fields above are set, so the payment screen
                                // gets this response's values.
                                shartactivity();
                            } else {
                                showtoast(bean.getHead().getRespContent());
                            }

                        } else {
                            showtoast(bean.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * Passes the order and settlement values on to AffirmPaymentActivity. It then finishes, so
     * pressing back from payment skips this screen.
     */
    private void shartactivity() {
        Intent intent = new Intent(context, AffirmPaymentActivity.class);
        intent.putExtra("SurplusMoney", surplusMoney);
        intent.putExtra("idStrs", idStrs);
        intent.putExtra("totalPrice1", totalPrice1);
        intent.putExtra("orderNo",orderNo);
        intent.putExtra("productName",productName);
        intent.putExtra("category",category);
        intent.putExtra("mobileVerify",mobileVerify);
        startActivity(intent);
        finish();
    }

    /**
     * Fetches settlement data for the product and updates the shop, price, points and total views.
     * It then installs a toggle listener that recomputes the total from the same fields.
     */
    private void buyimmediatelyData() {
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("userId", userId);
        params.put("category", category);
        params.put("total", total);

        OkHttpUtils.get().
                url("https://www.mall.example/app_shoppingCar/doBuyNowSettlement2")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(bean.getHead().getRespCode())) {
                            if (isBean(bean.getBody())) {
                                    doBuyNowsettlementBean = new Gson().fromJson(response,DoBuyNowsettlementBean2.class);

                                    settlementResults = doBuyNowsettlementBean.getBody().getSettlementResults();
                                    mobileVerify=doBuyNowsettlementBean.getBody().getMobileVerify();

                                    // Only the views and fields set on the last pass remain; the
                                    // points balance is read from the body, so every pass gives it
                                    // the same value.
                                    for (int i = 0; i < settlementResults.size(); i++) {
                                        tvShopTitle.setText(doBuyNowsettlementBean.getBody().getSettlementResults().get(i).getPublisherName());
                                        tvShopName.setText(doBuyNowsettlementBean.getBody().getSettlementResults().get(i).getProductName());
                                        tvShopMony.setText(MathUtils.toDoubleforDouble(Double.valueOf(doBuyNowsettlementBean.getBody().getSettlementResults().get(i).getPrice())));

                                        Glide.with(context).load(doBuyNowsettlementBean.getBody().getSettlementResults().get(i).getMainImage()).into(ivShopImg);
                                        totalPrice = doBuyNowsettlementBean.getBody().getSettlementResults().get(i).getTotalPrice();
                                        totalIntegral = doBuyNowsettlementBean.getBody().getTotalIntegral();
                                        isDeduction = doBuyNowsettlementBean.getBody().getSettlementResults().get(i).getIsDeduction();
                                        maxDeductionPrice11 = doBuyNowsettlementBean.getBody().getSettlementResults().get(i).getMaxDeductionPrice();
                                    }

                                    String v = doBuyNowsettlementBean.getBody().getDeductionPercentage();
                                    deductionPercentage = Double.parseDouble(v);
                                    // An empty limit string means no limit amount, so it becomes 0
                                    // rather than being parsed.
                                    if (!"".equals(maxDeductionPrice11)){
                                        maxDeductionPrice = Double.parseDouble(maxDeductionPrice11);
                                    }else {
                                        maxDeductionPrice = 0;
                                    }

                                    // Points are not allowed: the toggle is turned off and the
                                    // full price is shown.
                                    if ("0".equals(isDeduction)) {
                                        tvBuyInter1.setText("可用" + "0.0" + "积分抵扣");
                                        tvBuyInterPrice1.setText("0.00");
                                        tbBuyInter1.setChecked(false);
                                        tvTotalPrice.setText(MathUtils.toDoubleforDouble(Double.valueOf(totalPrice)));

                                    } else {//可用积分
                                        // With no points, the text shows how many points the full
                                        // limit would need, and the full price stays as the total.
                                        // The return skips installing the toggle listener below.
                                        if (totalIntegral == 0) {
                                            tbBuyInter1.setChecked(false);
                                            tvBuyInter1.setText("可用" + maxDeductionPrice / deductionPercentage + "积分抵扣");
                                            tvBuyInterPrice1.setText(MathUtils.toDoubleforDouble(Double.valueOf(maxDeductionPrice)));
                                            tvTotalPrice.setText(MathUtils.toDoubleforDouble(Double.valueOf(totalPrice)));
                                            return;
                                        } else {
                                            // The balance cannot cover the full limit, so the
                                            // whole balance is used. Example: limit 10, value 0.01
                                            // per point, so 1000 points are needed; with a balance
                                            // of 500, the view shows 500 points worth 5, and a
                                            // price of 30 becomes 25 when the toggle is on.
                                            if (maxDeductionPrice / deductionPercentage > totalIntegral) {
                                                tvBuyInter1.setText("可用" + totalIntegral + "积分抵扣");
                                                tvBuyInterPrice1.setText(MathUtils.toDoubleforDouble(totalIntegral * deductionPercentage));
                                                if (tbBuyInter1.isChecked()) {
                                                    // A total at or below zero is shown as 0.00, so the
                                                    // displayed price is never negative.
                                                    if (totalPrice - totalIntegral * deductionPercentage > 0) {
                                                        tvTotalPrice.setText(MathUtils.toDoubleforDouble(Double.valueOf(totalPrice - totalIntegral * deductionPercentage)));
                                                    } else {
                                                        tvTotalPrice.setText("0.00");
                                                    }
                                                } else {
                                                    tvTotalPrice.setText(MathUtils.toDoubleforDouble(Double.valueOf(totalPrice)));
                                                }
                                            } else {
                                                // The balance covers the limit, so only the points
                                                // the limit needs are shown, cut down to two
                                                // decimals. For example, a limit of 10 at 0.03 per
                                                // point needs 333.33… points, which is shown as
                                                // 333.33, and the full 10 is taken off.
                                                BigDecimal b = new BigDecimal(maxDeductionPrice / deductionPercentage);
                                                double f1 = b.setScale(2, BigDecimal.ROUND_DOWN).doubleValue(); //保留2位小数
                                                tvBuyInter1.setText("可用" + f1 + "积分抵扣");
                                                tvBuyInterPrice1.setText(MathUtils.toDoubleforDouble(Double.valueOf(maxDeductionPrice)));
                                                if (tbBuyInter1.isChecked()) {
                                                    if (totalPrice - maxDeductionPrice > 0) {
                                                        tvTotalPrice.setText(MathUtils.toDoubleforDouble(Double.valueOf(totalPrice - maxDeductionPrice)));
                                                    } else {
                                                        tvTotalPrice.setText("0.00");
                                                    }
                                                } else {
                                                    tvTotalPrice.setText(MathUtils.toDoubleforDouble(Double.valueOf(totalPrice)));
                                                }
                                            }
                                        }
                                    }
                                    // Set again on every successful settlement response, replacing
                                    // the earlier listener. On each toggle it repeats the same two
                                    // cases: deduct the whole balance's value or the limit, clamp
                                    // at 0.00, or show the full price when the toggle is
                                    // unchecked.
                                    tbBuyInter1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                if (maxDeductionPrice / deductionPercentage > totalIntegral) {
                                                    if (totalPrice - totalIntegral * deductionPercentage > 0) {
                                                        tvTotalPrice.setText(MathUtils.toDoubleforDouble(Double.valueOf(totalPrice - totalIntegral * deductionPercentage)));
                                                    } else {
                                                        tvTotalPrice.setText("0.00");
                                                    }
                                                } else {
                                                    if (totalPrice - maxDeductionPrice > 0) {
                                                        tvTotalPrice.setText(MathUtils.toDoubleforDouble(Double.valueOf(totalPrice - maxDeductionPrice)));
                                                    } else {
                                                        tvTotalPrice.setText("0.00");
                                                    }
                                                }
                                            } else {
                                                tvTotalPrice.setText(MathUtils.toDoubleforDouble(Double.valueOf(totalPrice)));
                                            }
                                        }
                                    });

                            } else {
                                showtoast(bean.getHead().getRespContent());
                            }

                        } else {
                            showtoast(bean.getHead().getRespContent());
                        }
                    }
                });
    }
}
