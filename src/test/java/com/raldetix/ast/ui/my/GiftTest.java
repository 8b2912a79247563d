/*
 * Tests the gift exchange screen: the gift list with energy and stock, exchanging with failure and
 * success replies, the roll and record tabs, and the earn-energy screen. Replies are registered
 * before the screen opens and swapped to change what later requests return. Request counts before
 * and after a tap show whether an exchange was sent at all, which is how a sold-out gift is told
 * apart.
 */
package com.raldetix.ast.ui.my;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.activity.exchange.EarnEnergyActivity;
import com.raldetix.ast.ui.my.activity.exchange.ExchangeGiftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Exchanging energy for gifts (ExchangeGiftActivity: the gifts, the record, and how to earn energy). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GiftTest {
    /**
     * The gift list path, reloaded with a different type by each tab.
     */
    private static final String GIFTS = "/app_appUser/doReadExchangeGiftList";
    private static final String EXCHANGE = "/app_appUser/doExchangeGift";

    @Test
    public void giftsAreExchangedForEnergyAndTheRecordAndTheWaysToEarnShown() {
        ApiServer api = ApiServer.start();
        api.clear();
        api.reply(GIFTS, My.ok("{\"energy\":\"50\",\"rows\":[{\"id\":\"g1\",\"giftName\":\"洗衣券\",\"requiredEnergy\":\"20\",\"giftNumber\":\"3\"},"
                + "{\"id\":\"g2\",\"giftName\":\"毛巾\",\"requiredEnergy\":\"30\",\"giftNumber\":\"0\"}]}"));
        api.reply(EXCHANGE, My.fail("能量不足"));
        api.reply("/app_appUser/doReadRecordExchangeList", My.ok("{\"energy\":\"30\",\"rows\":["
                + "{\"giftName\":\"洗衣券\",\"energyNumber\":\"20\",\"createTime\":\"1700000000000\"},"
                + "{\"giftName\":\"水杯\",\"energyNumber\":\"10\",\"createTime\":\"1690000000000\"}]}"));
        api.reply("/app_appUser/doGetEnergyList", My.ok("{\"energy\":\"30\",\"rows\":["
                + "{\"name\":\"每日签到\",\"intro\":\"签到得能量\",\"redParameter\":\"+5\",\"greenParameter\":\"去签到\"},"
                + "{\"name\":\"购买设计\",\"intro\":\"消费得能量\",\"redParameter\":\"+10\",\"greenParameter\":\"去购买\"}]}"));
        ExchangeGiftActivity gifts = My.tap(My.start(api, "\"account\":\"student01\""), R.id.tv_my_gift, ExchangeGiftActivity.class);
        assertTrue(Screens.texts(gifts).containsAll(Arrays.asList("我的能量：50", "洗衣券", "所需能量：20", "剩余数量：3",
                "毛巾", "所需能量：30", "剩余数量：0")));
        // The first gift request carries type 0; anyMatch is used because later requests change
        // the type.
        assertTrue(api.requests().stream().anyMatch(r -> r.path.equals(GIFTS) && "0".equals(r.params.get("type"))));

        // Taps the exchange button inside row 0 of the pull-to-refresh list; this first try gets
        // the failure reply.
        My.ptrRowTap(gifts, R.id.ptr_listView, 0, R.id.bt_exchange);
        assertEquals("能量不足", My.toast());
        api.reply(EXCHANGE, My.ok("\"兑换成功\""));
        My.ptrRowTap(gifts, R.id.ptr_listView, 0, R.id.bt_exchange);
        assertEquals("g1", api.last(EXCHANGE).params.get("id"));
        assertEquals("1001", api.last(EXCHANGE).params.get("userId"));
        assertEquals("兑换成功", My.toast());
        // Row 1 has giftNumber 0, so tapping its button must send no exchange request and the
        // count stays the same.
        long exchanges = api.requests().stream().filter(r -> r.path.equals(EXCHANGE)).count();
        My.ptrRowTap(gifts, R.id.ptr_listView, 1, R.id.bt_exchange);
        assertEquals(exchanges, api.requests().stream().filter(r -> r.path.equals(EXCHANGE)).count());

        // The roll tab reloads the gifts with type 1.
        My.click(gifts, R.id.rb_roll);
        assertEquals("1", api.last(GIFTS).params.get("type"));

        My.click(gifts, R.id.rb_record);
        // The record tab shows the energy from its own reply, 30, instead of 50 from the gift
        // list.
        assertTrue(Screens.texts(gifts).containsAll(Arrays.asList("我的能量：30", "洗衣券", "水杯")));
        assertEquals("1001", api.last("/app_appUser/doReadRecordExchangeList").params.get("userId"));

        EarnEnergyActivity earn = My.tap(gifts, R.id.tv_earn_energy, EarnEnergyActivity.class);
        assertTrue(Screens.texts(earn).containsAll(Arrays.asList("我的能量：30", "每日签到", "签到得能量", "+5", "去签到", "购买设计", "+10")));
    }

    @Test
    public void aGiftThatRunsOutCannotBeExchangedThroughItsReusedRow() {
        ApiServer api = ApiServer.start();
        api.clear();
        api.reply(GIFTS, My.ok("{\"energy\":\"50\",\"rows\":[{\"id\":\"g1\",\"giftName\":\"洗衣券\",\"requiredEnergy\":\"20\",\"giftNumber\":\"3\"}]}"));
        api.reply(EXCHANGE, My.ok("\"兑换成功\""));
        ExchangeGiftActivity gifts = My.tap(My.start(api, "\"account\":\"student01\""), R.id.tv_my_gift, ExchangeGiftActivity.class);
        api.reply(GIFTS, My.ok("{\"energy\":\"50\",\"rows\":[{\"id\":\"g2\",\"giftName\":\"毛巾\",\"requiredEnergy\":\"30\",\"giftNumber\":\"0\"}]}"));
        My.click(gifts, R.id.rb_roll);
        assertTrue(Screens.texts(gifts).contains("剩余数量：0"));
        My.ptrRowTap(gifts, R.id.ptr_listView, 0, R.id.bt_exchange);
        assertEquals(0, api.requests().stream().filter(r -> r.path.equals(EXCHANGE)).count());
    }
}
