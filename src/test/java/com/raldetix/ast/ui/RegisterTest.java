/*
 * Tests account registration reached two ways: the link on the login screen, and a scanned
 * referrer QR code. Both share fillAndRegister, which fills the form, gets the SMS code, ticks the
 * agreement, registers and returns the parameters the app sent. Both tests expect pageSign "1".
 * The referId comes out empty after the link and as the scanned id after a QR code. The register
 * reply is queued inside the helper, so each test only prepares what comes before the form.
 */
package com.raldetix.ast.ui;

import android.Manifest;
import android.app.Activity;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import api.ApiServer;

import static com.raldetix.ast.ui.SignInSteps.firstRunToLogin;
import static com.raldetix.ast.ui.SignInSteps.nextScreen;
import static com.raldetix.ast.ui.SignInSteps.ok;
import static com.raldetix.ast.ui.SignInSteps.scan;
import static com.raldetix.ast.ui.SignInSteps.tap;
import static com.raldetix.ast.ui.SignInSteps.toast;
import static com.raldetix.ast.ui.SignInSteps.type;
import static com.raldetix.ast.ui.SignInSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering a new account (RegisterActivity), from the login screen or from a referrer's QR code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
    }

    /** Fills the form as a user, gets the SMS code, agrees and taps register; what the app sent. */
    private Map<String, String> fillAndRegister(Activity register) {
        type(register, R.id.et_username, "wangwu");
        type(register, R.id.et_pwd, "abc123");
        type(register, R.id.et_pwd_agin, "abc123");
        type(register, R.id.et_tel, "13900139000");
        // Queued before the tap, because the get-code button sends this request at once.
        api.reply("/smsSenderAction/doGetAppCode", ok("\"验证码已发送\""));
        tap(register, R.id.tv_get_farmat);
        until(() -> !register.findViewById(R.id.tv_get_farmat).isEnabled());
        assertEquals("验证码已发送", toast());
        // Registration asks for the SMS code with type "1" and the entered phone.
        assertEquals("1", api.last("/smsSenderAction/doGetAppCode").params.get("type"));
        assertEquals("13900139000", api.last("/smsSenderAction/doGetAppCode").params.get("phone"));
        type(register, R.id.et_tel_farmat, "5678");
        tap(register, R.id.cb_agreement);
        api.reply("/app_appUser/doRegisterUser", ok("\"注册成功\""));
        tap(register, R.id.tv_register);
        // A successful registration goes back to LoginActivity and shows the reply text as a
        // toast.
        assertEquals(LoginActivity.class, nextScreen().getClass());
        assertEquals("注册成功", toast());
        assertEquals("POST https", api.last("/app_appUser/doRegisterUser").method + " " + api.last("/app_appUser/doRegisterUser").scheme);
        return api.last("/app_appUser/doRegisterUser").params;
    }

    @Test
    public void newAccountReadsTheAgreementAndRegisters() {
        LoginActivity login = firstRunToLogin();
        tap(login, R.id.tv_register_new_account);
        Activity register = nextScreen();
        assertEquals(RegisterActivity.class, register.getClass());
        // Opens the agreement and closes it with ll_back, leaving the register screen for the rest
        // of the test.
        tap(register, R.id.tv_user_agreement);
        Activity agreement = nextScreen();
        assertEquals(AgreementActivity.class, agreement.getClass());
        assertTrue(Screens.texts(agreement).contains("用户协议"));
        tap(agreement, R.id.ll_back);
        assertTrue(agreement.isFinishing());

        type(register, R.id.et_tel, "13900139000");
        type(register, R.id.et_tel_farmat, "5678");
        type(register, R.id.et_pwd, "abc123");
        type(register, R.id.et_pwd_agin, "abc124");
        // Passwords that differ by one character are refused locally, before any register request.
        tap(register, R.id.tv_register);
        assertEquals("两次输入的密码不一致", toast());
        assertNull(api.last("/app_appUser/doRegisterUser"));

        Map<String, String> sent = fillAndRegister(register);
        // The empty field between the first two bars is referId, which is blank when registration
        // starts from the login link.
        assertEquals("1||wangwu|abc123|abc123|13900139000|5678", sent.get("pageSign") + "|" + sent.get("referId") + "|" + sent.get("account")
                + "|" + sent.get("password") + "|" + sent.get("rePassword") + "|" + sent.get("mobile") + "|" + sent.get("num"));
    }

    @Test
    public void referrerQrCodeOpensRegistrationWithTheReferrer() {
        // Camera and storage permissions are granted before any scan is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = firstRunToLogin();
        scan(login, "http://example.com/not-ours");
        // A scanned text that is not the expected JSON only gives the can't-recognise toast and
        // opens nothing.
        assertEquals("无法识别该二维码", toast());
        // A JSON code with type "1" opens RegisterActivity and carries its id into the form as the
        // referrer.
        scan(login, "{\"type\":\"1\",\"id\":\"2001\",\"from\":\"ist@51-ck\"}");
        Activity register = nextScreen();
        assertEquals(RegisterActivity.class, register.getClass());
        Map<String, String> sent = fillAndRegister(register);
        assertEquals("1|2001", sent.get("pageSign") + "|" + sent.get("referId"));
    }
}
