/*
 * Shows one vehicle's position on a Baidu map and moves the marker as new fixes come in. The
 * marker starts at the last latitude and longitude passed in the intent. While the screen is in
 * the foreground, a Runnable that posts itself again asks the server every 30 seconds for the car
 * with the given KeyId, then moves the marker and the map centre to the reply. Device coordinates
 * are GPS values and go through convert before use. onResume starts the loop and onPause removes
 * it, so no new poll is posted while the screen is paused.
 */
package com.ralviria.carmanage.taizhou;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.req.IHashMap;
import com.ralviria.carmanage.taizhou.domain.req.IHashMapRequest;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆追踪：车辆最后位置，每30秒刷新
 */
public class VehicleTrackActivity extends BaseActivity {
	/**
	 * 30 * 1000 = 30000 ms between polls.
	 */
	private static final int REFRESH_MS = 30 * 1000;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Marker mMarker;
	private String keyId;
	private Handler handler = new Handler();
	/**
	 * Posts itself again after each fetch, so one postDelayed keeps the loop running until
	 * removeCallbacks drops the pending post.
	 */
	private Runnable refresh = new Runnable() {
		@Override
		public void run() {
			getPosition();
			handler.postDelayed(this, REFRESH_MS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_route_detail);
		keyId = getIntent().getStringExtra("keyId");
		((TextView) findViewById(R.id.topTitle)).setText(getIntent().getStringExtra("carNo"));
		((ImageView) findViewById(R.id.toPre)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.rightButton).setVisibility(View.INVISIBLE);
		findViewById(R.id.ll_date_layout).setVisibility(View.GONE);
		findViewById(R.id.progressLayout).setVisibility(View.GONE);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Both extras must be numeric strings. Double.valueOf throws on a missing or malformed
		// value before any marker exists.
		LatLng last = convert(getIntent().getStringExtra("lastLatitude"), getIntent().getStringExtra("lastLongitude"));
		mMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(last)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_gray)));
		// Zoom 17 applies only to the first view. Later moves keep whatever zoom is current.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(last, 17.0f));
	}

	// 设备坐标(GPS)转为百度坐标
	private LatLng convert(String lat, String lon) {
		return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
				.coord(new LatLng(Double.valueOf(lat), Double.valueOf(lon))).convert();
	}

	private void getPosition() {
		IHashMap map = new IHashMap();
		// Asks for page 0 with a page size of 1, so only the first matching car is read from the
		// reply.
		map.setReqData("{\"Info\":[{\"MethodName\":\"CarPosition\",\"CompanyId\":\"" + dpf.getUserComid()
				+ "\",\"UserId\":\"" + dpf.getUserId() + "\",\"KeyId\":" + JSONObject.quote(keyId)
				+ ",\"CarNo\":\"\",\"PageIndex\":0,\"PageSize\":1}]}");
		IHashMapRequest request = new IHashMapRequest(Constants.CAR_USE_URL, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					JSONArray array = object.optJSONArray("dataList");
					// A reply without code 100, or with a missing or empty dataList, leaves the
					// marker where it was.
					if ("100".equals(object.optString("resultCode")) && array != null && array.length() > 0) {
						JSONObject car = array.getJSONObject(0);
						// A missing Lat or Lon key throws JSONException, which the catch below
						// only logs.
						LatLng position = convert(car.getString("Lat"), car.getString("Lon"));
						mMarker.setPosition(position);
						mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(position, mBaiduMap.getMapStatus().zoom));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showPrompt(mContext, "刷新失败：" + error.getMessage());
			}
		});
		request.setShouldCache(false);
		((CrashApplication) getApplication()).getQueue().add(request);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// The first poll comes a full interval after resuming, not at once. Until then the marker
		// shows the intent's position or the previous fix.
		handler.postDelayed(refresh, REFRESH_MS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		// Removing the pending post stops the loop. A request already in the queue can still
		// answer and move the marker later.
		handler.removeCallbacks(refresh);
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
