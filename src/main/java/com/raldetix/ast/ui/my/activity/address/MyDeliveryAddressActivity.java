/*
 * Lists the user's delivery addresses from the server and lets the user set a default, edit,
 * delete or add an address. Each change is followed by clearing the list and reloading it in full.
 * Child screens are started with request code 11, and only a returned result code 99 triggers a
 * reload. When started with the extra tag "1", the screen also acts as a picker: tapping a row
 * returns that address to the caller with result code 4. The back control instead returns the
 * default address, or an empty result when the list is empty.
 */
package com.raldetix.ast.ui.my.activity.address;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.raldetix.ast.ui.my.bean.MyAddressBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.CommomDialog;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 1. 名称：我的配送地址
 *
 */
public class MyDeliveryAddressActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_addNewAddr)
    TextView tvAddNewAddr;
    @BindView(R.id.lv_myAddr)
    ListView lvMyAddr;

    /**
     * The adapter is built once in initListView and then reused. After each load it is given the
     * new size through notifyDataSetChanged(getListSize(list)).
     */
    private MyBaseAdapter myAdapter;
    /**
     * This is the adapter's only data. getData appends to it, so every reload path clears it
     * first.
     */
    private List<MyAddressBean.BodyBean> list = new ArrayList<>();
    /**
     * defaultaddrss and id are overwritten each time a row is bound, so they hold the values of
     * the most recently bound row rather than a user selection.
     */
    private String defaultaddrss;
    /**
     * tag comes from the launching intent; the value "1" turns on row-tap picking in the item
     * click listener.
     */
    private String tag;
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_delivery_address);
        ButterKnife.bind(this);

        tvTitle.setText("我的收货地址");
        // The tag is read and the adapter attached before the first request, so the response can
        // fill the list and refresh the adapter.
        getIntentData();
        initListView();
        getData();
    }

    private void getIntentData() {
        if (getIntent()!=null){
            tag = getIntent().getStringExtra("tag");
        }
    }

    private void initListView() {
        // The null check keeps a repeat call from replacing the adapter and losing its binding to
        // list.
        if (myAdapter == null) {
            myAdapter = new MyBaseAdapter<MyViewHolder>(getListSize(list)) {
                @Override
                public void onHolder(MyViewHolder holder, final int position) {
                    // Binding is skipped while the list is empty, so list.get(position) is never
                    // reached with no rows.
                    if (list.size()!=0){
                        final MyAddressBean.BodyBean bodyBean = list.get(position);
                        id = bodyBean.getId();
                        String provincename = bodyBean.getProvincename();
                        String cityname = bodyBean.getCityname();
                        String areaname = bodyBean.getAreaname();
                        String street = bodyBean.getStreet();
                        defaultaddrss = bodyBean.getDefaultaddrss();
                        // A default of "0" shows the unselected radio with grey text and "1" shows
                        // the selected radio with blue text.
                        if ("0".equals(defaultaddrss)){
                            holder.ivCheckedaddr.setImageResource(R.mipmap.radio_normal);
                            holder.tvCheckedaddr.setTextColor(getResources().getColor(R.color.txt_grey));
                        }else if ("1".equals(defaultaddrss)){
                            holder.ivCheckedaddr.setImageResource(R.mipmap.radio_selected);
                            holder.tvCheckedaddr.setTextColor(getResources().getColor(R.color.txt_blue));
                        }
                        holder.tvName.setText(bodyBean.getReceiver());
                        holder.tvPhone.setText(bodyBean.getCellphone());
                        holder.tvAddr.setText(provincename+cityname+areaname+street);

                        // The bean captured at bind time supplies the id. setDefaultAddress then
                        // updates the server and reloads the whole list, so every radio is redrawn
                        // from fresh data.
                        holder.llCheckedaddr.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String addressId = bodyBean.getId();
                                setDefaultAddress(addressId);
                            }
                        });

                        holder.llEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row is read from list by position when the click happens,
                                // not from the bean captured at bind time.
                                String addressId = list.get(position).getId();
                                String defaultaddrss = list.get(position).getDefaultaddrss();
                                String receiver = list.get(position).getReceiver();
                                String cellphone = list.get(position).getCellphone();
                                String postcode = list.get(position).getPostcode();
                                String provinceName = list.get(position).getProvincename();
                                String cityName = list.get(position).getCityname();
                                String areaName = list.get(position).getAreaname();
                                String streetDetail = list.get(position).getStreet();
                                String provinceid = list.get(position).getProvinceid();
                                String cityid = list.get(position).getCityid();
                                String areaid = list.get(position).getAreaid();

                                // These extra keys must match the ones read by
                                // EditDeliveryAddressActivity.receiveData, including the lowercase
                                // id keys. Request code 11 means its result 99 reloads this list.
                                Intent it = new Intent(context, EditDeliveryAddressActivity.class);

                                it.putExtra("addressId",addressId);
                                it.putExtra("defaultaddrss",defaultaddrss);
                                it.putExtra("receiver",receiver);
                                it.putExtra("cellphone",cellphone);
                                it.putExtra("postcode",postcode);
                                it.putExtra("province",provinceName);
                                it.putExtra("city",cityName);
                                it.putExtra("area",areaName);
                                it.putExtra("street",streetDetail);
                                it.putExtra("provinceid",provinceid);
                                it.putExtra("cityid",cityid);
                                it.putExtra("areaid",areaid);
                                startActivityForResult(it, 11);
                            }
                        });

                        holder.llDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The delete request is sent only after the user confirms in the
                                // dialog, and the dialog is dismissed only on that path.
                                new CommomDialog(context, R.style.dialog, "是否确认删除该地址？",
                                        new CommomDialog.OnCloseListener() {
                                            @Override
                                            public void onClick(Dialog dialog, boolean confirm) {
                                                if (confirm) {
                                                    String id = list.get(position).getId();
                                                    deleteAddress(id);
                                                    dialog.dismiss();
                                                }
                                            }
                                        }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消")
                                        .show();
                            }
                        });
                    }
                }

                @Override
                public MyViewHolder onCreateViewHolder() {
                    // Each holder inflates its own item_my_dlivery_addr row, and the constructor
                    // below looks up the child views.
                    return new MyViewHolder(getViewByRes(R.layout.item_my_dlivery_addr));
                }
            };
        }
        lvMyAddr.setAdapter(myAdapter);
        lvMyAddr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps return an address only in picker mode and are ignored otherwise.
                if ("1".equals(tag)){
                    putAddress(position);
                }
            }
        });
    }

    /**
     * 创建ViewHolder
     */
    public static class MyViewHolder extends BaseViewHolder {
        public View rootView;
        private TextView tvName;
        private TextView tvPhone;
        private TextView tvAddr;
        private ImageView ivCheckedaddr;
        private TextView tvCheckedaddr;
        private LinearLayout llCheckedaddr;
        private ImageView ivEdit;
        private LinearLayout llEdit;
        private ImageView ivDelete;
        private LinearLayout llDelete;

        /**
         * All child views are found once here, so onHolder can set text, images and listeners
         * without looking them up again.
         */
        public MyViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvPhone = (TextView) rootView.findViewById(R.id.tv_phone);
            this.tvAddr = (TextView) rootView.findViewById(R.id.tv_addr);
            this.ivCheckedaddr = (ImageView) rootView.findViewById(R.id.iv_checkedAddr);
            this.tvCheckedaddr = (TextView) rootView.findViewById(R.id.tv_checkedAddr);
            this.llCheckedaddr = (LinearLayout) rootView.findViewById(R.id.ll_checkedAddr);
            this.ivEdit = (ImageView) rootView.findViewById(R.id.iv_edit);
            this.llEdit = (LinearLayout) rootView.findViewById(R.id.ll_edit);
            this.ivDelete = (ImageView) rootView.findViewById(R.id.iv_delete);
            this.llDelete = (LinearLayout) rootView.findViewById(R.id.ll_delete);
        }

        @Override
        public View createView() {
            // The view returned is the inflated row passed to the constructor.
            return this.rootView;
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_addNewAddr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Back does not simply finish; it goes through getDefaultAddress so the caller
                // receives the current default address.
                getDefaultAddress();
                break;
            case R.id.tv_addNewAddr:
                Intent intent = new Intent(context, AddDeliveryAddressActivity.class);
                // The add screen is started with request code 11, so a 99 result from it reloads
                // the list.
                startActivityForResult(intent,11);
                break;
        }
    }

    private void getDefaultAddress() {
        // An empty list finishes the screen with result code 4 and no extras. Otherwise each row
        // whose default flag is "1" is passed to putAddress, which sets the result and finishes.
        if (list.size()!=0){
            for (int i=0;i<list.size();i++){
                String defaultaddrss = list.get(i).getDefaultaddrss();
                if ("1".equals(defaultaddrss)){
                    putAddress(i);
                }
            }
        }else {
            Intent intent = new Intent();
            setResult(4,intent);
            finish();
        }

    }

    private void putAddress(int i) {
        // The caller receives result code 4 with these extras. "address" joins the three region
        // names with the bean's address field, so "A", "B", "C" plus "D" become "ABCD".
        // "detailaddress" carries the address field alone, and the province name is sent under two
        // keys.
        Intent intent = new Intent();
        String cellphone = list.get(i).getCellphone();
        String id = list.get(i).getId();
        String provincename = list.get(i).getProvincename();
        String cityname = list.get(i).getCityname();
        String areaname = list.get(i).getAreaname();
        String address = list.get(i).getAddress();
        String receiver = list.get(i).getReceiver();
        intent.putExtra("name", receiver);
        intent.putExtra("phone", cellphone);
        intent.putExtra("province", provincename);
        intent.putExtra("address", provincename + cityname + areaname + address);
        intent.putExtra("id", id);
        intent.putExtra("provincename", provincename);
        intent.putExtra("detailaddress", address);
        setResult(4, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing is needed because getData appends; reloading without it would show every
        // address twice.
        if (requestCode == 11 && resultCode == 99 && data != null) {
            if (list != null) {
                list.clear();
            }
            getData();
        }
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        // Only the user id is sent, and the server returns that user's full address list.
        params.put("userid", getUserId_2());

        OkHttpUtils.get()
                .url("http://www.shop-host.example/app_appUser/dogetUserShoppingAddress")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        MyAddressBean myAddressBean = gson.fromJson(response, MyAddressBean.class);
                        // The Gson-parsed head code is compared with the inherited success code.
                        // On success the rows are appended and the adapter gets the new size;
                        // otherwise the server's message is shown.
                        if (MyDeliveryAddressActivity.this.respCode.equals(myAddressBean.getHead().getRespCode())) {
                            List<MyAddressBean.BodyBean> body = myAddressBean.getBody();
                            list.addAll(body);
                            myAdapter.notifyDataSetChanged(getListSize(list));
                        } else {
                            ToastUtil.showToast(MyDeliveryAddressActivity.this.context, myAddressBean.getHead().getRespContent());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures go only to the base callback, so the list keeps whatever it
                        // held, which is empty if it was just cleared.
                        super.onError(call, e, id);
                    }
                });
    }

    private void setDefaultAddress(String id) {
        // The three parameters use the keys userId and addressId, written as shown, and a status
        // of "1".
        Map<String, String> params = new HashMap<>(3);
        params.put("userId", getUserId_2());
        params.put("addressId", id);
        params.put("status","1");

        OkHttpUtils.get()
                .url("http://www.shop-host.example/app_appUser/doUpdateShoppingAddressStatus")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // On success the list is cleared and reloaded from the server rather than
                        // updated row by row.
                        if (MyDeliveryAddressActivity.this.respCode.equals(baseBean.getHead().getRespCode())) {
                            if (list!=null){
                                list.clear();
                            }
                            getData();
                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(MyDeliveryAddressActivity.this.context, respContent);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    private void deleteAddress(String id) {
        Map<String, String> params = new HashMap<>();
        // The delete request carries only the address id.
        params.put("addressId",id);

        OkHttpUtils.get()
                .url("http://www.shop-host.example/app_appUser/doDeleteShoppingAddress")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // A successful delete follows the same clear-and-reload path, so the
                        // removed row disappears only once the new list arrives.
                        if (MyDeliveryAddressActivity.this.respCode.equals(baseBean.getHead().getRespCode())) {
                            if (list!=null){
                                list.clear();
                            }
                            getData();
                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(MyDeliveryAddressActivity.this.context, respContent);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }
}
