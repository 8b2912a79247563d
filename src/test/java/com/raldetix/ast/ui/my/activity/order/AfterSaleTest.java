/*
 * Covers a refund or return from my orders. Each test opens my orders, taps a product's apply
 * button, then opens SaleServiceActivity with the intent that tap started. The form is checked in
 * order: reason first, then the amount against the server's maximum, then its number format. The
 * photo test writes two small files to the pictures directory, grants camera and storage
 * permissions, picks them from the album, scripts the upload token, host query and upload replies,
 * and polls until the return request is sent. The last test reads the after-sale list rows and a
 * detail screen opened from one.
 */
package com.raldetix.ast.ui.my.activity.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.MyTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Refund or return of a product from my orders, with photos, and following it in the after-sale list. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {
    /**
     * A null api.last(RETURN) means the form was refused before anything was sent.
     */
    private static final String RETURN = "/app_order/doMyOrderReturn2";
    private ApiServer api;

    @Before
    public void setUp() {
        api = MyTab.api();
    }

    /**
     * Writes a tiny file so the album pick has something to find; mkdirs runs first because
     * opening a stream fails when the directory is missing.
     */
    private static void photo(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void returnAProductWithPhotos() throws IOException {
        // Order o2 holds two products, g1 and g2; row 1 below is g2, the one the screen must ask
        // about.
        api.reply(MyOrdersTest.LIST, MyOrdersTest.orders(MyOrdersTest.order("o2", "3", "2",
                MyOrdersTest.product("g1", "3", "打印笔") + "," + MyOrdersTest.product("g2", "3", "耗材"))));
        // The policy is Base64 with URL_SAFE and NO_WRAP, so it has no '+' or '/' and no line
        // breaks to spoil the colon-joined token.
        String policy = Base64.encodeToString("{\"scope\":\"ast\",\"deadline\":4102444800}".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        api.reply("/app_QiNiuToken/doGetTokenForImage", MyTab.reply("\"ak:sign:" + policy + "\""));
        api.reply("/app_order/doGetReturnReasons", MyTab.reply("[{\"name\":\"不想要了\",\"code\":\"R1\"},{\"name\":\"颜色不符\",\"code\":\"R2\"}]"));
        api.reply("/app_order/doGetMaxReturnMoney", MyTab.reply("{\"maxReturnMoney\":\"20.00\"}"));
        Activity orders = MyTab.enter(R.id.tv_my_order);
        // The rows nest: the first order row sits in the view pager's page list, and its products
        // sit in that row's own list.
        ListView order = MyTab.list(MyTab.row(MyTab.list(orders.findViewById(R.id.viewpager), R.id.prl_order), 0), R.id.mlv_order);
        MyTab.tap(MyTab.row(order, 1).findViewById(R.id.tv_apply));
        Activity screen = Screens.open(SaleServiceActivity.class, MyTab.started());
        Map<String, String> asked = api.last("/app_order/doGetMaxReturnMoney").params;
        // The maximum refund is asked per product, so the query names both the order and the
        // tapped product.
        assertEquals("o2 g2", asked.get("orderId") + " " + asked.get("orderProductId"));
        assertEquals("申请退货 最多20.00", text(screen, R.id.rb_type) + " " + text(screen, R.id.tv_most));

        // With no reason picked, the reason check fires before the amount is looked at.
        MyTab.tap(screen, R.id.btn_submit);
        assertEquals("请选择退款原因", MyTab.toast());
        MyTab.tap(screen, R.id.ll_reason);
        // Index 1 is the second reason, so the code R2 is what gets sent later and its name is
        // what is shown.
        MyTab.pickInPopup(R.id.popup_lv, 1);
        assertEquals("颜色不符", text(screen, R.id.tv_reason));
        ((EditText) screen.findViewById(R.id.et_pay)).setText("25");
        MyTab.tap(screen, R.id.btn_submit);
        assertEquals("退款金额不能大于20.00元", MyTab.toast());
        ((EditText) screen.findViewById(R.id.et_pay)).setText("18");
        ((EditText) screen.findViewById(R.id.et_explain)).setText("颜色和图片不一样");

        photo("a.jpg");
        photo("b.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView grid = (GridView) screen.findViewById(R.id.mgv_select_pic);
        // The first grid cell opens the popup whose album entry is tapped next.
        grid.performItemClick(null, 0, 0);
        MyTab.tap(MyTab.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "相册"));
        // Picking both written files brings the grid to three cells.
        assertEquals(3, grid.getAdapter().getCount());

        // Every host list names the same host; the uploads are then read back from this server's
        // record under path "/".
        api.reply("/v2/query", "{\"ttl\":86400,\"up\":{\"acc\":{\"main\":[\"upload.qiniup.com\"]},\"src\":{\"main\":[\"upload.qiniup.com\"]},"
                + "\"old_acc\":{\"main\":[\"upload.qiniup.com\"]},\"old_src\":{\"main\":[\"upload.qiniup.com\"]}}}");
        // Every upload gets the same fileName reply, which is why the joined returnFileName holds
        // it twice.
        api.reply("/", "{\"fileName\":\"order/photo.jpg\"}");
        api.reply(RETURN, MyTab.reply("null"));
        MyTab.tap(screen, R.id.btn_submit);
        // Photos upload before the return is sent, so this waits up to 50 × 100 ms and stops as
        // soon as the return request is recorded.
        for (int i = 0; i < 50 && api.last(RETURN) == null; i++) Screens.idle(100);
        List<String> uploaded = new ArrayList<>();
        // Only requests to "/" are uploads; two photos must give two file names.
        for (ApiServer.Request r : api.requests()) if (r.path.equals("/")) uploaded.addAll(r.fileNames);
        assertEquals(2, uploaded.size());
        Map<String, String> sent = api.last(RETURN).params;
        // Expected values: id o2, returnType 2, reason code R2 (not its name), fee 18, the typed
        // detail, product g2, and the file names joined by a comma.
        assertEquals("o2 2 R2 18 颜色和图片不一样 g2 order/photo.jpg,order/photo.jpg", sent.get("id") + " " + sent.get("returnType") + " " + sent.get("returnReason") + " "
                + sent.get("returnFee") + " " + sent.get("returnDetail") + " " + sent.get("orderProductId") + " " + sent.get("returnFileName"));
        assertEquals("申请成功", MyTab.toast());
        // On success the screen goes back to my orders.
        assertEquals(MyOrder2Activity.class.getName(), MyTab.started().getComponent().getClassName());
    }

    @Test
    public void aRefundAmountThatIsNoNumberIsRefused() {
        // One product only, so row 0 is g1.
        api.reply(MyOrdersTest.LIST, MyOrdersTest.orders(MyOrdersTest.order("o2", "3", "2", MyOrdersTest.product("g1", "3", "打印笔"))));
        api.reply("/app_order/doGetReturnReasons", MyTab.reply("[{\"name\":\"不想要了\",\"code\":\"R1\"}]"));
        api.reply("/app_order/doGetMaxReturnMoney", MyTab.reply("{\"maxReturnMoney\":\"20.00\"}"));
        Activity orders = MyTab.enter(R.id.tv_my_order);
        ListView order = MyTab.list(MyTab.row(MyTab.list(orders.findViewById(R.id.viewpager), R.id.prl_order), 0), R.id.mlv_order);
        MyTab.tap(MyTab.row(order, 0).findViewById(R.id.tv_apply));
        Activity screen = Screens.open(SaleServiceActivity.class, MyTab.started());
        MyTab.tap(screen, R.id.ll_reason);
        MyTab.pickInPopup(R.id.popup_lv, 0);
        ((EditText) screen.findViewById(R.id.et_pay)).setText("十元");
        MyTab.tap(screen, R.id.btn_submit);
        assertEquals("退款金额格式不正确", MyTab.toast());
        assertEquals(null, api.last(RETURN));
    }

    @Test
    public void afterSaleListAndARefundsDetail() {
        // Two records: status 10 with empty delivery fields, and status 6 with delivery name,
        // phone and address that the detail must show.
        api.reply("/app_order/doReadMyReturnOrderList2", MyTab.reply("{\"orders\":["
                + "{\"orderNo\":\"N1\",\"status\":\"10\",\"category\":\"2\",\"productName\":\"打印笔\",\"mainImage\":\"http://img.example/1.png\",\"sellerName\":\"甲店\",\"specifications\":\"红色\","
                + "\"price\":\"20\",\"total\":\"1\",\"returnFee\":\"18\",\"returnReason\":\"颜色不符\",\"returnTime\":\"2026-12-03\",\"deliveryMan\":\"\"},"
                + "{\"orderNo\":\"N2\",\"status\":\"6\",\"category\":\"2\",\"productName\":\"耗材\",\"mainImage\":\"http://img.example/2.png\",\"sellerName\":\"甲店\",\"specifications\":\"蓝色\","
                + "\"price\":\"5\",\"total\":\"2\",\"returnFee\":\"10\",\"returnReason\":\"不想要了\",\"returnTime\":\"2026-12-04\",\"deliveryMan\":\"甲店售后\","
                + "\"telephone\":\"0571-1234\",\"deliveryAddress\":\"杭州市滨江区1号\"}]}"));
        Activity list = MyTab.enter(R.id.tv_my_sale_service);
        ListView rows = MyTab.list(list, R.id.prl_service);
        String shown = MyTab.rows(rows);
        // Each row reads seller, product, status word, fee, spec, price, then "x" and the total.
        assertTrue(shown, shown.startsWith("发布者：甲店|打印笔|申请退款中|18|红色|20|x1|\n发布者：甲店|耗材|申请通过|10|蓝色|5|x2|"));

        // Row 1 is N2, the approved one with delivery details.
        MyTab.tapRow(rows, 1);
        Activity detail = Screens.next();
        assertEquals(RefundDetailActivity.class, detail.getClass());
        String texts = Screens.texts(detail).toString();
        assertTrue(texts, texts.contains("申请通过") && texts.contains("收件人：甲店售后") && texts.contains("杭州市滨江区1号")
                && texts.contains("不想要了") && texts.contains("N2"));
    }
}
