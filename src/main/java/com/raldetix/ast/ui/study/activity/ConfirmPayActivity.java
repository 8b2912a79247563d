/*
 * Shows the orders passed in the intent with their total and the learning-coin balance, then pays
 * for them with a password over HTTP. A pay click sends the user to phone verification while
 * mobileVerify is "1". Otherwise it asks the server whether a pay password exists, compares the
 * balance surMon with the order total sum, and opens a password dialog whose input is posted along
 * with the order ids. EventBus events can change mobileVerify, or reload the profile and re-fetch
 * the balance. A successful payment opens the success screen and closes this one, and three
 * wrong-password replies lead to a dialog offering password recovery. A spotlight guide over the
 * pay button appears when the intent's isShow is "1".
 */
package com.raldetix.ast.ui.study.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import com.raldetix.ast.model.RefreshMobileVerify;
import com.raldetix.ast.ui.PerfectInfoActivity;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.ui.my.activity.goldseed.RechargeActivity;
import com.raldetix.ast.ui.my.activity.set.AccountAndSecurityActivity;
import com.raldetix.ast.ui.my.activity.set.ChangeExchangePWDActivity;
import com.raldetix.ast.ui.my.bean.MyInfoBean;
import com.raldetix.ast.ui.my.eventbusbean.FreshPayDataBean;
import com.raldetix.ast.ui.shop.activity.PaySuccessActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.bean.OrderBean;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.utils.URLS;
import com.raldetix.ast.view.MyListView;
import com.raldetix.ast.view.dialog.PayDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPayActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.mlv_order)
    MyListView mlvOrdder;
    @BindView(R.id.tv_seed)
    TextView tvSeed;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    /**
     * Orders being paid. getIntentData replaces this whole list with the intent extra, and the
     * adapter is built only after that replacement.
     */
    private List<OrderBean.BodyBean.OrdersBean> list = new ArrayList<OrderBean.BodyBean.OrdersBean>();
    private CommonAdapter<OrderBean.BodyBean.OrdersBean> adapter;
    /**
     * Order ids as received from the intent. The same string is sent for payment and for the
     * balance refresh, and is passed on to the success screen.
     */
    private String idStrs = "";
    private Double dgold;// 种子余额
    /**
     * Sum of all order prices with two decimals, for example 12.5 and 7.25 give "19.75". It is
     * shown on screen and in the pay dialog.
     */
    private String totalPrice;//订单总金额
    private String znqxPtzw;
    private String isShow;
    /**
     * Raw balance string from the intent; surMon holds its parsed value.
     */
    private String surplusMoney = "";//剩余学习币
    private String type;
    /**
     * Set first from the intent, then overwritten by each RefreshMobileVerify event.
     */
    private String mobileVerify;//为1时需先验证手机号
    /**
     * Unrounded total of all orders, compared with surMon before the pay dialog may open.
     */
    double sum = 0;// 总金额
    private String userType;
    /**
     * Parsed balance, 0 when the extra is missing or empty. createOrder replaces it after a
     * refresh.
     */
    private double surMon;

    /**
     * Counts wrong-password replies for the life of this screen. It is never reset, so after the
     * third one every further wrong entry opens the recovery dialog again.
     */
    private int pwdErrorNum = 0; // 支付密码错误次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pay);
        // Views must be bound before getIntentData and guide write to tvOrder, tvMoney, tvSeed and
        // tvPay.
        ButterKnife.bind(this);
        EventBus.getDefault().register(context);//注册EventBus
        // Must run before guide, which passes these animation fields to the guide page; otherwise
        // it would get null animations.
        initAnimation();
        // userType later decides which low-balance dialog weatherSetPwd shows.
        userType=getValueByKey("userType");
        tvTitle.setText("确认付款");
        getIntentData();
        // The profile is requested only when a user id is stored and non-empty.
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            getOurInfo(false);
        }
        if(isShow!=null&&"1".equals(isShow)){
            guide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering refresh events to a destroyed screen.
        EventBus.getDefault().unregister(context);
    }

    /**
     * Posted from elsewhere, for example after a recharge. It reloads the profile and asks the
     * server for the current balance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//订阅EventBus
    public void onRefresh(FreshPayDataBean freshPayDataBean){
        //刷新界面
        if(freshPayDataBean.isFresh()){
            if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                getOurInfo(false);
            }
            // createOrder refreshes surMon, so the next balance check in weatherSetPwd uses the
            // server's figure.
            createOrder();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshVerify(RefreshMobileVerify refreshMobileVerify){
        // The next pay click reads this value: anything other than "1" skips phone verification
        // and goes to the password check.
        mobileVerify=refreshMobileVerify.getVerify();
    }

    /**
     * Each order row always shows the actual price. Only orders of category "14" also show the
     * original price and the coupon deduction.
     */
    private void setAdapter() {
        adapter = new CommonAdapter<OrderBean.BodyBean.OrdersBean>(context, list, R.layout.item_order) {
            @Override
            public void convert(ViewHolder holder, OrderBean.BodyBean.OrdersBean ordersBean) {
                ((TextView) holder.getView(R.id.tv_num)).setText(ordersBean.getOrderNo());
                ((TextView) holder.getView(R.id.tv_goods_name)).setText(ordersBean.getProductName());

                double originalMoney = 0; // 交易价 原价
                // A missing or empty price counts as 0 instead of failing to parse, and the same
                // holds for the actual price below.
                if (ordersBean.getoriginalMoney() != null && !"".equals(ordersBean.getoriginalMoney())) {
                    originalMoney = Double.parseDouble(ordersBean.getoriginalMoney());
                }
                double TotalPrice = 0; // 实际付款价
                if (ordersBean.getTotalPrice() != null && !"".equals(ordersBean.getTotalPrice())) {
                    TotalPrice = Double.parseDouble(ordersBean.getTotalPrice());
                }

                DecimalFormat decimalFormat = new DecimalFormat("###0.00");
                String format="";

                // The deduction is original minus actual price and is never negative: 100 and 80
                // give "20.00", while 80 and 100 give "0.00".
                if(originalMoney>TotalPrice){
                    format= decimalFormat.format(originalMoney-TotalPrice);
                }else{
                    format="0.00";
                }


                if ("14".equals(ordersBean.getCategory())) {//只有类别为14的订单才显示抵扣信息
                    ((TextView) holder.getView(R.id.tv_deduction)).setText(format);//课程券抵扣
                    ((TextView) holder.getView(R.id.tv_trade)).setText(MathUtils.toDoubleforDouble(originalMoney));//交易价
                    ((TextView) holder.getView(R.id.tv_practical)).setText(MathUtils.toDoubleforDouble(TotalPrice));//实际付款
                }else{
                    // Non-"14" orders hide the trade-price and deduction rows entirely.
                    holder.getView(R.id.ll_trade).setVisibility(View.GONE);
                    holder.getView(R.id.ll_deduction).setVisibility(View.GONE);
                    ((TextView) holder.getView(R.id.tv_practical)).setText(MathUtils.toDoubleforDouble(TotalPrice));//实际付款
                }

            }
        };
        mlvOrdder.setAdapter(adapter);
    }


    private void getIntentData() {

        if (getIntent() != null) {
            list = (List<OrderBean.BodyBean.OrdersBean>) getIntent().getSerializableExtra("orders");
            isShow=getIntent().getStringExtra("isShow");
            idStrs=getIntent().getStringExtra("idStrs");
            type=getIntent().getStringExtra("type");
            surplusMoney=getIntent().getStringExtra("surplusMoney");
            mobileVerify=getIntent().getStringExtra("mobileVerify");
            surMon=0;
            // A missing or empty balance extra counts as 0, so any positive total fails the
            // balance check until a refresh arrives.
            if (surplusMoney != null) {
                if (!"".equals(surplusMoney)) {
                    surMon=Double.parseDouble(surplusMoney);
                } else {
                    surMon=0;
                }
            }else {
                surMon=0;
            }
            setAdapter();
            tvOrder.setText("共" + list.size() + "笔订单");
            sum = 0;// 总金额
            // Adds each order's price, for example 30.00 + 19.90 = 49.9, which is displayed as
            // "49.90".
            for (int i = 0; i < list.size(); i++) {
                String totalPrice = list.get(i).getTotalPrice();
                sum += Double.parseDouble(totalPrice);
            }
            DecimalFormat decimalFormat=new DecimalFormat("###0.00");
            totalPrice = decimalFormat.format(sum);
            tvMoney.setText(totalPrice);

            // The balance uses grouping separators, so 1234.5 shows as "1,234.50", while the total
            // is formatted without them.
            DecimalFormat df5 = new DecimalFormat("#,##0.00");// 创建当前的格式化对象，参数就是将数字制定格式
            String db6 =df5.format(surMon);
            tvSeed.setText(db6);

        }

    }

    @OnClick({R.id.ll_back, R.id.tv_pay})
    public void OnClick(View view) {

        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_pay:
                // While the flag is "1", every pay click goes to the info screen instead of
                // paying, until a RefreshMobileVerify event changes it.
                if("1".equals(mobileVerify)){
                    Intent intent=new Intent(context, PerfectInfoActivity.class);
                    intent.putExtra("username",getValueByKey("userName"));
                    intent.putExtra("realname", "");
                    intent.putExtra("mobile","");
                    intent.putExtra("activityType","3");//3是直接跳转到手机验证
                    startActivity(intent);
                }else {
                    //学习币支付
                    weatherSetPwd();
                }

                break;
        }
    }

    /**
     * Opens the password pad showing the formatted total. The entered password goes to payment
     * together with this dialog, so the reply handler can clear and close it.
     */
    void createPayDialog() {
        PayDialog payDialog = new PayDialog(ConfirmPayActivity.this);
        payDialog.setMoney2(totalPrice);
        payDialog.setPasswordCallback(new PayDialog.PasswordCallback() {
            @Override
            public void callback(String password) {
                payment(password, payDialog);
            }
        });
        payDialog.clearPasswordText();
        payDialog.show();
    }
    //付款
    private void payment(final String payPassword, final PayDialog payDialog) {

        // The request carries the user id, the order ids and the password as entered.
        Map<String,String> params=new HashMap<>();
        params.put("userId",getUserId_2());
        params.put("idStrs",idStrs);
        params.put("payPassword",payPassword);

        OkHttpUtils
                .post()
                .url("https://www.app-server.example/app_order/doOrderPay2")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson=new Gson();
                        BaseBean baseBean=gson.fromJson(response,BaseBean.class);
                        // respCode, supplied by BaseCallback, marks success. The success screen
                        // receives the same ids and type, and this screen is finished so back
                        // navigation does not return to it.
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            ToastUtil.showToast(context,"支付成功");
                            payDialog.clearPasswordText();
                            payDialog.dismiss();


                            Intent intent=new Intent(context, PaySuccessActivity.class);
                            intent.putExtra("idStrs",idStrs);
                            intent.putExtra("type",type);
                            startActivity(intent);
                            finish();

                        } else if("0001043".equals(baseBean.getHead().getRespCode())){
                            // The first and second wrong replies show a toast. From the third on,
                            // the toast is replaced by findPwd's recovery dialog.
                            pwdErrorNum++;
                            if(pwdErrorNum<3){
                                ToastUtil.showToast(context,"支付密码错误");
                            }
                            payDialog.clearPasswordText();
                            payDialog.dismiss();
                            if(pwdErrorNum>2){
                                findPwd();
                            }

                        } else {
                            String respContent=baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                            payDialog.clearPasswordText();
                            payDialog.dismiss();
                        }
                    }
                });
    }

    //找回支付密码
    private void findPwd() {
        // Builds a centered dialog. Confirming opens the exchange-password screen with tagName set
        // to the recovery title, and cancelling only closes it.
        View view = LayoutInflater.from(ConfirmPayActivity.this).inflate(
                R.layout.dialog_seedetail, null);
        final Dialog dialog = new Dialog(ConfirmPayActivity.this,
                R.style.dialogActivity);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title); // 标题
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content); // 内容
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confrim); // 确认
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel); // 取消
        tvCancel.setText("取消");

        tvTitle.setText("密码输入错误");
        tvContent.setText("您已输入错3次，是否找回密码？");

        tvConfirm.setText("找回密码");
        tvConfirm.setTextColor(getResources().getColor(R.color.txt_blue));
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent exchangePwdIt = new Intent(context,
                        ChangeExchangePWDActivity.class);
                exchangePwdIt.putExtra("tagName", "找回密码");
                startActivity(exchangePwdIt);
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * 判断是否设置支付密码
     */
    private void weatherSetPwd() {

        // Asks the server whether a pay password exists. A body of "0" sends the user to set one,
        // "1" runs the balance check, and any other body does nothing.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserId_2());

        OkHttpUtils
                .post()
                .url("https://www.app-server.example/app_appUser/isHavePayPassword")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            if (head.getString("respCode").equals(respCode)) {
                                // The body is read as a plain string flag rather than a JSON
                                // object.
                                String body = jsonObject.getString("body");
                                switch (body) {
                                    case "0":
                                        ToastUtil.showToast(context, "您还未设置交易密码，请先设置交易密码");
                                        Intent intent1 = new Intent(context,
                                                AccountAndSecurityActivity.class);
                                        intent1.putExtra("tagName", "设置交易密码");
                                        startActivity(intent1);
                                        break;
                                    case "1":
                                        String s = userType;
                                        switch (s) {
                                            case "2":
                                                // If surMon is 50 and sum is 49.9, the pay dialog
                                                // opens; if surMon is 10, the notice appears. For
                                                // userType "2" the notice has no recharge jump (tag
                                                // false), while "6" and all other types offer
                                                // recharge.
                                                if (surMon >=sum) {
                                                    // 余额充足，sum是将要支付的金额
                                                    createPayDialog();
                                                } else {
                                                    // 余额不足，提示联系家长充值
                                                    ShowDialog("1,请联系家长进行充值\n" +
                                                            "2,请家长对充值消费进行授权", false);
                                                }
                                                break;
                                            case "6":
                                                if (surMon >=sum) {
                                                    // 余额充足，sum是将要支付的金额
                                                    createPayDialog();
                                                } else {
                                                    // 余额不足，引导充值
                                                    ShowDialog("当前余额不足，点击跳转到充值页面", true);
                                                }
                                                break;
                                            default:
                                                if (surMon >=sum) {
                                                    // 余额充足，sum是将要支付的金额
                                                    createPayDialog();
                                                } else {
                                                    // 余额不足，引导充值
                                                    ShowDialog("当前余额不足，点击跳转到充值页面", true);
                                                }
                                                break;
                                        }

                                        break;
                                }
                            } else {
                                // A failed head code shows the server's message, and no dialog
                                // opens.
                                ToastUtil.showToast(context,
                                        head.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            // JSON errors are only printed, so the user sees no feedback.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    //点击学习币支付的提示框
    private void ShowDialog(String content, final boolean tag) {
        // Shows a centered notice. With tag true, the confirm button opens recharge with gold
        // "0.00" and passes isShow on; with false, it only closes the dialog.
        View view = LayoutInflater.from(ConfirmPayActivity.this).inflate(
                R.layout.layout_recharge, null);
        final Dialog dialog = new Dialog(ConfirmPayActivity.this,
                R.style.dialogActivity);

        TextView tvContent = (TextView) view.findViewById(R.id.tv_content); // 内容
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // The message width is the display width minus 20 pixels.
        int width = wm.getDefaultDisplay().getWidth() - 20;
        tvContent.setWidth(width);
        tvContent.setText(content);

        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm); // 确认
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel); // 取消

        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tag) {
                    Intent intent = new Intent(context, RechargeActivity.class);
                    intent.putExtra("gold", "0.00");
                    intent.putExtra("isShow",isShow);
                    startActivity(intent);

                }
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * 获取自己的信息
     */
    private void getOurInfo(final boolean isSet) {

        // The reply is parsed twice: first as BaseBean to check the head code, then as MyInfoBean
        // for the body. Both calls in this class pass isSet as false, so tvSeed is not touched
        // here.
        Map<String,String> params=new HashMap<>();
        params.put("userId",getUserId_2());

        OkHttpUtils
                .get()
                .url("https://www.app-server.example/app_appUser/doGetAppUserById")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson=new Gson();
                        BaseBean baseBean=gson.fromJson(response,BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            MyInfoBean myInfoBean=gson.fromJson(response,MyInfoBean.class);
                            MyInfoBean.BodyBean bodyBean=myInfoBean.getBody();

                            String gold = bodyBean.getGold();
                            // An empty gold string counts as 0.0 instead of failing to parse.
                            if ("".equals(gold)) {
                                dgold = 0.0;
                            } else {
                                dgold = Double.parseDouble(gold);
                            }
                            znqxPtzw = bodyBean.getZnqxPtzw();
                            if (isSet) {
                                tvSeed.setText(gold);
                            }
                        } else {
                            ToastUtil.showToast(context,baseBean.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });

    }

    private Animation enterAnimation;
    private Animation exitAnimation;

    /**
     * Two 600 ms fades, in from 0 to 1 and out from 1 to 0. fillAfter keeps the final alpha when
     * each fade ends.
     */
    private void initAnimation() {
        enterAnimation = new AlphaAnimation(0.0f, 1.0f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);

        exitAnimation = new AlphaAnimation(1.0f, 0.0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);
    }


    private void guide() {
        // Spotlights the pay button with a rectangle over the view_guide7 layout. alwaysShow(true)
        // makes the library show it on every visit with isShow "1", regardless of the "page"
        // label.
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
                .alwaysShow(true)//总是显示
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(tvPay)
                                .addHighLight(tvPay, HighLight.Shape.RECTANGLE)
                                .setLayoutRes(R.layout.view_guide7)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view) {

                                    }
                                })
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                )
                .show();
    }

    //刷新支付界面
    private void createOrder(){
        // Posts the order ids again to reload the balance. On success, tvSeed shows the server
        // string unformatted and surMon takes its parsed value, with null or empty counting as 0.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserId_2());
        params.put("idStrs",idStrs);

        OkHttpUtils
                .post()
                .url(URLS.orderPay)
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson=new Gson();
                        BaseBean baseBean=gson.fromJson(response,BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            OrderBean orderBean=gson.fromJson(response,OrderBean.class);
                            OrderBean.BodyBean bodyBean=orderBean.getBody();
                            String surplusMoney=bodyBean.getSurplusMoney();
                            tvSeed.setText(surplusMoney);
                            surMon = (surplusMoney == null || "".equals(surplusMoney)) ? 0 : Double.parseDouble(surplusMoney);

                        }else{
                            String respContent=baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context,respContent);
                        }
                    }
                });
    }
}
