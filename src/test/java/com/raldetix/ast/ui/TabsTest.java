/*
 * Checks that the entries on MainActivity's tabs start the right screens. setUp answers the user
 * lookup with a profile whose nickName the My tab shows; each test then stores a session or none,
 * opens MainActivity and clicks entries. assertOpens clicks one entry, takes the started screen,
 * compares its class and finishes it, so each click starts from the main screen again. The two
 * parallel arrays in myTabOpensEachOfItsScreens pair each entry id with the screen class at the
 * same index.
 */
package com.raldetix.ast.ui;

import android.app.Activity;
import android.content.Intent;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.home.activity.InformationActivity;
import com.raldetix.ast.ui.home.activity.MyVoteListActivity;
import com.raldetix.ast.ui.home.activity.SeachCommodityActivity;
import com.raldetix.ast.ui.my.activity.activation.MyActivation;
import com.raldetix.ast.ui.my.activity.appointment.MyBookingActivity;
import com.raldetix.ast.ui.my.activity.business.ApplicationRepresentativeActivity;
import com.raldetix.ast.ui.my.activity.business.ApplicationRepresentativeActivity2;
import com.raldetix.ast.ui.my.activity.business.BusinessFunctionActivity;
import com.raldetix.ast.ui.my.activity.collection.MyCollectionActivity;
import com.raldetix.ast.ui.my.activity.coupons.MyCouponsActivity;
import com.raldetix.ast.ui.my.activity.course.MyCoursewareActivity;
import com.raldetix.ast.ui.my.activity.current.MyEvaluateActivity;
import com.raldetix.ast.ui.my.activity.design.AchievementsDetailUploadActivity;
import com.raldetix.ast.ui.my.activity.design.MyAchievementsActivity;
import com.raldetix.ast.ui.my.activity.design.MyBuyActivity;
import com.raldetix.ast.ui.my.activity.exchange.ExchangeGiftActivity;
import com.raldetix.ast.ui.my.activity.forum2.MyAttentionActivity;
import com.raldetix.ast.ui.my.activity.forum2.MyForumActivity;
import com.raldetix.ast.ui.my.activity.forum2.ReflectionActivity;
import com.raldetix.ast.ui.my.activity.operate.OperationCenter2Activity;
import com.raldetix.ast.ui.my.activity.order.MyOrder2Activity;
import com.raldetix.ast.ui.my.activity.order.SaleServiceListActivity;
import com.raldetix.ast.ui.my.activity.order.SeachOrderActivity;
import com.raldetix.ast.ui.my.activity.point.MyIntegralActivity;
import com.raldetix.ast.ui.my.activity.set.AboutActivity;
import com.raldetix.ast.ui.my.activity.set.MyAccountActvity;
import com.raldetix.ast.ui.my.activity.set.SettingActivity;
import com.raldetix.ast.ui.my.activity.set.SysMsgActivity;
import com.raldetix.ast.ui.my.activity.teacher.MyTutorActivity;
import com.raldetix.ast.ui.my.activity.train.MyTrainingActivity;
import com.raldetix.ast.ui.shop.activity.DesignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The tabs of MainActivity reach every screen they own; a guest is asked to log in first. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * Envelope prefix carrying the success code. The body and the reply's final closing brace must
     * be appended after it, as the trailing "}}" in setUp does.
     */
    private static final String OK = "{\"head\":{\"respCode\":\"0000000\",\"respContent\":\"成功\"},\"body\":";
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
        // Every test gets this profile, with isagree and infoStatus set to 1; its nickName is the
        // text the My tab test looks for.
        api.reply("/app_appUser/doGetAppUserById", OK + "{\"isagree\":\"1\",\"bankCardId\":\"\",\"infoStatus\":\"1\",\"nickName\":\"小明\",\"account\":\"student01\",\"gold\":\"120.00\"}}");
    }

    private void assertOpens(Activity main, int entry, Class<?> screen) {
        main.findViewById(entry).performClick();
        Activity opened = Screens.next();
        // A missing screen is compared as null, so a click that starts nothing fails on the class
        // comparison before finish is reached.
        assertEquals(screen, opened == null ? null : opened.getClass());
        // Finishing each opened screen keeps started screens from piling up across the many
        // entries one test clicks.
        opened.finish();
    }

    @Test
    public void myTabOpensEachOfItsScreens() {
        // A stored session of type 1 makes the user logged in, so the My tab opens instead of
        // asking to log in.
        Screens.storeLogin("1001", "1");
        Activity main = Screens.open(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_my).performClick();
        // Runs the looper so the profile reply can fill the tab before its texts are read.
        Screens.idle(0);
        assertTrue(Screens.texts(main).contains("小明"));
        // Must keep the same order and length as screens below, because entry i is expected to
        // open screens[i].
        int[] entries = {R.id.tv_my_setting, R.id.tv_my_account_entry, R.id.tv_my_integral, R.id.tv_my_gift,
                R.id.tv_my_coupons, R.id.tv_my_collection, R.id.tv_my_evaluate, R.id.tv_my_order,
                R.id.tv_my_seach_order, R.id.tv_my_sale_service, R.id.tv_my_activation, R.id.tv_my_booking,
                R.id.tv_my_achievements, R.id.tv_my_upload_design, R.id.tv_my_buy, R.id.tv_my_courseware,
                R.id.tv_my_tutor, R.id.tv_my_training, R.id.tv_my_forum, R.id.tv_my_attention,
                R.id.tv_my_reflection, R.id.tv_my_business, R.id.tv_my_representative,
                R.id.tv_my_representative_state, R.id.tv_my_operation_center, R.id.tv_my_about, R.id.tv_my_msg};
        Class<?>[] screens = {SettingActivity.class, MyAccountActvity.class, MyIntegralActivity.class,
                ExchangeGiftActivity.class, MyCouponsActivity.class, MyCollectionActivity.class,
                MyEvaluateActivity.class, MyOrder2Activity.class, SeachOrderActivity.class,
                SaleServiceListActivity.class, MyActivation.class, MyBookingActivity.class,
                MyAchievementsActivity.class, AchievementsDetailUploadActivity.class, MyBuyActivity.class,
                MyCoursewareActivity.class, MyTutorActivity.class, MyTrainingActivity.class, MyForumActivity.class,
                MyAttentionActivity.class, ReflectionActivity.class, BusinessFunctionActivity.class,
                ApplicationRepresentativeActivity.class, ApplicationRepresentativeActivity2.class,
                OperationCenter2Activity.class, AboutActivity.class, SysMsgActivity.class};
        // The loop stops at the first failing pair, so later entries go unchecked in that run.
        for (int i = 0; i < entries.length; i++) {
            assertOpens(main, entries[i], screens[i]);
        }
    }

    @Test
    public void homeAndShopTabsOpenTheirScreens() {
        Screens.storeLogin("1001", "1");
        Activity main = Screens.open(MainActivity.class, new Intent());
        assertOpens(main, R.id.ll_home_search, SeachCommodityActivity.class);
        assertOpens(main, R.id.tv_home_information, InformationActivity.class);
        assertOpens(main, R.id.tv_home_vote, MyVoteListActivity.class);
        // Switches to the shop tab before its design entry is clicked.
        main.findViewById(R.id.rb_shop).performClick();
        Screens.idle(0);
        main.findViewById(R.id.tv_shop_design).performClick();
        Activity list = Screens.next();
        assertEquals(DesignActivity.class, list.getClass());
        // The design list is opened with category "1" passed as a string extra.
        assertEquals("1", list.getIntent().getStringExtra("category"));
    }

    @Test
    public void guestIsAskedToLogInBeforeTheMyTab() {
        // No session is stored, so the user is a guest.
        Activity main = Screens.open(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_my).performClick();
        // The latest dialog of the run must be showing; this is the request to log in.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Null from next shows that the My tab click started no screen.
        assertNull(Screens.next());
    }
}
