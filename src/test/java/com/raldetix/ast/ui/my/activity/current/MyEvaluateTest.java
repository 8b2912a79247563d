/*
 * Checks the list of the user's product reviews: paging, opening the reviewed item, and deleting
 * one review through a confirm dialog. The screen opened for an item depends on the category of
 * that item.
 */
package com.raldetix.ast.ui.my.activity.current;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.raldetix.ast.R;
import com.raldetix.ast.ui.my.MyTab;
import com.raldetix.ast.ui.shop.activity.ShopNewInfoCommodityActivity;
import com.raldetix.ast.ui.study.activity.NewCoursewareDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My reviews: the list, opening a reviewed product, deleting a review. */
@RunWith(RobolectricTestRunner.class)
public class MyEvaluateTest {
    private static final String LIST = "/app_productionComment/doGetProductionComments";

    @Test
    public void myReviewsOpenAndDelete() {
        ApiServer api = MyTab.api();
        api.reply(LIST, MyTab.reply("{\"commentList\":["
                + "{\"id\":\"r1\",\"productId\":\"p1\",\"category\":\"2\",\"productName\":\"打印笔\",\"productImage\":\"\",\"content\":\"出墨均匀\",\"createTime\":\"2026-12-01 10:00:00\"},"
                + "{\"id\":\"r2\",\"productId\":\"p5\",\"category\":\"5\",\"productName\":\"建模课\",\"productImage\":\"\",\"content\":\"讲得清楚\",\"createTime\":\"2026-12-02 11:00:00\"}]}"));
        Activity screen = MyTab.enter(R.id.tv_my_evaluate);
        // The first load asks for page 1 with a page size of 10.
        assertEquals("1 10", api.last(LIST).params.get("pageNo") + " " + api.last(LIST).params.get("pageSize"));
        ListView list = MyTab.list(screen, R.id.plv_evaluate);
        assertEquals("打印笔|2026-12-01 10:00:00|出墨均匀|我的评价|\n建模课|2026-12-02 11:00:00|讲得清楚|我的评价|\n", MyTab.rows(list));

        // The category 2 item opens the product screen, which receives both the productId and the
        // category.
        MyTab.tapRow(list, 0);
        Intent product = MyTab.started();
        assertEquals(ShopNewInfoCommodityActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p1 2", product.getStringExtra("productId") + " " + product.getStringExtra("category"));
        // The category 5 item opens the courseware detail screen instead.
        MyTab.tapRow(list, 1);
        assertEquals(NewCoursewareDetailActivity.class.getName(), MyTab.started().getComponent().getClassName());

        MyTab.tap(MyTab.row(list, 1).findViewById(R.id.lv_my_evaluate));
        MyTab.tapInDialog("取消");
        // Cancelling sends no delete request, so nothing has been recorded for the delete path.
        assertNull(api.last("/app_productionComment/doDelProductionComment"));
        MyTab.tap(MyTab.row(list, 1).findViewById(R.id.lv_my_evaluate));
        api.reply("/app_productionComment/doDelProductionComment", MyTab.reply("null"));
        // The list reloads after the delete, and this empty reply brings up the empty-state text.
        api.reply(LIST, MyTab.reply("{\"commentList\":[]}"));
        MyTab.tapInDialog("确定");
        assertEquals("r2", api.last("/app_productionComment/doDelProductionComment").params.get("commentId"));
        assertTrue(com.raldetix.ast.Screens.texts(screen).contains("暂无数据"));
    }
}
