/*
 * Checks the coupon screen's two tabs, free print hours and coupon cards, plus the code-redeem
 * dialog, and the membership activation screen with its own code dialog. Every test logs in as
 * student01 and opens the screen from the my tab, with replies registered beforehand. Later reply
 * changes decide what a reload or the next submission returns, and request counts and last
 * parameters show which reloads and pages were asked for.
 */
package com.raldetix.ast.ui.my;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import android.view.View;
import android.widget.RadioButton;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.activity.activation.MyActivation;
import com.raldetix.ast.ui.my.activity.coupons.MyCouponsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons and free print hours (MyCouponsActivity), and activating a membership level by code (MyActivation). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CouponsTest {
    /**
     * Path of the free-hours list, which is also reloaded with a type filter and a page number.
     */
    private static final String HOURS = "/app_freePrintHour/doGetAllFreeHours";
    private static final String COUPONS = "/app_mydiscounts/doGetMyDiscounts";
    private static final String REDEEM = "/app_mydiscounts/doAcquireMyDiscounts";
    /**
     * Created fresh in setUp; every test registers its own replies on it.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
    }

    @Test
    public void freeHoursAreFilteredAndACouponCodeRedeemed() {
        // A type 1 row shows as hours gained and type 2 as hours spent: getHour 3 with type 1
        // reads 获得3小时, getHour 1 with type 2 reads 消费1小时.
        api.reply(HOURS, My.ok("{\"freeHour\":\"5\",\"rows\":[{\"type\":\"1\",\"getHour\":\"3\",\"getReason\":\"注册赠送\"},"
                + "{\"type\":\"2\",\"getHour\":\"1\",\"getReason\":\"打印消费\"}]}"));
        api.reply(COUPONS, My.ok("[{\"name\":\"免打券A\",\"intro\":\"满2小时可用\"},{\"name\":\"免打券B\",\"intro\":\"新用户专享\"}]"));
        api.reply(REDEEM, My.fail("优惠券编码错误"));
        MyCouponsActivity coupons = My.tap(My.start(api, "\"account\":\"student01\""), R.id.tv_my_coupons, MyCouponsActivity.class);
        assertTrue(Screens.texts(coupons).containsAll(Arrays.asList("我的卡券", "5小时", "获得3小时", "注册赠送", "消费1小时", "打印消费")));
        // The first hours request carries no type filter.
        assertFalse(api.last(HOURS).params.containsKey("type"));

        My.click(coupons, R.id.tv_filtrate);
        // The filter is a popup window, so its view is read through Robolectric's latest popup
        // rather than the activity.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioButton) filter.findViewById(R.id.rb_consume)).performClick();
        // Runs the posted request and list update before the texts are read.
        Screens.idle(0);
        assertEquals("2", api.last(HOURS).params.get("type"));
        // The reply is unchanged, so under the consume filter the type 1 row of 3 hours also reads
        // as spent.
        assertTrue(Screens.texts(coupons).containsAll(Arrays.asList("消费3小时", "消费1小时")));

        ((RadioButton) coupons.findViewById(R.id.tv_free_print_card)).performClick();
        Screens.idle(0);
        assertTrue(Screens.texts(coupons).containsAll(Arrays.asList("免打券A", "满2小时可用", "免打券B", "新用户专享")));

        // The first code gets the failure reply, and its message is shown as the toast.
        My.click(coupons, R.id.tv_obtain);
        My.dialogType(R.id.ed_text, "XYZ");
        My.dialogTap("提交");
        assertEquals("XYZ", api.last(REDEEM).params.get("discountsNo"));
        assertEquals("优惠券编码错误", My.toast());
        api.reply(REDEEM, My.ok("\"领取成功\""));
        // The dialog is still usable after a failure; the spaces around the code are trimmed
        // before sending.
        My.dialogType(R.id.ed_text, " ABC123 ");
        My.dialogTap("提交");
        assertEquals("ABC123", api.last(REDEEM).params.get("discountsNo"));
        assertEquals("1001", api.last(REDEEM).params.get("userId"));
        assertEquals("领取成功", My.toast());
        // Exactly three coupon-list requests are expected over the whole test.
        assertEquals(3, api.requests().stream().filter(r -> r.path.equals(COUPONS)).count());
    }

    @Test
    public void aMembershipLevelIsActivatedByCode() {
        // createTime and endTime are epoch milliseconds that the screen shows as year-month-day.
        api.reply("/app_appUser/doReadMemberLevels", My.ok("{\"rows\":[{\"name\":\"白银会员\",\"createTime\":\"1700049600000\",\"endTime\":\"1731672000000\"}]}"));
        api.reply("/app_appUser/bindingCode", My.fail("激活码无效"));
        MyActivation activation = My.tap(My.start(api, "\"account\":\"student01\""), R.id.tv_my_activation, MyActivation.class);
        assertTrue(Screens.texts(activation).containsAll(Arrays.asList("我的激活", "会员等级：白银会员", "激活时间：2023-11-15", "截止时间：2024-11-15")));

        My.click(activation, R.id.tv_get);
        My.dialogType(R.id.ed_text, "BAD");
        My.dialogTap("提交");
        assertEquals("激活码无效", My.toast());

        api.reply("/app_appUser/bindingCode", My.ok("\"激活成功\""));
        // After a successful activation the levels are read again; the old level appears once, so
        // the list is replaced rather than appended.
        api.reply("/app_appUser/doReadMemberLevels", My.ok("{\"rows\":[{\"name\":\"白银会员\",\"createTime\":\"1700049600000\",\"endTime\":\"1731672000000\"},"
                + "{\"name\":\"黄金会员\",\"createTime\":\"1710504000000\",\"endTime\":\"1742040000000\"}]}"));
        My.click(activation, R.id.tv_get);
        My.dialogType(R.id.ed_text, "GOLD2024");
        My.dialogTap("提交");
        assertEquals("GOLD2024", api.last("/app_appUser/bindingCode").params.get("code"));
        assertEquals("激活成功", My.toast());
        assertTrue(Screens.texts(activation).containsAll(Arrays.asList("会员等级：白银会员", "会员等级：黄金会员")));
        assertEquals(1, Screens.texts(activation).stream().filter("会员等级：白银会员"::equals).count());
    }

    @Test
    public void freeHoursOfTheNextPageAreAddedToTheFirst() {
        // Ten hour rows and ten coupon rows for the first load.
        StringBuilder rows = new StringBuilder();
        StringBuilder cards = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"type\":\"1\",\"getHour\":\"1\",\"getReason\":\"签到\"}");
            cards.append(i == 0 ? "" : ",").append("{\"name\":\"免打券\",\"intro\":\"满2小时可用\"}");
        }
        api.reply(HOURS, My.ok("{\"freeHour\":\"9\",\"rows\":[" + rows + "]}"));
        api.reply(COUPONS, My.ok("[" + cards + "]"));
        MyCouponsActivity coupons = My.tap(My.start(api, "\"account\":\"student01\""), R.id.tv_my_coupons, MyCouponsActivity.class);
        // The next page has a single spent row; the reply is swapped before the pull so the page-2
        // request gets it.
        api.reply(HOURS, My.ok("{\"freeHour\":\"9\",\"rows\":[{\"type\":\"2\",\"getHour\":\"2\",\"getReason\":\"打印消费\"}]}"));
        MyTab.pullUp((PullToRefreshListView) coupons.findViewById(R.id.prl_coupons));
        assertEquals("2", api.last(HOURS).params.get("pageNo"));
        // Pull-up asks for pageNo 2, and the row count of 12 shows the ten first-page rows kept
        // with the new row added after them.
        assertEquals(12, My.rows(coupons, R.id.prl_coupons));
    }
}
