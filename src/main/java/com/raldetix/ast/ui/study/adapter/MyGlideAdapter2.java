/*
 * Supplies cells to a grid from a shared list of picture paths, held by reference so edits to the
 * list appear after a refresh. The list's size at each call decides both the cell count and which
 * position is the add cell. getView inflates item_pic2 only when no cell is offered for reuse, and
 * lets Glide load each picture.
 */
package com.raldetix.ast.ui.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raldetix.ast.R;

import java.util.List;

/**
 * Picture slot of the merchant registration (the seal picture): it shows up to num pictures,
 * local paths or web addresses, plus an "add" slot while there is room.
 * The screen handles taps: the slot at position picPathList.size() is the add slot.
 */
public class MyGlideAdapter2 extends BaseAdapter {

    private Context context;
    private List<String> picPathList;
    /**
     * Upper bound on pictures. With num 1, an empty list gives one cell, the add cell; one path
     * gives one cell, the picture, and no add cell.
     */
    private int num;

    public MyGlideAdapter2(Context context, int num, List<String> picPathList) {
        this.context = context;
        this.num = num;
        this.picPathList = picPathList;
    }

    @Override
    public int getCount() {
        // A full list has no add slot.
        return picPathList.size() == num ? num : picPathList.size() + 1;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pic2, parent, false);
        }
        // Looked up on each bind, since no holder is stored in the cell's tag.
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_task_add);
        if (position == picPathList.size()) {
            // A recycled cell may still be loading a picture, which would cover the add image.
            Glide.clear(iv);
            iv.setImageResource(R.drawable.add_pic_selector);
        } else {
            String url = picPathList.get(position);
            // Web addresses load as they are; local paths get the "file:" prefix.
            Glide.with(context).load(url.startsWith("http") ? url : "file:" + url).into(iv);
        }
        return convertView;
    }
}
