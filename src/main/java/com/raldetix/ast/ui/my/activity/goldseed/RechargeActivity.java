/*
 * Runs a top-up screen: the user enters an amount, picks a payment method, and confirms with a
 * money password in a PayDialog. The password callback sends the amount to the server for either
 * an Alipay order string or WeChat pay parameters. The result is then handed to the matching
 * payment SDK. The fields sum and tag are shared state: the click handler sets them, and the
 * dialog callback and the request builders read them later. The isActivity and isShow intent
 * extras turn on a campaign minimum amount, a campaign flag on requests, a campaign seed balance,
 * and a three-page first-use guide. EventBus events from elsewhere can open a campaign info dialog
 * or close the screen.
 */
package com.raldetix.ast.ui.my.activity.goldseed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.raldetix.ast.R;
import com.raldetix.ast.alipay.AuthResult;
import com.raldetix.ast.alipay.PayResult;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.RechargeInfoBean;
import com.raldetix.ast.ui.my.bean.EventBusShowDialogBean;
import com.raldetix.ast.ui.my.bean.MyInfoBean;
import com.raldetix.ast.ui.my.eventbusbean.FreshPayDataBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.dialog.PayDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_jiner)
    EditText etJiner;
    @BindView(R.id.iv_check1)
    ImageView ivCheck1;
    @BindView(R.id.iv_check2)
    ImageView ivCheck2;
    @BindView(R.id.iv_check3)
    ImageView ivCheck3;
    @BindView(R.id.btn_next)
    TextView BtnNext;
    @BindView(R.id.tv_seedNum)
    TextView tvSeedNum;
    @BindView(R.id.ll_input_rmb)
    LinearLayout llInputRmb;
    @BindView(R.id.rl_recharge_type)
    RelativeLayout rlRechargeType;

    /**
     * Amount parsed from the input when the next button is pressed; the dialog and all three
     * request builders read it, and it is sent as text, e.g. entering "50" sends "50.0".
     */
    double sum = 0;
    /**
     * 0 means nothing chosen, 1 Alipay, 2 WeChat, 3 UnionPay; set only by the three row clicks and
     * read again when the password callback runs.
     */
    private int tag = 0;//充值方式标识符
    /**
     * Only the exact value "1" turns on campaign behaviour: a minimum amount, an isActivity
     * request parameter and showing activityGold instead of gold.
     */
    private String isActivity;
    private String isShow;//新用户充值引导

    /**
     * 支付宝回调相关参数
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Only the handler's authorization branch checks for this value.
     */
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView and guide, because both touch the bound views.
        // initAnimation must run before guide, because the guide pages reuse its animations.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initAnimation();
        // Reads isShow here, before the guide check below, so the guide decision sees the extra;
        // it also starts the balance request when a user id exists.
        getIntentData();
        tvTitle.setText("充值");
        initView();
        if (isShow != null && "1".equals(isShow)) {
            guide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the subscriber methods being called on a finished activity.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // Every edit of the amount field passes through judgeNumber, which trims the text in
        // place.
        etJiner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                judgeNumber(edt);
            }
        });
    }

    private void getIntentData() {
        if (getIntent() != null) {
            getIntent().getStringExtra("gold");
            isShow = getIntent().getStringExtra("isShow");
            isActivity = getIntent().getStringExtra("isActivity");
            // The balance request is skipped when the user id is empty or null, leaving tvSeedNum
            // as the layout defines it.
            if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                getOurInfo();
            }
        }
    }

    @OnClick({R.id.ll_back, R.id.btn_next, R.id.rl_alipay, R.id.rl_wechat_pay, R.id.rl_unionpay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Checks run in this order: empty input, unparsable input, campaign minimum, no method
            // chosen, then UnionPay. Only input that passes all five opens the password dialog.
            case R.id.btn_next:
                String trim = etJiner.getText().toString().trim();
                if ("".equals(trim)) {
                    ToastUtil.showToast(context, "请输入金额");
                    return;
                }
                try {
                    // Values such as "abc" throw here and show the same prompt as empty input.
                    sum = Double.parseDouble(trim);
                } catch (NumberFormatException e) {
                    ToastUtil.showToast(context, "请输入金额");
                    return;
                }
                // With isActivity "1", an amount of 50 stops here, while 100 or more continues.
                if (isActivity != null && "1".equals(isActivity) && sum < 100) {
                    ToastUtil.showToast(context, "充值金额必须大于100");
                    return;
                }
                // The amount is validated before the method, so an empty amount is reported even
                // when no method has been chosen.
                if (tag == 0) {
                    ToastUtil.showToast(context, "请选择付款方式");
                    return;
                }
                if (tag == 3) {
                    ToastUtil.showToast(context, "银联支付正在开发中，请选择其它方式");
                    return;
                }
                createPayDialog();
                break;
            case R.id.rl_alipay:
                // Each row sets tag and draws exactly one of the three radio images as selected.
                tag = 1;
                ivCheck1.setImageResource(R.mipmap.radio_selected);
                ivCheck2.setImageResource(R.mipmap.radio_normal);
                ivCheck3.setImageResource(R.mipmap.radio_normal);
                break;
            case R.id.rl_wechat_pay:
                tag = 2;
                ivCheck1.setImageResource(R.mipmap.radio_normal);
                ivCheck2.setImageResource(R.mipmap.radio_selected);
                ivCheck3.setImageResource(R.mipmap.radio_normal);
                break;
            case R.id.rl_unionpay:
                tag = 3;
                ivCheck1.setImageResource(R.mipmap.radio_normal);
                ivCheck2.setImageResource(R.mipmap.radio_normal);
                ivCheck3.setImageResource(R.mipmap.radio_selected);
                break;
        }
    }

    /**
     * 输入支付密码，弹出对话框
     */
    private void createPayDialog() {
        // The dialog is created fresh for each confirm and shows the parsed amount, e.g. "120.0"
        // for an input of "120".
        PayDialog payDialog = new PayDialog(RechargeActivity.this);
        payDialog.setMoney2("" + sum);
        payDialog.setPasswordCallback(new PayDialog.PasswordCallback() {
            @Override
            public void callback(String password) {
                // tag is read when the password is entered, not when the dialog opens.
                if (tag == 1) {//支付宝
                    getAlipayOrderInfo(sum + "", password);
                } else if (tag == 2) {//微信
                    WechatRecharge(password, payDialog);
                } else {//银联
                    recharge(password, payDialog);
                }
                // The dialog is cleared and closed right away, before any server reply arrives;
                // the WeChat and generic paths clear and close it again on response.
                payDialog.clearPasswordText();
                payDialog.dismiss();
            }
        });
        payDialog.clearPasswordText();
        payDialog.show();

    }

    /**
     * 支付方法
     */
    private void recharge(String password, final PayDialog payDialog) {
        // Sends the amount, a paytype code derived from tag, the password and fixed
        // userType/transType values as GET query parameters.
        Map<String, String> params = new HashMap<>(7);
        params.put("userId", getUserId_2());
        params.put("trxamt", sum + "");
        // Maps tag to the server's paytype codes; with tag 0 no paytype is added.
        if (tag == 1) {//0.未选择;1.支付宝;2.微信支付;3.银联支付
            params.put("paytype", "A01");
        } else if (tag == 2) {
            params.put("paytype", "W01");
        } else if (tag == 3) {
            params.put("paytype", "Y01");
        }
        params.put("userType", "1");
        params.put("transType", "1");
        params.put("moneyPassword", password);
        params.put("body", "用户充值");
        if (isActivity != null && "1".equals(isActivity)) {
            params.put("isActivity", "1");
        }

        OkHttpUtils.get()
                .params(params)
                .url("http://www.recharge-server.example/app_pay/doPayForMethod")
                .build()
                .execute(new BaseCallback(context) {
                             @Override
                             public void onResponse(String response, int id) {
                                 payDialog.clearPasswordText();
                                 payDialog.dismiss();
                                 try {
                                     JSONObject jsonObject = new JSONObject(response);
                                     // Checks the whole serialized reply for the text "head". Any
                                     // reply with a head object is treated as a message to show,
                                     // and nothing is paid.
                                     if (jsonObject.toString().contains("head")) {
                                         String content = jsonObject.getJSONObject("head").getString("respContent");
                                         ToastUtil.showToast(context, content);
                                         return;
                                     }
                                     // Only WeChat has handling; for other tags a reply without
                                     // "head" does nothing.
                                     switch (tag) {
                                         case 2://微信支付
                                             String weixinstr = jsonObject.getString("weixinstr");
                                             // weixinstr holds a JSON string, so it is parsed a
                                             // second time to reach the pay fields.
                                             JSONObject jsonObject1 = new JSONObject(weixinstr);
                                             String appid = jsonObject1.getString("appid");
                                             String partnerid = jsonObject1.getString("partnerid");
                                             String prepayid = jsonObject1.getString("prepayid");
                                             String timestamp = jsonObject1.getString("timestamp");
                                             String noncestr = jsonObject1.getString("noncestr");
                                             String packageName = jsonObject1.getString("package");
                                             String sign = jsonObject1.getString("sign");
                                             paymentforWechat(appid, partnerid, prepayid, packageName, noncestr, timestamp, sign);
                                             break;
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }

                             }

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 super.onError(call, e, id);
                             }
                         }
                );

    }

    /**
     * 微信充值
     */
    private void WechatRecharge(String password, final PayDialog payDialog) {
        // Asks the server to create a WeChat top-up order and return the fields needed for a
        // PayReq.
        Map<String, String> params = new HashMap<>(7);
        params.put("userId", getUserId_2());
        params.put("totalAmount", sum + "");
        params.put("moneyPassword", password);
        if (isActivity != null && "1".equals(isActivity)) {
            params.put("isActivity", "1");
        }
        OkHttpUtils.post()
                .params(params)
                .url("http://www.recharge-server.example/wxpay/androidTopUpGold")
                .build()
                .execute(new BaseCallback(context) {
                             @Override
                             public void onResponse(String response, int id) {
                                 payDialog.clearPasswordText();
                                 payDialog.dismiss();
                                 try {
                                     JSONObject jsonObject = new JSONObject(response);
                                     JSONObject head = jsonObject.getJSONObject("head");
                                     // "0000000" is the success code this screen checks for; any
                                     // other code shows respContent to the user.
                                     if ("0000000".equals(head.getString("respCode"))) {
                                         JSONObject body = jsonObject.getJSONObject("body");
                                         String packageName = body.getString("package");
                                         String sign = body.getString("sign");
                                         String partnerid = body.getString("partnerid");
                                         String prepayid = body.getString("prepayid");
                                         String noncestr = body.getString("noncestr");
                                         String appid = body.getString("appid");
                                         String timestamp = body.getString("timestamp");
                                         // The arguments are reordered to match paymentforWechat's
                                         // parameter order, not the order they were read.
                                         paymentforWechat(appid, partnerid, prepayid, packageName, noncestr, timestamp, sign);
                                     } else {
                                         String respContent = head.getString("respContent");
                                         ToastUtil.showToast(context, respContent);
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 super.onError(call, e, id);
                             }
                         }
                );

    }

    /**
     * Builds a full-screen, non-cancelable, partly transparent campaign dialog. Only its submit
     * button closes it.
     */
    private void showDialog() {
        mDialogView = this.getLayoutInflater().inflate(
                R.layout.activity_rechargeactivity_diadlg, null);
        TextView tv_number = (TextView) mDialogView.findViewById(R.id.tv_number1);
        TextView tvParticulars = (TextView) mDialogView.findViewById(R.id.tv_particulars);
        TextView tvParticulars1 = (TextView) mDialogView.findViewById(R.id.tv_particulars1);
        tvParticulars.setText("系统将于明日开始每日往您的福利账户返还充\n充值金额1%的金种子，持续100天!");
        tvParticulars1.setText("活动结束后，您所在的区县体验中心将现场举\n行抽奖活动，欢迎您届时前往参加体验！");
        String money = etJiner.getText().toString().trim();
        if (!"".equals(money)) {
            double n1 = Double.parseDouble(money);
            // The cast applies before the division, so the amount is truncated to an int and then
            // divided by 100 as integers, e.g. 250.75 becomes 250, which shows 2.
            int money1 = (int) n1 / 100;
            tv_number.setText(money1 + "");
        }

        TextView tvSubmit = (TextView) mDialogView.findViewById(R.id.tv_submit);
        mDialog1 = new Dialog(RechargeActivity.this, R.style.MyDialog1);
        mDialog1.setContentView(mDialogView);
        // Back presses cannot close it, so tvSubmit is the only way out.
        mDialog1.setCancelable(false);
        mDialog1.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        // Window attributes are changed after show(), with alpha 0.8 and the display's full width
        // and height.
        lp = mDialog1.getWindow().getAttributes();
        lp.alpha = 0.8f;
        lp.width = d.getWidth();
        lp.height = d.getHeight();
        mDialog1.getWindow().setAttributes(lp);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog1.dismiss();
            }
        });
    }

    /**
     * Dialog fields are reassigned each time showDialog runs.
     */
    private Dialog mDialog1;
    private WindowManager.LayoutParams lp;
    private View mDialogView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Result code 99 is passed back to whichever screen started this one when the user confirms
     * the message.
     */
    public void showAppayRes(String res) {
        new AlertDialog.Builder(this).setMessage(res).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(99);
                        finish();
                    }
                }).show();
    }


    /**
     * Keeps whole numbers to at most 8 characters and decimals to at most 2 places. Deleting from
     * the Editable fires afterTextChanged again, which checks the shortened text.
     */
    public void judgeNumber(Editable edt) {
        String temp = edt.toString();
        int posDot = temp.indexOf(".");
        // Covers both no dot (index -1) and a leading dot (index 0). Typing a ninth digit in
        // "12345678" deletes index 8 and brings back "12345678".
        if (posDot <= 0) {
            if (temp.length() > 8) {
                edt.delete(8, 9);
            }
        } else {
            // For "12.345", posDot is 2 and 6-2-1 = 3 digits follow, so index 5 is removed,
            // leaving "12.34".
            if (temp.length() - posDot - 1 > 2) {
                edt.delete(posDot + 3, posDot + 4);
            }
        }
    }


    /**
     * 微信支付
     */
    private void paymentforWechat(String appid, String partnerid, String prepayId, String packageValue,
                                  String nonceStr, String timeStamp, String sign) {
        // The WeChat API instance is built with the appid taken from the server reply, not a fixed
        // id.
        IWXAPI api = WXAPIFactory.createWXAPI(this, appid);
        api.registerApp(appid);
        // If WeChat is not installed or its API is not supported, a toast is shown and no request
        // is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(context, "未安装微信客户端");
        } else if (!api.isWXAppSupportAPI()) {
            ToastUtil.showToast(context, "当前微信版本过低");
        } else if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            PayReq payReq = new PayReq();
            payReq.appId = appid;
            payReq.partnerId = partnerid;
            payReq.prepayId = prepayId;
            payReq.packageValue = packageValue;
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timeStamp;
            payReq.sign = sign;
            api.sendReq(payReq);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including the first after onCreate, so any subscriber refreshes
        // its pay data each time this screen comes to the front.
        EventBus.getDefault().post(new FreshPayDataBean(true));
    }

    private Animation enterAnimation;
    private Animation exitAnimation;

    /**
     * 初始化渐变动画
     */
    private void initAnimation() {
        // Both animations last 600 ms and keep their final alpha, and all three guide pages share
        // them.
        enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);
        exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);
    }

    /**
     * Shows three guide pages in turn, highlighting the amount input, the payment-type area and
     * the next button, each with its own layout.
     */
    private void guide() {
        NewbieGuide.with(RechargeActivity.this)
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
                }).alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(llInputRmb).addHighLight(llInputRmb, HighLight.Shape.RECTANGLE)
                        .setLayoutRes(R.layout.view_guide8)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view) {

                            }
                        })
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(rlRechargeType).addHighLight(rlRechargeType, HighLight.Shape.RECTANGLE)
                        .setLayoutRes(R.layout.view_guide9)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view) {

                            }
                        })
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(BtnNext).addHighLight(BtnNext, HighLight.Shape.RECTANGLE)
                        .setLayoutRes(R.layout.view_guide10)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view) {

                            }
                        })
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation))

                .show();
    }

    @Subscribe
    public void onEventGetMsg(EventBusShowDialogBean dataBean) {
        boolean show = dataBean.isShow();
        if (show) {
            showDialog();
        }
    }

    @Subscribe
    public void getRechargeInfo(RechargeInfoBean rechargeInfoBean) {
        boolean recharge = rechargeInfoBean.isRecharge();
        if (recharge) {
            finish();
        }
    }

    private void getOurInfo() {
        // Fetches the user record and shows either the campaign or the regular seed balance in
        // tvSeedNum.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.get()
                .url("http://www.recharge-server.example/app_appUser/doGetAppUserById")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The reply is parsed twice: first as BaseBean to read the head code, then
                        // as MyInfoBean only on success to read the body.
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            MyInfoBean myInfoBean = gson.fromJson(response, MyInfoBean.class);
                            MyInfoBean.BodyBean body = myInfoBean.getBody();
                            String gold = body.getGold();
                            String activityGold = body.getActivityGold();
                            // activityGold is shown only when isActivity is exactly "1"; null or
                            // any other value shows gold.
                            if (isActivity != null) {
                                if ("1".equals(isActivity)) {
                                    //金种子
                                    tvSeedNum.setText(activityGold);
                                } else {
                                    //金种子
                                    tvSeedNum.setText(gold);
                                }

                            } else {
                                //金种子
                                tvSeedNum.setText(gold);
                            }

                        } else {
                            ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map returns
     * through mHandler so the toast and finish run on the main thread.
     */
    private void alipay(String orderInfo) {
        // 新建任务
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // resultInfo is read but only resultStatus decides the outcome.
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // A 9000 status closes the screen; any other status keeps it open so the
                        // user can try again.
                        ToastUtil.showToast(RechargeActivity.this, "支付成功");
                        finish();
                    } else {
                        ToastUtil.showToast(RechargeActivity.this, "支付失败");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // Both branches add the auth code to the toast text, so it is shown on
                        // failure as well.
                        ToastUtil.showToast(RechargeActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtil.showToast(RechargeActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Requests a signed Alipay order string for the amount and passes it to alipay on success.
     */
    private void getAlipayOrderInfo(String totalAmount, String moneyPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("totalAmount", totalAmount);
        // A null isActivity sends "0" and "1" sends "1". Any other non-null value sends no
        // isActivity parameter at all.
        if (isActivity != null) {
            if ("1".equals(isActivity)) {
                params.put("isActivity", "1");
            }
        } else {
            params.put("isActivity", "0");
        }

        params.put("moneyPassword", moneyPassword);
        OkHttpUtils.post()
                .url("http://www.recharge-server.example/alipay/androidTopUpGold")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            String respCode = head.getString("respCode");
                            // Success needs the exact code "0000000"; any other code shows the
                            // server's respContent and no payment starts.
                            if ("0000000".equals(respCode)) {
                                String orderInfo = jsonObject.getJSONObject("body").getString("orderInfo");
                                alipay(orderInfo);
                            } else {
                                String respContent = head.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            // Malformed replies are only logged, so the user sees no message and
                            // the dialog is already closed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }
}
