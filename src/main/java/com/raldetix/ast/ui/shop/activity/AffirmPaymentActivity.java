/*
 * Shows an order's amount and the user's balance, creates the order on the server, then takes the
 * user through a trade-password check and payment. onCreate reads Intent extras into fields and
 * renders them, then calls createOrder, whose response fills dgold with the balance rounded to two
 * decimals. Tapping pay either opens PerfectInfoActivity when mobileVerify is "1" or calls
 * weatherSetPwd, which asks the server whether a trade password exists and, once dgold is known,
 * compares it with sum to open the PayDialog or a recharge prompt. The password typed in the
 * dialog goes to doOrderPay, which moves to PaySuccessActivity on success and counts wrong
 * passwords, offering recovery from the third one. An EventBus subscription, registered in
 * onCreate and dropped in onDestroy, keeps mobileVerify current.
 */
package com.raldetix.ast.ui.shop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.RefreshMobileVerify;
import com.raldetix.ast.ui.PerfectInfoActivity;
import com.raldetix.ast.ui.my.activity.goldseed.RechargeActivity;
import com.raldetix.ast.ui.my.activity.set.AccountAndSecurityActivity;
import com.raldetix.ast.ui.my.activity.set.ChangeExchangePWDActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.PayBean;
import com.raldetix.ast.ui.study.bean.OrderBean;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.utils.URLS;
import com.raldetix.ast.view.dialog.PayDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建订单并且支付
 */
public class AffirmPaymentActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.text_order_number)
    TextView textOrderNumber;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.text_total)
    TextView textTotal;
    @BindView(R.id.text_balance)
    TextView textBalance;
    /**
     * Pay button; its click goes through onViewClicked, not straight to payment.
     */
    @BindView(R.id.tv_affirm_payment)
    TextView tvAffirmPayment;
    /**
     * 成交金额
     */
    @BindView(R.id.text_deal_money)
    TextView textView;
    /**
     * Balance string from the Intent, used only for display; the balance checked before paying is
     * dgold, which comes from the server.
     */
    private String surplusMoney;
    /**
     * Sent unchanged to both createOrder and doOrderPay and passed on to PaySuccessActivity.
     */
    private String idStrs;
    /**
     * Must be a numeric string: getIntentData and setData both call Double.parseDouble on it,
     * which throws on null or non-numeric text.
     */
    private String totalPrice1;
    private String orderNo;
    private String productName;
    /**
     * Order amount compared against dgold; the pay dialog shows it through "" + sum, so 12.5
     * appears as "12.5", not "12.50".
     */
    double sum = 0.00;
    private PayBean payBean;
    /**
     * Counts wrong-password responses for the life of this activity; nothing resets it.
     */
    private int pwdErrorNum = 0;
    private String productId;
    private String category;
    /**
     * Boxed so it can stay null until createOrder succeeds; weatherSetPwd uses null to skip the
     * balance check.
     */
    private Double dgold;
    /**
     * "1" routes the pay tap to PerfectInfoActivity; getEventMsg can change it later.
     */
    private String mobileVerify;
    /**
     * Read once here, so later changes to the stored value are seen only where getValueByKey is
     * called again.
     */
    private String userType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affirm_payment);
        // Views must be bound before initView writes the title.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        userType = getValueByKey("userType");
        // Must run before createOrder, which sends idStrs read from the Intent.
        getIntentData();
        createOrder();
    }

    /**
     * 获取传递过来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // With no Intent every field stays null and setData is never called.
        if (intent!=null){
            if (intent.hasExtra("SurplusMoney")){
                surplusMoney = intent.getStringExtra("SurplusMoney");
            }
            if (intent.hasExtra("idStrs")){
              idStrs = intent.getStringExtra("idStrs");
            }
            if (intent.hasExtra("totalPrice1")){
                totalPrice1 = intent.getStringExtra("totalPrice1");
            }
            if (intent.hasExtra("orderNo")){
              orderNo = intent.getStringExtra("orderNo");
            }
            if (intent.hasExtra("productName")){
                productName = intent.getStringExtra("productName");
            }
            if (intent.hasExtra("category")) {
                category = intent.getStringExtra("category");
            }
            if (intent.hasExtra("mobileVerify")){
                mobileVerify=intent.getStringExtra("mobileVerify");
            }
            String price = totalPrice1;
            sum = Double.parseDouble(price);

            // setData also parses surplusMoney, so that extra must be present as well.
            setData();
        }
    }

    private void initView() {
        tvTitle.setText("确认付款");
    }


    @OnClick({R.id.ll_back, R.id.tv_affirm_payment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_affirm_payment:
                // Extras hand PerfectInfoActivity the stored user name with empty real name and
                // mobile, and activityType "3".
                if ("1".equals(mobileVerify)){
                    Intent intent=new Intent(context, PerfectInfoActivity.class);
                    intent.putExtra("username",getValueByKey("userName"));
                    intent.putExtra("realname","");
                    intent.putExtra("mobile","");
                    intent.putExtra("activityType","3");
                    startActivity(intent);
                }else {
                    weatherSetPwd();
                }
                break;
        }
    }

    /**
     * 弹出支付密码输入框
     */
    void createPayDialog() {
        PayDialog payDialog = new PayDialog(this);
        payDialog.setMoney2("" + sum);
        payDialog.setPasswordCallback(new PayDialog.PasswordCallback() {
            @Override
            public void callback(String password) {
                // The dialog is passed along so doOrderPay can clear and dismiss it once the
                // server answers.
                doOrderPay(password, payDialog);
            }
        });
        // Clears any digits left from an earlier attempt before the dialog shows.
        payDialog.clearPasswordText();
        payDialog.show();
    }


    /**
     * 设置显示数据
     */

    private void setData() {
        //成交金额
        double dd = Double.parseDouble(totalPrice1);
        // Groups thousands and keeps two decimals with default-locale symbols: 1234.5 becomes
        // "1,234.50".
        DecimalFormat df5 = new DecimalFormat("#,##0.00");
        String db5 = df5.format(dd);

        //余额
        double dd2 = Double.parseDouble(surplusMoney);
        DecimalFormat df6 = new DecimalFormat("#,##0.00");
        String db6 = df6.format(dd2);
        //成交金额
        textView.setText(db5);

        textOrderNumber.setText(orderNo);
        tvProductName.setText(productName);
        //总价
        textTotal.setText(db5);
        //余额
        textBalance.setText(db6);

    }

    /**
     * Posts idStrs, userId and the typed password; the dialog stays open until the response
     * arrives.
     */
    private void doOrderPay(String password, PayDialog payDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("idStrs", idStrs);
        params.put("userId", getUserId_2());
        params.put("payPassword", password);
        ((PostFormBuilder) OkHttpUtils.post().url("https://api.shop.example/app_order/doOrderPay2")).params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                payBean = gson.fromJson(response, PayBean.class);
                if (respCode.equals(payBean.getHead().getRespCode())) {
                    payDialog.clearPasswordText();
                    payDialog.dismiss();
                    // Shows the response body's toString as the success message.
                    ToastUtil.showToast(context, payBean.getBody().toString());
                    //跳转到支付成功界面
                    Intent intent = new Intent(context, PaySuccessActivity.class);
                    intent.putExtra("userId",getUserId_2());
                    intent.putExtra("productId",productId);
                    intent.putExtra("category",category);
                    intent.putExtra("idStrs",idStrs);
                    startActivity(intent);
                    // Finishing keeps Back from returning to an order that is already paid.
                    finish();
                } else if ("0001043".equals(payBean.getHead().getRespCode())) {
                    // Trace: first and second errors toast the message; the third skips the toast
                    // and opens findPwd, and so does every later error because the counter keeps
                    // growing.
                    pwdErrorNum++;
                    if (pwdErrorNum < 3) {
                        ToastUtil.showToast(context, "支付密码错误");
                    }
                    payDialog.clearPasswordText();
                    payDialog.dismiss();
                    if (pwdErrorNum > 2) {
                        findPwd();
                    }
                } else {
                    // Any other code shows the server's own message and closes the dialog.
                    String respContent = payBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                    payDialog.clearPasswordText();
                    payDialog.dismiss();
                }

            }
        });
    }

    /**
     * 密码输入错误达到3次时，提示找回密码
     */
    private void findPwd() {
        // Builds a centered two-button dialog from a layout; the local tvTitle shadows the bound
        // title field.
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_seedetail, null);
        final Dialog dialog = new Dialog(this, R.style.dialogActivity);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confrim);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setText("取消");
        tvTitle.setText("密码输入错误");
        tvContent.setText("您已输入错3次，是否找回密码？");
        tvConfirm.setText("找回密码");
        tvConfirm.setTextColor(getResources().getColor(R.color.txt_blue));
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the password screen with tagName set to the recovery title.
                Intent exchangePwdIt = new Intent(context, ChangeExchangePWDActivity.class);
                exchangePwdIt.putExtra("tagName", "找回密码");
                startActivity(exchangePwdIt);
                dialog.dismiss();

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMsg(RefreshMobileVerify msg) {
        mobileVerify = msg.getVerify();
    }
    /**
     * 查询用户是否已设置交易密码，提示用户设置交易密码
     */
    private void weatherSetPwd() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        ((PostFormBuilder) OkHttpUtils.post().url("https://api.shop.example/app_appUser/isHavePayPassword")).params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject head = jsonObject.getJSONObject("head");
                    if (head.getString("respCode").equals(respCode)) {
                        // Body "0" means no password and opens the setup screen, "1" continues to
                        // the balance check; any other value does nothing.
                        String body = jsonObject.getString("body");

                        switch (body) {
                            case "0":
                                ToastUtil.showToast(context, "您还未设置交易密码，请先设置交易密码");
                                Intent intent1 = new Intent(context, AccountAndSecurityActivity.class);
                                intent1.putExtra("tagName", "设置交易密码");
                                startActivity(intent1);
                                break;
                            case "1":
                                // Until createOrder has succeeded the tap ends here silently.
                                if (dgold == null) {
                                    break;
                                }
                                // A switch on a null String throws NullPointerException, so
                                // userType must be stored. When the cached value is "2" the stored
                                // value is read again: "2" gives a message without a recharge
                                // link, "6" offers recharge, and other values do nothing.
                                switch (userType){
                                    case "2":
                                        switch (getValueByKey("userType")) {
                                            case "2":
                                                // dgold stays null until the createOrder response
                                                // arrives and has a success code. Until then this
                                                // branch is skipped above.
                                                if (dgold >= sum) {
                                                    createPayDialog();
                                                } else {
                                                    // false makes the confirm button only dismiss the
                                                    // dialog.
                                                    ShowDialog("1,请联系家长进行充值\n2,请家长对充值消费进行授权", false);
                                                }
                                                break;
                                            case "6":
                                                if (dgold >= sum) {
                                                    createPayDialog();
                                                } else {
                                                    ShowDialog("当前余额不足，点击跳转到充值页面", true);
                                                }
                                                break;
                                        }
                                        break;
                                    default:
                                        if (dgold >= sum) {
                                            createPayDialog();
                                        } else {
                                            ShowDialog("当前余额不足，点击跳转到充值页面", true);
                                        }
                                        break;
                                }

                                break;
                        }

                    } else {
                        // Non-success heads show the server's message and open nothing.
                        ToastUtil.showToast(context, head.getString("respContent"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                // Error handling is left entirely to BaseCallback.
                super.onError(call, e, id);

            }
        });
    }


    /**
     * Shows content in a centered dialog; when tag is true, confirming also opens RechargeActivity
     * with gold "0.0".
     */
    private void ShowDialog(String content, final boolean tag) {
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_recharge, null);
        final Dialog dialog = new Dialog(this, R.style.dialogActivity);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        assert wm != null;
        // Display width in pixels minus 20, so the text spans nearly the whole screen.
        int width = wm.getDefaultDisplay().getWidth() - 20;
        tvContent.setWidth(width);
        tvContent.setText(content);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tag) {
                    Intent intent = new Intent(context, RechargeActivity.class);
                    intent.putExtra("gold", "0.0");
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Creates the order and reads back the server balance that weatherSetPwd compares with sum.
     */
    private void createOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("idStrs", idStrs);
        ((PostFormBuilder) OkHttpUtils.post().url(URLS.orderPay)).params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // Parsed first as BaseBean to check the head, then again as OrderBean to
                        // read the body.
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {

                            OrderBean orderBean = gson.fromJson(response, OrderBean.class);
                            OrderBean.BodyBean body = orderBean.getBody();
                            String surplusMoney = body.getSurplusMoney();
                            // An empty balance counts as 0.00, so any positive sum leads to the
                            // recharge prompt.
                            if ("".equals(surplusMoney)) {
                                dgold = 0.00;
                            } else {
                                // Locale.US keeps "." as the decimal mark so parseDouble can read
                                // the text back; "12.3456" becomes "12.35" and 0.5 becomes ".50",
                                // read back as 0.5.
                                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                                String format = df.format(Double.parseDouble(surplusMoney));
                                dgold = Double.parseDouble(format);
                            }
                        } else {

                            // On failure dgold stays null, so later pay taps stop at the null
                            // check after the password query.
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }
}
