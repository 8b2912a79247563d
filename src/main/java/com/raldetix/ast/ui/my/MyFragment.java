/*
 * Shows the logged-in user's header and routes each row of the page to its screen. User info is
 * fetched when the view is created and again each time the fragment is shown, but only with a
 * non-empty user id. The reply is stored in body and drawn by setData. Every row tap first checks
 * login and shows a login dialog instead when there is no user id. The account and gift rows pass
 * on values from body, so they depend on a completed fetch.
 */
package com.raldetix.ast.ui.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseCallback3;
import com.raldetix.ast.base.BaseFragment;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.my.activity.activation.MyActivation;
import com.raldetix.ast.ui.my.activity.appointment.MyBookingActivity;
import com.raldetix.ast.ui.my.activity.business.ApplicationRepresentativeActivity;
import com.raldetix.ast.ui.my.activity.business.ApplicationRepresentativeActivity2;
import com.raldetix.ast.ui.my.activity.business.BusinessFunctionActivity;
import com.raldetix.ast.ui.my.activity.collection.MyCollectionActivity;
import com.raldetix.ast.ui.my.activity.coupons.MyCouponsActivity;
import com.raldetix.ast.ui.my.activity.course.MyCoursewareActivity;
import com.raldetix.ast.ui.my.activity.current.MyEvaluateActivity;
import com.raldetix.ast.ui.my.activity.design.AchievementsDetailUploadActivity;
import com.raldetix.ast.ui.my.activity.design.MyAchievementsActivity;
import com.raldetix.ast.ui.my.activity.design.MyBuyActivity;
import com.raldetix.ast.ui.my.activity.exchange.ExchangeGiftActivity;
import com.raldetix.ast.ui.my.activity.forum2.MyAttentionActivity;
import com.raldetix.ast.ui.my.activity.forum2.MyForumActivity;
import com.raldetix.ast.ui.my.activity.forum2.ReflectionActivity;
import com.raldetix.ast.ui.my.activity.operate.OperationCenter2Activity;
import com.raldetix.ast.ui.my.activity.order.MyOrder2Activity;
import com.raldetix.ast.ui.my.activity.order.SaleServiceListActivity;
import com.raldetix.ast.ui.my.activity.order.SeachOrderActivity;
import com.raldetix.ast.ui.my.activity.point.MyIntegralActivity;
import com.raldetix.ast.ui.my.activity.set.AboutActivity;
import com.raldetix.ast.ui.my.activity.set.MyAccountActvity;
import com.raldetix.ast.ui.my.activity.set.SettingActivity;
import com.raldetix.ast.ui.my.activity.set.SysMsgActivity;
import com.raldetix.ast.ui.my.activity.teacher.MyTutorActivity;
import com.raldetix.ast.ui.my.activity.train.MyTrainingActivity;
import com.raldetix.ast.ui.my.bean.MyInfoBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.DialogUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的：头部显示头像、昵称、用户名，下面每一行进入一个"我的"页面
 */
public class MyFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_my_head)
    ImageView ivMyHead;
    @BindView(R.id.tv_my_name)
    TextView tvMyName;
    @BindView(R.id.tv_my_account)
    TextView tvMyAccount;
    /**
     * Set in onCreateView; unbinding in onDestroyView nulls the bound views.
     */
    Unbinder unbinder;
    /**
     * Kept in a field so the listener built with it can dismiss it.
     */
    private Dialog dialog;
    /**
     * Null until the first successful fetch, and replaced by each later one.
     */
    private MyInfoBean.BodyBean body;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText("我的");
        // A logged-out user gets no request, so the header keeps its layout defaults.
        if (!"".equals(getUserId()) && getUserId() != null) {
            getOurInfo();
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !"".equals(getUserId()) && getUserId() != null) {
            getOurInfo();
        }
    }

    @OnClick({R.id.tv_my_setting, R.id.tv_my_account_entry, R.id.tv_my_integral, R.id.tv_my_gift,
            R.id.tv_my_coupons, R.id.tv_my_collection, R.id.tv_my_evaluate, R.id.tv_my_order,
            R.id.tv_my_seach_order, R.id.tv_my_sale_service, R.id.tv_my_activation, R.id.tv_my_booking,
            R.id.tv_my_achievements, R.id.tv_my_upload_design, R.id.tv_my_buy, R.id.tv_my_courseware,
            R.id.tv_my_tutor, R.id.tv_my_training, R.id.tv_my_forum, R.id.tv_my_attention,
            R.id.tv_my_reflection, R.id.tv_my_business, R.id.tv_my_representative,
            R.id.tv_my_representative_state, R.id.tv_my_operation_center, R.id.tv_my_about,
            R.id.tv_my_msg})
    public void onClickView(View view) {
        //未登录提示框
        if ("".equals(getUserId()) || getUserId() == null) {
            // The login check covers every row, including settings, about and messages.
            dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_abolish:
                            dialog.dismiss();
                            break;
                        case R.id.tv_ensure:
                            startA(LoginActivity.class);
                            break;
                    }
                }
            });
            dialog.show();
            // Returning here means no row's screen opens until the user logs in.
            return;
        }
        // Each case opens one screen; most use startA, and the rest build an Intent to add extras.
        switch (view.getId()) {
            //设置
            case R.id.tv_my_setting:
                startA(SettingActivity.class);
                break;
            //我的账户
            case R.id.tv_my_account_entry:
                // Before the first reply arrives body is null, and this tap does nothing.
                if (body != null) {
                    Intent intent = new Intent(context, MyAccountActvity.class);
                    // All seven account values come from the last fetched body, as the server sent
                    // them.
                    intent.putExtra("gold", body.getGold());
                    intent.putExtra("bankCardId", body.getBankCardId());
                    intent.putExtra("bankName", body.getBankName());
                    intent.putExtra("bankNum", body.getBankNum());
                    intent.putExtra("welfareGold", body.getWelfareGold());
                    intent.putExtra("activityGold", body.getActivityGold());
                    intent.putExtra("bankCode", body.getBankCode());
                    startActivity(intent);
                }
                break;
            //我的积分
            case R.id.tv_my_integral:
                startA(MyIntegralActivity.class);
                break;
            //礼品兑换
            case R.id.tv_my_gift:
                Intent giftIntent = new Intent(context, ExchangeGiftActivity.class);
                // Unlike the account row, the gift row opens even without body, passing an empty
                // ovalImage.
                giftIntent.putExtra("ovalImage", body == null ? "" : body.getPhoto());
                startActivity(giftIntent);
                break;
            //我的卡券
            case R.id.tv_my_coupons:
                startA(MyCouponsActivity.class);
                break;
            //我的收藏
            case R.id.tv_my_collection:
                startA(MyCollectionActivity.class);
                break;
            //我的评价
            case R.id.tv_my_evaluate:
                Intent evaluateIntent = new Intent(context, MyEvaluateActivity.class);
                // The target screen gets its title through the title extra.
                evaluateIntent.putExtra("title", "我的评价");
                startActivity(evaluateIntent);
                break;
            //我的订单
            case R.id.tv_my_order:
                startA(MyOrder2Activity.class);
                break;
            //搜索订单
            case R.id.tv_my_seach_order:
                startA(SeachOrderActivity.class);
                break;
            //售后
            case R.id.tv_my_sale_service:
                startA(SaleServiceListActivity.class);
                break;
            //我的激活
            case R.id.tv_my_activation:
                startA(MyActivation.class);
                break;
            //我的预约
            case R.id.tv_my_booking:
                startA(MyBookingActivity.class);
                break;
            //我的成果
            case R.id.tv_my_achievements:
                startA(MyAchievementsActivity.class);
                break;
            //上传设计
            case R.id.tv_my_upload_design:
                startA(AchievementsDetailUploadActivity.class);
                break;
            //我的购买
            case R.id.tv_my_buy:
                Intent buyIntent = new Intent(context, MyBuyActivity.class);
                // type is passed as the int 1, not a string, so the receiver must read it as an
                // int.
                buyIntent.putExtra("type", 1);
                startActivity(buyIntent);
                break;
            //我的课件
            case R.id.tv_my_courseware:
                startA(MyCoursewareActivity.class);
                break;
            //我是导师
            case R.id.tv_my_tutor:
                startA(MyTutorActivity.class);
                break;
            //我的培训
            case R.id.tv_my_training:
                startA(MyTrainingActivity.class);
                break;
            //我的论坛
            case R.id.tv_my_forum:
                startA(MyForumActivity.class);
                break;
            //我的关注
            case R.id.tv_my_attention:
                startA(MyAttentionActivity.class);
                break;
            //我的反思（我的跟帖）
            case R.id.tv_my_reflection:
                startA(ReflectionActivity.class);
                break;
            //业务功能
            case R.id.tv_my_business:
                startA(BusinessFunctionActivity.class);
                break;
            //申请业务员
            case R.id.tv_my_representative:
                startA(ApplicationRepresentativeActivity.class);
                break;
            //业务员审核
            case R.id.tv_my_representative_state:
                Intent stateIntent = new Intent(context, ApplicationRepresentativeActivity2.class);
                // The state text is fixed to 审核中 rather than read from the server.
                stateIntent.putExtra("state", "审核中");
                startActivity(stateIntent);
                break;
            //体验中心
            case R.id.tv_my_operation_center:
                Intent centerIntent = new Intent(context, OperationCenter2Activity.class);
                // The operation center screen receives the user id under the key id.
                centerIntent.putExtra("id", getUserId());
                startActivity(centerIntent);
                break;
            //关于
            case R.id.tv_my_about:
                startA(AboutActivity.class);
                break;
            //系统消息
            case R.id.tv_my_msg:
                startA(SysMsgActivity.class);
                break;
        }
    }

    /**
     * 我的信息
     */
    private void getOurInfo() {
        // Sent as a GET query with only the user id; both callers check that it is neither empty
        // nor null first.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        OkHttpUtils.get()
                .url("http://www.app-backend.example/app_appUser/doGetAppUserById")
                .params(params)
                .build()
                .execute(new BaseCallback3(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The head is read through BaseBean first, and the full MyInfoBean is
                        // parsed from the same string with the same Gson only when the code is
                        // "0000000".
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if ("0000000".equals(baseBean.getHead().getRespCode())) {
                            MyInfoBean myInfoBean = gson.fromJson(response, MyInfoBean.class);
                            // body is updated even if the view is gone; setData then skips
                            // drawing.
                            body = myInfoBean.getBody();
                            setData();
                        } else {
                            // Other codes leave body unchanged and show respContent.
                            ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                        }
                    }
                });
    }

    private void setData() {
        // The reply can arrive after onDestroyView has unbound the views; tvMyName stands for all
        // of them, since they are bound and cleared together.
        if (tvMyName == null) {
            return;
        }
        // Nickname and account come straight from body, and the account is prefixed with 用户名：.
        tvMyName.setText(body.getNickName());
        tvMyAccount.setText("用户名：" + body.getAccount());
        // An empty photo is not loaded, so ivMyHead keeps what it showed before.
        if (!"".equals(body.getPhoto())) {
            Glide.with(context).load(body.getPhoto()).into(ivMyHead);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, which is what the null check in setData relies on.
        unbinder.unbind();
    }
}
