/*
 * Lists the company's dispatched cars still waiting to return, with pull-down refresh. loadData
 * posts QueryCarReturnWaitList with the stored user and company ids and replaces the adapter's
 * rows with the parsed reply. It runs on create, on every pull, and when a screen started with
 * request code 1 ends with RESULT_OK. Every reply path calls onRefreshComplete so the pull header
 * closes.
 */
package com.ralviria.carmanage.taizhou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.adapter.CarReturnWaitListAdapter;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarReturnWaitDetailDomain;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆回场: the company's dispatched cars not yet back; a row's 回场 button opens ManagerDriverFeedbackActivity.
 */
public class CarReturnWaitListActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private CarReturnWaitListAdapter carReturnWaitListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_list_select);
		((TextView) findViewById(R.id.txtTitle)).setText("车辆回场");
		findViewById(R.id.imgLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.rideListView);
		listView.setEmptyView(findViewById(R.id.emptyTV));
		carReturnWaitListAdapter = new CarReturnWaitListAdapter(this);
		listView.setAdapter(carReturnWaitListAdapter);
		// Only pulling from the top is enabled, and each pull reloads the whole list.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 together with RESULT_OK triggers a reload, so a cancelled form
		// leaves the list as it is.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			loadData();
		}
	}

	/**
	 * No loading dialog here: during a pull the refresh header is the only progress sign, and the
	 * first load shows none.
	 */
	private void loadData() {
		StringRequest request = new StringRequest(Request.Method.POST, Constants.CAR_USE_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					if ("100".equals(obj.optString("resultCode"))) {
						List<CarReturnWaitDetailDomain> list = ((CrashApplication) getApplication()).getGson().fromJson(
								obj.optString("dataList"), new TypeToken<List<CarReturnWaitDetailDomain>>() {}.getType());
						carReturnWaitListAdapter.setData(list);
					} else {
						ToastUtil.showPrompt(mContext, "获取回场列表失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Placed after the try block, so the header closes even when the reply fails to
				// parse.
				listView.onRefreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showPrompt(mContext, "出现错误");
				// The header must also close on network failure, or the pull spinner would keep
				// turning.
				listView.onRefreshComplete();
			}
		}) {
			@Override
			public byte[] getBody() {
				// Asks for page 0 with 100 rows, so at most 100 waiting cars are shown; with 130
				// waiting, only the first 100 the server returns appear.
				String reqData = "{\"Info\":[{\"MethodName\":\"QueryCarReturnWaitList\",\"UserId\":\"" + dpf.getUserId() + "\",\"CompanyId\":\""
						+ dpf.getUserComid() + "\",\"PageIndex\":0,\"PageSize\":100}]}";
				return ("userName=\"\"&passWord=\"\"&reqData=" + reqData).getBytes();
			}
		};
		// 5000 ms timeout with one retry; the 1.0 backoff multiplier adds the current timeout, so
		// the retry waits up to 10000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		request.setShouldCache(false);
		((CrashApplication) getApplication()).getQueue().add(request);
	}
}
