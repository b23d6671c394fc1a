/*
 * Shows one car-use application. It takes the order number and return date from the launching
 * extras, posts a LoadCarApply request for that order, and fills the fixed fields plus one
 * generated block of text views per dispatched car. The KEY_ID of the last car is kept in keyId.
 * The commit button is made visible only when the "intent" extra equals "history", and it opens
 * VehicleRouteDetailActivity with that key and the start and return times on screen.
 */
package com.ralviria.carmanage.taizhou;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarOrderListDetailDomain;
import com.ralviria.carmanage.taizhou.domain.CarOrderListDomain;
import com.ralviria.carmanage.taizhou.util.StringUtils;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import java.util.List;

public class CarOrderListDetailActivity extends BaseActivity {
	/**
	 * intent here is a String extra, not an Intent, and it only controls the commit button.
	 */
	private String mOrderNo = null, returnDate = null, intent;
	private TextView txtOrderNo = null,
			txtCarUseCompany = null,
			txtCarUseName = null,
			txtApproverName = null,
			txtApproveTime = null,
			txtApproveComment = null,
			txtScheduleName = null,
			txtScheduleTime = null,
			txtStartTime = null,
			txtStartPlace = null,
			txtEndPlace = null,
			txtContactPhone = null,
			txtReturnDate = null, commit;
	/**
	 * Stays empty until a successful reply. After that it holds the KEY_ID of the last car in the
	 * data list, because the loop overwrites it for each car.
	 */
	private String keyId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_use_list_detail);
		// The list screen passes "order" and "returndate" but no "intent" extra.
		Bundle bundle = getIntent().getExtras();
		mOrderNo = bundle.getString("order");
		returnDate = bundle.getString("returndate");
		intent = bundle.getString("intent");
		Log.i("====", mOrderNo);
		initViews();
	}

	private void initViews() {
		ImageView titleBack = (ImageView) findViewById(R.id.imgLeft);
		TextView title = (TextView) findViewById(R.id.txtTitle);
		title.setText(getResources().getString(R.string.car_order_list_detail));
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarOrderListDetailActivity.this.finish();
			}
		});

		txtOrderNo = (TextView) findViewById(R.id.orderNo);
		txtCarUseCompany = (TextView) findViewById(R.id.carusecompany);
		txtCarUseName = (TextView) findViewById(R.id.carusename);
		txtApproverName = (TextView) findViewById(R.id.approvename);
		txtApproveTime = (TextView) findViewById(R.id.approvetime);
		txtScheduleName = (TextView) findViewById(R.id.dispathername);
		txtScheduleTime = (TextView) findViewById(R.id.dispatchtime);
		txtStartTime = (TextView) findViewById(R.id.starttime);
		txtStartPlace = (TextView) findViewById(R.id.startplace);
		txtEndPlace = (TextView) findViewById(R.id.endplace);
		txtContactPhone = (TextView) findViewById(R.id.contactphone);
		txtApproveComment = (TextView) findViewById(R.id.approvecomment);
		txtReturnDate = (TextView) findViewById(R.id.tv_returndate);
		// The return date comes from the tapped list row, not from the detail reply.
		txtReturnDate.setText(returnDate);
		commit = (TextView) findViewById(R.id.commit);
		// Only the exact value "history" makes the button visible. Otherwise its visibility is
		// whatever the layout sets, which is the case when the screen is opened from
		// CarOrderListActivity.
		if (!StringUtils.isNullString(intent) && "history".equals(intent)) {
			commit.setVisibility(View.VISIBLE);
		}
		// The activity itself is the listener, and its onClick below checks the view id.
		commit.setOnClickListener(this);
		loadData();
	}

	/**
	 * Called once from initViews. The success path only appends car blocks to list_Lin and never
	 * removes any, so a second call would add them again.
	 */
	private void loadData() {
		getLoadingProgressDialog().setLoadingText("加载中...");
		progressDialog.show();
		StringRequest carOrderControlRequest = new StringRequest(Request.Method.POST, Constants.CAR_USE_URL,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson = ((CrashApplication) getApplication()).getGson();
				CarOrderListDomain applyDetailDomains = gson.fromJson(response, CarOrderListDomain.class);
				Log.i("=====", "testuser");
				progressDialog.dismiss();
				// Any result code other than "100" only shows a failure prompt and leaves the
				// fields blank.
				if ("100".equals(applyDetailDomains.getResultCode())) {
					List<CarOrderListDetailDomain> dataList = applyDetailDomains.getDataList();
					txtOrderNo.setText(applyDetailDomains.getBIZID());
					txtCarUseCompany.setText(applyDetailDomains.getDeptName());
					txtCarUseName.setText(applyDetailDomains.getCONTACTPERSON());
					txtApproverName.setText(applyDetailDomains.getApproverName());
					txtApproveTime.setText(applyDetailDomains.getApproveDate());
					txtScheduleName.setText(applyDetailDomains.getSchedulingName());
					txtScheduleTime.setText(applyDetailDomains.getSchedulingDate());
					txtStartTime.setText(applyDetailDomains.getPREUSETIME());
					txtStartPlace.setText(applyDetailDomains.getSTARTPLACE());
					txtEndPlace.setText(applyDetailDomains.getTOPLACE());
					txtContactPhone.setText(applyDetailDomains.getLinkPhone());
					txtApproveComment.setText(applyDetailDomains.getAPPROVALCOMMENTS());
					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.list_Lin);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Each car adds five views in order: a heading, the plate, the driver name,
					// the driver phone and the driver score. Example: the second car (y = 1) gets
					// a heading numbered 2.
					for (int y = 0; y < dataList.size(); y++) {
						keyId = dataList.get(y).getKEY_ID();
						TextView num = new TextView(CarOrderListDetailActivity.this);
						num.setLayoutParams(layoutParams);
						num.setText("调度的第" + (y + 1) + "辆车");
						num.setGravity(Gravity.CENTER_HORIZONTAL);
						linearLayout.addView(num, layoutParams);

						TextView plate = new TextView(CarOrderListDetailActivity.this);
						plate.setText("车牌号：" + dataList.get(y).getCAR_NO());

						plate.setLayoutParams(layoutParams);
						linearLayout.addView(plate);

						TextView driver = new TextView(CarOrderListDetailActivity.this);
						driver.setText("司机姓名：" + dataList.get(y).getD_NAME());
						driver.setLayoutParams(layoutParams);
						linearLayout.addView(driver);

						TextView driverphone = new TextView(CarOrderListDetailActivity.this);
						driverphone.setText("司机电话：" + dataList.get(y).getD_MOBILE());
						driverphone.setLayoutParams(layoutParams);
						linearLayout.addView(driverphone);

						TextView drivergrade = new TextView(CarOrderListDetailActivity.this);
						drivergrade.setText("司机评分：" + dataList.get(y).getDRIVERSCORE());
						drivergrade.setLayoutParams(layoutParams);
						linearLayout.addView(drivergrade);
					}
				} else {
					ToastUtil.showPrompt(mContext, "获取失败");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				ToastUtil.showPrompt(mContext, "出现错误");
				Log.e("====", error.getMessage(), error);
			}
		}) {
			@Override
			public byte[] getBody() {
				// String.valueOf turns a null order number into the text "null" before Gson quotes
				// it. The body is sent without URL-encoding.
				String jsonString = "{\"Info\":[{\"MethodName\":\"LoadCarApply\",\"BizId\":" + new Gson().toJson(String.valueOf(mOrderNo)) + "}]}";
				String sendingInfo = "userName=\"\"&passWord=\"\"&reqData=" + jsonString;
				return sendingInfo.getBytes();
			}
		};
		// 5-second timeout with one retry at the same timeout.
		carOrderControlRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		carOrderControlRequest.setTag("CarOrderListDetailActivity");
		carOrderControlRequest.setShouldCache(false);
		((CrashApplication) getApplication()).getQueue().add(carOrderControlRequest);
	}

	@Override
	public void onClick(View v) {
		// keyId and the start time are read at click time, so a click before the reply arrives
		// sends an empty key and an empty start time.
		if (v.getId() == R.id.commit) {
			Intent intent = new Intent(this, VehicleRouteDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("KeyId", keyId);
			bundle.putString("startTime", txtStartTime.getText().toString());
			bundle.putString("endTime", txtReturnDate.getText().toString());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
