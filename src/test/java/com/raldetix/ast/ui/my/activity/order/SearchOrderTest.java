package com.raldetix.ast.ui.my.activity.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.raldetix.ast.R;
import com.raldetix.ast.ui.my.MyTab;
import com.raldetix.ast.ui.my.adapter.OrderHistoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The order search screen: typing switches to the results, each search goes into the history, which can be cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchOrderTest {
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
        box.setText("");
    }

    @Test
    public void searchesMakeTheHistory() {
        MyTab.api();
        OrderHistoryAdapter.arrays = new String[0];
        Activity screen = MyTab.enter(R.id.tv_my_seach_order);
        assertEquals(SeachOrderActivity.class, screen.getClass());
        assertEquals("", history(screen));

        ((EditText) screen.findViewById(R.id.et_seach)).setText("打印笔");
        assertEquals(View.GONE, screen.findViewById(R.id.ll_history).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.prl_list).getVisibility());
        MyTab.tap(screen, R.id.ll_seach);
        assertEquals(5, MyTab.rows(MyTab.list(screen, R.id.prl_list)).split("\n").length);
        ((EditText) screen.findViewById(R.id.et_seach)).setText("");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_history).getVisibility());
        assertEquals("打印笔|", history(screen));

        search(screen, " 耗材 ");
        search(screen, "");
        search(screen, "打印笔");
        assertEquals("打印笔|耗材|", history(screen));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_list);
        OrderHistoryAdapter.ViewHolder chip = ((OrderHistoryAdapter) list.getAdapter()).createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(chip, 1);
        chip.tv_text.performClick();
        assertEquals("打印笔|耗材*|", history(screen));

        MyTab.tap(screen, R.id.tv_clear);
        assertEquals("", history(screen));
    }
}
