/*
 * Lets the user pick one photo from the gallery or take one with the camera through GalleryFinal.
 * The photo is centre-cropped to the 1.58 width-to-height card ratio and written as JPEG to the
 * file the caller passed in. getJumpIntent packs the source choice and the target file into the
 * Intent, and onCreate reads them back and starts the picker. The picker's success callback hands
 * the chosen path to crop, and crop always finishes the activity. The caller gets RESULT_OK only
 * when the file was written; on any failure it gets the default cancelled result.
 */
package com.raldetix.ast.ui.my.activity.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * 取身份证照片：从相册选或拍照，裁成证件比例（宽:高 = 1.58）后写入调用方给的文件，返回 RESULT_OK
 */
public class CropActivity extends BaseActivity {
    private static final int REQUEST_PHOTO = 1;
    private static final float CARD_RATIO = 1.58f;
    private File outFile;

    /**
     * The extra keys here must match the ones onCreate reads; outFile is passed as a Serializable
     * File.
     */
    public static Intent getJumpIntent(Context context, boolean fromAlbum, File outFile) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra("fromAlbum", fromAlbum);
        intent.putExtra("outFile", outFile);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outFile = (File) getIntent().getSerializableExtra("outFile");
        GalleryFinal.OnHanlderResultCallback callback = new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                crop(resultList.get(0).getPhotoPath());
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
                finish();
            }
        };
        // A missing fromAlbum extra defaults to true, so the gallery is used unless the caller
        // explicitly asks for the camera.
        if (getIntent().getBooleanExtra("fromAlbum", true)) {
            // The maximum count is 1, so the success callback reads only index 0 of the result
            // list.
            GalleryFinal.openGalleryMuti(REQUEST_PHOTO, 1, callback);
        } else {
            GalleryFinal.openCamera(REQUEST_PHOTO, callback);
        }
    }

    private void crop(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            ToastUtil.showToast(context, "图片读取失败");
            finish();
            return;
        }
        int width = source.getWidth();
        // Full width is kept and the height is derived from it; e.g. a 4000x3000 photo gives
        // height round(4000/1.58)=2532, cropped from y=(3000-2532)/2=234.
        int height = Math.round(width / CARD_RATIO);
        // Images too wide for the ratio fall back to full height: 2000x1000 first gives 1266>1000,
        // so height becomes 1000, width round(1580)=1580, and the x offset is 210.
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = Math.round(height * CARD_RATIO);
        }
        Bitmap card = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            card.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK);
        } catch (IOException e) {
            ToastUtil.showToast(context, "图片保存失败");
        }
        finish();
    }
}
