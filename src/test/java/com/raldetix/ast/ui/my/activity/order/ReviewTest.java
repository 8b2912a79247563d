/*
 * Reviews an order's products from its row in my orders. The review screen lists only the products
 * in status 4, so one marked 7 is left out. It refuses to send while any review is empty, and
 * otherwise sends one request with comma-joined lists. Then it finishes with result code 9, and
 * passing that result back to my orders reloads its list from page 1.
 */
package com.raldetix.ast.ui.my.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.MyTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing what an order bought, from its row in my orders, which reloads when the review is sent. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    @Test
    public void reviewEachProductOfAnOrder() {
        ApiServer api = MyTab.api();
        // g2 is in status 7 and must not show among the products to review.
        api.reply(MyOrdersTest.LIST, MyOrdersTest.orders(MyOrdersTest.order("o2", "4", "2",
                MyOrdersTest.product("g1", "4", "打印笔") + "," + MyOrdersTest.product("g2", "7", "退掉的") + "," + MyOrdersTest.product("g3", "4", "耗材"))));
        Activity orders = MyTab.enter(R.id.tv_my_order);
        ListView list = MyTab.list(orders.findViewById(R.id.viewpager), R.id.prl_order);
        MyTab.tap(MyTab.row(list, 0).findViewById(R.id.tv_qupingjia));
        Intent asked = MyTab.started();
        Activity screen = Screens.open(PushEvaluationActivity.class, asked);

        ListView products = (ListView) screen.findViewById(R.id.mlv_current);
        // Prices show without a currency word here, unlike in my orders.
        assertEquals("打印笔|红色|20|x1|\n耗材|红色|20|x1|\n", MyTab.rows(products));
        ((EditText) MyTab.row(products, 0).findViewById(R.id.et_current)).setText("出墨均匀");
        // One review is still empty, so sending is refused.
        MyTab.tap(screen, R.id.tv_current);
        assertEquals("请输入评论内容", MyTab.toast());
        ((EditText) MyTab.row(products, 1).findViewById(R.id.et_current)).setText("够用");

        api.reply("/app_productionComment/doAddProductionComment", MyTab.reply("null"));
        MyTab.tap(screen, R.id.tv_current);
        Map<String, String> sent = api.last("/app_productionComment/doAddProductionComment").params;
        // One request for all products, comma-joined in list order: the categories, then
        // productIds pg1 and pg3, then the texts.
        assertEquals("o2|2,2|pg1,pg3|出墨均匀,够用", sent.get("orderId") + "|" + sent.get("category") + "|" + sent.get("productId") + "|" + sent.get("content"));
        assertEquals("评论成功", MyTab.toast());
        assertEquals(9, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        api.reply(MyOrdersTest.LIST, MyOrdersTest.orders(MyOrdersTest.order("o2", "9", "2", "")));
        // The review result, code 9, is handed to my orders, which reloads from page 1 and shows
        // the new status.
        shadowOf(orders).receiveResult(asked, 9, null);
        Screens.idle(0);
        assertEquals("1", api.last(MyOrdersTest.LIST).params.get("pageNo"));
        assertTrue(MyTab.rows(list).startsWith("评价完成|"));
    }
}
