/*
 * Reuses the nickname editing screen for the email field by overriding its layout, input id,
 * label, request parameter and prefill getter.
 */
package com.raldetix.ast.ui.my.activity.set;

import com.raldetix.ast.R;
import com.raldetix.ast.ui.my.bean.MyInfoBean;

/**
 * Describtion: 修改邮箱
 */

public class EditFoxmailActivity extends EditNicknameActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_edit_foxmail;
    }

    @Override
    protected int editId() {
        return R.id.et_foxmail;
    }

    @Override
    protected String name() {
        return "邮箱";
    }

    @Override
    protected String param() {
        return "email";
    }

    @Override
    protected String value(MyInfoBean.BodyBean bodyBean) {
        return bodyBean.getEmail();
    }
}
