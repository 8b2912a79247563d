/*
 * Opens the local PDF named by the fileName extra with PdfRenderer and shows one page at a time as
 * a bitmap, with previous/next buttons and a page counter. The file descriptor and renderer are
 * opened in onCreate, kept for the activity's life and closed in onDestroy. pageIndex tracks the
 * page on screen. If opening fails, renderer stays null and the navigation buttons do nothing.
 */
package com.raldetix.ast.ui.my.activity.order;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * 查看下载到本地的 pdf（路径由 fileName 给出），一次显示一页
 */
public class PdfViewActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_pdf)
    ImageView ivPdf;
    @BindView(R.id.tv_page)
    TextView tvPage;

    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    /**
     * Zero-based index of the page on screen; the counter shows this value plus one.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        ButterKnife.bind(this);
        String fileName = getIntent().getStringExtra("fileName");
        File file = new File(fileName);
        // The header shows only the last segment of the path.
        tvTitle.setText(file.getName());
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            showPage(0);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "无法打开该文件");
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_prev, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_prev:
                // These bounds keep pageIndex between 0 and pageCount-1. A null renderer means the
                // file could not be opened.
                if (renderer != null && pageIndex > 0) {
                    showPage(pageIndex - 1);
                }
                break;
            case R.id.tv_next:
                if (renderer != null && pageIndex < renderer.getPageCount() - 1) {
                    showPage(pageIndex + 1);
                }
                break;
        }
    }

    private void showPage(int index) {
        int count = renderer.getPageCount();
        // For a document with no pages nothing is rendered and pageIndex keeps its value.
        if (count == 0) {
            tvPage.setText("0/0");
            return;
        }
        pageIndex = index;
        PdfRenderer.Page page = renderer.openPage(index);
        // 按两倍大小渲染，白底（pdf 页面本身是透明的）
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // Page sizes are in points, so an A4 page of 595x842 renders into a 1190x1684 bitmap.
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // PdfRenderer allows only one open page at a time, so the page is closed here before any
        // other page can be opened.
        page.close();
        ivPdf.setImageBitmap(bitmap);
        tvPage.setText((index + 1) + "/" + count);
    }

    @Override
    protected void onDestroy() {
        try {
            if (renderer != null) {
                // The renderer is closed before the descriptor it reads from.
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
