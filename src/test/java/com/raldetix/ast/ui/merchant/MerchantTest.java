/*
 * Tests merchant onboarding. One test signs up from a type "2" referrer QR code through an account
 * screen and a company screen, including a seal image upload. The others log a merchant in and
 * follow where its stored flags send it: the agreement screen and then identity verification, or
 * straight to verification, where back logs out. setUp prepares uploads: a token reply, the host
 * query reply, the upload reply at "/", and an 8×8 PNG in the public pictures folder.
 * pickFromGallery selects that PNG, and params joins sent values for one-line assertions.
 */
package com.raldetix.ast.ui.merchant;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.widget.GridView;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.Agreement2Activity;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.SignInSteps;
import com.raldetix.ast.utils.VerificationCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;

import api.ApiServer;

import static com.raldetix.ast.ui.SignInSteps.firstRunToLogin;
import static com.raldetix.ast.ui.SignInSteps.logIn;
import static com.raldetix.ast.ui.SignInSteps.nextScreen;
import static com.raldetix.ast.ui.SignInSteps.ok;
import static com.raldetix.ast.ui.SignInSteps.popup;
import static com.raldetix.ast.ui.SignInSteps.scan;
import static com.raldetix.ast.ui.SignInSteps.tap;
import static com.raldetix.ast.ui.SignInSteps.toast;
import static com.raldetix.ast.ui.SignInSteps.type;
import static com.raldetix.ast.ui.SignInSteps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Joining as a merchant: signing up (MerchantAccountActivity, MerchantRegisterActivity) and verifying its identity (PerfectPersonelInfoActivity). */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {
    private ApiServer api;

    @Before
    public void setUp() throws IOException {
        api = ApiServer.start();
        api.clear();
        // The upload service (qiniu): an upload token for a bucket, the zone's upload hosts, and the upload's answer.
        String policy = Base64.encodeToString("{\"scope\":\"ast\",\"deadline\":4102444800}".getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        api.reply("/app_QiNiuToken/doGetTokenForImage", ok("\"ak:sig:" + policy + "\""));
        String hosts = "{\"main\":[\"upload.qiniup.com\"],\"backup\":[\"up.qiniup.com\"]}";
        // The same host lists fill every key of the up section, so any of them gives the same
        // upload hosts.
        api.reply("/v2/query", "{\"ttl\":86400,\"up\":{\"acc\":" + hosts + ",\"src\":" + hosts + ",\"old_acc\":" + hosts + ",\"old_src\":" + hosts + "}}");
        // Answers every upload at "/"; its fileName is the image URL that later shows up in the
        // form requests.
        api.reply("/", "{\"fileName\":\"http://img.example/photo.png\",\"fileType\":\"png\"}");
        // A picture in the phone's gallery.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the folder first, so the stream below can be opened.
        pictures.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(pictures, "photo.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Picks the picture from the gallery in the photo popup that the screen opened. */
    private static void pickFromGallery() {
        popup().getContentView().findViewById(R.id.tv_album).performClick();
        // Idles so the gallery pick is handled before the caller asserts on the added image.
        Screens.idle(0);
    }

    /**
     * Joins the named values in order with "|", printing null for a missing one; e.g. type and
     * phone give "1|13700137000".
     */
    private static String params(Map<String, String> sent, String... names) {
        StringBuilder s = new StringBuilder();
        for (String name : names) s.append(s.length() == 0 ? "" : "|").append(sent.get(name));
        return s.toString();
    }

    @Test
    public void merchantSignsUpFromTheReferrersQrCode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = firstRunToLogin();
        // A QR code with type "2" opens MerchantAccountActivity instead of the user registration
        // screen.
        scan(login, "{\"type\":\"2\",\"id\":\"3001\",\"from\":\"ist@51-ck\"}");
        Activity account = nextScreen();
        assertEquals(MerchantAccountActivity.class, account.getClass());
        type(account, R.id.et_username, "shop01");
        type(account, R.id.et_pwd, "shop123");
        type(account, R.id.et_pwd_agin, "shop123");
        type(account, R.id.et_farmat, "####");
        tap(account, R.id.tv_register);
        // The image code is checked on the device; the exact code from the VerificationCode
        // singleton is accepted next.
        assertEquals("验证码错误", toast());
        type(account, R.id.et_farmat, VerificationCode.getInstance().getCode());
        tap(account, R.id.tv_register);

        Activity register = nextScreen();
        assertEquals(MerchantRegisterActivity.class, register.getClass());
        type(register, R.id.et_company_name, "杭州创客有限公司");
        type(register, R.id.et_tel, "13700137000");
        api.reply("/smsSenderAction/doGetAppCode", ok("\"验证码已发送\""));
        tap(register, R.id.tv_get_farmat);
        until(() -> !register.findViewById(R.id.tv_get_farmat).isEnabled());
        // The company screen asks for the SMS code with type "1" and the company phone.
        assertEquals("1|13700137000", params(api.last("/smsSenderAction/doGetAppCode").params, "type", "phone"));
        type(register, R.id.et_tel_farmat, "1357");
        tap(register, R.id.cb_agreement);
        tap(register, R.id.tv_register);
        // The form is refused until a company seal image has been added.
        assertEquals("公司印章不能为空", toast());

        GridView seal = register.findViewById(R.id.mgv_upload_seal);
        // Clicking grid item 0 opens the photo popup; after the pick the grid holds one image.
        seal.performItemClick(null, 0, 0);
        pickFromGallery();
        assertEquals(1, seal.getAdapter().getCount());
        api.reply("/app_appUser/doRegisterUser", ok("\"注册成功\""));
        tap(register, R.id.tv_register);
        assertEquals(LoginActivity.class, nextScreen().getClass());
        assertEquals(Arrays.asList("photo.png"), api.last("/").fileNames);
        assertEquals("POST https", api.last("/app_appUser/doRegisterUser").method + " " + api.last("/app_appUser/doRegisterUser").scheme);
        // companyChop is the URL from the upload reply, so the seal was uploaded before
        // registering.
        assertEquals("2|3001|shop01|shop123|13700137000|1357|杭州创客有限公司|http://img.example/photo.png", params(api.last("/app_appUser/doRegisterUser").params,
                "pageSign", "referId", "account", "password", "mobile", "num", "companyName", "companyChop"));
    }

    @Test
    public void newMerchantAgreesAndVerifiesItsIdentity() {
        // Queued before logIn, because the screens this login leads to request them as they open.
        api.reply("/app_appUser/doGetAppUserById", ok("{\"account\":\"shop01\",\"mobile\":\"13700137000\",\"type\":\"5\"}"));
        api.reply("/app_contractInfo/doEnContractInfoListJudge", ok("{\"judgeType\":\"未完善\"}"));
        // infoStatus "0" and isagree "0" route this login to the Agreement2Activity.
        Activity agreement = logIn(api, "{\"id\":\"2002\",\"type\":\"5\",\"infoStatus\":\"0\",\"isagree\":\"0\",\"account\":\"shop01\",\"mobile\":\"13700137000\"}");
        assertEquals(Agreement2Activity.class, agreement.getClass());
        tap(agreement, R.id.cb_agreement);
        api.reply("/app_appUser/doAgree", ok("null"));
        tap(agreement, R.id.tv_agreement);
        Activity verify = nextScreen();
        assertEquals(PerfectPersonelInfoActivity.class, verify.getClass());
        assertEquals("2002", api.last("/app_contractInfo/doEnContractInfoListJudge").params.get("userId"));
        // The phone is filled in from the doGetAppUserById reply after the screen opens, so the
        // test waits for it.
        until(() -> "13700137000".equals(((TextView) verify.findViewById(R.id.tv_phone)).getText().toString()));

        type(verify, R.id.et_name, "赵六");
        // Picks row 1 of the provinces (id 32), then row 0 of its cities (3201) and the only
        // district (320102); the last assertion checks these values.
        SignInSteps.pickRegion(api, verify, R.id.ll_select_province, "[{\"id\":\"33\",\"areaName\":\"浙江省\"},{\"id\":\"32\",\"areaName\":\"江苏省\"}]", 1);
        SignInSteps.pickRegion(api, verify, R.id.ll_select_city, "[{\"id\":\"3201\",\"areaName\":\"南京市\"},{\"id\":\"3202\",\"areaName\":\"无锡市\"}]", 0);
        SignInSteps.pickRegion(api, verify, R.id.ll_select_regions, "[{\"id\":\"320102\",\"areaName\":\"玄武区\"}]", 0);
        type(verify, R.id.et_addr, "中山路1号");
        tap(verify, R.id.iv_id_1);
        pickFromGallery();
        tap(verify, R.id.iv_id_2);
        pickFromGallery();
        type(verify, R.id.et_seller_name, "创客小店");
        tap(verify, R.id.btn_sure); // refused, the code box still empty: the code is asked for all the same
        assertEquals("身份证号码不能为空", toast());
        api.reply("/smsSenderAction/doGetAppCode", ok("\"验证码已发送\""));
        tap(verify, R.id.tv_get_code);
        until(() -> !verify.findViewById(R.id.tv_get_code).isEnabled());
        // This screen asks for its SMS code with type "3" and the stored mobile.
        assertEquals("3|13700137000", params(api.last("/smsSenderAction/doGetAppCode").params, "type", "phone"));
        type(verify, R.id.et_verification_code, "9753");
        type(verify, R.id.et_id, "32010219900101123");
        tap(verify, R.id.btn_sure);
        // Seventeen digits are refused as the wrong length; the eighteen-digit number below is
        // accepted.
        assertEquals("身份证号码位数不正确", toast());
        type(verify, R.id.et_id, "320102199001011234");
        tap(verify, R.id.cb_agreement);
        // Written out in full so the reply carries its own respContent, which the screen then
        // shows as the toast.
        api.reply("/app_contractInfo/doEditAppUser", "{\"head\":{\"respCode\":\"0000000\",\"respContent\":\"提交成功\"},\"body\":null}");
        tap(verify, R.id.btn_sure);
        // Peeks until a screen has been started, then consumes it to check that it is
        // MyBusinessMerchantActivity.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent dashboard = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyBusinessMerchantActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("提交成功", toast());
        // Two uploads to "/", one for each ID image.
        assertEquals(2, api.requests().stream().filter(r -> r.path.equals("/")).count());
        assertEquals("2002|赵六|13700137000|32|江苏省|3201|南京市|320102|玄武区|中山路1号|320102199001011234|创客小店|9753",
                params(api.last("/app_contractInfo/doEditAppUser").params, "id", "realname", "mobile", "provinceId", "provinceName",
                        "cityId", "cityName", "areaId", "areaName", "street", "cardNo", "nickName", "num"));
        assertEquals("https", api.last("/app_contractInfo/doEditAppUser").scheme);
        // Both images get the same URL because "/" answers every upload alike; imgAtype and
        // imgBtype are 1 and 2, matching iv_id_1 and iv_id_2.
        assertEquals("http://img.example/photo.png|1|http://img.example/photo.png|2", params(api.last("/app_contractInfo/doEditAppUser").params,
                "imgAurl", "imgAtype", "imgBurl", "imgBtype"));
    }

    @Test
    public void merchantWhoAgreedIsSentToTheIdentityCheckWhereBackLogsOut() {
        api.reply("/app_contractInfo/doEnContractInfoListJudge", ok("{\"judgeType\":\"未完善\"}"));
        // With infoStatus and isagree both "1", this login goes straight to verification and skips
        // the agreement.
        Activity verify = logIn(api, "{\"id\":\"2002\",\"type\":\"5\",\"infoStatus\":\"1\",\"isagree\":\"1\",\"account\":\"shop01\"}");
        assertEquals(PerfectPersonelInfoActivity.class, verify.getClass());
        assertEquals("2002", api.last("/app_contractInfo/doEnContractInfoListJudge").params.get("userId"));
        tap(verify, R.id.ll_back);
        assertEquals(LoginActivity.class, nextScreen().getClass());
        // Back from verification returns to login and leaves userId empty in the stored
        // preferences.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId", ""));
    }
}
