/*
 * Holds no terms of its own: add and notifyDataSetChanged(int) each swap a new array into the
 * static field and refresh. getItemCount caps the rows at hisNum. onBindViewHolder hands each
 * position to the screen's callback, which looks up the term itself.
 */
package com.raldetix.ast.ui.my.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldetix.ast.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search-history list of the search screens: the terms searched, newest first, each once. They are
 * kept in the static arrays, which the screens read by position, and last as long as the app runs;
 * there are none until a search is made. The list shows as many as setHisNum allows;
 * notifyDataSetChanged(int) keeps only that many (0 clears the history). Each row is filled by the
 * screen through OnMyBindViewHolder, which can use getBack and getBackWhite for the selected and
 * normal chip backgrounds.
 */
public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {

    public static String[] arrays = {};

    /**
     * Starts at 0, so getItemCount is 0 and nothing shows until setHisNum is called.
     */
    private int hisNum;
    private OnMyBindViewHolder onMyBindViewHolder;

    public interface OnMyBindViewHolder {
        void setBindViewHolderDo(ViewHolder holder, int position);
    }

    public void setOnMyBindViewHolder(OnMyBindViewHolder onMyBindViewHolder) {
        this.onMyBindViewHolder = onMyBindViewHolder;
    }

    /**
     * The most history entries to show.
     */
    public void setHisNum(int hisNum) {
        this.hisNum = hisNum;
    }

    /**
     * Puts a searched term first in the history (an earlier search of it moves up) and refreshes;
     * a blank term is not kept.
     */
    public void add(String term) {
        if (term == null || term.trim().length() == 0) {
            return;
        }
        // The array is copied into an ArrayList because the list from Arrays.asList is fixed-size
        // and cannot remove or insert.
        List<String> terms = new ArrayList<>(Arrays.asList(arrays));
        // The term is trimmed before both remove and insert, so " a " and "a" count as one term:
        // {b, a} plus " a " becomes {a, b}.
        terms.remove(term.trim());
        terms.add(0, term.trim());
        arrays = terms.toArray(new String[0]);
        notifyDataSetChanged();
    }

    /**
     * Keeps the first count entries of the history (0 clears it) and refreshes.
     */
    public void notifyDataSetChanged(int count) {
        // Math.min keeps copyOf from padding with nulls: 5 terms with count 3 leave 3, and with
        // count 10 stay 5. A negative count makes copyOf throw.
        arrays = Arrays.copyOf(arrays, Math.min(count, arrays.length));
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_wrap, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Without a callback the row stays as inflated, with no text set.
        if (onMyBindViewHolder != null) {
            onMyBindViewHolder.setBindViewHolderDo(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // With hisNum 5, eight terms show 5 rows and two terms show 2.
        return Math.min(hisNum, arrays.length);
    }

    /**
     * A new drawable is made per call so chips never share one mutable background.
     */
    public Drawable getBack() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setColor(Color.parseColor("#23b6f3"));
        return drawable;
    }

    public Drawable getBackWhite() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setColor(Color.parseColor("#ffffff"));
        // Unlike Classadapter's white chip, this one has no stroke.
        return drawable;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tv_text;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tv_text = (TextView) rootView.findViewById(R.id.tv_text);
        }
    }
}
