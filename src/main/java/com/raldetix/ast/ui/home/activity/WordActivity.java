/*
 * Displays a document in a BDocView by the id taken from the "fileUrl" intent extra. onCreate sets
 * a fixed title and calls getData, which asks the filePreview endpoint for a host and token for
 * that id. On success initviews builds a BDocInfo from them and loads it; otherwise the server's
 * response text is shown as a toast.
 */
package com.raldetix.ast.ui.home.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.BDocView;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.home.bean.WordBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

public class WordActivity extends BaseActivity {

    @BindView(R.id.dv_doc)
    BDocView dvDoc;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String docId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word);
        ButterKnife.bind(this);
        getIntentDate();
    }

    private void getIntentDate() {
        tvTitle.setText("设计思路");
        docId = getIntent().getStringExtra("fileUrl");
        getData(docId);
    }

    private void initviews(String docId, String host, String token) {
        // Document type, total page count, title and start page are fixed here rather than read
        // from the server reply.
        String docType = "doc";
        String thisDocDir = "";
        int totalPage = 10;
        String docTitle = "百度云文档服务";
        int startPage = 1;
        BDocInfo docInfo = new BDocInfo(host, docId, docType, token)
                .setLocalFileDir(thisDocDir)
                .setTotalPage(totalPage)
                .setDocTitle(docTitle)
                .setStartPage(startPage);
        dvDoc.loadDoc(docInfo);
    }

    /**
     * docId is final so the callback can pass the same id on to initviews along with the returned
     * host and token.
     */
    private void getData(final String docId) {

        HashMap<String, String> mp = new HashMap<>();
        mp.put("documentId", docId);
        OkHttpUtils.get().params(mp).url("http://www.api-server.example/app_courseActivity/filePreview").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // Success is judged by the respCode field inherited from BaseActivity together
                // with isBean on the parsed body; baseBean's head is read only for the error text.
                if ("0000000".equals(WordActivity.this.respCode) && isBean(baseBean.getBody())) {
                    WordBean wordBean = new Gson().fromJson(response, WordBean.class);
                    initviews(docId, wordBean.getBody().getHost(), wordBean.getBody().getToken());
                } else {
                    // Every failed case lands here, including a success code whose body isBean
                    // rejects.
                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }

            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }
}
