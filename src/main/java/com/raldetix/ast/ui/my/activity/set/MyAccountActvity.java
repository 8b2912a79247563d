/*
 * Shows the user's gold-seed balances for three accounts (recharge, activity, welfare) together
 * with the bound bank card, and sends the user on to the record, recharge, withdrawal and card
 * screens. The first values come from intent extras in getIntentData. Later refreshes fetch the
 * user record through getOurInfo and redraw it in setData, started either by result code 99 on
 * request 14 or by a FreshPayDataBean event. The field tag tracks the selected tab, and bankCardId
 * decides the card button label and whether withdrawal is allowed. Recharge and withdrawal first
 * ask the server whether a trade password exists, through weatherSetPwd.
 */
package com.raldetix.ast.ui.my.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.my.activity.goldseed.AddBankCardActivity;
import com.raldetix.ast.ui.my.activity.goldseed.GoldSeedRecordActivity;
import com.raldetix.ast.ui.my.activity.goldseed.RechargeActivity;
import com.raldetix.ast.ui.my.activity.goldseed.WithdrawalsActivity;
import com.raldetix.ast.ui.my.bean.MyInfoBean;
import com.raldetix.ast.ui.my.eventbusbean.FreshPayDataBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的金种子页
 */
public class MyAccountActvity extends BaseActivity {

    /**
     * All view fields below are filled by ButterKnife.bind in onCreate, so none of them may be
     * touched before that call.
     */
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_seedNum)
    TextView tvSeedNum;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_card_no)
    TextView tvCardNum;
    @BindView(R.id.ll_recharge_tab)
    LinearLayout llRechargeTab;
    @BindView(R.id.ll_activity_tab)
    LinearLayout llActivityTab;
    @BindView(R.id.ll_weal_tab)
    LinearLayout llWealTab;
    @BindView(R.id.tv_recharge_tab)
    TextView tvRechargeTab;
    @BindView(R.id.v_recharge_tab_blow)
    View vRechargeTabBlow;
    @BindView(R.id.tv_activity_tab)
    TextView tvActivityTab;
    @BindView(R.id.v_activity_tab_blow)
    View vActivityTabBlow;
    @BindView(R.id.tv_weal_tab)
    TextView tvWealTab;
    @BindView(R.id.v_weal_tab_blow)
    View vWealTabBlow;
    @BindView(R.id.tv_seedNum_activity)
    TextView tvSeedNumActivity;
    @BindView(R.id.tv_seedNum_weal)
    TextView tvSeedNumWeal;
    @BindView(R.id.ll_recharge)
    LinearLayout llRecharge;
    @BindView(R.id.ll_activity)
    LinearLayout llActivity;
    @BindView(R.id.ll_weal)
    LinearLayout llWeal;
    @BindView(R.id.btn_add_card)
    Button btnAddCard;
    @BindView(R.id.ll_body)
    LinearLayout llBody;

    /**
     * Selected tab: 1 is the recharge tab, 2 the activity tab and 3 the welfare tab. It starts at
     * 1, so the record link opens accountType "1" until another tab is tapped.
     */
    int tag=1;//1,2,3
    /**
     * Card id of the bound bank card; an empty string selects the no-card layout and blocks
     * withdrawal. It is set first from the intent and then overwritten by setData.
     */
    private String bankCardId;
    /**
     * Recharge-account balance as shown. It is forwarded unchanged as the "gold" extra to the
     * recharge and withdrawal screens, and setData updates it after a refresh.
     */
    private String gold;
    /**
     * Body of the last successful getOurInfo response; only setData reads it.
     */
    MyInfoBean.BodyBean infobean;

    /**
     * setContentView must run before ButterKnife.bind, and bind before getIntentData, because
     * getIntentData writes into the bound views. Registering on EventBus here lets onRefresh
     * receive events while the screen exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ButterKnife.bind(this);
        EventBus.getDefault().register(context);//eventbus注册
        getIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the bus stops holding this subscriber and
        // delivering events to views that are gone.
        EventBus.getDefault().unregister(context);//eventbus取消注册
    }

    /**
     * Copies balances and card details from the launching intent's extras into the views. The
     * local type holds the bank index derived from bankCode, which then picks the card artwork.
     */
    private void getIntentData() {
        int type=0;
        if(getIntent()!=null){
             gold = getIntent().getStringExtra("gold");
             bankCardId = getIntent().getStringExtra("bankCardId");
             String bankName = getIntent().getStringExtra("bankName");
             String bankNum = getIntent().getStringExtra("bankNum");
             String welfareGold = getIntent().getStringExtra("welfareGold");
             String activityGold = getIntent().getStringExtra("activityGold");
             String bankCode = getIntent().getStringExtra("bankCode");
            tvSeedNum.setText(gold);
            tvSeedNumActivity.setText(activityGold);
            tvSeedNumWeal.setText(welfareGold);
            // Only an empty card id selects the no-card branch; any other value shows the card
            // panel with name, masked number and artwork.
            if(!"".equals(bankCardId)){//有银行卡
                btnAddCard.setText("修改银行卡");
                llBody.setVisibility(View.VISIBLE);
                tvBankName.setText(bankName);
                // The number is shown only after MathUtils.cardIdHide; setData builds its masked
                // form inline instead.
                String s = MathUtils.cardIdHide(bankNum);
                tvCardNum.setText(s);
                // Maps the bank code string to an index from 0 to 21, and any unlisted code to -1.
                // For example "0308" gives 5, which the next switch turns into the zsyh background
                // and logo. Adding a bank needs a case in both switches.
                switch (bankCode) {
                    case "0102":
                        type = 0;
                        break;
                    case "0304":
                        type = 1;
                        break;
                    case "0305":
                        type = 2;
                        break;
                    case "0306":
                        type = 3;
                        break;
                    case "0307":
                        type = 4;
                        break;
                    case "0308":
                        type = 5;
                        break;
                    case "0309":
                        type = 6;
                        break;
                    case "0310":
                        type = 7;
                        break;
                    case "0313":
                        type = 8;
                        break;
                    case "0315":
                        type = 9;
                        break;
                    case "0103":
                        type = 10;
                        break;
                    case "0316":
                        type = 11;
                        break;
                    case "0402":
                        type = 12;
                        break;
                    case "04012900":
                        type = 13;
                        break;
                    case "04031000":
                        type = 14;
                        break;
                    case "0104":
                        type = 15;
                        break;
                    case "0105":
                        type = 16;
                        break;
                    case "0203":
                        type = 17;
                        break;
                    case "0301":
                        type = 18;
                        break;
                    case "0302":
                        type = 19;
                        break;
                    case "0314":
                        type = 20;
                        break;
                    case "0317":
                        type = 21;
                        break;
                    default:
                        type = -1;
                        break;
                }
                // Chooses the card panel background and the logo drawable for the index. -1
                // matches no case, so an unknown bank keeps whatever background and logo the
                // layout already has.
                switch (type) {
                    case 0:
                        //工商银行
                        llBody.setBackgroundResource(R.drawable.gsyh);
                        ivLogo.setImageResource(R.drawable.gsyh_logo);
                        break;
                    case 1:
                        //华夏银行
                        llBody.setBackgroundResource(R.drawable.hxyh);
                        ivLogo.setImageResource(R.drawable.hxyh_logo);
                        break;
                    case 2:
                        //中国民生银行
                        llBody.setBackgroundResource(R.drawable.msyh);
                        ivLogo.setImageResource(R.drawable.zgmsyh_logo);
                        break;
                    case 3:
                        //广发银行
                        llBody.setBackgroundResource(R.drawable.gfyh);
                        ivLogo.setImageResource(R.drawable.gdfzyh_logo);
                        break;
                    case 4:
                        //深圳发展银行
                        llBody.setBackgroundResource(R.drawable.szfzyh);
                        ivLogo.setImageResource(R.drawable.szfzyh_logo);
                        break;
                    case 5:
                        //招商银行
                        llBody.setBackgroundResource(R.drawable.zsyh);
                        ivLogo.setImageResource(R.drawable.zsyh_logo);
                        break;
                    case 6:
                        //兴业银行
                        llBody.setBackgroundResource(R.drawable.xyyh);
                        ivLogo.setImageResource(R.drawable.xyyh_logo);
                        break;
                    case 7:
                        //上海浦东发展银行
                        llBody.setBackgroundResource(R.drawable.pfyh);
                        ivLogo.setImageResource(R.drawable.shpdfzyh_logo);
                        break;
                    case 8:
                        //城市商业银行
                        llBody.setBackgroundResource(R.drawable.cssyyh);
                        ivLogo.setImageResource(R.drawable.cssyyh_logo);
                        break;
                    case 9:
                        //恒丰银行
                        llBody.setBackgroundResource(R.drawable.hfyh);
                        ivLogo.setImageResource(R.drawable.hfyh_logo);
                        break;
                    case 10:
                        //中国农业银行
                        llBody.setBackgroundResource(R.drawable.zgnyhy);
                        ivLogo.setImageResource(R.drawable.zgnyyh_logo);
                        break;
                    case 11:
                        llBody.setBackgroundResource(R.drawable.zjzsyh);
                        ivLogo.setImageResource(R.drawable.zjzsyh_logo);
                        break;
                    case 12:
                        //中国邮政储蓄银行
                        llBody.setBackgroundResource(R.drawable.zgyzcxyh);
                        ivLogo.setImageResource(R.drawable.zgyzcxyh_logo);
                        break;
                    case 13:
                        //上海银行
                        llBody.setBackgroundResource(R.drawable.shyh);
                        ivLogo.setImageResource(R.drawable.shyh_logo);
                        break;
                    case 14:
                        //北京银行
                        llBody.setBackgroundResource(R.drawable.bjyh);
                        ivLogo.setImageResource(R.drawable.bjyh_logo);
                        break;
                    case 15:
                        //中国银行
                        llBody.setBackgroundResource(R.drawable.zgyh);
                        ivLogo.setImageResource(R.drawable.zgyh_logo);
                        break;
                    case 16:
                        //中国建设银行
                        llBody.setBackgroundResource(R.drawable.zgjsyh);
                        ivLogo.setImageResource(R.drawable.zgjsyh_logo);
                        break;
                    case 17:
                        //中国农业发展银行
                        llBody.setBackgroundResource(R.drawable.zgnyfzyh);
                        ivLogo.setImageResource(R.drawable.zgnyfzyh_logo);
                        break;
                    case 18:
                        //交通银行
                        llBody.setBackgroundResource(R.drawable.jtyh);
                        ivLogo.setImageResource(R.drawable.jtyh_logo);
                        break;
                    case 19:
                        //中信银行
                        llBody.setBackgroundResource(R.drawable.zxyh);
                        ivLogo.setImageResource(R.drawable.zxyh_logo);
                        break;
                    case 20:
                        // Indexes 20 and 21 (codes "0314" and "0317") both fall back to the same
                        // placeholder background and logo.
                        llBody.setBackgroundResource(R.drawable.placeholder);
                        ivLogo.setImageResource(R.drawable.placeholder_logo);
                        break;
                    case 21:
                        llBody.setBackgroundResource(R.drawable.placeholder);
                        ivLogo.setImageResource(R.drawable.placeholder_logo);
                        break;
                }
            }else{//无银行卡
                // Without a card, the button invites adding one and the whole card panel is
                // removed from the layout.
                btnAddCard.setText("添加银行卡");
                llBody.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A single handler serves every bound clickable view and branches on the clicked view's id.
     */
    @OnClick({R.id.ll_back, R.id.btn_recharge, R.id.btn_cash_out, R.id.tv_recharge_record,R.id.ll_recharge_tab, R.id.ll_activity_tab, R.id.ll_weal_tab,R.id.btn_add_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.tv_recharge_record://充值记录
                // The record screen always gets the same title, and accountType is just tag as a
                // string ("1", "2" or "3"). A tag outside 1–3 would open nothing.
                switch (tag) {
                    case 1: {//充值
                        Intent intent = new Intent(context, GoldSeedRecordActivity.class);
                        intent.putExtra("title","金种子交易记录");
                        intent.putExtra("accountType","1");
                        startActivity(intent);
                        break;
                    }
                    case 2: {//活动
                        Intent intent = new Intent(context, GoldSeedRecordActivity.class);
                        intent.putExtra("title","金种子交易记录");
                        intent.putExtra("accountType","2");
                        startActivity(intent);
                        break;
                    }
                    case 3: {//福利
                        Intent intent = new Intent(context, GoldSeedRecordActivity.class);
                        intent.putExtra("title","金种子交易记录");
                        intent.putExtra("accountType","3");
                        startActivity(intent);
                        break;
                    }
                }
                break;
            case R.id.ll_recharge_tab://充值
                // Each tab branch follows the same pattern. It stores its number in tag, bolds its
                // own label through MathUtils.toBold and resets the other two through toNormal. It
                // gives all three labels the same text color, paints its own underline orange and
                // the others white, and shows only its own panel. The three branches differ only
                // in which index receives the bold, the orange and the visibility.
                tag=1;
                tvRechargeTab.setTextColor(getColor(R.color.txt_normal));
                SpannableString rechargeTabspan = MathUtils.toBold(tvRechargeTab.getText().toString());
                tvRechargeTab.setText(rechargeTabspan);
                tvActivityTab.setTextColor(getColor(R.color.txt_normal));
                SpannableString activityTabspan = MathUtils.toNormal(tvActivityTab.getText().toString());
                tvActivityTab.setText(activityTabspan);
                tvWealTab.setTextColor(getColor(R.color.txt_normal));
                SpannableString weaTabspan = MathUtils.toNormal(tvWealTab.getText().toString());
                tvWealTab.setText(weaTabspan);
                vRechargeTabBlow.setBackgroundColor(getColor(R.color.orange));
                vActivityTabBlow.setBackgroundColor(getColor(R.color.white));
                vWealTabBlow.setBackgroundColor(getColor(R.color.white));
                llRecharge.setVisibility(View.VISIBLE);
                llActivity.setVisibility(View.GONE);
                llWeal.setVisibility(View.GONE);
                break;
            case R.id.ll_activity_tab://活动
                tag=2;
                tvRechargeTab.setTextColor(getColor(R.color.txt_normal));
                SpannableString rechargeTabspan2 = MathUtils.toNormal(tvRechargeTab.getText().toString());
                tvRechargeTab.setText(rechargeTabspan2);
                tvActivityTab.setTextColor(getColor(R.color.txt_normal));
                SpannableString activityTabspan2 = MathUtils.toBold(tvActivityTab.getText().toString());
                tvActivityTab.setText(activityTabspan2);
                tvWealTab.setTextColor(getColor(R.color.txt_normal));
                SpannableString weaTabspan2 = MathUtils.toNormal(tvWealTab.getText().toString());
                tvWealTab.setText(weaTabspan2);
                vRechargeTabBlow.setBackgroundColor(getColor(R.color.white));
                vActivityTabBlow.setBackgroundColor(getColor(R.color.orange));
                vWealTabBlow.setBackgroundColor(getColor(R.color.white));
                llRecharge.setVisibility(View.GONE);
                llActivity.setVisibility(View.VISIBLE);
                llWeal.setVisibility(View.GONE);
                break;
            case R.id.ll_weal_tab://福利
                tag=3;
                tvRechargeTab.setTextColor(getColor(R.color.txt_normal));
                SpannableString rechargeTabspan3 = MathUtils.toNormal(tvRechargeTab.getText().toString());
                tvRechargeTab.setText(rechargeTabspan3);
                tvActivityTab.setTextColor(getColor(R.color.txt_normal));
                SpannableString activityTabspan3 = MathUtils.toNormal(tvActivityTab.getText().toString());
                tvActivityTab.setText(activityTabspan3);
                tvWealTab.setTextColor(getColor(R.color.txt_normal));
                SpannableString weaTabspan3 = MathUtils.toBold(tvWealTab.getText().toString());
                tvWealTab.setText(weaTabspan3);
                vRechargeTabBlow.setBackgroundColor(getColor(R.color.white));
                vActivityTabBlow.setBackgroundColor(getColor(R.color.white));
                vWealTabBlow.setBackgroundColor(getColor(R.color.orange));
                llRecharge.setVisibility(View.GONE);
                llActivity.setVisibility(View.GONE);
                llWeal.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_recharge://充值
                // Recharging does not start directly; it first goes through the trade-password
                // check with type 1.
                weatherSetPwd(1);
                break;
            case R.id.btn_cash_out://提现
                // Withdrawal is only checked for a password when a card id is present; otherwise a
                // toast asks the user to add a card first.
                if(!"".equals(bankCardId)) {
                    weatherSetPwd(2);
                }else{
                    ToastUtil.showToast(context,"您尚未添加银行卡，请先添加银行卡");
                }
                break;
            case R.id.btn_add_card://添加银行卡
                Intent intent=new Intent(context,AddBankCardActivity.class);
                // Request code 14 is also used by the recharge and withdrawal launches in
                // weatherSetPwd, so onActivityResult handles all three the same way.
                startActivityForResult(intent,14);
                break;
        }
    }

    /**
     * Only request 14 returning result code 99 triggers a reload of the user record; every other
     * result is ignored and the screen keeps its current values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==14&&resultCode==99){
            // The reload runs only when getUserId_2 returns a non-empty id, because that id is the
            // only request parameter.
            if(!"".equals(getUserId_2())&&getUserId_2()!=null) {
                getOurInfo();
            }
        }
    }

    //获取我的信息
    private void getOurInfo() {
        // Sends a GET request with userId. The response is parsed twice: first as BaseBean to read
        // the head's respCode, and then, on success, as MyInfoBean to get the body for setData. On
        // a failure code the server's respContent is shown as a toast and nothing is redrawn.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils
                .get()
                .url("http://www.app-backend.example/app_appUser/doGetAppUserById")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // Success means the head's respCode equals the respCode value inherited
                        // from BaseCallback; weatherSetPwd uses the same comparison.
                        if (respCode.equals(baseBean.getHead().getRespCode())) {//成功
                            MyInfoBean myInfoBean = gson.fromJson(response, MyInfoBean.class);
                            infobean = myInfoBean.getBody();
                            setData();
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
     * Redraws balances and card text from infobean and refreshes the gold and bankCardId fields,
     * so later clicks use the new values. Unlike getIntentData it never changes the card
     * background or logo, so these keep whatever getIntentData set.
     */
    private void setData() {
        gold = infobean.getGold();
        String welfareGold = infobean.getWelfareGold();
        String activityGold = infobean.getActivityGold();
        tvSeedNum.setText(gold);
        tvSeedNumActivity.setText(activityGold);
        tvSeedNumWeal.setText(welfareGold);
        bankCardId = infobean.getBankCardId();
        String bankName = infobean.getBankName();
        String bankNum = infobean.getBankNum();
        if(!"".equals(bankCardId)){//有银行卡
            btnAddCard.setText("修改银行卡");
            llBody.setVisibility(View.VISIBLE);
            tvBankName.setText(bankName);
            // Masks by dropping the last four characters and appending four asterisks; "12345678"
            // becomes "1234****". bankNum must be non-null and at least four characters long for
            // substring to succeed.
            String s = bankNum.substring(0, bankNum.length() - 4);
            String showBankNum=s+"****";
            tvCardNum.setText(showBankNum);
        }else{//无银行卡
            btnAddCard.setText("添加银行卡");
            llBody.setVisibility(View.GONE);
        }
    }

    //判断是否设置了交易密码  type:1代表充值，2代表提现
    private void weatherSetPwd(final int type) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils
                .post()
                .url("http://www.app-backend.example/app_appUser/isHavePayPassword")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            JSONObject head=jsonObject.getJSONObject("head");
                            if (head.getString("respCode").equals(respCode)) {//成功
                                String body=jsonObject.getString("body");
                                if(type==1){//充值
                                    // This local tag hides the field tag, so the selected tab is
                                    // not changed. Any body other than "0" or "1" leaves it at -1,
                                    // and neither case below runs.
                                    int tag=-1;
                                    switch (body){
                                        case "0":
                                            tag=0;
                                            break;
                                        case "1":
                                            tag=1;
                                            break;
                                    }
                                    switch (tag){
                                        case 0: {
                                            ToastUtil.showToast(context,"您还未设置交易密码，请先设置交易密码");
                                            Intent intent=new Intent(context,AccountAndSecurityActivity.class);
                                            intent.putExtra("tagName","设置交易密码");
                                            startActivity(intent);
                                            break;
                                        }
                                        case 1: {
                                            Intent intent=new Intent(context,RechargeActivity.class);
                                            intent.putExtra("gold",gold);
                                            // Launched for a result with code 14, so a 99 result
                                            // from the recharge screen reloads the balances
                                            // through onActivityResult.
                                            startActivityForResult(intent,14);
                                            break;
                                        }
                                    }
                                }else if(type==2){//提现
                                    // Same body-to-tag mapping as the recharge branch; -1 again
                                    // means no action.
                                    int tag=-1;
                                    switch (body){
                                        case "0":
                                            tag=0;
                                            break;
                                        case "1":
                                            tag=1;
                                            break;
                                    }
                                    switch (tag){
                                        case 0: {
                                            ToastUtil.showToast(context,"您还未设置交易密码，请先设置交易密码");
                                            Intent intent=new Intent(context,AccountAndSecurityActivity.class);
                                            intent.putExtra("tagName","设置交易密码");
                                            startActivity(intent);
                                            break;
                                        }
                                        case 1: {
                                            Intent intent=new Intent(context,WithdrawalsActivity.class);
                                            intent.putExtra("gold",gold);
                                            // Uses the same request code as recharge, so a 99
                                            // result from withdrawal also reloads the balances.
                                            startActivityForResult(intent,14);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // A failure code from the server is shown to the user as the
                                // head's respContent text.
                                ToastUtil.showToast(context, head.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            // A missing head or body, or a response that is not JSON, is only
                            // printed to the log; the user sees no message and no screen opens.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the BaseCallback handling runs; no screen is opened when the
                        // password check fails at the network level.
                        super.onError(call, e, id);
                    }
                });
    }

    //收到刷新事件后刷新界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(FreshPayDataBean bean) {
        // Events with isFresh false are ignored. A true flag reloads the user record the same way
        // a 99 activity result does, including the same non-empty user id check. ThreadMode.MAIN
        // delivers the event on the main thread.
        if (bean.isFresh()) {
            if(!"".equals(getUserId_2())&&getUserId_2()!=null) {
                getOurInfo();
            }
        }
    }
}
