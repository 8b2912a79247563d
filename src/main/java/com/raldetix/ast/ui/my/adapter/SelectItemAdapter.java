/*
 * Binds ClassListBean.BodyBean items to item_select_class rows, reusing rows through a holder
 * stored in the view tag. The adapter only reads each item's checked flag and does not limit the
 * choice to one. If several flags are set, several rows show the filled mark.
 */
package com.raldetix.ast.ui.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.ui.my.bean.ClassListBean;

import java.util.List;

/**
 * List of classes to choose from: each row shows the class name and a radio mark, filled for the
 * class whose checked flag the screen has set.
 */
public class SelectItemAdapter extends BaseAdapter {

    private Context context;
    private List<ClassListBean.BodyBean> list;

    public SelectItemAdapter(Context context, List<ClassListBean.BodyBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_class, parent, false);
            holder = new ViewHolder();
            holder.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
            // Both views are looked up once per inflated row and then reused through the tag.
            holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassListBean.BodyBean bean = list.get(position);
        holder.tv_className.setText(bean.getClassName());
        // The image is set on every bind, in both cases, so a recycled row never keeps the mark of
        // the class it showed before.
        holder.iv_selected.setImageResource(bean.isChecked() ? R.mipmap.radio_selected : R.mipmap.radio_normal);
        return convertView;
    }

    class ViewHolder {
        TextView tv_className;
        ImageView iv_selected;
    }
}
