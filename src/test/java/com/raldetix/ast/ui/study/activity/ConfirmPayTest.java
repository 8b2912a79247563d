/*
 * Drives ConfirmPayActivity under Robolectric through the checks made before and around a coin
 * payment: phone verification, whether a trade password exists, the balance against the order
 * total, and the server's answers to a typed password. Each test builds the screen with pay().
 * pay() stores a login, puts two orders and the payment extras on an Intent, and primes the
 * password query to answer that a password exists, so a test overrides only the reply it varies.
 * Assertions read the requests that api recorded, the next started screen, toasts and dialogs.
 */
package com.raldetix.ast.ui.study.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.model.RefreshMobileVerify;
import com.raldetix.ast.ui.PerfectInfoActivity;
import com.raldetix.ast.ui.my.activity.goldseed.RechargeActivity;
import com.raldetix.ast.ui.my.activity.set.AccountAndSecurityActivity;
import com.raldetix.ast.ui.my.activity.set.ChangeExchangePWDActivity;
import com.raldetix.ast.ui.study.StudyFlow;
import com.raldetix.ast.ui.study.bean.OrderBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * ConfirmPayActivity's gates before and around the coin payment. The screen is opened as
 * ConfirmListActivity opens it (TrainTest walks that chain), with the extras it puts.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPayTest extends StudyFlow {

    /**
     * userType goes into the stored login and surplusMoney is the balance shown and checked
     * against the orders' sum. mobileVerify "1" makes the screen demand phone verification before
     * anything else, as aPhoneToVerifyComesFirst shows, while "0" lets the tap go straight on.
     */
    ConfirmPayActivity pay(String userType, String surplusMoney, String mobileVerify) {
        Screens.storeLogin("1001", userType);
        // The two totals, 120 and 30.5, add up to the 150.50 that the tests expect on the screen
        // and in the password dialog.
        OrderBean order = new Gson().fromJson("{\"body\":{\"orders\":[{\"orderNo\":\"NO1\",\"productName\":\"乐高培训\",\"totalPrice\":\"120\",\"category\":\"7\"},"
                + "{\"orderNo\":\"NO2\",\"productName\":\"乐高教材\",\"totalPrice\":\"30.5\",\"category\":\"7\"}]}}", OrderBean.class);
        Intent intent = new Intent().putExtra("mobileVerify", mobileVerify).putExtra("type", "7")
                .putExtra("idStrs", "o1,o2").putExtra("surplusMoney", surplusMoney);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orders", (Serializable) order.getBody().getOrders());
        intent.putExtras(bundle);
        // Primed before the screen opens, yet a test may still replace it afterwards, because the
        // query is sent only when pay is tapped.
        api.reply("/app_appUser/isHavePayPassword", ok("\"1\""));
        return Screens.open(ConfirmPayActivity.class, intent);
    }

    @Test
    public void aPhoneToVerifyComesFirst() {
        ConfirmPayActivity pay = pay("6", "500", "1");
        // 150.50 is 120 + 30.5 formatted to two decimals, and 500.00 is the passed balance
        // formatted the same way.
        assertTrue(has(pay, "共2笔订单") && has(pay, "150.50") && has(pay, "500.00"));
        tap(pay, R.id.tv_pay);
        assertEquals("3", next(PerfectInfoActivity.class).getIntent().getStringExtra("activityType"));
        // No password query has been sent, so the verification gate stops the tap before any
        // request.
        assertEquals(null, api.last("/app_appUser/isHavePayPassword"));
        EventBus.getDefault().post(new RefreshMobileVerify("4")); // as PerfectInfoActivity posts once the phone is verified
        // After the event the same tap passes the verification gate and goes on to ask whether a
        // trade password exists, sending the stored user id.
        tap(pay, R.id.tv_pay);
        assertEquals("1001", api.last("/app_appUser/isHavePayPassword").params.get("userId"));
        // A password exists and 500 covers 150.50, so the password dialog opens with the amount to
        // pay.
        assertTrue(dialog().contains("请输入交易密码") && dialog().contains("支付金额：150.50"));
    }

    @Test
    public void withoutATradePasswordTheUserIsSentToSetOne() {
        ConfirmPayActivity pay = pay("6", "500", "0");
        // Replaces the pay() priming after the screen is open, so this tap learns that no password
        // is set.
        api.reply("/app_appUser/isHavePayPassword", ok("\"0\""));
        tap(pay, R.id.tv_pay);
        assertEquals("您还未设置交易密码，请先设置交易密码", toast());
        assertEquals("设置交易密码", next(AccountAndSecurityActivity.class).getIntent().getStringExtra("tagName"));
    }

    @Test
    public void aLowBalanceLeadsToTheRechargeOrToTheParents() {
        // 150.49 is one cent below the 150.50 total, the smallest shortfall, and it is enough to
        // bring up the recharge dialog.
        ConfirmPayActivity pay = pay("6", "150.49", "0");
        api.reply("/app_order/doOrderPay2", ok("{\"surplusMoney\":\"650.00\"}"));
        tap(pay, R.id.tv_pay);
        assertTrue(dialog().contains("当前余额不足，点击跳转到充值页面"));
        tapDialog("确定");
        next(RechargeActivity.class); // its onResume posts FreshPayDataBean: the pay screen asks the balance again
        // The balance is fetched again through doOrderPay2 with the order ids and no password. The
        // surplusMoney in its reply becomes the balance on screen.
        assertEquals("o1,o2", api.last("/app_order/doOrderPay2").params.get("idStrs"));
        assertEquals(null, api.last("/app_order/doOrderPay2").params.get("payPassword"));
        assertTrue(has(pay, "650.00"));
        tap(pay, R.id.tv_pay); // the balance that came back is the one the payment checks
        assertTrue(dialog().contains("请输入交易密码") && dialog().contains("支付金额：150.50"));

        // A user of type 2 with 100, which is below 150.50, is told to ask a parent instead of
        // being offered a recharge, and confirming that dialog starts no screen.
        pay = pay("2", "100", "0");
        tap(pay, R.id.tv_pay);
        assertTrue(dialog().contains("1,请联系家长进行充值\n2,请家长对充值消费进行授权"));
        tapDialog("确定");
        assertEquals(null, Screens.next());
    }

    @Test
    public void threeWrongPasswordsOfferToFindThePassword() {
        ConfirmPayActivity pay = pay("6", "150.50", "0");
        api.reply("/app_order/doOrderPay2", fail("0001043", "支付密码错误"));
        // Each attempt types a different password, which shows that the typed value is the one
        // sent.
        for (int i = 1; i <= 3; i++) {
            tap(pay, R.id.tv_pay);
            typePassword("00000" + i);
            assertEquals("00000" + i, api.last("/app_order/doOrderPay2").params.get("payPassword"));
            // The first two failures only toast. On the third, a dialog appears instead, so the
            // expression is false exactly when i is 3.
            assertEquals(i < 3, "支付密码错误".equals(toast()) && dialog().isEmpty());
        }
        assertTrue(dialog().contains("您已输入错3次，是否找回密码？"));
        tapDialog("找回密码");
        assertEquals("找回密码", next(ChangeExchangePWDActivity.class).getIntent().getStringExtra("tagName"));

        // A failure other than a wrong password only toasts its message and leaves the pay screen
        // open.
        api.reply("/app_order/doOrderPay2", fail("0001044", "订单已失效"));
        tap(pay, R.id.tv_pay);
        typePassword("123456");
        assertEquals("订单已失效", toast());
        assertTrue(!pay.isFinishing());
    }
}
