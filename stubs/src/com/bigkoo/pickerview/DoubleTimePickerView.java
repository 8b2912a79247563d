// Stand-in for the Android-PickerView library (not served): a picker of a start and an end time —
// four android.widget.NumberPickers (start hour, start minute, end hour, end minute) over the given
// option lists, shown in a dialog with the caller's own layout; returnData() reports the four chosen
// indexes to the OnOptionsSelectListener. The four pickers are taken from the caller's layout if it
// holds four NumberPickers, otherwise they are built in code below it.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.ArrayList;
import java.util.List;

public class DoubleTimePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private boolean outSideCancelable = true;
        private boolean dialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** The caller's layout for the picker; customListener gets its view once built. */
        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        /** true: a centred dialog; false: a dialog at the bottom of the screen. */
        public Builder isDialog(boolean dialog) {
            this.dialog = dialog;
            return this;
        }

        public DoubleTimePickerView build() {
            return new DoubleTimePickerView(this);
        }
    }

    private final OnOptionsSelectListener listener;
    private final View root;
    private final NumberPicker[] pickers = new NumberPicker[4];
    private final Dialog dialog;

    private DoubleTimePickerView(Builder b) {
        this.listener = b.listener;
        Context context = b.context;
        View custom = b.layoutRes != 0 ? LayoutInflater.from(context).inflate(b.layoutRes, null) : null;
        List<NumberPicker> found = new ArrayList<>();
        if (custom != null) {
            collectPickers(custom, found);
        }
        if (found.size() >= 4) {
            root = custom;
            for (int i = 0; i < 4; i++) {
                pickers[i] = found.get(i);
            }
        } else {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setBackgroundColor(Color.WHITE);
            if (custom != null) {
                column.addView(custom, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            String[] separators = {":", "-", ":"};
            for (int i = 0; i < 4; i++) {
                // Framework NumberPickers stand in for the wheels here, whereas Android-PickerView
                // draws its own WheelView for each column.
                pickers[i] = new NumberPicker(context);
                pickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                row.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                if (i < 3) {
                    TextView sep = new TextView(context);
                    sep.setText(separators[i]);
                    sep.setGravity(Gravity.CENTER);
                    row.addView(sep, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
            column.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            root = column;
        }
        for (NumberPicker p : pickers) {
            setOptions(p, null);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(b.dialog ? Gravity.CENTER : Gravity.BOTTOM);
        }
        if (b.customListener != null) {
            b.customListener.customLayout(root);
        }
    }

    /** The options of the four pickers: start hour, start minute, end hour, end minute. */
    public void setNPicker(List<String> options1, List<String> options2,
                           List<String> options3, List<String> options4) {
        setOptions(pickers[0], options1);
        setOptions(pickers[1], options2);
        setOptions(pickers[2], options3);
        setOptions(pickers[3], options4);
    }

    /** Selects the option at each index (clamped to the options there are). */
    public void setSelectOptions(int option1, int option2, int option3, int option4) {
        int[] values = {option1, option2, option3, option4};
        for (int i = 0; i < 4; i++) {
            NumberPicker p = pickers[i];
            p.setValue(Math.max(p.getMinValue(), Math.min(p.getMaxValue(), values[i])));
        }
    }

    /** Reports the selected indexes to the listener. */
    public void returnData() {
        if (listener != null) {
            listener.onOptionsSelect(pickers[0].getValue(), pickers[1].getValue(),
                    pickers[2].getValue(), pickers[3].getValue(), root);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private static void setOptions(NumberPicker p, List<String> options) {
        p.setDisplayedValues(null);
        p.setMinValue(0);
        if (options == null || options.isEmpty()) {
            p.setMaxValue(0);
            p.setDisplayedValues(new String[]{""});
            p.setEnabled(false);
        } else {
            p.setMaxValue(options.size() - 1);
            p.setDisplayedValues(options.toArray(new String[0]));
            p.setEnabled(true);
        }
        p.setWrapSelectorWheel(false);
        p.setValue(0);
    }

    private static void collectPickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectPickers(g.getChildAt(i), out);
            }
        }
    }
}
