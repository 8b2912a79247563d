/*
 * Shows the details of one advertising contract. Most values come straight from the launching
 * Intent: the date range, placement name, image size, link choice and cost are written into the
 * views when the screen opens. The id extra then drives a GET request, and its response supplies
 * the ad title, the link URL and a comma-separated list of image URLs. Those images are loaded
 * into a grid with Picasso. getIntentData writes to the bound views directly, so ButterKnife.bind
 * must run before it.
 */
package com.raldetix.ast.ui.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.ui.my.bean.InfoAdvDetailBean;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 查看广告详情
 */

public class ExamineADMerchantActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_pic_size)
    TextView tvPicSize;
    @BindView(R.id.tv_has)
    TextView tvHas;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.tv_ad_cost)
    TextView tvAdCost;
    @BindView(R.id.tv_adv_title)
    TextView tvAdvTitle;
    @BindView(R.id.tv_href)
    TextView tvHref;
    @BindView(R.id.mgv_pic)
    MyGridView mgvPic;
    /**
     * Contract info id, sent to the server as contractInfoId.
     */
    private String id;
    private String contractNumber;
    private String startTime;
    private String endTime;
    private String advertisedPlaceName;
    private String imgWh;
    private String jumpLink;
    private String jumpLinkUrl;
    private String cost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_ad_msg_merchant);
        ButterKnife.bind(this);
        tvTitle.setText("广告详情");
        // Must follow ButterKnife.bind, since getIntentData sets text on the bound views and
        // starts the request.
        getIntentData();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            id = intent.getStringExtra("id");
            contractNumber = intent.getStringExtra("contractNumber");
            startTime = intent.getStringExtra("startTime");
            endTime = intent.getStringExtra("endTime");
            advertisedPlaceName = intent.getStringExtra("advertisedPlaceName");
            imgWh = intent.getStringExtra("imgWh");
            jumpLink = intent.getStringExtra("jumpLink");
            cost = intent.getStringExtra("cost");
            jumpLinkUrl = intent.getStringExtra("jumpLinkUrl");

            // The date extras hold epoch milliseconds as decimal text. format(long) treats the
            // number as milliseconds and renders year-month-day in the device's default time zone.
            // An empty string skips the field and leaves the layout's text in place.
            SimpleDateFormat sft = new SimpleDateFormat("yyyy-MM-dd");
            if (!"".equals(startTime)) {
                long l = Long.parseLong(startTime);
                String d = sft.format(l);
                tvStart.setText(d);
            }
            if (!"".equals(endTime)) {
                long l = Long.parseLong(endTime);
                String d = sft.format(l);
                tvEnd.setText(d);
            }
            tvPosition.setText(advertisedPlaceName);

            tvPicSize.setText(imgWh);
            // A jumpLink of "1" gives tvHas the selected drawable, and "0" gives it to tvNone. Any
            // other value leaves both views unchanged.
            switch (jumpLink) {
                case "0":
                    tvHas.setCompoundDrawables(drawableNormal, null, null, null);
                    tvNone.setCompoundDrawables(drawableSelected, null, null, null);
                    break;
                case "1":
                    tvHas.setCompoundDrawables(drawableSelected, null, null, null);
                    tvNone.setCompoundDrawables(drawableNormal, null, null, null);
                    break;
            }
            tvAdCost.setText(cost);
            // Started last, after every value from the Intent has been shown. The response fills
            // only the title, the link and the image grid.
            getData();
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    private void getData() {
        // Capacity 1 because exactly one parameter is added.
        Map<String, String> params = new HashMap<>(1);
        params.put("contractInfoId", id);
        OkHttpUtils.get().url("https://www.api-host.example/app_contractInfo/doGetAdvertisedByContractInfoId").params(params).build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        InfoAdvDetailBean adDetailBean = gson.fromJson(response, InfoAdvDetailBean.class);
                        // Only a response code equal to the inherited respCode is treated as
                        // success; anything else shows the server's respContent as a toast.
                        if (adDetailBean.getHead().getRespCode().equals(respCode)) {
                            InfoAdvDetailBean.BodyBean.AdvertisedBean advertisedBeen = adDetailBean.getBody().getAdvertised();
                            // If the body has no advertised object, the title, link and grid are
                            // left as they are in the layout.
                            if (advertisedBeen != null) {
                                String title = advertisedBeen.getTitle();
                                tvAdvTitle.setText(title);
                                // This local shadows the jumpLinkUrl field, so tvHref shows the
                                // server's URL, not the Intent extra.
                                String jumpLinkUrl = advertisedBeen.getJumpLinkUrl();
                                tvHref.setText(jumpLinkUrl);
                                String imgUrl = advertisedBeen.getImgUrl();

                                List<String> imgList;
                                // Builds one grid cell per URL. For example, "a.png,b.png" splits
                                // into two entries and gives two cells, while "a.png" becomes a
                                // one-element list. An empty string sets no adapter, so the grid
                                // stays empty.
                                if (!"".equals(imgUrl)) {
                                    if (imgUrl.contains(",")) {
                                        String[] arr = imgUrl.split(",");
                                        imgList = Arrays.asList(arr);
                                    } else {
                                        imgList = new ArrayList<>();
                                        imgList.add(imgUrl);
                                    }

                                    mgvPic.setAdapter(new CommonAdapter<String>(context, imgList, R.layout.item_pic4) {
                                        @Override
                                        public void convert(ViewHolder viewHolder, String s) {
                                            // Each cell passes its URL to Picasso, which loads the
                                            // image into that cell's iv_task_add view.
                                            Picasso.with(context).load(s).into(((ImageView) viewHolder.getView(R.id.iv_task_add)));
                                        }
                                    });
                                }
                            }
                        } else {
                            ToastUtil.showToast(context, adDetailBean.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }
}
