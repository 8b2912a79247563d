/*
 * Binds each string of an array to one RecyclerView row holding a single text view. The row count
 * is the array length. The array is kept by reference, so later edits to its entries show after
 * the adapter is told to rebind.
 */
package com.raldetix.ast.ui.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldetix.ast.R;

/**
 * Column of day names heading the tutor's timetable, one row per entry of the array given.
 */
public class TeachertimeAdapter extends RecyclerView.Adapter<TeachertimeAdapter.ViewHolder> {

    private String[] strings;

    public TeachertimeAdapter(String[] strings) {
        this.strings = strings;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_teacher_wekk, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position runs from 0 to getItemCount() minus 1, so it always indexes inside the array.
        holder.tvWeek.setText(strings[position]);
    }

    @Override
    public int getItemCount() {
        return strings.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvWeek;

        public ViewHolder(View itemView) {
            super(itemView);
            tvWeek = (TextView) itemView.findViewById(R.id.tv_week);
        }
    }
}
