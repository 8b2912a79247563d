/*
 * Shows one courseware item read-only. It takes a product id and a sale-state code from the
 * launching Intent, fetches the item's details once, fills the text fields and a thumbnail list,
 * and offers edit, delete and shelving actions. onCreate must build the list adapter before
 * getIntentData runs, because the fetch callback appends to the shared list and then notifies that
 * adapter. The coursewareId field is set only by that fetch, and the delete request reads it, so a
 * delete confirmed before the details arrive would carry a null coursewareIds value. Editing and
 * shelving hand productId to other screens; a successful delete reports result code 4 and closes.
 */
package com.raldetix.ast.ui.my.activity.course;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.bean.CoursewareDetailBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.CommomDialog;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.ScrollListView;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursewareDetailActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.iv_firest)
    ImageView ivFirest;
    @BindView(R.id.lv_achievements_pic)
    ScrollListView lvAchievementsPic;
    @BindView(R.id.tv_achievements_name)
    TextView tvAchievementsName;
    @BindView(R.id.tv_introduction)
    TextView tvIntroducton;
    @BindView(R.id.tv_specifications)
    TextView tvSpecifications;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_achievements_detail)
    TextView tvAchievementsDetail;
    private MyBaseAdapter adapter;
    /**
     * Taken from the Intent; sent as the coursewareId parameter of the detail fetch and forwarded
     * to the edit and shelving screens.
     */
    private String productId;
    /**
     * Id from the fetched courseware record, which can differ from productId; only the delete
     * request reads it, and it stays null until getData succeeds.
     */
    private String coursewareId;
    //商品上下架状态
    private String isSale;

    /**
     * Backing data for the thumbnail adapter; getData only appends to it and nothing clears it.
     */
    List<CoursewareDetailBean.BodyBean.ListProductImageBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courseware_detail);
        ButterKnife.bind(this);
        // Must run before getIntentData so the adapter exists when the detail response calls
        // notifyDataSetChanged on it.
        initListView();
        //接收页面传过来的数据
        getIntentData();
    }

    /**
     * Sets button visibility from isSale, then starts the fetch. Traced cases: "0" shows edit and
     * publish and keeps delete; "2" hides delete, edit and publish; any other value, including
     * null, hides edit and publish but keeps delete. Comparing against the literal keeps a null
     * isSale from throwing.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            productId = getIntent().getStringExtra("productId");
            isSale = getIntent().getStringExtra("isSale");
            //隐藏删除按钮
            if ("2".equals(isSale)) {
                tvDel.setVisibility(View.GONE);
            }
            if ("0".equals(isSale)) {
                //显示编辑和上架按钮
                tvEdit.setVisibility(View.VISIBLE);
                tvPublish.setVisibility(View.VISIBLE);
            } else {
                //隐藏
                tvEdit.setVisibility(View.GONE);
                tvPublish.setVisibility(View.GONE);
            }
            getData();
        }
    }

    /**
     * Back closes the screen; edit and publish forward productId, and delete only opens a
     * confirmation dialog.
     */
    @OnClick({R.id.ll_back, R.id.tv_edit, R.id.tv_del, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_edit:
                //跳转编辑页面
                Intent intent_edit = new Intent(context, CoursewareDetailEditActivity.class);
                intent_edit.putExtra("productId", productId);
                startActivity(intent_edit);
                break;
            case R.id.tv_del:
                deleteCourse();
                break;
            case R.id.tv_publish:
                //跳转上下架，传递productId
                Intent intent = new Intent(context, CoursewareGroundingActivity.class);
                intent.putExtra("productId", productId);
                // Request code 1; the shelving screen sets result 3 on success.
                startActivityForResult(intent, 1);
                break;
        }
    }

    //listview适配器
    private void initListView() {
        // The adapter holds a row count rather than the list, so after list changes the new count
        // must be passed through notifyDataSetChanged(int) or the rows will not match.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                final CoursewareDetailBean.BodyBean.ListProductImageBean productImagesBean = list.get(position);
                final String productImagePath = productImagesBean.getProductImagePath();
                Picasso.with(context).load(productImagePath).into(holder.ivPic);
                // The delete icon in the shared row layout is hidden because this screen cannot
                // change images.
                holder.ivDel.setVisibility(View.INVISIBLE);
                // Tapping a thumbnail loads the same path into the large ivFirest image.
                holder.ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Picasso.with(context).load(productImagePath).into(ivFirest);
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_achievements_details_pic));
            }
        };
        lvAchievementsPic.setAdapter(adapter);
    }

    /**
     * Holds one inflated thumbnail row; its views are looked up once in the constructor and
     * createView returns the row root.
     */
    public static class ViewHolder extends BaseViewHolder {
        View rootView;

        ImageView ivPic;    //图片
        ImageView ivDel;    //删除


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ivPic = (ImageView) rootView.findViewById(R.id.iv_pic);
            this.ivDel = (ImageView) rootView.findViewById(R.id.iv_del);
        }

        @Override
        public View createView() {
            return rootView;
        }

    }

    //获取课件详情
    private void getData() {
        // coursewareId is filled from productId. currentAppUserId is added only for a non-empty
        // user id: a null id passes the first test because "".equals(null) is false, then fails
        // the null check, so it is omitted either way. isStore is always "0".
        Map<String, String> params = new HashMap<>(3);
        params.put("coursewareId", productId);
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            params.put("currentAppUserId", getUserId_2());
        }
        params.put("isStore", "0");
        OkHttpUtils.post().url("http://www.courseware.example/app_courseware/doGetCoursewareDetailzxpx")
                .params(params)
                .build()
                .execute(new BaseCallback(CoursewareDetailActivity.this.context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            // Compares the head's respCode with the callback's respCode; on a
                            // mismatch the server's respContent is shown as a toast and nothing is
                            // filled.
                            if (head.getString("respCode").equals(respCode)) {
                                Gson gson = new Gson();
                                // The response is parsed twice, once as a JSONObject to read the
                                // head and once by Gson into the typed bean.
                                CoursewareDetailBean coursewareDetailBean = gson.fromJson(response, CoursewareDetailBean.class);
                                CoursewareDetailBean.BodyBean body = coursewareDetailBean.getBody();
                                List<CoursewareDetailBean.BodyBean.ListProductImageBean> productImages = body.getListProductImage();
                                // A null image list is skipped, but the adapter is still notified
                                // with the current count.
                                if (productImages != null) {
                                    list.addAll(productImages);
                                }
                                adapter.notifyDataSetChanged(getListSize(list));
                                // The first image becomes the default large picture; with no
                                // images ivFirest keeps its layout image.
                                if (productImages != null && productImages.size() > 0) {
                                    CoursewareDetailBean.BodyBean.ListProductImageBean productImagesBean = productImages.get(0);
                                    String productImagePath = productImagesBean.getProductImagePath();
                                    Picasso.with(context).load(productImagePath).into(ivFirest);
                                }
                                CoursewareDetailBean.BodyBean.CoursewareBean courseware = body.getCourseware();
                                //课件id
                                coursewareId = courseware.getId();
                                String bigCategoryName = courseware.getBigCategoryName();   //大分类
                                String smallCategoryName = courseware.getSmallCategoryName();   //小分类
                                String name = courseware.getName();     //课件名称
                                String detail = courseware.getDetail(); //详情
                                String intro = courseware.getIntro();   //成果介绍
                                String price = courseware.getPrice();   //规格
                                tvAchievementsName.setText(name);
                                tvIntroducton.setText(intro);
                                tvAchievementsDetail.setText(detail);
                                // Example: categories "A" and "B" display as "大分类:A  小分类：B".
                                tvType.setText("大分类:" + bigCategoryName + "  " + "小分类：" + smallCategoryName);
                                // An empty price shows "0.00"; any other value, including null, is
                                // passed straight to setText.
                                if ("".equals(price)) {
                                    tvSpecifications.setText("0.00");
                                } else {
                                    tvSpecifications.setText(price);
                                }
                            } else {
                                ToastUtil.showToast(context, head.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 删除课件
     */
    private void deleteDesignResult() {
        // Sends the one coursewareId under the coursewareIds key, together with the current user
        // id, as a GET request.
        Map<String, String> params = new HashMap<>(2);
        params.put("userId", getUserId_2());
        params.put("coursewareIds", coursewareId);
        OkHttpUtils.get().url("http://www.courseware.example/app_courseware/doCoursewareDelete")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // On success the server's message is shown, result code 4 tells the caller
                        // the item is gone, and the screen closes; on failure the message is shown
                        // and the screen stays.
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                            setResult(4);
                            finish();
                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }

    //删除弹框
    private void deleteCourse() {
        // The listener deletes and dismisses only when confirm is true; a cancel is left to the
        // dialog itself.
        new CommomDialog(context, R.style.dialog, "确认要删除吗？", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    deleteDesignResult();
                    dialog.dismiss();
                }
            }
        }).setTitle("提示")
                .setPositiveButton("确定")
                .setNegativeButton("取消")
                .show();
    }


}
