/*
 * Builds the list once in onCreate from the regular files directly inside the download folder. It
 * keeps the File objects and their names in two lists filled in step, so one position indexes
 * both. A tap maps the position back to its File and picks a viewer by how the path ends, or shows
 * the path when none fits. Files added or removed while the screen is open appear only after it is
 * reopened.
 */
package com.raldetix.ast.ui.my.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.ui.my.activity.design.VideoActivity;
import com.raldetix.ast.ui.my.activity.order.PdfViewActivity;
import com.raldetix.ast.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的缓存：列出已下载到本地（CKDownload 目录）的文件，点击打开 pdf、mp4、mp3
 */
public class MyBufferActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_buffer)
    ListView lvBuffer;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private List<File> files = new ArrayList<>();
    private List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_buffer);
        ButterKnife.bind(this);
        tvTitle.setText("我的缓存");
        initListView();
    }

    private void initListView() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CKDownload/");
        File[] list = dir.listFiles();
        // listFiles returns null when the folder is missing or unreadable, which leaves both lists
        // empty and shows the empty view.
        if (list != null) {
            for (File file : list) {
                // Subfolders are skipped, so only files directly in the folder are listed.
                if (file.isFile()) {
                    files.add(file);
                    names.add(file.getName());
                }
            }
        }
        if (files.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            lvBuffer.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            lvBuffer.setVisibility(View.VISIBLE);
        }
        lvBuffer.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvBuffer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = files.get(position).getAbsolutePath();
                // The match is on the end of the path and is case-sensitive: a.pdf opens the
                // viewer, while a.PDF falls through to the path toast.
                if (path.endsWith("pdf")) {
                    Intent intent = new Intent(context, PdfViewActivity.class);
                    // PdfViewActivity receives the full path under the key fileName, not just the
                    // name.
                    intent.putExtra("fileName", path);
                    startActivity(intent);
                } else if (path.endsWith("mp4")) {
                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("filePath", path);
                    intent.putExtra("title", "Mp4播放");
                    startActivity(intent);
                } else if (path.endsWith("mp3")) {
                    // mp3 files also go to VideoActivity; only the title extra differs from the
                    // mp4 case.
                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("filePath", path);
                    intent.putExtra("title", "Mp3播放");
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(context, "文件已保存在：" + path);
                }
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
