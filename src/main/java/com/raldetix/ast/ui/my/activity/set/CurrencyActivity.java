/*
 * Reports the combined size of the app cache directory and the external download folder, and
 * empties both on request. showCacheSize sums the two trees recursively and prints megabytes. It
 * runs at creation and again right after clearing, so the figure reflects the deletion. Clearing
 * leaves the two top directories in place.
 */
package com.raldetix.ast.ui.my.activity.set;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.utils.ToastUtil;

import java.io.File;

/**
 * 通用设置：清除缓存（应用缓存和下载的文件）、关于
 */
public class CurrencyActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency);
        ButterKnife.bind(this);
        tvTitle.setText("通用");
        showCacheSize();
    }

    @OnClick({R.id.ll_back, R.id.rl_clear_cache, R.id.rl_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_clear_cache:
                // Both trees are cleared before the size is recomputed, so the new label counts
                // only what the deletion left behind.
                clearDir(getCacheDir());
                clearDir(getDownloadDir());
                showCacheSize();
                ToastUtil.showToast(context, "缓存已清除");
                break;
            case R.id.rl_about:
                startA(AboutActivity.class);
                break;
        }
    }

    /**
     * 下载的文件所在的目录（DownloadFileActivity 保存到这里）
     */
    private File getDownloadDir() {
        // The same path is built in MyBufferActivity; the two must match for this screen to size
        // and clear what that screen lists.
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CKDownload/");
    }

    private void showCacheSize() {
        long size = getSize(getCacheDir()) + getSize(getDownloadDir());
        // Bytes are converted to megabytes with two decimals: 3,145,728 bytes gives 3145728 / 1024
        // / 1024 = 3.00MB.
        tvCacheSize.setText(String.format("%.2fMB", size / 1024f / 1024f));
    }

    private long getSize(File file) {
        long size = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null for an unreadable directory, which then counts as 0. A
            // missing path is not a directory, and its length() is 0.
            if (files != null) {
                for (File child : files) {
                    size += getSize(child);
                }
            }
        } else {
            size = file.length();
        }
        return size;
    }

    /**
     * 删除目录下的全部文件，目录本身保留
     */
    private void clearDir(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                // Children are emptied before delete because File.delete removes a directory only
                // when it is empty.
                clearDir(child);
                child.delete();
            }
        }
    }
}
