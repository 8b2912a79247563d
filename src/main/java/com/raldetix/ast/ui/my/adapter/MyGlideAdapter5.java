/*
 * Grid adapter that shows up to num chosen pictures, plus one extra "add" cell after them while
 * fewer than num are chosen. getCount and getItem both use picPathList.size() to place that extra
 * slot. getView loads real pictures through Glide and treats any path without an http or https
 * scheme as a local file.
 */
package com.raldetix.ast.ui.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raldetix.ast.R;

import java.util.List;

public class MyGlideAdapter5 extends BaseAdapter {

    private Context context;
    private List<String> picPathList;
    /**
     * The cap on pictures: once picPathList holds exactly this many, the add cell is no longer
     * counted.
     */
    private int num;

    public MyGlideAdapter5(Context context, int num, List<String> picPathList) {
        this.context = context;
        this.num = num;
        this.picPathList = picPathList;
    }

    @Override
    public int getCount() {
        // Example: with num 3, two paths give 3 cells (two pictures plus the add cell), and three
        // paths give 3 cells with no add cell.
        return picPathList.size() == num ? num : picPathList.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // the slot after the last picture is the "add" button
        return position == picPathList.size() ? null : picPathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pic2, null);
        }
        ImageView iv = convertView.findViewById(R.id.iv_task_add);
        // The cell at index size is the add slot, which gets the selector drawable instead of a
        // Glide load.
        if (position == picPathList.size()) {
            iv.setImageResource(R.drawable.add_pic_selector);
            if (position == num) {
                iv.setVisibility(View.GONE);
            }
        } else {
            String url = picPathList.get(position);
            // Local paths are prefixed so Glide reads them as file URIs, so "/sdcard/a.jpg" is
            // loaded as "file:/sdcard/a.jpg", while http and https URLs pass through unchanged.
            Glide.with(context).load(!url.startsWith("http://") && !url.startsWith("https://")?"file:"+url:url).into(iv);
        }

        return convertView;
    }
}
