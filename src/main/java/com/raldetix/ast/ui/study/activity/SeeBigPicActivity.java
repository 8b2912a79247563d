/*
 * Glide loads the image asynchronously, so the screen opens before the picture appears. Tapping
 * the view closes the screen even if the image has not loaded yet.
 */
package com.raldetix.ast.ui.study.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;

/**
 * 查看大图：picUrl 给出的图片全屏显示，点击关闭
 */
public class SeeBigPicActivity extends BaseActivity {
    @BindView(R.id.iv_big_pic)
    ImageView ivBigPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_big_pic);
        ButterKnife.bind(this);
        String picUrl = getIntent().getStringExtra("picUrl");
        Glide.with(context).load(picUrl).into(ivBigPic);
    }

    @OnClick(R.id.iv_big_pic)
    public void onClick() {
        finish();
    }
}
