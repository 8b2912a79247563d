/*
 * Drives the home tab's product search through ApiServer, whose canned replies are set per path
 * before the request that needs them. The test opens the search screen and checks that the history
 * list starts empty. Typing swaps the history panel for the results list, and each search tap
 * sends the keyword and fills the rows from the reply. The same results list and history adapter
 * stay in place across searches, so every check reads their current state.
 */
package com.raldetix.ast.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.home.activity.SeachCommodityActivity;
import com.raldetix.ast.ui.my.adapter.OrderHistoryAdapter;
import com.raldetix.ast.ui.study.activity.NewCoursewareDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import api.ApiServer;

import static com.raldetix.ast.ui.shop.ShopSteps.main;
import static com.raldetix.ast.ui.shop.ShopSteps.ok;
import static com.raldetix.ast.ui.shop.ShopSteps.tap;
import static com.raldetix.ast.ui.shop.ShopSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab: the product search (SeachCommodityActivity), its keyword box and its history, as the code does them. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Holds the canned replies and records the app's requests, and is emptied before every test so
     * nothing carries over from one test to the next.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
        // The history adapter keeps its terms in a static array that outlives any one activity, so
        // resetting it here makes the history start empty whatever ran before.
        OrderHistoryAdapter.arrays = new String[0];
    }

    @Test
    public void typingAKeywordShowsResultsAndClearingItBringsTheHistoryBack() {
        Activity search = tap(main("1001", "1"), R.id.ll_home_search);
        assertEquals(SeachCommodityActivity.class, search.getClass());
        RecyclerView history = search.findViewById(R.id.rv_list);
        // the history holds the terms searched so far: none yet (this screen records none itself)
        assertEquals(0, history.getAdapter().getItemCount());

        PullToRefreshListView results = search.findViewById(R.id.prl_list);
        ListView rows = results.getRefreshableView();
        // The reply is set before the search tap because the tap sends the request at once.
        api.reply("/app_order/doReadMyOrderList2", ok("{\"orders\":["
                + "{\"productId\":\"p1\",\"category\":\"2\",\"productName\":\"积木车\",\"price\":\"12.00\"},"
                + "{\"productId\":\"p2\",\"category\":\"3\",\"productName\":\"积木塔\",\"price\":\"30.00\"}]}"));
        ((EditText) search.findViewById(R.id.et_seach)).setText(" 积木 ");
        // Typing alone, with no tap, already hides the history and shows the results, so the
        // switch follows the text and not the search button.
        assertFalse(search.findViewById(R.id.ll_history).isShown());
        assertTrue(results.isShown());
        search.findViewById(R.id.ll_seach).performClick();
        Screens.idle(100);
        // The padded keyword reaches the request trimmed: " 积木 " is sent as "积木".
        assertEquals("积木", api.last("/app_order/doReadMyOrderList2").params.get("name"));
        // The adapter counts two items besides the reply's rows, so count − 2 gives the two
        // products.
        assertEquals(2, rows.getAdapter().getCount() - 2);
        // Position 0 is a header item, so position 2 is the second product, 积木塔, whose first two
        // strings are its name and price 30.00.
        assertEquals(Arrays.asList("积木塔", "30.00"), texts(rows.getAdapter().getView(2, null, rows)).subList(0, 2));

        // Clicking the second row sends its productId p2 and category 3 as extras to the
        // courseware detail screen.
        rows.performItemClick(null, 2, 2);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewCoursewareDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p2", opened.getStringExtra("productId"));
        assertEquals("3", opened.getStringExtra("category"));

        // A second search reuses the same list, and the count of 1 below shows the old rows are
        // replaced, not kept.
        api.reply("/app_order/doReadMyOrderList2", ok("{\"orders\":["
                + "{\"productId\":\"p7\",\"category\":\"5\",\"productName\":\"小车模型\",\"price\":\"8.50\"}]}"));
        ((EditText) search.findViewById(R.id.et_seach)).setText("小车");
        search.findViewById(R.id.ll_seach).performClick();
        Screens.idle(100);
        assertEquals("小车", api.last("/app_order/doReadMyOrderList2").params.get("name"));
        assertEquals(1, rows.getAdapter().getCount() - 2);
        assertEquals("小车模型", texts(rows.getAdapter().getView(1, null, rows)).get(0));

        ((EditText) search.findViewById(R.id.et_seach)).setText("");
        // Emptying the box brings the history panel back and hides the results.
        assertTrue(search.findViewById(R.id.ll_history).isShown());
        assertFalse(results.isShown());
        // The clear button empties the history. Its count was already zero, so this checks that
        // clearing an empty history leaves it at zero.
        search.findViewById(R.id.tv_clear).performClick();
        Screens.idle(100);
        assertEquals(0, history.getAdapter().getItemCount());
    }
}
