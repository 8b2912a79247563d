/*
 * Builds a contact entry screen where the user types a name, phone and address and picks a
 * province, city and district from three cascading drop-down lists. onCreate binds the views and
 * prepares one list adapter per level; tapping a row builds that level's popup lazily and shows
 * it. The three selected positions are shared state: they drive the highlight in each list and
 * reset the levels below whenever a higher level changes. City can open only after a province is
 * chosen, and district only after both province and city.
 */
package com.raldetix.ast.ui.my.activity.business;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.utils.ListPopUtils;

public class AddContactActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.iv_province_arrow)
    ImageView ivProvinceArrow;
    @BindView(R.id.rl_province)
    RelativeLayout rlProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.iv_city_arrow)
    ImageView ivCityArrow;
    @BindView(R.id.rl_city)
    RelativeLayout rlCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.iv_area_arrow)
    ImageView ivAreaArrow;
    @BindView(R.id.rl_area)
    RelativeLayout rlArea;
    @BindView(R.id.tv_addr)
    EditText tvAddr;

    ListPopUtils provincePop;
    private MyBaseAdapter provinceAdapter;
    /**
     * Index of the chosen province row, with -1 meaning nothing chosen yet; the city and district
     * gates test this sentinel.
     */
    private int provincePos = -1;

    ListPopUtils cityPop;
    private MyBaseAdapter cityAdapter;
    /**
     * Chosen city row, or -1; set back to -1 whenever a different province is picked.
     */
    private int cityPos = -1;

    ListPopUtils areaPop;
    private MyBaseAdapter areaAdapter;
    /**
     * Chosen district row, or -1; cleared whenever the province or city changes.
     */
    private int areaPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        ButterKnife.bind(this);
        // Adapters must exist before any row tap, because the show methods pass them to the popup
        // builder on first use.
        initProvincePop();
        initCityPop();
        initAreaPop();
    }

    @OnClick({R.id.ll_back, R.id.tv_save, R.id.rl_province, R.id.rl_city, R.id.rl_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_save:
                finish();
                break;
            case R.id.rl_province:
                showProvincePop();
                break;
            case R.id.rl_city:
                showCityPop();
                break;
            case R.id.rl_area:
                showAreaPop();
                break;
        }
    }

    private void initProvincePop() {
        // Each bind labels the row with its position and colours it by comparing it to
        // provincePos, so the current choice is highlighted whenever the list is redrawn.
        provinceAdapter = new MyBaseAdapter<ListPopUtils.ListPopViewHolder>(8) {

            @Override
            public void onHolder(ListPopUtils.ListPopViewHolder holder, final int position) {
                holder.tv_txt.setText("省" + position);
                holder.iv_selected.setVisibility(View.GONE);
                if (position == provincePos) {
                    holder.tv_txt.setTextColor(Color.parseColor("#ff5000"));
                } else {
                    holder.tv_txt.setTextColor(Color.parseColor("#828282"));
                }
                holder.ll_body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a different province clears the lower levels, since the old city
                        // and district no longer belong to it. For example, with provincePos 2,
                        // tapping row 2 again keeps the city and district, while tapping row 3
                        // resets both to their prompts and to -1.
                        if (provincePos != position) {
                            tvCity.setText("请选择市");
                            tvArea.setText("请选择区");
                            cityPos = -1;
                            areaPos = -1;
                        }
                        provincePos = position;
                        tvProvince.setText("省" + position);
                        // provincePop is already non-null here, because this listener can only
                        // fire from inside the popup that showProvincePop built.
                        provincePop.dismiss();
                    }
                });
            }

            @Override
            public ListPopUtils.ListPopViewHolder onCreateViewHolder() {
                return new ListPopUtils.ListPopViewHolder(getViewByRes(R.layout.item_post_way));
            }
        };
    }

    private void showProvincePop() {
        // The popup is built once, on the first tap, and reused afterwards; it anchors to the row
        // and is handed the arrow image.
        if (provincePop == null) {
            provincePop = new ListPopUtils.Builder(context)
                    .view(rlProvince)
                    .arrowImageView(ivProvinceArrow)
                    .adapter(provinceAdapter)
                    .hight(150).build();
        }
        provincePop.show();
    }

    private void initCityPop() {
        cityAdapter = new MyBaseAdapter<ListPopUtils.ListPopViewHolder>(5) {

            @Override
            public void onHolder(ListPopUtils.ListPopViewHolder holder, final int position) {
                holder.tv_txt.setText("市" + position);
                holder.iv_selected.setVisibility(View.GONE);
                // Highlighting follows the same rule as the province list but compares against
                // cityPos.
                if (position == cityPos) {
                    holder.tv_txt.setTextColor(Color.parseColor("#ff5000"));
                } else {
                    holder.tv_txt.setTextColor(Color.parseColor("#828282"));
                }
                holder.ll_body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new city invalidates only the district; the province is left alone.
                        if (cityPos != position) {
                            tvArea.setText("请选择区");
                            areaPos = -1;
                        }
                        cityPos = position;
                        tvCity.setText("市" + position);
                        cityPop.dismiss();
                    }
                });
            }

            @Override
            public ListPopUtils.ListPopViewHolder onCreateViewHolder() {
                return new ListPopUtils.ListPopViewHolder(getViewByRes(R.layout.item_post_way));
            }
        };
    }

    private void showCityPop() {
        // The popup is built even on a blocked tap, so it exists from then on, but it is not
        // shown.
        if (cityPop == null) {
            cityPop = new ListPopUtils.Builder(context)
                    .view(rlCity)
                    .arrowImageView(ivCityArrow)
                    .adapter(cityAdapter)
                    .hight(150).build();
        }
        // With provincePos still -1, the tap does nothing, which forces the province to be chosen
        // first.
        if (provincePos != -1){
            cityPop.show();
        }
    }

    private void initAreaPop() {
        areaAdapter = new MyBaseAdapter<ListPopUtils.ListPopViewHolder>(5) {

            @Override
            public void onHolder(ListPopUtils.ListPopViewHolder holder, final int position) {
                holder.tv_txt.setText("区" + position);
                holder.iv_selected.setVisibility(View.GONE);
                if (position == areaPos) {
                    holder.tv_txt.setTextColor(Color.parseColor("#ff5000"));
                } else {
                    holder.tv_txt.setTextColor(Color.parseColor("#828282"));
                }
                holder.ll_body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // District is the lowest level, so choosing one clears nothing below it.
                        areaPos = position;
                        tvArea.setText("区" + position);
                        areaPop.dismiss();
                    }
                });
            }

            @Override
            public ListPopUtils.ListPopViewHolder onCreateViewHolder() {
                return new ListPopUtils.ListPopViewHolder(getViewByRes(R.layout.item_post_way));
            }
        };
    }

    private void showAreaPop() {
        if (areaPop == null) {
            areaPop = new ListPopUtils.Builder(context)
                    .view(rlArea)
                    .arrowImageView(ivAreaArrow)
                    .adapter(areaAdapter)
                    .hight(150).build();
        }
        // Both higher levels must be chosen. A province change resets cityPos to -1, which closes
        // this gate again until a city is picked.
        if (provincePos != -1 && cityPos != -1 ){
            areaPop.show();
        }
    }
}
