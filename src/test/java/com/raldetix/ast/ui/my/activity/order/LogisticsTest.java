/*
 * Checks the shipment tracking screen. From my orders the tracking button starts an intent, and
 * that intent is reused to open LogisticsActivity twice. The screen queries by the order's
 * logistics number and lists each entry as its context, then its time. An empty list or a null
 * reply both end in the no-information toast.
 */
package com.raldetix.ast.ui.my.activity.order;

import android.app.Activity;
import android.content.Intent;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.MyTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiServer;

import static org.junit.Assert.assertEquals;

/** Tracking a shipment from an order in my orders: its timeline, or the word that there is none. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {
    @Test
    public void timelineOfTheOrdersShipment() {
        ApiServer api = MyTab.api();
        // order() makes logisticsNo "SF100" plus the id, so o2 is tracked as SF100o2.
        api.reply(MyOrdersTest.LIST, MyOrdersTest.orders(MyOrdersTest.order("o2", "3", "2", "")));
        Activity orders = MyTab.enter(R.id.tv_my_order);
        MyTab.tap(MyTab.row(MyTab.list(orders.findViewById(R.id.viewpager), R.id.prl_order), 0).findViewById(R.id.tv_chakanwuliu));
        Intent track = MyTab.started();

        // Scripted before the screen opens, because the query is made as it opens.
        api.reply("/app_order/doGetLogistics", MyTab.reply("[{\"time\":\"2026-12-02 09:00\",\"context\":\"杭州转运中心已发出\"},"
                + "{\"time\":\"2026-12-01 18:00\",\"context\":\"甲店已揽收\"}]"));
        Activity screen = Screens.open(LogisticsActivity.class, track);
        assertEquals("SF100o2", api.last("/app_order/doGetLogistics").params.get("expressNo"));
        assertEquals("杭州转运中心已发出|2026-12-02 09:00|\n甲店已揽收|2026-12-01 18:00|\n", MyTab.rows(MyTab.list(screen, R.id.lv_logistics)));

        api.reply("/app_order/doGetLogistics", MyTab.reply("[]"));
        // Same intent, so the same number is asked; only the reply is now an empty list.
        Screens.open(LogisticsActivity.class, track);
        assertEquals("暂无物流信息", MyTab.toast());
    }

    @Test
    public void aShipmentWithoutTimelineSaysThereIsNone() {
        ApiServer api = MyTab.api();
        api.reply("/app_order/doGetLogistics", MyTab.reply("null"));
        // Without my orders the intent carries the logistics number itself.
        Screens.open(LogisticsActivity.class, new Intent().putExtra("logisticsNo", "SF1002"));
        assertEquals("暂无物流信息", MyTab.toast());
    }
}
