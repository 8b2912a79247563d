/*
 * Loads an image URL into an ImageView through Glide, which fetches it asynchronously for the
 * given context.
 */
package com.raldetix.ast.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片加载
 */
public class ImageLoader {

    public static void loadToUrl(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
