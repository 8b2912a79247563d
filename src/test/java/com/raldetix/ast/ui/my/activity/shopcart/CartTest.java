/*
 * Tests the cart screen reached from a favourite's product page, then the order confirmation it
 * leads to. openCart registers replies for the favourites and the cart, then walks favourites to
 * product to cart. The cart test checks selection, quantity edits, deletion and the address check
 * before settling. The checkout test fills the confirmation screen and checks the saved order and
 * the pay screen. The settlement reply is built by settlement with a points balance given by each
 * test, so the same order gives different deductions.
 */
package com.raldetix.ast.ui.my.activity.shopcart;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.MyTab;
import com.raldetix.ast.ui.my.activity.address.AddDeliveryAddressActivity;
import com.raldetix.ast.ui.study.activity.ConfirmPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cart (reached from a favourite's product page) and the checkout of what it settles. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    /**
     * The cart groups products by shop: 甲店 has s1 (20 each, 2 in the cart) and s2 (5 each, 1), and
     * 课件 has s3 (30, 1).
     */
    private static final String CART = "/app_shoppingCar/doReadMyShoppingCarList2";
    private static final String SETTLE = "/app_shoppingCar/doShoppingCarSettlement2";
    private ApiServer api;

    @Before
    public void setUp() {
        api = MyTab.api();
    }

    /**
     * Builds one cart line as JSON. The line's productId is the id with "p" in front,
     * specifications are empty, and every line shares one image.
     */
    private static String product(String id, String category, String name, String price, String total) {
        return "{\"id\":\"" + id + "\",\"productId\":\"p" + id + "\",\"category\":\"" + category + "\",\"productName\":\"" + name
                + "\",\"specifications\":\"\",\"price\":\"" + price + "\",\"total\":\"" + total + "\",\"subjectPic\":{\"filePath\":\"http://img.example/1.png\"}}";
    }

    /** Favourites, a product's page, then its cart button. */
    private Activity openCart() {
        api.reply("/app_collection/doGetCollectProducts", MyTab.reply("{\"collections\":[{\"id\":\"c1\",\"businessId\":\"p1\","
                + "\"category\":\"2\",\"name\":\"打印笔\",\"priceSection\":\"20\",\"salerName\":\"甲店\",\"subjectPicPath\":\"\"}]}"));
        api.reply(CART, MyTab.reply("{\"total\":\"4\",\"shoppingCarList\":["
                + "{\"productCategoryName\":\"甲店\",\"productCategoryPhoto\":\"http://img.example/1.png\",\"productList\":["
                + product("s1", "2", "打印笔", "20", "2") + "," + product("s2", "3", "耗材", "5", "1") + "]},"
                + "{\"productCategoryName\":\"课件\",\"productCategoryPhoto\":\"http://img.example/1.png\",\"productList\":[" + product("s3", "5", "建模课", "30", "1") + "]}]}"));
        Activity favourites = MyTab.enter(R.id.tv_my_collection);
        MyTab.tapRow(MyTab.list(favourites, R.id.prl_collection), 0);
        // Screens.next takes the screen started by the last tap, so each step depends on the tap
        // before it.
        Activity product = Screens.next();
        MyTab.tap(product, R.id.rl_shop_cart);
        return Screens.next();
    }

    /**
     * Builds a child row through the adapter so its views can be tapped. A row made this way is a
     * fresh view, so it is looked up again for each tap.
     */
    private static View child(ExpandableListView list, int group, int child, int id) {
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list).findViewById(id);
    }

    @Test
    public void cartByShopSelectQuantityDeleteAndSettle() {
        Activity cart = openCart();
        assertEquals(ShopCartActivity.class, cart.getClass());
        ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.ex_listview);
        assertEquals("甲店|", MyTab.texts(list.getExpandableListAdapter().getGroupView(0, true, null, list)));
        assertEquals("打印笔|20.00金种子|2|减|添加|", MyTab.texts(list.getExpandableListAdapter().getChildView(0, 0, false, null, list)));
        assertEquals("建模课|30.00金种子|1|减|添加|", MyTab.texts(list.getExpandableListAdapter().getChildView(1, 0, false, null, list)));

        MyTab.tap(cart, R.id.btn_settlement);
        // Settling with nothing selected is refused, and no settlement request is sent.
        assertEquals("请选择结算商品", MyTab.toast());
        MyTab.tap(child(list, 0, 0, R.id.cb_Item));
        MyTab.tap(child(list, 0, 1, R.id.cb_Item));
        assertEquals("结算(2)", ((TextView) cart.findViewById(R.id.btn_settlement)).getText().toString());
        // Two selected lines give 2×20 + 1×5 = 45.00.
        assertEquals("45.00金种子", ((TextView) cart.findViewById(R.id.tv_all_money)).getText().toString());

        api.reply("/app_shoppingCar/doEditShoppingCarTotal", MyTab.reply("\"ok\""));
        MyTab.tap(child(list, 0, 0, R.id.tv_Add));
        // Adding sends the new quantity for the line, 3, and the total becomes 3×20 + 5 = 65.00.
        // The selected count stays at 2, because it counts lines and not items.
        assertEquals("3", api.last("/app_shoppingCar/doEditShoppingCarTotal").params.get("total"));
        assertEquals("65.00金种子", ((TextView) cart.findViewById(R.id.tv_all_money)).getText().toString());
        assertEquals("结算(2)", ((TextView) cart.findViewById(R.id.btn_settlement)).getText().toString());
        MyTab.tap(child(list, 0, 0, R.id.tv_Reduce));
        assertEquals("2", api.last("/app_shoppingCar/doEditShoppingCarTotal").params.get("total"));
        MyTab.tap(child(list, 0, 1, R.id.tv_Reduce)); // 耗材 is at 1 already: the cart is left as it is
        // No request is sent for that reduce, so the last one is still the earlier edit to s1.
        assertEquals("s1", api.last("/app_shoppingCar/doEditShoppingCarTotal").params.get("shoppingCarId"));
        assertEquals("45.00金种子", ((TextView) cart.findViewById(R.id.tv_all_money)).getText().toString());
        MyTab.tap(child(list, 1, 0, R.id.tv_Add));
        // The quantity of the category-5 course can't be changed, so a toast is shown and no edit
        // is sent.
        assertEquals("该商品数量不可修改", MyTab.toast());

        api.reply("/app_shoppingCar/doDelShoppingCar", MyTab.reply("\"删除成功\""));
        MyTab.tap(child(list, 1, 0, R.id.iv_Delete));
        // Deletion happens only after the dialog is confirmed, and it sends the line's cart id.
        MyTab.tapInDialog("确定");
        assertEquals("s3", api.last("/app_shoppingCar/doDelShoppingCar").params.get("shoppingCarId"));
        assertEquals("删除成功", MyTab.toast());

        MyTab.tap(child(list, 0, 0, R.id.cb_Item));
        // A reply of "0" means no address is on file, so settling sends the user to add one
        // instead of settling.
        api.reply("/app_shoppingaddress/isHaveShoopingaddress", MyTab.reply("\"0\""));
        MyTab.tap(cart, R.id.btn_settlement);
        assertEquals("还没添加收货地址，请先添加收货地址", MyTab.toast());
        assertEquals(AddDeliveryAddressActivity.class.getName(), MyTab.started().getComponent().getClassName());

        api.reply("/app_shoppingaddress/isHaveShoopingaddress", MyTab.reply("\"1\""));
        api.reply(SETTLE, MyTab.reply(settlement("1000")));
        MyTab.tap(cart, R.id.btn_settlement);
        // Only the selected line, s1, is sent for settlement.
        assertEquals("s1", api.last(SETTLE).params.get("idStr"));
        Activity screen = Screens.next();
        assertEquals(ConfirmOrderForCarActivity.class, screen.getClass());
        // 1000 points are worth 10, the cap of the products (productTotalIntegral): all of it is deducted
        ListView goods = (ListView) screen.findViewById(R.id.lv_goods);
        View points = goods.getAdapter().getView(goods.getAdapter().getCount() - 1, null, goods);
        ((ToggleButton) points.findViewById(R.id.tb_buy_inter)).setChecked(true);
        // With points off, the total would be 65 + 6 (Zhejiang ordinary freight) = 71. Taking off
        // the capped 10 gives 61.00.
        assertEquals("61.00", ((TextView) screen.findViewById(R.id.tv_total_price)).getText().toString());
    }

    /**
     * The address is in 浙江省, so the 浙江省 freight row (6 ordinary, 15 express) applies.
     * allTotalPrice is 65 whatever lines were picked.
     */
    private static String settlement(String totalIntegral) {
        return "{\"mobileVerify\":\"0\",\"haveCenterProduct\":true,\"allTotalPrice\":\"65\",\"totalIntegral\":\"" + totalIntegral + "\",\"productTotalIntegral\":\"10\","
                + "\"shoppingAddresse\":{\"id\":\"a1\",\"receiver\":\"王小明\",\"mobile\":\"13800000001\",\"provinceName\":\"浙江省\",\"cityName\":\"杭州市\",\"areaName\":\"西湖区\",\"street\":\"文三路1号\"},"
                + "\"freightTemplates\":[{\"province\":\"上海市\",\"ordFee\":\"8\",\"speFee\":\"20\"},{\"province\":\"浙江省\",\"ordFee\":\"6\",\"speFee\":\"15\"}],"
                + "\"settlementResults\":[{\"productCategoryName\":\"甲店\",\"productCategoryPhoto\":\"http://img.example/1.png\",\"productList\":["
                + "{\"shoppingCarId\":\"s1\",\"category\":\"2\",\"productName\":\"打印笔\",\"mainImage\":\"http://img.example/1.png\",\"price\":\"20\",\"total\":\"3\",\"specifications\":\"红色\"}]},"
                + "{\"productCategoryName\":\"课件\",\"productCategoryPhoto\":\"http://img.example/1.png\",\"productList\":["
                + "{\"shoppingCarId\":\"s3\",\"category\":\"5\",\"productName\":\"建模课\",\"mainImage\":\"http://img.example/1.png\",\"price\":\"5\",\"total\":\"1\",\"specifications\":\"\"}]}]}";
    }

    @Test
    public void checkoutWithDeliveryRemarksAndPoints() {
        Activity cart = openCart();
        ExpandableListView cartList = (ExpandableListView) cart.findViewById(R.id.ex_listview);
        MyTab.tap(child(cartList, 0, 0, R.id.cb_Item));
        MyTab.tap(child(cartList, 1, 0, R.id.cb_Item));
        api.reply("/app_shoppingaddress/isHaveShoopingaddress", MyTab.reply("\"1\""));
        api.reply(SETTLE, MyTab.reply(settlement("500")));
        MyTab.tap(cart, R.id.btn_settlement);
        Activity screen = Screens.next();
        ListView list = (ListView) screen.findViewById(R.id.lv_goods);
        View points = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        String shown = Screens.texts(screen).toString();
        assertTrue(shown, shown.contains("王小明") && shown.contains("浙江省杭州市西湖区文三路1号"));
        // A balance of 500 points is offered as 5.0 off, so 100 points count as 1. The toggle
        // starts off.
        assertEquals("可用500.0积分,抵扣|5.0|关|", MyTab.texts(points));
        // 65 + 6 ordinary freight = 71.00.
        assertEquals("71.00", ((TextView) screen.findViewById(R.id.tv_total_price)).getText().toString());

        View shop = MyTab.row(list, 0);
        assertTrue(MyTab.texts(MyTab.row(list, 1)).startsWith("课件|"));
        MyTab.tap(shop.findViewById(R.id.ll_delevery_way));
        MyTab.tap(MyTab.find(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), "顺丰快递"));
        // Choosing the express courier swaps the freight to the express fee: 65 + 15 = 80.00.
        assertEquals("80.00", ((TextView) screen.findViewById(R.id.tv_total_price)).getText().toString());
        ((EditText) shop.findViewById(R.id.et_remark)).setText("周末送");
        ((ToggleButton) points.findViewById(R.id.tb_buy_inter)).setChecked(true);
        // Turning points on takes off 5: 80 − 5 = 75.00.
        assertEquals("75.00", ((TextView) screen.findViewById(R.id.tv_total_price)).getText().toString());

        api.reply("/app_order/doSaveProductOrder2", MyTab.reply("{\"idStrs\":\"o1\",\"surplusMoney\":\"120.00\",\"orders\":["
                + "{\"orderNo\":\"N1\",\"productName\":\"打印笔\",\"originalMoney\":\"\",\"totalPrice\":\"75\",\"category\":\"2\"}]}"));
        MyTab.tap(screen, R.id.tv_commit_order);
        Map<String, String> sent = api.last("/app_order/doSaveProductOrder2").params;
        assertEquals("https", api.last("/app_order/doSaveProductOrder2").scheme);
        // Both lines are ordered with the address id. Freight type 2 matches the express choice.
        // Remarks are joined per shop, so the second shop with no remark gives null. isUsePoints
        // is 1 while the toggle is on.
        assertEquals("s1,s3|a1|2|周末送,null|1", sent.get("idStr") + "|" + sent.get("addressId") + "|" + sent.get("freightType") + "|"
                + sent.get("memoInfo") + "|" + sent.get("isUsePoints"));
        Activity pay = Screens.next();
        assertEquals(ConfirmPayActivity.class, pay.getClass());
        // The pay screen gets the order ids from the save reply's idStrs through the "idStrs"
        // extra.
        assertEquals("o1", pay.getIntent().getStringExtra("idStrs"));
        String payShown = Screens.texts(pay).toString();
        assertTrue(payShown, payShown.contains("确认付款") && payShown.contains("共1笔订单") && payShown.contains("75.00"));
    }
}
