/*
 * Shows a vehicle's past route on a Baidu map for a chosen time span. onCreate sets up the date
 * fields and a query button. The button reads both dates and calls getRouteDetail, which builds a
 * JSON request and adds it to the application's Volley queue. The response listener parses the
 * reply with Gson, converts each GPS fix to map coordinates, draws start and end markers and a
 * line, and fits the view to all points. Marker taps fill one shared popup view from fields set
 * during parsing, and onDestroy cancels pending requests by tag.
 */
package com.ralviria.carmanage.taizhou;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarTraceDomain;
import com.ralviria.carmanage.taizhou.domain.CarTraceGpsDomain;
import com.ralviria.carmanage.taizhou.domain.req.IHashMap;
import com.ralviria.carmanage.taizhou.domain.req.IHashMapRequest;
import com.ralviria.carmanage.taizhou.util.StringUtils;
import com.ralviria.carmanage.taizhou.util.ToastUtil;
import com.ralviria.carmanage.taizhou.view.DateTimePickDialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 车辆行驶路线
 * 
 */
public class VehicleRouteDetailActivity extends BaseActivity {
	private BaiduMap mBaiduMap;// 百度地图
	private LatLng startLatLng;// 开始点位置
	private BitmapDescriptor startMarker;// 开始点图标
	private LatLng endLatLng;// 结束点位置
	private BitmapDescriptor endMarker;// 结束点图标
	private BitmapDescriptor start_end;// 开始和结束点图标

	private View popView;
	private TextView speed_tv;
	private TextView lastUpdateTime_tv;

	private int inType = 0;

	private String keyid;

	private MapView mMapView = null;
	// 获取设备行驶轨迹相关
	private String begintime;
	private String endtime;
	private EditText startDateTime;
	private EditText endDateTime;// 开始时间，结束时间
	/**
	 * Both stay empty here, so the date fields start blank unless the intent supplies times.
	 */
	private String initStartDateTime = "";// 初始化开始时间
	private String initEndDateTime = "";// 初始化结束时间
	private String keyId = "";// 车辆编号
	// 第三方传值参数
	private String startTime = "";
	private String endTime1 = "";
	/**
	 * Set from the first and last fix of each reply and read later by the marker click listener,
	 * so taps always show values from the latest query.
	 */
	private String sbegintime;
	private String sendtime;
	private String sSpeed;
	private String eSpeed;

	private ProgressBar progressBar;
	private LinearLayout progressLayout;

	private LinearLayout ll_date_layout;

	private String lastLongitude;
	private String lastLatitude;
	/**
	 * Kept so the click listener can tell the start marker from the end marker by identity.
	 */
	private Marker mMarkerStart, mMarkerEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getIntent().getExtras();
		setContentView(R.layout.vehicle_route_detail);
		keyId = getIntent().getStringExtra("KeyId");

		startTime = getIntent().getStringExtra("startTime");
		endTime1 = getIntent().getStringExtra("endTime");

		// A missing id becomes an empty string, so the request always carries a KeyId value.
		if (TextUtils.isEmpty(keyId)) {
			keyId = "";
		}
		startMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		endMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		start_end = BitmapDescriptorFactory
				.fromResource(R.drawable.carmanager_track_start_end);
		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		// 右侧---历史轨迹
		Button rightButton = (Button) findViewById(R.id.rightButton);
		ll_date_layout = (LinearLayout) findViewById(R.id.ll_date_layout);

		rightButton.setText("查询");
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are read at click time, so text set in code before performClick is
				// what gets queried.
				begintime = startDateTime.getText().toString();
				endtime = endDateTime.getText().toString();
				// Both times are required; if either is empty, a prompt is shown and no request is
				// sent.
				if (TextUtils.isEmpty(begintime) || TextUtils.isEmpty(endtime)) {
					ToastUtil.showPrompt(mContext, "请选择开始时间和结束时间");
					return;
				}
				getRouteDetail();
			}
		});

		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(true);// 显示缩放管理

		((TextView) findViewById(R.id.topTitle)).setText("行程轨迹");

		((ImageView) findViewById(R.id.toPre))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// Inflated once with no parent and reused for every info window; it is turned into a
		// bitmap on each tap, so its text must be set before that happens.
		popView = getLayoutInflater().inflate(R.layout.vehicle_track_popup,
				null);
		speed_tv = (TextView) popView.findViewById(R.id.speed_tv);
		lastUpdateTime_tv = (TextView) popView
				.findViewById(R.id.lastUpdateTime_tv);

		popView.setVisibility(View.GONE);

		// 初始化数据
		startDateTime = (EditText) findViewById(R.id.inputDate);
		endDateTime = (EditText) findViewById(R.id.inputDate2);
		startDateTime.setText(initStartDateTime);
		endDateTime.setText(initEndDateTime);

		// 开始时间
		startDateTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DateTimePickDialogUtil(
						VehicleRouteDetailActivity.this, initEndDateTime)
						.dateTimePicKDialog(startDateTime);
			}
		});
		// 结束时间
		endDateTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DateTimePickDialogUtil(
						VehicleRouteDetailActivity.this, initEndDateTime)
						.dateTimePicKDialog(endDateTime);
			}
		});
		// The loading overlay stays until the map finishes loading; a query reply also hides it.
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				progressLayout.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);

			}
		});
		/**
		 * 第三方传递参数，主动执行查询
		 * */
		if (!(StringUtils.isNullString(startTime) || StringUtils
				.isNullString(endTime1))) {
			startDateTime.setText(startTime);
			endDateTime.setText(endTime1);
			rightButton.performClick();
			ll_date_layout.setVisibility(View.GONE);
			rightButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * For keyId A1 this builds {"Info":
	 * [{"MethodName":"QueryCarHisTrace","KeyId":"A1","BeginTime":...,"EndTime":...}]}, with every
	 * value passed through escapeJson so quotes can't break the string.
	 */
	private void getRouteDetail() {
		IHashMap reqData = new IHashMap();
		StringBuilder sb = new StringBuilder();
		sb.append("{\"Info\": [{");
		sb.append("\"MethodName\":\"QueryCarHisTrace\",");
		sb.append("\"KeyId\":\"").append(escapeJson(keyId)).append("\",");
		sb.append("\"BeginTime\":\"").append(escapeJson(begintime)).append("\",");
		sb.append("\"EndTime\":\"").append(escapeJson(endtime)).append("\"");
		sb.append("}]}");
		reqData.setReqData(sb.toString());
		Log.i("======", reqData.get("reqData").toString());
		IHashMapRequest req = new IHashMapRequest(
				Constants.CAR_USE_URL,
				reqData, new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						progressLayout.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);

						Gson gson = new Gson();
						CarTraceDomain carTrace = gson.fromJson(json,
								CarTraceDomain.class);
						// Only result code "100" counts as success; any other code shows a failure
						// prompt.
						if ("100".equals(carTrace.getResultCode())) {
							Log.i("======", json);
							List<CarTraceGpsDomain> gpsList = carTrace.getData();
							// A null or empty list returns before the map is cleared, so the
							// previous track stays on screen.
							if (gpsList == null) {
								ToastUtil.showPrompt(mContext, "没有查询到对应的轨迹数据");
								return;
							}
							if (gpsList.isEmpty()) {
								ToastUtil.showPrompt(mContext, "没有查询到对应的轨迹数据");
								return;
							}
							LatLngBounds.Builder mbr = new LatLngBounds.Builder();
							LatLng[] gls = new LatLng[gpsList.size()];
							for (int i = 0; i < gpsList.size(); i++) {
								CarTraceGpsDomain gps = gpsList.get(i);
								// A lat or lon that is not a number makes Double.valueOf throw
								// NumberFormatException, before the map is changed.
								double lat = Double.valueOf(gps.getLat());
								double lon = Double.valueOf(gps.getLon());
								// Raw GPS fixes are converted to Baidu map coordinates so they
								// line up with the map tiles.
								LatLng convertLatLng = new CoordinateConverter()
										.from(CoordinateConverter.CoordType.GPS).coord(
												new LatLng(lat, lon)).convert();
								gls[i] = convertLatLng;
								mbr.include(convertLatLng);

								// With a single fix, both checks match the same index, so the
								// start and end markers share one position and one time.
								if (i == 0) {
									sSpeed = gps.getSp();
									sbegintime = gps.getTm();
									startLatLng = convertLatLng;
								}
								if (i == gpsList.size() - 1) {
									eSpeed = gps.getSp();
									endLatLng = convertLatLng;
									sendtime = gps.getTm();
								}
							}
							// 清除地图覆盖物和图层
							mBaiduMap.clear();
							// 添加初始覆盖物
							MarkerOptions option = new MarkerOptions()
									.position(startLatLng).icon(startMarker);
							mMarkerStart = (Marker) mBaiduMap.addOverlay(option);
							option = new MarkerOptions().position(endLatLng)
									.icon(endMarker);
							mMarkerEnd = (Marker) mBaiduMap.addOverlay(option);

							// A line needs two points; a single fix shows only the markers.
							if (gls.length > 1) {
								List<LatLng> points = new ArrayList<LatLng>(
										Arrays.asList(gls));
								// 添加路线
								OverlayOptions ooPolyline = new PolylineOptions()
										.width(12).color(0xAAFF0000).points(points);
								mBaiduMap.addOverlay(ooPolyline);
							}

							// 添加点击事件
							mBaiduMap
									.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

										@Override
										public boolean onMarkerClick(Marker m) {
											if (m == mMarkerStart) {
												speed_tv.setText("速度：" + sSpeed
														+ "km/h");
												lastUpdateTime_tv.setText("时间："
														+ sbegintime);
											} else if (m == mMarkerEnd) {
												speed_tv.setText("速度：" + eSpeed
														+ "km/h");
												lastUpdateTime_tv.setText("时间："
														+ sendtime);
											}
											LatLng ll = m.getPosition();
											InfoWindow mInfoWindow = new InfoWindow(
													BitmapDescriptorFactory
															.fromView(popView),
													ll, -47, null);
											mBaiduMap
													.showInfoWindow(mInfoWindow);
											return false;
										}
									});
							// The bounds include every converted point, so the whole route fits on
							// screen.
							MapStatusUpdate u = MapStatusUpdateFactory
									.newLatLngBounds(mbr.build());
							mBaiduMap.setMapStatus(u);

						} else {
							ToastUtil.showPrompt(mContext, "查询失败");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Covers network or HTTP failures and shows Volley's message, which may be
						// null.
						ToastUtil.showPrompt(mContext, "查询失败："
								+ error.getMessage());
					}
				});
		// Caching is off, so each query reaches the server. The tag lets onDestroy cancel this
		// request.
		req.setShouldCache(false);
		req.setTag("VehicleRouteDetailActivity");
		((CrashApplication) getApplication()).getQueue().add(req);
	}

	// 转义 JSON 字符串值中的反斜杠和双引号
	private static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	@Override
	public void onResume() {
		// MapView is resumed and paused together with the activity, as the Baidu map view expects.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		((CrashApplication) getApplication()).getQueue().cancelAll("VehicleRouteDetailActivity");
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	Polyline mPolyline;
}
