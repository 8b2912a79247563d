/*
 * Shows the detail of one design result named by the "id" extra. onCreate binds the views, sets up
 * the two image adapters over the fields list and detailImages, then getIntentData reads the id
 * and the sale status, starts the detail request and shows the buttons allowed for that status.
 * The detail response fills both lists, the large cover image and the text views. The buttons lead
 * to edit, listing, print, delete or delist; delete and delist post to the server, broadcast a
 * DesignFreshBean on EventBus and close the page. Returning from edit with result 4 clears both
 * lists and fetches again.
 */
package com.raldetix.ast.ui.my.activity.design;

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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.bean.DesignDetailBean;
import com.raldetix.ast.ui.my.eventbusbean.DesignFreshBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyGridView;
import com.raldetix.ast.view.ScrollListView;
import com.raldetix.ast.view.dialog.NotesDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设计成果的详情页面
 */
public class AchievementsDetailActivity extends BaseActivity {

    /**
     * Static reference set in onCreate to the latest instance so other code can reach it; nothing
     * here clears it.
     */
    public static AchievementsDetailActivity achievementsDetailActivity;
    @BindView(R.id.iv_firest)
    ImageView ivFirest;
    @BindView(R.id.lv_achievements_pic)
    ScrollListView lvAchievementsPic;
    @BindView(R.id.tv_achievements_name)
    TextView tvAchievementsName;
    @BindView(R.id.tv_achievements_detail)
    TextView tvAchievementsDetail;
    @BindView(R.id.tv_specifications)
    TextView tvSpecifications;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_pulldown)
    TextView tvPullDown;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.gv_achievement_img)
    MyGridView gvAchievementImg;
    /**
     * adapter backs the thumbnail list from list, and adapter1 backs the detail image grid from
     * detailImages. getData appends to both lists, and only onActivityResult clears them.
     */
    private MyBaseAdapter adapter;
    private List<DesignDetailBean.BodyBean.ProductImagesBean> list = new ArrayList<>();
    private MyBaseAdapter adapter1;
    private List<String> detailImages = new ArrayList<>();
    private String productId;// 设计成果 Id
    /**
     * String status code from the launching intent; it decides both which action buttons are
     * visible and whether editing is allowed.
     */
    private String isSale;// 是否上架的字段
    /**
     * Both category names keep their previous value when the response gives an empty string, so
     * tvType is set only once both hold non-empty values.
     */
    private String bigCategoryName;// 大分类名称
    private String smallCategoryName;// 小分类名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements_detail);
        ButterKnife.bind(this);
        // Order matters: both adapters are created before getIntentData, because the response
        // callback of getData calls notifyDataSetChanged on them.
        achievementsDetailActivity = this;
        initListView();
        initadapter();
        getIntentData();
    }

    // 得到 productId 并 用来请求详情数据  并且用来区分是否是已经上架的商品
    private void getIntentData() {
        if (getIntent() != null) {
            productId = getIntent().getStringExtra("id");
            isSale = getIntent().getStringExtra("isSale");
            // The request starts before the buttons are set, but the buttons depend only on isSale
            // and not on the response.
            getData();// 在得到物品productId后进行请求
            /**
             * 根据是否上架 显示不同的状态
             *
             * 0：下架  ——删除 上架 打印
             * 1：上架   ——下架 打印
             * 2：提交申请中   ——打印
             * 3：审核不通过   ——删除 上架 打印
             */
            switch (isSale) {
                // A status with no case here, such as "4", makes no change to any button's
                // visibility.
                case "0":// 下架
                    tvDel.setVisibility(View.VISIBLE);
                    tvPublish.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                    break;
                case "1":// 上架
                    tvPullDown.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                    break;
                case "2":// 提交申请中
                    tvSave.setVisibility(View.VISIBLE);
                    break;
                case "3":// 审核不通过
                    tvDel.setVisibility(View.VISIBLE);
                    tvPublish.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 5 is also set by the ll_back click, so the caller sees the same result
        // whichever way the page is left.
        setResult(5);
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.ll_back, R.id.tv_del, R.id.tv_publish, R.id.tv_save, R.id.tv_edit, R.id.tv_pulldown})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                setResult(5);
                finish();
                break;
            case R.id.tv_edit:
                // Statuses 1, 2 and 4 refuse editing with a toast. Statuses 0, 3 and any other
                // value open the edit page with request code 1, and its result 4 is handled in
                // onActivityResult.
                switch (isSale) {
                    case "1":
                    case "2":
                    case "4":
                        ToastUtil.showToast(context, "当前状态不可编辑");
                        return;
                    default:
                        Intent intent = new Intent(context, AchievementsDetailEditActivity.class);
                        intent.putExtra("productId", productId);
                        startActivityForResult(intent, 1);
                        break;
                }
                break;
            case R.id.tv_del:// 删除
                showDeleteDialog();// 删除对话框
                break;
            case R.id.tv_publish:// 上架
                // The listing page is started without a result, so this page does not reload after
                // it; it is sent the productId and type 1.
                Intent intent = new Intent(context, AchievementsGroundingActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_save:// 保存
                // 跳到图片打印
                Intent intent1 = new Intent(context, AchievementsPrintActivity.class);
                intent1.putExtra("productId", productId);
                startActivity(intent1);
                break;
            case R.id.tv_pulldown:
                // Delisting is sent right away with no confirmation dialog, while delete first
                // asks through NotesDialog.
                undercarriage();// 商品下架
                break;
        }
    }

    private void initListView() {
        // The initial size comes from the still-empty list; getData later passes the new size
        // through notifyDataSetChanged(int).
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                final DesignDetailBean.BodyBean.ProductImagesBean productImagesBean = list.get(position);
                final String productImagePath = productImagesBean.getProductImagePath();
                Picasso.with(context).load(productImagePath).into(holder.ivPic);
                // The item layout has a delete icon, but this page only views images; INVISIBLE
                // hides it while keeping its space in the row.
                holder.ivDel.setVisibility(View.INVISIBLE);
                // Tapping a thumbnail loads that row's captured path into the large ivFirest view,
                // replacing the cover chosen in getData.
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

    private void initadapter() {
        adapter1 = new MyBaseAdapter<ViewHolder1>(getListSize(detailImages)) {
            @Override
            public void onHolder(ViewHolder1 holder, int position) {
                // Detail images load with Glide into the grid, while the thumbnails and the cover
                // use Picasso.
                Glide.with(context).load(detailImages.get(position)).into(holder.tutorimg);
            }

            @Override
            public ViewHolder1 onCreateViewHolder() {
                return new ViewHolder1(getViewByRes(R.layout.item_tutor_edit));
            }
        };
        gvAchievementImg.setAdapter(adapter1);
    }

    private void getData() {
        // isStore is always "0"; userId is added only when getUserId_2 returns a non-empty value.
        Map<String, String> params = new HashMap<>(3);
        params.put("productId", productId);
        params.put("isStore", "0");
        if (!"".equals(getUserId_2()) && getUserId_2() != null)
            params.put("userId", getUserId_2());
        OkHttpUtils.get()
                .url("https://www.design-app.example/app_designResult/designResultDetail")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The response is first parsed as a generic BaseBean to check the head
                        // code and, through isBean, the body. Only then is it parsed again as
                        // DesignDetailBean.
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {// 返回有用的数据
                            DesignDetailBean designDetailBean = gson.fromJson(response, DesignDetailBean.class);
                            DesignDetailBean.BodyBean body = designDetailBean.getBody();
                            List<DesignDetailBean.BodyBean.ProductImagesBean> productImages = body.getProductImages();
                            // Images are appended, not replaced, so a reload relies on
                            // onActivityResult clearing the lists first; otherwise every image
                            // would appear twice.
                            list.addAll(productImages);
                            adapter.notifyDataSetChanged(getListSize(list));
                            // The first image becomes the large cover; when there are no images,
                            // the cover keeps whatever it showed before.
                            if (productImages.size() > 0) {
                                DesignDetailBean.BodyBean.ProductImagesBean productImagesBean = productImages.get(0);
                                String productImagePath = productImagesBean.getProductImagePath();
                                Picasso.with(context).load(productImagePath).into(ivFirest);
                            }
                            // 图文详情
                            detailImages.addAll(body.getDetailImages());
                            adapter1.notifyDataSetChanged(detailImages.size());
                            // 标题
                            String name = body.getName();
                            tvAchievementsName.setText(name);
                            // 简介
                            String intro = body.getIntro();
                            // An empty intro shows the placeholder text "暂无简介" instead of a blank
                            // view.
                            if (!"".equals(intro)) {
                                tvAchievementsDetail.setText(intro);
                            } else {
                                tvAchievementsDetail.setText("暂无简介");
                            }
                            if (!"".equals(body.getBigCategoryName())) {
                                bigCategoryName = body.getBigCategoryName();// 大分类
                            }
                            if (!"".equals(body.getSmallCategoryName())) {
                                smallCategoryName = body.getSmallCategoryName();// 小分类
                            }
                            // Example: big category "Chair" and small category "Wood" are shown as
                            // "Chair   Wood", with three spaces between them.
                            if (!"".equals(bigCategoryName) && !"".equals(smallCategoryName)) {
                                tvType.setText(bigCategoryName + "   " + smallCategoryName);
                            }
                            // 价格
                            String price = body.getPrice();
                            // An empty price string is shown as "0.00"; any other value is shown
                            // exactly as received.
                            if ("".equals(price)) {
                                tvSpecifications.setText("0.00");
                            } else {
                                tvSpecifications.setText(price);
                            }
                        } else if ("0001039".equals(baseBean.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "商品已下架");
                        } else if ("0001040".equals(baseBean.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "商品已删除");
                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }

    /**
     * Holds the thumbnail row views; ivDel is only ever hidden by the list adapter.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        private ImageView ivPic;
        private ImageView ivDel;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ivPic = ((ImageView) rootView.findViewById(R.id.iv_pic));
            this.ivDel = ((ImageView) rootView.findViewById(R.id.iv_del));
        }

        @Override
        public View createView() {
            return rootView;
        }
    }

    /**
     * Holds the single image view of the detail grid item; unlike ViewHolder it is an inner,
     * non-static class.
     */
    public class ViewHolder1 extends BaseViewHolder {
        public View rootView;
        public ImageView tutorimg;

        public ViewHolder1(View rootView) {
            this.rootView = rootView;
            this.tutorimg = ((ImageView) rootView.findViewById(R.id.iv_tutor_img));
        }

        @Override
        public View createView() {
            return rootView;
        }
    }

    /**
     * 删除商品
     */
    private void deleteDesignResult() {
        // The server takes a designResultIds parameter, and only this one productId is sent,
        // together with the user id.
        Map<String, String> params = new HashMap<>(2);
        params.put("userId", getUserId_2());
        params.put("designResultIds", productId);// 设计成果id
        OkHttpUtils.post()
                .url("https://www.design-app.example/app_designResult/doDelMyDesignResults")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            // On success the body string is shown as a toast, a
                            // DesignFreshBean(true) is posted so listeners can refresh, and the
                            // page closes. A JSON parse error is only printed.
                            if (head.getString("respCode").equals(respCode)) {
                                String body = jsonObject.getString("body");
                                ToastUtil.showToast(context, body);
                                EventBus.getDefault().post(new DesignFreshBean(true));
                                finish();// 关闭详情界面
                            } else {
                                String respContent = head.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 商品下架
     */
    private void undercarriage() {
        Map<String, String> params = new HashMap<>(1);
        // The request body holds only designResultId; unlike delete, no userId is sent.
        params.put("designResultId", productId);// 设计成果id
        OkHttpUtils.post()
                .url("https://www.design-app.example/app_designResult/doDesignResultPutOff")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            // Same success path as delete: toast the body, post
                            // DesignFreshBean(true) on EventBus and close. Other codes show
                            // respContent.
                            if (head.getString("respCode").equals(respCode)) {
                                String body = jsonObject.getString("body");
                                ToastUtil.showToast(context, body);
                                EventBus.getDefault().post(new DesignFreshBean(true));
                                finish();
                            } else {
                                String respContent = head.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 删除对话框
     */
    private void showDeleteDialog() {
        NotesDialog notesDialog = new NotesDialog(this);
        // deleteDesignResult runs only from the confirm callback; no other dialog action is
        // handled here.
        notesDialog.setClickListener(new NotesDialog.OnNotesClickListener() {
            @Override
            public void onConfirm() {
                deleteDesignResult();
            }
        });
        notesDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 4 from the edit page (request code 1) triggers a reload. Both lists are
        // cleared before getData, because getData appends to them.
        if (requestCode == 1 && resultCode == 4) {// 编辑后的跳转
            if (list != null) {
                list.clear();
            }
            if (detailImages != null) {
                detailImages.clear();
            }
            getData();
        }
    }
}
