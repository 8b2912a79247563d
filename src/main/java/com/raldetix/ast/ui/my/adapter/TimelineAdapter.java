/*
 * Backs a ListView with one row per tracking step, using a holder kept in each row's tag so
 * recycled rows skip their view lookups. getView reads the step at the position and writes its
 * text and its time into the two text views. The list is held by reference and only read, so the
 * screen refreshes the display by changing that list and redrawing.
 */
package com.raldetix.ast.ui.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.ui.my.bean.LogisticsBean;

import java.util.List;

/**
 * Tracking timeline of a shipment: one row per step with what happened and when, in the order
 * the server sends them.
 */
public class TimelineAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read on every getCount and getView call; it must be non-null, or the first layout pass
     * throws.
     */
    private List<LogisticsBean.BodyBean> list;

    public TimelineAdapter(Context context, List<LogisticsBean.BodyBean> list) {
        this.context = context;
        this.list = list;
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
            // Inflating against the parent without attaching gives the row the list's layout
            // params, while the ListView itself adds the view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_timeline, parent, false);
            holder = new ViewHolder();
            holder.tv_context = (TextView) convertView.findViewById(R.id.tv_timeline_context);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_timeline_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LogisticsBean.BodyBean bean = list.get(position);
        holder.tv_context.setText(bean.getContext());
        // Time is shown exactly as the bean holds it, with no parsing or formatting.
        holder.tv_time.setText(bean.getTime());
        return convertView;
    }

    class ViewHolder {
        TextView tv_context;
        TextView tv_time;
    }
}
