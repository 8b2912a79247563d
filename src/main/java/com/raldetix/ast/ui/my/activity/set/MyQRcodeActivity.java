/*
 * Shows the user's name and a QR code of the JSON payload, drawn at 500 by 500 pixels.
 * createQRCode turns ZXing's bit matrix into black and white pixels. If building the JSON or
 * encoding fails, the trace is printed and the image stays unset.
 */
package com.raldetix.ast.ui.my.activity.set;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的二维码：别人在登录页扫描后，以当前用户为推荐人注册
 * 内容为 {"sign":"ist@51-ck","type":"1","id":用户id}，LoginActivity 按 type 和 id 处理
 */
public class MyQRcodeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
        ButterKnife.bind(this);
        tvTitle.setText("我的二维码");
        tvName.setText(getUserName());
        try {
            JSONObject content = new JSONObject();
            content.put("sign", "ist@51-ck");
            content.put("type", "1");
            content.put("id", getUserId_2());
            ivQrcode.setImageBitmap(createQRCode(content.toString(), 500));
        } catch (JSONException | WriterException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    private Bitmap createQRCode(String text, int size) throws WriterException {
        // The matrix is requested at size by size, so each cell maps to exactly one bitmap pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Pixels are laid out row by row: pixel (x, y) sits at y * size + x, e.g. (3, 2)
                // lands at 2 * 500 + 3 = 1003 when size is 500.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_8888 uses four bytes per pixel, so a 500 by 500 code takes 1,000,000 bytes.
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
