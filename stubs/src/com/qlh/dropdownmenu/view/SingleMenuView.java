// Stand-in for the DropDownMenu library (not served): a one-level menu, a list of the given
// entries; choosing one reports its index and text to the listener.
package com.qlh.dropdownmenu.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SingleMenuView extends ListView {

    public interface OnSelectListener {
        void getValue(int distance, String showText);
    }

    private final String[] items;
    private OnSelectListener onSelectListener;

    public SingleMenuView(Context context, String[] items) {
        super(context);
        this.items = items == null ? new String[0] : items;
        setChoiceMode(CHOICE_MODE_SINGLE);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, this.items));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onSelectListener != null) {
                    onSelectListener.getValue(position, SingleMenuView.this.items[position]);
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }
}
