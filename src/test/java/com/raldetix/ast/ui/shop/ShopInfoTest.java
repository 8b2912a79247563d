/*
 * Covers the two detail screens a list item can open, chosen by its category. Category 2 opens
 * ShopNewInfoCommodityActivity, loaded from doReadProductMailDetail. Category 1 opens
 * ShopNewInfoActivity, loaded from designResultDetail. The tests check pictures, reviews, liking,
 * collecting, sharing, the specification sheet and cart, free or already-obtained design results,
 * and coupon and competition items. `product`, `item` and `confirm` are shared with BuyTest:
 * `item` builds the path from the main screen through a category to the item, so a test registers
 * the detail reply first and then calls it.
 */
package com.raldetix.ast.ui.shop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.home.activity.InfoWebViewActivity;
import com.raldetix.ast.ui.my.activity.design.MyBuyActivity;
import com.raldetix.ast.ui.shop.activity.See3dModelActivity;
import com.raldetix.ast.ui.shop.activity.ShopEvaluateActivity;
import com.raldetix.ast.ui.shop.activity.ShopNewInfoActivity;
import com.raldetix.ast.ui.shop.activity.ShopNewInfoCommodityActivity;
import com.raldetix.ast.ui.study.activity.ConfirmList3Activity;
import com.raldetix.ast.ui.study.activity.SeeBigPicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import api.ApiServer;

import static com.raldetix.ast.ui.shop.ShopSteps.byText;
import static com.raldetix.ast.ui.shop.ShopSteps.code;
import static com.raldetix.ast.ui.shop.ShopSteps.main;
import static com.raldetix.ast.ui.shop.ShopSteps.ok;
import static com.raldetix.ast.ui.shop.ShopSteps.tap;
import static com.raldetix.ast.ui.shop.ShopSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product or a design result (ShopNewInfoCommodityActivity, ShopNewInfoActivity): looking, liking, the cart, free items. */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest {
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
        api.reply("/app_product/doReadSearchAndSort2", ok("{\"sortList\":[],\"bigCategorys\":[]}"));
    }

    /**
     * A detail reply with two specifications. 红 costs 12 with stock 5; 蓝 costs 15 with stock 2. It
     * starts unliked with 7 likes and already collected under c9. The caller's category and price
     * range are spliced in.
     */
    static String product(String category, String price) {
        return ok("{\"id\":\"p1\",\"name\":\"齿轮包\",\"priceSection\":\"" + price + "\",\"detail\":\"一包二十个齿轮\","
                + "\"shareUrl\":\"http://www.shop.example/s/p1\",\"stock\":\"5\",\"salesVolume\":\"3\",\"likeNum\":\"7\","
                + "\"evaluationNum\":\"2\",\"shoppingCarNum\":\"1\",\"publisherNickName\":\"创客工坊\",\"likeId\":\"l9\",\"likeStatus\":\"0\","
                + "\"collectionId\":\"c9\",\"collectionStatus\":\"1\",\"isCanSize\":\"1\",\"category\":\"" + category + "\","
                + "\"evaluation\":{\"userName\":\"小红\",\"content\":\"很好用\",\"createTime\":\"1714528800000\"},"
                + "\"productImages\":[\"http://www.shop.example/i/a.png\",\"http://www.shop.example/i/b.png\"],"
                + "\"detailImages\":[\"http://www.shop.example/i/c.png\",\"http://www.shop.example/i/d.png\"],"
                + "\"specification\":[{\"specificationName\":\"颜色\",\"specificationValues\":[\"红\",\"蓝\"]}],"
                + "\"specificationStockAndPrices\":[{\"productStockPriceId\":\"sp1\",\"specificationGroupNames\":\"红\",\"price\":\"12\",\"stock\":\"5\"},"
                + "{\"productStockPriceId\":\"sp2\",\"specificationGroupNames\":\"蓝\",\"price\":\"15\",\"stock\":\"2\"}]}");
    }

    /** The shop tab, the 物料包 category, and its only item (of the given category). */
    static Activity item(String userId, String category) {
        // Registers a one-item list, so grid position 0 is always this item and its category picks
        // the detail screen.
        ApiServer.start().reply("/app_product/doReadProductMail2", ok("{\"products\":[{\"id\":\"p1\",\"category\":\"" + category
                + "\",\"name\":\"齿轮包\",\"price\":\"10\",\"priceSection\":\"10.00\",\"salesVolume\":\"3\"}]}"));
        Activity design = DesignTest.category(main(userId, "1"));
        GridView grid = ((PullToRefreshGridView) design.findViewById(R.id.pgv_design)).getRefreshableView();
        grid.performItemClick(null, 0, 0);
        Activity item = Screens.next();
        Screens.idle(300);
        return item;
    }

    /**
     * Clicks the dialog button whose text matches, for dialogs read by text rather than by id.
     */
    static void confirm(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        byText(dialog.getWindow().getDecorView(), button).performClick();
        Screens.idle(300);
    }

    @Test
    public void looksAtAProductItsPicturesAndReviewsAndLikesCollectsAndSharesIt() {
        api.reply("/app_product/doReadProductMailDetail", product("2", "10.00-20.00"));
        Activity item = item("1001", "2");
        assertEquals(ShopNewInfoCommodityActivity.class, item.getClass());
        assertEquals("p1", api.last("/app_product/doReadProductMailDetail").params.get("productId"));
        List<String> texts = Screens.texts(item);
        // The review time is formatted the same way the screen is expected to format it, so the
        // check does not depend on the time zone.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("齿轮包", "10.00-20.00", "销量:3", "点赞数:7", "( 2 )",
                "小红", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(1714528800000L)), "很好用", "创客工坊", "商品简介", "商品详情", "1")));

        // the intro below the header row, then the detail pictures, and one seen big
        ListView pictures = item.findViewById(R.id.lv_data);
        // The list has two extra rows besides its content. The intro tab shows one text row at
        // position 1, and the detail tab shows one row per detail picture.
        item.findViewById(R.id.rb_Introduction).performClick();
        Screens.idle(100);
        assertEquals(1, pictures.getAdapter().getCount() - 2);
        assertEquals("[一包二十个齿轮]", ShopSteps.texts(pictures.getAdapter().getView(1, null, pictures)).toString());
        item.findViewById(R.id.rb_Particulars).performClick();
        Screens.idle(100);
        assertEquals(2, pictures.getAdapter().getCount() - 2);
        // With the detail tab on, position 2 is the second detail picture, which opens
        // SeeBigPicActivity with its address.
        pictures.performItemClick(null, 2, 2);
        Activity big = Screens.next();
        assertEquals(SeeBigPicActivity.class, big.getClass());
        assertEquals("http://www.shop.example/i/d.png", big.getIntent().getStringExtra("picUrl"));

        api.reply("/app_product/doReadProductionComments", ok("{\"comments\":[{\"userName\":\"小红\",\"content\":\"很好用\",\"createTime\":\"1714528800000\"},"
                + "{\"userName\":\"小刚\",\"content\":\"齿轮有点紧\",\"createTime\":\"1714615200000\"}]}"));
        Activity reviews = tap(item, R.id.ll_current);
        assertEquals(ShopEvaluateActivity.class, reviews.getClass());
        assertTrue(Screens.texts(reviews).toString(), Screens.texts(reviews).containsAll(Arrays.asList("商品评价", "小红", "很好用", "小刚", "齿轮有点紧")));
        assertEquals("1", api.last("/app_product/doReadProductionComments").params.get("pageNo"));
        // The first page held both reviews; a pull-up with the same reply is expected to toast
        // that there are no more.
        ShopSteps.pull((PullToRefreshListView) reviews.findViewById(R.id.plv_evaluate), true);
        assertEquals("没有更多了", toast());

        // The id returned by adding a like is what unliking sends, and the count goes 7, 8, then
        // back to 7.
        api.reply("/app_like/doLikeAdd", ok("\"l10\""));
        item.findViewById(R.id.iv_main_praise).performClick();
        Screens.idle(300);
        assertEquals("已点赞", toast());
        assertTrue(Screens.texts(item).contains("点赞数:8"));
        api.reply("/app_like/doDelLike", ok("\"\""));
        item.findViewById(R.id.iv_main_praise).performClick();
        Screens.idle(300);
        assertEquals("l10", api.last("/app_like/doDelLike").params.get("id"));
        assertTrue(Screens.texts(item).contains("点赞数:7"));

        // collected already: a tap uncollects, the next collects again
        api.reply("/app_collection/doDelCollection", ok("\"\""));
        // collectionStatus 1 makes the first tap delete collection c9; the second tap adds it
        // again, keyed by the product id.
        item.findViewById(R.id.iv_main_collect).performClick();
        Screens.idle(300);
        assertEquals("c9", api.last("/app_collection/doDelCollection").params.get("collectionIds"));
        assertEquals("已取消", toast());
        api.reply("/app_collection/doCollectionAdd", ok("\"c10\""));
        item.findViewById(R.id.iv_main_collect).performClick();
        Screens.idle(300);
        assertEquals("p1", api.last("/app_collection/doCollectionAdd").params.get("businessId"));
        assertEquals("已收藏", toast());

        // Storage permissions are granted so sharing gets past the permission step; in this test
        // environment sharing then fails with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        item.findViewById(R.id.tv_share).performClick();
        Screens.idle(300);
        assertEquals("分享失败", toast());
    }

    @Test
    public void aDesignResultShowsItsPicturesAndItsModel() {
        api.reply("/app_designResult/designResultDetail", ok("{\"name\":\"月球车\",\"intro\":\"六轮月球车\",\"price\":25.5,\"printTime\":\"3\","
                + "\"stlFile\":\"http://www.shop.example/m/moon.stl\",\"publisherNickName\":\"小明\",\"salesVolume\":\"\",\"evaluationNum\":\"\","
                + "\"shoppingCarNum\":\"2\",\"likeNum\":\"4\",\"likeStatus\":\"1\",\"collectionStatus\":\"0\","
                + "\"productImages\":[{\"productImagePath\":\"http://www.shop.example/i/m1.png\"}],"
                + "\"detailImages\":[\"http://www.shop.example/i/m2.png\",\"http://www.shop.example/i/m3.png\"]}"));
        Activity item = item("1001", "1");
        assertEquals(ShopNewInfoActivity.class, item.getClass());
        // Detail for a design result reached from the store is asked for with isStore 1. Its empty
        // sales and review counts show as 0, and its price 25.5 as 25.50.
        assertEquals("1", api.last("/app_designResult/designResultDetail").params.get("isStore"));
        List<String> texts = Screens.texts(item);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("月球车", "25.50", "销量:0", "点赞数:4", "( 0 )", "六轮月球车", "小明", "预计打印时间：3h")));

        ListView pictures = item.findViewById(R.id.lv_data);
        // Here position 1 is the first detail picture, since no intro row is present.
        pictures.performItemClick(null, 1, 1);
        assertEquals("http://www.shop.example/i/m2.png", Screens.next().getIntent().getStringExtra("picUrl"));
        Activity model = tap(item, R.id.tv_see_model);
        assertEquals(See3dModelActivity.class, model.getClass());
        // The model screen gets the stl file's address as jumpUrl.
        assertEquals("http://www.shop.example/m/moon.stl", model.getIntent().getStringExtra("jumpUrl"));
    }

    @Test
    public void aProductOfTheShopTabShowsItsSalesAndLikes() {
        api.reply("/app_product/doReadProductMail2", ok("{\"products\":[{\"id\":\"p1\",\"category\":\"2\",\"name\":\"齿轮包\",\"price\":\"10\",\"salesVolume\":\"3\"}]}"));
        api.reply("/app_product/doReadProductMailDetail", product("2", "10.00-20.00"));
        Activity main = main("1001", "1");
        main.findViewById(R.id.rb_shop).performClick();
        Screens.idle(300);
        ((GridView) main.findViewById(R.id.gv_shop)).performItemClick(null, 0, 0);
        Activity item = Screens.next();
        Screens.idle(300);
        assertEquals(ShopNewInfoActivity.class, item.getClass());
        assertTrue(Screens.texts(item).toString(), Screens.texts(item).containsAll(Arrays.asList("齿轮包", "销量:3", "点赞数:7")));
        ListView pictures = item.findViewById(R.id.lv_data);
        assertEquals(2, pictures.getAdapter().getCount() - 2);
        api.reply("/app_like/doLikeAdd", ok("\"l10\""));
        item.findViewById(R.id.ll_main_praise).performClick();
        Screens.idle(300);
        assertEquals("已点赞", toast());
        // Liking must leave the picture rows as they were, still two.
        assertEquals(2, pictures.getAdapter().getCount() - 2);
    }

    @Test
    public void aGuestIsAskedToLogInFirst() {
        api.reply("/app_product/doReadProductMailDetail", product("2", "10.00-20.00"));
        // An empty user id is a guest. Liking sends nothing and shows a dialog whose 去登录 button
        // opens LoginActivity.
        Activity item = item("", "2");
        item.findViewById(R.id.iv_main_praise).performClick();
        Screens.idle(100);
        assertEquals(null, api.last("/app_like/doLikeAdd"));
        confirm("去登录");
        assertEquals(LoginActivity.class, Screens.next().getClass());
    }

    @Test
    public void addsTheChosenSpecificationAndCountToTheCart() {
        api.reply("/app_product/doReadProductMailDetail", product("2", "10.00-20.00"));
        Activity item = item("1001", "2");
        item.findViewById(R.id.tv_add_cart).performClick();
        Screens.idle(100);
        // The sheet first shows the product's overall stock of 5, before any specification is
        // picked.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View sheet = pop.getContentView();
        assertTrue(ShopSteps.texts(sheet).toString(), ShopSteps.texts(sheet).containsAll(Arrays.asList("颜色", "红", "蓝", "剩余：5")));

        // no specification chosen yet
        sheet.findViewById(R.id.tv_info_cart).performClick();
        // Without a specification, adding to the cart only toasts and sends no request.
        assertEquals("请选择规格", toast());
        assertEquals(null, api.last("/app_shoppingCar/doAddShoppingCar2"));

        ((GridView) sheet.findViewById(R.id.mgv_type_one)).performItemClick(null, 1, 1);
        // Picking 蓝 switches the remaining count to its own stock of 2.
        assertEquals("已选:蓝", ((TextView) sheet.findViewById(R.id.tv_select)).getText().toString());
        assertEquals("剩余:2", ((TextView) sheet.findViewById(R.id.tv_surplus_count)).getText().toString());
        // The count starts at 1; the first add gives 2, and the second would exceed the stock of
        // 2, so it toasts and the count stays 2.
        sheet.findViewById(R.id.iv_buy_add).performClick();
        sheet.findViewById(R.id.iv_buy_add).performClick();
        assertEquals("库存不足", toast());
        api.reply("/app_shoppingCar/doAddShoppingCar2", ok("\"3\""));
        sheet.findViewById(R.id.tv_info_cart).performClick();
        Screens.idle(300);
        ApiServer.Request added = api.last("/app_shoppingCar/doAddShoppingCar2");
        assertEquals("蓝", added.params.get("specifications"));
        assertEquals("2", added.params.get("total"));
        assertEquals("p1", added.params.get("productId"));
        // The cart request's reply becomes the cart badge count, and a successful add closes the
        // sheet.
        assertEquals("3", ((TextView) item.findViewById(R.id.tv_num)).getText().toString());
        assertFalse(pop.isShowing());
    }

    @Test
    public void aFreeDesignResultIsObtainedAndOneAlreadyObtainedPointsToMyPurchases() {
        api.reply("/app_designResult/designResultDetail", ok("{\"name\":\"月球车\",\"intro\":\"\",\"price\":0,\"printTime\":\"3\","
                + "\"productImages\":[{\"productImagePath\":\"http://www.shop.example/i/m1.png\"}],\"detailImages\":[]}"));
        Activity item = item("1001", "1");
        // A price of 0 shows the obtain button in place of buy. Obtaining sends the item id, and
        // the dialog's 确认 opens my purchases with type 1.
        assertTrue(item.findViewById(R.id.tv_obtain).isShown());
        assertFalse(item.findViewById(R.id.ll_buy).isShown());
        api.reply("/app_designResult/doGetDesignResult", ok("\"\""));
        item.findViewById(R.id.tv_obtain).performClick();
        Screens.idle(300);
        assertEquals("p1", api.last("/app_designResult/doGetDesignResult").params.get("designResultId"));
        confirm("确认");
        Intent mine = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyBuyActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(1, mine.getIntExtra("type", 0));

        // a priced one already obtained: buying it says so and offers my purchases
        api.reply("/app_designResult/designResultDetail", ok("{\"name\":\"月球车\",\"intro\":\"\",\"price\":9.9,\"printTime\":\"3\","
                + "\"productImages\":[{\"productImagePath\":\"http://www.shop.example/i/m1.png\"}],\"detailImages\":[]}"));
        // Re-entering the item loads the priced variant registered just above.
        item = item("1001", "1");
        // This error code means the result was obtained before; the buy attempt sends a total of 1
        // and offers 去查看, which opens my purchases.
        api.reply("/app_shoppingCar/doBuyNowSettlement2", code("0001042", "您已获取过该成果"));
        item.findViewById(R.id.ll_buy).performClick();
        Screens.idle(300);
        assertEquals("1", api.last("/app_shoppingCar/doBuyNowSettlement2").params.get("total"));
        confirm("去查看");
        mine = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyBuyActivity.class.getName(), mine.getComponent().getClassName());
    }

    @Test
    public void aCouponGoesOnToItsOrderAndACompetitionItemAsksForSignUp() {
        // Category 16 is a coupon, whose detail comes from couponDetail. It reuses the same
        // product body.
        api.reply("/app_product/couponDetail", product("16", "5.00"));
        Activity coupon = item("1001", "16");
        assertEquals("p1", api.last("/app_product/couponDetail").params.get("productId"));
        coupon.findViewById(R.id.tv_buy).performClick();
        Screens.idle(100);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((GridView) sheet.findViewById(R.id.mgv_type_one)).performItemClick(null, 0, 0);
        // Grid position 0 picks 红. After settlement, a coupon goes on to ConfirmList3Activity
        // instead of BuyActivity.
        api.reply("/app_shoppingCar/doBuyNowSettlement2", ok("{\"productName\":\"打印券\"}"));
        sheet.findViewById(R.id.tv_info_buy).performClick();
        Screens.idle(300);
        assertEquals("16", api.last("/app_shoppingCar/doBuyNowSettlement2").params.get("category"));
        assertEquals("红", api.last("/app_shoppingCar/doBuyNowSettlement2").params.get("specifications"));
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConfirmList3Activity.class.getName(), order.getComponent().getClassName());

        // The same sheet tap with this error code asks for sign-up; 去报名 opens a web page whose
        // link carries the user id.
        api.reply("/app_shoppingCar/doBuyNowSettlement2", code("0001047", "请先报名"));
        sheet.findViewById(R.id.tv_info_buy).performClick();
        Screens.idle(300);
        confirm("去报名");
        Activity signUp = Screens.next();
        assertEquals(InfoWebViewActivity.class, signUp.getClass());
        assertEquals("http://www.51-ck.com/app_courseActivity/showCompetitionIntro?userId=1001", signUp.getIntent().getStringExtra("linkUrl"));
    }
}
