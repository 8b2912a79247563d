/*
 * Shows one forum post and its replies in a WebView whose URL carries the post id and the current
 * user id. The header's right button opens FollowCommentActivity with the same id. The activity
 * stays registered on the default EventBus for its whole life, so a FreshWebViewBean posted after
 * a reply reloads the page.
 */
package com.raldetix.ast.ui.my.activity.forum2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.ui.my.bean.FreshWebViewBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 帖子详情：网页显示帖子和跟帖，可跟帖；跟帖成功（FreshWebViewBean）后重新加载网页
 */
public class ForumDetail2Activity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wb_theme)
    WebView wbTheme;
    /**
     * Post id from the launching Intent, used both in the page URL and when opening the reply
     * screen.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_detail2);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        tvTitle.setText("帖子详情");
        id = getIntent().getStringExtra("id");
        wbTheme.getSettings().setJavaScriptEnabled(true);
        wbTheme.setWebViewClient(new WebViewClient());
        wbTheme.loadUrl("http://www.forum.example/app_theme/showThemeDetail?id=" + id + "&userId=" + getUserId_2());
    }

    @Override
    protected void onDestroy() {
        // This must match the register call in onCreate; otherwise the bus keeps a reference to
        // the destroyed activity and onFresh can still be delivered to it.
        EventBus.getDefault().unregister(this);
        if (wbTheme != null) {
            wbTheme.destroy();
            wbTheme = null;
        }
        super.onDestroy();
    }

    @Subscribe
    public void onFresh(FreshWebViewBean freshWebViewBean) {
        // Events whose isFresh is false are ignored; reload fetches the same URL again so new
        // replies appear.
        if (freshWebViewBean.isFresh()) {
            wbTheme.reload();
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(context, FollowCommentActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
        }
    }
}
