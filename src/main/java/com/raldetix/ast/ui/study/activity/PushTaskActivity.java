/*
 * Lets a teacher publish an assignment with a title, content, a courseware name, attached photos
 * and one or more target classes. On start it binds the views, sets up a photo grid and a class
 * checkbox grid, and asks the server for the class list and a Qiniu upload token. Submitting runs
 * a chain of calls: local form checks, then a server check that the courseware name exists, then a
 * Qiniu upload of every photo, and only after every upload succeeds, the final form post. mList
 * (local photo paths), choiselist (checked class ids), uploadpicList and Suffixlist carry state
 * between these steps.
 */
package com.raldetix.ast.ui.study.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.adapter.MyGlideAdapter3;
import com.raldetix.ast.ui.study.bean.ClassRoomBean;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTaskActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_task_title)
    EditText tvTaskTitle;
    @BindView(R.id.et_task_content)
    EditText etTaskContent;
    @BindView(R.id.gv_task_add)
    MyGridView gvTaskAdd;
    @BindView(R.id.gv_task)
    MyGridView gvTask;
    @BindView(R.id.tv_push)
    TextView tvPush;
    @BindView(R.id.et_course_name)
    EditText etCourseName;
    @BindView(R.id.pb)
    ProgressBar progressBar;

    /**
     * Replaced each time the picker sheet is shown; clickListener dismisses whichever instance is
     * current.
     */
    private PopupWindow popupWindow;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Passed to PermissionsActivity; onActivityResult checks it to react to that screen's result.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * The camera, gallery and crop codes go to GalleryFinal and come back in galleryBack, where
     * they decide how the result is merged into mList.
     */
    private static final int REQUEST_CODE_CAMERA = 16;
    private static final int REQUEST_CODE_GALLERY = 17;
    private static final int REQUEST_CODE_CROP = 18;
    /**
     * Renders mList in the add grid, so it must be notified after every change to mList.
     */
    private MyGlideAdapter3 picadapter;
    /**
     * Classes loaded by getTarget; grid positions in setAdapter2 index straight into this list.
     */
    private List<ClassRoomBean.BodyBean> list=new ArrayList<>();
    private MyBaseAdapter adapter;
    /**
     * Local file paths of the attached photos; their order is the order uploads are started and
     * extensions are recorded.
     */
    private List<String> mList=new ArrayList<>();
    /**
     * Ids of the checked classes; being a set, a repeated check never adds an id twice.
     */
    HashSet<String> choiselist=new HashSet<>();
    /**
     * Server file names, added in the order uploads complete; its size reaching mList's size is
     * what triggers postData.
     */
    List<String> uploadpicList=new ArrayList<>();
    //获取上传图片七牛云token
    private String uptoken;
    private UploadManager uploadManager;
    /**
     * File extension of each photo, in mList order, sent as fileType.
     */
    private List<String> Suffixlist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before initView, which writes to tvTitle; setAdapter2 must run before
        // getTarget because its response calls adapter.notifyDataSetChanged.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_task);
        ButterKnife.bind(this);
        initView();
        setAdapter();
        setAdapter2();
        getTarget();
        getPictoken();
    }

    private void setAdapter() {
        picadapter = new MyGlideAdapter3(this, 1, mList);
        gvTaskAdd.setAdapter(picadapter);
        // A tap on any cell of the add grid opens the camera/album sheet; the tapped position is
        // not used.
        gvTaskAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showPopupWindow();
            }
        });
    }
    private void setAdapter2(){
        // The initial count comes from the still-empty list; getTarget later passes the new count
        // when classes arrive.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {

            @Override
            public void onHolder(ViewHolder holder, final int position) {
                holder.tvTag.setText(list.get(position).getClassName());
                // A new listener is set on each bind, and the final position picks which class id
                // a toggle adds or removes.
                holder.tvTag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        String id = list.get(position).getId();
                        if (b){
                           choiselist.add(id);
                        }else{
                            choiselist.remove(id);
                        }
                    }
                });
            }


            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.layout_tag2));
            }
        };
        gvTask.setAdapter(adapter);
    }
    /**
     * Wraps one layout_tag2 item whose CheckBox serves both as the class label and as the
     * selection control.
     */
    public class ViewHolder extends BaseViewHolder{
        public View rootView;
        public CheckBox tvTag;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvTag = (CheckBox) rootView.findViewById(R.id.tv_tag);
        }
        @Override
        public View createView() {
            return rootView;
        }
    }

    private void showPopupWindow() {
        //设置contentView
        View pop = LayoutInflater.from(this).inflate(R.layout.popw_alert_select_phone, null);

        // All three options share clickListener, which tells them apart by view id.
        TextView takePhoto = (TextView) pop.findViewById(R.id.tv_photograph);
        TextView album = (TextView) pop.findViewById(R.id.tv_album);
        LinearLayout llCancel = (LinearLayout) pop.findViewById(R.id.ll_cancle_layout);
        takePhoto.setOnClickListener(clickListener);
        album.setOnClickListener(clickListener);
        llCancel.setOnClickListener(clickListener);

        // The constructor's 200 width is overwritten at once: -1 and -2 are MATCH_PARENT and
        // WRAP_CONTENT, giving a full-width sheet sized to its content.
        popupWindow = new PopupWindow(pop, 200, -1, true);
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-2);
        //使其聚集
        popupWindow.setFocusable(true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        //在底部居中显示
        popupWindow.showAtLocation((View) findViewById(R.id.gv_task_add), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //背景颜色加深
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to 0.7 alpha while the sheet is open; the dismiss listener restores 1
        // so any way of closing the sheet undims the screen.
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

    private void initView() {
        tvTitle.setText("发布作业");
        mPermissionsChecker = new PermissionsChecker(this);
        // A single UploadManager is created here and reused for every upload.
        uploadManager = new UploadManager();
    }

    @OnClick({R.id.ll_back, R.id.tv_push,R.id.ll_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_push:
                // Only local validation happens here; upload and post follow from the
                // courseware-name check's callback.
                if (isPass()){
                    String trim = etCourseName.getText().toString().trim();
                    isCourseWareName(trim);
                }
                break;
            case R.id.ll_right:
                startA(TaskRecordActivity.class);
                break;
        }
    }


    /**
     * Returns true only when every check passes; checks run in order and only the first failing
     * one shows a toast. Title and content are compared untrimmed, while the course name is
     * trimmed, so a name of spaces alone fails.
     */
    private boolean isPass() {
        boolean flag = false;
        if ("".equals(tvTaskTitle.getText().toString())) {
            showtoast("标题不能为空");
        }else if ("".equals(etTaskContent.getText().toString())) {
            showtoast("内容不能为空");
        }else if (mList==null){
            showtoast("请至少上传一张图片");
        }else if (choiselist==null){
            showtoast("请至少选择一个班级");
        }else if (mList.size() == 0) {
            showtoast("请至少上传一张图片");
        }else if (choiselist.size() == 0) {
            showtoast("请至少选择一个班级");
        }else if ("".equals(etCourseName.getText().toString().trim())){
            showtoast("请输入课程名称");
        }else {
            flag = true;
        }
        return flag;
    }
    /**
     * 所有点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //拍照
                case R.id.tv_photograph:
                    // The camera needs both listed permissions; when any is missing the
                    // permissions screen opens and the sheet stays open.
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                    } else {
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, galleryBack);
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.tv_album:
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 1, galleryBack);
                    popupWindow.dismiss();
                    break;
                //取消
                case R.id.ll_cancle_layout:
                    popupWindow.dismiss();
                    break;
            }
        }
    };
    /**
     * Index in mList that a crop result replaces.
     */
    private int cropPos;
    /**
     * Merges picker results into mList by request code: camera adds only the last photo, gallery
     * appends all, crop swaps the photo at cropPos in place so order is kept. The grid refreshes
     * after any success; failures are ignored and leave mList unchanged.
     */
    private GalleryFinal.OnHanlderResultCallback galleryBack=new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            switch (reqeustCode){
                case REQUEST_CODE_CAMERA:
                    mList.add(resultList.get(resultList.size() - 1).getPhotoPath());
                    break;
                case REQUEST_CODE_GALLERY:
                    for (PhotoInfo photoInfo : resultList) {
                        mList.add(photoInfo.getPhotoPath());
                    }
                    break;
                case REQUEST_CODE_CROP:
                    mList.remove(cropPos);
                    mList.add(cropPos,resultList.get(resultList.size() - 1).getPhotoPath());
                    break;
            }
            picadapter.notifyDataSetChanged();
        }

        @Override
        public void onHanlderFailure(int i, String s) {

        }
    };
    //上传图片
    private void uploadFile() {
        // 重新提交时清空上次的上传结果
        uploadpicList.clear();
        // Both lists are rebuilt on each submit, so a retry after a failed upload starts from
        // zero.
        Suffixlist.clear();
        // Starts one asynchronous upload per photo; the loop returns at once and results arrive in
        // the handlers below.
        for (int i=0;i<mList.size();i++){
            // Key is "teacher/" plus a 32-hex-digit UUID plus the extension, e.g. path
            // /sdcard/x/a.jpg gives ".jpg" and key "teacher/3f2a…9c.jpg". The extension includes
            // the dot; a path without a dot makes lastIndexOf return -1 and substring throw.
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            String suffix=mList.get(i);
            String q = suffix.substring(suffix.lastIndexOf("."), suffix.length());
            Suffixlist.add(q);
            String key="teacher/"+uuid+q;
            uploadManager.put(mList.get(i), key, uptoken,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // On success the server's fileName is recorded, and the upload whose
                            // name brings the count up to mList's size calls postData once. On
                            // failure the bar hides and a toast asks for a retry; the count then
                            // never reaches the size, so nothing is posted.
                            if (info.isOK()) {
                                try {
                                    String fileName = response.getString("fileName");
                                    uploadpicList.add(fileName);
                                    if (uploadpicList.size()==mList.size()){
                                        postData();
                                    }
                                } catch (JSONException e) {
                                    // A response lacking fileName is only logged, so the count
                                    // falls short and no post happens.
                                    e.printStackTrace();
                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                                ToastUtil.showToast(context, "图片上传失败，请重试");
                            }
                        }
                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        // Percent runs 0 to 1 and is scaled to 0..1000 with truncation, e.g.
                        // 0.4537 gives 453; reaching 1000 hides the bar. All uploads share this
                        // one bar, so it shows whichever file reported last.
                        @Override
                        public void progress(String key, double percent) {
                            progressBar.setVisibility(View.VISIBLE);
                            int progress= (int) (1000 * percent);
                            progressBar.setProgress(progress);
                            if (progress==1000){
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }, null));
        }
    }

    /**
     * Builds the submit form from the fields and the lists filled during upload; the separators
     * used in joining come from MathUtils.
     */
    private void postData(){
        String title = tvTaskTitle.getText().toString();
        String content = etTaskContent.getText().toString();
        String classId= MathUtils.ListToString(choiselist);
        String pic=MathUtils.ListToString2(uploadpicList);
        String picsuffix=MathUtils.ListToString2(Suffixlist);
        String courseName=etCourseName.getText().toString().trim();
        Map<String,String> params=new HashMap<>(6);
        params.put("title",title);
        params.put("content",content);
        params.put("fileUrl",pic);
        params.put("fileType",picsuffix);
        params.put("classIdsStr",classId);
        params.put("publisherId",getUserId_2());
        params.put("coursewareName",courseName);
        OkHttpUtils
                .post()
                .url("http://www.school-app.example/app_schoolWorkTeacher/doAddSchoolWorkTeacher")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson=new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // respCode here is the expected code from BaseCallback; on a match the
                        // screen closes, otherwise the server's message is shown and the form
                        // stays filled.
                        if (respCode.equals(baseBean.getHead().getRespCode())){
                            ToastUtil.showToast(context, "发布成功");
                            finish();
                        }else {
                            ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                        }
                    }
                });
    }


    /**
     * Loads the user's classes; on a matching code they are appended to list and the adapter gets
     * the new count, otherwise the class grid stays empty.
     */
    private void getTarget(){
        Map<String,String> params=new HashMap<>();
        params.put("userId",getUserId_2());
        OkHttpUtils
                .post()
                .url("http://www.school-app.example/app_classRoom/doGetClassRoomList")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                       Gson gson=new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())){
                            ClassRoomBean classRoomBean = gson.fromJson(response, ClassRoomBean.class);
                            List<ClassRoomBean.BodyBean> body = classRoomBean.getBody();
                            // Appends rather than replaces, so grid positions stay aligned with
                            // list as long as this runs once.
                            list.addAll(body);
                            adapter.notifyDataSetChanged(getListSize(list));
                        }
                    }
                });
    }

    // 请求所需权限
    private void startPermissionsActivity() {
        // Opens the permission request screen with the same codes checked in clickListener.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from the permissions screen closes this activity; any other result
        // leaves it open so the user can try the camera again.
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }
    }

    /**
     * Fetches the upload token with a GET and stores the body as a String only when the head code
     * matches; otherwise uptoken stays as it was.
     */
    private void getPictoken(){
        OkHttpUtils
                .get()
                .url("http://www.school-app.example/app_QiNiuToken/doGetTokenForImage")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson=new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if ("0000000".equals(baseBean.getHead().getRespCode())){
                            uptoken = (String) baseBean.getBody();
                        }
                    }
                });
    }

    /**
     * Asks the server whether the courseware name exists for this user. isHave 0 shows a toast and
     * stops; any other value starts uploadFile. A non-matching code shows the server's
     * respContent, and a JSON parse error is only logged, so the user sees nothing.
     */
    private void isCourseWareName(String courseName){
        Map<String,String> params=new HashMap<>();
        params.put("userId",getUserId_2());
        params.put("coursewareName",courseName);
        OkHttpUtils
                .get()
                .url("http://www.school-app.example/app_schoolWorkTeacher/isHaveCoursewareName")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            String respCode = head.getString("respCode");
                            if ("0000000".equals(respCode)){
                                JSONObject body = jsonObject.getJSONObject("body");
                                int isHave = body.getInt("isHave");
                                if (isHave==0){
                                    ToastUtil.showToast(context, "课程名不存在");
                                }else {
                                    uploadFile();
                                }
                            }else {
                                String respContent = head.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
