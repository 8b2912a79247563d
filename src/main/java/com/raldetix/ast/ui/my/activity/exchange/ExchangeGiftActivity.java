/*
 * Energy exchange screen that hosts two tabs, a gift list and an exchange record, as fragments in
 * the fl_Count container. initView loads the avatar and reuses fragments already held by the
 * FragmentManager under their class-name tags, or creates new ones. It then shows the gift tab.
 * Tabs switch through hide/show transactions, so each fragment keeps its state. onResume asks the
 * visible tab to reload each time the screen returns to the foreground. The earn-energy link opens
 * EarnEnergyActivity with the same avatar URL.
 */
package com.raldetix.ast.ui.my.activity.exchange;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.ui.my.fragment.myintegr.ForRecordFragment;
import com.raldetix.ast.ui.my.fragment.myintegr.GiftExchangeFragment;
import com.raldetix.ast.view.OvalCornerImageView;

/*
 * （积分兑换主界面）
 * */
public class ExchangeGiftActivity extends BaseActivity {

    @BindView(R.id.oval_head)
    OvalCornerImageView ovalHead;
    @BindView(R.id.tv_energy)
    TextView tvEnergy;
    @BindView(R.id.tv_earn_energy)
    TextView tvEarnEnergy;
    @BindView(R.id.rb_gift)
    RadioButton rbGift;
    @BindView(R.id.tv_introduction_line)
    TextView tvIntroductionline;
    @BindView(R.id.rb_record)
    RadioButton rbRecord;
    @BindView(R.id.tv_particulars_line)
    TextView tvParticularsLine;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    private String ovalImage;
    private GiftExchangeFragment giftExchangeFragment;
    private ForRecordFragment forRecordFragment;
    /**
     * A bare, never-added Fragment, so lastFragment is non-null before the first switch.
     * replaceFragment updates it after every transaction.
     */
    private Fragment lastFragment = new Fragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gift);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        ovalImage = getIntent().getStringExtra("ovalImage");
        Glide.with(context).load(ovalImage).into(ovalHead);

        // The tag is the class name, which is the same tag replaceFragment uses when adding. A
        // fragment restored by the system is therefore reused instead of added twice.
        giftExchangeFragment = (GiftExchangeFragment) getFragmentManager().findFragmentByTag(GiftExchangeFragment.class.getName());
        if (giftExchangeFragment == null) {
            giftExchangeFragment = new GiftExchangeFragment();
        }
        forRecordFragment = (ForRecordFragment) getFragmentManager().findFragmentByTag(ForRecordFragment.class.getName());
        if (forRecordFragment == null) {
            forRecordFragment = new ForRecordFragment();
        } else if (forRecordFragment.isAdded()) {
            lastFragment = forRecordFragment;
        }

        replaceFragment(giftExchangeFragment);
        // The gift tab is the one shown first, so it is flagged visible to the user.
        giftExchangeFragment.setUserVisibleHint(true);
    }

    /**
     * Public so other code can update the balance label. It uses the same prefix as
     * EarnEnergyActivity.
     */
    public void settvEnergy(String Energy) {
        tvEnergy.setText("我的能量：" + Energy);
    }


    @OnClick({R.id.ll_back, R.id.tv_earn_energy, R.id.rb_gift, R.id.rb_record})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_earn_energy:
                Intent intent = new Intent(context, EarnEnergyActivity.class);
                // Passes the avatar URL on so the earn screen shows the same image.
                intent.putExtra("ovalImage", ovalImage);
                startActivity(intent);
                break;
            case R.id.rb_gift:
                // Both radio buttons call setCheck, which reads rbGift's checked state rather than
                // which view was clicked.
                setCheck();
                break;
            case R.id.rb_record:
                setCheck();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch this runs after initView, so it is also the gift tab's initial load.
        // Returning from EarnEnergyActivity refreshes whichever tab is checked.
        if (rbGift.isChecked()) {
            giftExchangeFragment.getdate("1", "energy");

        } else {
            forRecordFragment.getdate("energy");

        }

    }

    /**
     * Highlights the selected tab's text in blue and shows only its underline. It then swaps the
     * fragment shown in fl_Count.
     */
    private void setCheck() {
        if (rbGift.isChecked()) {
            rbGift.setTextColor(getResources().getColor(R.color.txt_blue));
            rbRecord.setTextColor(getResources().getColor(R.color.black));
            tvParticularsLine.setVisibility(View.INVISIBLE);
            tvIntroductionline.setVisibility(View.VISIBLE);
            replaceFragment(giftExchangeFragment);
        } else {
            rbGift.setTextColor(getResources().getColor(R.color.black));
            rbRecord.setTextColor(getResources().getColor(R.color.txt_blue));
            tvParticularsLine.setVisibility(View.VISIBLE);
            tvIntroductionline.setVisibility(View.INVISIBLE);
            replaceFragment(forRecordFragment);

        }

    }

    private void replaceFragment(Fragment targetFragment) {//替换Fragment的方法
        FragmentTransaction transaction = getFragmentManager().beginTransaction(); //开启事务
        // The first display of a fragment adds it with its class-name tag. Later displays only
        // hide the previous one and show this one.
        if (!targetFragment.isAdded()) {//判断fragment是否添加
            if (lastFragment != null) {//判断上一个fragment是否为空
                transaction.hide(lastFragment);//隐藏上个fragment
            }
            transaction.add(R.id.fl_Count, targetFragment, targetFragment.getClass().getName()).commit();//未添加，添加下个fragment
        } else {//否则显示下个fragment隐藏上个fragment
            transaction.hide(lastFragment).show(targetFragment).commit();
        }
        // Recorded so the next switch knows which fragment to hide.
        lastFragment = targetFragment;//把显示的fragment设置为上个fragment
    }

}
