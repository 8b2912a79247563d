/*
 * Binds each day entry of the shared list to an item_week cell, caching the two text views and the
 * cell root in a ViewHolder kept as the view's tag. The look is worked out again on every bind
 * from the bean's checked flag and weekCanSelect. So the screen changes the selection by calling
 * setChecked on the beans and then notifyDataSetChanged, and a reused cell never keeps an old
 * colour.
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
 * Grid of the bookable days of a tutor: each cell shows the weekday and the date. The day the
 * screen has checked shows blue with white text; a day that can't be picked (weekCanSelect "0")
 * has grey text.
 */
public class MyWeekAdapter extends BaseAdapter {

    private Context context;
    private List<AppointmentBean.BodyBean.WeekMapsBean> list;

    public MyWeekAdapter(Context context, List<AppointmentBean.BodyBean.WeekMapsBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_week, parent, false);
            holder = new ViewHolder();
            // The root is kept so its background can be swapped on each bind without another
            // lookup.
            holder.rootView = convertView;
            holder.tv_week = (TextView) convertView.findViewById(R.id.tv_item_week);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_item_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppointmentBean.BodyBean.WeekMapsBean bean = list.get(position);
        holder.tv_week.setText(bean.getWeek());
        holder.tv_date.setText(bean.getDate());
        int textColor;
        // checked is tested first, so a checked day is blue with white text even when its
        // weekCanSelect is "0".
        if (bean.isChecked()) {
            holder.rootView.setBackground(getBack("#23b6f3"));
            textColor = Color.parseColor("#ffffff");
        } else {
            holder.rootView.setBackground(getBack("#ffffff"));
            // Example: an unchecked day with weekCanSelect "0" gets #cccccc text on white; "1",
            // null or any other value gets #333333.
            textColor = "0".equals(bean.getWeekCanSelect()) ? Color.parseColor("#cccccc") : Color.parseColor("#333333");
        }
        holder.tv_week.setTextColor(textColor);
        holder.tv_date.setTextColor(textColor);
        return convertView;
    }

    /**
     * Builds a fresh rounded rectangle in the given colour on each call, so no two cells share a
     * drawable. The radius of 8 is in pixels, not dp, so the rounding looks smaller on dense
     * screens.
     */
    private Drawable getBack(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }

    class ViewHolder {
        View rootView;
        TextView tv_week;
        TextView tv_date;
    }
}
