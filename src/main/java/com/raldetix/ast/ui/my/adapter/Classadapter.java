/*
 * Binds ClassRoomBean.BodyBean items to item_text_wrap rows, reusing rows through a holder kept in
 * the view tag. Each bind reads only the class name and check flag and restyles the chip from
 * scratch. The adapter keeps the caller's list itself rather than a copy, so edits to that list
 * show on the next refresh.
 */
package com.raldetix.ast.ui.my.adapter;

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
import com.raldetix.ast.ui.study.bean.ClassRoomBean;

import java.util.List;

/**
 * Grid of the user's classes, one chip per class name. A class whose check flag is set shows blue
 * with white text; the screen sets the flags on a tap and refreshes the adapter.
 */
public class Classadapter extends BaseAdapter {

    private Context context;
    private List<ClassRoomBean.BodyBean> list;

    public Classadapter(Context context, List<ClassRoomBean.BodyBean> list) {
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
        // A new row is inflated only when there is no recycled one; otherwise the holder stored in
        // its tag saves another findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text_wrap, parent, false);
            holder = new ViewHolder();
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassRoomBean.BodyBean bean = list.get(position);
        holder.tv_text.setText(bean.getClassName());
        // Both branches set the background and text colour, so a recycled row never keeps the look
        // of the class it showed before.
        if (bean.isCheck()) {
            holder.tv_text.setBackground(getBack());
            holder.tv_text.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.tv_text.setBackground(getBackWhite());
            holder.tv_text.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    private Drawable getBack() {
        GradientDrawable drawable = new GradientDrawable();
        // setCornerRadius takes pixels, so 8 gives the same pixel rounding on every screen
        // density.
        drawable.setCornerRadius(8);
        drawable.setColor(Color.parseColor("#23b6f3"));
        return drawable;
    }

    private Drawable getBackWhite() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setColor(Color.parseColor("#ffffff"));
        // Only the unselected chip gets a 1-pixel grey border.
        drawable.setStroke(1, Color.parseColor("#dfdfdf"));
        return drawable;
    }

    class ViewHolder {
        TextView tv_text;
    }
}
