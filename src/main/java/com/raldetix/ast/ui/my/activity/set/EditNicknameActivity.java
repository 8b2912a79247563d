/*
 * Edits one profile field. On creation it loads the current user's record and prefills the editor
 * from it. On save it sends the trimmed text back and closes with RESULT_OK once the server's head
 * code matches respCode. Subclasses change only the hooks layoutId, editId, name, param and value,
 * which onCreate and the two requests call, so one flow serves several fields. Both requests use
 * the id from getUserId_2, and the load is skipped when that id is null or empty.
 */
package com.raldetix.ast.ui.my.activity.set;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.raldetix.ast.ui.my.bean.MyInfoBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describtion: 修改昵称；修改真实姓名、修改邮箱是它的子类，只换布局、输入框、名称和提交的参数
 */

public class EditNicknameActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_save)
    TextView tvSave;
    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        ButterKnife.bind(this);
        // The input is looked up by the id editId returns rather than bound by annotation, since
        // each subclass uses a different id. This must follow setContentView(layoutId()), or the
        // view is not found.
        etContent = (EditText) findViewById(editId());

        tvTitle.setText("修改" + name());

        // A null id makes equals false and is then caught by the null check, so both null and
        // empty ids skip the fetch and leave the editor blank.
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            //登录状态
            getOurInfo();
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_save, R.id.iv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_save:
                // The text is trimmed first, so input of only spaces is rejected as empty, and the
                // toast names the field through name().
                String content = etContent.getText().toString().trim();
                if ("".equals(content)) {
                    ToastUtil.showToast(context, name() + "不能为空");
                } else {
                    updateInfo(content);
                }
                break;
            case R.id.iv_clear:
                etContent.setText("");
                break;
        }
    }

    /**
     * 获取个人信息
     */
    private void getOurInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.get().url("http://api.campus-app.example/app_appUser/doGetAppUserById")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The response is parsed twice: first into BaseBean just to test the head
                        // code, then into MyInfoBean only on success.
                        BaseBean base = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(base.getHead().getRespCode())) {
                            MyInfoBean beans = gson.fromJson(response, MyInfoBean.class);
                            MyInfoBean.BodyBean bodyBean = beans.getBody();
                            etContent.setText(value(bodyBean));
                            // Puts the cursor after the prefilled text, e.g. at index 3 for a
                            // three-character nickname.
                            etContent.setSelection(etContent.getText().toString().length());
                            etContent.requestFocus();
                        } else {
                            ToastUtil.showToast(context, base.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    protected int layoutId() {
        return R.layout.activity_edit_nickname;
    }

    protected int editId() {
        return R.id.et_nickname;
    }

    protected String name() {
        return "昵称";
    }

    /**
     * doModifyInfo 的参数名
     */
    protected String param() {
        return "nickName";
    }

    protected String value(MyInfoBean.BodyBean bodyBean) {
        return bodyBean.getNickName();
    }

    /**
     * 提交修改
     */
    private void updateInfo(String content) {
        Map<String, String> params = new HashMap<>(2);
        params.put("id", getUserId_2());
        // The key comes from param(), so the request carries id plus one field, e.g. email=<text>
        // from EditFoxmailActivity.
        params.put(param(), content);
        OkHttpUtils.get().url("http://api.campus-app.example/app_appUser/doModifyInfo")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject head = object.getJSONObject("head");
                            // org.json throws on a missing head or respCode, which lands in the
                            // catch; that only prints the trace and shows no toast.
                            if (head.getString("respCode").equals(respCode)) {
                                ToastUtil.showToast(context, "修改成功");
                                // The result is set before finish, so a caller that started this
                                // screen for a result receives RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                String respContent = head.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

}
