/*
 * Fills a ListView from a list of Ckkjs entries, in the same way as the centre list. Each row is
 * inflated once from the shared org layout, its views are held in a tag, and a reused row is
 * rebound with name, queueing label and radio icon. The checked flags are only read here, so
 * moving the selection takes a flag change by the screen followed by a redraw of the list.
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
import com.raldetix.ast.ui.my.bean.PrintOrderBean;

import java.util.List;

/**
 * List of the maker spaces (创客空间) that can print an order: each row shows the name, the
 * queueing time and a radio mark, filled for the one whose checked flag the screen has set.
 */
public class SelectItemAdapter4 extends BaseAdapter {

    private Context context;
    /**
     * The caller's own list, not a copy; getCount and getView read it live, so it must not shrink
     * between a count and the row requests that follow.
     */
    private List<PrintOrderBean.BodyBean.Ckkjs> list;

    public SelectItemAdapter4(Context context, List<PrintOrderBean.BodyBean.Ckkjs> list) {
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
        // Ids are just positions and carry no meaning once the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder travels with the row through its tag, so a recycled row skips the three
        // findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_org, parent, false);
            holder = new ViewHolder();
            holder.tv_org_name = (TextView) convertView.findViewById(R.id.tv_org_name);
            holder.tv_wait_time = (TextView) convertView.findViewById(R.id.tv_wait_time);
            holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PrintOrderBean.BodyBean.Ckkjs bean = list.get(position);
        holder.tv_org_name.setText(bean.getOrgName());
        holder.tv_wait_time.setText("排队时间：" + bean.getPrintWaitTime());
        // The unchecked icon is set explicitly as well, or a reused row could keep a filled mark
        // from its previous entry.
        holder.iv_selected.setImageResource(bean.isChecked() ? R.mipmap.radio_selected : R.mipmap.radio_normal);
        return convertView;
    }

    class ViewHolder {
        TextView tv_org_name;
        TextView tv_wait_time;
        ImageView iv_selected;
    }
}
