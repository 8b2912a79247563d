/*
 * Plays the media at the filePath extra in a VideoView with standard playback controls and shows
 * the title extra in the header. Playback starts as soon as the page opens and is stopped when the
 * page is destroyed.
 */
package com.raldetix.ast.ui.my.activity.design;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;

/**
 * 在线播放 mp4 / mp3：地址由 filePath 给出，标题由 title 给出
 */
public class VideoActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.vv_video)
    VideoView vvVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        tvTitle.setText(getIntent().getStringExtra("title"));
        String filePath = getIntent().getStringExtra("filePath");
        // MediaController supplies the play, pause and seek controls shown over the video.
        vvVideo.setMediaController(new MediaController(this));
        vvVideo.setVideoPath(filePath);
        vvVideo.start();
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the media player before the activity goes away.
        vvVideo.stopPlayback();
        super.onDestroy();
    }
}
