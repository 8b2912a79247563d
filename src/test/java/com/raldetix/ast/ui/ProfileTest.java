/*
 * Covers the profile screens that follow a login whose profile is incomplete: the full form with
 * cascading region pickers, a six-digit trade password and SMS code, the short form a type 2 user
 * gets, and the mobile check a payment sends the user through before the pay dialog. Replies are
 * queued per endpoint before each tap, and each test ends on the params sent and the dialog or
 * screen that follows.
 */
package com.raldetix.ast.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.study.activity.ConfirmPayActivity;
import com.raldetix.ast.ui.study.bean.OrderBean;
import com.raldetix.ast.view.dialog.PayDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;

import api.ApiServer;

import static com.raldetix.ast.ui.SignInSteps.logIn;
import static com.raldetix.ast.ui.SignInSteps.nextScreen;
import static com.raldetix.ast.ui.SignInSteps.ok;
import static com.raldetix.ast.ui.SignInSteps.rows;
import static com.raldetix.ast.ui.SignInSteps.tap;
import static com.raldetix.ast.ui.SignInSteps.texts;
import static com.raldetix.ast.ui.SignInSteps.toast;
import static com.raldetix.ast.ui.SignInSteps.type;
import static com.raldetix.ast.ui.SignInSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Completing the profile (PerfectInfoActivity, EasyPerfectActivity), and verifying the mobile before paying. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
        SignInSteps.mainScreenReplies(api);
    }

    /**
     * Passes this test's server to SignInSteps.pickRegion, along with the picker row, the list
     * reply to serve and the index to choose; the list view it returns is what the test inspects.
     */
    private ListView pickRegion(Activity screen, int row, String list, int i) {
        return SignInSteps.pickRegion(api, screen, row, list, i);
    }

    /**
     * Reads the displayed text of a TextView or EditText on the given screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void adultPicksRegionSetsTradePasswordAndGetsTheNewUserGift() {
        // isagree 1 skips the agreement, and empty province, city and area ids leave all three
        // pickers to be filled.
        Activity profile = logIn(api, "{\"id\":\"1001\",\"type\":\"1\",\"infoStatus\":\"0\",\"isagree\":\"1\",\"account\":\"lihua\","
                + "\"realname\":\"李华\",\"mobile\":\"13800138000\",\"provinceId\":\"\",\"cityId\":\"\",\"areaId\":\"\"}");
        assertEquals(PerfectInfoActivity.class, profile.getClass());
        ListView provinces = pickRegion(profile, R.id.rl_province,
                "[{\"id\":\"33\",\"areaName\":\"浙江省\"},{\"id\":\"32\",\"areaName\":\"江苏省\"}]", 0);
        assertEquals(Arrays.asList("浙江省", "江苏省"), rows(provinces));
        // The cascade: provinces are asked for with level 1, cities with the picked province id 33
        // as parentId, areas with the picked city id 3301.
        assertEquals("1", api.last("/app_codeAreas/doReadAreasList").params.get("level"));
        pickRegion(profile, R.id.rl_city, "[{\"id\":\"3301\",\"areaName\":\"杭州市\"},{\"id\":\"3302\",\"areaName\":\"宁波市\"}]", 0);
        assertEquals("33", api.last("/app_codeAreas/doReadAreasList").params.get("parentId"));
        pickRegion(profile, R.id.rl_area, "[{\"id\":\"330105\",\"areaName\":\"拱墅区\"},{\"id\":\"330106\",\"areaName\":\"西湖区\"}]", 1);
        assertEquals("3301", api.last("/app_codeAreas/doReadAreasList").params.get("parentId"));
        assertEquals("浙江省 杭州市 西湖区", text(profile, R.id.tv_province) + " " + text(profile, R.id.tv_city) + " " + text(profile, R.id.tv_area));

        type(profile, R.id.et_detail_address, "文三路1号");
        type(profile, R.id.et_six_pwd, "123456");
        // The mismatched trade password is caught on save before the SMS code is even requested.
        type(profile, R.id.et_again_six_pwd, "654321");
        tap(profile, R.id.tv_save);
        assertEquals("两次输入的密码不一致", toast());
        type(profile, R.id.et_again_six_pwd, "123456");
        api.reply("/smsSenderAction/doGetAppCode", ok("null"));
        tap(profile, R.id.tv_get_code);
        until(() -> !profile.findViewById(R.id.tv_get_code).isEnabled());
        Map<String, String> sms = api.last("/smsSenderAction/doGetAppCode").params;
        // The profile form asks for SMS type 3 and sends both phone and account.
        assertEquals("3 13800138000 lihua", sms.get("type") + " " + sms.get("phone") + " " + sms.get("account"));
        type(profile, R.id.et_phone_code, "8888");

        // An activityType 2 reply carrying the gift lists makes the main screen open with the gift
        // dialog.
        api.reply("/app_appUser/doPerfectInfo", ok("{\"activityType\":\"2\",\"newGiftDiscountsResult\":{\"name\":\"新人打印卡\",\"unit\":\"小时\",\"num\":\"3\"},"
                + "\"newGiftProductResults\":[{\"id\":\"g1\",\"name\":\"打印机A\",\"printHour\":\"2\"},{\"id\":\"g2\",\"name\":\"打印机B\",\"printHour\":\"1\"}]}"));
        tap(profile, R.id.tv_save);
        Activity main = nextScreen();
        assertEquals(MainActivity.class, main.getClass());
        Map<String, String> sent = api.last("/app_appUser/doPerfectInfo").params;
        // The street goes out under the key Street here, while the short form below sends street.
        assertEquals("1001 李华 33 3301 330106 西湖区 文三路1号", sent.get("id") + " " + sent.get("realname") + " " + sent.get("provinceId")
                + " " + sent.get("cityId") + " " + sent.get("areaId") + " " + sent.get("areaName") + " " + sent.get("Street"));
        // isMobileVerify is 0 on this path; the payment path below sends 1.
        assertEquals("123456 8888 13800138000 0", sent.get("moneyPassword") + " " + sent.get("num") + " " + sent.get("mobile")
                + " " + sent.get("isMobileVerify"));
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        assertTrue(texts(gift.getWindow().getDecorView()).containsAll(Arrays.asList("新人打印卡", "3", "小时")));
        // rows flattens each row's texts in order: product name, hours line, print button.
        assertEquals(Arrays.asList("打印机A", "打印时长2小时", "打印", "打印机B", "打印时长1小时", "打印"),
                rows((ListView) gift.findViewById(R.id.lv_free_card)));
    }

    @Test
    public void studentCompletesTheShortFormAndSeesThePromotion() {
        // A type 2 login with the region already filled opens the short form rather than the full
        // one.
        Activity profile = logIn(api, "{\"id\":\"1002\",\"type\":\"2\",\"infoStatus\":\"0\",\"isagree\":\"1\",\"account\":\"lihua\","
                + "\"realname\":\"李小明\",\"mobile\":\"13800138000\",\"provinceId\":\"33\",\"provinceName\":\"浙江省\",\"cityId\":\"3301\","
                + "\"cityName\":\"杭州市\",\"areaId\":\"330106\",\"areaName\":\"西湖区\",\"street\":\"\"}");
        assertEquals(EasyPerfectActivity.class, profile.getClass());
        // The mobile is shown masked, keeping the first three and last four digits.
        assertEquals("138****8000", text(profile, R.id.et_phone));
        tap(profile, R.id.tv_save);
        // The detail address is required before saving.
        assertEquals("详细地址未输入", toast());
        type(profile, R.id.et_detail_address, "文三路2号");
        api.reply("/app_appUser/doPerfectInfoForStudent", ok("{\"activityType\":\"1\"}"));
        tap(profile, R.id.tv_save);
        Activity main = nextScreen();
        assertEquals(MainActivity.class, main.getClass());
        Map<String, String> sent = api.last("/app_appUser/doPerfectInfoForStudent").params;
        // The unmasked mobile is sent, along with the region ids from the login reply.
        assertEquals("1002 李小明 33 3301 330106 文三路2号 13800138000", sent.get("id") + " " + sent.get("realname") + " "
                + sent.get("provinceId") + " " + sent.get("cityId") + " " + sent.get("areaId") + " " + sent.get("street") + " " + sent.get("mobile"));
        Dialog promotion = ShadowDialog.getLatestDialog();
        assertTrue(promotion.isShowing());
        // The activityType 1 reply makes the main screen show the promotion with its explain and
        // attend buttons.
        assertTrue(texts(promotion.getWindow().getDecorView()).containsAll(Arrays.asList("说明", "参加")));
    }

    @Test
    public void paymentWaitsForTheMobileToBeVerifiedThenGoesOn() {
        // A stored login plus the account name gives the payment screen a signed-in user.
        Screens.storeLogin("1001", "1");
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userName", "lihua").commit();
        // The user fetch reply supplies the mobile and region that the verification screen
        // prefills.
        api.reply("/app_appUser/doGetAppUserById", ok("{\"account\":\"lihua\",\"realname\":\"李华\",\"mobile\":\"13800138000\",\"gold\":\"500.00\","
                + "\"provinceId\":\"33\",\"provinceName\":\"浙江省\",\"cityId\":\"3301\",\"cityName\":\"杭州市\",\"areaId\":\"330106\","
                + "\"areaName\":\"西湖区\",\"street\":\"文三路1号\"}"));
        // As ConfirmListActivity opens the payment: the orders it created, the balance, and the mobile still to verify.
        OrderBean order = new Gson().fromJson("{\"body\":{\"idStrs\":\"o1,o2\",\"surplusMoney\":\"500.00\",\"orders\":["
                + "{\"orderNo\":\"N001\",\"productName\":\"一对一辅导\",\"totalPrice\":\"30.00\"},"
                + "{\"orderNo\":\"N002\",\"productName\":\"作文课\",\"totalPrice\":\"20.00\"}]}}", OrderBean.class);
        // mobileVerify 1 makes the first pay tap open the verification screen instead of paying.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmPayActivity.class)
                .putExtra("mobileVerify", "1").putExtra("type1", "7").putExtra("idStrs", "o1,o2").putExtra("surplusMoney", "500.00");
        Bundle bundle = new Bundle();
        bundle.putSerializable("orders", (Serializable) order.getBody().getOrders());
        intent.putExtras(bundle);
        ConfirmPayActivity pay = Screens.open(ConfirmPayActivity.class, intent);

        tap(pay, R.id.tv_pay);
        Activity verify = nextScreen();
        assertEquals(PerfectInfoActivity.class, verify.getClass());
        // The verification screen is opened with activityType 3.
        assertEquals("3", verify.getIntent().getStringExtra("activityType"));
        // Waits for the fetched mobile to be filled in before typing into the form.
        until(() -> "13800138000".equals(text(verify, R.id.et_phone)));
        type(verify, R.id.et_six_pwd, "123456");
        type(verify, R.id.et_again_six_pwd, "123456");
        type(verify, R.id.et_phone_code, "8888");
        api.reply("/app_appUser/doPerfectInfo", ok("{\"activityType\":\"0\"}"));
        tap(verify, R.id.tv_save);
        until(verify::isFinishing);
        // Here isMobileVerify is 1, and the area id comes from the fetched user, not from any
        // picker.
        assertEquals("1", api.last("/app_appUser/doPerfectInfo").params.get("isMobileVerify"));
        assertEquals("330106", api.last("/app_appUser/doPerfectInfo").params.get("areaId"));

        // Once verified, paying checks for a pay password; the reply 1 leads on to the PayDialog.
        api.reply("/app_appUser/isHavePayPassword", ok("\"1\""));
        tap(pay, R.id.tv_pay);
        until(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        assertEquals("1001", api.last("/app_appUser/isHavePayPassword").params.get("userId"));
        // The amount is the sum of the two orders: 30.00 + 20.00 = 50.00.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付金额：50.00"));
    }
}
