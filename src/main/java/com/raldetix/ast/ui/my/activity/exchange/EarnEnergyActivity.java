/*
 * Shows the user's energy balance and a list of ways to earn energy. onCreate binds the views and
 * loads the avatar URL passed in the "ovalImage" extra. It then starts an asynchronous GET for
 * page 1 of the energy list, and finally builds the adapter over the shared rowslist. The response
 * is delivered later, so the list starts empty. The callback appends the rows to rowslist, sets
 * the balance label and pushes the new count to the adapter. The adapter reads rowslist directly
 * by position, so the list and the count given to the adapter must stay in step.
 */
package com.raldetix.ast.ui.my.activity.exchange;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.model.EnergyBean;
import com.raldetix.ast.view.OvalCornerImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * （能量获取界面）
 * */

public class EarnEnergyActivity extends BaseActivity {


    @BindView(R.id.oval_head)
    OvalCornerImageView ovalHead;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_energy)
    TextView tvEnergy;
    @BindView(R.id.pull_to_refresh)
    ListView pullToRefreshListView;
    private MyBaseAdapter adapter;

    /**
     * Backing list for the adapter. Only the network callback adds to it, and onHolder indexes it
     * by row position.
     */
    List<EnergyBean.BodyBean.RowsBean> rowslist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_energy);
        ButterKnife.bind(this);
        getData();
        // The request is sent before setAdapter assigns adapter. This relies on the response
        // callback running after onCreate finishes, because the callback calls
        // adapter.notifyDataSetChanged.
        getEnergyList();
        setAdapter();
    }

    private void getData() {
        // ExchangeGiftActivity supplies this extra. If it is absent, null is handed to Glide.
        String ovalImage = getIntent().getStringExtra("ovalImage");
        Glide.with(context).load(ovalImage).into(ovalHead);

    }


    @OnClick({R.id.ll_back})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * 设置Adapter
     */
    private void setAdapter() {
        // The initial count is taken from getListSize over rowslist, which is still empty here.
        // Later counts arrive through notifyDataSetChanged(int) in the response callback.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(rowslist)) {

            @Override
            public void onHolder(ViewHolder holder, int position) {
                // Each row binds the bean at the same position in rowslist, so any position the
                // adapter reports must be below rowslist.size().
                Glide.with(context).load(rowslist.get(position).getImage()).into(holder.ivIcon);
                holder.tvTitle.setText(rowslist.get(position).getName());
                holder.tvContent.setText(rowslist.get(position).getIntro());
                // The red parameter goes into the integral view and the green parameter into the
                // status view.
                holder.tvIntegral.setText(rowslist.get(position).getRedParameter());
                holder.tvStatus.setText(rowslist.get(position).getGreenParameter());


            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_earn_energy));
            }
        };

        pullToRefreshListView.setAdapter(adapter);
    }

    /**
     * Inner holder that looks up the five row views once per inflated row. createView hands that
     * root back to MyBaseAdapter.
     */
    public class ViewHolder extends BaseViewHolder {
        View rootView;
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvContent;
        TextView tvIntegral;
        TextView tvStatus;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
            this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            this.tvContent = (TextView) rootView.findViewById(R.id.tv_content);
            this.tvIntegral = (TextView) rootView.findViewById(R.id.tv_integral);
            this.tvStatus = (TextView) rootView.findViewById(R.id.tv_status);

        }

        @Override
        public View createView() {
            return rootView;
        }
    }


    private void getEnergyList() {
        // The page number is fixed at 1, so only the first page is ever requested.
        Map<String, String> params = new HashMap<>(2);
        params.put("pageNo", "1");
        params.put("userId", getUserId_2());

        OkHttpUtils
                .get()
                .url("http://api.example/app_appUser/doGetEnergyList")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resp = jsonObject.getJSONObject("head").getString("respCode");
                            // Rows are taken only when head.respCode equals "0000000". Any other
                            // code leaves both the list and the balance label unchanged.
                            if ("0000000".equals(resp)) {

                                Gson gson = new Gson();
                                // After the head check, the same response string is parsed again
                                // by Gson into the typed EnergyBean.
                                EnergyBean energyBean = gson.fromJson(response, EnergyBean.class);
                                List<EnergyBean.BodyBean.RowsBean> rows = energyBean.getBody().getRows();
                                String energy = energyBean.getBody().getEnergy();
                                // Rows are appended, not replaced. Starting from an empty list, a
                                // response of 5 rows leaves 5 in rowslist.
                                rowslist.addAll(rows);
                                tvEnergy.setText("我的能量：" + energy);


                                // The count passed is the size of this batch. With the single
                                // fetch made per activity, rowslist starts empty, so 5 new rows
                                // gives a count of 5, matching the list.
                                adapter.notifyDataSetChanged(rows.size());


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are left to BaseCallback's default handling; the list stays
                        // empty.
                        super.onError(call, e, id);
                    }

                });
    }


}
