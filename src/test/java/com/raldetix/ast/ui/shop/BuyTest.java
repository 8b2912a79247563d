/*
 * Robolectric tests walk the buy-now flow. It runs from a product's spec sheet to BuyActivity,
 * through saving the order and paying on AffirmPaymentActivity from the balance with a pay
 * password, to the links on PaySuccessActivity. A design result is also ordered through
 * DesignResulTorderActivity. A local ApiServer answers each path with a reply registered before
 * the step that requests it, and api.last reads back what was sent. Screens opens and follows
 * activities, and Screens.idle lets posted work run before views are read. Results from the
 * address picker are handed back to BuyActivity by hand with receiveResult.
 */
package com.raldetix.ast.ui.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.PerfectInfoActivity;
import com.raldetix.ast.ui.ReliefActivity;
import com.raldetix.ast.ui.my.activity.address.MyDeliveryAddressActivity;
import com.raldetix.ast.ui.my.activity.design.MyBuyActivity;
import com.raldetix.ast.ui.my.activity.goldseed.RechargeActivity;
import com.raldetix.ast.ui.my.activity.set.AccountAndSecurityActivity;
import com.raldetix.ast.ui.my.activity.set.ChangeExchangePWDActivity;
import com.raldetix.ast.ui.shop.activity.AffirmPaymentActivity;
import com.raldetix.ast.ui.shop.activity.BuyActivity;
import com.raldetix.ast.ui.shop.activity.DesignActivity;
import com.raldetix.ast.ui.shop.activity.DesignResulTorderActivity;
import com.raldetix.ast.ui.shop.activity.PaySuccessActivity;
import com.raldetix.ast.ui.shop.activity.ShopNewInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import api.ApiServer;

import static com.raldetix.ast.ui.shop.ShopSteps.byText;
import static com.raldetix.ast.ui.shop.ShopSteps.code;
import static com.raldetix.ast.ui.shop.ShopSteps.ok;
import static com.raldetix.ast.ui.shop.ShopSteps.tap;
import static com.raldetix.ast.ui.shop.ShopSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying now: the order (BuyActivity, DesignResulTorderActivity), paying from the balance, and after payment. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    /**
     * The settlement has a verified phone (mobileVerify 0), a Zhejiang default address and
     * per-province delivery fees (ordinary ordFee, SF speFee). It holds one product at 15 times 2.
     * With 500 points at 0.01 and a cap of 3, the screen offers 3.00, shown as 300.0 points, which
     * is 3.00 divided by 0.01.
     */
    private static final String SETTLEMENT = ok("{\"mobileVerify\":\"0\",\"haveCenterProduct\":true,\"totalIntegral\":500,\"deductionPercentage\":\"0.01\","
            + "\"shoppingAddresse\":{\"id\":\"a1\",\"receiver\":\"王妈妈\",\"mobile\":\"13800000000\",\"provinceName\":\"浙江省\",\"cityName\":\"杭州市\","
            + "\"areaName\":\"西湖区\",\"street\":\"文三路1号\"},"
            + "\"freightTemplates\":[{\"province\":\"浙江省\",\"ordFee\":\"8\",\"speFee\":\"20\"},{\"province\":\"江苏省\",\"ordFee\":\"10\",\"speFee\":\"25\"}],"
            + "\"settlementResults\":[{\"productName\":\"齿轮包\",\"price\":\"15\",\"totalPrice\":30,\"isDeduction\":\"1\",\"maxDeductionPrice\":\"3\","
            + "\"specifications\":\"蓝\",\"total\":2}]}");
    /**
     * The saved-order reply has balance 100, ids o1,o2 that payment passes on, and one order of
     * 35.00.
     */
    private static final String ORDER = ok("{\"surplusMoney\":\"100\",\"idStrs\":\"o1,o2\",\"orders\":[{\"totalPrice\":\"35.00\",\"orderNo\":\"NO20240501\","
            + "\"productName\":\"齿轮包\"}]}");
    private ApiServer api;
    /**
     * This is the DesignActivity that buy opens, kept so a test can check it finishes after
     * payment.
     */
    private Activity design;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
        // Default empty reply for the sort-list request made during these flows.
        api.reply("/app_product/doReadSearchAndSort2", ok("{\"sortList\":[],\"bigCategorys\":[]}"));
    }

    /** From the shop tab to a product, two of its 蓝 bought now: the order screen. */
    private BuyActivity buy(String settlement) {
        // Product detail with a 10.00-20.00 price range, served to the product screen that
        // ShopInfoTest.item opens.
        api.reply("/app_product/doReadProductMailDetail", ShopInfoTest.product("2", "10.00-20.00"));
        Activity item = ShopInfoTest.item("1001", "2");
        // Opened only so its finishing can be checked once payment succeeds.
        design = Screens.open(DesignActivity.class, new Intent().putExtra("title", "物料包").putExtra("category", "2"));
        item.findViewById(R.id.tv_buy).performClick();
        Screens.idle(100);
        // The spec sheet is the latest popup window of the application.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((GridView) sheet.findViewById(R.id.mgv_type_one)).performItemClick(null, 1, 1);
        // After spec item 1 is picked, this adds one, so the settlement sends total 2 and
        // specifications 蓝.
        sheet.findViewById(R.id.iv_buy_add).performClick();
        // The settlement reply must be in place before the buy button sends the request.
        api.reply("/app_shoppingCar/doBuyNowSettlement2", settlement);
        sheet.findViewById(R.id.tv_info_buy).performClick();
        Screens.idle(300);
        Activity buy = Screens.next();
        // Idling after following the started screen lets its settlement reply fill the views
        // before the caller reads them.
        Screens.idle(300);
        assertEquals(BuyActivity.class, buy.getClass());
        return (BuyActivity) buy;
    }

    private static void pressDialog(int id) {
        // Presses a view in whichever dialog opened last, then idles so the press's effects run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        Screens.idle(300);
    }

    @Test
    public void confirmsAnOrderWithAddressDeliveryPointsAndMemo() {
        BuyActivity buy = buy(SETTLEMENT);
        ApiServer.Request settled = api.last("/app_shoppingCar/doBuyNowSettlement2");
        assertEquals("2", settled.params.get("total"));
        assertEquals("蓝", settled.params.get("specifications"));
        List<String> texts = Screens.texts(buy);
        // Before points, the total is 30 plus 8 ordinary delivery, giving 38.00.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("确认订单", "收货人:王妈妈", "13800000000", "浙江省杭州市西湖区文三路1号",
                "齿轮包", "规格:蓝", "15.00", "X2", "普通快递", "8.00", "可用300.0积分抵扣", "3.00", "38.00")));

        buy.findViewById(R.id.tb_buy_inter).performClick();
        Screens.idle(300);
        // Turning points on takes 3.00 off: 38.00 minus 3.00 gives 35.00.
        assertEquals("35.00", ((TextView) buy.findViewById(R.id.tvTotalPrice)).getText().toString());

        // the address picker left by the back key: the default address still prices each delivery
        Activity left = tap(buy, R.id.ll_buy_select_address);
        left.onBackPressed();
        // Leaving with back returns whatever result the picker set. receiveResult delivers it, and
        // the default Zhejiang address must still set the fees.
        shadowOf(buy).receiveResult(left.getIntent(), shadowOf(left).getResultCode(), shadowOf(left).getResultIntent());
        buy.findViewById(R.id.ll_delevery_way).performClick();
        byText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "顺丰快递").performClick();
        Screens.idle(300);
        // SF delivery to Zhejiang costs the speFee of 20.00.
        assertTrue(Screens.texts(buy).containsAll(Arrays.asList("顺丰快递", "20.00")));
        buy.findViewById(R.id.ll_delevery_way).performClick();
        // Switching back to ordinary delivery lets the Jiangsu check below show the ordinary fee.
        byText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "普通").performClick();
        Screens.idle(300);

        // another address, picked from my addresses, in a province of dearer delivery
        api.reply("/app_appUser/dogetUserShoppingAddress", ok("[{\"id\":\"a2\",\"receiver\":\"王爸爸\",\"cellphone\":\"13900000000\","
                + "\"provincename\":\"江苏省\",\"cityname\":\"南京市\",\"areaname\":\"鼓楼区\",\"address\":\"中山路2号\",\"defaultaddrss\":\"0\"}]"));
        Activity addresses = tap(buy, R.id.ll_buy_select_address);
        assertEquals(MyDeliveryAddressActivity.class, addresses.getClass());
        Screens.idle(300);
        ((ListView) addresses.findViewById(R.id.lv_myAddr)).performItemClick(null, 0, 0);
        // The picked row's result is delivered the same way as the back-key result above.
        shadowOf(buy).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        Screens.idle(300);
        // With Jiangsu's ordinary fee and points still on, the total is 30 plus 10 minus 3, giving
        // 37.00. This receiver label uses a full-width colon.
        assertTrue(Screens.texts(buy).toString(), Screens.texts(buy).containsAll(Arrays.asList("收货人：王爸爸", "江苏省南京市鼓楼区中山路2号", "10.00", "37.00")));

        buy.findViewById(R.id.ll_delevery_way).performClick();
        byText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "顺丰快递").performClick();
        Screens.idle(300);
        // SF delivery to Jiangsu costs 25.00.
        assertTrue(Screens.texts(buy).containsAll(Arrays.asList("顺丰快递", "25.00")));

        ((EditText) buy.findViewById(R.id.ed_remark)).setText("周末送货");
        api.reply("/app_order/doBuyNowSaveProductOrder2", ORDER);
        buy.findViewById(R.id.tv_buy_order).performClick();
        Screens.idle(300);
        ApiServer.Request order = api.last("/app_order/doBuyNowSaveProductOrder2");
        assertEquals("2", order.params.get("total"));
        // SF delivery is sent as freightType 2, and points on as isUsePoints 1.
        assertEquals("2", order.params.get("freightType"));
        assertEquals("1", order.params.get("isUsePoints"));
        assertEquals("周末送货", order.params.get("memoInfo"));
        assertEquals("a2", order.params.get("addressId"));
        assertEquals("蓝", order.params.get("specifications"));
        // The payment screen asks doOrderPay2 for the balance when it opens, so the reply goes in
        // before the screen is followed.
        api.reply("/app_order/doOrderPay2", ok("{\"surplusMoney\":\"100\"}"));
        Activity pay = Screens.next();
        assertEquals(AffirmPaymentActivity.class, pay.getClass());
        assertTrue(buy.isFinishing());
        // The payment screen shows the order number, the 35.00 total and the balance formatted as
        // 100.00.
        assertTrue(Screens.texts(pay).toString(), Screens.texts(pay).containsAll(Arrays.asList("确认付款", "NO20240501", "齿轮包", "35.00", "100.00")));
    }

    @Test
    public void anOrderNeedsAVerifiedPhoneAndAnAddress() {
        // With mobileVerify 1, the phone still needs verifying before an order.
        BuyActivity buy = buy(SETTLEMENT.replace("\"mobileVerify\":\"0\"", "\"mobileVerify\":\"1\""));
        buy.findViewById(R.id.tv_buy_order).performClick();
        Screens.idle(300);
        assertEquals(PerfectInfoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Placing the order starts PerfectInfoActivity, and no save request is made.
        assertEquals(null, api.last("/app_order/doBuyNowSaveProductOrder2"));

        // The pattern stops at the first closing brace, which ends the address object because it
        // holds no nested object, so the address becomes empty.
        buy = buy(SETTLEMENT.replaceAll("\"shoppingAddresse\":\\{[^}]*\\}", "\"shoppingAddresse\":{}"));
        assertTrue(buy.findViewById(R.id.tv_no_address).isShown());
        buy.findViewById(R.id.tv_buy_order).performClick();
        Screens.idle(300);
        assertEquals("收货地址不能为空，请先创建收货地址", toast());
        // An empty address gives a toast and opens the address list instead of saving.
        assertEquals(MyDeliveryAddressActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The payment screen as BuyActivity opens it. */
    private AffirmPaymentActivity payment(String balance) {
        api.reply("/app_order/doOrderPay2", ok("{\"surplusMoney\":\"" + balance + "\"}"));
        // Opens the payment screen with the extras BuyActivity passes (total 35.00, ids o1,o2).
        // The balance feeds both the extra and the balance reply.
        return Screens.open(AffirmPaymentActivity.class, new Intent().putExtra("SurplusMoney", balance).putExtra("idStrs", "o1,o2")
                .putExtra("totalPrice1", "35.00").putExtra("orderNo", "NO20240501").putExtra("productName", "齿轮包").putExtra("category", "1"));
    }

    @Test
    public void paysFromTheBalanceThenShowsTheOrderAndItsLinks() {
        BuyActivity buy = buy(SETTLEMENT);
        api.reply("/app_order/doBuyNowSaveProductOrder2", ORDER);
        buy.findViewById(R.id.tv_buy_order).performClick();
        Screens.idle(300);
        api.reply("/app_order/doOrderPay2", ok("{\"surplusMoney\":\"100\"}"));
        Activity pay = Screens.next();
        Screens.idle(300);
        // The balance request sends the ids of the saved orders.
        assertEquals("o1,o2", api.last("/app_order/doOrderPay2").params.get("idStrs"));

        api.reply("/app_appUser/isHavePayPassword", ok("\"1\""));
        pay.findViewById(R.id.tv_affirm_payment).performClick();
        Screens.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The password dialog shows the amount as 35.0.
        assertTrue(ShopSteps.texts(dialog.getWindow().getDecorView()).contains("支付金额：35.0"));
        // The balance reply is replaced by a success reply before typing, because entering the
        // password sends the payment.
        api.reply("/app_order/doOrderPay2", ok("\"支付成功\""));
        api.reply("/app_order/doOrderPaySuccess2", ok("[{\"orderNo\":\"NO20240501\",\"totalPrice\":\"35.00\",\"deliveryAddress\":\"浙江省杭州市西湖区文三路1号\","
                + "\"deliveryMan\":\"王妈妈\",\"telephone\":\"13800000000\",\"productName\":\"齿轮包\",\"category\":\"1\","
                + "\"orderProducts\":[{\"productName\":\"齿轮包\",\"total\":\"2\"}],"
                + "\"recommendedProducts\":[{\"id\":\"r1\",\"name\":\"月球车\",\"price\":\"25.50\",\"category\":\"1\"},{\"id\":\"r2\",\"name\":\"电机\",\"price\":\"9.90\",\"category\":\"2\"}]}]"));
        ((EditText) dialog.findViewById(R.id.et_pay_password)).setText("123456");
        // Setting the six digits is enough to send the payment, with no button press.
        Screens.idle(300);
        ApiServer.Request paid = api.last("/app_order/doOrderPay2");
        assertEquals("123456", paid.params.get("payPassword"));
        // The payment request carries the logged-in user id 1001.
        assertEquals("1001", paid.params.get("userId"));
        assertEquals("支付成功", toast());

        Activity done = Screens.next();
        Screens.idle(300);
        assertEquals(PaySuccessActivity.class, done.getClass());
        // The success screen loads its orders by the same ids.
        assertEquals("o1,o2", api.last("/app_order/doOrderPaySuccess2").params.get("idStrs"));
        // the category being bought from closes, so going back skips the purchase
        assertTrue(design.isFinishing());
        ListView orders = done.findViewById(R.id.lv_paysuss);
        View row = orders.getAdapter().getView(0, null, orders);
        List<String> texts = ShopSteps.texts(row);
        // Each order row shows its total with the 金种子 unit appended.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("NO20240501", "35.00金种子", "齿轮包")));
        // The last adapter row carries the grid of recommended products.
        View more = orders.getAdapter().getView(orders.getAdapter().getCount() - 1, null, orders);
        GridView recommended = more.findViewById(R.id.gv_foot_paysuss);
        assertEquals(2, recommended.getAdapter().getCount());
        assertTrue(ShopSteps.texts(recommended.getAdapter().getView(1, null, recommended)).containsAll(Arrays.asList("电机", "9.90")));
        // Tapping recommendation 0 opens its product page with productId r1.
        recommended.performItemClick(null, 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopNewInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r1", next.getStringExtra("productId"));

        row.findViewById(R.id.btn_check_achievement).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyBuyActivity.class.getName(), next.getComponent().getClassName());
        row.findViewById(R.id.btn_cannot_cancel).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DesignActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("设计成果", next.getStringExtra("title"));
        // Each row button starts a different screen, and this one opens MainActivity with the id
        // extra 1.
        row.findViewById(R.id.btn_cannot_time).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
    }

    @Test
    public void paymentGates() {
        api.reply("/app_appUser/isHavePayPassword", ok("\"0\""));
        AffirmPaymentActivity pay = payment("100");
        // Without a pay password, the tap opens AccountAndSecurityActivity and shows a toast.
        assertEquals(AccountAndSecurityActivity.class, tap(pay, R.id.tv_affirm_payment).getClass());
        assertEquals("您还未设置交易密码，请先设置交易密码", toast());

        api.reply("/app_appUser/isHavePayPassword", ok("\"1\""));
        // A balance of 10 is below the 35.00 total, so the dialog offers recharging.
        pay = payment("10");
        pay.findViewById(R.id.tv_affirm_payment).performClick();
        Screens.idle(300);
        assertTrue(ShopSteps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前余额不足，点击跳转到充值页面"));
        pressDialog(R.id.tv_confirm);
        assertEquals(RechargeActivity.class, Screens.next().getClass());

        // a student is told to ask a parent
        Screens.storeLogin("1001", "2");
        // The same low balance under the other stored login shows a dialog telling the user to ask
        // a parent.
        pay = payment("10");
        pay.findViewById(R.id.tv_affirm_payment).performClick();
        Screens.idle(300);
        assertTrue(ShopSteps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1,请联系家长进行充值\n2,请家长对充值消费进行授权"));

        // The test returns to the first login with enough balance to reach the password step.
        Screens.storeLogin("1001", "1");
        pay = payment("100");
        // Three wrong passwords are entered. The error reply is set after the dialog opens and
        // before typing, because typing sends the payment.
        for (int i = 1; i <= 3; i++) {
            pay.findViewById(R.id.tv_affirm_payment).performClick();
            Screens.idle(300);
            api.reply("/app_order/doOrderPay2", code("0001043", "支付密码错误"));
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password)).setText("00000" + i);
            Screens.idle(300);
            // Only the first two failures are checked for a toast. After the third, the recovery
            // dialog is checked below.
            if (i < 3) {
                assertEquals("支付密码错误", toast());
            }
        }
        assertTrue(ShopSteps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您已输入错3次，是否找回密码？"));
        pressDialog(R.id.tv_confrim);
        Activity recover = Screens.next();
        // Confirming recovery opens ChangeExchangePWDActivity with the tagName extra checked
        // below.
        assertEquals(ChangeExchangePWDActivity.class, recover.getClass());
        assertEquals("找回密码", recover.getIntent().getStringExtra("tagName"));
    }

    @Test
    public void aDesignResultIsOrderedWithPointsAfterReadingTheDisclaimer() {
        api.reply("/app_designResult/designResultDetail", ok("{\"name\":\"月球车\",\"intro\":\"\",\"price\":20,\"printTime\":\"3\","
                + "\"productImages\":[{\"productImagePath\":\"http://www.shop.example/i/m1.png\"}],\"detailImages\":[]}"));
        Activity item = ShopInfoTest.item("1001", "1");
        // This settlement has an unverified phone, 100 points at 0.01 and a cap of 5.
        api.reply("/app_shoppingCar/doBuyNowSettlement2", ok("{\"mobileVerify\":\"1\",\"totalIntegral\":100,\"deductionPercentage\":\"0.01\","
                + "\"settlementResults\":[{\"publisherName\":\"小明\",\"productName\":\"月球车\",\"price\":\"20\",\"totalPrice\":20,"
                + "\"isDeduction\":\"1\",\"maxDeductionPrice\":\"5\"}]}"));
        Activity order = tap(item, R.id.ll_buy);
        Screens.idle(300);
        // The buy button here opens DesignResulTorderActivity directly, with no spec sheet.
        assertEquals(DesignResulTorderActivity.class, order.getClass());
        assertEquals("1001", api.last("/app_shoppingCar/doBuyNowSettlement2").params.get("userId"));
        List<String> texts = Screens.texts(order);
        // The offer is 1.00, because 100 points at 0.01 is below the cap of 5. Both fixtures agree
        // with the smaller of points times rate and the cap.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("确认付款", "小明", "月球车", "20.00", "可用100.0积分抵扣", "1.00")));
        order.findViewById(R.id.tb_buy_inter1).performClick();
        Screens.idle(300);
        // With points on, 20.00 minus 1.00 gives 19.00.
        assertEquals("19.00", ((TextView) order.findViewById(R.id.tv_total_price)).getText().toString());

        Activity relief = tap(order, R.id.iv_relief);
        assertEquals(ReliefActivity.class, relief.getClass());
        assertTrue(Screens.texts(relief).contains("免责声明"));
        // The disclaimer screen loads its text from a bundled asset page.
        assertEquals("file:///android_asset/relief.html", shadowOf((android.webkit.WebView) relief.findViewById(R.id.wb_relief)).getLastLoadedUrl());

        api.reply("/app_order/doBuyNowSaveProductOrder2", ORDER);
        api.reply("/app_order/doOrderPay2", ok("{\"surplusMoney\":\"100\"}"));
        Activity pay = tap(order, R.id.tv_commit);
        assertEquals(AffirmPaymentActivity.class, pay.getClass());
        // Committing saves the order with points on and opens payment.
        assertEquals("1", api.last("/app_order/doBuyNowSaveProductOrder2").params.get("isUsePoints"));
        // the phone is not verified yet: paying goes to completing the profile first
        assertEquals(PerfectInfoActivity.class.getName(), tapIntent(pay, R.id.tv_affirm_payment));
        // The phone check runs first, so the pay-password request is never sent.
        assertEquals(null, api.last("/app_appUser/isHavePayPassword"));
    }

    private static String tapIntent(Activity activity, int id) {
        // Clicks, idles, then returns the class name of the next activity started on the
        // application.
        activity.findViewById(id).performClick();
        Screens.idle(300);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }
}
