/*
 * Reuses the nickname editing screen for the real name, overriding its layout, input id, label,
 * request parameter and prefill getter.
 */
package com.raldetix.ast.ui.my.activity.set;

import com.raldetix.ast.R;
import com.raldetix.ast.ui.my.bean.MyInfoBean;

/**
 * Describtion: 修改真实姓名
 */

public class EditRealNameActivity extends EditNicknameActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_edit_real_name;
    }

    @Override
    protected int editId() {
        return R.id.et_realname;
    }

    @Override
    protected String name() {
        return "真实姓名";
    }

    @Override
    protected String param() {
        // Sent alongside id as the key of the typed text.
        return "realname";
    }

    @Override
    protected String value(MyInfoBean.BodyBean bodyBean) {
        return bodyBean.getRealname();
    }
}
