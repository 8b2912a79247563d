/*
 * Shows an announced update and takes the user through downloading and installing it. launch puts
 * the VersionModel into the intent, and onCreate reads it back and fills the title and
 * description. The update button's click is routed by apkFile: while it is null the click
 * downloads, and once it is set the click installs. download streams the apk with xUtils HttpUtils
 * and moves the bar on each progress callback; onSuccess stores the file so the next click
 * installs it. isForced controls the cancel button, dismissal by an outside touch and the back
 * key.
 */
package com.example.version_update.version;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.raldetix.ast.R;

import java.io.File;

/**
 * The update screen: it shows the new version's name and what changed. "立即更新" downloads the apk
 * from the model's url into the app's download folder, showing the progress; when it is done the
 * button turns into "立即安装", which hands the apk to the system installer. A forced update
 * (forced 1) has no "以后再说" button and ignores the back key.
 */
public class UpdateActivity extends Activity {

    /**
     * Intent extra key shared by launch and onCreate; the model travels as a Serializable.
     */
    private static final String EXTRA_MODEL = "model";
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * Set from the intent in onCreate and dereferenced without checks afterwards, so the activity
     * must be started through launch or with the same extra.
     */
    private VersionModel model;
    private ProgressBar pbUpdate;
    private TextView tvProgress;
    private Button btnUpdate;
    /**
     * Null until a download succeeds; the update button's click checks it to choose between
     * downloading and installing.
     */
    private File apkFile;

    public static void launch(Activity activity, VersionModel model) {
        Intent intent = new Intent(activity, UpdateActivity.class);
        intent.putExtra(EXTRA_MODEL, model);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);
        model = (VersionModel) getIntent().getSerializableExtra(EXTRA_MODEL);

        TextView tvTitle = (TextView) findViewById(R.id.tv_update_title);
        TextView tvDesc = (TextView) findViewById(R.id.tv_update_desc);
        pbUpdate = (ProgressBar) findViewById(R.id.pb_update);
        tvProgress = (TextView) findViewById(R.id.tv_update_progress);
        btnUpdate = (Button) findViewById(R.id.btn_update);
        Button btnCancel = (Button) findViewById(R.id.btn_update_cancel);

        tvTitle.setText("发现新版本 " + model.versionName);
        tvDesc.setText(model.desc);
        if (isForced()) {
            btnCancel.setVisibility(View.GONE);
            // Keeps a touch outside the window from finishing the screen, just as onBackPressed
            // ignores the back key for a forced update.
            setFinishOnTouchOutside(false);
        }
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apkFile != null) {
                    install();
                } else {
                    download();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private boolean isForced() {
        return model.forced == 1;
    }

    @Override
    public void onBackPressed() {
        if (!isForced()) {
            super.onBackPressed();
        }
    }

    private void download() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The file name carries the version code, so each version gets its own file; for example,
        // package com.x with versionCode 12 gives com.x_12.apk.
        File target = new File(dir, getPackageName() + "_" + model.versionCode + ".apk");
        // Disabled while downloading, so a second click cannot start another download into the
        // same file.
        btnUpdate.setEnabled(false);
        btnUpdate.setText("正在下载");
        pbUpdate.setVisibility(View.VISIBLE);
        tvProgress.setVisibility(View.VISIBLE);
        pbUpdate.setProgress(0);
        tvProgress.setText("0%");
        // The two false arguments are the autoResume and autoRename flags of HttpUtils.download,
        // so the file is fetched from the start and written to exactly this path.
        new HttpUtils().download(model.url, target.getAbsolutePath(), false, false, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // total is not positive when the length is unknown, so the bar is left as it is
                // instead of dividing by zero.
                if (total > 0) {
                    // Multiplying before dividing keeps the long arithmetic exact enough; for
                    // example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                    int percent = (int) (current * 100 / total);
                    pbUpdate.setProgress(percent);
                    tvProgress.setText(percent + "%");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Storing the file changes what the next click on the button does, from download
                // to install.
                apkFile = responseInfo.result;
                pbUpdate.setProgress(100);
                tvProgress.setText("下载完成");
                btnUpdate.setText("立即安装");
                btnUpdate.setEnabled(true);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                tvProgress.setText("下载失败");
                // apkFile stays null, so the relabelled button calls download again.
                btnUpdate.setText("重新下载");
                btnUpdate.setEnabled(true);
                Toast.makeText(UpdateActivity.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the system installer on the downloaded apk, shared through the app's FileProvider.
     */
    private void install() {
        // The authority must match a FileProvider entry that the app registers under its package
        // name plus .fileprovider; getUriForFile throws when no such entry covers the file.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_TYPE);
        // The read grant lets the installer open the content uri, and NEW_TASK starts the
        // installer in its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
