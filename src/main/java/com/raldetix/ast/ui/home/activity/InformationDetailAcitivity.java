/*
 * Fetches one information item by the id passed in the launching Intent and shows its title, view
 * count, formatted creation date and HTML body. The HTML is converted to styled text on a
 * background thread, where each embedded image is downloaded and scaled to the screen width. The
 * result is posted back through the Handler, which also dismisses the loading dialog that
 * htmlWebPic showed before starting the thread.
 */
package com.raldetix.ast.ui.home.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.home.bean.InformationDetailBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.DateUtils;
import com.raldetix.ast.utils.DialogUtils;
import com.raldetix.ast.utils.URLS;
import com.umeng.socialize.utils.ContextUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class InformationDetailAcitivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_adv_title)
    TextView tvAdvTitle;
    @BindView(R.id.tv_read_num)
    TextView tvReadNum;
    @BindView(R.id.tv_content)
    TextView tvContent;
    public Dialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_detail_acitivity);
        ButterKnife.bind(this);
        tvTitle.setText("资讯详情");
        getIntentData();
    }

    /**
     * With no Intent, no request is made. getStringExtra yields null when the extra is absent, and
     * that value is put into the parameters unchanged.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            String id = getIntent().getStringExtra("id");
            getData(id);
        }
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    private void getData(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        GetBuilder builder = OkHttpUtils.get().url(URLS.informationDetail);
        builder.params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean base = gson.fromJson(response, BaseBean.class);
                // respCode is compared with the response head. Only a matching code with a body
                // that isBean accepts updates the views.
                if (respCode.equals(base.getHead().getRespCode())) {
                    if (isBean(base.getBody())) {
                        InformationDetailBean body = gson.fromJson(response, InformationDetailBean.class);
                        String content = body.getBody().getContent();
                        String createTime = body.getBody().getCreateTime();
                        String title = body.getBody().getTitle();
                        String views = body.getBody().getViews();
                        tvAdvTitle.setText(title);
                        tvReadNum.setText(String.format("浏览次数：%s", views));
                        // createTime must be a numeric string, because Long.parseLong throws
                        // NumberFormatException otherwise. That would happen before the date and
                        // the HTML content are set.
                        String stringDateShort = DateUtils.getStringDate(Long.parseLong(createTime));
                        tvDate.setText(stringDateShort);
                        htmlWebPic(content);
                    }
                }
            }
        });
    }

    /**
     * Creates the loading dialog lazily and reuses it, so repeated calls show the same dialog
     * rather than creating new ones.
     */
    private void showDialog() {
        if (mLoading == null) {
            mLoading = DialogUtils.createLoadingDialog(context);
        }
        mLoading.show();
    }

    private void disimissDialog() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }


    /**
     * The handler is created while the activity is constructed, so it handles messages on that
     * thread and may update the TextView here. Only messages whose what is 18 are handled, which
     * matches the value the worker sets.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 18) {
                disimissDialog();
                tvContent.setText((CharSequence) msg.obj);
                // LinkMovementMethod makes links in the converted HTML respond to taps.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
            return false;
        }
    });


    /**
     * 显示HTML网页
     * @param htmlContent
     */
    public void htmlWebPic(String htmlContent) {
        showDialog();
        final String htmlContents = htmlContent;
        Thread t = new Thread(new Runnable() {
            // The Message is taken from the pool when the Runnable is constructed on the calling
            // thread. It is filled and sent later from the worker thread.
            Message msg = handler.obtainMessage();
            @Override
            public void run() {

                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // Any MalformedURLException or IOException leaves drawable null, and it is
                        // returned as is.
                        Drawable drawable = null;
                        URL url;
                        try {
                            url = new URL(source);
                            drawable = Drawable.createFromStream(url.openStream(), null);
                            if (drawable == null) {
                                return null;
                            }

                            WindowManager wm = (WindowManager) ContextUtil.getContext().getSystemService(Context.WINDOW_SERVICE);
                            int width = wm.getDefaultDisplay().getWidth();     // 屏幕宽（像素，如：手机480px）
                            int picWidth = drawable.getIntrinsicWidth();
                            int picHeight = drawable.getIntrinsicHeight();
                            // Images narrower than 10 px get a fixed 50x50 box, which also keeps a
                            // zero or negative intrinsic width out of the division. Wider images
                            // are stretched to the screen width and keep their aspect ratio. For
                            // example, a width of 1080 with a 400x300 image gives 1080*300/400 =
                            // 810 px height. The multiply comes before the divide so that integer
                            // division does not truncate the ratio first.
                            if (picWidth < 10) {
                                drawable.setBounds(0, 0, 50, 50);
                            } else {
                                int height = (width * picHeight / picWidth);
                                drawable.setBounds(0, 0, width, height);
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return drawable;
                    }
                };

                // Html.fromHtml calls imgGetter for each image tag on this worker thread, so the
                // image downloads never run on the thread that owns the views.
                CharSequence htmlText = Html.fromHtml(htmlContents, imgGetter, null);
                msg.what = 18;
                msg.obj = htmlText;
                handler.sendMessage(msg);
            }
        });
        t.start();
    }

}
