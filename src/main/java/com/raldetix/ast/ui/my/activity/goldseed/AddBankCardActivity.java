/*
 * Shows a form for binding a new bank card or editing the user's saved one. On create it sends two
 * independent asynchronous requests: one loads the saved card and fills the form, and the other
 * loads the bank list that the bank picker popup shows. Choosing a bank in the popup sets both the
 * displayed name and bankCode. The next button calls getData to read and check the fields into
 * member strings, then commitBankCard posts them. The bankCardId and bankCode fields are shared
 * state: the detail response or a popup pick writes them, and the submit reads them.
 */
package com.raldetix.ast.ui.my.activity.goldseed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.ui.my.bean.BankListBean;
import com.raldetix.ast.utils.ContentWithSpaceEditText;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_select_bank)
    TextView tvSelectBank;
    @BindView(R.id.et_card_name)
    EditText etCardName;
    @BindView(R.id.et_card_owner)
    EditText etCardOwner;
    @BindView(R.id.et_card_num)
    ContentWithSpaceEditText etCardNum;
    @BindView(R.id.et_input_phone)
    ContentWithSpaceEditText etInputPhone;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * These five fields are filled by getData from the form just before commitBankCard reads them,
     * so they hold the values of the last submit attempt.
     */
    private String bankName;
    private String cardOwner;
    private String cardNum;
    private String phoneNum;
    private String cardName;//开户行名称

    List<BankListBean.BodyBean> list = new ArrayList<>();//银行名称列表
    private PopupWindow popupWindow;
    /**
     * Both the detail response and a popup pick write this, and the later write wins; it is sent
     * as the bankCode parameter.
     */
    private String bankCode;
    /**
     * The detail response replaces this with the saved card's id; commitBankCard adds it to the
     * request only when it is not empty.
     */
    private String bankCardId = "";//银行卡id,如果是新绑定就为空

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        ButterKnife.bind(this);
        tvTitle.setText("添加银行卡");

        // The two requests are not chained, and their callbacks run in whatever order the
        // responses arrive.
        getBankCardDetail();//获取银行卡详情
        getBankList();//获取银行列表
    }

    @OnClick({R.id.ll_back, R.id.tv_select_bank, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_select_bank:
                showSelectBankName();
                break;
            case R.id.btn_next:
                if (getData()) {
                    commitBankCard();
                }

                break;
        }
    }

    /**
     * 获取输入框的信息
     */
    private boolean getData() {
        // Returns true only when every check passes; the first failing check shows one toast and
        // leaves result false.
        boolean result = false;
        // Compares against the placeholder text the bank field shows until a bank is chosen.
        bankName = tvSelectBank.getText().toString().trim();
        cardOwner = etCardOwner.getText().toString().trim();
        // Spaces are stripped so grouped input such as "6222 0200" is sent as "62220200"; the
        // phone number is handled the same way.
        cardNum = etCardNum.getText().toString().replace(" ", "");
        phoneNum = etInputPhone.getText().toString().replace(" ", "");
        cardName = etCardName.getText().toString().trim();
        if ("请选择银行".equals(bankName)) {
            ToastUtil.showToast(context, "请选择银行名称");
        } else if ("".equals(cardName)) {
            ToastUtil.showToast(context, "请输入详细的开户行信息");
        } else if ("".equals(cardOwner)) {
            ToastUtil.showToast(context, "请选择持卡人姓名");
        } else if (!"".equals(bankCode)) {
            if ("".equals(cardNum)) {
                ToastUtil.showToast(context, "请输入银行卡号");
            } else if ("".equals(phoneNum)) {
                ToastUtil.showToast(context, "请输入手机号码");
            } else {
                result = true;
            }
        }

        return result;


    }


    /**
     * 获取银行列表
     */
    private void getBankList() {
        // Appends the response rows to list without clearing it; the popup adapter is built over
        // this same list each time it opens.
        OkHttpUtils.get().url("https://www.api-host.example/app_cashApply/doGetAllBankCard").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BankListBean bankListBean = gson.fromJson(response, BankListBean.class);
                // Compares the server code with the inherited respCode; any other code shows the
                // server's respContent as a toast.
                if (bankListBean.getHead().getRespCode().equals(respCode)) {
                    List<BankListBean.BodyBean> body = bankListBean.getBody();
                    AddBankCardActivity.this.list.addAll(body);
                } else {
                    ToastUtil.showToast(AddBankCardActivity.this.context, bankListBean.getHead().getRespContent());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Error handling is left to BaseCallback.
                super.onError(call, e, id);
            }
        });
    }


    private void showSelectBankName() {

        // Every tap inflates a new view and replaces popupWindow, so the dismiss calls in the
        // listeners below act on the popup just built.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_select_bank, null);
        contentView.setBackgroundColor(Color.WHITE);
        // Passing true makes the popup focusable, so it takes input while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        ListView listview = (ListView) contentView.findViewById(R.id.lv_bank_list);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        listview.setAdapter(new CommonAdapter<BankListBean.BodyBean>(this, list, R.layout.item_bank_list) {
            @Override
            public void convert(ViewHolder holder, BankListBean.BodyBean bodyBean) {
                String bankName = bodyBean.getBankName();
                ((TextView) holder.getView(R.id.tv_bank_name)).setText(bankName);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly because the adapter above was built over the same
                // list.
                String bankName = list.get(position).getBankName();
                bankCode = list.get(position).getBankCode();
                tvSelectBank.setText(bankName);
                popupWindow.dismiss();
            }
        });
        // With outside touches ignored, the popup closes through the cancel text or a bank pick.
        popupWindow.setOutsideTouchable(false);

        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        //设置背景颜色和透明度
        popupWindow.setBackgroundDrawable(drawable);
        // Dims the activity window to half opacity while the popup is shown; the dismiss listener
        // sets it back to 1.0.
        backgroundAlpha(this, 0.5f);//0.0-1.0
        //显示位置
        popupWindow.showAtLocation(tvSelectBank, Gravity.CENTER, 0, 0);
        //popupWindow隐藏时得到响应，使背景透明度恢复
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 这里是背景颜色还原
                backgroundAlpha(AddBankCardActivity.this, 1.0f);
            }
        });

    }

    /**
     * Changes the window alpha through its layout params; the changes apply only after
     * setAttributes hands the altered params back to the window.
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 提交银行卡信息
     */
    private void commitBankCard() {
        // Sends the values getData just stored, along with bankCode from the detail response or
        // the popup.
        final Map<String, String> params = new HashMap<>();
        params.put("sysuserId", getUserId_2());
        params.put("bankName", bankName);//银行名称
        params.put("bankDetailName", cardName);//开户行的信息
        params.put("bankCode", bankCode);//银行代码
        params.put("bankNum", cardNum);//银行卡号
        params.put("cardHolder", cardOwner);//持卡人
        params.put("phone", phoneNum);//银行预留手机号
        if (!"".equals(bankCardId)) {
            params.put("bankCardId", bankCardId);//银行卡的Id,如果是新绑定，就不需要这个参数了
        }
        OkHttpUtils.post().params(params).url("https://www.api-host.example/app_cashApply/doEditBankCard").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject head = jsonObject.getJSONObject("head");
                    // On success the body is a message string shown as a toast, and result code 99
                    // tells the calling screen that a card was saved.
                    if (head.getString("respCode").equals(respCode)) {
                        String body = jsonObject.getString("body");
                        ToastUtil.showToast(AddBankCardActivity.this.context, body);
                        setResult(99);
                        finish();
                    } else {
                        String content = head.getString("respContent");
                        ToastUtil.showToast(AddBankCardActivity.this.context, content);
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON is only logged, and the form stays open.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取银行卡的详情
     */
    private void getBankCardDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        // On a success code, fills the form from the saved card; otherwise it shows the server
        // message and the form stays empty with bankCardId still empty.
        OkHttpUtils.get().params(params).url("https://www.api-host.example/app_cashApply/bankCardDetail").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject head = jsonObject.getJSONObject("head");
                    String respCode1 = head.getString("respCode");
                    if (respCode.equals(respCode1)) {
                        JSONObject body = jsonObject.getJSONObject("body");
                        String bankNum = body.getString("bankNum");//银行卡号
                        String phone = body.getString("phone");//持卡人的手号码
                        String cardHolder = body.getString("cardHolder");//就是持卡人
                        String bankName = body.getString("bankName");//银行名称
                        // Storing the id here makes the next commitBankCard include bankCardId.
                        bankCardId = body.getString("id");//银行卡id
                        // Keeping the server's bank code means a resubmit without a new popup pick
                        // still sends a code.
                        bankCode = body.getString("bankCode");
                        etCardName.setText(body.getString("bankDetailName"));
                        tvSelectBank.setText(bankName);
                        etCardNum.setText(bankNum);
                        etCardOwner.setText(cardHolder);
                        etInputPhone.setText(phone);
                    } else {
                        String respContent = head.getString("respContent");
                        ToastUtil.showToast(AddBankCardActivity.this.context, respContent);
                    }
                } catch (JSONException e) {
                    // Only logged; fields already filled before the failing key keep their values.
                    e.printStackTrace();
                }
            }
        });
    }

}
