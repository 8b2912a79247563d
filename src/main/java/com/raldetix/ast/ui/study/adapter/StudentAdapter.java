/*
 * Shows a list of names in item_student cells, each with a check image that is visible only for
 * positions recorded in a set. changeState toggles one position and asks the grid to redraw.
 * getView reads the set on every bind, so a reused cell never keeps a stale mark.
 */
package com.raldetix.ast.ui.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldetix.ast.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of student names. changeState marks or unmarks a student; a marked one shows its check
 * mark.
 */
public class StudentAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    /**
     * Marks are kept by index, not by name, so they stay at the same positions if the list
     * changes; being a set, it can't hold a position twice.
     */
    private final Set<Integer> checkedPositions = new HashSet<>();

    public StudentAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Flips the mark of the student at position and refreshes the grid.
     */
    public void changeState(int position) {
        // remove returns false when the position was not marked, and only then is it added;
        // calling with 2 twice marks it and then clears it.
        if (!checkedPositions.remove(position)) {
            checkedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_student, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_student_name);
            holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_student_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(list.get(position));
        holder.iv_state.setVisibility(checkedPositions.contains(position) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        ImageView iv_state;
    }
}
