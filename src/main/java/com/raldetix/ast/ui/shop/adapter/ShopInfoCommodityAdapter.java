/*
 * Backs the list in ShopNewInfoCommodityActivity with either text lines or images, picked by the
 * type key given to setList. The text key puts each string into an item_textview row, and the
 * image key loads each string as a URL through Glide, then sizes the ImageView to the full screen
 * width with a height that keeps the picture's proportions. Text and image data live in separate
 * lists, and getCount and getView use only the one named by the current type.
 */
package com.raldetix.ast.ui.shop.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sobot.chat.utils.ScreenUtils;
import com.raldetix.ast.R;
import com.raldetix.ast.ui.shop.activity.ShopNewInfoCommodityActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopInfoCommodityAdapter extends BaseAdapter {
    private ShopNewInfoCommodityActivity context;
    /**
     * Decides which list is active; when it is null or matches neither key, getCount is 0 and no
     * rows appear.
     */
    private String type;
    private List<String> textlist;
    private List<String> list;
    public ShopInfoCommodityAdapter(ShopNewInfoCommodityActivity context){
        this.context=context;
    }
    @Override
    public int getCount() {
        int cont = 0;
        if("简介".equals(type)) {
            if(textlist!=null){
                cont = textlist.size();
            }
        } else if("详情".equals(type)){
            if(list!=null){
            cont=list.size();
            }
        }
        return cont;
    }

    @Override
    public Object getItem(int position) {
        // Hands back the entire active list rather than the item at position, or a new empty list
        // if type matches neither key.
        List<String> items = new ArrayList<>();
        if ("简介".equals(type)) {
            items = textlist;
        } else if("详情".equals(type)){
            items=list;
        }
        return items;
    }

    /**
     * Assigns only the list for the given type and leaves the other untouched, then notifies the
     * view so it recounts and redraws.
     */
    public void setList(String type, List list) {
        this.type = type;
        if ("简介".equals(type)) {
            this.textlist = list;
        } else if("详情".equals(type)){
            this.list=list;
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if("简介".equals(type)) {
            // Each call inflates a new row; the recycled view argument is overwritten.
            view = LayoutInflater.from(context).inflate(R.layout.item_textview,null);
            TextView tvJianJie = (TextView) view.findViewById(R.id.tv_jianjie);
            tvJianJie.setText(textlist.get(position));
        } else if("详情".equals(type)){
            view =LayoutInflater.from(context).inflate(R.layout.item_img,null);
            ImageView   ivInfoPic = (ImageView) view.findViewById(R.id.iv_info_pic);
            String url= list.get(position);
            // Passing Integer.MIN_VALUE as width and height requests the original-size bitmap from
            // Glide, so the measurements below are the image's own.
            Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE,Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    int imageWidth = bitmap.getWidth();
                    int imageHeight = bitmap.getHeight();
                    // Width is fixed to the screen and height follows the image ratio; e.g. a
                    // 720-pixel screen and a 1000x500 image give 720*500/1000 = 360.
                    int height =ScreenUtils.getScreenWidth(context) * imageHeight / imageWidth;
                    ViewGroup.LayoutParams para;
                    para = ivInfoPic.getLayoutParams();
                    para.height = height;
                    para.width = ScreenUtils.getScreenWidth(context);
                    ivInfoPic.setImageBitmap(bitmap);
                }
            });

        }
        return view;
    }
}
