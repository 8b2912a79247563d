/*
 * Lets the user write a forum post with a title, a body and up to nine pictures, then submits it.
 * On creation the screen binds its views, reads the target id from the intent, sets up the picture
 * grid and requests an upload token. Pictures come from the camera or the gallery through a popup
 * and the GalleryFinal callback. They are collected in productImages1, which MyGlideAdapter1
 * displays. On confirm the text fields are checked: with no pictures the post is sent at once,
 * otherwise every picture is uploaded with the token and publish runs only after all returned file
 * names have arrived. A successful publish posts a ForumFreshBean event and closes the screen.
 */
package com.raldetix.ast.ui.my.activity.forum2;

import android.Manifest;
import android.content.Context;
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
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.my.bean.ForumFreshBean;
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
 * 发帖
 */
public class PublishPostActivity extends BaseActivity {
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.et_input_title)
    EditText etInputTitle;
    @BindView(R.id.et_input_content)
    EditText etInputContent;
    @BindView(R.id.gv_task_add)
    MyGridView gvTaskAdd;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    private MyGlideAdapter1 myGlideAdapter1;
    /**
     * File names returned by finished uploads; when its size equals productImages1's size, every
     * upload has succeeded and publishing can start.
     */
    private List<String> uploadpicList = new ArrayList<>();
    private List<String> Suffixlist = new ArrayList<>();

    private PopupWindow popupWindow;
    //图片路径
    private List<String> productImages1 = new ArrayList<>();
    /**
     * Holds only the paths from the latest picker result until addproductImages appends them to
     * productImages1.
     */
    private List<String> piclist = new ArrayList<>();
    private UploadManager uploadManager;
    // 获取token  七牛云的
    private String uptoken;
    // 裁剪的位置
    private int cropPos;
    private String id;
    private String inputTitle;
    private String inputContent;
    private String reviewState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_post);
        ButterKnife.bind(this);
        getIntentData();
        initData();
        // The token request is asynchronous, so uptoken stays null until this response arrives and
        // passes the code check.
        getPictoken();
    }

    /* 获取上传凭证 */
    private void getPictoken() {
        String url = "http://www.forum.example/app_QiNiuToken/doGetTokenForImage";
        OkHttpUtils.get().url(url).build().execute(new BaseCallback(context) {

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // Only a head code equal to the inherited respCode stores the token; any other
                // response leaves uptoken unchanged.
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    uptoken = (String) baseBean.getBody();
                }
            }

        });
    }

    private void initData() {
        /** 上传图片 */
        uploadManager = new UploadManager();
        //图片权限
        mPermissionsChecker = new PermissionsChecker(this);
        /** 选择本地图片的适配器 */
        myGlideAdapter1 = new MyGlideAdapter1(context, 10, productImages1);
        // The adapter keeps a reference to productImages1 itself, so adding to or removing from
        // that list and calling notifyDataSetChanged is enough to redraw the grid.
        gvTaskAdd.setAdapter(myGlideAdapter1);
    }

    private void getIntentData() {
        tvTitle.setText("发帖");
        // getStringExtra gives null when the extra is absent; the value is sent unchanged as the
        // "id" parameter of publish.
        id = getIntent().getStringExtra("id");
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:
                // With 0 pictures the post goes out directly with an empty image string; with 1 to
                // 9 pictures they are uploaded first; with 10 or more only a toast is shown.
                if (toPass()) {
                    if (productImages1.size() != 0) {
                        if (productImages1.size() < 10) {
                            // Confirm stays disabled while uploads run, which stops a second round
                            // from starting; the upload callbacks turn it back on.
                            tvConfirm.setEnabled(false);
                            uploadFile();
                        } else {
                            ToastUtil.showToast(context, "图片最多只能上传9张");
                        }
                    } else {
                        publish("");
                    }
                }
                break;
        }
    }

    private boolean toPass() {
        boolean pass = false;
        // Both values are trimmed, so input made only of whitespace counts as empty. They are
        // stored in fields because publish reads them later, possibly from an upload callback.
        inputTitle = etInputTitle.getText().toString().trim();
        inputContent = etInputContent.getText().toString().trim();
        if ("".equals(inputTitle)) {
            ToastUtil.showToast(context, "标题不能为空");
        } else if ("".equals(inputContent)) {
            ToastUtil.showToast(context, "帖子内容不能为空");
        } else {
            pass = true;
        }
        return pass;
    }

    private void publish(String imageUrlStr) {
        String url = "http://www.forum.example/app_theme/doSaveTheme";
        HashMap<String, String> mp = new HashMap<>();
        mp.put("id", id);
        mp.put("title", inputTitle);
        mp.put("content", inputContent);
        // An empty string means the post has no pictures, so the imageUrlStr parameter is left out
        // entirely rather than sent empty.
        if (!"".equals(imageUrlStr)) {
            mp.put("imageUrlStr", imageUrlStr);
        }
        mp.put("userId", getUserId_2());
        // All fields are sent as GET query parameters, including the possibly long post content.
        OkHttpUtils.get().params(mp).url(url).build().execute(new BaseCallback(context) {

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject head = jsonObject.getJSONObject("head");
                    String code = head.getString("respCode");
                    // Success is judged here against the literal code, not the inherited respCode
                    // field used elsewhere.
                    if ("0000000".equals(code)) {
                        String body = jsonObject.getString("body");
                        ToastUtil.showToast(context, body);
                        // Screens subscribed to ForumFreshBean on the default EventBus can
                        // refresh; the screen is closed only on success.
                        EventBus.getDefault().post(new ForumFreshBean(true));
                        finish();
                    } else {
                        ToastUtil.showToast(context, head.getString("respContent"));
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and the screen stays open.
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 权限
     */
    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * Both permissions must be granted before the camera opens; the gallery option does not check
     * them.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Request codes tell galleryBack which picker produced a result; the gallery call passes 17 as
     * a literal, matching REQUEST_CODE_GALLERY.
     */
    private static final int REQUEST_CODE_CAMERA = 16;
    private static final int REQUEST_CODE_GALLERY = 17;
    private static final int REQUEST_CODE_CROP = 18;
    int picnum = 0;
    /**
     * 拍照回调
     */
    private GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Clearing first means addproductImages appends only this result; otherwise pictures
            // from earlier picks would be added again.
            if (piclist.size() != 0) {
                piclist.clear();
            }
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA: {// 相机
                    // The camera result contributes exactly one photo, the first entry.
                    piclist.add(resultList.get(0).getPhotoPath());
                    break;
                }
                case REQUEST_CODE_GALLERY: {// 图库
                    for (PhotoInfo info : resultList) {
                        piclist.add(info.getPhotoPath());
                    }
                    break;
                }
                case REQUEST_CODE_CROP: { // 处理裁剪
                    piclist.remove(cropPos);
                    piclist.add(cropPos, resultList.get(0).getPhotoPath());
                    break;
                }
            }
            // Appends the new paths to the grid's list and refreshes it.
            addproductImages();
        }

        @Override
        public void onHanlderFailure(int reqeustCode, String optionStr) {
        }
    };

    private void startPermissionsActivity() {
        // While permissions are requested the popup stays open, so the user has to tap the camera
        // option again after granting them.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    private void addproductImages() {
        for (int i = 0; i < piclist.size(); i++) {
            productImages1.add(piclist.get(i));
        }
        myGlideAdapter1.notifyDataSetChanged();
    }

    /**
     * Grid adapter that shows one cell per picture path plus a trailing "add" cell, up to num
     * cells in total.
     */
    public class MyGlideAdapter1 extends BaseAdapter {
        private Context context;
        private List<String> picPathList;
        private int num;

        public MyGlideAdapter1(Context context, int num, List<String> picPathList) {
            this.context = context;
            this.num = num;
            this.picPathList = picPathList;
        }

        @Override
        public int getCount() {
            // With num 10 and 3 pictures the count is 4, meaning 3 pictures and one add cell; with
            // exactly 10 pictures the count is 10 and no add cell appears.
            return picPathList.size() == num ? num : picPathList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == num - 1 ? null : picPathList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            // A recycled view is reused only if it carries a tag; otherwise a fresh item layout is
            // inflated.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pic3, null);
            }
            ImageView iv = convertView.findViewById(R.id.iv_task_add);
            ImageView delete = convertView.findViewById(R.id.iv_del);
            if ("1".equals(reviewState)) {
                delete.setVisibility(View.GONE);
            }
            // The cell right after the last picture is the add cell, so it has no delete button.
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
                    public void onClick(View v) {
                        // Records the current picture count so the gallery is later opened for at
                        // most 9 - picnum more pictures.
                        picnum = picPathList.size();
                        // Nine pictures still leave ten cells, so the add cell remains visible;
                        // tapping it then only shows a toast.
                        if (picPathList.size() == 9) {
                            ToastUtil.showToast(context, "图片最多上传9张");
                        } else {
                            showPopupWindow();

                        }
                    }
                });
            } else {
                /** 缓存图片 */
                String path = productImages1.get(position);
                RequestManager manager = Glide.with(context);
                if (!path.startsWith("http://")) {
                    path = "file:" + path;
                }
                manager.load(path).into(iv);
            }
            // Removes the picture at this cell's position from the shared list, which also changes
            // what gets uploaded on confirm.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productImages1.get(position) != null) {
                        if (productImages1.size() != 0) {
                            productImages1.remove(position);
                        }
                        myGlideAdapter1.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 显示选择对话框
     */
    private void showPopupWindow() {

        View view = LayoutInflater.from(this).inflate(R.layout.popw_alert_select_phone, null);
        TextView takePhoto = view.findViewById(R.id.tv_photograph);
        TextView album = view.findViewById(R.id.tv_album);
        LinearLayout llCancel = view.findViewById(R.id.ll_cancle_layout);
        takePhoto.setOnClickListener(clickListener);
        album.setOnClickListener(clickListener);
        llCancel.setOnClickListener(clickListener);

        // The 200 width and match-parent height given here are replaced by the next two calls,
        // leaving a full-width popup as tall as its content.
        popupWindow = new PopupWindow(view, 200, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // The popup is anchored to the window's bottom edge and centred horizontally; the grid
        // view serves only as the anchor.
        popupWindow.showAtLocation((View) findViewById(R.id.gv_task_add), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window is dimmed to 70% alpha while the popup is shown; the dismiss
        // listener restores full opacity.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_photograph:  //拍照
                    // If a permission is missing, the popup is left open and the permission screen
                    // starts instead of the camera.
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                    } else {
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, galleryBack);
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.tv_album:   //打开相册
                    // The gallery limit counts existing pictures; for example, 4 already chosen
                    // allows 9 - 4 = 5 more.
                    GalleryFinal.openGalleryMuti(17, 9 - picnum, galleryBack);
                    popupWindow.dismiss();
                    break;
                case R.id.ll_cancle_layout:
                    popupWindow.dismiss();
                    break;
            }

        }
    };


    /**
     * 上传图片
     */
    private void uploadFile() {
        showLoadingDialog();
        // Clearing drops file names from an earlier round, so the completion count in the
        // callbacks starts from zero.
        if (uploadpicList.size() != 0) {
            uploadpicList.clear();
        }
        for (int i = 0; i < productImages1.size(); i++) {
            // 得到随机的文件名
            String str = UUID.randomUUID().toString().replaceAll("-", "");
            //截取后缀名
            String lasthou = productImages1.get(i);
            // The suffix is taken from the last dot on, so "/sdcard/a.b.jpg" gives ".jpg" and the
            // key becomes "card/" plus 32 hex characters plus ".jpg".
            String q = lasthou.substring(lasthou.lastIndexOf("."), lasthou.length());
            Suffixlist.add(q);
            String key = "card/" + str + q;
            // All uploads start at once and finish independently, so uploadpicList fills in
            // completion order, which may differ from the order pictures were chosen in.
            uploadManager.put(productImages1.get(i), key, uptoken, new UpCompletionHandler() {

                @Override
                public void complete(String key, ResponseInfo rinfo, JSONObject response) {
                    if (rinfo.isOK()) {
                        try {
                            // The server's file name is read from the "fileName" field of the
                            // upload response.
                            String fileName = response.getString("fileName");
                            uploadpicList.add(fileName);
                            // For 3 pictures, only the third successful callback sees the sizes
                            // match and publishes the joined names.
                            if (uploadpicList.size() == productImages1.size()) {
                                closeLoadingDialog();
                                tvConfirm.setEnabled(true);
                                String s = MathUtils.ListToString2(uploadpicList);
                                publish(s);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Any one failure closes the dialog, re-enables confirm and shows a toast,
                        // while the other uploads keep running.
                        closeLoadingDialog();
                        tvConfirm.setEnabled(true);
                        ToastUtil.showToast(context, "图片上传失败");
                    }
                }
            }, new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    progressBar.setVisibility(View.VISIBLE);
                    // percent is a fraction that this line scales to thousandths, so 0.5 gives
                    // 500. All uploads share one bar, which hides when any of them reports exactly
                    // 1000.
                    int progress = (int) (percent * 1000);
                    progressBar.setProgress(progress);
                    if (progress == 1000) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, null));
        }
    }
}
