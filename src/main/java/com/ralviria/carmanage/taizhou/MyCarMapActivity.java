/*
 * Shows the unit's vehicles as clustered markers on a Baidu map and keeps their positions current.
 * getCarList posts a JSON query through the app's Volley queue; its response listener rebuilds the
 * shared carInfoList and hands it to addCarMarkers, which converts GPS coordinates to the map's
 * system, feeds a ClusterManager and can zoom to fit. While the activity is resumed, a Timer
 * repeats that query every 90 seconds without moving the camera, and onPause cancels it. Choosing
 * a car in CarListActivity stores its number, which filters every later query. getCarListHandler
 * receives status codes and mostly hides the progress bar.
 */
package com.ralviria.carmanage.taizhou;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.HAllCarInfo;
import com.ralviria.carmanage.taizhou.domain.req.IHashMap;
import com.ralviria.carmanage.taizhou.domain.req.IHashMapRequest;
import com.ralviria.carmanage.taizhou.map.clustering.ClusterItem;
import com.ralviria.carmanage.taizhou.map.clustering.ClusterManager;
import com.ralviria.carmanage.taizhou.util.NetCheck;
import com.ralviria.carmanage.taizhou.util.StringUtils;
import com.ralviria.carmanage.taizhou.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCarMapActivity extends BaseActivity implements
		BaiduMap.OnMapLoadedCallback
{

	private MapView mMapView = null;
	private boolean isCarListPopupItemClick = false;
	private LatLng leftBottom;
	private LatLng rightTop;
	private LatLng mCenter;
	private TextView speedText;
	private TextView engineSpeedText;
	private View car_list_popup_view;
	private ListView car_popup_list;
	private LatLng carListItemGp;
	private HAllCarInfo carListItemClickInfo;
	private HAllCarInfo popCar;
	private ImageView fence;
	private static int MAX_POP_LIST_SIZE = 10;
	private List<HAllCarInfo> carInfoList = new ArrayList<HAllCarInfo>();
	private TextView onlineCountText;
	private TextView offlineCountText;
	private int caronlineCount = 0;
	private int carofflineCount = 0;
	private BaiduMap mBaiduMap;
	private Integer mGridSize = 80;
	private double mDistance = 600000;
	private Boolean isAverageCenter = false;
	private ArrayList<Marker> mMarkers;
	private Timer timer;
	private ClusterManager<MyItem> mClusterManager;
	private int LatSpan;
	private int LngSpan;
	private ProgressBar progressBar;
	private String mKeyId = "";
	/**
	 * Car number chosen in CarListActivity; it is written into every request body, and the empty
	 * default goes out as an empty CarNo.
	 */
	private String mCarNO = "";
	
	/**
	 * Status codes arrive in Message.what. Code 264 expects a Boolean in msg.obj and redraws the
	 * markers from carInfoList. When a car is popped up, it also shows the speed and engine speed
	 * of the entry with the same car id, or of a blank HAllCarInfo if none matches. The codes 259
	 * and 1028 that getCarList sends fall to the last branch, and every branch hides the progress
	 * bar.
	 */
	@SuppressLint("HandlerLeak")
	private Handler getCarListHandler = new Handler() {
		// 显示请求状态
		@Override
		public void handleMessage(Message msg) {
			// 连接成功

			if (msg.what == 264) {
				onlineCountText.setText("" + caronlineCount);
				offlineCountText.setText("" + carofflineCount);
				boolean isZoom = (Boolean) msg.obj;
				addCarMarkers(carInfoList, isZoom);
				if (popCar != null && carInfoList != null && !carInfoList.isEmpty()) {
					HAllCarInfo hAllCarInfo = new HAllCarInfo();
					for (HAllCarInfo info : carInfoList) {
						if (info.getCarId().equals(popCar.getCarId())) {
							hAllCarInfo = info;
							break;
						}
					}

					speedText.setText("速度:" + hAllCarInfo.getLastSpeed() + "km/h");
					engineSpeedText.setText("转速:" + hAllCarInfo.getEngineSpeed() + "rpm");
				}
				try {
					if (carInfoList != null && carInfoList.size() > 0 && rightTop != null) {
						new CoordinateConverter().coord(rightTop).from(CoordinateConverter.CoordType.COMMON).convert();
						new CoordinateConverter().coord(leftBottom).from(CoordinateConverter.CoordType.COMMON)
								.convert();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressBar.setVisibility(ProgressBar.GONE);

			} else if (msg.what == 265) {

				progressBar.setVisibility(ProgressBar.GONE);

			} else if (msg.what == 262) {
				progressBar.setVisibility(ProgressBar.GONE);

			} else if (msg.what == 263) {
				progressBar.setVisibility(ProgressBar.GONE);

			} else if (msg.what == 1024) {
				progressBar.setVisibility(ProgressBar.GONE);

			} else {
				progressBar.setVisibility(ProgressBar.GONE);
			}
			super.handleMessage(msg);
		}
	};
	
	private View poiDetailView;
	private Bitmap greenMark, redMark, grayMark;
	private LinearLayout conditionLayout;
	private LinearLayout trackLayout;
	private LinearLayout detectLayout;
	private LinearLayout routeLayout;
	private String keyId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_map2);
		// A missing or empty KeyId extra is normalised to an empty string.
		keyId = getIntent().getStringExtra("KeyId");
		if (TextUtils.isEmpty(keyId)) {
			keyId = "";
		}
		initViews();
		mMapView = (MapView) findViewById(R.id.bmapView);

		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(true);// 显示地图缩放控件
		// The cluster manager must exist before setListener, which registers it as the map's
		// status-change and marker-click listener.
		mClusterManager = new ClusterManager<MyItem>(this, mBaiduMap);
		initPOIDetailView();
		setListener();
		// isZoom is true on first load, so the camera moves to frame the returned cars.
		getCarList(true, 0, 30);
	}

	private void initViews() {
		ImageView toPre = (ImageView) findViewById(R.id.toPre);
		toPre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView mTitle = (TextView) findViewById(R.id.topTitle);
		mTitle.setText("单位车辆");
		Button rightButton = (Button) findViewById(R.id.rightButton);
		rightButton.setText("车辆选择");
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(mContext, CarListActivity.class);
				// Request code 1 is the one onActivityResult checks for the chosen car.
				startActivityForResult(mIntent, 1);

			}
		});
		mMapView = (MapView) findViewById(R.id.bmapView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(ProgressBar.GONE);
		fence = (ImageView) findViewById(R.id.fence);
		onlineCountText = (TextView) findViewById(R.id.sitcattxt1);
		offlineCountText = (TextView) findViewById(R.id.sitcattxt2);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Assumes data is non-null on RESULT_OK. The picked car number goes into this and every
		// later request, and zooming is on so the map frames the new result.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			mKeyId = data.getStringExtra("KeyID");
			mCarNO = data.getStringExtra("CarNo");
			Log.e("--->", "--->" + mKeyId);
			getCarList(true, 0, 10);
		}
	}

	private void getCarList(boolean isZoom, int pageIndex, int pageSize) {
		// When offline, no request is made; message 1028 goes to the handler, which hides the
		// progress bar.
		boolean NetStatus = NetCheck.checkNetWorkStatus(mContext);
		if (NetStatus) {
			// getCarList also runs on the Timer's background thread, and views may only be touched
			// on the main thread, so the progress bar is shown only for calls made there.
			if (Thread.currentThread() == getMainLooper().getThread()) {
				// 如果当前线程在UI线程，则显示进度条
				progressBar.setVisibility(ProgressBar.VISIBLE);
			}
			// The body holds a single Info entry with method name CarPosition, the user and
			// company ids, the chosen car number and the page index.
			String Info = "{\"Info\":[{\"MethodName\":\"CarPosition\",\"UserId\":\"" + dpf.getUserId()
					+ "\",\"CompanyId\":\"" + dpf.getUserComid() + "\",\"CarNo\":\"" + mCarNO
					+ "\",\"PageIndex\":" + pageIndex + ",\"PageSize\":30}]}";

			Log.i("Login", "请求=" + Info);
			IHashMap map = new IHashMap();
			map.setReqData(Info);
			IHashMapRequest request = new IHashMapRequest(Constants.CAR_USE_URL, map,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							progressBar.setVisibility(ProgressBar.GONE);
							Log.i("Login", "响应=" + response);
							try {
								// The list and both counters are reset before parsing, so each
								// response replaces the previous set of cars instead of adding to
								// it.
								carInfoList.clear();
								caronlineCount = 0;
								carofflineCount = 0;
								JSONObject object = new JSONObject(response);
								String resultCode = object.optString("resultCode");
								// Only resultCode 100 counts as success; any other code, or any
								// parsing exception caught below, sends message 259 to the
								// handler.
								if ("100".equals(resultCode)) {
									JSONArray array = object.optJSONArray("dataList");
									for (int i = 0; i < array.length(); i++) {
										JSONObject carObject = array.optJSONObject(i);
										String carNo = carObject.optString("CarNo");
										String keyid = carObject.optString("Keyid");
										String speed = carObject.optString("Speed");
										String time = carObject.optString("Time");
										String lat = carObject.optString("Lat");
										String lon = carObject.optString("Lon");
										// An empty Lat or Lon becomes "0" so Double.valueOf does
										// not throw; a car with no fix is thus stored at 0,0 and
										// placed there before conversion.
										if ("".equals(lat)) {
											lat = "0";
										}
										if ("".equals(lon)) {
											lon = "0";
										}
										double lat1 = Double.valueOf(lat);
										double lon1 = Double.valueOf(lon);
										HAllCarInfo info = new HAllCarInfo();
										info.setCarNo(carNo);
										info.setKeyId(keyid);
										info.setLastSpeed(speed);
										info.setLastRevcTime(time);
										info.setLastLatitude(lat);
										info.setLastLongitude(lon);
										carInfoList.add(info);
									}

									// Called directly because Volley delivers responses on the
									// main thread, where map changes are allowed.
									addCarMarkers(carInfoList, isZoom);
								} else {
									Message msg = new Message();
									msg.what = 259;
									getCarListHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								Message msg = new Message();
								msg.what = 259;
								getCarListHandler.sendMessage(msg);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							progressBar.setVisibility(ProgressBar.GONE);
							ToastUtil.showPrompt(mContext, "登录失败：" + arg0.getMessage());
						}
					});
			// Caching is off so each poll reaches the server instead of being answered from a
			// stored response.
			request.setShouldCache(false);
			request.setTag("Login");
			// 5000 ms timeout with one retry; with a backoff multiplier of 1.0, the retry's
			// timeout grows to 5000 + 5000 × 1.0 = 10000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
			((CrashApplication) getApplication()).getQueue().add(request);
		} else {
			Message netmsg = new Message();
			netmsg.what = 1028;
			getCarListHandler.sendMessage(netmsg);
		}
	}

	/**
	 * Rebuilds the whole map each time. It clears existing overlays and cluster items, converts
	 * every car's stored GPS latitude and longitude into the map's coordinate system, and collects
	 * those points into bounds for zooming.
	 */
	private void addCarMarkers(final List<HAllCarInfo> datalist, boolean isZoom) {
		mMarkers = new ArrayList<Marker>();
		mBaiduMap.clear();
		mClusterManager.clearItems();
		List<MyItem> items = new ArrayList<MyItem>();
		LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();

		for (int i = 0, len = datalist.size(); i < len; i++) {

			HAllCarInfo info = datalist.get(i);
			double lat = Double.valueOf(info.getLastLatitude());
			double lng = Double.valueOf(info.getLastLongitude());
			LatLng llncl = new CoordinateConverter().coord(new LatLng(lat, lng))
					.from(CoordinateConverter.CoordType.GPS).convert();
			latLngBuilder.include(llncl);
			items.add(new MyItem(llncl, info));
		}
		mClusterManager.addItems(items);
		// Clustering runs here only when the map already reports a status.
		if (mBaiduMap.getMapStatus() != null)
			mClusterManager.cluster();

		// With exactly one car, the camera centres on it at zoom 18; otherwise it fits the
		// collected bounds to the map view's current width and height.
		if (isZoom) {
			MapStatusUpdate u = null;
			if (items.size() == 1) {
				u = MapStatusUpdateFactory.newLatLngZoom(items.get(0).getPosition(), 18.0f);
				mBaiduMap.animateMapStatus(u);
			} else {
				u = MapStatusUpdateFactory.newLatLngBounds(latLngBuilder.build(), mMapView.getWidth(),
						mMapView.getHeight());
			}

			mBaiduMap.animateMapStatus(u);
		}
	}

	private void setListener() {
		// The cluster manager receives map status changes here and, further down, marker clicks.
		mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			public void onMapClick(LatLng point) {
				// Tapping empty map closes any open info window; POI taps are not consumed.
				mBaiduMap.hideInfoWindow();
			}

			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
			@Override
			public boolean onClusterItemClick(MyItem item) {
				HAllCarInfo mCarInfo = item.getCarInfo();
				ToastUtil.showPrompt(mContext,
						"车牌号：" + mCarInfo.getCarNo() + "\n" + "定位时间：" + mCarInfo.getLastRevcTime() + "\n" + "经度："
								+ mCarInfo.getLastLongitude() + "\n" + "纬度：" + mCarInfo.getLastLatitude());
				// Returning true marks the click as handled after the toast shows the plate, fix
				// time and coordinates.
				return true;
			}
		});
		mBaiduMap.setOnMarkerClickListener(mClusterManager);
	}

	/**
	 * Pairs a converted map position with its car record so a cluster item click can recover the
	 * record; every item uses the gray car icon.
	 */
	public class MyItem implements ClusterItem {
		private final LatLng mPosition;
		private HAllCarInfo mCarInfo;

		public MyItem(LatLng latLng, HAllCarInfo aCarInfo) {
			mPosition = latLng;
			mCarInfo = aCarInfo;
		}

		@Override
		public LatLng getPosition() {
			return mPosition;
		}

		@Override
		public BitmapDescriptor getBitmapDescriptor() {
			return BitmapDescriptorFactory.fromResource(R.drawable.car_gray);
		}

		public HAllCarInfo getCarInfo() {
			return mCarInfo;
		}

		public void setCarInfo(HAllCarInfo aCarInfo) {
			mCarInfo = aCarInfo;
		}
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume (),实现地图生命周期管理
		mMapView.onResume();
		MobclickAgent.onResume(this);

		// A new Timer is made on each resume because onPause cancels the old one, and a cancelled
		// Timer cannot be scheduled again.
		timer = new Timer();
		// First run comes after 1 × 90 × 1000 = 90000 ms, then every 90000 ms. The task runs on
		// the Timer thread and passes isZoom false, so refreshes keep the user's current view.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.e("Tester", "刷新数据");
				if (StringUtils.isNullString(mKeyId)) {
					getCarList(false, 0, 10);
				} else {
					getCarList(false, 0, 10);
				}
			}
		}, 1 * 90 * 1000, 1 * 90 * 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause (),实现地图生命周期管理
		mMapView.onPause();
		MobclickAgent.onPause(this);
		// Stops the periodic refresh while the activity is not in front; onResume starts a fresh
		// one.
		timer.cancel();
	}

	/**
	 * 销毁前调用
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// The map view is destroyed before the superclass teardown, matching its onResume and
		// onPause calls.
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing is added to the bundle, so the chosen car number is not kept if the activity is
		// recreated.
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	private void initPOIDetailView() {
	}

	private void popDetailView(HAllCarInfo car) {
	}

}
