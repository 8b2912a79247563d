/*
 * Shows the detail page for a purchased design result: it reads a product id and store flag from
 * the launching intent, fetches the detail from the server and fills a thumbnail list, a large
 * preview image, a detail-image grid and several text fields. The two adapters are created empty
 * and are only told their new size after the response handler appends data to their backing lists.
 * Tapping a thumbnail swaps the preview image. The delete button asks for confirmation, deletes
 * the result on the server, then finishes with result code 3. The save button opens the print
 * screen for the same product.
 */
package com.raldetix.ast.ui.my.activity.design;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：购买的成果详情
 */
public class BuyAchievementsDetailActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.iv_first)
    ImageView ivFirst;
    @BindView(R.id.lv_achievements_pic)
    ScrollListView lvAchievementsPic;
    @BindView(R.id.tv_del)
    TextView tvDel;

    /**
     * adapter drives the thumbnail list from list; adapter1 drives the grid from detailImages.
     * Both lists only grow, through addAll in getData, so each adapter's count must be refreshed
     * after every append.
     */
    private MyBaseAdapter adapter;
    private MyBaseAdapter adapter1;
    private List<DesignDetailBean.BodyBean.ProductImagesBean> list = new ArrayList<>();
    private List<String> detailImages = new ArrayList<>();
    /**
     * Both come from the intent extras. productId is reused as the detail query key, as
     * designResultIds in the delete request and as the extra passed to the print screen.
     */
    private String productId;
    private String isStore;
    @BindView(R.id.tv_achievements_name)
    TextView tvAchievementsName;
    @BindView(R.id.gv_buyachievement)
    MyGridView gvBuyachievement;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_specifications)
    TextView tvSpecifications;
    @BindView(R.id.tv_achievements_detail)
    TextView tvAchievementsDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_achievements_detail);
        ButterKnife.bind(this);

        tvTitle.setText("成果详情");
        initListView();
        getIntentData();
        initadapter();
    }

    private void getIntentData() {
        // When an intent is present, getData always runs, even if either extra is missing, and
        // then sends null for that value.
        if (getIntent() != null) {
            productId = getIntent().getStringExtra("productId");
            isStore = getIntent().getStringExtra("isStore");
            getData();
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_del,R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_del:
                showDeleteDialog();
                break;
            case R.id.tv_save:
                // Only productId is forwarded to AchievementsPrintActivity; isStore is not passed
                // on.
                Intent intent=new Intent(context, AchievementsPrintActivity.class);
                intent.putExtra("productId",productId);
                startActivity(intent);
                break;
        }
    }

    private void initListView() {
        // The adapter is given the list size at construction, which is 0 here. Rows appear only
        // after getData calls notifyDataSetChanged with the new size.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                DesignDetailBean.BodyBean.ProductImagesBean productImagesBean = list.get(position);
                // Declared final so the click listener below can load the same path into the large
                // preview when this thumbnail is tapped.
                final String productImagePath = productImagesBean.getProductImagePath();
                Picasso.with(context).load(productImagePath).into(holder.ivPic);
                // INVISIBLE rather than GONE keeps the delete icon's space in the row layout while
                // hiding it, since purchased results are not edited here.
                holder.ivDel.setVisibility(View.INVISIBLE);

                holder.ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Picasso.with(context).load(productImagePath).into(ivFirst);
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
        // Like the thumbnail adapter, this one starts with a count of 0. Each grid cell loads one
        // URL from detailImages with Glide.
        adapter1 = new MyBaseAdapter<ViewHolder1>(getListSize(detailImages)) {
            @Override
            public void onHolder(ViewHolder1 holder, int position) {
                Glide.with(context)
                        .load(detailImages.get(position))
                        .into(holder.tutorimg);
            }

            @Override
            public ViewHolder1 onCreateViewHolder() {
                return new ViewHolder1(getViewByRes(R.layout.item_tutor_edit));
            }
        };
        gvBuyachievement.setAdapter(adapter1);
    }

    private void getData() {
        // isStore is always put, even when null. userId is added only when getUserId_2 returns a
        // non-empty value, so anonymous requests omit it.
        Map<String, String> params = new HashMap<>(3);
        params.put("productId", productId);
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            params.put("userId", getUserId_2());
        }
        params.put("isStore", isStore);
        OkHttpUtils.get()
                .url("http://www.app-host.example/app_designResult/designResultDetail")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // The response is parsed twice. The generic BaseBean checks the head code
                        // and whether a body exists, and only then is the same text parsed into
                        // the full DesignDetailBean.
                        if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                            DesignDetailBean designDetailBean = gson.fromJson(response, DesignDetailBean.class);
                            DesignDetailBean.BodyBean body = designDetailBean.getBody();
                            List<DesignDetailBean.BodyBean.ProductImagesBean> productImages = body.getProductImages();
                            // Appends rather than replaces, so calling getData a second time would
                            // show each thumbnail twice.
                            list.addAll(productImages);
                            adapter.notifyDataSetChanged(getListSize(list));
                            // The first product image becomes the default large preview. With an
                            // empty image list the preview stays unset.
                            if (productImages.size() > 0) {
                                DesignDetailBean.BodyBean.ProductImagesBean productImagesBean = productImages.get(0);
                                String productImagePath = productImagesBean.getProductImagePath();
                                Picasso.with(context).load(productImagePath).into(ivFirst);
                            }

                            // The grid is notified only when detail images arrived. Unlike the
                            // thumbnail list, the count passed is the raw list size.
                            if (body.getDetailImages().size() != 0) {
                                detailImages.addAll(body.getDetailImages());
                                adapter1.notifyDataSetChanged(detailImages.size());
                            }
                            String name = body.getName();
                            tvAchievementsName.setText(name);

                            String detail = body.getDetail();
                            tvAchievementsDetail.setText(detail);

                            String bigCategoryName = body.getBigCategoryName();
                            String smallCategoryName = body.getSmallCategoryName();
                            // Big and small category names are joined with three spaces, e.g. "A"
                            // and "B" become "A   B".
                            tvType.setText(bigCategoryName + "   " + smallCategoryName);

                            String price = body.getPrice();
                            tvSpecifications.setText(price);

                        } else {
                            // On a failure code, or a success code with no body, the server's
                            // respContent text is toasted and no view is filled.
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }

    /**
     * Parses the reply with org.json instead of Gson. On success the body string itself is shown
     * as the toast message. A JSONException is only printed, so the user sees nothing and the
     * screen stays open.
     */
    private void deleteDesignResult() {
        Map<String, String> params = new HashMap<>(2);
        params.put("userId", getUserId_2());
        params.put("designResultIds", productId);
        OkHttpUtils.get()
                .url("http://www.app-host.example/app_designResult/doMyResultDeleteTrue")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            if (head.getString("respCode").equals(respCode)) {
                                String body = jsonObject.getString("body");
                                ToastUtil.showToast(context, body);
                                // Result code 3 is set before finish so the calling screen can
                                // tell that this result was deleted.
                                setResult(3);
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

    private void showDeleteDialog() {
        // Only the confirm callback is handled; dismissing the dialog any other way leaves the
        // result untouched.
        NotesDialog notesDialog = new NotesDialog(this);
        notesDialog.setClickListener(new NotesDialog.OnNotesClickListener() {
            @Override
            public void onConfirm() {
                deleteDesignResult();
            }
        });
        notesDialog.show();
    }

    /**
     * Row holder for item_achievements_details_pic. It exposes the image and the delete icon so
     * onHolder can bind the picture and hide the icon.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        public ImageView ivPic;
        public ImageView ivDel;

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

    /**
     * Grid cell holder for item_tutor_edit. Only the image view is bound. As a non-static inner
     * class it keeps a reference to the enclosing activity.
     */
    public class ViewHolder1 extends BaseViewHolder {
        public View rootView;
        public ImageView tutorimg;

        public ViewHolder1(View rootView) {
            this.rootView = rootView;
            this.tutorimg = (ImageView) rootView.findViewById(R.id.iv_tutor_img);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }
}
