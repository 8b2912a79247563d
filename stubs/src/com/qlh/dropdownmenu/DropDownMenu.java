// Stand-in for the DropDownMenu library (not served): a row of tabs above a content view, built in
// code; tapping a tab opens that tab's menu view over the dimmed content (tapping it again or the
// dimmed area closes it), setTabText renames the open tab and closeMenu closes it.
package com.qlh.dropdownmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor stacks the tab bar, a one-pixel divider and a weighted container. The mask and
 * popup holder join the container only in setDropDownMenu, after the content, so they draw over
 * it. openTab is the open tab's index, or -1 when none is open. open calls closeMenu first, so at
 * most one popup is visible at a time. setTabText does nothing while no menu is open. Tabs past
 * the shorter of the two lists are dropped, so two names with one popup view give one tab.
 */
public class DropDownMenu extends LinearLayout {
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int SELECTED_COLOR = 0xFF1E90FF;

    private final LinearLayout tabBar;
    private final FrameLayout container;
    private final View mask;
    private final FrameLayout popupHolder;
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> popups = new ArrayList<>();
    private int openTab = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        View divider = new View(context);
        divider.setBackgroundColor(0xFFDDDDDD);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mask = new View(context);
        mask.setBackgroundColor(0x88888888);
        mask.setVisibility(GONE);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        popupHolder = new FrameLayout(context);
        popupHolder.setBackgroundColor(Color.WHITE);
        popupHolder.setVisibility(GONE);
    }

    /** Sets the tabs, the menu view each one opens (same order) and the content below the tabs. */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        closeMenu();
        tabBar.removeAllViews();
        container.removeAllViews();
        popupHolder.removeAllViews();
        tabs.clear();
        popups.clear();
        int count = Math.min(tabTexts.size(), popupViews.size());
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextColor(TEXT_COLOR);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openTab == index) {
                        closeMenu();
                    } else {
                        open(index);
                    }
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabs.add(tab);
            View popup = popupViews.get(i);
            detach(popup);
            popup.setVisibility(GONE);
            popupHolder.addView(popup, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            popups.add(popup);
        }
        if (contentView != null) {
            detach(contentView);
            container.addView(contentView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        container.addView(mask, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(popupHolder, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Renames the tab whose menu is open. */
    public void setTabText(String text) {
        if (openTab >= 0) {
            tabs.get(openTab).setText(text);
        }
    }

    /** Closes the open menu, if any. */
    public void closeMenu() {
        if (openTab >= 0) {
            tabs.get(openTab).setTextColor(TEXT_COLOR);
            popups.get(openTab).setVisibility(GONE);
        }
        openTab = -1;
        popupHolder.setVisibility(GONE);
        mask.setVisibility(GONE);
    }

    private void open(int index) {
        closeMenu();
        openTab = index;
        tabs.get(index).setTextColor(SELECTED_COLOR);
        popups.get(index).setVisibility(VISIBLE);
        popupHolder.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
