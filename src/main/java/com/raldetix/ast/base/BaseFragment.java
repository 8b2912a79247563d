/*
 * Fragment base that mirrors the helpers of BaseActivity. context is taken from the host activity
 * in onAttach, and every helper goes through it, so none may be called before the fragment is
 * attached. User values are read from the same preferences file that BaseActivity writes, so the
 * logged-in id is seen by both.
 */
package com.raldetix.ast.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.raldetix.ast.utils.ToastUtil;

import java.util.List;

/**
 * Fragment 基类：与 BaseActivity 读取同一份登录信息，并提供分页参数和常用方法。
 */
public class BaseFragment extends Fragment {
    protected Activity context;
    //分页参数
    protected Integer pageNo = 1;//页码
    protected Integer limit = 10;//每页显示的数量

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Takes the host activity rather than the passed context, so the field can be typed as
        // Activity.
        this.context = getActivity();
    }

    public String getValueByKey(String key) {
        // Returns "" for a missing key, matching BaseActivity.getValueByKey.
        return context.getSharedPreferences(BaseActivity.SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * 当前用户id，未登录（游客）时为 ""
     */
    public String getUserId() {
        return getValueByKey(BaseActivity.KEY_USER_ID);
    }

    public void startA(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    public void showtoast(String msg) {
        ToastUtil.showToast(context, msg);
    }

    public int getListSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public View getViewByRes(int resId) {
        // With a null parent, the root's layout_ parameters are not applied until the view is
        // added to a parent.
        return LayoutInflater.from(context).inflate(resId, null);
    }

    /**
     * 返回的 body 是否有内容（null 或空字符串为无）
     */
    public boolean isBean(Object body) {
        if (body == null) {
            return false;
        }
        if (body instanceof String) {
            return !"".equals(body);
        }
        return true;
    }
}
