/*
 * Shows the details of one vehicle. onCreate reads the car's identifiers from the launching
 * intent. initViews then binds the title bar, the action buttons and the label views, and calls
 * loadData, which posts a QueryCarDetail request through the application's Volley queue. On a
 * success code, the response fills every label and caches the latest time, location and speed; the
 * position button later forwards these to the map screen. The other buttons open the track, alarm,
 * violation and oil screens, each keyed by either the KeyID or the plate number received at start.
 */
package com.ralviria.carmanage.taizhou;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarListDetailDomain2;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

/**
 * 车辆信息详情页面
 */
public class CarSearchDetailActivity extends BaseActivity{

	/**
	 * Sent as CarID in the request body built by getBody.
	 */
	private String mCarID = null;
	/**
	 * Forwarded under "KeyId" to the position and track screens.
	 */
	private String mKeyID = null;
	/**
	 * Plate number, forwarded under "CarNo" to the alarm, violation and oil screens.
	 */
	private String mCarNO = null;

	private TextView carNo = null; // 车牌号

	private TextView brandName = null; // 品牌名称

	private TextView carPlateColor = null; // 车牌颜色

	private TextView carType = null; // 车型
	
	private TextView deptName = null; // 所属部门

	private TextView createTime = null; // 创建时间
	
	private TextView termType = null; // 终端类型
	
	private TextView etcNo = null; // ETC卡号
	
	private TextView oilNo = null; // 加油卡号
	
	private TextView OBDNo = null; // OBD号码
	
	private TextView checkDate = null; // 年检到期时间
	
	private TextView insuranceDate = null; // 保险到期
	
	private TextView on_off_Status = null; // 在离线状态
	
	private TextView ignitionState = null; // 点火状态
	
	private TextView lastTime = null; // 最新定位时间
	
	private TextView lastLocate = null; // 最新定位位置
	
	private TextView lastSpeed = null; // 最新定位速度
	
	/**
	 * Copies of the latest position values, kept for the position button. They stay null until a
	 * response with code "100" arrives, so a tap before then passes null extras to the map screen.
	 */
	private String lastPositionTime = null; // 最新定位时间
	
	private String lastPositionLocate = null; // 最新定位位置
	
	private String lastPositionSpeed = null; // 最新定位速度
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_search_detail);

		// All three ids come from the launching intent's extras. They must be set before initViews
		// runs, because loadData's getBody reads mCarID.
		Bundle bundle = this.getIntent().getExtras();
		mCarID = bundle.getString("CarID");
		mKeyID = bundle.getString("KeyID");
		mCarNO = bundle.getString("CarNO");
		Log.i("====", mCarID);
		Log.i("====", mKeyID);
		Log.i("====", mCarNO);
		// initViews ends by calling loadData, so the detail request is sent once per onCreate.
		initViews();
	}

	private void initViews() {
		ImageView imgLeft = (ImageView) this.findViewById(R.id.imgLeft);
		TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		txtTitle.setText(getResources().getString(R.string.car_search_detail));
		// The back arrow only finishes this activity and returns to the caller.
		imgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CarSearchDetailActivity.this.finish();
			}
		});
		
		Button carPosition = (Button) this.findViewById(R.id.carPosition);
		Button carTrack = (Button) this.findViewById(R.id.carTrack);
		Button carAlarm = (Button) this.findViewById(R.id.carAlarm);
		Button carPeccancy = (Button) this.findViewById(R.id.carPeccancy);
		Button carOil = (Button) this.findViewById(R.id.carOil);
		Button carTask = (Button) this.findViewById(R.id.carTask);
		
		// The activity itself is passed as the listener, so taps on these five buttons arrive in
		// onClick below.
		carPosition.setOnClickListener(this);
		carTrack.setOnClickListener(this);
		carAlarm.setOnClickListener(this);
		carPeccancy.setOnClickListener(this);
		carOil.setOnClickListener(this);
		
		carNo = (TextView) this.findViewById(R.id.carNo);
		brandName = (TextView) this.findViewById(R.id.brandName);
		carPlateColor = (TextView) this.findViewById(R.id.carPlateColor);
		carType = (TextView) this.findViewById(R.id.carType);
		deptName = (TextView) this.findViewById(R.id.deptName);
		createTime = (TextView) this.findViewById(R.id.createTime);
		termType = (TextView) this.findViewById(R.id.termType);
		etcNo = (TextView) this.findViewById(R.id.etcNo);
		oilNo = (TextView) this.findViewById(R.id.oilNo);
		OBDNo = (TextView) this.findViewById(R.id.OBDNo);
		checkDate = (TextView) this.findViewById(R.id.checkDate);
		insuranceDate = (TextView) this.findViewById(R.id.insuranceDate);
		on_off_Status = (TextView) this.findViewById(R.id.CarStatus);
		ignitionState = (TextView) this.findViewById(R.id.ignitionState);
		lastTime = (TextView) this.findViewById(R.id.lastTime);
		lastLocate = (TextView) this.findViewById(R.id.lastLocate);
		lastSpeed = (TextView) this.findViewById(R.id.lastSpeed);
		
		// 加载数据 ！！！
		loadData();
	}
	
	@Override
	public void onClick(View view) {
		// Each case builds a fresh Bundle for the target screen. The outgoing keys are "KeyId" and
		// "CarNo", which differ in case from the "KeyID" and "CarNO" keys read in onCreate.
		switch (view.getId()) {
			case R.id.carPosition: // 车辆位置
				Log.i("====", "车辆位置" + mKeyID);
				Intent intentCarPosition = new Intent(this, MyCarMapActivity.class);
				Bundle mBundleCarPosition = new Bundle();
				mBundleCarPosition.putString("KeyId", mKeyID);
				mBundleCarPosition.putString("LastTime", lastPositionTime);
				mBundleCarPosition.putString("LastPositionLocate", lastPositionLocate);
				mBundleCarPosition.putString("LastPositionSpeed", lastPositionSpeed);
				intentCarPosition.putExtras(mBundleCarPosition);
				startActivity(intentCarPosition);
				break;
			case R.id.carTrack: // 车辆轨迹
				Log.i("====", "车辆轨迹" + mKeyID);
				Intent intentCarTrack = new Intent(this, VehicleRouteDetailActivity.class);
				Bundle mBundleCarTrack = new Bundle();
				mBundleCarTrack.putString("KeyId", mKeyID);
				intentCarTrack.putExtras(mBundleCarTrack);
				startActivity(intentCarTrack);
				break;
			case R.id.carAlarm: // 车辆告警
				Log.i("====", "车辆告警" + mCarNO);
				Intent intentCarAlarm = new Intent(this, AlarmListActivity2.class);
				Bundle mBundleCarAlarm = new Bundle();
				mBundleCarAlarm.putString("CarNo", mCarNO);
				intentCarAlarm.putExtras(mBundleCarAlarm);
				startActivity(intentCarAlarm);
				break;
			case R.id.carPeccancy: // 违章查询
				Log.i("====", "违章查询" + mCarNO);
				Intent intentCarPeccancy = new Intent(this, ViolationListActivity.class);
				Bundle mBundleCarPeccancy = new Bundle();
				mBundleCarPeccancy.putString("CarNo", mCarNO);
				intentCarPeccancy.putExtras(mBundleCarPeccancy);
				startActivity(intentCarPeccancy);
				break;
			case R.id.carOil: // 油量查询
				Log.i("====", "油量查询" + mCarNO);
				Intent intentCarOil = new Intent(this, FillOilActivity.class);
				Bundle mBundleCarOil = new Bundle();
				mBundleCarOil.putString("CarNo", mCarNO);
				intentCarOil.putExtras(mBundleCarOil);
				startActivity(intentCarOil);
				break;
		}
	}
	
	private void loadData() {

		// The dialog stays up until either the success listener or the error listener dismisses
		// it.
		getLoadingProgressDialog().setLoadingText("加载中...");
		progressDialog.show();

		// 请求返回
		final StringRequest request = new StringRequest(Request.Method.POST, Constants.CAR_USE_URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i("CarSearchDetailActivity", "车辆明细" + response);
				CrashApplication crashApp = (CrashApplication) getApplication();
				Gson gson = crashApp.getGson();
				CarListDetailDomain2 carListDetailDomain2 = gson.fromJson(response, CarListDetailDomain2.class);
				// Dismissed before the result check, so the dialog closes on both success and
				// failure codes.
				progressDialog.dismiss();
				// Only result code "100" counts as success. Any other code shows a toast and
				// returns early, leaving the labels and the cached position fields as they were.
				if ("100".equals(carListDetailDomain2.getResultCode())) {
					Log.i("=====","获取成功");
				} else {
					ToastUtil.showPrompt(mContext, "获取失败");
					return;
				}
				
				// Each label is a fixed prefix plus the raw response value; string concatenation
				// renders a null value as the text null.
				carNo.setText("车牌号：" + carListDetailDomain2.getCarNo());
				brandName.setText("车辆品牌：" + carListDetailDomain2.getBRAND_NAME());
				carPlateColor.setText("车牌颜色：" + carListDetailDomain2.getPlatecolorName());
				carType.setText("车辆类型：" + carListDetailDomain2.getModel_Name());
				deptName.setText("所属部门：" + carListDetailDomain2.getGROUPNAME());
				createTime.setText("创建时间：" + carListDetailDomain2.getCREATEDON());
				termType.setText("终端类型：" + carListDetailDomain2.getTerm_type());
				etcNo.setText("ETC卡号：" + carListDetailDomain2.getEtcNumber());
				oilNo.setText("加油卡号：" + carListDetailDomain2.getOilcardno());
				OBDNo.setText("OBD:" + carListDetailDomain2.getObd());
				checkDate.setText("年检日期：" + carListDetailDomain2.getChk_EDATE());
				insuranceDate.setText("保险日期：" + carListDetailDomain2.getINSNUMBER_EDATE());
				on_off_Status.setText("在离线状态：" + carListDetailDomain2.getStatus());
				ignitionState.setText("点熄火状态：" + carListDetailDomain2.getIgnition());
				lastTime.setText("最新定位时间：" + carListDetailDomain2.getLast_time());
				lastLocate.setText("最新定位位置：" + carListDetailDomain2.getLast_location());
				lastSpeed.setText("最新定位速度：" + carListDetailDomain2.getLast_speed());
				
				// Saved after display so the position button can hand these values to the map
				// screen.
				lastPositionTime = carListDetailDomain2.getLast_time();
				lastPositionLocate = carListDetailDomain2.getLast_location();
				lastPositionSpeed = carListDetailDomain2.getLast_speed();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network failures and timeouts end here, after the single retry allowed by the
				// policy below.
				progressDialog.dismiss();
				ToastUtil.showPrompt(mContext, "出现错误");
				Log.e("====", error.getMessage(), error);
			}
		}) {
			@Override
			public byte[] getBody() {
				// For example, with mCarID "A12" the reqData part becomes
				// {"Info":[{"MethodName":"QueryCarDetail","CarID":"A12"}]}. The id is inserted as
				// is, so a null id becomes the text null.
				String params = "{\"Info\":[{\"MethodName\":\"QueryCarDetail\",\"CarID\":\"" + mCarID + "\"}]}";
				String body = "userName=\"\"&passWord=\"\"&reqData=" + params;
				Log.i("CarSearchDetailActivity", "请求参数" + body);
				// getBytes with no argument uses the platform default charset.
				return body.getBytes();
			}
		};
		
		// Sets a 5000 ms initial timeout, one retry and the default backoff multiplier of 1. The
		// retry therefore waits up to 5000 + 5000×1 = 10000 ms before onErrorResponse fires.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The tag lets requests from this screen be cancelled together through the queue's
		// cancelAll.
		request.setTag("CarSearchDetailActivity");
		// The response is always fetched fresh and never stored in or served from Volley's cache.
		request.setShouldCache(false);
		((CrashApplication) getApplication()).getQueue().add(request);
	}

}
