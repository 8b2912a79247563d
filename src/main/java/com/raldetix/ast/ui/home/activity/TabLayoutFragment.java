/*
 * Shows one paged information category, chosen by the id passed to newInstance, in a
 * pull-to-refresh list with a message view for when it is empty. The id travels through the
 * fragment arguments to onCreate, which stores it and requests page 1; onResume requests page 1
 * again on every return to the screen. getData either replaces the list (type false) or appends a
 * page (type true). size keeps the row count of the last page so pull-up knows whether to fetch
 * more. The response handler uses adapter, ptr_list and tvMessage, which onCreateView sets up.
 */
package com.raldetix.ast.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseFragment;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.home.bean.InformationBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.DateUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabLayoutFragment extends BaseFragment {

    /**
     * Key for the id in the arguments bundle; onCreate reads it back with the same key.
     */
    public static String TABLAYOUT_FRAGMENT = "tab_fragment";

    private String id;
    private PullToRefreshListView ptr_list;
    private MyBaseAdapter adapter;
    private TextView tvMessage;
    /**
     * Row count of the most recent response, not of the whole list; 0 until the first reply.
     */
    private int size = 0;

    private List<InformationBean.BodyBean.RowsBean> list = new ArrayList<>();

    public static TabLayoutFragment newInstance(String id) {

        TabLayoutFragment fragment = new TabLayoutFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TABLAYOUT_FRAGMENT, id);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The id is stored with putSerializable and cast back to String here, which holds
            // because newInstance stores a String.
            id = (String) getArguments().getSerializable(TABLAYOUT_FRAGMENT);
            getData(id,false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.activity_information,container,false);
       initView(view);
       initListView();
       addListener();
        return view;
    }

    protected void initView(View view) {
         ptr_list = view.findViewById(R.id.ptr_list);
        tvMessage = view.findViewById(R.id.tv_message);
    }

    private void initListView() {
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(TabLayoutFragment.ViewHolder vh, int position) {
                InformationBean.BodyBean.RowsBean rowsBean = list.get(position);
                String createTime = rowsBean.getCreateTime();
                // createTime must be a decimal number string: Long.parseLong throws
                // NumberFormatException for anything else, and DateUtils formats the resulting
                // long.
                String stringDataSecond = DateUtils.getStringDate(Long.parseLong(createTime));

                String intro = rowsBean.getIntro();
                String title = rowsBean.getTitle();
                vh.tv_title.setText(title);
                vh.tv_content.setText(intro);
                vh.tv_date.setText(stringDataSecond);
            }

            @Override
            public TabLayoutFragment.ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_information));
            }
        };

        ptr_list.setAdapter(adapter);
        ptr_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list's own header row, so the clicked item is one place
                // earlier in list, e.g. position 1 maps to list.get(0).
                InformationBean.BodyBean.RowsBean rowsBean = list.get(position-1);
                String id1 = rowsBean.getId();
                Intent intent = new Intent(context,InformationDetailAcitivity.class);
                intent.putExtra("id",id1);
                startActivity(intent);
            }
        });
    }

    private void addListener() {
        // BOTH enables pull-down for a reload and pull-up for the next page.
        ptr_list.setMode(PullToRefreshBase.Mode.BOTH);
        ptr_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator is closed after a fixed 1000 ms, whatever happens to the
                // request.
                ptr_list.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptr_list.onRefreshComplete();
                    }
                }, 1000);

                pageNo = 1;
                getData(id,false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ptr_list.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptr_list.onRefreshComplete();
                    }
                }, 1000);

                // A page shorter than 10 rows is taken as the last one: e.g. 7 rows shows the
                // no-more toast, while a full 10 moves pageNo to 2 and appends; the test uses 10,
                // not limit.
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    pageNo++;
                    getData(id,true);
                }

            }
        });
    }


    private void getData(String inforationtype,final boolean type) {
        Map<String, String> map = new HashMap<String, String>();

        map.put("pageNo", pageNo + "");
        map.put("pageSize", limit + "");
        map.put("inforationtype", inforationtype);

        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.api-server.example/app_information/getInformationListPage");
        getBuilder.params(map).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if ("0000000".equals(baseBean.getHead().getRespCode())) {
                    if (isBean(baseBean.getBody())) {
                        InformationBean informationBean = gson.fromJson(response, InformationBean.class);
                        List<InformationBean.BodyBean.RowsBean> rows = informationBean.getBody().getRows();
                        size = rows.size();
                        // A fresh load (type false) drops the old rows before adding, while an
                        // append keeps them; e.g. 10 rows plus a page 2 of 4 rows gives 14.
                        if (!type && list != null && list.size() != 0) {
                            list.clear();
                        }
                        list.addAll(rows);
                        adapter.notifyDataSetChanged(list.size());
                        // An empty list after the merge hides the list view and shows tvMessage
                        // instead.
                        if (Integer.valueOf(list.size()) != 0) {
                            ptr_list.setVisibility(View.VISIBLE);
                            tvMessage.setVisibility(View.GONE);
                        } else {
                            ptr_list.setVisibility(View.GONE);
                            tvMessage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Going back to page 1 with type false means each return to this screen reloads from the
        // start and discards any pages appended so far.
        pageNo = 1;
        getData(id,false);
    }
    /*****************************适配器 *******************************/
    public  static class ViewHolder extends BaseViewHolder{
        public View rootView;
        public TextView tv_title;
        public TextView tv_content;
        public TextView tv_date;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_title = (TextView) rootView.findViewById(R.id.tv_title);
            this.tv_content = (TextView) rootView.findViewById(R.id.tv_content);
            this.tv_date = (TextView) rootView.findViewById(R.id.tv_date);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }
}
