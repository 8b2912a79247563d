/*
 * Lets the owner put a courseware item on sale. It shows the same detail read-out as the detail
 * screen, then collects whether the item is free or charged, a price, whether points may offset
 * it, and a maximum offset amount. Two radio-group listeners keep the isFree and isDeduction
 * fields, and the visibility of the price and offset rows, in step with the checked buttons. The
 * commit button validates those fields and calls groundingDesign, which posts them with the
 * coursewareId that getData read from the server; on success it reports result code 3 and closes.
 * The adapter must exist before getData's callback fills the shared list.
 */
package com.raldetix.ast.ui.my.activity.course;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class CoursewareGroundingActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rb_free)
    RadioButton rbFree;
    @BindView(R.id.rb_charge)
    RadioButton rbCharge;
    @BindView(R.id.ll_deductible_price)
    LinearLayout llDeductiblePrice;
    @BindView(R.id.ll_set_price)
    LinearLayout llSetPrice;
    @BindView(R.id.ll_grounding)
    LinearLayout llGrounding;
    @BindView(R.id.rb_yes)
    RadioButton rbYes;
    @BindView(R.id.rb_no)
    RadioButton rbNo;
    @BindView(R.id.ll_integral)
    LinearLayout llIntegral;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.iv_firest)
    ImageView ivFirest;
    @BindView(R.id.lv_achievements_pic)
    ScrollListView lvAchievementsPic;
    @BindView(R.id.tv_achievements_name)
    TextView tvAchievementsName;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_specifications)
    TextView tvSpecifications;
    @BindView(R.id.et_set_price)
    EditText etSetPrice;
    @BindView(R.id.et_deduction_price)
    EditText etDeductionPrice;
    @BindView(R.id.tv_achievements_detail)
    TextView tvAchievementsDetail;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.rg_free_or_charge)
    RadioGroup rgFreeOrCharge;
    @BindView(R.id.rg_whether_integral)
    RadioGroup rgWhetherIntegral;
    private MyBaseAdapter adapter;
    private String productId;
    //课件id
    private String coursewareId;
    /**
     * Backing data for the thumbnail adapter; getData only appends to it.
     */
    private List<CoursewareDetailBean.BodyBean.ListProductImageBean> list = new ArrayList<>();
    //是否收费
    private int isFree = 0;
    //是否使用积分
    private int isDeduction = 0;
    //商品价格
    private String price;
    //成果抵扣的最大积分（元）
    private String deductionPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courseware_grounding);
        ButterKnife.bind(this);
        initListView();
        //接收页面传过来的数据
        getIntentData();
        // The listeners are attached after the fetch is started; they fire only on later check
        // changes, so isFree and isDeduction keep their initial 0 until the user picks a button.
        initView();
    }

    private void initView() {
        //收费按钮的点击事件
        rgFreeOrCharge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The charged branch rebuilds isDeduction from rbYes so an earlier points choice
                // survives a round trip. Example: yes checked, choose free (isDeduction 0, all
                // rows hidden), then charged: isDeduction is 1 again and the offset row reappears.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_free:
                        //选择免费获取
                        isFree = 0;
                        isDeduction = 0;
                        llSetPrice.setVisibility(View.GONE);
                        llIntegral.setVisibility(View.GONE);
                        llDeductiblePrice.setVisibility(View.GONE);
                        break;
                    case R.id.rb_charge:
                        //选择收费
                        isFree = 1;
                        isDeduction = rbYes.isChecked() ? 1 : 0;
                        llDeductiblePrice.setVisibility(rbYes.isChecked() ? View.VISIBLE : View.GONE);
                        llSetPrice.setVisibility(View.VISIBLE);
                        llIntegral.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        //积分按钮的点击事件
        rgWhetherIntegral.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_yes:
                        //选择使用积分抵扣
                        isDeduction = 1;
                        llDeductiblePrice.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_no:
                        //不使用积分抵扣
                        isDeduction = 0;
                        llDeductiblePrice.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    //接收传过来的id,并调用请求方法
    private void getIntentData() {
        // Only productId is read here; this screen receives no sale state.
        if (getIntent() != null) {
            productId = getIntent().getStringExtra("productId");
            getData();
        }
    }

    private void initListView() {
        // Same count-based adapter as the detail screen: after list changes, the new count must be
        // passed to notifyDataSetChanged(int).
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                final String picPath = list.get(position).getProductImagePath();
                Picasso.with(context).load(picPath).into(holder.iv_pic);
                // The delete icon in the shared row layout is hidden because images cannot be
                // removed here.
                holder.iv_del.setVisibility(View.INVISIBLE);
                // Tapping a thumbnail shows that image in ivFirest.
                holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击后显示为大图
                        Picasso.with(context).load(picPath).into(ivFirest);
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
     * On commit both inputs are trimmed and the checks run in order; the first that fails shows
     * its toast and stops the submit. Example: charged with price "12", points on, offset empty,
     * so the fourth check fires. A free item passes with an empty price.
     */
    @OnClick({R.id.ll_back, R.id.tv_commit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_commit:
                //商品价格
                price = etSetPrice.getText().toString().trim();
                //最大抵扣价格
                deductionPrice = etDeductionPrice.getText().toString().trim();
                if (isFree == -1) {
                    ToastUtil.showToast(context, "请选择收费或者是免费");
                } else if ("".equals(price) && isFree == 1) {
                    ToastUtil.showToast(context, "请输入价格");
                } else if (isDeduction == -1) {
                    ToastUtil.showToast(context, "请选择是否使用积分抵扣");
                } else if ("".equals(deductionPrice) && isDeduction == 1) {
                    ToastUtil.showToast(context, "请输入抵扣金额");
                } else {
                    groundingDesign();
                }
                break;
        }
    }

    /**
     * Holds one inflated thumbnail row; views are looked up once in the constructor and createView
     * returns the root.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;   //整个条目
        public ImageView iv_pic;    //图片
        public ImageView iv_del;    //删除

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_pic = (ImageView) rootView.findViewById(R.id.iv_pic);
            this.iv_del = (ImageView) rootView.findViewById(R.id.iv_del);
        }

        @Override
        public View createView() {
            return rootView;
        }

    }

    //获取课件详情
    private void getData() {
        // Same detail request as the detail screen: the product id goes out as coursewareId, the
        // user id only when non-empty, and isStore is "0".
        Map<String, String> params = new HashMap<>(3);
        params.put("coursewareId", productId);
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            params.put("currentAppUserId", getUserId_2());
        }
        params.put("isStore", "0");
        OkHttpUtils.post().url("http://www.courseware.example/app_courseware/doGetCoursewareDetailzxpx")
                .params(params)
                .build()
                .execute(new BaseCallback(CoursewareGroundingActivity.this.context) {
                    @Override
                    public void onResponse(String response, int id) {
                        // The head is checked through a Gson BaseBean; a mismatched code, or a
                        // body that isBean rejects, leaves the screen empty with no toast.
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            if (isBean(baseBean.getBody())) {
                                CoursewareDetailBean coursewareDetailBean = gson.fromJson(response, CoursewareDetailBean.class);
                                CoursewareDetailBean.BodyBean body = coursewareDetailBean.getBody();
                                List<CoursewareDetailBean.BodyBean.ListProductImageBean> productImages = body.getListProductImage();
                                // A null image list is skipped, but the adapter is still notified
                                // with the current count.
                                if (productImages != null) {
                                    list.addAll(productImages);
                                }
                                adapter.notifyDataSetChanged(getListSize(list));
                                // The first image is shown large by default.
                                if (productImages != null && productImages.size() != 0) {
                                    CoursewareDetailBean.BodyBean.ListProductImageBean listProductImageBean = productImages.get(0);
                                    String productImagePath = listProductImageBean.getProductImagePath();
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
                                tvIntroduction.setText(intro);
                                tvAchievementsDetail.setText(detail);
                                // Categories are shown as plain names separated by four spaces,
                                // without the labels the detail screen adds.
                                tvType.setText(bigCategoryName + "    " + smallCategoryName);
                                // An empty price shows "0" here, unlike "0.00" on the detail
                                // screen; null goes straight to setText.
                                if ("".equals(price)) {
                                    tvSpecifications.setText("0");
                                } else {
                                    tvSpecifications.setText(price);

                                }
                            }
                        }
                    }
                });
    }

    /**
     * 上架课件成果
     */
    private void groundingDesign() {
        // The values are read as they stood at commit time: example isFree 1, price "20",
        // isDeduction 0 sends isFree "1", price "20", isDeduction "0" and maxDeductionPrice "0.0",
        // whatever the offset field holds.
        Map<String, String> params = new HashMap<>(4);
        params.put("id", coursewareId);
        params.put("isFree", isFree + "");
        params.put("price", price);
        params.put("isDeduction", isDeduction + "");
        if (isDeduction == 0) {
            params.put("maxDeductionPrice", "0.0");
        } else {
            params.put("maxDeductionPrice", deductionPrice);
        }
        OkHttpUtils.post().url("http://www.courseware.example/app_courseware/doCoursewarePutOn")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            // On success the body is shown as a toast, because this response
                            // carries its message in body rather than respContent; result code 3
                            // tells the caller the item was shelved.
                            if (head.getString("respCode").equals(respCode)) {
                                String body = jsonObject.getString("body");
                                ToastUtil.showToast(context, body);
                                setResult(3);
                                finish();
                            } else {
                                ToastUtil.showToast(context, head.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged; the screen stays open and the
                            // user can commit again.
                            e.printStackTrace();
                        }

                    }
                });

    }
}
