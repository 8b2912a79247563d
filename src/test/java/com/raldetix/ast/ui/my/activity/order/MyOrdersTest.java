/*
 * Covers my orders: the first tab sends no status and tabs 1 to 4 send status 1 to 4, a full page
 * of ten lets a pull-up load page 2, and the search fragment sends a trimmed keyword from page 1.
 * The second test works the row buttons: pay starts the confirm screen, cancel asks first and
 * deletes only on confirm, confirm receipt shows a server error, and a row tap opens the detail.
 * The static builders here are also used by the other order tests to script list replies.
 */
package com.raldetix.ast.ui.my.activity.order;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.MyTab;
import com.raldetix.ast.ui.study.activity.ConfirmPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My orders: the five tabs by status, paging, the keyword search, and what a row offers. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    static final String LIST = "/app_order/doReadMyOrderList2";
    private ApiServer api;

    @Before
    public void setUp() {
        api = MyTab.api();
    }

    /** An order of one shop: status, category, and its products (none: the order is its own product). */
    static String order(String id, String status, String category, String products) {
        // logisticsNo is "SF100" plus the id; totalPrice 46 and freight 6 appear in the row's paid
        // and freight text.
        return "{\"id\":\"" + id + "\",\"status\":\"" + status + "\",\"category\":\"" + category + "\",\"logisticsCategory\":\"\",\"logisticsNo\":\"SF100" + id
                + "\",\"saleName\":\"甲店\",\"salePhoto\":\"\",\"productName\":\"建模课\",\"specifications\":\"\",\"subjectPicPath\":\"http://img.example/1.png\",\"price\":\"30\","
                + "\"total\":\"1\",\"productNum\":\"2\",\"totalPrice\":\"46\",\"freight\":\"6\",\"orderProducts\":[" + products + "]}";
    }

    /**
     * productId is "p" plus the id, so g1 is sent back as pg1 by a review.
     */
    static String product(String id, String status, String name) {
        return "{\"id\":\"" + id + "\",\"status\":\"" + status + "\",\"category\":\"2\",\"productId\":\"p" + id + "\",\"productName\":\"" + name
                + "\",\"specifications\":\"红色\",\"subjectPicPath\":\"http://img.example/1.png\",\"price\":\"20\",\"total\":\"1\",\"deductionPrice\":\"0\"}";
    }

    /**
     * Joins the orders and wraps them as a success reply.
     */
    static String orders(String... orders) {
        return MyTab.reply("{\"orders\":[" + String.join(",", orders) + "]}");
    }

    /**
     * Finds the list of the fragment now shown; when several fit, the last one wins, and null
     * means none is shown.
     */
    private static ListView page(FragmentActivity screen) {
        ListView shown = null;
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) shown = MyTab.list(f.getView(), R.id.prl_order);
        }
        return shown;
    }

    @Test
    public void ordersOfEachTabPagedAndSearched() {
        api.reply(LIST, orders(order("o1", "1", "5", ""), order("o2", "3", "2", product("g1", "3", "打印笔") + "," + product("g2", "3", "耗材"))));
        FragmentActivity screen = (FragmentActivity) MyTab.enter(R.id.tv_my_order);
        assertEquals(MyOrder2Activity.class, screen.getClass());
        Map<String, String> sent = api.last(LIST).params;
        // The first tab covers all orders, so no status is sent at all.
        assertFalse(sent.containsKey("status"));
        // Page 1 of size 10 with an empty keyword, which leaves the trailing space.
        assertEquals("1001 1 10 ", sent.get("userId") + " " + sent.get("pageNo") + " " + sent.get("pageSize") + " " + sent.get("keyword"));
        ListView list = page(screen);
        String rows = MyTab.rows(list);
        // Status 1 gives the unpaid row with pay and cancel buttons; "共(2)" comes from productNum
        // 2.
        assertTrue(rows, rows.startsWith("待付款|共(2)件商品 实付款：46金种子(含运费：6)|去付款|取消订单|甲店|建模课|30金种子/h|x1|\n"));
        assertTrue(rows, rows.contains("\n待收货|") && rows.contains("|查看物流|确认收货|"));
        // Row 1 is o2, whose product list has one row per product.
        assertEquals("打印笔|红色|20金种子|x1|申请售后|\n耗材|红色|20金种子|x1|申请售后|\n", MyTab.rows(MyTab.list(MyTab.row(list, 1), R.id.mlv_order)));

        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabLayout);
        String[] statuses = {"1", "2", "3", "4"};
        for (int i = 0; i < statuses.length; i++) {
            tabs.getTabAt(i + 1).select();
            Screens.idle(0);
            assertEquals(tabs.getTabAt(i + 1).getText().toString(), statuses[i], api.last(LIST).params.get("status"));
        }

        // Ten orders fill a whole page of size 10, which is what lets a pull-up ask for more.
        String[] ten = new String[10];
        for (int i = 0; i < 10; i++) ten[i] = order("p" + i, "4", "2", "");
        api.reply(LIST, orders(ten));
        tabs.getTabAt(0).select();
        Screens.idle(0);
        api.reply(LIST, orders(order("p10", "4", "2", "")));
        // The pull-up asks for page 2, and its one order is appended: 10 + 1 = 11 rows.
        MyTab.pullUp((PullToRefreshListView) page(screen).getParent().getParent());
        assertEquals("2", api.last(LIST).params.get("pageNo"));
        assertEquals(11, MyTab.rows(page(screen)).split("\n").length);

        MyTab.tap(screen, R.id.rl_search);
        View search = screen.getSupportFragmentManager().findFragmentByTag("SearchFragment").getView();
        ((EditText) MyTab.find(search, "")).setText(" 打印笔 ");
        MyTab.tap(MyTab.find(search, "搜索"));
        assertEquals("打印笔", api.last(LIST).params.get("keyword"));
        // Every keyword request starts at page 1, though the list had already reached page 2.
        for (ApiServer.Request asked : api.requests()) {
            if ("打印笔".equals(asked.params.get("keyword"))) assertEquals(asked.params.toString(), "1", asked.params.get("pageNo"));
        }
    }

    @Test
    public void payCancelConfirmAndOpenAnOrder() {
        api.reply(LIST, orders(order("o1", "1", "5", ""), order("o2", "3", "2", product("g1", "3", "打印笔"))));
        FragmentActivity screen = (FragmentActivity) MyTab.enter(R.id.tv_my_order);
        ListView list = page(screen);

        api.reply("/app_order/doOrderPay2", MyTab.reply("{\"idStrs\":\"o1\",\"surplusMoney\":\"120.00\",\"orders\":[{\"orderNo\":\"N1\",\"productName\":\"建模课\",\"totalPrice\":\"46\"}]}"));
        // Pay sends the order's id and starts the confirm screen with the balance from the reply.
        MyTab.tap(MyTab.row(list, 0).findViewById(R.id.tv_qufukuan));
        assertEquals("o1", api.last("/app_order/doOrderPay2").params.get("idStrs"));
        Intent pay = MyTab.started();
        assertEquals(ConfirmPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("120.00", pay.getStringExtra("surplusMoney"));

        api.reply("/app_order/doDelMyOrder", MyTab.reply("null"));
        MyTab.tap(MyTab.row(list, 0).findViewById(R.id.tv_quxiaodingdan));
        // Backing out of the dialog sends no delete.
        MyTab.tapInDialog("取消");
        assertEquals(null, api.last("/app_order/doDelMyOrder"));
        // Once deleted, the list reloads with only o2, so one row is left.
        api.reply(LIST, orders(order("o2", "3", "2", product("g1", "3", "打印笔"))));
        MyTab.tap(MyTab.row(list, 0).findViewById(R.id.tv_quxiaodingdan));
        MyTab.tapInDialog("确定");
        assertEquals("o1", api.last("/app_order/doDelMyOrder").params.get("orderId"));
        assertEquals("1", MyTab.rows(list).split("\n").length + "");

        // A failed receipt confirmation shows the server's message.
        api.reply("/app_order/doConfirmReceipt2", MyTab.error("订单状态已变更"));
        MyTab.tap(MyTab.row(list, 0).findViewById(R.id.tv_querensh));
        MyTab.tapInDialog("确定");
        assertEquals("o2", api.last("/app_order/doConfirmReceipt2").params.get("orderId"));
        assertEquals("订单状态已变更", MyTab.toast());

        MyTab.tapRow(list, 0);
        Intent detail = MyTab.started();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the order id as idStrs.
        assertEquals("o2", detail.getStringExtra("idStrs"));
    }
}
