/*
 * Drives a cascade of province, city and district spinners filled from an area-list service, then
 * lists the centers for the chosen district and pins the selected one on an AMap map. Each
 * selection starts the next request: a province choice clears the map and loads cities, a city
 * choice loads districts, and a district choice posts the user id from the launching intent plus
 * the three area ids to the center service. Choosing a center copies its fields into activity
 * fields, places a marker and starts a reverse-geocode whose callback recenters the camera.
 * Tapping the marker opens a dialog built from those same fields, with dial and navigation
 * buttons, so the dialog always reflects the most recently selected center.
 */
package com.raldetix.ast.ui.my.activity.operate;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.NaviPara;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.CityBean;
import com.raldetix.ast.model.DistrictBean;
import com.raldetix.ast.model.ProvinceBean;
import com.raldetix.ast.ui.my.adapter.CommonAdapter;
import com.raldetix.ast.ui.my.adapter.ViewHolder;
import com.raldetix.ast.ui.my.bean.OperateBean;
import com.raldetix.ast.utils.AMapUtil;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;

public class OperationCenter2Activity extends BaseActivity implements AMap.OnMyLocationChangeListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {
	/**
	 * Map handle obtained once in init2; the null check there avoids replacing an existing map and
	 * re-running setUpMap.
	 */
	private AMap aMap;

	@BindView(R.id.sp_select_province)
	Spinner spSelectProvince;
	@BindView(R.id.sp_select_city)
	Spinner spSelectCity;
	@BindView(R.id.sp_select_regions)
	Spinner spSelectRegions;
	@BindView(R.id.sp_select_organization)
	Spinner spSelectOrganization;
	@BindView(R.id.ll_back)
	LinearLayout llBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;

	@BindView(R.id.ll_select_province)
	LinearLayout llSelectProvince;
	@BindView(R.id.ll_select_city)
	LinearLayout llSelectCity;
	@BindView(R.id.ll_select_regions)
	LinearLayout llSelectRegions;
	@BindView(R.id.ll_select_organization)
	LinearLayout llSelectOrganization;
	@BindView(R.id.tv_search)
	TextView tvSearch;

	private MapView mapView;
	private MyLocationStyle myLocationStyle;
	/**
	 * Latest response body for each spinner level; each list is replaced by its request's response
	 * and handed straight to a new adapter.
	 */
	List<ProvinceBean.BodyBean> body;
	List<CityBean.BodyBean> cityBeanBody;
	List<DistrictBean.BodyBean> districtBeanBody;
	List<OperateBean.BodyBean> operateBeanlist;
	/**
	 * Ids of the current province, city and district; the city and district requests send the
	 * parent's id as parentId, and getOperateCenter sends all three.
	 */
	private String idforProvince;
	private String idforCity;
	private String idforDistrict;
	/**
	 * User id taken from the intent extra "id" and posted as userId when loading centers.
	 */
	private String id;
	/**
	 * Fields from here to lon mirror the selected center; the center spinner listener overwrites
	 * them and showDialog and its buttons read them later.
	 */
	private String type;
	private String printWaitTime;
	private String printWaitTotal;
	private String manager;
	private String orgCode;
	private String managerTel;
	private String name;
	private String address;
	private String lat;
	private String lon;
	/**
	 * The one center marker on the map: replaced on each center selection, moved by
	 * onRegeocodeSearched, and used as the navigation target.
	 */
	private Marker marker;
	private GeocodeSearch geocoderSearch;
	/**
	 * Point of the last selected center, kept so the asynchronous reverse-geocode callback can
	 * move the camera and marker there.
	 */
	private LatLonPoint latLonPoint;
	private MarkerOptions markerOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operation_center2);
		ButterKnife.bind(this);
		tvTitle.setText("体验中心");
		// init2 runs before the province request so that aMap and geocoderSearch exist before any
		// spinner callback can reach them.
		init2();
		getProvinceAddress();
	}

	private void init2() {
		id = getIntent().getStringExtra("id");
		if (aMap == null) {
			// The cast requires the layout to host a SupportMapFragment with id map; the map comes
			// from that fragment rather than a MapView.
			aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			setUpMap();
		}
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	private void init() {
		id = getIntent().getStringExtra("id");
		mapView = (MapView) findViewById(R.id.map);
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		aMap.setOnMyLocationChangeListener(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	/**
	 * Turns on the my-location layer and button and registers this activity for marker clicks,
	 * which is how onMarkerClick receives taps.
	 */
	private void setUpMap() {
		myLocationStyle = new MyLocationStyle();
		aMap.setMyLocationStyle(myLocationStyle.myLocationType(0));
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		aMap.setOnMarkerClickListener(this);
	}

	@Override
	public void onMyLocationChange(Location location) {
		if (location != null) {
			Bundle bundle = location.getExtras();
			if (bundle != null) {
				int errorCode = bundle.getInt("errorCode");
				String errorInfo = bundle.getString("errorInfo");
				int locationType = bundle.getInt("locationType");
			}
		}

	}

	@OnClick({R.id.ll_back, R.id.tv_search})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.tv_search:
				break;
		}
	}

	/**
	 * Posts level=1 to the area list; when the head's code equals respCode the body becomes the
	 * province list, otherwise the server's respContent is shown as a toast.
	 */
	private void getProvinceAddress() {
		HashMap<String, String> mp = new HashMap<>();
		mp.put("level", "1");
		OkHttpUtils.post()
				.params(mp)
				.url("https://www.app-service.example/app_codeAreas/doReadAreasList")
				.build()
				.execute(new BaseCallback(this) {
					@Override
					public void onResponse(String response, int id) {
						Gson gson = new Gson();
						ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
						if (respCode.equals(provinceBean.getHead().getRespCode())) {
							body = provinceBean.getBody();
							setProvinceSpinnerAdapter();
						} else {
							ToastUtil.showToast(context, provinceBean.getHead().getRespContent());
						}
					}
				});
	}

	/**
	 * Same endpoint as the province request but sends parentId, so it depends on idforProvince
	 * having been set by a province selection.
	 */
	private void getCityAddress() {
		HashMap<String, String> mp = new HashMap<>();
		mp.put("parentId", idforProvince);
		OkHttpUtils.post()
				.params(mp)
				.url("https://www.app-service.example/app_codeAreas/doReadAreasList")
				.build()
				.execute(new BaseCallback(this) {
					@Override
					public void onResponse(String response, int id) {
						Gson gson = new Gson();
						CityBean cityBean = gson.fromJson(response, CityBean.class);
						if (respCode.equals(cityBean.getHead().getRespCode())) {
							cityBeanBody = cityBean.getBody();
							setCitySpinnerAdapter();
						} else {
							ToastUtil.showToast(context, cityBean.getHead().getRespContent());
						}
					}
				});
	}

	/**
	 * Loads districts of the selected city; idforCity must already be set by the city spinner
	 * listener.
	 */
	private void getDistrictAddress() {
		HashMap<String, String> mp = new HashMap<>();
		mp.put("parentId", idforCity);
		OkHttpUtils.post()
				.params(mp)
				.url("https://www.app-service.example/app_codeAreas/doReadAreasList")
				.build()
				.execute(new BaseCallback(this) {
					@Override
					public void onResponse(String response, int id) {
						Gson gson = new Gson();
						DistrictBean districtBean = gson.fromJson(response, DistrictBean.class);
						if (respCode.equals(districtBean.getHead().getRespCode())) {
							districtBeanBody = districtBean.getBody();
							setDistrictSpinnerAdapter();
						} else {
							ToastUtil.showToast(context, districtBean.getHead().getRespContent());
						}
					}
				});
	}

	/**
	 * A fresh adapter is built on every response; Android spinners normally report their initial
	 * selection, so loading provinces usually cascades down through city, district and center
	 * automatically.
	 */
	private void setProvinceSpinnerAdapter() {
		CommonAdapter<ProvinceBean.BodyBean> adapter = new CommonAdapter<ProvinceBean.BodyBean>(this, body, R.layout.item_address) {
			@Override
			public void convert(ViewHolder holder, ProvinceBean.BodyBean item) {
				((TextView) holder.getView(R.id.tv_item)).setText(item.getAreaName());
			}
		};
		spSelectProvince.setAdapter(adapter);
		spSelectProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ProvinceBean.BodyBean bean = (ProvinceBean.BodyBean) parent.getItemAtPosition(position);
				idforProvince = bean.getId();
				if (aMap != null) {
					// Clearing the map on a province change removes the previous center's pin
					// before new results arrive.
					aMap.clear();
				}
				// Each province choice reloads cities, which in turn replaces the city adapter and
				// restarts the lower levels.
				getCityAddress();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void setCitySpinnerAdapter() {
		CommonAdapter<CityBean.BodyBean> adapter = new CommonAdapter<CityBean.BodyBean>(this, cityBeanBody, R.layout.item_address) {
			@Override
			public void convert(ViewHolder holder, CityBean.BodyBean item) {
				((TextView) holder.getView(R.id.tv_item)).setText(item.getAreaName());
			}
		};
		spSelectCity.setAdapter(adapter);
		spSelectCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				CityBean.BodyBean bean1 = (CityBean.BodyBean) parent.getItemAtPosition(position);
				idforCity = bean1.getId();
				// Changing the city reloads districts; the map is not cleared here, only on a
				// province change.
				getDistrictAddress();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void setDistrictSpinnerAdapter() {
		CommonAdapter<DistrictBean.BodyBean> adapter = new CommonAdapter<DistrictBean.BodyBean>(this, districtBeanBody, R.layout.item_address) {
			@Override
			public void convert(ViewHolder holder, DistrictBean.BodyBean item) {
				((TextView) holder.getView(R.id.tv_item)).setText(item.getAreaName());
			}
		};
		spSelectRegions.setAdapter(adapter);
		spSelectRegions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				DistrictBean.BodyBean bean2 = (DistrictBean.BodyBean) parent.getItemAtPosition(position);
				idforDistrict = bean2.getId();
				// A district choice triggers the center request with all three ids.
				getOperateCenter();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}


	/**
	 * Sends exactly four parameters, hence the initial capacity of 4: userId plus the province,
	 * city and district ids.
	 */
	private void getOperateCenter() {
		HashMap<String, String> mp = new HashMap<>(4);
		mp.put("userId", id);
		mp.put("provinceId", idforProvince);
		mp.put("cityId", idforCity);
		mp.put("areaId", idforDistrict);
		OkHttpUtils.post()
				.params(mp)
				.url("https://www.app-service.example/app_appUser/doEnUserCenterMap")
				.build()
				.execute(new BaseCallback(this) {
					@Override
					public void onResponse(String response, int id) {
						Gson gson = new Gson();
						OperateBean operateBean = gson.fromJson(response, OperateBean.class);
						if (respCode.equals(operateBean.getHead().getRespCode())) {
							operateBeanlist = operateBean.getBody();
							setOperateAdapter();
						} else {
							ToastUtil.showToast(OperationCenter2Activity.this, operateBean.getHead().getRespContent());
						}
					}
				});
	}

	/**
	 * Center spinner labels use each center's name, reusing the same item layout as the area
	 * spinners.
	 */
	private void setOperateAdapter() {
		CommonAdapter<OperateBean.BodyBean> adapter = new CommonAdapter<OperateBean.BodyBean>(this, operateBeanlist, R.layout.item_address) {
			@Override
			public void convert(ViewHolder holder, OperateBean.BodyBean item) {
				((TextView) holder.getView(R.id.tv_item)).setText(item.getName());
			}
		};
		spSelectOrganization.setAdapter(adapter);
		spSelectOrganization.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				OperateBean.BodyBean itemAtPosition = (OperateBean.BodyBean) parent.getItemAtPosition(position);
				type = itemAtPosition.getType();
				printWaitTime = itemAtPosition.getPrintWaitTime();
				printWaitTotal = itemAtPosition.getPrintWaitTotal();
				manager = itemAtPosition.getManager();
				orgCode = itemAtPosition.getOrgCode();
				managerTel = itemAtPosition.getManagerTel();
				name = itemAtPosition.getName();
				address = itemAtPosition.getAddress();
				lon = itemAtPosition.getLon();
				lat = itemAtPosition.getLat();
				// Empty coordinate strings fall back to 0.0, placing the point at latitude 0,
				// longitude 0. Latitude goes first into LatLng: lon "116.4" and lat "39.9" give
				// LatLng(39.9, 116.4).
				double x = 0.0;
				double y = 0.0;
				if (!"".equals(lon)) {
					x = Double.parseDouble(lon);
				}
				if (!"".equals(lat)) {
					y = Double.parseDouble(lat);
				}
				LatLng ll = new LatLng(y, x);
				latLonPoint = new LatLonPoint(y, x);
				// The reverse-geocode result is handled in onRegeocodeSearched, which moves
				// marker, so marker is assigned a few lines below within this same listener.
				getAddress1(latLonPoint);
				markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(210.0F)).position(ll)
						.title(name)
						.snippet(address)
						.draggable(true);
				// Removing the old marker keeps a single center pin on the map.
				if (marker != null) {
					marker.remove();
				}
				marker = aMap.addMarker(markerOption);
				// The info window shows the title (center name) and snippet (address) set on the
				// options above.
				marker.showInfoWindow();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Returning true consumes the tap so the map's default marker handling does not run; the
	 * dialog uses the fields of the last selected center rather than data read from the tapped
	 * marker.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		showDialog(type);
		return true;
	}

	/**
	 * Builds a centered dialog: type "2" fills the two rows with manager and organization code,
	 * type "3" with queue time and queue count; other types leave those rows as the layout defines
	 * them, while name, phone and address are always set.
	 */
	private void showDialog(String type) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_marker, null);
		final Dialog dialog = new Dialog(this, R.style.dialogActivity);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		TextView tvOne = (TextView) view.findViewById(R.id.tv_one);
		TextView tvTextOne = (TextView) view.findViewById(R.id.tv_text_one);
		TextView tvTwo = (TextView) view.findViewById(R.id.tv_two);
		TextView tvTextTwo = (TextView) view.findViewById(R.id.tv_text_two);
		TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
		TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
		tvName.setText(name);
		switch (type) {
			case "1":
				break;
			case "2":
				tvOne.setText("运营中心负责人");
				tvTextOne.setText(manager);
				tvTwo.setText("组织机构代码");
				tvTextTwo.setText(orgCode);
				break;
			case "3":
				tvOne.setText("排队时间");
				tvTextOne.setText(printWaitTime);
				tvTwo.setText("排队数量");
				tvTextTwo.setText(printWaitTotal);
				break;
			case "4":
				break;
		}
		tvPhone.setText(managerTel);
		tvAddress.setText(address);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		ImageView iv_call = (ImageView) view.findViewById(R.id.iv_call);
		ImageView iv_map = (ImageView) view.findViewById(R.id.iv_map);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Calling dismisses the dialog after handing the number to the dialer.
		iv_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialPhoneNumber(managerTel);
				dialog.dismiss();
			}
		});
		iv_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation targets the marker field's position, which onRegeocodeSearched may
				// have moved to the center's point.
				startAMapNavi(marker);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
	}

	/**
	 * Opens AMap navigation to the marker's position; if AMapUtils.openAMapNavi throws
	 * AMapException, it falls back to AMapUtils.getLatestAMapApp.
	 */
	public void startAMapNavi(Marker marker) {
		NaviPara naviPara = new NaviPara();
		naviPara.setTargetPoint(marker.getPosition());
		naviPara.setNaviStyle(4);
		try {
			AMapUtils.openAMapNavi(naviPara, getApplicationContext());
		} catch (AMapException e) {
			AMapUtils.getLatestAMapApp(getApplicationContext());
		}

	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in and places no call; the
	 * resolveActivity check skips startActivity when no app handles the intent, avoiding an
	 * ActivityNotFoundException.
	 */
	public void dialPhoneNumber(String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phoneNumber));

		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	/**
	 * Acts only when rCode is 1000 and a formatted address is present; it then zooms the camera to
	 * level 15 on the stored point and moves the marker to the same point.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = result.getRegeocodeAddress().getFormatAddress()+"附近";
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(latLonPoint), 15));
				marker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
			}
		}
	}

	/**
	 * Required by OnGeocodeSearchListener; this activity issues only reverse lookups, so there is
	 * nothing to handle here.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

	}
	/**
	 * 坐标转地址
	 */
	public void getAddress1(LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		// The lookup runs asynchronously and reports to onRegeocodeSearched, because init2
		// registered this activity as the listener.
		geocoderSearch.getFromLocationAsyn(query);
	}
}
