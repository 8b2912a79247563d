// Stand-in for the DropDownMenu library (not served): a two-level menu, first-level entries on the
// left and the chosen one's second-level entries on the right; choosing a right entry reports its
// text, its index within the group (pos1) and the group's index (pos2) to the listener.
package com.qlh.dropdownmenu.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * group is the left entry last shown, and each left tap rebuilds the right list from
 * entries(group) and clears its choice. entries gives an empty array for an index with no
 * second-level array or a null one, so that group shows an empty right list. Group 0 is shown at
 * start, even with no left entries.
 */
public class MultiMenusView extends LinearLayout {

    public interface OnSelectListener {
        void getValue(String showText, int pos1, int pos2);
    }

    private final String[] levelOne;
    private final String[][] levelTwo;
    private final ListView right;
    private int group;
    private OnSelectListener onSelectListener;

    public MultiMenusView(Context context, String[] levelOne, String[][] levelTwo) {
        super(context);
        setOrientation(HORIZONTAL);
        this.levelOne = levelOne == null ? new String[0] : levelOne;
        this.levelTwo = levelTwo == null ? new String[0][] : levelTwo;
        final ListView left = new ListView(context);
        left.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        left.setBackgroundColor(0xFFF5F5F5);
        left.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, this.levelOne));
        right = new ListView(context);
        right.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(right, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showGroup(position);
            }
        });
        right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onSelectListener != null) {
                    onSelectListener.getValue(entries(group)[position], position, group);
                }
            }
        });
        if (this.levelOne.length > 0) {
            left.setItemChecked(0, true);
        }
        showGroup(0);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    private void showGroup(int index) {
        group = index;
        right.clearChoices();
        right.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, entries(index)));
    }

    private String[] entries(int index) {
        if (index < 0 || index >= levelTwo.length || levelTwo[index] == null) {
            return new String[0];
        }
        return levelTwo[index];
    }
}
