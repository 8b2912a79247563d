/*
 * Builds a static grid of bordered TextViews from a TableAdapter: the outer horizontal layout
 * holds one vertical layout per column, and each column gets one cell per string. The whole grid
 * is rebuilt on each setAdapter, so later changes in the adapter show only after setting it again.
 */
package com.raldetix.ast.utils.tableLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表格：按 TableAdapter 提供的内容画出带边框的格子。
 * getColumnCount() 个列从左到右等宽排列，第 i 列的各格内容为 getColumnContent(i)，从上到下排列；
 * 第一列和每列的第一格作为标题（加粗、浅灰底）。
 */
public class TableLayout extends LinearLayout {
    private TableAdapter adapter;

    public TableLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(TableAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    private void build() {
        // Clearing first lets a second setAdapter replace the old grid; a null adapter leaves the
        // table empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int padding = dp(6);
        // getColumnCount is read on every pass; a null content array still adds an empty column,
        // so later columns keep their places.
        for (int i = 0; i < adapter.getColumnCount(); i++) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            String[] contents = adapter.getColumnContent(i);
            if (contents != null) {
                for (int j = 0; j < contents.length; j++) {
                    TextView cell = new TextView(getContext());
                    cell.setText(contents[j] == null ? "" : contents[j]);
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextSize(12);
                    cell.setTextColor(Color.DKGRAY);
                    cell.setPadding(padding, padding, padding, padding);
                    cell.setMinHeight(dp(36));
                    GradientDrawable border = new GradientDrawable();
                    // Stroke width is 1 raw pixel, not dp.
                    border.setStroke(1, Color.LTGRAY);
                    // Header cells are the whole first column and the top cell of each column:
                    // three columns of three give five grey bold cells and four white ones.
                    boolean title = i == 0 || j == 0;
                    border.setColor(title ? Color.rgb(245, 245, 245) : Color.WHITE);
                    cell.setBackground(border);
                    if (title) {
                        cell.getPaint().setFakeBoldText(true);
                    }
                    column.addView(cell, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            // Width 0 with weight 1 splits the row width equally among columns, whatever their
            // text length.
            addView(column, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Rounds to nearest: 6 dp at density 2.75 is 16.5, plus 0.5 gives 17 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
