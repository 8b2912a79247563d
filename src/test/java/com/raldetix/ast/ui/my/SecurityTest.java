/*
 * Exercises the account-security screens: changing the bound phone, the login password and the
 * trade password. Each is reached from settings and checked for its input refusals, the POST over
 * https it finally sends, and the completion screen that follows. A private helper walks from the
 * started app through settings to the security screen, so every test begins from the same profile
 * with its account and bound mobile. Replies are registered before navigation, and each test reads
 * the last request per path to check the fields.
 */
package com.raldetix.ast.ui.my;

import android.app.Activity;
import android.content.Context;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.my.activity.set.AccountAndSecurityActivity;
import com.raldetix.ast.ui.my.activity.set.ChangeExchangePWDActivity;
import com.raldetix.ast.ui.my.activity.set.ChangeExchangePWDCompleteActivity;
import com.raldetix.ast.ui.my.activity.set.ChangeLoginPWDActivity;
import com.raldetix.ast.ui.my.activity.set.ChangeLoginPWDCompleteActivity;
import com.raldetix.ast.ui.my.activity.set.ChangePhoneActivity;
import com.raldetix.ast.ui.my.activity.set.ChangePhoneCompleteActivity;
import com.raldetix.ast.ui.my.activity.set.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Account security (AccountAndSecurityActivity): the bound phone, the login password and the trade password. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
    }

    /**
     * Opens settings from a profile with an account, a bound mobile and mobileVerify 0, idles,
     * then opens the security screen. That profile mobile is where the phone and password screens
     * later send codes.
     */
    private AccountAndSecurityActivity security() {
        Activity setting = My.tap(My.start(api, "\"account\":\"student01\",\"mobile\":\"13800001111\",\"mobileVerify\":\"0\""),
                R.id.tv_my_setting, SettingActivity.class);
        Screens.idle(0);
        return My.tap(setting, R.id.rl_accountAndSecurity, AccountAndSecurityActivity.class);
    }

    @Test
    public void thePhoneIsChangedWithCodesToTheOldAndTheNewNumber() {
        api.reply("/smsSenderAction/doGetAppCode", My.ok("\"已发送\""));
        api.reply("/app_appUser/changePhone", My.ok("null"));
        AccountAndSecurityActivity security = security();
        ChangePhoneActivity phone = My.tap(security, R.id.rl_editPhoneNum, ChangePhoneActivity.class);
        assertTrue(Screens.texts(phone).contains("13800001111"));
        My.click(phone, R.id.tv_getCode);
        // The code for the current number goes out with type 3 and the bound number, taken from
        // the profile rather than typed.
        assertEquals("3", api.last("/smsSenderAction/doGetAppCode").params.get("type"));
        assertEquals("13800001111", api.last("/smsSenderAction/doGetAppCode").params.get("phone"));
        // A three-digit new number is refused by the new-code button with a toast; the later
        // type-1 request follows only once the full eleven digits are typed.
        My.type(phone, R.id.et_new_phone, "139");
        My.click(phone, R.id.tv_get_new_code);
        assertEquals("请正确填写新手机号码", My.toast());
        My.type(phone, R.id.et_new_phone, "13900002222");
        My.click(phone, R.id.tv_get_new_code);
        assertEquals("1", api.last("/smsSenderAction/doGetAppCode").params.get("type"));
        assertEquals("13900002222", api.last("/smsSenderAction/doGetAppCode").params.get("phone"));
        My.click(phone, R.id.btn_next);
        // Next without the old number's code is refused first, even though the new number has
        // already had a code sent.
        assertEquals("请输入旧手机号获取的验证码", My.toast());
        My.type(phone, R.id.et_old_code, "1111");
        My.type(phone, R.id.et_new_code, "2222");
        My.click(phone, R.id.btn_next);
        Map<String, String> sent = api.last("/app_appUser/changePhone").params;
        // The change is sent as POST over https, each number paired with its own code: oldPhone
        // with oldNum, newPhone with newNum.
        assertEquals("POST https", api.last("/app_appUser/changePhone").method + " " + api.last("/app_appUser/changePhone").scheme);
        assertEquals("13800001111", sent.get("oldPhone"));
        assertEquals("1111", sent.get("oldNum"));
        assertEquals("13900002222", sent.get("newPhone"));
        assertEquals("2222", sent.get("newNum"));

        ChangePhoneCompleteActivity done = (ChangePhoneCompleteActivity) Screens.next();
        My.click(done, R.id.btn_complete);
        // Closing the completion screen also finishes the change-phone screen, and the security
        // screen then shows the new number.
        My.returnTo(phone, done);
        assertTrue(phone.isFinishing());
        My.returnTo(security, phone);
        assertTrue(Screens.texts(security).contains("13900002222"));
    }

    @Test
    public void theLoginPasswordChangeEndsTheSession() {
        api.reply("/smsSenderAction/doGetAppCode", My.ok("\"验证码已发送\""));
        api.reply("/app_appUser/doUpdateAppUserPassword", My.ok("null"));
        ChangeLoginPWDActivity pwd = My.tap(security(), R.id.rl_editLoginPWD, ChangeLoginPWDActivity.class);
        // The code goes to the bound mobile without any number being typed, and the reply text
        // becomes the toast.
        My.click(pwd, R.id.tv_get_farmat);
        assertEquals("验证码已发送", My.toast());
        assertEquals("13800001111", api.last("/smsSenderAction/doGetAppCode").params.get("phone"));
        My.type(pwd, R.id.et_old_pwd, "old123");
        My.type(pwd, R.id.et_new_pwd, "new123");
        // The repeat differs from the new password by one character, so the mismatch toast is
        // expected on Next.
        My.type(pwd, R.id.et_renew_pwd, "new124");
        My.type(pwd, R.id.et_verify_code, "5555");
        My.click(pwd, R.id.btn_next);
        assertEquals("两次输入的密码不一致", My.toast());
        My.type(pwd, R.id.et_renew_pwd, "new123");
        My.click(pwd, R.id.btn_next);
        Map<String, String> sent = api.last("/app_appUser/doUpdateAppUserPassword").params;
        assertEquals("POST https", api.last("/app_appUser/doUpdateAppUserPassword").method + " " + api.last("/app_appUser/doUpdateAppUserPassword").scheme);
        // The old password, new password and code travel as password, newPassword and num.
        assertEquals("old123", sent.get("password"));
        assertEquals("new123", sent.get("newPassword"));
        assertEquals("5555", sent.get("num"));

        ChangeLoginPWDCompleteActivity done = (ChangeLoginPWDCompleteActivity) Screens.next();
        My.click(done, R.id.tv_complete);
        // Completing the login-password change lands on the login screen with no userId left in
        // the userInfo preferences; the read returns only its default.
        assertEquals(LoginActivity.class, Screens.next().getClass());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("userId", ""));
    }

    @Test
    public void theTradePasswordIsSetWithACode() {
        api.reply("/smsSenderAction/doGetAppCode", My.ok("\"验证码已发送\""));
        api.reply("/app_appUser/doUpdateAppUserMoneyPassword", My.ok("\"交易密码设置成功\""));
        AccountAndSecurityActivity security = security();
        ChangeExchangePWDActivity pwd = My.tap(security, R.id.rl_editExchangePWD, ChangeExchangePWDActivity.class);
        assertTrue(Screens.texts(pwd).contains("修改交易密码"));
        My.click(pwd, R.id.tv_vercode);
        My.type(pwd, R.id.et_renew_pwd, "123456");
        // Only the new password is filled before this first Next, so the empty code field is what
        // the toast reports.
        My.click(pwd, R.id.btn_next);
        assertEquals("验证不能为空", My.toast());
        My.type(pwd, R.id.et_verify_code, "6666");
        My.type(pwd, R.id.et_confrim_pwd, "123456");
        My.click(pwd, R.id.btn_next);
        // The trade password goes out as newMoneyPassword with the code as num, and the server's
        // reply text is what the toast shows.
        Map<String, String> sent = api.last("/app_appUser/doUpdateAppUserMoneyPassword").params;
        assertEquals("POST https", api.last("/app_appUser/doUpdateAppUserMoneyPassword").method + " " + api.last("/app_appUser/doUpdateAppUserMoneyPassword").scheme);
        assertEquals("6666", sent.get("num"));
        assertEquals("123456", sent.get("newMoneyPassword"));
        assertEquals("交易密码设置成功", My.toast());

        ChangeExchangePWDCompleteActivity done = (ChangeExchangePWDCompleteActivity) Screens.next();
        My.click(done, R.id.tv_complete);
        // As with the phone change, finishing the completion screen also finishes the form behind
        // it.
        My.returnTo(pwd, done);
        assertTrue(pwd.isFinishing());
    }
}
