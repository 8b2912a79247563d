/*
 * Lets a user edit an existing courseware item. It loads the item's text, categories and pictures
 * from the server, lets the user change them through two category popups and a picture grid, and
 * then saves the result. All pictures sit in one shared list: type 1 marks pictures already on the
 * server, and type 2 marks local files picked through GalleryFinal, whose paths are also kept in
 * piclist. Saving checks the form first. It then uploads every local file to Qiniu with the token
 * fetched at startup, and only after all uploads succeed does it send the edit, with the first
 * picture as the cover. The category popups and the photo chooser all share the single popupWindow
 * field.
 */
package com.raldetix.ast.ui.my.activity.course;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.ui.my.bean.BigCategoryBean;
import com.raldetix.ast.ui.my.bean.CoursewareDetailBean;
import com.raldetix.ast.ui.my.bean.PicUploadBean;
import com.raldetix.ast.ui.my.bean.SmallCategoryBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.ScrollListView;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课件编辑
 */

public class CoursewareDetailEditActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_achievements_name)
    EditText etAchievementsName;
    @BindView(R.id.et_introduction)
    EditText etIntroduction;
    @BindView(R.id.et_achievements_detail)
    EditText getEtAchievementsDetail;
    @BindView(R.id.rl_type)
    RelativeLayout rlType;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.rl_type2)
    RelativeLayout rlType2;
    @BindView(R.id.iv_firest)
    ImageView ivFirest;
    @BindView(R.id.sl_achievements_pic)
    ScrollListView slAchievementsPic;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_type2)
    TextView tvType2;

    /**
     * Request code passed to PermissionsActivity when camera or storage permission is lacking.
     */
    private static final int REQUEST_CODE = 0;
    private ScrollListAdapter scrollListAdapter;
    private PermissionsChecker mPermissionsChecker;
    private PopupWindow popupWindow;
    /**
     * Qiniu upload token; it stays null until getPictoken's response arrives with a matching
     * response code.
     */
    private String uptoken;
    private UploadManager uploadManager;
    /**
     * GalleryFinal hands these request codes back to galleryBack, which uses them to tell camera,
     * multi-pick and crop results apart.
     */
    private static final int REQUEST_CODE_CAMERA = 16;
    private static final int REQUEST_CODE_GALLERY = 17;
    private static final int REQUEST_CODE_CROP = 18;
    /**
     * Index in piclist that a crop result replaces in galleryBack.
     */
    private int cropPos;
    private String productId;
    private String isSale;
    /**
     * Every picture shown in the grid, in display order: type 1 entries come from getData and type
     * 2 entries are local picks rebuilt from piclist. The adapter holds this same list object, so
     * changes here appear after notifyDataSetChanged.
     */
    List<CoursewareDetailBean.BodyBean.ListProductImageBean> list = new ArrayList<>();
    private String achievementsName;
    private String introduction;
    private String achievementDetail;
    private String bigType;
    private String smallType;
    private List<BigCategoryBean.BodyBean.RowsBean> biglist = new ArrayList<>();
    private List<SmallCategoryBean.BodyBean.RowsBean> smalllist = new ArrayList<>();
    /**
     * Id of the chosen big category. It is set from the loaded courseware or the big-category
     * popup, sent as parentId when fetching small categories, and sent as bigCategory on save.
     */
    private String parentId;
    /**
     * Local file paths of picked pictures waiting to be uploaded, in the same order as the type 2
     * entries in list.
     */
    private List<String> piclist = new ArrayList<>();
    private List<String> Suffixlist = new ArrayList<>();
    /**
     * Id of the chosen small category, sent as smallCategory when saving.
     */
    private String smallId;
    /**
     * Server file names returned by finished uploads; when its size reaches piclist's size, every
     * upload of this attempt has succeeded.
     */
    List<String> uploadpicList = new ArrayList<>();
    /**
     * Server id of the courseware, taken from the detail response and sent as id on save;
     * productId is only the key used to fetch the detail.
     */
    private String coursewareId;

    //权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courseware_detail_edit);
        ButterKnife.bind(this);
        // initData runs first so that uploadManager and mPermissionsChecker exist before any click
        // or upload can use them.
        initData();
        getPictoken();//获取七牛上传token
        // The adapter is attached before getIntentData starts the detail request, because that
        // request's callback calls scrollListAdapter.notifyDataSetChanged.
        setAdapter2();
        getIntentData();
        bigCategory();//大分类列表
    }

    //获取七牛token
    private void getPictoken() {
        OkHttpUtils.get()
                .url("http://www.app-service.example/app_QiNiuToken/doGetTokenForImage")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // The body is cast to String and stored only on a matching response code;
                        // any other response leaves uptoken unchanged.
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            uptoken = (String) baseBean.getBody();
                        }
                    }
                });
    }

    private void initData() {
        mPermissionsChecker = new PermissionsChecker(this);
        uploadManager = new UploadManager();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // productId is the key sent as coursewareId in the detail request.
            productId = getIntent().getStringExtra("productId");
            isSale = getIntent().getStringExtra("isSale");
            getData();      //课件详情
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_save, R.id.rl_type,R.id.rl_type2})
    public void onViewClicked(View view) {
        // Handles back, save and the two category rows. Save checks the fields in order and shows
        // a toast for the first one that fails, so only a fully valid form reaches uploadFile.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_save:
                // The trimmed values are kept in fields because saveUpdate may run later from an
                // upload callback, and it sends these captured values instead of reading the views
                // again.
                achievementsName = etAchievementsName.getText().toString().trim();
                introduction = etIntroduction.getText().toString().trim();
                achievementDetail = getEtAchievementsDetail.getText().toString().trim();
                bigType = tvType.getText().toString().trim();
                smallType = tvType2.getText().toString().trim();
                if ("".equals(achievementsName)) {
                    ToastUtil.showToast(context, "课件名称不能为空");
                } else if ("".equals(introduction)) {
                    ToastUtil.showToast(context, "简介不能为空");
                } else if ("".equals(bigType)) {
                    ToastUtil.showToast(context, "大分类不能为空");
                } else if ("".equals(smallType) || "请选择小分类".equals(smallType)) {
                    ToastUtil.showToast(context, "小分类不能为空");
                } else if (list.size() == 0) {
                    ToastUtil.showToast(context, "至少上传一张图片");
                } else {
                    //点击提交之后   先把图片上传完成之后   得到图片的key值和路径名称之后
                    uploadFile();
                }
                break;
            case R.id.rl_type:
                popBigCategory();
                break;
            case R.id.rl_type2:
                // parentId is filled by getData or the big-category popup; while it is an empty
                // string, the user is told to pick a big category first.
                if ("".equals(parentId)){
                    ToastUtil.showToast(context, "请先选择大分类");
                }else {
                    smallCategory();
                }
                break;
        }
    }

    private void setAdapter2() {
        // The grid holds at most nine pictures and shares list with the adapter; tapping a picture
        // row shows it large in ivFirest.
        scrollListAdapter = new ScrollListAdapter(context, 9, list);
        slAchievementsPic.setAdapter(scrollListAdapter);
        slAchievementsPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CoursewareDetailBean.BodyBean.ListProductImageBean productImagesBean = list.get(position);
                String productImagePath = productImagesBean.getProductImagePath();
                Picasso.with(context).load(productImagePath).into(ivFirest);
            }
        });
    }


    private void getData() {
        // Fetches the courseware detail and fills the form fields, the picture grid and the
        // category state from it.
        Map<String, String> params = new HashMap<>(3);
        params.put("coursewareId", productId);
        // currentAppUserId is sent only when a non-empty user id is available.
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            params.put("currentAppUserId", getUserId_2());//当前登陆用户id
        }
        params.put("isStore", "0");//是否收藏
        OkHttpUtils.post()
                .url("http://www.app-service.example/app_courseware/doGetCoursewareDetailzxpx")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            if (isBean(baseBean.getBody())) {
                            CoursewareDetailBean coursewareDetailBean = gson.fromJson(response, CoursewareDetailBean.class);
                            CoursewareDetailBean.BodyBean body = coursewareDetailBean.getBody();
                            List<CoursewareDetailBean.BodyBean.ListProductImageBean> productImages = body.getListProductImage();
                            // Every server picture is marked type 1, so galleryBack's rebuild,
                            // which removes only type 2 entries, leaves it in place and saveUpdate
                            // sends its existing path.
                            for (int i = 0; i < productImages.size(); i++) {
                                CoursewareDetailBean.BodyBean.ListProductImageBean productImagesBean = productImages.get(i);
                                productImagesBean.setType(1);
                            }
                            // The first picture becomes the large preview, matching saveUpdate,
                            // which treats index 0 as the cover.
                            if (productImages != null && productImages.size() > 0) {
                                CoursewareDetailBean.BodyBean.ListProductImageBean productImagesBean = productImages.get(0);
                                String productImagePath = productImagesBean.getProductImagePath();
                                Picasso.with(context).load(productImagePath).into(ivFirest);
                            }
                            list.addAll(productImages);
                            scrollListAdapter.notifyDataSetChanged();
                            CoursewareDetailBean.BodyBean.CoursewareBean courseware = body.getCourseware();
                                // coursewareId, parentId and smallId are kept so that a save
                                // without touching the category rows sends the current categories
                                // again.
                                coursewareId = courseware.getId();
                                String bigCategoryName = courseware.getBigCategoryName();
                                parentId = courseware.getBigCategory();
                                String smallCategoryName = courseware.getSmallCategoryName();
                                smallId = courseware.getSmallCategory();
                            String name = courseware.getName();
                            String detail = courseware.getDetail();
                            String intro = courseware.getIntro();
                            String price = courseware.getPrice();
                            etAchievementsName.setText(name);
                            etIntroduction.setText(intro);
                            getEtAchievementsDetail.setText(detail);
                                tvType.setText(bigCategoryName);
                                tvType2.setText(smallCategoryName);
                                // An empty price is shown as 0.00; price is only displayed and is
                                // not sent on save.
                                if ("".equals(price)) {
                                tvPrice.setText("0.00");
                            } else {
                                tvPrice.setText(price);
                            }
                        }
                        }
                    }
                });
    }
    /*
    * 大分类
    * */
    private void bigCategory() {
        // Loads the top-level category list once at startup with fixed level and category values.
        // popBigCategory shows whatever biglist holds at that moment, so the popup is empty until
        // this response arrives.
        Map<String, String> params = new HashMap<>(2);
        params.put("level", "1");
        params.put("category", "5");
        OkHttpUtils.post()
                .url("http://www.app-service.example/app_productCategory/doReadProductCategoryList")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            BigCategoryBean bigCategoryBean = gson.fromJson(response, BigCategoryBean.class);
                            BigCategoryBean.BodyBean body = bigCategoryBean.getBody();
                            List<BigCategoryBean.BodyBean.RowsBean> rows = body.getRows();
                            // biglist is cleared before refilling, so a repeated load never
                            // duplicates rows.
                            if (biglist != null) {
                                biglist.clear();
                            }
                            assert biglist != null;
                            biglist.addAll(rows);
                        } else {
                            // On a failing response code the server's message is shown and biglist
                            // keeps its old rows.
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }
    /*
    * 小分类
    * */
    private void smallCategory() {
        // Small categories are fetched anew on every tap of the second row. The popup opens from
        // the callback, so it always shows the rows for the current parentId, and it never opens
        // when the request fails.
        Map<String,String> params=new HashMap<>(1);
        params.put("parentId", parentId);
        OkHttpUtils.post()
                .url("http://www.app-service.example/app_productCategory/doReadProductCategoryList")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            SmallCategoryBean smallCategoryBean = gson.fromJson(response, SmallCategoryBean.class);
                            SmallCategoryBean.BodyBean body = smallCategoryBean.getBody();
                            List<SmallCategoryBean.BodyBean.RowsBean> rows = body.getRows();
                            if (smalllist != null) {
                                smalllist.clear();
                            }
                            assert smalllist != null;
                            smalllist.addAll(rows);
                            popSmallCategory();
                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }
    /*
    *大分类POP
    * */
    private void popBigCategory() {
        // Builds a centred list popup over biglist. Choosing a row stores its id in parentId,
        // shows its name, and resets the small-category label to the placeholder, because the old
        // small category belongs to the previous parent.
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);//这儿注意下   给父控件设置一下背景
        // The shared popupWindow field is reassigned, so dismiss calls elsewhere act on the most
        // recently created popup.
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        listview.setAdapter(new CommonAdapter<BigCategoryBean.BodyBean.RowsBean>(this, biglist, R.layout.item_address) {

            @Override
            public void convert(ViewHolder holder, BigCategoryBean.BodyBean.RowsBean rowsBean) {
                ((TextView) holder.getView(R.id.tv_item)).setText(rowsBean.getName());
            }
        });

        popupWindow.setFocusable(true);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = biglist.get(position).getName();
                parentId = biglist.get(position).getId();
                tvType.setText(name);
                tvType2.setText("请选择小分类");
                popupWindow.dismiss();
            }
        });

        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);
        //设置半透明
        backgroundAlpha(this, 0.5f);
        //在屏幕中央显示
        popupWindow.showAtLocation(rlType, Gravity.CENTER, 0, 0);
        // Closing the popup by any route restores the full window opacity that backgroundAlpha
        // lowered to 0.5.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(CoursewareDetailEditActivity.this, 1f);
            }
        });
    }

    private void backgroundAlpha(Activity context, float bgAlpha) {
        // Sets the alpha of the given activity's window: 0.5 while a category popup is showing and
        // 1 after it closes. FLAG_DIM_BEHIND is added on every call and is never cleared here.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /*
    * popSmallCategory
    *小分类POP
    * */
    private void popSmallCategory() {

        // Works like popBigCategory but over smalllist; choosing a row sets smallId and the label
        // and leaves parentId unchanged.
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);//这儿注意下   给父控件设置一下背景
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        listview.setAdapter(new CommonAdapter<SmallCategoryBean.BodyBean.RowsBean>(this, smalllist, R.layout.item_address) {

            @Override
            public void convert(ViewHolder holder, SmallCategoryBean.BodyBean.RowsBean rowsBean) {
                ((TextView) holder.getView(R.id.tv_item)).setText(rowsBean.getName());
            }
        });

        popupWindow.setFocusable(true);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = smalllist.get(position).getName();
                smallId = smalllist.get(position).getId();
                tvType2.setText(name);
                popupWindow.dismiss();

            }
        });

        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);
        //设置半透明
        backgroundAlpha(this, 0.5f);
        //在屏幕中央显示
        popupWindow.showAtLocation(rlType, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(CoursewareDetailEditActivity.this, 1f);
            }
        });
    }


    /**
     * Grid adapter that shows one cell per picture, plus a trailing add cell while fewer than num
     * pictures are present.
     */
    private class ScrollListAdapter extends BaseAdapter {
        private Context context;
        private int num;//最大显示图片个数
        private List<CoursewareDetailBean.BodyBean.ListProductImageBean> picPathList;

        public ScrollListAdapter(Context context, int num, List<CoursewareDetailBean.BodyBean.ListProductImageBean> picPathList) {
            this.context = context;
            this.num = num;
            this.picPathList = picPathList;
        }

        /**
         * 如果路径list的大小和最大显示图片数一样，
         * 数目返回路径list的大小，
         * 否则将数目+1,*/
        @Override
        public int getCount() {
            // With num 9, three pictures give four cells, the fourth being the add cell; nine
            // pictures give exactly nine cells and no add cell.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated whenever there is no recycled view, or the recycled view carries
            // no tag.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pic, null);
            }
            ImageView pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            final ImageView delete = (ImageView) convertView.findViewById(R.id.iv_del);

            // A position equal to the picture count can only be the trailing add cell, so it gets
            // the add image, no delete icon, and a click that opens the photo chooser.
            if (position == picPathList.size()) {
                //将最后一个于最大数一样的imageView，重新设置图片，并设置是否能点击
                pic.setImageResource(R.drawable.add_pic_selector);
                if (position == num) {
                    pic.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                }
                delete.setVisibility(View.GONE);
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindow();
                    }
                });
            } else {
                //加载图片路径
                CoursewareDetailBean.BodyBean.ListProductImageBean productImagesBean = picPathList.get(position);
                String path = productImagesBean.getProductImagePath();
                Picasso picasso = Picasso.with(context);
                if (!path.startsWith("http://")) {
                    path = "file:" + path;
                }

                picasso.load(path)
                        .into(pic);
            }

            // Delete acts on the activity's list, which is the same object as picPathList. A type
            // 2 picture is also removed from piclist, so the next gallery rebuild and the upload
            // do not bring it back.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position) != null) {
                        CoursewareDetailBean.BodyBean.ListProductImageBean productImagesBean = list.get(position);
                        if (productImagesBean.getType() == 2) {
                            piclist.remove(productImagesBean.getProductImagePath());
                        }
                        list.remove(productImagesBean);
                        scrollListAdapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

    }

    /***
     *创建popupwindow
     * */
    private void showPopupWindow() {
        //加载布局文件
        View pop = LayoutInflater.from(this).inflate(R.layout.popw_alert_select_phone, null);
        // Shows the camera, album and cancel chooser at the bottom of the screen and stores it in
        // popupWindow so clickListener can dismiss it. The window is dimmed to 0.7 alpha until the
        // chooser closes.
        TextView takePhoto = (TextView) pop.findViewById(R.id.tv_photograph);


        TextView album = (TextView) pop.findViewById(R.id.tv_album);
        LinearLayout llCancel = (LinearLayout) pop.findViewById(R.id.ll_cancle_layout);
        takePhoto.setOnClickListener(clickListener);
        album.setOnClickListener(clickListener);
        llCancel.setOnClickListener(clickListener);
        //新建popupWindow对象
        PopupWindow popWindow = new PopupWindow(pop, 200, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow = popWindow;
        //设置显示的长、宽
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置获取焦点
        popWindow.setFocusable(true);
        //对popWindow设置动画
        popWindow.setAnimationStyle(R.style.AnimationFade);
        //设置显示位置
        popWindow.showAtLocation((View) findViewById(R.id.sl_achievements_pic), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.7f;
        this.getWindow().setAttributes(lp);
        //关闭时恢复透明度
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = CoursewareDetailEditActivity.this.getWindow().getAttributes();
                lp.alpha = 1.0f;
                CoursewareDetailEditActivity.this.getWindow().setAttributes(lp);
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The camera row needs camera and storage permission; if either is lacking it opens
            // the permission screen and leaves the chooser open. The album row opens multi-select
            // with a limit of nine.
            switch (v.getId()) {
                case R.id.ll_cancle_layout:
                    popupWindow.dismiss();
                    break;
                case R.id.tv_photograph:
                    //权限判断
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                    } else {
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, galleryBack);
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.tv_album://相册
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 9, galleryBack);
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }

    };

    private GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA:
                    //相机回调
                    piclist.add(resultList.get(0).getPhotoPath());
                    break;
                case REQUEST_CODE_GALLERY:
                    //相册回调
                    for (PhotoInfo info : resultList) {
                        piclist.add(info.getPhotoPath());
                    }
                    break;
                case REQUEST_CODE_CROP:
                    //剪裁回调
                    piclist.remove(cropPos);
                    piclist.add(cropPos, resultList.get(0).getPhotoPath());
                    break;
            }

            // Walking backwards keeps the indices valid while removing; only type 2 entries are
            // dropped, so server pictures survive.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getType() == 2) {
                    list.remove(i);
                }
            }
            // For example, list [S1, L1] with piclist [L1] and a new pick L2 first becomes [S1],
            // then [S1, L1, L2].
            for (int i = 0; i < piclist.size(); i++) {
                String s = piclist.get(i);
                CoursewareDetailBean.BodyBean.ListProductImageBean productImagesBean = new CoursewareDetailBean.BodyBean.ListProductImageBean();
                productImagesBean.setProductImagePath(s);
                productImagesBean.setType(2);
                list.add(productImagesBean);
            }
            scrollListAdapter.notifyDataSetChanged();

        }

        // Failures are ignored, leaving piclist and the grid unchanged.
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    /**
     * 请求所需权限
     */
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }


    /**
     * With no local pictures, the edit is saved directly. Otherwise each path in piclist is
     * uploaded to Qiniu, and saveUpdate runs from whichever completion callback brings the success
     * count up to piclist's size.
     */
    private void uploadFile() {
        if (piclist.size() == 0) {
            saveUpdate();
        } else {
            // uploadpicList is cleared so that successes from an earlier save attempt cannot
            // trigger saveUpdate early.
            uploadpicList.clear();
            for (int i = 0; i < piclist.size(); i++) {
                String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                String suffix = piclist.get(i);
                final String localPath = piclist.get(i);
                // The suffix keeps its dot and the UUID loses its dashes, so photo.png is stored
                // under a key of the form courseware/ followed by 32 hex characters and .png.
                String q = suffix.substring(suffix.lastIndexOf("."),suffix.length());
                Suffixlist.add(q);
                String key="courseware/" + uuid + q;
                uploadManager.put(piclist.get(i), key, uptoken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    try {
                                        // fileName and originName are read from the upload
                                        // response body and copied onto every type 2 entry whose
                                        // path equals this upload's local path.
                                        String fileName = response.getString("fileName");
                                        String originName = response.getString("originName");
                                        uploadpicList.add(fileName);
                                        for (CoursewareDetailBean.BodyBean.ListProductImageBean productImagesBean : list) {
                                            if (productImagesBean.getType() == 2 && localPath.equals(productImagesBean.getProductImagePath())) {
                                                productImagesBean.setFileName(fileName);
                                                productImagesBean.setProductImageOriginName(originName);
                                            }
                                        }
                                        // The count matches piclist's size only when every upload
                                        // has succeeded, so a single failure shows a toast and the
                                        // edit is not sent for this attempt.
                                        if (uploadpicList.size() == piclist.size()) {
                                            saveUpdate();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast(context, "图片上传失败");
                                    }
                                } else {
                                    ToastUtil.showToast(context, "图片上传失败");
                                }
                            }
                        }, null);
            }
        }
    }

    /**
     * Pictures to send, rebuilt on every save: index 0 is the cover and the rest are the extra
     * images.
     */
    List<PicUploadBean> mlist = new ArrayList<>();

    private void saveUpdate() {
        //上传保存服务器
        //封装bean类
        mlist.clear();
        for (int i = 0; i < list.size(); i++) {
            CoursewareDetailBean.BodyBean.ListProductImageBean productImagesBean = list.get(i);
            int type = productImagesBean.getType();
            // Keeps server pictures and local pictures that received a file name from their
            // upload; a local picture without one is skipped.
            if (type==1 || productImagesBean.getFileName() != null) {
                String fileName = productImagesBean.getFileName();
                String productImagePath = productImagesBean.getProductImagePath();
                String productImageOriginName = productImagesBean.getProductImageOriginName();
                PicUploadBean picUploadBean = new PicUploadBean();
                // Only server pictures send a path; uploaded pictures are sent by file name and
                // original name instead.
                if (type == 1 && productImagePath != null) {
                    picUploadBean.setPicPath(productImagePath);
                }
                if (productImageOriginName != null) {
                    picUploadBean.setOriginName(productImageOriginName);
                }
                if (fileName != null) {
                    picUploadBean.setPicName(fileName);
                }
                mlist.add(picUploadBean);
            }
        }

        //得到list集合  保存到bean文件里面   map id  数据list
        List<String> list1 = new ArrayList<>();
        // The loop starts at 1 because entry 0 is sent separately as the subject picture.
        for (int i = 1; i < mlist.size(); i++) {
            PicUploadBean picUploadBean = mlist.get(i);
            String picName = picUploadBean.getPicName();
            if (picName != null) {
                list1.add(picName);
            }
        }
        String s = MathUtils.ListToString2(list1);//工具类变字符串

        // Each of the three joined lists skips nulls on its own, so they do not line up by
        // position. For example, mlist [S1, S2, U1] gives imagePath from [S2] and imageName and
        // imageOriginName from [U1].
        List<String> list2 = new ArrayList<>();
        for (int i = 1; i < mlist.size(); i++) {
            PicUploadBean picUploadBean = mlist.get(i);
            String picPath = picUploadBean.getPicPath();
            if (picPath != null) {
                list2.add(picPath);
            }
        }
        String s1 = MathUtils.ListToString2(list2);//工具类变字符串

        List<String> list3 = new ArrayList<>();
        for (int i = 1; i < mlist.size(); i++) {
            PicUploadBean picUploadBean = mlist.get(i);
            String originName = picUploadBean.getOriginName();
            if (originName != null) {
                list3.add(originName);
            }
        }
        String s2 = MathUtils.ListToString2(list3);//工具类变字符串


        Map<String, String> params = new HashMap<>();
        params.put("id", coursewareId);//课件ID
        params.put("userId", getUserId_2());//用户ID
        params.put("name", achievementsName);//名称
        params.put("intro", introduction);//简介
        params.put("detail", achievementDetail);//详情
        params.put("bigCategory", parentId);
        params.put("smallCategory", smallId);
        // The cover fields are added only when present, so a server cover sends subjectPicPath and
        // an uploaded cover sends subjectPicName and subjectPicOriginName.
        String picName = mlist.get(0).getPicName();
        if (picName != null) {
            params.put("subjectPicName", picName);
        }
        String picPath = mlist.get(0).getPicPath();
        if (picPath != null) {
            params.put("subjectPicPath", picPath);
        }
        String originName = mlist.get(0).getOriginName();
        if (originName != null) {
            params.put("subjectPicOriginName", originName);
        }
        params.put("imageName", s);
        params.put("imagePath", s1);
        params.put("imageOriginName", s2);

        // On success the activity closes; on failure the server's message is shown and the form
        // stays open so the user can save again.
        OkHttpUtils.get()
                .url("http://www.app-service.example/app_courseware/doCoursewareEdit")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean base = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(base.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "保存成功");
                            finish();
                        } else {
                            ToastUtil.showToast(context, base.getHead().getRespContent());
                        }
                    }
                });

    }
}
