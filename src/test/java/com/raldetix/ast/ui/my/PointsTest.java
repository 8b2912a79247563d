/*
 * Drives the wallet's gold-seed history, the points screen with its history, and the capacity
 * purchase through the real activities against a local ApiServer stub. Each test checks both what
 * the screens show and the parameters each request carries. Each test starts the server, registers
 * canned replies for the paths it will hit, then taps from screen to screen, so every request
 * follows from an earlier user step. The same two-row reply serves both history paths, so the gold
 * and points tests differ only in how the screens render those rows and which filter parameters
 * they send.
 */
package com.raldetix.ast.ui.my;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.PerfectInfoActivity;
import com.raldetix.ast.ui.design.activity.BuyCapacityActivity;
import com.raldetix.ast.ui.my.activity.goldseed.GoldSeedRecordActivity;
import com.raldetix.ast.ui.my.activity.point.FilteringActivity;
import com.raldetix.ast.ui.my.activity.point.GoldSeedFilteringActivity;
import com.raldetix.ast.ui.my.activity.point.IntegralRecordActivity;
import com.raldetix.ast.ui.my.activity.point.MyIntegralActivity;
import com.raldetix.ast.ui.my.activity.set.MyAccountActvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Gold-seed and points history with their filters (the wallet's record, MyIntegralActivity), and buying capacity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PointsTest {
    private static final String GOLD = "/app_cashApply/doReadMoneyRecordList";
    private static final String SCORE = "/app_cashApply/doReadScoreRecordList";
    /**
     * Two rows shared by both histories: an outgoing 10 whose content names two designs, and an
     * incoming 100 recharge. The record list is expected to shorten the first content to its first
     * name plus "等", while the filter list shows it whole.
     */
    private static final String ROWS = My.ok("{\"rows\":["
            + "{\"week\":\"周一\",\"content\":\"设计A、设计B\",\"createTime\":\"1700000000000\",\"payType\":\"1\",\"status\":\"1\",\"gold\":\"10\"},"
            + "{\"week\":\"周二\",\"content\":\"充值\",\"createTime\":\"1700086400000\",\"payType\":\"2\",\"status\":\"2\",\"gold\":\"100\"}]}");
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        // Clearing right after start keeps replies and logged requests from an earlier test out of
        // this one, since the assertions read the last request per path.
        api.clear();
    }

    @Test
    public void goldSeedHistoryPagesAndFilters() {
        api.reply(GOLD, ROWS);
        MyAccountActvity wallet = My.tap(My.start(api, "\"gold\":\"520.00\",\"bankCardId\":\"\""), R.id.tv_my_account_entry, MyAccountActvity.class);
        GoldSeedRecordActivity record = My.tap(wallet, R.id.tv_recharge_record, GoldSeedRecordActivity.class);
        assertTrue(Screens.texts(record).containsAll(Arrays.asList("金种子交易记录", "设计A等", "交易成功", "支出", "10", "充值", "充值成功", "获得", "100")));
        // The first page request tags account type 1 and starts at page 1.
        Map<String, String> sent = api.last(GOLD).params;
        assertEquals("1", sent.get("accountType"));
        assertEquals("1", sent.get("pageNo"));
        My.pull(record, R.id.prl_integral_record, true);
        assertEquals("没有更多了", My.toast());
        My.pull(record, R.id.prl_integral_record, false);
        // Only two gold history requests are logged in all: the opening load plus one more, so
        // only one of the two pulls reaches the server.
        assertEquals(2, api.requests().stream().filter(r -> r.path.equals(GOLD)).count());

        GoldSeedFilteringActivity filter = My.tap(record, R.id.tv_right, GoldSeedFilteringActivity.class);
        // The filter list shows a weekday header and the outgoing amount as a signed number,
        // unlike the record list's word-plus-number form.
        assertTrue(Screens.texts(filter).containsAll(Arrays.asList("周一", "-10", "设计A、设计B")));
        assertEquals(2, My.rows(filter, R.id.prl_filtering));
        My.click(filter, R.id.tv_recharge_tab);
        // Switching to the recharge tab re-queries over https with type 2.
        assertEquals("2", api.last(GOLD).params.get("type"));
        assertEquals("https", api.last(GOLD).scheme);
        My.click(filter, R.id.tv_today);
        // The day shortcut sends a start date as year-month-day; the pattern accepts a one- or
        // two-digit month and day.
        assertTrue(api.last(GOLD).params.get("returnStartTime").matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
        My.type(filter, R.id.et_seach, "充值");
        // Typing alone re-queries here, and the new request keeps the tab's type and the account
        // type set earlier, so the filters combine rather than replace each other.
        sent = api.last(GOLD).params;
        assertEquals("充值", sent.get("keyword"));
        assertEquals("2", sent.get("type"));
        assertEquals("1", sent.get("accountType"));
    }

    @Test
    public void pointsHistoryAndItsFilter() {
        api.reply(SCORE, ROWS);
        MyIntegralActivity points = My.tap(My.start(api, "\"integral\":\"88\""), R.id.tv_my_integral, MyIntegralActivity.class);
        // The points balance shown is the integral field of the starting profile.
        assertTrue(Screens.texts(points).contains("88"));
        IntegralRecordActivity record = My.tap(points, R.id.tv_right, IntegralRecordActivity.class);
        // The points history signs amounts in the list itself, -10 and +100, where the gold list
        // uses words instead.
        assertTrue(Screens.texts(record).containsAll(Arrays.asList("积分交易记录", "设计A等", "交易成功", "-10", "充值", "充值成功", "+100")));
        assertEquals("1", api.last(SCORE).params.get("pageNo"));

        FilteringActivity filter = My.tap(record, R.id.tv_right, FilteringActivity.class);
        My.click(filter, R.id.tv_withdrawals_tab);
        assertEquals("3", api.last(SCORE).params.get("type"));
        // The spaces around the keyword are trimmed before sending, and unlike the gold filter,
        // this search is sent on the search button tap.
        My.type(filter, R.id.et_seach, " 设计 ");
        My.click(filter, R.id.tv_search);
        Map<String, String> sent = api.last(SCORE).params;
        assertEquals("设计", sent.get("keyword"));
        assertEquals("3", sent.get("type"));
        assertTrue(Screens.texts(filter).containsAll(Arrays.asList("周一", "-10", "设计A、设计B")));
        assertEquals(2, My.rows(filter, R.id.prl_filtering));
    }

    @Test
    public void capacityIsBoughtWithPointsAndAnUnverifiedMobileIsSentToVerify() {
        api.reply("/app_appUser/doBuyContainAmount", "{\"head\":{\"respCode\":\"0000000\",\"respContent\":\"购买成功\"},\"body\":null}");
        MyIntegralActivity points = My.tap(My.start(api, "\"integral\":\"88\",\"mobileVerify\":\"0\",\"usedContainAmount\":\"20\",\"containAmount\":\"50\""),
                R.id.tv_my_integral, MyIntegralActivity.class);
        BuyCapacityActivity buy = My.tap(points, R.id.rl_buyCapacity, BuyCapacityActivity.class);
        assertTrue(Screens.texts(buy).containsAll(Arrays.asList("已用容量：20", "总容量：50")));
        My.click(buy, R.id.tv_buy);
        // Buying with an empty amount is refused with a toast.
        assertEquals("请输入购买的容量", My.toast());
        My.type(buy, R.id.et_capacity, "10");
        My.click(buy, R.id.tv_buy);
        assertEquals("10", api.last("/app_appUser/doBuyContainAmount").params.get("containAmount"));
        assertEquals("购买成功", My.toast());
        // the profile reloads after the purchase; a user whose mobile is unverified is sent to verify it first
        api.reply("/app_appUser/doGetAppUserById", My.ok(My.user("\"integral\":\"78\",\"mobileVerify\":\"1\"")));
        // Returning to the points screen shows the reloaded profile, so the balance moves from 88
        // to 78, the value the new reply carries.
        My.returnTo(points, buy);
        assertTrue(Screens.texts(points).contains("78"));
        assertEquals("3", My.tap(points, R.id.rl_buyCapacity, PerfectInfoActivity.class).getIntent().getStringExtra("activityType"));
    }
}
