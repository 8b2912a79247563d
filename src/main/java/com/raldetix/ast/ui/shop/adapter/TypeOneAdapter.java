/*
 * Turns a list of TypeBean values into recycled text chips and restyles each chip from its bean's
 * check flag every time it is bound. The adapter reads the caller's list directly and keeps no
 * selection of its own. To change the selection, set the flags in that list and ask the view to
 * redraw.
 */
package com.raldetix.ast.ui.shop.adapter;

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
import com.raldetix.ast.ui.shop.bean.TypeBean;

import java.util.List;

/**
 * Grid of the values of one product specification, one chip per value. The value whose check
 * flag the screen has set shows blue with white text.
 */
public class TypeOneAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied. It must not be null, because getCount reads its size.
     */
    private List<TypeBean> list;

    public TypeOneAdapter(Context context, List<TypeBean> list) {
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
        // The position doubles as the id, so ids do not stay with a value if the list is reordered
        // or shrunk.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder as its tag, so the findViewById lookup
        // runs only once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text_wrap, parent, false);
            holder = new ViewHolder();
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TypeBean typeBean = list.get(position);
        holder.tv_text.setText(typeBean.getName());
        // Both branches set the background and the text color, so a recycled chip never keeps the
        // style of the value it showed before.
        if (typeBean.isCheck()) {
            holder.tv_text.setBackground(getBack());
            holder.tv_text.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.tv_text.setBackground(getBackWhite());
            holder.tv_text.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    /**
     * A new drawable is built on every bind. GradientDrawable takes the corner radius of 8 in
     * pixels.
     */
    private Drawable getBack() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setColor(Color.parseColor("#23b6f3"));
        return drawable;
    }

    private Drawable getBackWhite() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setColor(Color.parseColor("#ffffff"));
        // The 1-pixel border lets an unselected chip stand out against a white background.
        drawable.setStroke(1, Color.parseColor("#dfdfdf"));
        return drawable;
    }

    class ViewHolder {
        TextView tv_text;
    }
}
