/*
 * Checks the settings screen: the header built from the user record, the four links it opens,
 * logging out, and the detour to PerfectInfoActivity when mobileVerify is 1. USER holds the user
 * record fields that My.start logs in with. The second test swaps only its mobileVerify value.
 */
package com.raldetix.ast.ui.my;

import android.app.Activity;
import android.content.Context;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.PerfectInfoActivity;
import com.raldetix.ast.ui.my.activity.address.MyDeliveryAddressActivity;
import com.raldetix.ast.ui.my.activity.set.AccountAndSecurityActivity;
import com.raldetix.ast.ui.my.activity.set.CurrencyActivity;
import com.raldetix.ast.ui.my.activity.set.PersonalCentreActivity;
import com.raldetix.ast.ui.my.activity.set.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings (SettingActivity): the profile header, its links, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * With mobileVerify 0, the security link opens AccountAndSecurityActivity.
     */
    private static final String USER = "\"account\":\"student01\",\"nickName\":\"小明\",\"mobileVerify\":\"0\"";
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
    }

    @Test
    public void settingsShowTheProfileLinkItsScreensAndLogOut() {
        MainActivity main = My.start(api, USER);
        Activity setting = My.tap(main, R.id.tv_my_setting, SettingActivity.class);
        Screens.idle(0);
        assertTrue(Screens.texts(setting).containsAll(java.util.Arrays.asList("设置", "用户名：student01", "昵称：小明")));
        // The header data come from doGetAppUserById, requested with the logged-in id 1001.
        assertEquals("1001", api.last("/app_appUser/doGetAppUserById").params.get("userId"));

        // Each link is tapped from the same settings screen and checked only for the activity
        // class it starts.
        My.tap(setting, R.id.rl_myInfo, PersonalCentreActivity.class);
        My.tap(setting, R.id.rl_myAddr, MyDeliveryAddressActivity.class);
        My.tap(setting, R.id.rl_accountAndSecurity, AccountAndSecurityActivity.class);
        My.tap(setting, R.id.rl_tongyong, CurrencyActivity.class);

        My.click(setting, R.id.btn_logout);
        // Logging out needs the confirm dialog. After it, LoginActivity starts and userId in
        // userInfo is empty.
        My.dialogTap("确认");
        assertEquals(LoginActivity.class, Screens.next().getClass());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("userId", ""));
    }

    @Test
    public void anUnverifiedMobileLeadsAccountSecurityToPerfectInfo() {
        MainActivity main = My.start(api, USER.replace("\"mobileVerify\":\"0\"", "\"mobileVerify\":\"1\""));
        Activity setting = My.tap(main, R.id.tv_my_setting, SettingActivity.class);
        Screens.idle(0);
        // With mobileVerify 1, the security link opens PerfectInfoActivity with activityType 3
        // instead.
        assertEquals("3", My.tap(setting, R.id.rl_accountAndSecurity, PerfectInfoActivity.class).getIntent().getStringExtra("activityType"));
    }
}
