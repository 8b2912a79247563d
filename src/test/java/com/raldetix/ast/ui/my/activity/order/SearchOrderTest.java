/*
 * Drives the order search screen through Robolectric against a scripted ApiServer and checks what
 * the screen shows and what it sends. history reads the search history by binding every adapter
 * item into a fresh view holder. search types a term, taps the search button and empties the box
 * again. The single test resets the adapter's static history and opens the screen from the My tab.
 * It then runs searches and checks the keyword sent, the result rows, the detail screen opened
 * from a row, and the history after each step.
 */
package com.raldetix.ast.ui.my.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.raldetix.ast.R;
import com.raldetix.ast.ui.my.MyTab;
import com.raldetix.ast.ui.my.adapter.OrderHistoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order search screen: typing switches to the results, each search sends its keyword, shows the orders found and goes into the history, which can be cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchOrderTest {
    private static final String PATH = "/app_order/doReadMyOrderList2";

    /**
     * Returns each history entry's text, followed by "*" when its text view is selected, each
     * ending in "|". An empty history gives "", and entries A and B with B selected give "A|B*|".
     */
    private static String history(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_list);
        OrderHistoryAdapter adapter = (OrderHistoryAdapter) list.getAdapter();
        StringBuilder terms = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            OrderHistoryAdapter.ViewHolder row = adapter.createViewHolder(new FrameLayout(screen), 0);
            adapter.bindViewHolder(row, i);
            terms.append(row.tv_text.getText()).append(row.tv_text.isSelected() ? "*" : "").append('|');
        }
        return terms.toString();
    }

    private static void search(Activity screen, String term) {
        EditText box = (EditText) screen.findViewById(R.id.et_seach);
        box.setText(term);
        MyTab.tap(screen, R.id.ll_seach);
        // Emptying the box afterwards brings the history panel back, so the next call starts from
        // the same state.
        box.setText("");
    }

    @Test
    public void searchesMakeTheHistory() {
        ApiServer api = MyTab.api();
        api.reply(PATH, MyTab.reply("{\"orders\":["
                + "{\"id\":\"o1\",\"orderNo\":\"NO1001\",\"createTime\":\"2026-12-01\",\"status\":\"2\","
                + "\"productName\":\"打印笔\",\"totalPrice\":\"59.00\",\"productNum\":\"1\"},"
                + "{\"id\":\"o2\",\"orderNo\":\"NO1002\",\"createTime\":\"2026-12-03\",\"status\":\"3\","
                + "\"productName\":\"打印笔套装\",\"totalPrice\":\"120.00\",\"productNum\":\"2\"}]}"));
        // arrays is static, so it keeps entries across screens and tests; emptying it first makes
        // the history start as "".
        OrderHistoryAdapter.arrays = new String[0];
        Activity screen = MyTab.enter(R.id.tv_my_seach_order);
        assertEquals(SeachOrderActivity.class, screen.getClass());
        assertEquals("", history(screen));

        ((EditText) screen.findViewById(R.id.et_seach)).setText("打印笔");
        // Text in the box alone switches panels: the history hides and the result list shows
        // before any search is sent.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_history).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.prl_list).getVisibility());
        MyTab.tap(screen, R.id.ll_seach);
        assertEquals("打印笔", api.last(PATH).params.get("name"));
        ListView results = MyTab.list(screen, R.id.prl_list);
        String[] rows = MyTab.rows(results).split("\n");
        assertEquals(2, rows.length);
        // A row reads createTime, the status label (status "3" shows as 待收货), the order number,
        // totalPrice with 金种子, "x" plus productNum, then the product name.
        assertTrue(rows[1], rows[1].startsWith("2026-12-03|待收货|NO1002|120.00金种子|x2|打印笔套装|"));
        // Tapping the second row opens the detail screen with that order's id, o2, under idStrs.
        MyTab.tapRow(results, 1);
        Intent opened = MyTab.started();
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("o2", opened.getStringExtra("idStrs"));
        ((EditText) screen.findViewById(R.id.et_seach)).setText("");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_history).getVisibility());
        assertEquals("打印笔|", history(screen));

        api.reply(PATH, MyTab.reply("{\"orders\":[{\"id\":\"o5\",\"orderNo\":\"NO1005\",\"createTime\":\"2026-12-09\","
                + "\"status\":\"1\",\"productName\":\"耗材\",\"totalPrice\":\"8.00\",\"productNum\":\"4\"}]}"));
        // The keyword is sent trimmed: " 耗材 " goes out as 耗材.
        search(screen, " 耗材 ");
        assertEquals("耗材", api.last(PATH).params.get("name"));
        rows = MyTab.rows(results).split("\n");
        assertEquals(1, rows.length);
        assertTrue(rows[0], rows[0].startsWith("2026-12-09|待付款|NO1005|8.00金种子|x4|耗材|"));
        // An empty search and a repeated 打印笔 add nothing, so the history keeps one entry per term
        // in first-searched order.
        search(screen, "");
        search(screen, "打印笔");
        assertEquals("打印笔|耗材|", history(screen));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_list);
        OrderHistoryAdapter.ViewHolder chip = ((OrderHistoryAdapter) list.getAdapter()).createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(chip, 1);
        // Clicking an entry's text marks it selected, which history shows as the "*" after 耗材.
        chip.tv_text.performClick();
        assertEquals("打印笔|耗材*|", history(screen));

        MyTab.tap(screen, R.id.tv_clear);
        assertEquals("", history(screen));
    }
}
