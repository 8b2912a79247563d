/*
 * Covers an order's detail screen, always reached by tapping the order in my orders. openDetail
 * scripts both the list and the detail reply before entering, then checks that the detail query
 * named o2. The first test pays an unpaid order and expects the detail screen to close. The second
 * tracks, starts an after-sale for the second product, tries a receipt confirmation that fails and
 * then one that succeeds and reloads, and finally starts a review carrying the order.
 */
package com.raldetix.ast.ui.my.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.MyTab;
import com.raldetix.ast.ui.my.bean.OrderDetailBean;
import com.raldetix.ast.ui.study.activity.ConfirmPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An order's detail, opened from my orders: pay, track, after-sale, confirm receipt, review. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    private static final String DETAIL = "/app_order/doReadOrder2";
    private ApiServer api;

    @Before
    public void setUp() {
        api = MyTab.api();
    }

    /**
     * The status is passed in; with totalPrice 46 and freight 6, the screen's goods cost reads
     * 40.00.
     */
    static String detail(String status, String products) {
        return MyTab.reply("{\"order\":{\"id\":\"o2\",\"orderNo\":\"N2026001\",\"createTime\":\"2026-12-01 10:00\",\"status\":\"" + status + "\",\"category\":\"2\","
                + "\"printType\":\"\",\"logisticsCategory\":\"\",\"logisticsNo\":\"SF1002\",\"deliveryMan\":\"王小明\",\"telephone\":\"13800000001\","
                + "\"deliveryAddress\":\"浙江省杭州市西湖区文三路1号\",\"subjectPicPath\":\"\",\"totalPrice\":\"46\",\"freight\":\"6\",\"deductionPrice\":\"\","
                + "\"orderProducts\":[" + products + "]}}");
    }

    /** My orders with one order in the given status, then a tap on it. */
    private Activity openDetail(String status, String products) {
        // Both replies must be set first: entering loads the list and the row tap loads the
        // detail.
        api.reply(MyOrdersTest.LIST, MyOrdersTest.orders(MyOrdersTest.order("o2", status, "2", products)));
        api.reply(DETAIL, detail(status, products));
        Activity orders = MyTab.enter(R.id.tv_my_order);
        MyTab.tapRow(MyTab.list(orders.getWindow().getDecorView().findViewById(R.id.viewpager), R.id.prl_order), 0);
        Activity screen = Screens.next();
        assertEquals(OrderDetailActivity.class, screen.getClass());
        assertEquals("o2", api.last(DETAIL).params.get("orderId"));
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void payAnUnpaidOrder() {
        Activity screen = openDetail("1", MyOrdersTest.product("g1", "1", "打印笔"));
        // 40.00 is totalPrice 46 less freight 6 with two decimals; status 1 makes the action
        // button read pay.
        assertEquals("等待付款 N2026001 46金种子 40.00金种子 去付款", text(screen, R.id.tv_status) + " " + text(screen, R.id.tv_order_num) + " "
                + text(screen, R.id.tv_actual_payment) + " " + text(screen, R.id.tv_cost) + " " + text(screen, R.id.bt_other));
        api.reply("/app_order/doOrderPay2", MyTab.reply("{\"idStrs\":\"o2\",\"surplusMoney\":\"120.00\",\"orders\":[]}"));
        MyTab.tap(screen, R.id.bt_other);
        assertEquals("o2", api.last("/app_order/doOrderPay2").params.get("idStrs"));
        assertEquals(ConfirmPayActivity.class.getName(), MyTab.started().getComponent().getClassName());
        // Paying closes the detail screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void trackAfterSaleConfirmReceiptAndReview() {
        String products = MyOrdersTest.product("g1", "3", "打印笔") + "," + MyOrdersTest.product("g2", "3", "耗材");
        Activity screen = openDetail("3", products);
        ListView list = (ListView) screen.findViewById(R.id.mlv_order_detail);
        assertEquals("打印笔|红色|20金种子|x1|申请售后|\n耗材|红色|20金种子|x1|申请售后|\n", MyTab.rows(list));
        assertEquals("待收货 收货人：王小明 浙江省杭州市西湖区文三路1号 确认收货", text(screen, R.id.tv_status) + " " + text(screen, R.id.tv_receiver) + " "
                + text(screen, R.id.tv_addr) + " " + text(screen, R.id.bt_other));

        MyTab.tap(screen, R.id.rl_wuliu);
        // Tracking passes the detail's logistics number.
        assertEquals("SF1002", MyTab.started().getStringExtra("logisticsNo"));
        MyTab.tap(MyTab.row(list, 1).findViewById(R.id.tv_apply));
        Intent afterSale = MyTab.started();
        assertEquals(SaleServiceActivity.class.getName(), afterSale.getComponent().getClassName());
        // The after-sale intent carries the order, type 2, the product g2, and its price 20 as
        // 20.00.
        assertEquals("o2 2 g2 20.00", afterSale.getStringExtra("id") + " " + afterSale.getIntExtra("type", 0) + " "
                + afterSale.getStringExtra("orderProductId") + " " + afterSale.getStringExtra("mostDiscount"));

        // The first confirmation fails, and the screen shows the server's message.
        api.reply("/app_order/doConfirmReceipt2", MyTab.error("请勿重复确认"));
        MyTab.tap(screen, R.id.bt_other);
        assertEquals("请勿重复确认", MyTab.toast());
        api.reply("/app_order/doConfirmReceipt2", MyTab.reply("null"));
        // After success the detail is asked again; the replace sets every product's status to 4 as
        // well.
        api.reply(DETAIL, detail("4", products.replace("\"status\":\"3\"", "\"status\":\"4\"")));
        MyTab.tap(screen, R.id.bt_other);
        assertEquals("o2", api.last("/app_order/doConfirmReceipt2").params.get("orderId"));
        assertEquals("待评价 去评价", text(screen, R.id.tv_status) + " " + text(screen, R.id.bt_other));
        // The reload keeps both products.
        assertEquals(2, MyTab.rows(list).split("\n").length);

        MyTab.tap(screen, R.id.bt_other);
        Intent review = MyTab.started();
        assertEquals(PushEvaluationActivity.class.getName(), review.getComponent().getClassName());
        // The review screen gets tag 2 and the order itself as a serialized bean.
        assertEquals(2, review.getIntExtra("tag", 0));
        assertEquals("o2", ((OrderDetailBean.BodyBean.OrderBean) review.getSerializableExtra("order")).getId());
    }
}
