/*
 * Shows the signed-in user's own profile. On view creation it binds the layout's image and three
 * text views, then requests the user record by userId. The reply is parsed twice: first as a
 * generic head to check respCode, then as the full profile, whose photo, name, mobile and joined
 * area text fill the views. Any other code shows respContent in a toast. Views are unbound in
 * onDestroyView, and the reply handler returns early when the bound views are already gone.
 */
package com.raldetix.ast.ui.my.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseFragment;
import com.raldetix.ast.ui.my.bean.MyInfoBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的推广：业务员本人的头像、姓名、电话和所在地区
 */
public class MyExtensionFragment extends BaseFragment {
    @BindView(R.id.iv_extension_head)
    ImageView ivExtensionHead;
    @BindView(R.id.tv_extension_name)
    TextView tvExtensionName;
    @BindView(R.id.tv_extension_phone)
    TextView tvExtensionPhone;
    @BindView(R.id.tv_extension_area)
    TextView tvExtensionArea;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_extension, container, false);
        // Bound before the request starts, so the reply handler finds the views set unless the
        // view has since been destroyed.
        unbinder = ButterKnife.bind(this, view);
        getOurInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, ButterKnife sets the view fields to null, which the null check in the
        // reply handler relies on.
        unbinder.unbind();
    }

    /**
     * 获取业务员信息
     */
    private void getOurInfo() {
        Map<String, String> params = new HashMap<>();
        // Added without any check, unlike ShopFragment, which leaves out an empty or null id.
        params.put("userId", getUserId());
        OkHttpUtils.get().url("http://www.app-backend.example/app_appUser/doGetAppUserById").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // Parsed first as BaseBean only to read the head; only after the code matches is
                // the same text parsed again as MyInfoBean.
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if ("0000000".equals(baseBean.getHead().getRespCode())) {
                    MyInfoBean myInfoBean = gson.fromJson(response, MyInfoBean.class);
                    MyInfoBean.BodyBean body = myInfoBean.getBody();
                    // The reply can arrive after onDestroyView has unbound the views; a null name
                    // view means the page is gone, so nothing is set.
                    if (tvExtensionName == null) {
                        return;
                    }
                    // An empty photo string skips loading and keeps the layout's own image; a null
                    // photo is not equal to the empty string, so it still goes to Glide.
                    if (!"".equals(body.getPhoto())) {
                        Glide.with(context).load(body.getPhoto()).into(ivExtensionHead);
                    }
                    tvExtensionName.setText(body.getRealname());
                    tvExtensionPhone.setText(body.getMobile());
                    // The three names are joined with no separator, so 浙江省, 杭州市 and 西湖区 show as
                    // 浙江省杭州市西湖区. A null part appears as the text null.
                    tvExtensionArea.setText(body.getProvinceName() + body.getCityName() + body.getAreaName());
                } else {
                    ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }
}
