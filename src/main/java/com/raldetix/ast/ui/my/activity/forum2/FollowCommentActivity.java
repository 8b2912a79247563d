/*
 * Lets the user write a follow-up reply, optionally with up to nine pictures, and posts it to the
 * server. An upload token is requested as soon as the screen opens, because every picture upload
 * needs it. Pictures picked with the camera or gallery go first into piclist, then are appended to
 * productImages1, the list the grid adapter shows. On send, an empty text is rejected; with no
 * pictures the reply is posted at once. Otherwise every picture is uploaded, and only when all
 * uploads succeed are the returned file names joined and posted with the text.
 */
package com.raldetix.ast.ui.my.activity.forum2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.my.bean.FreshWebViewBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复
 */
public class FollowCommentActivity extends BaseActivity {

    // 相机请求码
    private static final int REQUEST_CODE_CAMERA = 16;
    // 相册请求码
    private static final int REQUEST_CODE_GALLERY = 17;
    // 裁剪请求码
    private static final int REQUEST_CODE_CROP = 18;

    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * Index of the picture that a crop result replaces in the crop branch of galleryBack.
     */
    private int cropPos;

    /**
     * Camera launches go to the permission page until all of these are granted; the gallery path
     * does not check them.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.et_input_content)
    EditText etInputContent;
    @BindView(R.id.rv_pic)
    MyGridView rvPic;
    @BindView(R.id.pb2)
    ProgressBar pb2;
    /**
     * Trimmed reply text, captured by send() and later read by publish(), which may run after the
     * uploads finish.
     */
    private String content;
    /**
     * Thread id taken from the launching Intent; sent as "id" with the reply.
     */
    private String id;
    /**
     * Only the latest picker result; it is cleared on each picker callback, so earlier picks are
     * never appended twice.
     */
    private List<String> piclist = new ArrayList();
    /**
     * Every picture chosen so far. The adapter holds this same list instance, so changing it and
     * calling notifyDataSetChanged updates the grid.
     */
    private List<String> productImages1 = new ArrayList();
    private MyGlideAdapter1 myGlideAdapter1;
    private String reviewState;
    private PopupWindow popupWindow;

    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private UploadManager uploadManager;
    private String uptoken;
    private List<String> Suffixlist = new ArrayList<>();
    /**
     * Server file names for uploaded pictures, in completion order rather than grid order.
     */
    private List<String> uploadpicList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_comment);
        ButterKnife.bind(this);
        // The token request is asynchronous, so it starts first to give it time to arrive before
        // the user taps send.
        getPictoken();
        initData();
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
    }

    private void getPictoken() {
        OkHttpUtils.get().url("http://www.app.example/app_QiNiuToken/doGetTokenForImage").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(response, BaseBean.class);
                // respCode is the success code inherited from BaseActivity; on any other code
                // uptoken stays unset.
                if (FollowCommentActivity.this.respCode.equals(bean.getHead().getRespCode())) {
                    uptoken = (String) bean.getBody();
                }
            }
        });
    }

    private void addproductImages() {
        //添加数据
        for (int i = 0; i < piclist.size(); i++) {
            productImages1.add(piclist.get(i));
        }
        //数据变化
        myGlideAdapter1.notifyDataSetChanged();
    }


    private void initData() {
        // 七牛上传图片
        uploadManager = new UploadManager();
        mPermissionsChecker = new PermissionsChecker(this);
        // 10 is the grid's cell limit, nine pictures plus the trailing add cell.
        myGlideAdapter1 = new MyGlideAdapter1(context, 10, productImages1);
        rvPic.setAdapter(myGlideAdapter1);
    }

    @OnClick({R.id.ll_back, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_send:
                // send() validates and stores the text; nothing happens when it is blank.
                if (send()) {
                    if (productImages1.size() != 0) {
                        if (productImages1.size() < 10) {
                            // The button stays disabled until every upload succeeds or one fails,
                            // so a second tap cannot start a duplicate upload batch.
                            tvSend.setEnabled(false);
                            uploadFile();
                        } else {
                            ToastUtil.showToast(context, "图片最多只能上传九张");
                        }
                    } else {
                        // An empty string makes publish() leave out the image parameter.
                        publish("");
                    }
                }
                break;
        }
    }

    private boolean send() {
        boolean flag = true;
        content = etInputContent.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces also counts as empty.
        if ("".equals(content)) {
            ToastUtil.showToast(this, "内容不能为空");
            flag = false;
        }
        return flag;
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    // gallery图片选择返回结果
    private GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Clearing here means addproductImages() appends only this callback's pictures.
            if (piclist.size() != 0) {
                piclist.clear();
            }
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA:    //  相机返回
                    piclist.add(resultList.get(0).getPhotoPath());
                    break;
                case REQUEST_CODE_GALLERY:    // 相册返回
                    // A gallery result may hold several photos; all are added in the order
                    // returned.
                    for (PhotoInfo p : resultList) {
                        piclist.add(p.getPhotoPath());
                    }
                    break;
                case REQUEST_CODE_CROP:     // 裁剪返回
                    piclist.remove(cropPos);
                    piclist.add(cropPos, resultList.get(0).getPhotoPath());
                    break;
            }
            addproductImages();
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_photograph:    // 拍照
                    // 缺少权限时, 进入权限配置页面
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                    } else {
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, galleryBack);
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.tv_album:  // 从相册中选取
                    // The gallery may only return as many photos as free slots remain. For
                    // example, with 4 pictures already shown, picnum is 4 and at most 5 can be
                    // picked.
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 9 - picnum, galleryBack);
                    popupWindow.dismiss();
                    break;
                case R.id.ll_cancle_layout:  // 关闭
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * Number of pictures shown when the add cell was tapped; set before the popup opens and read
     * by the gallery launch.
     */
    int picnum = 0;

    /**
     * Grid adapter that shows each picture with a delete button, followed by one add cell.
     */
    public class MyGlideAdapter1 extends BaseAdapter {
        private Context context;
        private List<String> picPathList;
        private int num;

        public MyGlideAdapter1(Context context, int i, List<String> productImages1) {
            this.context = context;
            this.num = i;
            this.picPathList = productImages1;
        }

        @Override
        public int getCount() {
            // Once the list reaches num entries the add cell is dropped. For example, 3 pictures
            // give 4 cells, while 10 pictures give 10 cells.
            if (picPathList.size() == num) {
                return num;
            } else {
                return picPathList.size() + 1;
            }
        }

        @Override
        public Object getItem(int i) {
            return i == num - 1 ? null : picPathList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View inflate = view;
            // A recycled view is reused only when it carries a tag; otherwise a new cell is
            // inflated.
            if ((view == null) || (view.getTag() == null)) {
                inflate = LayoutInflater.from(context).inflate(R.layout.item_pic3, null);
            }
            ImageView iv = (ImageView) inflate.findViewById(R.id.iv_task_add);
            final ImageView delete = (ImageView) inflate.findViewById(R.id.iv_del);
            // When reviewState is "1", delete buttons are hidden and the add cell uses the add2
            // icon.
            if ("1".equals(reviewState)) {
                delete.setVisibility(View.GONE);
            }
            // The position just past the last picture is the add cell.
            if (position == picPathList.size()) {
                if ("1".equals(reviewState)) {
                    iv.setImageResource(R.mipmap.add2);
                }
                delete.setVisibility(View.GONE);
                if (position == num) {
                    iv.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap is refused at nine pictures, matching the picker's 9 - picnum
                        // limit and the send check.
                        if (picPathList.size() == 9) {
                            ToastUtil.showToast(context, "图片最多上传9张");
                        } else {
                            picnum = picPathList.size();
                            showPopupWindow();
                        }
                    }
                });
            } else {
                String url = productImages1.get(position);
                // Remote addresses are loaded as they are; local paths get a "file:" prefix so
                // Glide reads them from storage.
                if (url.startsWith("http://")) {
                    Glide.with(context).load(url).into(iv);
                } else {
                    Glide.with(context).load("file:" + url).into(iv);
                }
            }
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the view is bound; notifyDataSetChanged rebinds
                    // the cells so later positions get their new indexes.
                    String s = productImages1.get(position);
                    if (s != null) {
                        if (productImages1.size() != 0) {
                            productImages1.remove(position);
                        }
                        myGlideAdapter1.notifyDataSetChanged();
                    }
                }
            });
            return inflate;
        }
    }

    private void showPopupWindow() {
        //1.加载布局文件
        View popupView = LayoutInflater.from(this).inflate(R.layout.popw_alert_select_phone, null);
        TextView photograph = (TextView) popupView.findViewById(R.id.tv_photograph);
        TextView album = (TextView) popupView.findViewById(R.id.tv_album);
        LinearLayout ll_cancle_layout = (LinearLayout) popupView.findViewById(R.id.ll_cancle_layout);
        //2.设置事件监听
        photograph.setOnClickListener(clickListener);
        album.setOnClickListener(clickListener);
        ll_cancle_layout.setOnClickListener(clickListener);
        //3.设置popupWindow的宽高
        popupWindow = new PopupWindow(popupView, 200, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //4.设置焦点
        popupWindow.setFocusable(true);
        //5.设置动画
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        //6.设置显示的位置
        popupWindow.showAtLocation((View) findViewById(R.id.rv_pic), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        //7.设置背景颜色
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window is dimmed while the popup shows; the dismiss listener restores alpha
        // to 1 however the popup closes.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        //8.设置在popupWindow消失的时候恢复背景颜色
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景颜色
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void uploadFile() {
        showLoadingDialog();
        // Names from an earlier failed batch are dropped so the completion count starts at zero.
        if (uploadpicList.size() != 0) {
            uploadpicList.clear();
        }
        // Every upload starts at once and they finish in any order; each completion handler checks
        // whether the batch is complete.
        for (int i = 0; i < productImages1.size(); i++) {
            // 重新生成图片名
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            // 得到图片后缀
            String path = productImages1.get(i);
            String suffix = path.substring(path.lastIndexOf("."), path.length());
            Suffixlist.add(suffix);
            String key = "card/" + uuid + suffix;
            // 调用put方法上传七牛
            uploadManager.put(productImages1.get(i), key, uptoken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        //上传成功
                        try {
                            // The server's returned file name, not the local key, is what gets
                            // posted with the reply.
                            String filename = response.getString("fileName");
                            uploadpicList.add(filename);
                            // Only the completion that brings the count up to the number of
                            // pictures publishes. For example, with 3 pictures the third success
                            // joins all three names and posts them.
                            if (uploadpicList.size() == productImages1.size()) {
                                tvSend.setEnabled(true);
                                String s = MathUtils.ListToString2(uploadpicList);
                                closeLoadingDialog();
                                publish(s);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onUploadFailed();
                        }
                    } else {
                        // Any failed upload ends the loading state and re-enables send; finished
                        // uploads are not rolled back.
                        onUploadFailed();
                    }
                }
            }, new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    pb2.setVisibility(View.VISIBLE);
                    // The fraction is scaled to 0–1000. For example, 0.5 becomes 500, and the bar
                    // hides at 1000. All uploads share this one bar, so it shows whichever
                    // callback ran last.
                    int progress = (int) (percent * 1000);
                    pb2.setProgress(progress);
                    if (progress == 1000) {
                        pb2.setVisibility(View.GONE);
                    }
                }
            }, null));
        }
    }

    /**
     * Undoes the state set on send, closing the dialog and re-enabling the button, so the user can
     * retry.
     */
    private void onUploadFailed() {
        closeLoadingDialog();
        tvSend.setEnabled(true);
        ToastUtil.showToast(context, "图片上传失败");
    }

    /**
     * Posts the reply text, thread id and user id, plus imageUrlStr when image names were
     * uploaded.
     */
    private void publish(String imageUrls) {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("id", id);
        mp.put("content", content);
        if (!"".equals(imageUrls)) {
            mp.put("imageUrlStr", imageUrls);
        }
        mp.put("userId", getUserId_2());
        OkHttpUtils.get().params(mp).url("http://www.app.example/app_card/doSaveCard").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject head = object.getJSONObject("head");
                    // "0000000" marks success. The posted FreshWebViewBean lets EventBus
                    // subscribers refresh their view before this screen closes.
                    if ("0000000".equals(head.getString("respCode"))) {
                        ToastUtil.showToast(FollowCommentActivity.this.context, "跟帖成功");
                        EventBus.getDefault().post(new FreshWebViewBean(true));
                        finish();
                    } else {
                        // On failure the server's own message is shown and the screen stays open;
                        // a malformed response is only logged.
                        ToastUtil.showToast(FollowCommentActivity.this.context, head.getString("respContent"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
