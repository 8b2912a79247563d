/*
 * Checks where SplashActivity leads for each kind of stored session. afterSplash opens the splash,
 * gives it 800 ms and takes whatever screen it started. For a stored user of type 5, the splash
 * first asks the contract-check endpoint, so those tests register that reply beforehand and wait
 * with nextScreen, because the answer arrives on another thread.
 */
package com.raldetix.ast.ui;

import android.app.Activity;
import android.content.Intent;

import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.merchant.MyBusinessMerchantActivity;
import com.raldetix.ast.ui.merchant.PerfectPersonelInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiServer;

import static org.junit.Assert.assertEquals;

/** The start (SplashActivity): where each kind of stored session leads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
    }

    private Activity afterSplash() {
        Screens.open(SplashActivity.class, new Intent());
        Screens.idle(800);
        return Screens.next();
    }

    @Test
    public void firstRunShowsTheIntroThenLogin() {
        Activity intro = afterSplash();
        assertEquals(AnimationActivity.class, intro.getClass());
        Screens.idle(5000);
        // After the 5000 ms intro, login follows.
        assertEquals(LoginActivity.class, Screens.next().getClass());
    }

    @Test
    public void storedLoginOpensTheMainScreen() {
        // With a stored session of type 1, the splash starts MainActivity directly after its
        // delay.
        Screens.storeLogin("1001", "1");
        assertEquals(MainActivity.class, afterSplash().getClass());
    }

    @Test
    public void merchantIsRoutedByWhetherItsProfileIsComplete() {
        // Type 5 sends the splash to the contract check, with the stored id 2002 as userId.
        Screens.storeLogin("2002", "5");
        // The judgeType in the body decides the route: this value leads to
        // PerfectPersonelInfoActivity, and the value used below leads to
        // MyBusinessMerchantActivity.
        api.reply("/app_contractInfo/doEnContractInfoListJudge",
                "{\"head\":{\"respCode\":\"0000000\",\"respContent\":\"ok\"},\"body\":{\"judgeType\":\"未完善\"}}");
        Screens.open(SplashActivity.class, new Intent());
        Screens.idle(800);
        // nextScreen is used instead of Screens.next because the route is chosen only after the
        // reply arrives.
        assertEquals(PerfectPersonelInfoActivity.class, SignInSteps.nextScreen().getClass());
        assertEquals("2002", api.last("/app_contractInfo/doEnContractInfoListJudge").params.get("userId"));

        // A second splash in the same test reuses the stored session, and this newer reply is the
        // one its request receives.
        api.reply("/app_contractInfo/doEnContractInfoListJudge",
                "{\"head\":{\"respCode\":\"0000000\",\"respContent\":\"ok\"},\"body\":{\"judgeType\":\"已完善\"}}");
        Screens.open(SplashActivity.class, new Intent());
        Screens.idle(800);
        assertEquals(MyBusinessMerchantActivity.class, SignInSteps.nextScreen().getClass());
    }

    @Test
    public void merchantWhoseCheckIsRefusedIsSentToLogin() {
        Screens.storeLogin("2002", "5");
        // A non-success respCode sends the merchant back to LoginActivity.
        api.reply("/app_contractInfo/doEnContractInfoListJudge",
                "{\"head\":{\"respCode\":\"0000001\",\"respContent\":\"用户不存在\"},\"body\":null}");
        Screens.open(SplashActivity.class, new Intent());
        Screens.idle(800);
        assertEquals(LoginActivity.class, SignInSteps.nextScreen().getClass());
    }
}
