/*
 * Drives the login screen under Robolectric against the local ApiServer stub. Each test registers
 * a canned reply for a path before the tap that sends that request. It then checks the recorded
 * request parameters, the toast, the next screen and the "userInfo" preferences. setUp also
 * installs the main-screen replies, so tests that end on MainActivity get answers there. Most
 * tests start with firstRunToLogin; the last one seeds the preferences itself and starts from
 * SplashActivity.
 */
package com.raldetix.ast.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.utils.VerificationCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import api.ApiServer;

import static com.raldetix.ast.ui.SignInSteps.fail;
import static com.raldetix.ast.ui.SignInSteps.firstRunToLogin;
import static com.raldetix.ast.ui.SignInSteps.nextScreen;
import static com.raldetix.ast.ui.SignInSteps.ok;
import static com.raldetix.ast.ui.SignInSteps.pickRow;
import static com.raldetix.ast.ui.SignInSteps.popup;
import static com.raldetix.ast.ui.SignInSteps.rows;
import static com.raldetix.ast.ui.SignInSteps.tap;
import static com.raldetix.ast.ui.SignInSteps.toast;
import static com.raldetix.ast.ui.SignInSteps.type;
import static com.raldetix.ast.ui.SignInSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login screen (LoginActivity): signing in with a password, with QQ or WeChat, and as a guest. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Request stub shared by setup and the tests; it records every request, so a test can read the
     * last one for a path or count them.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        // Cleared right after start, so each test sees only the replies and requests it made
        // itself.
        api.clear();
        SignInSteps.mainScreenReplies(api);
    }

    private static SharedPreferences stored() {
        // Same private "userInfo" file the app stores the signed-in user in, read back to check
        // what a login wrote or left empty.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void parentPicksRoleGetsSmsCodeAndLogsIn() {
        LoginActivity login = firstRunToLogin();
        // Registered before the focus change, because moving focus away from the username field is
        // what triggers this role lookup.
        api.reply("/app_appUser/checkUserList", ok("[{\"type\":\"1\",\"typeName\":\"学生\"},{\"type\":\"6\",\"typeName\":\"家长\"}]"));
        type(login, R.id.et_username, "lihua");
        login.findViewById(R.id.et_username).requestFocus();
        login.findViewById(R.id.et_pwd).requestFocus();
        // The role selector only becomes visible once the lookup reply has been handled, so
        // waiting on it also waits for the request.
        until(() -> login.findViewById(R.id.tv_type).getVisibility() == View.VISIBLE);
        assertEquals("lihua", api.last("/app_appUser/checkUserList").params.get("account"));

        tap(login, R.id.tv_type);
        ListView roles = popup().getContentView().findViewById(R.id.lv_type);
        assertEquals(Arrays.asList("学生", "家长"), rows(roles));
        // Row 1 is the second role in the reply (type "6"); choosing it shows the SMS verification
        // row checked just below.
        pickRow(roles, 1);
        assertEquals("家长", ((TextView) login.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_verify).getVisibility());

        api.reply("/smsSenderAction/doGetAppCode", ok("\"验证码已发送\""));
        tap(login, R.id.tv_getCode);
        // The get-code button turns disabled once the SMS request has gone out, which gives the
        // wait its end condition.
        until(() -> !login.findViewById(R.id.tv_getCode).isEnabled());
        Map<String, String> sms = api.last("/smsSenderAction/doGetAppCode").params;
        assertEquals("4", sms.get("type"));
        assertEquals("lihua", sms.get("account"));

        type(login, R.id.et_farmat, "123456");
        type(login, R.id.et_pwd, "secret1");
        api.reply("/app_appUser/doAppUserLogin", ok("{\"id\":\"1001\",\"type\":\"6\",\"infoStatus\":\"1\",\"isagree\":\"1\","
                + "\"account\":\"lihua\",\"realname\":\"李华\",\"mobile\":\"13800138000\"}"));
        tap(login, R.id.tv_login);
        assertEquals(MainActivity.class, nextScreen().getClass());
        Map<String, String> sent = api.last("/app_appUser/doAppUserLogin").params;
        // Method and scheme are joined so that one assertion covers both POST and https.
        assertEquals("POST https", api.last("/app_appUser/doAppUserLogin").method + " " + api.last("/app_appUser/doAppUserLogin").scheme);
        assertEquals("lihua", sent.get("account"));
        assertEquals("secret1", sent.get("password"));
        // Sent as "1" because the chosen role is the parent one; the SMS code typed into et_farmat
        // travels as "num".
        assertEquals("1", sent.get("isParent"));
        assertEquals("123456", sent.get("num"));
        assertEquals("6", sent.get("type"));
        // userId, userType and userName are taken from the reply body, not from the typed fields.
        assertEquals("1001", stored().getString("userId", ""));
        assertEquals("6", stored().getString("userType", ""));
        assertEquals("lihua", stored().getString("userName", ""));
    }

    @Test
    public void emptyFieldsAndWrongPasswordsAreRefused() {
        LoginActivity login = firstRunToLogin();
        // The empty account is reported before the empty password, and neither case reaches the
        // server.
        tap(login, R.id.tv_login);
        assertEquals("账户不能为空", toast());
        type(login, R.id.et_username, "lihua");
        tap(login, R.id.tv_login);
        assertEquals("密码不能为空", toast());
        assertNull(api.last("/app_appUser/doAppUserLogin"));

        assertEquals(View.GONE, login.findViewById(R.id.ll_validate).getVisibility());
        // This one failure reply answers all three attempts below.
        api.reply("/app_appUser/doAppUserLogin", fail("0001002", "用户名或密码错误"));
        for (int i = 1; i <= 3; i++) {
            type(login, R.id.et_pwd, "wrong" + i);
            tap(login, R.id.tv_login);
            // A failed login empties the password field, so this wait ends only when each failure
            // reply has been handled.
            until(() -> login.<TextView>findViewById(R.id.et_pwd).length() == 0);
            assertEquals("用户名或密码错误", toast());
        }
        assertEquals(3, count("/app_appUser/doAppUserLogin"));
        // The image-code row stays hidden until three logins have failed; here it appears after
        // the third.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_validate).getVisibility());

        type(login, R.id.et_pwd, "secret1");
        type(login, R.id.et_validate, "####");
        tap(login, R.id.tv_login);
        // A wrong image code is refused on the device, which is why the request count stays at 3.
        assertEquals("图片验证码错误", toast());
        assertEquals(3, count("/app_appUser/doAppUserLogin"));
        // Takes the code from the VerificationCode singleton and types it lowercased; the screen
        // accepts that form.
        type(login, R.id.et_validate, VerificationCode.getInstance().getCode().toLowerCase());
        tap(login, R.id.tv_login);
        until(() -> count("/app_appUser/doAppUserLogin") == 4);
        assertEquals("secret1", api.last("/app_appUser/doAppUserLogin").params.get("password"));
    }

    /**
     * Counts recorded requests whose path matches exactly, e.g. 3 after the three failed logins
     * above.
     */
    private int count(String path) {
        int n = 0;
        for (ApiServer.Request r : api.requests()) {
            if (r.path.equals(path)) n++;
        }
        return n;
    }

    @Test
    public void qqAndWechatSignInEndWhereTheAppsAreMissing() {
        LoginActivity login = firstRunToLogin();
        tap(login, R.id.iv_qq_login);
        // Lets queued work run, so that a screen change after the tap would show in isFinishing.
        Screens.idle(0);
        assertFalse(login.isFinishing());
        assertNull(api.last("/app_appUser/doAppUserLogin"));
        tap(login, R.id.iv_wechat_login);
        // The iv_wechat_login tap ends in the not-installed toast and leaves the login screen
        // open.
        assertEquals("您还未安装微信客户端", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void guestBrowsesAndIsAskedToLogInOnTheMyTab() {
        LoginActivity login = firstRunToLogin();
        // tv_register enters as a guest: MainActivity opens with no userId stored, but with
        // isfirst stored as "1".
        tap(login, R.id.tv_register);
        MainActivity main = (MainActivity) nextScreen();
        assertEquals("", stored().getString("userId", ""));
        assertEquals("1", stored().getString("isfirst", ""));

        tap(main, R.id.rb_my);
        // Opening the my tab as a guest raises a dialog asking whether to log in; confirming it
        // opens login and finishes main.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(SignInSteps.texts(ask.getWindow().getDecorView()).contains("您还没有登录，是否去登录？"));
        ask.findViewById(R.id.tv_ensure).performClick();
        assertEquals(LoginActivity.class, nextScreen().getClass());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aParentBackAtLoginIsAskedForTheSmsCode() {
        // Seeds a returning parent; commit writes synchronously, so the splash screen reads these
        // values when it opens.
        stored().edit().putString("isfirst", "1").putString("userName", "lihua").putBoolean("isParent", true).commit();
        Screens.open(SplashActivity.class, new android.content.Intent());
        // Idles 800 before taking the next started screen, which here is LoginActivity.
        Screens.idle(800);
        LoginActivity login = (LoginActivity) Screens.next();
        // The SMS row shows straight away because isParent was stored as true, not because a role
        // was picked.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_verify).getVisibility());
        type(login, R.id.et_pwd, "secret1");
        tap(login, R.id.tv_login);
        // A parent with an empty SMS code is refused on the device and no login request is sent.
        assertEquals("验证码不能为空", toast());
        assertNull(api.last("/app_appUser/doAppUserLogin"));
    }
}
