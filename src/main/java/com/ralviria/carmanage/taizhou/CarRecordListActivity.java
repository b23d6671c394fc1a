/*
 * Shared list screen for per-car records. A subclass's onCreate calls initViews with a title, a
 * server method name and its adapter; initViews builds the view, shows the loading dialog and
 * posts one request for the car number from the CarNo extra. A reply with resultCode "100" is
 * handed as raw dataList text to the subclass's setData, which parses it and fills its own
 * adapter; anything else ends in a toast.
 */
package com.ralviria.carmanage.taizhou;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆告警、违章、加油记录列表共用：按车牌号（CarNo）查询一次并显示
 */
public abstract class CarRecordListActivity extends BaseActivity {

	protected PullToRefreshListView listView;

	/**
	 * Call once from the subclass's onCreate after super.onCreate; listView is null until this
	 * runs, so item listeners must be set afterwards.
	 */
	protected void initViews(String title, final String methodName, ListAdapter adapter) {
		setContentView(R.layout.car_list_select);
		final String carNo = getIntent().getStringExtra("CarNo");
		((TextView) findViewById(R.id.txtTitle)).setText(title);
		findViewById(R.id.imgLeft).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.rideListView);
		listView.setEmptyView(findViewById(R.id.emptyTV));
		// Pull-to-refresh is off, so the list loads once per opening of the screen.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setAdapter(adapter);

		// getLoadingProgressDialog creates progressDialog before the next line uses the field.
		getLoadingProgressDialog().setLoadingText("加载中...");
		progressDialog.show();
		StringRequest request = new StringRequest(Request.Method.POST, Constants.CAR_USE_URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				progressDialog.dismiss();
				try {
					JSONObject obj = new JSONObject(response);
					// A non-"100" code and unparsable text end in the same 获取失败 toast; the dialog
					// is already dismissed in both cases.
					if ("100".equals(obj.optString("resultCode"))) {
						setData(((CrashApplication) getApplication()).getGson(), obj.optString("dataList"));
					} else {
						ToastUtil.showPrompt(mContext, "获取失败");
					}
				} catch (JSONException e) {
					ToastUtil.showPrompt(mContext, "获取失败");
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				ToastUtil.showPrompt(mContext, "出现错误");
			}
		}) {
			@Override
			public byte[] getBody() {
				// JSONObject.quote escapes the car number and wraps it in quotes, so for method
				// QueryCarFillOil and car A1 the payload is
				// {"Info":[{"MethodName":"QueryCarFillOil","CarNo":"A1"}]}; methodName is inserted
				// as written.
				String params = "{\"Info\":[{\"MethodName\":\"" + methodName + "\",\"CarNo\":" + JSONObject.quote(carNo) + "}]}";
				return ("userName=\"\"&passWord=\"\"&reqData=" + params).getBytes();
			}
		};
		// Every opening goes to the network instead of Volley's response cache.
		request.setShouldCache(false);
		((CrashApplication) getApplication()).getQueue().add(request);
	}

	/** dataList: the rows as JSON text */
	protected abstract void setData(Gson gson, String dataList);
}
