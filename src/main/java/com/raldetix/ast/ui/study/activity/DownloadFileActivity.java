/*
 * Downloads the file named by the "fileUrl" extra into a folder on external storage, naming it
 * after the last part of the URL. onCreate reads the extra and starts the download at once. The
 * callback updates the bar and text as bytes arrive, and on success, or when the file is already
 * complete, it hands the file to openFile. openFile either opens the PDF viewer and closes this
 * screen or shows where the file was saved.
 */
package com.raldetix.ast.ui.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.ui.my.activity.order.PdfViewActivity;
import com.raldetix.ast.utils.ToastUtil;

import java.io.File;

/**
 * 下载 fileUrl 给出的文件到本地（CKDownload 目录），显示进度；pdf 下载完后直接打开
 */
public class DownloadFileActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.pb_download)
    ProgressBar pbDownload;
    @BindView(R.id.tv_progress)
    TextView tvProgress;

    private String fileUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_file);
        ButterKnife.bind(this);
        tvTitle.setText("文件下载");
        fileUrl = getIntent().getStringExtra("fileUrl");
        download();
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    private void download() {
        // split drops trailing empty strings, so "a/b/report.pdf" gives "report.pdf", and a URL
        // ending in "/" such as "a/b/" gives "b".
        String[] name = fileUrl.split("/");
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CKDownload/";
        final File targetFile = new File(root, name[name.length - 1]);
        tvFileName.setText(targetFile.getName());
        new HttpUtils().download(fileUrl, targetFile.getAbsolutePath(), true, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                tvProgress.setText("正在连接");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Guards the division when the size is unknown or zero. For example, 512000 of
                // 1024000 bytes gives 51200000 / 1024000 = 50. The product is a long, so large
                // files do not overflow before dividing.
                if (total > 0) {
                    pbDownload.setProgress((int) (current * 100 / total));
                }
                tvProgress.setText(current / 1024 + "kb/" + total / 1024 + "kb");
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                pbDownload.setProgress(100);
                // Opens the result file the library returns rather than targetFile, since that is
                // the file it actually wrote.
                openFile(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The match is on the exact message text, so any other failure text is shown as a
                // real failure.
                if ("maybe the file has downloaded completely".equals(msg)) {
                    // 已经下载过，直接打开
                    openFile(targetFile);
                } else {
                    tvProgress.setText("下载失败");
                    ToastUtil.showToast(context, "下载失败");
                }
            }
        });
    }

    private void openFile(File file) {
        String path = file.getAbsolutePath();
        // The check is case-sensitive on the full path, so a file ending in ".PDF" gets the
        // saved-path message instead of the viewer.
        if (path.endsWith(".pdf")) {
            Intent intent = new Intent(context, PdfViewActivity.class);
            intent.putExtra("fileName", path);
            startActivity(intent);
            // Closing here means that going back from the viewer skips this screen and returns to
            // the one before the download.
            finish();
        } else {
            tvProgress.setText("下载完成，文件保存在：" + path);
        }
    }
}
