/*
 * Drives the user-agreement screen that a login reply with isagree 0 lands on, against a fake API
 * server whose replies each test queues before the tap that needs them. Each test logs in as
 * NEW_USER through SignInSteps, then taps through the screen and checks the next activity, the
 * requests recorded and the userInfo preferences left behind.
 */
package com.raldetix.ast.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ApiServer;

import static com.raldetix.ast.ui.SignInSteps.logIn;
import static com.raldetix.ast.ui.SignInSteps.nextScreen;
import static com.raldetix.ast.ui.SignInSteps.ok;
import static com.raldetix.ast.ui.SignInSteps.tap;
import static com.raldetix.ast.ui.SignInSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user agreement after the first login (Agreement2Activity). */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    /**
     * Login reply with isagree 0, which is what routes both tests to the agreement screen; its id,
     * account, realname and region names reappear later as request params and as prefilled profile
     * fields.
     */
    static final String NEW_USER = "{\"id\":\"1001\",\"type\":\"1\",\"infoStatus\":\"0\",\"isagree\":\"0\",\"account\":\"lihua\","
            + "\"realname\":\"李华\",\"mobile\":\"13800138000\",\"provinceId\":\"33\",\"provinceName\":\"浙江省\","
            + "\"cityId\":\"3301\",\"cityName\":\"杭州市\",\"areaId\":\"330106\",\"areaName\":\"西湖区\",\"street\":\"\"}";
    private ApiServer api;

    @Before
    public void setUp() {
        // The server is cleared and the main-screen replies queued again before every test, so
        // replies and recorded requests from an earlier test cannot leak in.
        api = ApiServer.start();
        api.clear();
        SignInSteps.mainScreenReplies(api);
    }

    @Test
    public void userAgreesAndGoesOnToCompleteTheProfile() {
        Activity agreement = logIn(api, NEW_USER);
        assertEquals(Agreement2Activity.class, agreement.getClass());
        assertTrue(Screens.texts(agreement).contains("用户协议"));
        // With the checkbox still unticked, agreeing must only toast, so no doAgree request may
        // have been recorded yet.
        tap(agreement, R.id.tv_agreement);
        assertEquals("请先勾选同意该协议", toast());
        assertNull(api.last("/app_appUser/doAgree"));

        tap(agreement, R.id.cb_agreement);
        // Queued before the tap because the agree request goes out as soon as the ticked agreement
        // is accepted.
        api.reply("/app_appUser/doAgree", ok("null"));
        tap(agreement, R.id.tv_agreement);
        Activity profile = nextScreen();
        assertEquals(PerfectInfoActivity.class, profile.getClass());
        // The userId sent is the id from the login reply, 1001.
        assertEquals("1001", api.last("/app_appUser/doAgree").params.get("userId"));
        assertEquals("lihua", profile.getIntent().getStringExtra("username"));
        // Name and area are prefilled from the login reply's realname and areaName.
        assertEquals("李华", ((TextView) profile.findViewById(R.id.et_real_name)).getText().toString());
        assertEquals("西湖区", ((TextView) profile.findViewById(R.id.tv_area)).getText().toString());
    }

    @Test
    public void backLogsOut() {
        Activity agreement = logIn(api, NEW_USER);
        // Back from the agreement signs the user out instead of returning to login.
        tap(agreement, R.id.ll_back);
        assertEquals(LoginActivity.class, nextScreen().getClass());
        Context app = RuntimeEnvironment.getApplication();
        // The stored userId is cleared to empty, while isfirst stays 1.
        assertEquals("", app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId", ""));
        assertEquals("1", app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("isfirst", ""));
    }
}
