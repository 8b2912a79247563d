/*
 * Adapts a list of time slots to a grid, reusing item views through a holder kept in each view's
 * tag. Every getView call sets both text and colours, since a recycled view still carries the
 * previous slot's look. The adapter keeps the caller's list itself, so changes to that list, such
 * as a newly checked slot, show on the next redraw.
 */
package com.raldetix.ast.ui.study.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.ui.study.bean.AppointmentBean;

import java.util.List;

/**
 * Grid of the time slots of the chosen day: each cell shows the slot's name and its time range.
 * The slot the screen has checked shows blue with white text; a slot that can't be picked
 * (timeCanSelect "0") has grey text.
 */
public class MyDayAdapter extends BaseAdapter {

    private Context context;
    private List<AppointmentBean.BodyBean.WeekMapsBean.TimeMapsBean> list;

    public MyDayAdapter(Context context, List<AppointmentBean.BodyBean.WeekMapsBean.TimeMapsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_day, parent, false);
            holder = new ViewHolder();
            holder.rootView = convertView;
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_item_time);
            holder.tv_time_detail = (TextView) convertView.findViewById(R.id.tv_item_time_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppointmentBean.BodyBean.WeekMapsBean.TimeMapsBean bean = list.get(position);
        holder.tv_time.setText(bean.getTime());
        holder.tv_time_detail.setText(bean.getTimeDetail());
        int textColor;
        // The checked state wins over timeCanSelect, so a checked slot is drawn as checked even
        // when it is marked "0".
        if (bean.isCheck()) {
            holder.rootView.setBackground(getBack("#23b6f3"));
            textColor = Color.parseColor("#ffffff");
        } else {
            holder.rootView.setBackground(getBack("#ffffff"));
            // The background is reset every time, because a recycled cell may come from a checked
            // slot.
            textColor = "0".equals(bean.getTimeCanSelect()) ? Color.parseColor("#cccccc") : Color.parseColor("#333333");
        }
        holder.tv_time.setTextColor(textColor);
        holder.tv_time_detail.setTextColor(textColor);
        return convertView;
    }

    /**
     * Builds a new rounded drawable on each call rather than sharing one; setCornerRadius takes
     * pixels, so the radius of 8 does not scale with screen density.
     */
    private Drawable getBack(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }

    class ViewHolder {
        View rootView;
        TextView tv_time;
        TextView tv_time_detail;
    }
}
