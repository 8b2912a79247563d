/*
 * Withdraws a gold-seed balance to a bank card. On creation the screen requests the withdrawal
 * config, the bank card and the user's mobile number, and each response fills its own fields and
 * views. A text watcher caps the amount at the balance passed in the intent, records whether the
 * amount is a multiple of 100 and shows the net amount once config is loaded. The next button runs
 * getData's ordered checks, then opens a password dialog whose callback posts the withdrawal;
 * success ends the activity with result 99.
 */
package com.raldetix.ast.ui.my.activity.goldseed;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.RegisterBean;
import com.raldetix.ast.ui.my.bean.MyInfoBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.dialog.PayDialog2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsActivity extends BaseActivity {
    /**
     * These views are injected by ButterKnife.bind in onCreate, so no handler or request callback
     * may touch them before that call.
     */
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.et_amount_of_withdrawals)
    EditText etSumOfMoney;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_getcode)
    TextView tvGetCode;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_poundage)
    TextView tvPoundage;
    @BindView(R.id.tv_ratepaying)
    TextView tvRatepaying;
    @BindView(R.id.tv_seedNum)
    TextView tvSeedNum;
    @BindView(R.id.tv_actual_account)
    TextView tvActualAccount;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_num)
    TextView tvBankNum;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;

    /**
     * Ceiling for the entered amount, parsed from the "gold" intent extra; an empty extra gives
     * 0.0.
     */
    private Double maxPrice;
    /**
     * Tax rate as text from the config response; revenue1 holds its parsed value for the
     * arithmetic.
     */
    private String revenue;
    /**
     * Minimum amount from config; getData refuses to proceed while it is still null.
     */
    private String min;
    private String bankStatus;
    /**
     * Set by the watcher on every edit and read by getData: 300 % 100 is 0, so true; 250 % 100 is
     * 50, so false. Empty or unparseable input counts as 0 and so gives true.
     */
    private boolean isInteger;
    /**
     * Flat fee from config, kept as text and parsed on each watcher call.
     */
    private String fee;
    private Double revenue1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        ButterKnife.bind(this);
        //使用它必须在setContentView()方法之后
        getTemplate();
        tvTitle.setText("提现");
        //获取我们的信息
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            getOurInfo();
        }
        //接收传递过来的数据
        getReceiverData();
        getBankCardDetail();
    }

    private void getReceiverData() {
        if (getIntent() != null) {
            String gold = getIntent().getStringExtra("gold");
            tvSeedNum.setText("金种子余额" + gold);
            if (!"".equals(gold)) {
                maxPrice = Double.valueOf(gold);
            } else {
                maxPrice = 0.0;
            }
        }
        etSumOfMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                Double inputAmount;
                if (!"".equals(inputText)) {
                    try {
                        inputAmount = Double.valueOf(inputText);
                    } catch (NumberFormatException e) {
                        inputAmount = 0.0;
                    }
                } else {
                    inputAmount = 0.0;
                }
                double remainder = inputAmount % 100;
                if (remainder == 0) {
                    isInteger = true;
                } else {
                    isInteger = false;
                }
                // An amount above the balance shows a toast and resets the field to "0.0". That
                // setText runs this watcher again with amount 0, which sets isInteger to true and
                // shows a net amount of 0.00 when config is loaded.
                if (maxPrice < inputAmount) {
                    ToastUtil.showToast(context, "提现金额不能大于金种子余额");
                    etSumOfMoney.setText("0.0");
                } else if (revenue1 != null && fee != null) {//计算实际到账
                    DecimalFormat df = new DecimalFormat("######0.00");
                    double wastePrice = inputAmount * revenue1;
                    Double f = Double.valueOf(fee);
                    double awardProfit = inputAmount - wastePrice - f;
                    // A negative result is shown as 0.00. For example, amount 1 with fee 2 gives 1
                    // − 0.2 − 2 = −1.2.
                    if (awardProfit < 0) {
                        tvActualAccount.setText("0.00");
                    } else {
                        String strawardProfit = df.format(awardProfit);
                        tvActualAccount.setText(strawardProfit);
                    }
                }
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.btn_next, R.id.tv_getcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_next:
                // The password dialog opens only after every check in getData passes; a failed
                // check has already shown its own toast.
                if (getData()) {
                    createPayDialog();
                }
                break;
            case R.id.tv_getcode:
                //获取手机号码
                String phone = tvPhone.getText().toString().trim();
                if ("".equals(phone)) {
                    ToastUtil.showToast(context, "请输入手机号码");
                    return;
                }
                if (!MathUtils.isMobileNum(phone)) {
                    ToastUtil.showToast(context, "手机号格式不正确");
                    return;
                }
                getPhoneVerifyCode();
                break;
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing that failure's
     * toast. It returns true only when amount, minimum, multiple-of-100 flag, phone and code all
     * pass.
     */
    private boolean getData() {
        boolean result = false;
        // 提现金额
        String sumMoney = etSumOfMoney.getText().toString().trim();
        String phone = tvPhone.getText().toString().trim();
        String verificationCode = etVerificationCode.getText().toString().trim();
        if ("".equals(sumMoney)) {
            ToastUtil.showToast(context, "提现金额不能为空");
        } else if ("0".equals(sumMoney)) {
            ToastUtil.showToast(context, "提现金额不能为0");
        } else if (min == null) {
            ToastUtil.showToast(context, "获取提现配置失败，请稍后重试");
        } else {
            // Safe from a null min because the branch above handles that case; the text is the
            // server's config value.
            Double minDouble = Double.valueOf(min);
            Double sumDouble;
            try {
                sumDouble = Double.valueOf(sumMoney);
            } catch (NumberFormatException e) {
                // An amount that cannot be parsed reuses the multiple-of-100 message and fails
                // validation.
                ToastUtil.showToast(context, "提现金额必须为100的整数倍");
                return result;
            }
            if (sumDouble < minDouble) {
                ToastUtil.showToast(context, "最低提现金额为" + min + "元");
            } else {
                // Uses the flag the watcher last stored rather than recomputing it from sumMoney.
                if (!isInteger) {
                    ToastUtil.showToast(context, "提现金额必须为100的整数倍");
                } else {
                    if ("".equals(phone)) {
                        ToastUtil.showToast(context, "手机号不能为空");
                    } else {
                        if (!MathUtils.isMobileNum(phone)) {
                            ToastUtil.showToast(context, "手机号格式不正确");
                        } else {
                            if ("".equals(verificationCode)) {
                                ToastUtil.showToast(context, "验证码不能为空");
                            } else {
                                result = true;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取手续费
     */
    private void getTemplate() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.cash-app.example/app_cashApply/doGetCashConfig");
        getBuilder.params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject head = jsonObject.getJSONObject("head");
                    String code = head.getString("respCode");
                    if (code.equals(respCode)) {
                        JSONObject body = jsonObject.getJSONObject("body");
                        body.getString("gold");
                        revenue = body.getString("revenue");
                        revenue1 = Double.valueOf(revenue);
                        // Converts the rate to a percentage for display: a rate of 0.2 shows as
                        // "纳税20.0%".
                        double d = revenue1 * 100;
                        min = body.getString("min");
                        bankStatus = body.getString("bankStatus");
                        fee = body.getString("fee");
                        tvPoundage.setText("手续费" + fee + "元");
                        tvRatepaying.setText("纳税" + d + "%");
                    } else {
                        String respContent = head.getString("respContent");
                        ToastUtil.showToast(context, respContent);
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, so the config fields stay null and getData
                    // keeps answering with the config-failure toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }


    /**
     * 获取手机验证码
     */
    private void getPhoneVerifyCode() {
        String telphone = tvPhone.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("phone", telphone);
        params.put("userId", getUserId_2());
        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.cash-app.example/smsSenderAction/doGetAppCode");
        getBuilder.params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                RegisterBean baseBean = gson.fromJson(response, RegisterBean.class);
                if ("0000000".equals(baseBean.getHead().getRespCode())) {
                    String respContent = baseBean.getBody();
                    showtoast(respContent);
                    startCountdown();
                } else {
                    showtoast(baseBean.getHead().getRespContent());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    /**
     * 倒计时
     */
    private void startCountdown() {
        // Counts down 60 seconds in 1-second steps. A tick with 59000 ms left shows "59秒后重发".
        CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //防止计时过程中重复点击
                tvGetCode.setText(millisUntilFinished / 1000 + "秒后重发");
                // The button stays disabled while ticks arrive and is enabled again only in
                // onFinish, so no second request can start during the countdown.
                tvGetCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    /**
     * 获取银行卡详情
     */
    private void getBankCardDetail() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("userId", getUserId_2());
        OkHttpUtils.get().params(mp).url("http://www.cash-app.example/app_cashApply/bankCardDetail").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject head = jsonObject.getJSONObject("head");
                    String code = head.getString("respCode");
                    if (respCode.equals(code)) {
                        JSONObject body = jsonObject.getJSONObject("body");
                        String bankNum = body.getString("bankNum");
                        String bankName = body.getString("bankName");
                        tvBankName.setText(bankName);
                        tvBankNum.setText(bankNum);
                    } else {
                        String respContent = head.getString("respContent");
                        ToastUtil.showToast(context, respContent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Posts the withdrawal. The amount is sent as "gold", the SMS code as "num" and the password
     * as entered in the dialog.
     */
    private void withdraw(String moneyPassword, PayDialog2 payDialog) {
        HashMap<String, String> mp = new HashMap<>();
        String amountText = etSumOfMoney.getText().toString().trim();
        String codeText = etVerificationCode.getText().toString().trim();
        mp.put("userId", getUserId_2());
        mp.put("gold", amountText);
        mp.put("num", codeText);
        mp.put("moneyPassword", moneyPassword);
        OkHttpUtils.post().params(mp).url("https://www.cash-app.example/app_cashApply/doAddCashApply").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject head = jsonObject.getJSONObject("head");
                    String code = head.getString("respCode");
                    if (respCode.equals(code)) {
                        String body = jsonObject.getString("body");
                        ToastUtil.showToast(context, body);
                        // On success the password is cleared and the dialog closed before result
                        // 99 is set and the activity finishes.
                        payDialog.clearPasswordText();
                        payDialog.dismiss();
                        setResult(99);
                        finish();
                    } else {
                        String respContent = head.getString("respContent");
                        ToastUtil.showToast(context, respContent);
                        // On failure the dialog is also cleared and closed, but the screen stays
                        // open. Retrying goes back through the next button, and therefore through
                        // getData again.
                        payDialog.clearPasswordText();
                        payDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /*
    * 密码对话框
    * */
    void createPayDialog() {
        PayDialog2 payDialog = new PayDialog2(this);
        String amountText = etSumOfMoney.getText().toString().trim();
        payDialog.setMoney2(amountText);
        payDialog.setPasswordCallback(new PayDialog2.PasswordCallback() {
            @Override
            public void callback(String password) {
                withdraw(password, payDialog);
            }
        });
        // Clears any leftover password text before the dialog is shown.
        payDialog.clearPasswordText();
        payDialog.show();
    }
    /**
     * 获取我们的信息
     */
    private void getOurInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.cash-app.example/app_appUser/doGetAppUserById");
        getBuilder.params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    MyInfoBean myInfoBean = gson.fromJson(response, MyInfoBean.class);
                    MyInfoBean.BodyBean body = myInfoBean.getBody();
                    String mobile = body.getMobile();
                    tvPhone.setText(mobile);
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
}
