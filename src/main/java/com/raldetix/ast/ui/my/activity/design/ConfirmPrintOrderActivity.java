/*
 * Shows the order-confirmation screen for printing a design work and places the order. initData
 * reads the order body from the launching Intent and fills in the work, price, free print hours,
 * receiver and freight rows. The total is then recomputed each time the address, express option,
 * free-hour choice or coupon changes. The fields totalMoney, ordFee, speFee and express hold the
 * shared pricing state, and every displayed total is totalMoney plus the chosen express fee when
 * the postage row is visible. Pay sends these choices as a GET request; on success it opens
 * ConfirmPayActivity with the returned orders and closes this screen.
 */
package com.raldetix.ast.ui.my.activity.design;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.ui.my.activity.address.MyDeliveryAddressActivity;
import com.raldetix.ast.ui.my.bean.ConfirmPrintOrderBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.ConfirmPayActivity;
import com.raldetix.ast.ui.study.bean.OrderBean;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.RoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ConfirmPrintOrderActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_address_des)
    TextView tvAddress;
    @BindView(R.id.iv_buy_img)
    RoundImageView ivBuyImg;
    @BindView(R.id.tv_free_print)
    TextView tvFreePrint;
    @BindView(R.id.tv_cost)
    TextView tvCost;
    @BindView(R.id.tv_buy_totalprice)
    TextView tvBuyTotalPrice;
    @BindView(R.id.tv_buy_order)
    TextView tvBuyOrder;
    @BindView(R.id.tv_receiver_name)
    TextView tvReceiverName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_select_express_type)
    TextView tvSelectExpressType;
    @BindView(R.id.ll_receiver)
    LinearLayout llReceiver;
    @BindView(R.id.ll_express)
    LinearLayout llExpres;
    @BindView(R.id.tv_since)
    TextView tvSince;
    @BindView(R.id.li_time)
    LinearLayout liTime;
    @BindView(R.id.li_discount)
    LinearLayout liDiscount;
    @BindView(R.id.iv_streak)
    ImageView ivStreak;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;
    @BindView(R.id.ll_post_cost)
    LinearLayout llPostCost;
    @BindView(R.id.iv_select_discount_hour)
    ImageView ivSelectDiscountHour;
    @BindView(R.id.tv_discount_time)
    TextView tvDiscountTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    //变量
    private List<ConfirmPrintOrderBean.BodyBean.FreightTemplatesBean> freightTemplates;
    /**
     * Left pointing at the last template the scan visited, which is not necessarily the one that
     * matched the province.
     */
    private ConfirmPrintOrderBean.BodyBean.FreightTemplatesBean freightTemplatesBean;
    private String orgId;
    private String printType;
    private String colorName;
    private String designResultId, designSectionId;
    private String addressId;
    /**
     * Delivery code sent to the server as the freightType parameter. 0 means nothing chosen yet
     * and isPass blocks the order. 1 is regular, 2 is the tv_sf_express option, and 3 is set by
     * initData when freightType is "2".
     */
    private int express = 0;
    /**
     * Raw freight mode from the body. "1" means courier delivery with an address and postage. "2"
     * shows tvSince and hides delivery rows.
     */
    private String freightType;
    private PopupWindow popupWindow;
    /**
     * Text values compared as strings. A freePrintHour of exactly "0.0" means the free hours are
     * used up. price is multiplied by printHour in coupon pricing.
     */
    private String freePrintHour = "", price = "";
    private PopupWindow popupWindow2;
    private List<ConfirmPrintOrderBean.BodyBean.MyDiscountsListBean> myDiscountsLists = new ArrayList<>();
    /**
     * True means free-hour mode, in which Pay sends no discountsId. Tapping the coupon row sets it
     * to false.
     */
    boolean isSelectedDiscountHour = true;
    /**
     * Cleared whenever the user switches back to free hours, so an earlier coupon never leaks into
     * a free-hour order.
     */
    private String discountsId = "";//优惠券id
    /**
     * Regular fee for the receiver's province, as text. It stays null if no template province
     * matches.
     */
    private String ordFee;
    /**
     * Fee of the tv_sf_express option for the same province. It is used only when express is 2.
     */
    private String speFee;
    /**
     * rawtotalMoney keeps the server's goods total. totalMoney is the current goods total without
     * freight: a coupon replaces it, and the free-hour radio restores it from rawtotalMoney.
     */
    private String totalMoney, rawtotalMoney;
    /**
     * "1" or "0", sent unchanged as isUseFreeHour. The radio sets "1" and the coupon row sets "0".
     */
    private String isUseFreeHour = "1";
    /**
     * "1" shows the guide overlay. The value is also forwarded to ConfirmPayActivity.
     */
    private String isShow;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private String printHour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_print_order);
        ButterKnife.bind(this);

        // Must run before guide, which passes enterAnimation and exitAnimation to the guide page.
        initAnimation();
        tvTitle.setText("确认订单");
        initData();

        // isShow is only filled inside initData, so this check has to come after that call.
        if (isShow != null) {
            if ("1".equals(isShow)) {
                guide();
            }
        }
    }


    private void initData() {
        if (getIntent() != null) {
            //获取intent的值
            Intent intent = getIntent();
            // Every value below comes from this body, so the caller must put a
            // ConfirmPrintOrderBean.BodyBean under "body".
            ConfirmPrintOrderBean.BodyBean body = (ConfirmPrintOrderBean.BodyBean) intent.getSerializableExtra("body");
//            用户优惠券
            myDiscountsLists = body.getMyDiscountsList();
            colorName = intent.getStringExtra("color");
            isShow = intent.getStringExtra("isShow");
            designSectionId = intent.getStringExtra("designSectionId");
            rawtotalMoney = body.getTotalMoney();
            // Starts equal to the server total; coupon selection later overwrites it, while
            // rawtotalMoney stays untouched.
            totalMoney = rawtotalMoney;
//            免费时长合该作品时长打印价格
            freePrintHour = body.getFreePrintHour();
            price = body.getPrice();

//                免费时长
            if ("0.0".equals(freePrintHour)) {
                tvTime.setText("你的免费打印时长已用完");
            } else if (!"".equals(freePrintHour)) {
                tvFreePrint.setText("免费打印时长剩余:" + freePrintHour + "h");
                tvTime.setText("免费打印时长剩余:" + freePrintHour + "h");
            }
//            打印类型
            printType = body.getPrintType();
            // The coupon row is shown only for a non-empty list; a null or empty list hides it.
            if (myDiscountsLists != null) {
                if (myDiscountsLists.size() == 0) {
                    liDiscount.setVisibility(View.GONE);
                } else {
                    liDiscount.setVisibility(View.VISIBLE);
                }
            } else {
                liDiscount.setVisibility(View.GONE);
            }
//             选择作品的数据
            ConfirmPrintOrderBean.BodyBean.DesignResultBean designResult = body.getDesignResult();
            printHour = designResult.getPrintHour();
            freightType = body.getFreightType();
            switch (freightType) {
                // Preselects regular delivery (express 1), so isPass already passes. The express
                // picker row is shown so the option can be changed.
                case "1":
                    //普通快递
                    express = 1;
                    llExpres.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    // Code 3 marks the non-courier mode. tvSince is shown instead of the picker.
                    express = 3;
                    tvSince.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Mode "0" has no delivery, so receiver, divider and postage rows are hidden and the
            // total is the goods total alone.
            if ("0".equals(printType)) {
                //                不是打印家
                llReceiver.setVisibility(View.GONE);
                ivStreak.setVisibility(View.GONE);
                llPostCost.setVisibility(View.GONE);
                tvBuyTotalPrice.setText(totalMoney + "金种子");
            } else if ("1".equals(printType)) {
                //购买自己实体
                switch (freightType) {
                    case "1":
                        llReceiver.setVisibility(View.VISIBLE);
                        ivStreak.setVisibility(View.VISIBLE);
                        llPostCost.setVisibility(View.VISIBLE);
                        //快递
                        freightTemplates = body.getFreightTemplates();
                        //                     收货地址的数据
                        ConfirmPrintOrderBean.BodyBean.ShoppingAddresseBean shoppingAddress = body.getShoppingAddresse();
                        addressId = shoppingAddress.getId();
                        String provinceName = shoppingAddress.getProvinceName();
                        String cityName = shoppingAddress.getCityName();
                        String areaName = shoppingAddress.getAreaName();
                        String street = shoppingAddress.getStreet();
                        String receiver = shoppingAddress.getReceiver();
                        String mobile = shoppingAddress.getMobile();
                        tvReceiverName.setText(receiver);
                        tvPhone.setText(mobile);
                        tvAddress.setText(provinceName + cityName + areaName + street);
                        // Every template is scanned, and each one whose province text equals the
                        // receiver's provinceName overwrites the fees and total, so the last match
                        // wins. With no match, tvCost and the total keep their earlier text.
                        if (freightTemplates != null) {
                            for (int i = 0; i < freightTemplates.size(); i++) {
                                freightTemplatesBean = freightTemplates.get(i);

                                String province = freightTemplatesBean.getProvince();
                                if (provinceName.equals(province)) {
                                    ordFee = freightTemplatesBean.getOrdFee();
                                    speFee = freightTemplatesBean.getSpeFee();
                                    tvCost.setText(ordFee);
                                    // totalMoney still equals rawtotalMoney here. For example,
                                    // "30" plus an ordFee of "8" gives 38.0, shown as "38.0金种子".
                                    double totalPrice = Double.parseDouble(totalMoney);
                                    double ordFeeValue = Double.parseDouble(ordFee);
                                    double total = totalPrice + ordFeeValue;
                                    tvBuyTotalPrice.setText(total + "金种子");
                                }
                            }

                        }
                        break;
                    // Non-courier mode: delivery rows are hidden and the total has no fee added.
                    case "2":
                        llReceiver.setVisibility(View.GONE);
                        ivStreak.setVisibility(View.GONE);
                        llPostCost.setVisibility(View.GONE);
                        tvBuyTotalPrice.setText(totalMoney + "金种子");
                        break;
                    default:
                        break;
                }
            } else if ("2".equals(printType)) {
                //自己打印
                llReceiver.setVisibility(View.GONE);
                ivStreak.setVisibility(View.GONE);
                llPostCost.setVisibility(View.GONE);
                tvBuyTotalPrice.setText(totalMoney + "金种子");
            } else if ("3".equals(printType)) {
                //购买和设计打印联系的实体------免费打印时长还剩的完的时候
                switch (freightType) {
                    case "1":
                        llReceiver.setVisibility(View.VISIBLE);
                        ivStreak.setVisibility(View.VISIBLE);
                        llPostCost.setVisibility(View.VISIBLE);
                        //快递
                        freightTemplates = body.getFreightTemplates();
                        //                     收货地址的数据
                        ConfirmPrintOrderBean.BodyBean.ShoppingAddresseBean shoppingAddress = body.getShoppingAddresse();
                        addressId = shoppingAddress.getId();
                        String provinceName = shoppingAddress.getProvinceName();
                        String cityName = shoppingAddress.getCityName();
                        String areaName = shoppingAddress.getAreaName();
                        String street = shoppingAddress.getStreet();
                        String receiver = shoppingAddress.getReceiver();
                        String mobile = shoppingAddress.getMobile();
                        tvReceiverName.setText(receiver);
                        tvPhone.setText(mobile);
                        tvAddress.setText(provinceName + cityName + areaName + street);
                        if (freightTemplates != null) {
                            for (int i = 0; i < freightTemplates.size(); i++) {
                                freightTemplatesBean = freightTemplates.get(i);

                                String province = freightTemplatesBean.getProvince();
                                if (provinceName.equals(province)) {
                                    ordFee = freightTemplatesBean.getOrdFee();
                                    speFee = freightTemplatesBean.getSpeFee();
                                    tvCost.setText(ordFee);
                                    double totalPrice = Double.parseDouble(totalMoney);
                                    double ordFeeValue = Double.parseDouble(ordFee);
                                    double total = totalPrice + ordFeeValue;
                                    tvBuyTotalPrice.setText(total + "金种子");
                                }
                            }

                        }
                        break;
                    case "2":
                        llReceiver.setVisibility(View.GONE);
                        ivStreak.setVisibility(View.GONE);
                        llPostCost.setVisibility(View.GONE);
                        tvBuyTotalPrice.setText(totalMoney + "金种子");
                        break;
                    default:
                        break;
                }
            }
            // orgId and designResultId are kept only for the order request in Pay.
            orgId = body.getOrgId();
            designResultId = designResult.getId();
            String mainImage = designResult.getMainImage();
            String name = designResult.getName();

            // An empty image URL skips loading and leaves ivBuyImg as laid out.
            if (!"".equals(mainImage)) {
                Picasso.with(context).load(mainImage).into(ivBuyImg);
            }
            tvName.setText(name);
            tvDuration.setText("时长：" + printHour + "h");
            // Shows the unit price per hour; the coupon math multiplies this same price by
            // printHour.
            tvPrice.setText(price + "/" + "h");
        }
    }

    /**
     * ButterKnife routes taps on these ids here after the bind call in onCreate.
     */
    @OnClick({R.id.ll_back, R.id.tv_buy_order, R.id.ll_receiver, R.id.ll_express, R.id.iv_select_discount_hour, R.id.tv_discount_time})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_buy_order:
                //下单
                if (isPass()) {
                    Pay();
                }
                break;
            case R.id.ll_receiver:
                //跳转地址页面
                Intent intent = new Intent(context, MyDeliveryAddressActivity.class);
                intent.putExtra("tag", "1");
                // Request code 1 is matched together with result code 4 in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_express:
                //快递方式
                showPopupWindow();
                break;
            case R.id.iv_select_discount_hour:
                //使用免费时长，不用优惠券
                isSelectedDiscountHour = true;
                ivSelectDiscountHour.setImageResource(R.mipmap.radio_selected);
                tvDiscountTime.setText("请选择优惠券 >");
                discountsId = "";//优惠券id置为空
                isUseFreeHour = "1";
                totalMoney = rawtotalMoney;
                double rawTotal = Double.parseDouble(totalMoney);
                // A fee is added only for courier orders (postage row visible) whose province
                // matched a template.
                if (llPostCost.getVisibility() == View.VISIBLE && ordFee != null) {
                    // Only code 2 picks speFee; codes 1 and 3 both add the regular ordFee.
                    rawTotal += Double.parseDouble(express == 2 ? speFee : ordFee);
                }
                tvBuyTotalPrice.setText(rawTotal + "金种子");
                break;
            case R.id.tv_discount_time:
                // Enters coupon mode before the list opens. The total stays as it is until a
                // coupon is picked.
                isSelectedDiscountHour = false;
                ivSelectDiscountHour.setImageResource(R.mipmap.radio_normal);
                isUseFreeHour = "0";
                selectCoupon();
                break;

        }
    }

    /**
     * Returns false only when freightType is "1" and express is still 0. Any other freight mode
     * passes.
     */
    private boolean isPass() {
        boolean pass = true;
        if ("1".equals(freightType)) {
            if (express == 0) {
                ToastUtil.showToast(context, "请选择快递方式");
                pass = false;
            }
        } else {
            pass = true;
        }
        return pass;
    }

    /**
     * Inflates a new popup on every tap. The width of 200 given to the constructor is replaced by
     * MATCH_PARENT just below.
     */
    private void showPopupWindow() {
        View pop1 =
                LayoutInflater.from(this).inflate(R.layout.popw_select_express_type, null);
        TextView sfExpress = (TextView) pop1.findViewById(R.id.tv_sf_express);
        TextView tvRegular = (TextView) pop1.findViewById(R.id.tv_regular);
        LinearLayout llCancel = (LinearLayout) pop1.findViewById(R.id.ll_cancle_layout);
        sfExpress.setOnClickListener(clickListener);
        tvRegular.setOnClickListener(clickListener);
        llCancel.setOnClickListener(clickListener);
        popupWindow = new PopupWindow(pop1, 200, WindowManager.LayoutParams.MATCH_PARENT, true);
//        设置popueWindow大小
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);

        // ll_express only supplies the window token; Gravity places the popup at the bottom centre
        // of the screen.
        popupWindow.showAtLocation((View) findViewById(R.id.ll_express), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置背景窗口透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to 0.7 while the popup is open; the dismiss listener restores 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Each express choice stores its code, shows its fee and recomputes the total from totalMoney,
     * which may already be coupon-reduced. A null fee counts as 0.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_sf_express:
                    express = 2;
                    tvSelectExpressType.setText("顺丰快递");
                    tvCost.setText(speFee);
                    // For example, a coupon total of "6.0" plus a speFee of "15" shows 21.0.
                    double totalPriceSf = Double.parseDouble(totalMoney);
                    double ordFeeSf = speFee == null ? 0 : Double.parseDouble(speFee);
                    double sfTotal = totalPriceSf + ordFeeSf;
                    tvBuyTotalPrice.setText(sfTotal + "金种子");
                    popupWindow.dismiss();
                    break;
                case R.id.tv_regular:
                    express = 1;
                    tvSelectExpressType.setText("普通快递");
                    tvCost.setText(ordFee);
                    double totalPriceRegular = Double.parseDouble(totalMoney);
                    double ordFeeRegular = ordFee == null ? 0 : Double.parseDouble(ordFee);
                    double regularTotal = totalPriceRegular + ordFeeRegular;
                    tvBuyTotalPrice.setText(regularTotal + "金种子");
                    popupWindow.dismiss();
                    break;
                case R.id.ll_cancle_layout:
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * Handles only the coupon popup's cancel area. Picking a coupon dismisses the popup from the
     * list item's own listener.
     */
    private View.OnClickListener clickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.ll_cancle_layout:
                    if (popupWindow2 != null) {
                        popupWindow2.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 4 carries the chosen address: name, phone, a ready-made address string, the
        // province and the address id.
        if (requestCode == 1 && resultCode == 4) {
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            String address = data.getStringExtra("address");
            String provinceName = data.getStringExtra("province");
            addressId = data.getStringExtra("id");
            tvReceiverName.setText(name);
            tvPhone.setText(phone);
            tvAddress.setText(address);
            // Reprices from the stored templates. freightTemplates is null unless initData took a
            // courier branch, and in that case nothing is repriced. A match sets tvCost and the
            // total to totalMoney plus the regular ordFee.
            if (freightTemplates != null) {
                for (int i = 0; i < freightTemplates.size(); i++) {
                    freightTemplatesBean = freightTemplates.get(i);
                    String province = freightTemplatesBean.getProvince();
                    if (provinceName.equals(province)) {
                        ordFee = freightTemplatesBean.getOrdFee();
                        speFee = freightTemplatesBean.getSpeFee();
                        tvCost.setText(ordFee);
                        double totalPrice = Double.parseDouble(totalMoney);
                        double ordFeeValue = Double.parseDouble(ordFee);
                        double total = totalPrice + ordFeeValue;
                        tvBuyTotalPrice.setText(total + "金种子");
                    }
                }

            }
        }
    }

    /**
     * Builds the order request from the state gathered above; on success it hands the created
     * orders to ConfirmPayActivity.
     */
    private void Pay() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("designResultId", designResultId);
        params.put("orgId", orgId);
        params.put("printType", printType);
        // The express code (0–3), not the raw freightType field, is sent under the freightType
        // key.
        params.put("freightType", express + "");
        params.put("color", colorName);
        if ("1".equals(freightType)) {
            // The address id is sent only for courier delivery.
            params.put("addressId", addressId);
        }
        params.put("isHaveDiscounts", "1");//是否使用优惠券
        params.put("isUseFreeHour", isUseFreeHour);//是否使用免费时长
        params.put("designSectionId", designSectionId);
        // The coupon id goes out only in coupon mode; in free-hour mode the key is left out.
        if (!isSelectedDiscountHour) {
            params.put("discountsId", discountsId);
        }
        // respCode and isBean come from the inherited base classes. The body is parsed once as
        // BaseBean to check the head, and only on success parsed again as OrderBean.
        OkHttpUtils.get().url("http://www.shop.example/app_order/doDesignResultSaveOrder2").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    OrderBean orderBean = gson.fromJson(response, OrderBean.class);
                    String idStrs = orderBean.getBody().getIdStrs();
                    String surplusMoney = orderBean.getBody().getSurplusMoney();
                    List<OrderBean.BodyBean.OrdersBean> orders = orderBean.getBody().getOrders();
                    Intent intent = new Intent(context, ConfirmPayActivity.class);
                    intent.putExtra("designSectionId", designSectionId);
                    intent.putExtra("isShow", isShow);
                    intent.putExtra("idStrs", idStrs);
                    intent.putExtra("type", "0");
                    intent.putExtra("surplusMoney", surplusMoney);
                    Bundle bundle = new Bundle();
                    // The orders list goes into the Bundle as Serializable. finish then removes
                    // this screen, so going back from payment skips it.
                    bundle.putSerializable("orders", (Serializable) orders);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    // A failed response shows the server's respContent as a toast and keeps this
                    // screen open.
                    ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors are left entirely to BaseCallback.
                super.onError(call, e, id);
            }
        });
    }

    /**
     * Fades of 600 ms for the guide page. setFillAfter keeps the final alpha once each fade ends.
     */
    private void initAnimation() {
        //设置进入动画（淡入）
        enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);

        //设置退出动画（淡出）
        exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);
    }

    /**
     * Shown every time isShow is "1", because alwaysShow is true. It highlights tvBuyOrder twice,
     * the second time as a rectangle with the value 20, under the view_guide6 layout. Its
     * listeners do nothing.
     */
    private void guide() {
        NewbieGuide.with(this)
                .setLabel("page")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {
                    }
                })
                .alwaysShow(true)//总是显示，调试时可以打开
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(tvBuyOrder)
                                .addHighLight(tvBuyOrder, HighLight.Shape.RECTANGLE, 20)
                                .setLayoutRes(R.layout.view_guide6)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view) {
                                        //可以执行属性动画。
                                    }
                                })
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                )
                .show();
    }

    //  弹出选择优惠券数据
    private void selectCoupon() {
        // Builds a fresh popup listing myDiscountsLists each time the coupon row is tapped.
        View pop = LayoutInflater.from(this).inflate(R.layout.pop_select_coupon, null);
        ListView lvCoupon = (ListView) pop.findViewById(R.id.lv_coupon);
        lvCoupon.setAdapter(new CommonAdapter<ConfirmPrintOrderBean.BodyBean.MyDiscountsListBean>(this, myDiscountsLists, R.layout.item_text2) {
            @Override
            public void convert(ViewHolder holder, final ConfirmPrintOrderBean.BodyBean.MyDiscountsListBean myDiscountsListBean) {
                ((TextView) holder.getView(R.id.tv_text)).setText(myDiscountsListBean.getDiscountsName());
                holder.getView(R.id.tv_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sets the goods total to price × printHour minus discountsNum × price,
                        // floored at 0. For example, a price of "2", printHour "5" and
                        // discountsNum 2 give 10 − 4 = 6.0; a discountsNum of 6 gives 0 because 12
                        // > 10.
                        discountsId = myDiscountsListBean.getId();
                        int discountsNum = myDiscountsListBean.getDiscountsNum();
                        String discountsName = myDiscountsListBean.getDiscountsName();
                        tvDiscountTime.setText(discountsName);
                        // An empty price or printHour makes the goods total 0 instead of parsing
                        // empty text.
                        if ("".equals(price) || "".equals(printHour)) {
                            totalMoney = String.valueOf(0);
                        } else {
                            double grossValue = Double.parseDouble(price) * Double.parseDouble(printHour);
                            if (grossValue >= (discountsNum * Double.parseDouble(price))) {
                                double discountedValue = grossValue - (discountsNum * Double.parseDouble(price));
                                totalMoney = String.valueOf(discountedValue);
                            } else {
                                totalMoney = String.valueOf(0);
                            }
                        }
                        // 总价：与选择快递方式后一样，寄送时加上所选快递的运费
                        double total = Double.parseDouble(totalMoney);
                        if (llPostCost.getVisibility() == View.VISIBLE && ordFee != null) {
                            total += Double.parseDouble(express == 2 ? speFee : ordFee);
                        }
                        tvBuyTotalPrice.setText(total + "金种子");
                        // Dismissing also runs the dismiss listener, which restores the window
                        // alpha.
                        popupWindow2.dismiss();
                    }
                });
            }
        });

        // Cancel is handled by clickListener2, which only dismisses.
        LinearLayout llCancel = (LinearLayout) pop.findViewById(R.id.ll_cancle_layout);
        llCancel.setOnClickListener(clickListener2);

        // Set up like the express popup: full width, focusable, faded and anchored at the bottom.
        // The background is dimmed to 0.7 until dismissal.
        popupWindow2 = new PopupWindow(pop, 200, WindowManager.LayoutParams.MATCH_PARENT, true);
//        设置popueWindow大小
        popupWindow2.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow2.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow2.setFocusable(true);
        popupWindow2.setAnimationStyle(R.style.AnimationFade);

        popupWindow2.showAtLocation((View) findViewById(R.id.li_discount), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置背景窗口透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }
}
