/*
 * Lists the user's activated membership levels and lets them enter a code to activate another.
 * onCreate builds the adapter and then requests the rows, which are appended to a shared list that
 * the adapter reads by position. The get button opens a code dialog whose commit button sends the
 * code; on success the list is emptied, the adapter is told it is now empty, and the rows are
 * fetched again. The adapter is given the row count explicitly, so every change to the list must
 * be followed by notifyDataSetChanged with the new size.
 */
package com.raldetix.ast.ui.my.activity.activation;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.bean.MyActivatonListBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.BaseBean2;
import com.raldetix.ast.utils.DateFormatUtils;
import com.raldetix.ast.utils.DialogUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyActivation extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_get)
    TextView tvGet;
    @BindView(R.id.prl_activation)
    ListView prlActivation;
    /**
     * Backing rows for the adapter. getData only appends to it and getCoupons only empties it, so
     * a refetch without clearing first would show each row twice.
     */
    private List<MyActivatonListBean.BodyBean.RowsBean> list = new ArrayList<>();
    private MyBaseAdapter adapter;
    /**
     * Holds the most recently built code dialog, which the activation callback dismisses on both
     * success and failure.
     */
    private Dialog newDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activation);
        ButterKnife.bind(this);
        tvTitle.setText("我的激活");
        initData();
    }

    private void initData() {
        // The adapter must exist before the request goes out, because the response callback calls
        // notifyDataSetChanged on it.
        initListView();
        getData();
    }

    @OnClick({R.id.ll_back, R.id.tv_get})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_get:
                initDialog();
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.get()
                .url("http://www.shop.example/app_appUser/doReadMemberLevels")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The response is parsed twice: first into the generic bean to check the
                        // header code and the body, then into the list bean to read the rows. Rows
                        // are added only when the code equals "0000000" and the body passes
                        // isBean. Any other reply leaves the list unchanged and shows no message.
                        BaseBean bean = gson.fromJson(response, BaseBean.class);
                        if ("0000000".equals(bean.getHead().getRespCode())) {
                            if (isBean(bean.getBody())) {
                                MyActivatonListBean bean2 = gson.fromJson(response, MyActivatonListBean.class);
                                MyActivatonListBean.BodyBean body = bean2.getBody();
                                List<MyActivatonListBean.BodyBean.RowsBean> rows = body.getRows();
                                // Appends instead of replacing, so the list must be cleared before
                                // this runs again.
                                list.addAll(rows);
                                adapter.notifyDataSetChanged(getListSize(list));
                            }
                        }
                    }
                });
    }

    private void initListView() {
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {

            @Override
            public void onHolder(ViewHolder holder, int position) {
                // position indexes the shared list directly, so this relies on the count given to
                // the adapter matching list.size().
                MyActivatonListBean.BodyBean.RowsBean rowsBean = list.get(position);
                holder.tvTitle.setText("会员等级："+rowsBean.getName());
                holder.tvDate.setText("激活时间："+ DateFormatUtils.getDateFormatDate(rowsBean.getCreateTime()));
                holder.tvMsg.setText("截止时间："+DateFormatUtils.getDateFormatDate(rowsBean.getEndTime()));
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_sys_msg1));
            }
        };
        prlActivation.setAdapter(adapter);
    }

    /**
     * Looks up the item's child views once, when built from item_sys_msg1, and createView hands
     * back that same inflated root.
     */
    public static class ViewHolder extends BaseViewHolder {
        TextView tvDate;
        TextView tvMsg;
        TextView tvTitle;
        ImageView ivMsg;
        View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvDate = (TextView) rootView.findViewById(R.id.tv_date);
            this.tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
            this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            this.ivMsg = (ImageView) rootView.findViewById(R.id.iv_msg);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }

    private void initDialog() {
        // A fresh dialog is built on every tap of the get button, and newDialog is repointed at
        // it.
        newDialog = DialogUtils.GetCouponsDialog(context, "请输入激活码");

        Window window = newDialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // The dialog is 65% of the display width and 28/25 of that tall. On a 1080-pixel-wide
        // screen the width is 702 and the height is 702*28/25 = 786 after integer division.
        int width = (int) (d.getWidth() * 0.65);
        p.width = width; // 宽度
        p.height = width*28/25; // 高度
        window.setAttributes(p);     //设置生效

        final EditText editText = newDialog.findViewById(R.id.ed_text);
        TextView tvCommit = newDialog.findViewById(R.id.tv_commit);
        TextView tvline=newDialog.findViewById(R.id.tv_line);
        ViewGroup.LayoutParams lp = tvline.getLayoutParams();
        // The divider line is 11/12 of the dialog width. With a width of 702 that is 7722/12 = 643
        // after integer division.
        lp.width =width*11/12;
        tvline.setLayoutParams(lp);

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is sent as it is, even when empty; the server's reply decides
                // whether the code is accepted.
                String text = editText.getText().toString().trim();
                getCoupons(text);
            }
        });
    }


    /**
     * 激活
     */
    private void getCoupons(String text) {
        HashMap<String, String> mp = new HashMap<>(2);
        mp.put("userId", getUserId_2());
        mp.put("code", text);
        OkHttpUtils.get()
                .params(mp)
                .url("http://www.shop.example/app_appUser/bindingCode")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean2 bean = gson.fromJson(response, BaseBean2.class);
                        // On success the list is cleared and the adapter told its count is zero
                        // before getData runs. getData appends, so without this every existing row
                        // would be duplicated.
                        if (respCode.equals(bean.getHead().getRespCode())) {
                            ToastUtil.showToast(context, bean.getBody());
                            newDialog.dismiss();
                            if (list != null) {
                                list.clear();
                                adapter.notifyDataSetChanged(getListSize(list));
                            }
                            getData();
                        } else {
                            // On failure the dialog is still closed and the header's message is
                            // shown, so the user must reopen it to try another code.
                            newDialog.dismiss();
                            ToastUtil.showToast(context, bean.getHead().getRespContent());
                        }
                    }
                });


    }
}
