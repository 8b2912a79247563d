/*
 * Runs a new-contract form for training. It shows a placeholder contract number and a default cost
 * of "10000". Two pairs of options, tvFree/tvCharges and tvZhifubao/tvWeixin, act as single
 * choices by swapping the drawableSelected and drawableNormal icons inherited from BaseActivity.
 * Back closes the screen, and no handler here reads the entered values.
 */
package com.raldetix.ast.ui.merchant;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;

public class AddContractTrainingActivity extends BaseActivity {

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
    @BindView(R.id.et_ad_cost)
    EditText etAdCost;
    @BindView(R.id.tv_free)
    TextView tvFree;
    @BindView(R.id.tv_charges)
    TextView tvCharges;
    @BindView(R.id.tv_zhifubao)
    TextView tvZhifubao;
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contract_training);
        // Bound fields are null until this call, so initData must follow it.
        ButterKnife.bind(this);
        tvTitle.setText("新建合同");
        initData();
    }

    /**
     * Eight distinct ids are bound but there are only five cases, so at least three bound views
     * reach default and do nothing.
     */
    @OnClick({2131689653, 2131689745, 2131689767, 2131689768, 2131689763, 2131689764, 2131689765, 2131689766})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Each case selects the tapped option and clears its partner, so at most one option
            // per pair shows drawableSelected.
            case R.id.tv_zhifubao:
                tvZhifubao.setCompoundDrawables(drawableSelected,null,null,null);
                tvWeixin.setCompoundDrawables(drawableNormal,null,null,null);
                break;
            case R.id.tv_weixin:
                tvZhifubao.setCompoundDrawables(drawableNormal,null,null,null);
                tvWeixin.setCompoundDrawables(drawableSelected,null,null,null);
                break;
            case R.id.tv_free:
                tvFree.setCompoundDrawables(drawableSelected,null,null,null);
                tvCharges.setCompoundDrawables(drawableNormal,null,null,null);
                break;
            case R.id.tv_charges:
                tvFree.setCompoundDrawables(drawableNormal,null,null,null);
                tvCharges.setCompoundDrawables(drawableSelected,null,null,null);
                break;
            default:
                break;
        }
    }

    /**
     * Both pairs start with neither option selected; the cost field is prefilled but stays
     * editable.
     */
    private void initData() {
        tvContractNum.setText("自动生成");
        etAdCost.setText("10000");
        tvFree.setCompoundDrawables(drawableNormal,null,null,null);
        tvCharges.setCompoundDrawables(drawableNormal,null,null,null);
        tvZhifubao.setCompoundDrawables(drawableNormal,null,null,null);
        tvWeixin.setCompoundDrawables(drawableNormal,null,null,null);
    }
}
