/*
 * Turns the payinfo string from the launching Intent into a 500x500 QR code bitmap and shows it
 * for scanning with WeChat. Both the header back button and the system back key go through
 * backToBusiness. backToBusiness starts MyBusinessMerchantActivity instead of returning to the
 * previous screen, then closes this page.
 */
package com.raldetix.ast.ui.my.activity.goldseed;

import android.content.Intent;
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
import com.raldetix.ast.ui.merchant.MyBusinessMerchantActivity;

/**
 * 微信支付二维码：把服务器给的支付链接（payinfo）生成二维码，用微信扫一扫支付
 * 离开时回到重新加载的我的业务页面（打开本页时它已关闭）
 */
public class MakeWechatPayQrCodeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_wechat_pay_qr_code);
        ButterKnife.bind(this);
        tvTitle.setText("微信支付");
        String payinfo = getIntent().getStringExtra("payinfo");
        try {
            // If encoding throws WriterException, only the stack trace is printed and the
            // ImageView stays empty.
            ivQrcode.setImageBitmap(createQRCode(payinfo, 500));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        backToBusiness();
    }

    /**
     * Overridden so the system back key takes the same route as the header button.
     */
    @Override
    public void onBackPressed() {
        backToBusiness();
    }

    private void backToBusiness() {
        Intent intent = new Intent(context, MyBusinessMerchantActivity.class);
        // CLEAR_TOP removes any activities stacked above an existing MyBusinessMerchantActivity in
        // the task before it is shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private Bitmap createQRCode(String text, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Pixels are filled row by row: with size 500, module (x=3, y=2) lands at index
                // 2*500+3=1003. Set modules become black and the rest white.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
