/*
 * Tests the forgotten-password screen opened from login, once by mobile number with an SMS code
 * and once by account and email. Each test first shows that a local check (phone format, matching
 * passwords, email format) refuses the form without a request. It then posts the accepted form to
 * doModByEmailOrNum. The two ways differ in the findMethod they send and in the fields that come
 * with it. No main-screen replies are needed, since both flows end with the recovery screen
 * finishing.
 */
package com.raldetix.ast.ui;

import android.app.Activity;

import com.raldetix.ast.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import api.ApiServer;

import static com.raldetix.ast.ui.SignInSteps.firstRunToLogin;
import static com.raldetix.ast.ui.SignInSteps.nextScreen;
import static com.raldetix.ast.ui.SignInSteps.ok;
import static com.raldetix.ast.ui.SignInSteps.tap;
import static com.raldetix.ast.ui.SignInSteps.toast;
import static com.raldetix.ast.ui.SignInSteps.type;
import static com.raldetix.ast.ui.SignInSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Recovering a forgotten password with the mobile (ChangePWDActivity). */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        // Cleared after start, so each test's assertNull checks see only its own requests.
        api.clear();
    }

    @Test
    public void newPasswordIsSetWithTheSmsCode() {
        LoginActivity login = firstRunToLogin();
        tap(login, R.id.tv_forget_pwd);
        Activity recover = nextScreen();
        assertEquals(ChangePWDActivity.class, recover.getClass());
        type(recover, R.id.et_phone, "1380013");
        tap(recover, R.id.btn_submit);
        // A seven-digit number fails the format check, so no SMS request is made.
        assertEquals("手机号码格式不正确", toast());

        type(recover, R.id.et_phone, "13800138000");
        api.reply("/smsSenderAction/doGetAppCode", ok("\"验证码已发送\""));
        tap(recover, R.id.tv_get_farmat);
        // The get-code button turns disabled once the SMS request has been sent; the phone path
        // sends type "2" with the number.
        until(() -> !recover.findViewById(R.id.tv_get_farmat).isEnabled());
        assertEquals("2|13800138000", api.last("/smsSenderAction/doGetAppCode").params.get("type") + "|"
                + api.last("/smsSenderAction/doGetAppCode").params.get("phone"));
        type(recover, R.id.et_verify_code, "2468");
        type(recover, R.id.et_new_pwd, "newpass1");
        type(recover, R.id.et_re_new_pwd, "newpass2");
        tap(recover, R.id.btn_submit);
        assertEquals("两次输入的密码不一致", toast());
        // Mismatched passwords are refused locally; no request reaches doModByEmailOrNum.
        assertNull(api.last("/app_appUser/doModByEmailOrNum"));

        type(recover, R.id.et_re_new_pwd, "newpass1");
        api.reply("/app_appUser/doModByEmailOrNum", ok("null"));
        tap(recover, R.id.btn_submit);
        // The recovery screen finishes only after the save reply, so the toast is read after this
        // wait.
        until(recover::isFinishing);
        assertEquals("修改成功", toast());
        Map<String, String> sent = api.last("/app_appUser/doModByEmailOrNum").params;
        assertEquals("POST https", api.last("/app_appUser/doModByEmailOrNum").method + " " + api.last("/app_appUser/doModByEmailOrNum").scheme);
        // findMethod "1" marks the phone path; both password fields are sent, and the SMS code
        // travels as "num".
        assertEquals("1|13800138000|newpass1|newpass1|2468", sent.get("findMethod") + "|" + sent.get("mobile") + "|" + sent.get("password")
                + "|" + sent.get("rePassword") + "|" + sent.get("num"));
    }

    @Test
    public void passwordIsRecoveredByEmail() {
        LoginActivity login = firstRunToLogin();
        tap(login, R.id.tv_forget_pwd);
        Activity recover = nextScreen();
        type(recover, R.id.et_username, "lihua");
        type(recover, R.id.et_email, "lihua@example");
        tap(recover, R.id.btn_sure);
        // An address with no dot after the @ is refused before any request.
        assertEquals("邮箱格式不正确", toast());

        type(recover, R.id.et_email, "lihua@example.com");
        api.reply("/app_appUser/doModByEmailOrNum", ok("null"));
        tap(recover, R.id.btn_sure);
        until(recover::isFinishing);
        Map<String, String> sent = api.last("/app_appUser/doModByEmailOrNum").params;
        // findMethod "2" marks the email path, which sends account and email and skips the SMS
        // step.
        assertEquals("2|lihua|lihua@example.com", sent.get("findMethod") + "|" + sent.get("account") + "|" + sent.get("email"));
    }
}
