/*
 * Checks the favourites screens of the My tab through the MyTab helpers, which supply the
 * ApiServer and wrap each reply body. Rows are compared as one string: each row's visible texts
 * are joined by | and each row ends with a newline. The product-favourites test switches category
 * tabs, opens an item and deletes several in a multi-select mode. The booked-favourites tests
 * reach a tutor list from the booking screen and check opening, deleting and loading a second
 * page.
 */
package com.raldetix.ast.ui.my.activity.collection;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.MyTab;
import com.raldetix.ast.ui.shop.activity.ShopNewInfoCommodityActivity;
import com.raldetix.ast.ui.study.activity.TutorInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Favourites: the tabs, opening an item, deleting several; a tutor's booked favourites. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    private static final String PATH = "/app_collection/doGetCollectProducts";
    private static final String BOOKED = "/app_collection/doReadCollectionListyuyue";
    private ApiServer api;

    @Before
    public void setUp() {
        api = MyTab.api();
    }

    /**
     * Builds a two-item reply in which both items carry the given category. Only the category
     * parameter of the request shows which tab asked for it.
     */
    private static String items(String category) {
        return MyTab.reply("{\"collections\":["
                + "{\"id\":\"c1\",\"businessId\":\"p1\",\"category\":\"" + category + "\",\"name\":\"打印笔\",\"priceSection\":\"20-30\",\"salerName\":\"甲店\",\"subjectPicPath\":\"\"},"
                + "{\"id\":\"c2\",\"businessId\":\"p2\",\"category\":\"" + category + "\",\"name\":\"耗材\",\"priceSection\":\"5\",\"salerName\":\"乙店\",\"subjectPicPath\":\"\"}]}");
    }

    @Test
    public void favouritesByTabOpenAndDeleteSeveral() {
        api.reply(PATH, items("1"));
        Activity screen = MyTab.enter(R.id.tv_my_collection);
        assertEquals(MyCollectionActivity.class, screen.getClass());
        // The screen opens on category 1 before any tab is tapped.
        assertEquals("1", api.last(PATH).params.get("category"));
        ListView list = MyTab.list(screen, R.id.prl_collection);
        assertEquals("打印笔|20-30|发布者:甲店|进入|\n耗材|5|发布者:乙店|进入|\n", MyTab.rows(list));

        api.reply(PATH, items("2"));
        MyTab.tap(screen, R.id.tv_material_tab);
        assertEquals("2", api.last(PATH).params.get("category"));
        // Row 1 is the second item, so the product screen receives its businessId p2 as productId.
        MyTab.tapRow(list, 1);
        Intent item = MyTab.started();
        assertEquals(ShopNewInfoCommodityActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("p2", item.getStringExtra("productId"));

        // ll_right enters the selection mode. A delete with nothing selected only raises a toast.
        MyTab.tap(screen, R.id.ll_right);
        MyTab.tap(screen, R.id.tv_del);
        assertEquals("请选中要删除的设计成果", MyTab.toast());
        MyTab.tap(MyTab.row(list, 0).findViewById(R.id.rl_body));
        MyTab.tap(MyTab.row(list, 1).findViewById(R.id.rl_body));
        api.reply("/app_collection/doDelCollection", MyTab.reply("null"));
        // The list reloads after deleting, and this empty reply is what brings up the empty-state
        // text.
        api.reply(PATH, MyTab.reply("{\"collections\":[]}"));
        MyTab.tap(screen, R.id.tv_del);
        MyTab.tapInDialog("确认");
        // The ids are compared as sets, so the test does not depend on their order in the
        // comma-separated list.
        assertEquals(new HashSet<>(Arrays.asList("c1", "c2")), new HashSet<>(Arrays.asList(
                api.last("/app_collection/doDelCollection").params.get("collectionIds").split(","))));
        assertTrue(Screens.texts(screen).contains("暂无数据"));
    }

    @Test
    public void bookedFavouritesOpenAndDelete() {
        // The booking screen loads its own order list when it opens, so that request needs a reply
        // too.
        api.reply("/app_personalOrder/doReadPersonalOrderList", MyTab.reply("{\"orders\":[]}"));
        api.reply(BOOKED, MyTab.reply("{\"collectList\":["
                + "{\"id\":\"b1\",\"productId\":\"t1\",\"name\":\"张老师\",\"telephone\":\"13800000001\",\"mainUrl\":\"\",\"isSale\":\"1\"},"
                + "{\"id\":\"b2\",\"productId\":\"t2\",\"name\":\"李老师\",\"telephone\":\"13800000002\",\"mainUrl\":\"\",\"isSale\":\"0\"}]}"));
        Activity booking = MyTab.enter(R.id.tv_my_booking);
        MyTab.tap(booking, R.id.iv_my_collect);
        Activity screen = Screens.next();
        // Booked favourites are asked for under category 6.
        assertEquals("6", api.last(BOOKED).params.get("category"));
        ListView list = MyTab.list(screen, R.id.prl_collection);
        assertEquals("张老师|电话:13800000001|进入|\n李老师|电话:13800000002|进入|\n", MyTab.rows(list));

        MyTab.tapRow(list, 1);
        // The second tutor has isSale 0, so tapping it only raises a toast and opens nothing.
        assertEquals("该商品已下架", MyTab.toast());
        MyTab.tapRow(list, 0);
        Intent tutor = MyTab.started();
        assertEquals(TutorInfoActivity.class.getName(), tutor.getComponent().getClassName());
        assertEquals("t1", tutor.getStringExtra("productId"));

        MyTab.tap(screen, R.id.ll_right);
        MyTab.tap(MyTab.row(list, 1).findViewById(R.id.rl_body));
        api.reply("/app_collection/doDelCollection", MyTab.reply("null"));
        MyTab.tap(screen, R.id.tv_del);
        // This screen's confirm button reads differently from the one on the product favourites
        // screen.
        MyTab.tapInDialog("确定");
        assertEquals("b2", api.last("/app_collection/doDelCollection").params.get("collectionIds"));
        assertEquals("删除成功", MyTab.toast());
    }

    @Test
    public void bookedFavouritesLoadTheNextPage() {
        api.reply("/app_personalOrder/doReadPersonalOrderList", MyTab.reply("{\"orders\":[]}"));
        StringBuilder page = new StringBuilder();
        // Ten items are queued as the first page so that a pull-up asks for the next one.
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"id\":\"b" + i + "\",\"productId\":\"t" + i + "\",\"name\":\"张老师\",\"telephone\":\"1\",\"mainUrl\":\"\",\"isSale\":\"1\"}");
        }
        api.reply(BOOKED, MyTab.reply("{\"collectList\":[" + page + "]}"));
        Activity booking = MyTab.enter(R.id.tv_my_booking);
        MyTab.tap(booking, R.id.iv_my_collect);
        Activity screen = Screens.next();
        api.reply(BOOKED, MyTab.reply("{\"collectList\":[{\"id\":\"b10\",\"productId\":\"t10\",\"name\":\"李老师\",\"telephone\":\"2\",\"mainUrl\":\"\",\"isSale\":\"1\"}]}"));
        MyTab.pullUp((PullToRefreshListView) screen.findViewById(R.id.prl_collection));
        // The pull-up requests pageNo 2, and its one item is appended after the ten already shown.
        assertEquals("2", api.last(BOOKED).params.get("pageNo"));
        assertTrue(MyTab.rows(MyTab.list(screen, R.id.prl_collection)).endsWith("张老师|电话:1|进入|\n李老师|电话:2|进入|\n"));
    }
}
