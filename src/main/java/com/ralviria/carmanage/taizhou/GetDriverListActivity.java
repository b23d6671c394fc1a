/*
 * Offers free drivers for an order. loadData sends QueryFreeDriverList with the GroupId,
 * PreUseTime, PreReturnTime and license extras supplied by the caller, plus the stored company id,
 * and fills the adapter with the reply. A tap returns the driver's id as driverId and name as
 * result with RESULT_OK, then closes the screen.
 */
package com.ralviria.carmanage.taizhou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.ralviria.carmanage.taizhou.adapter.DriverSendListAdapter;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.Driver2Send;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机选择: the team's drivers free over the order's time who hold the car's licence; a tap returns the driver.
 */
public class GetDriverListActivity extends BaseActivity {
	private DriverSendListAdapter driverSendListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_group_list);
		((TextView) findViewById(R.id.txtTitle)).setText("司机选择");
		findViewById(R.id.imgLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A plain ListView, so the tap position is the adapter index, with no header to subtract.
		ListView listView = (ListView) findViewById(R.id.lv_carlist);
		driverSendListAdapter = new DriverSendListAdapter(this);
		listView.setAdapter(driverSendListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Driver2Send driver = driverSendListAdapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("driverId", driver.getDriverID());
				intent.putExtra("result", driver.getDriverName());
				// Callers read the driver's name from the result extra and the id from driverId.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		loadData();
	}

	private void loadData() {
		StringRequest request = new StringRequest(Request.Method.POST, Constants.CAR_USE_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					// Any code other than "100" leaves the adapter untouched.
					if ("100".equals(obj.optString("resultCode"))) {
						List<Driver2Send> list = ((CrashApplication) getApplication()).getGson().fromJson(
								obj.optString("dataList"), new TypeToken<List<Driver2Send>>() {}.getType());
						driverSendListAdapter.setData(list);
						// An empty reply still replaces the adapter's data before the toast
						// explains why the list is blank.
						if (list.isEmpty()) {
							ToastUtil.showPrompt(mContext, "没有空闲司机");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showPrompt(mContext, "出现错误");
			}
		}) {
			@Override
			public byte[] getBody() {
				Intent intent = getIntent();
				// Each extra passes through String.valueOf and JSONObject.quote, so quotes inside
				// a value are escaped and a missing extra is sent as the text null; the licence
				// extra's key is the lowercase license.
				String reqData = "{\"Info\":[{\"MethodName\":\"QueryFreeDriverList\",\"GroupId\":" + JSONObject.quote(String.valueOf(intent.getStringExtra("GroupId")))
						+ ",\"PreUseTime\":" + JSONObject.quote(String.valueOf(intent.getStringExtra("PreUseTime")))
						+ ",\"PreReturnTime\":" + JSONObject.quote(String.valueOf(intent.getStringExtra("PreReturnTime")))
						+ ",\"License\":" + JSONObject.quote(String.valueOf(intent.getStringExtra("license")))
						+ ",\"CompanyId\":\"" + dpf.getUserComid() + "\"}]}";
				return ("userName=\"\"&passWord=\"\"&reqData=" + reqData).getBytes();
			}
		};
		// A 5000 ms first attempt and one retry that waits up to 10000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		request.setShouldCache(false);
		((CrashApplication) getApplication()).getQueue().add(request);
	}
}
