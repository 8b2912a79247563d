/*
 * Feeds a ListView either lines of text or images, chosen by a type key passed to setList. Under
 * the text key each string is shown in an item_textview row, and under the image key each string
 * is loaded as an image URL through Glide, with the ImageView stretched to the screen width and
 * its height scaled to keep the aspect ratio. The two lists are held separately, and only the one
 * matching the current type is counted or drawn.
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
import com.raldetix.ast.ui.shop.activity.ShopNewInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopInfoAdapter extends BaseAdapter {
    private ShopNewInfoActivity context;
    /**
     * Selects which list is in use; null or any other value makes getCount return 0, so nothing is
     * drawn.
     */
    private String type;
    private List<String> textlist;
    private List<String> list;
    public ShopInfoAdapter(ShopNewInfoActivity context){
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
        // Returns the whole list for the current type, not the element at position, and a new
        // empty list when type matches neither key.
        List<String> items = new ArrayList<>();
        if ("简介".equals(type)) {
            items = textlist;
        } else if("详情".equals(type)){
            items=list;
        }
        return items;
    }

    /**
     * Only the list matching type is replaced; the other keeps its previous contents, so switching
     * back shows the earlier data.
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
            // A fresh row is inflated on every call and the passed-in view is not reused.
            view = LayoutInflater.from(context).inflate(R.layout.item_textview,null);
            TextView tvJianJie = (TextView) view.findViewById(R.id.tv_jianjie);
            tvJianJie.setText(textlist.get(position));
        } else if("详情".equals(type)){
            view =LayoutInflater.from(context).inflate(R.layout.item_img,null);
            ImageView   ivInfoPic = (ImageView) view.findViewById(R.id.iv_info_pic);
            String url= list.get(position);
            // Integer.MIN_VALUE for both sides asks Glide for the bitmap at its original size, so
            // its real width and height are available below.
            Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE,Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    int imageWidth = bitmap.getWidth();
                    int imageHeight = bitmap.getHeight();
                    // The height is scaled to fit the screen width: with a 1080-pixel screen and a
                    // 750x1500 image, 1080*1500/750 gives 2160.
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
