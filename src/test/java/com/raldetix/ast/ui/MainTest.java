/*
 * Checks the main screen's tab switching, the version check that opens an update screen, and the
 * two dialogs it shows from its launch extras: the promotion when activityType is 1 and the
 * new-user gift cards when the gift lists are passed. Helpers read which fragment is visible and
 * capture started intents without opening them, so targets such as RechargeActivity and
 * MyBuyActivity are checked only by class name and extras.
 */
package com.raldetix.ast.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.model.GiftBean;
import com.raldetix.ast.ui.my.activity.design.MyBuyActivity;
import com.raldetix.ast.ui.my.activity.goldseed.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.ApiServer;

import static com.raldetix.ast.ui.SignInSteps.nextScreen;
import static com.raldetix.ast.ui.SignInSteps.ok;
import static com.raldetix.ast.ui.SignInSteps.pickRow;
import static com.raldetix.ast.ui.SignInSteps.tap;
import static com.raldetix.ast.ui.SignInSteps.texts;
import static com.raldetix.ast.ui.SignInSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (MainActivity): its tabs, the version check, and the new-user gift and promotion it shows. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
        SignInSteps.mainScreenReplies(api);
    }

    /** The tab shown: the one fragment that isn't hidden. */
    private static String shownTab(Activity main) {
        // Collects the name of every fragment that is not hidden, so if two tabs showed at once
        // the joined result would contain a comma and fail the equality check.
        List<String> shown = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown.add(f.getClass().getSimpleName());
        }
        return String.join(",", shown);
    }

    /** The screen the app asked to start, without opening it. */
    private static Intent started() {
        // Polls with peek so the intent stays queued, then takes it; getNextStartedActivity
        // removes it, so a later call sees the next start instead.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tabsSwitchAndANewerVersionOffersTheUpdate() {
        // A stored login makes the splash go on to the main screen.
        Screens.storeLogin("1001", "1");
        // The reply announces a newer version, so the update screen is expected with its version
        // name, notes and both buttons.
        api.reply("/app_versions/checkVersionsForAndroid", ok("{\"versionName\":\"2.0.0\",\"updateContent\":\"修复了登录的问题\","
                + "\"versionCode\":\"999\",\"url\":\"http://www.app-host.example/ast.apk\",\"isUpdate\":\"0\"}"));
        Screens.open(SplashActivity.class, new Intent());
        // Idles past the splash delay; the first screen started is the main screen and the next
        // one the update screen.
        Screens.idle(800);
        Activity main = Screens.next();
        assertEquals(MainActivity.class, main.getClass());
        Activity update = nextScreen();
        // Compared by class name rather than by a class literal.
        assertEquals("com.example.version_update.version.UpdateActivity", update.getClass().getName());
        assertTrue(Screens.texts(update).containsAll(Arrays.asList("发现新版本 2.0.0", "修复了登录的问题", "以后再说", "立即更新")));

        assertEquals("HomeFragment", shownTab(main));
        // Parallel arrays: tapping tab i must leave exactly fragment i visible; ending on rb_home
        // checks the return to the first tab.
        int[] tabs = {R.id.rb_shop, R.id.rb_design, R.id.rb_study, R.id.rb_my, R.id.rb_home};
        String[] shown = {"ShopFragment", "DesignFragment", "StudyFragment", "MyFragment", "HomeFragment"};
        for (int i = 0; i < tabs.length; i++) {
            tap(main, tabs[i]);
            assertEquals(shown[i], shownTab(main));
        }
    }

    @Test
    public void promotionLeadsToRechargeAndTheGiftCardToMyBuy() {
        Screens.storeLogin("1001", "1");
        // As PerfectInfoActivity opens the main screen when its reply carries the promotion (activityType 1).
        MainActivity main = Screens.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("activityType", "1"));
        // The promotion dialog shows on open; its explain button swaps it for an explanation
        // dialog, and submit swaps back.
        Dialog promotion = ShadowDialog.getLatestDialog();
        promotion.findViewById(R.id.tv_explain).performClick();
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing() && !promotion.isShowing());
        explanation.findViewById(R.id.btn_submit).performClick();
        assertTrue(promotion.isShowing());
        // Waits for the user fetch that the main screen sends, then idles so its reply is handled
        // before attend is tapped.
        until(() -> api.last("/app_appUser/doGetAppUserById") != null);
        Screens.idle(0);
        promotion.findViewById(R.id.tv_attend).performClick();
        Intent recharge = started();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // Both extras are joined so one assertion reports the pair on failure.
        assertEquals("120.00|1", recharge.getStringExtra("gold") + "|" + recharge.getStringExtra("isActivity"));

        // As PerfectInfoActivity opens it when the reply carries the new-user gift (activityType 2).
        GiftBean.BodyBean gift = new Gson().fromJson("{\"newGiftDiscountsResult\":{\"name\":\"新人打印卡\",\"unit\":\"小时\",\"num\":\"3\"},"
                + "\"newGiftProductResults\":[{\"id\":\"g1\",\"name\":\"打印机A\",\"printHour\":\"2\"},{\"id\":\"g2\",\"name\":\"打印机B\",\"printHour\":\"1\"}]}",
                GiftBean.BodyBean.class);
        // Opening the main screen again with the gift lists shows the cards dialog; the product
        // list is cast to Serializable for the Intent extra.
        main = Screens.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("newGiftProductResults", (Serializable) gift.getNewGiftProductResults())
                .putExtra("newGiftDiscountsResult", gift.getNewGiftDiscountsResult()));
        Dialog cards = ShadowDialog.getLatestDialog();
        assertTrue(texts(cards.getWindow().getDecorView()).contains("新人打印卡"));
        // Row 1 is the second product, so the gift id expected below is g2.
        pickRow((ListView) cards.findViewById(R.id.lv_free_card), 1);
        cards.findViewById(R.id.tv_to_print).performClick();
        Intent myBuy = started();
        assertEquals(MyBuyActivity.class.getName(), myBuy.getComponent().getClassName());
        // Expected: giftId g2 from the picked row, int type 1 and isShow 1.
        assertEquals("g2|1|1", myBuy.getStringExtra("giftId") + "|" + myBuy.getIntExtra("type", 0) + "|" + myBuy.getStringExtra("isShow"));
        // The main screen finishes once it has sent the user on to MyBuyActivity.
        assertTrue(main.isFinishing());
    }
}
