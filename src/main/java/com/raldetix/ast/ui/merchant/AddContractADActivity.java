/*
 * Drives a new-contract form for advertising. A list popup anchored to the business-type or
 * position row picks an entry, and the business choice swaps between the picture-ad and message-ad
 * sections. Paired options (tvMsg/tvPush, tvHas/tvNone, tvZhifubao/tvWeixin) act as single
 * choices: the tapped option gets drawableSelected and its partner gets drawableNormal, both
 * drawables inherited from BaseActivity. Province and city chip lists use FlowLayoutManager, and a
 * province callback shows or hides the city list. popType and num are shared state: click handlers
 * set them, then initPop reads them to build the popup's adapter and to apply the picked item.
 */
package com.raldetix.ast.ui.merchant;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.adapter.CityAdapter;
import com.raldetix.ast.ui.my.adapter.ProvinceAdapter;
import com.raldetix.ast.utils.FlowLayoutManager;

public class AddContractADActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_contractNum)
    TextView tvContractNum;
    @BindView(R.id.rl_business_type)
    RelativeLayout rlBusinessType;
    @BindView(R.id.tv_business_type)
    TextView tvBusinessType;
    @BindView(R.id.ll_pic_ad)
    LinearLayout llPicAd;
    @BindView(R.id.ll_msg_ad)
    LinearLayout llMsgAd;
    @BindView(R.id.rl_position)
    RelativeLayout rlPosition;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_push)
    TextView tvPush;
    @BindView(R.id.et_ad_cost)
    EditText etAdCost;
    @BindView(R.id.tv_has)
    TextView tvHas;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.tv_zhifubao)
    TextView tvZhifubao;
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.et_pic_size)
    EditText etPicSize;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.rv_province)
    RecyclerView rvProvince;
    @BindView(R.id.rv_city)
    RecyclerView rvCity;
    @BindView(R.id.ll_city)
    LinearLayout llCity;

    /**
     * Rebuilt on every initPop call, so the popup reflects the popType and num set just before it.
     */
    private MyBaseAdapter adapter;
    private final String[] adTypes = {"图片广告", "消息广告"};
    /**
     * popTypes[0] selects the business-type list and popTypes[1] the position list; popType starts
     * on the business type.
     */
    private final int[]  popTypes = {0,1};
    private int popType = popTypes[0];
    /**
     * Read only when initPop hands it to the MyBaseAdapter constructor: 2 for the business-type
     * list, 5 for the position list.
     */
    private int num = 2;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contract_ad);
        // Bound fields are null until this call, so every step below must come after it.
        ButterKnife.bind(this);
        tvTitle.setText("新建合同");
        setData();
        tvBusinessType.setText(adTypes[0]);
        llPicAd.setVisibility(View.VISIBLE);
        llMsgAd.setVisibility(View.GONE);
        // Neither message option starts selected.
        tvMsg.setCompoundDrawables(drawableNormal,null,null,null);
        tvPush.setCompoundDrawables(drawableNormal,null,null,null);
        // initProvinceView must run before initCityView, which calls provinceAdapter.setType and
        // would throw NullPointerException if provinceAdapter were still null.
        initProvinceView();
        // The city list stays hidden until the province callback reports a selectNum of 1.
        llCity.setVisibility(View.GONE);
        initCityView();
    }

    /**
     * The switch compares ids with R.id constants. Thirteen distinct ids are bound but there are
     * only nine cases, so at least four bound views reach default and do nothing.
     */
    @OnClick({2131689653, 2131689745, 2131689751, 2131689752, 2131689748, 2131689749, 2131689757, 2131689760,
            2131689761, 2131689763, 2131689764, 2131689765, 2131689766})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_business_type:
                // Sets the popup mode and num before initPop, which reads both; with popType 0,
                // position 0 shows adTypes[0] and any later position shows adTypes[1].
                popType = popTypes[0];
                num = 2;
                initPop(rlBusinessType);
                break;case R.id.tv_msg:
                tvMsg.setCompoundDrawables(drawableSelected,null,null,null);
                tvPush.setCompoundDrawables(drawableNormal,null,null,null);
                break;
            case R.id.tv_push:
                tvMsg.setCompoundDrawables(drawableNormal,null,null,null);
                tvPush.setCompoundDrawables(drawableSelected,null,null,null);
                break;
            case R.id.rl_position:
                // Position mode: each row shows "位置" followed by its position, e.g. position 3
                // shows "位置3", and picking it writes the same text to tvPosition.
                popType = popTypes[1];
                num = 5;
                initPop(rlPosition);
                break;
            case R.id.tv_has:
                tvHas.setCompoundDrawables(drawableSelected,null,null,null);
                tvNone.setCompoundDrawables(drawableNormal,null,null,null);
                break;
            case R.id.tv_none:
                tvNone.setCompoundDrawables(drawableSelected,null,null,null);
                tvHas.setCompoundDrawables(drawableNormal,null,null,null);
                break;
            case R.id.tv_zhifubao:
                tvZhifubao.setCompoundDrawables(drawableSelected,null,null,null);
                tvWeixin.setCompoundDrawables(drawableNormal,null,null,null);
                break;
            case R.id.tv_weixin:
                tvWeixin.setCompoundDrawables(drawableSelected,null,null,null);
                tvZhifubao.setCompoundDrawables(drawableNormal,null,null,null);
                break;
            default:
                break;
        }
    }

    /**
     * Shows placeholder text for the contract number and clears both option pairs, so nothing is
     * selected until tapped.
     */
    private void setData() {
        tvContractNum.setText("自动生成");
        tvHas.setCompoundDrawables(drawableNormal,null,null,null);
        tvNone.setCompoundDrawables(drawableNormal,null,null,null);
        tvZhifubao.setCompoundDrawables(drawableNormal,null,null,null);
        tvWeixin.setCompoundDrawables(drawableNormal,null,null,null);
    }

    /**
     * Builds a fresh adapter and a modal ListPopupWindow anchored under the given view, as wide as
     * that view and 5 dp below it. The picked item is applied according to popType, and the popup
     * then closes itself.
     */
    private void initPop(View view) {
        adapter = new MyBaseAdapter<ViewHolder> (num) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                String text;
                // Any popType other than popTypes[0] produces position labels.
                if (popType == popTypes[0]) {
                    if (position == 0) {
                        text = adTypes[0];
                    } else {
                        text = adTypes[1];
                    }
                } else {
                    text = "位置"+position;
                }
                holder.tv_txt.setText(text);
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(AddContractADActivity.this.getViewByRes(R.layout.item_textview));
            }
        };
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // popType is read at click time, not captured when the popup was built.
                if (popType == popTypes[0]) {
                    String text;
                    // Position 0 shows the picture-ad section; any other position shows the
                    // message-ad section.
                    if (pos == 0) {
                        llPicAd.setVisibility(View.VISIBLE);
                        llMsgAd.setVisibility(View.GONE);
                        text = adTypes[0];
                    } else {
                        llMsgAd.setVisibility(View.VISIBLE);
                        llPicAd.setVisibility(View.GONE);
                        text = adTypes[1];
                    }
                    tvBusinessType.setText(text);
                }else {
                    tvPosition.setText("位置"+pos);
                }

                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }

        });

        listPopupWindow.setAnchorView(view);
        listPopupWindow.setVerticalOffset(dip2px(this, 5));
        // getWidth returns 0 before layout; here the anchor is the view that was just clicked, so
        // it has already been laid out.
        listPopupWindow.setWidth(view.getWidth());
        listPopupWindow.setModal(true);
        listPopupWindow.show();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dipValue) {
        // Adds 0.5 before the int cast so positive results round to the nearest pixel: 5 dp at
        // density 2.75 gives 13.75 + 0.5 = 14.25, cast to 14.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Holds the item_textview root and its tv_txt label; createView hands MyBaseAdapter that same
     * root.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        public TextView tv_txt;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_txt = (TextView) rootView.findViewById(R.id.tv_txt);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }

    /**
     * The callback shows the city list and rebuilds it only when selectNum is 1. It hides the list
     * for 0 or any value above 1, and a negative value leaves it untouched.
     */
    private void initProvinceView() {
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        rvProvince.setLayoutManager(flowLayoutManager);

        provinceAdapter = new ProvinceAdapter();
        provinceAdapter.setOtherClickDo(new ProvinceAdapter.OtherClickDo() {
            @Override
            public void setClickDo(int selectNum) {
                if (selectNum == 0) {
                    llCity.setVisibility(View.GONE);
                }else if (selectNum == 1){
                    llCity.setVisibility(View.VISIBLE);
                    // Replaces the city list's layout manager and adapter with new instances on
                    // every such report.
                    initCityView();
                }else if (selectNum > 1){
                    llCity.setVisibility(View.GONE);
                }
            }
        });
        provinceAdapter.setType(ProvinceAdapter.TYPE[0]);
        rvProvince.setAdapter(provinceAdapter);
    }

    /**
     * Creates a new layout manager and adapter on every call and also sets provinceAdapter's type,
     * so provinceAdapter must already exist.
     */
    private void initCityView() {
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        rvCity.setLayoutManager(flowLayoutManager);

        cityAdapter = new CityAdapter();
        provinceAdapter.setType(ProvinceAdapter.TYPE[0]);
        rvCity.setAdapter(cityAdapter);
    }
}
