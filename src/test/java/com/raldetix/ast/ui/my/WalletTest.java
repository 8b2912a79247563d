/*
 * Checks the wallet screen and the flows it starts: switching between three balances, the bound
 * card's masked number, recharging through the payment choices, a promotional recharge,
 * withdrawals, and binding or editing a bank card. Each test builds the wallet from a profile
 * holding three gold balances plus either a bound card or none. It registers replies for the paths
 * the flow will reach, including failing replies that drive the refusal paths. Recharge and
 * withdrawal both ask the server first whether a trade password exists, and a "0" reply sends the
 * user to account security instead. Requests are checked through the last one logged per path,
 * outcomes through the toasts.
 */
package com.raldetix.ast.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.my.activity.goldseed.AddBankCardActivity;
import com.raldetix.ast.ui.my.activity.goldseed.RechargeActivity;
import com.raldetix.ast.ui.my.activity.goldseed.WithdrawalsActivity;
import com.raldetix.ast.ui.my.activity.set.AccountAndSecurityActivity;
import com.raldetix.ast.ui.my.activity.set.MyAccountActvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet (MyAccountActvity): balances, the bound card, recharging and withdrawing. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * A bound card as profile fields; its number drives the masked display, and its id and bank
     * code are what a later edit relies on.
     */
    private static final String CARD = "\"bankCardId\":\"b1\",\"bankName\":\"中国银行\",\"bankNum\":\"6222000011112222\",\"bankCode\":\"0104\"";
    /**
     * A profile with an empty card id, which the wallet is expected to show as no card bound.
     */
    private static final String NO_CARD = "\"bankCardId\":\"\"";
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
    }

    /**
     * Builds the wallet from a profile carrying account, mobile and the gold, activity and welfare
     * balances, with the given card fields appended, reached through the account entry row.
     */
    private MyAccountActvity wallet(String card) {
        return My.tap(My.start(api, "\"account\":\"student01\",\"mobile\":\"13800001111\",\"gold\":\"520.00\","
                + "\"activityGold\":\"30.00\",\"welfareGold\":\"5.00\"," + card), R.id.tv_my_account_entry, MyAccountActvity.class);
    }

    @Test
    public void theWalletShowsItsBalancesAndCardAndAsksForATradePasswordFirst() {
        api.reply("/app_appUser/isHavePayPassword", My.ok("\"0\""));
        MyAccountActvity wallet = wallet(CARD);
        // The card number shows only its last four digits behind grouped stars.
        assertTrue(Screens.texts(wallet).containsAll(Arrays.asList("520.00", "中国银行", "**** **** **** 2222", "修改银行卡")));
        // Each tab switches the figure shown: activity gold for the first, welfare gold for the
        // second.
        My.click(wallet, R.id.ll_activity_tab);
        assertTrue(Screens.texts(wallet).contains("30.00"));
        My.click(wallet, R.id.ll_weal_tab);
        assertTrue(Screens.texts(wallet).contains("5.00"));

        My.click(wallet, R.id.btn_recharge);
        assertEquals("您还未设置交易密码，请先设置交易密码", My.toast());
        // The password check is keyed by the logged-in userId 1001, the same id the promotion test
        // stores.
        assertEquals("1001", api.last("/app_appUser/isHavePayPassword").params.get("userId"));
        AccountAndSecurityActivity security = (AccountAndSecurityActivity) Screens.next();
        assertTrue(Screens.texts(security).contains("设置交易密码"));
        // Withdrawal meets the same check and is also sent to account security.
        My.click(wallet, R.id.btn_cash_out);
        assertEquals(AccountAndSecurityActivity.class, Screens.next().getClass());
    }

    @Test
    public void aRechargeGetsTheServersOrderAndReportsTheUnpaidPayment() {
        api.reply("/app_appUser/isHavePayPassword", My.ok("\"1\""));
        api.reply("/alipay/androidTopUpGold", My.ok("{\"orderInfo\":\"app_id=1&biz_content=x&sign=y\"}"));
        api.reply("/wxpay/androidTopUpGold", My.ok("{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}"));
        MyAccountActvity wallet = wallet(CARD);
        My.click(wallet, R.id.btn_recharge);
        RechargeActivity recharge = (RechargeActivity) Screens.next();
        assertTrue(Screens.texts(recharge).containsAll(Arrays.asList("充值", "520.00")));
        // The checks run in order: amount first, then payment method, then the channel itself,
        // each refused with its own toast.
        My.click(recharge, R.id.btn_next);
        assertEquals("请输入金额", My.toast());
        My.type(recharge, R.id.et_jiner, "50");
        My.click(recharge, R.id.btn_next);
        assertEquals("请选择付款方式", My.toast());
        My.click(recharge, R.id.rl_unionpay);
        My.click(recharge, R.id.btn_next);
        // The UnionPay choice is refused with a toast asking for another method.
        assertEquals("银联支付正在开发中，请选择其它方式", My.toast());

        My.click(recharge, R.id.rl_alipay);
        My.click(recharge, R.id.btn_next);
        // The typed 50 comes back as 50.0, both in the confirmation dialog and in the request.
        assertNotNull(My.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付金额：50.0"));
        My.dialogType(R.id.et_pay_password, "123456");
        Screens.idle(1000);
        Map<String, String> sent = api.last("/alipay/androidTopUpGold").params;
        assertEquals("50.0", sent.get("totalAmount"));
        assertEquals("123456", sent.get("moneyPassword"));
        // An ordinary recharge sends isActivity 0; the promotion test expects 1.
        assertEquals("0", sent.get("isActivity"));
        // The server's order info is passed on for payment, and the test expects the payment to be
        // reported as failed.
        assertEquals("支付失败", My.toast());

        My.click(recharge, R.id.rl_wechat_pay);
        My.click(recharge, R.id.btn_next);
        My.dialogType(R.id.et_pay_password, "654321");
        sent = api.last("/wxpay/androidTopUpGold").params;
        assertEquals("50.0", sent.get("totalAmount"));
        assertEquals("654321", sent.get("moneyPassword"));
        // WeChat receives its prepay reply, yet the expected toast reports the client as not
        // installed.
        assertEquals("未安装微信客户端", My.toast());
    }

    @Test
    public void aPromotionRechargeMustBeAtLeastAHundred() {
        // the promotion offer, as PerfectInfoActivity opens the main screen with the server's activityType
        Screens.storeLogin("1001", "1");
        api.reply("/alipay/androidTopUpGold", My.ok("{\"orderInfo\":\"app_id=1\"}"));
        // Opening the main screen with activityType 1 raises a dialog whose join button leads
        // straight to recharge, bypassing the wallet and the password check.
        Screens.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("activityType", "1"));
        My.dialogTap("参加");
        RechargeActivity recharge = (RechargeActivity) Screens.next();
        My.type(recharge, R.id.et_jiner, "50");
        My.click(recharge, R.id.rl_alipay);
        My.click(recharge, R.id.btn_next);
        // Under the promotion, 50 is refused while the later 100 is accepted.
        assertEquals("充值金额必须大于100", My.toast());
        My.type(recharge, R.id.et_jiner, "100");
        My.click(recharge, R.id.btn_next);
        My.dialogType(R.id.et_pay_password, "123456");
        // The promotion's request carries isActivity 1.
        assertEquals("1", api.last("/alipay/androidTopUpGold").params.get("isActivity"));
    }

    @Test
    public void aWithdrawalOfHundredsIsApplied() {
        api.reply("/app_appUser/isHavePayPassword", My.ok("\"1\""));
        // The config reply gives balance 520.00, revenue 0.1, minimum 100 and fee 2; the screen
        // shows the balance and the fee, while the card detail reply fills in the bank and number.
        api.reply("/app_cashApply/doGetCashConfig", My.ok("{\"gold\":\"520.00\",\"revenue\":\"0.1\",\"min\":\"100\",\"bankStatus\":\"1\",\"fee\":\"2\"}"));
        api.reply("/app_cashApply/bankCardDetail", My.ok("{\"bankNum\":\"6222000011112222\",\"bankName\":\"中国银行\"}"));
        api.reply("/smsSenderAction/doGetAppCode", My.ok("\"验证码已发送\""));
        api.reply("/app_cashApply/doAddCashApply", My.ok("\"提现申请已提交\""));
        MyAccountActvity wallet = wallet(CARD);
        My.click(wallet, R.id.btn_cash_out);
        WithdrawalsActivity cash = (WithdrawalsActivity) Screens.next();
        assertTrue(Screens.texts(cash).containsAll(Arrays.asList("提现", "金种子余额520.00", "手续费2元", "中国银行", "6222000011112222", "13800001111")));
        My.type(cash, R.id.et_amount_of_withdrawals, "150");
        My.click(cash, R.id.btn_next);
        // 150 is refused because the amount must be a whole multiple of 100, as the toast says.
        assertEquals("提现金额必须为100的整数倍", My.toast());
        My.type(cash, R.id.et_amount_of_withdrawals, "200");
        // For 200 the screen shows 178.00, which equals 200 less a 0.1 share of it (20) less the
        // fee of 2.
        assertTrue(Screens.texts(cash).contains("178.00"));
        My.click(cash, R.id.btn_next);
        // With a valid amount, the next refusal is the missing code.
        assertEquals("验证码不能为空", My.toast());
        My.click(cash, R.id.tv_getcode);
        // The code request goes to the bound mobile from the profile.
        assertEquals("13800001111", api.last("/smsSenderAction/doGetAppCode").params.get("phone"));
        My.type(cash, R.id.et_verification_code, "8888");
        My.click(cash, R.id.btn_next);
        // The trade password is asked for in a dialog only after the amount and code pass; the
        // apply request then goes out as POST over https with amount, code and password.
        My.dialogType(R.id.et_pay_password, "123456");
        Map<String, String> sent = api.last("/app_cashApply/doAddCashApply").params;
        assertEquals("POST https", api.last("/app_cashApply/doAddCashApply").method + " " + api.last("/app_cashApply/doAddCashApply").scheme);
        assertEquals("200", sent.get("gold"));
        assertEquals("8888", sent.get("num"));
        assertEquals("123456", sent.get("moneyPassword"));
        assertEquals("提现申请已提交", My.toast());
        // After a successful apply, the withdrawal screen holds result code 99.
        assertEquals(99, shadowOf(cash).getResultCode());
    }

    @Test
    public void aWithdrawalWaitsForTheCashConfig() {
        api.reply("/app_appUser/isHavePayPassword", My.ok("\"1\""));
        // A failing config reply leaves the screen without the figures the amount checks use.
        api.reply("/app_cashApply/doGetCashConfig", My.fail("系统繁忙"));
        api.reply("/app_cashApply/bankCardDetail", My.ok("{\"bankNum\":\"6222000011112222\",\"bankName\":\"中国银行\"}"));
        MyAccountActvity wallet = wallet(CARD);
        My.click(wallet, R.id.btn_cash_out);
        WithdrawalsActivity cash = (WithdrawalsActivity) Screens.next();
        My.type(cash, R.id.et_amount_of_withdrawals, "200");
        My.type(cash, R.id.et_verification_code, "8888");
        My.click(cash, R.id.btn_next);
        // Next is refused even with amount and code filled, and no apply request is logged.
        assertEquals("获取提现配置失败，请稍后重试", My.toast());
        assertEquals(null, api.last("/app_cashApply/doAddCashApply"));
    }

    @Test
    public void aCardIsBoundThenEdited() {
        // A failing card-detail reply stands for no card bound.
        api.reply("/app_cashApply/bankCardDetail", My.fail("未绑定银行卡"));
        api.reply("/app_cashApply/doGetAllBankCard", My.ok("[{\"bankName\":\"中国银行\",\"bankCode\":\"0104\"},{\"bankName\":\"中国工商银行\",\"bankCode\":\"0102\"}]"));
        api.reply("/app_cashApply/doEditBankCard", My.ok("\"绑定成功\""));
        MyAccountActvity wallet = wallet(NO_CARD);
        assertTrue(Screens.texts(wallet).contains("添加银行卡"));
        My.click(wallet, R.id.btn_cash_out);
        // With no card, withdrawal is refused on the spot with a toast.
        assertEquals("您尚未添加银行卡，请先添加银行卡", My.toast());

        AddBankCardActivity add = My.tap(wallet, R.id.btn_add_card, AddBankCardActivity.class);
        My.click(add, R.id.btn_next);
        assertEquals("请选择银行名称", My.toast());
        My.click(add, R.id.tv_select_bank);
        ListView banks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_bank_list);
        // Position 1 picks the second bank in the reply, so the bank code sent is 0102.
        banks.performItemClick(null, 1, 1);
        My.type(add, R.id.et_card_name, "杭州分行");
        My.type(add, R.id.et_card_owner, "王小明");
        My.type(add, R.id.et_card_num, "6222 0200 3333 4444");
        My.type(add, R.id.et_input_phone, "13800001111");
        My.click(add, R.id.btn_next);
        Map<String, String> sent = api.last("/app_cashApply/doEditBankCard").params;
        assertEquals("中国工商银行", sent.get("bankName"));
        assertEquals("0102", sent.get("bankCode"));
        // The spaces typed in the card number are stripped before sending, and a first binding
        // sends no bankCardId.
        assertEquals("6222020033334444", sent.get("bankNum"));
        assertEquals("王小明", sent.get("cardHolder"));
        assertEquals(null, sent.get("bankCardId"));
        // Registered before returning, so the wallet's reload finds the new card.
        api.reply("/app_appUser/doGetAppUserById", My.ok(My.user("\"gold\":\"520.00\",\"bankCardId\":\"b2\",\"bankName\":\"中国工商银行\",\"bankNum\":\"6222020033334444\"")));
        My.returnTo(wallet, add);
        // After the reload, the new card shows its first twelve digits with the last four starred,
        // a different mask from the one shown for the profile-built card.
        assertTrue(Screens.texts(wallet).containsAll(Arrays.asList("中国工商银行", "622202003333****", "修改银行卡")));

        // Now that a card exists, the detail reply carries its id and fields, which prefill the
        // edit form.
        api.reply("/app_cashApply/bankCardDetail", My.ok("{\"id\":\"b2\",\"bankNum\":\"6222020033334444\",\"phone\":\"13800001111\",\"cardHolder\":\"王小明\","
                + "\"bankName\":\"中国工商银行\",\"bankCode\":\"0102\",\"bankDetailName\":\"杭州分行\"}"));
        AddBankCardActivity edit = My.tap(wallet, R.id.btn_add_card, AddBankCardActivity.class);
        My.type(edit, R.id.et_input_phone, "13900002222");
        My.click(edit, R.id.btn_next);
        sent = api.last("/app_cashApply/doEditBankCard").params;
        // The edit sends the existing card id and keeps the prefilled bank code; only the phone is
        // changed.
        assertEquals("b2", sent.get("bankCardId"));
        assertEquals("13900002222", sent.get("phone"));
        assertEquals("0102", sent.get("bankCode"));
    }
}
