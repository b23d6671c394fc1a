/*
 * Lists cars a user may pick for a booking and returns the chosen one to the caller. onCreate
 * reads the group, time window, user and car model from the Intent, and loadData then posts a
 * QueryCarList request page by page. Results are appended to carDomains and shown through
 * CarApplyListAdapter in a pull-to-refresh list. Pulling down restarts from page 0, pulling up
 * asks for the next page, and tapping a row sends its car number, id and license back with
 * RESULT_OK.
 */
package com.ralviria.carmanage.taizhou;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.adapter.CarApplyListAdapter;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarApply;
import com.ralviria.carmanage.taizhou.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCarListActivity extends BaseActivity implements View.OnClickListener {
	private static int START_YEAR = 1990, END_YEAR = 2100;
	private TextView deptTV;// 部门
	private EditText markET;// 备注

	private String carGroupId;// 用车单位Id
	private String PreUseTime;// 预约用车时间
	private String PreReturnTime;// 预约还车时间
	private String UserId;
	private String CarModel;
	private TextView startTimeTxt, endTimeTxt,placeStartTV,placeEndTV;// 开始时间，结束时间
	private EditText carUserPhoneET,carUserReasonET,carUserNameET;
	private PopupWindow pw;

	private CarApplyListAdapter carListAdapter;
	private TextView emptyTV;// 空视图
	/**
	 * Holds every page loaded so far. It is cleared before each reload from page 0 so that pages
	 * are not duplicated.
	 */
	private List<CarApply> carDomains = new ArrayList<>();
	private PullToRefreshListView listView;
	/**
	 * pageNum is the index of the last page that returned rows, and it starts at 0 from the first
	 * load.
	 */
	private int pageSize = 10, pageNum = 0;
	@SuppressWarnings("unused")
	private String mSearchTxt = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_list_select);
		Intent intent = getIntent();
		carGroupId = intent.getStringExtra("GroupId");
		PreUseTime = intent.getStringExtra("PreUseTime");
		PreReturnTime = intent.getStringExtra("PreReturnTime");
		UserId = intent.getStringExtra("UserId");
		CarModel = intent.getStringExtra("CarModel");
		initViews();
		// The first page is requested straight away, and the request body uses the Intent values
		// read just above.
		loadData(0, pageSize);
	}

	private void initViews() {
		ImageView imgLeft =(ImageView)findViewById(R.id.imgLeft) ;
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle) ;
		txtTitle.setText(getResources().getString(R.string.car_search));
		imgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});


		listView = (PullToRefreshListView) findViewById(R.id.rideListView);
		emptyTV = (TextView)findViewById(R.id.emptyTV);
		listView.setEmptyView(emptyTV);

		carListAdapter = new CarApplyListAdapter(this);
		listView.setAdapter(carListAdapter);
		// BOTH enables the pull-down and the pull-up gesture on the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Clearing first matters because loadData appends, so without it a refresh would
				// show the old rows followed by page 0 again.
				carDomains.clear();
				loadData(0, pageSize);
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last one that returned data. For example, after
				// pages 0 and 1 have loaded, this requests page 2.
				loadData(pageNum + 1, pageSize);
			}
		});
	}

	private void loadData(final int pagenum, final int pagesize) {
		StringRequest request = new StringRequest(Request.Method.POST,
				Constants.CAR_USE_URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i("CarUseDetailActivity", "详情响应=" + response);
				JSONObject obj;
				try {
					obj = new JSONObject(response);
					String resultCode = obj.optString("resultCode");
					String data = obj.optString("dataList");
					if ("100".equals(resultCode)) {
						// 100 操作成功，
						Gson gson = ((CrashApplication) getApplication()).getGson();
						List<CarApply> list = gson.fromJson(data, new TypeToken<List<CarApply>>() {}.getType());
						if (list != null && list.size() > 0) {
							// pageNum only advances when a page has rows. So an empty page 2
							// leaves it at 1, and the next pull-up asks for page 2 again.
							pageNum = pagenum;
							carDomains.addAll(list);
							carListAdapter.setData(carDomains);
							// The listener is attached once rows exist, and setting it again on
							// later pages just replaces it.
							listView.setOnItemClickListener(new MyItemClickListener());
						} else {
							ToastUtil.showPrompt(mContext, "没有更多数据了");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after a successful page, a non-100 code or a caught JSONException, so
				// the refresh indicator stops in each of these cases.
				listView.onRefreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listView.onRefreshComplete();
			}
		}) {
			@Override
			public byte[] getBody() {
				// The body is form-style text whose reqData field carries the JSON. String.valueOf
				// turns a null field into the text "null" before quoting, and the page index and
				// size are sent as bare numbers.
				StringBuilder sb = new StringBuilder("{\"Info\":[");
						sb.append("{\"MethodName\":\"QueryCarList\",");
						sb.append("\"GroupId\":" + JSONObject.quote(String.valueOf(carGroupId)) + ",");
						sb.append("\"PreUseTime\":" + JSONObject.quote(String.valueOf(PreUseTime)) + ",");
						sb.append("\"PreReturnTime\":" + JSONObject.quote(String.valueOf(PreReturnTime)) + ",");
						sb.append("\"CompanyId\":" + JSONObject.quote(String.valueOf(dpf.getUserComid())) + ",");
						sb.append("\"CarModel\":" + JSONObject.quote(String.valueOf(CarModel)) + ",");
						sb.append("\"PageIndex\":" + pagenum + ",");
						sb.append("\"PageSize\":" + pagesize + ",");
						sb.append("\"UserId\":" + JSONObject.quote(String.valueOf(dpf.getUserId())) + "}");
				sb.append("]}");
				String body = "userName=\"\"&passWord=\"\"&reqData="
						+ sb.toString();
				Log.i("CarUseDetailActivity", "详情请求=" + body);
				return body.getBytes();
			}
		};
		// Sets a 5000 ms timeout with one retry and a backoff multiplier of 1.0, under which
		// Volley doubles the timeout to 10000 ms for the retry.
		request.setRetryPolicy(new DefaultRetryPolicy(
				5000, 1, 1.0f));
		// The tag groups these list requests in the shared queue, so Volley can cancel them
		// together by tag.
		request.setTag("CarUseDetailActivity");
		request.setShouldCache(false);
		((CrashApplication) getApplication()).getQueue().add(request);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1 && requestCode == 90000) {// 部門
			carGroupId = data.getStringExtra("deptId");
			deptTV.setText(data.getStringExtra("deptName"));
		} else if (resultCode == RESULT_OK && requestCode == 600) {
			Bundle bundle = data.getExtras();
			String address = bundle.getString("address");
			placeStartTV.setText(address);
		} else if (resultCode == RESULT_OK && requestCode == 700) {
			Bundle bundle = data.getExtras();
			String address = bundle.getString("address");
			placeEndTV.setText(address);
		} else if (resultCode == RESULT_OK && requestCode == 400) {//刷新车辆列表
            if(carDomains !=null){
                carDomains.clear();
            }
            loadData(0, pageSize);
        } else if (resultCode == RESULT_OK && requestCode ==Constants.CAR_USE_TO_CAPTURE) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            if (result.contains("wxd:") || result.contains("pcd:")) {
            } else {
                ToastUtil.showPrompt(mContext, "二维码数据格式不正确!");
            }
        } else if (resultCode == RESULT_OK && requestCode ==904) {
            finish();
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Looks up the tapped CarApply through the AdapterView, so the position is mapped by the
	 * list's own adapter. It hands back the car number as "result", the id as "Id" and the
	 * license, then closes the screen.
	 */
	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> av, View iv, int arg2, long arg3) {
			CarApply cd = (CarApply) av.getItemAtPosition(arg2);
			Intent intent = new Intent();
			intent.putExtra("result", cd.getCarNo());
			intent.putExtra("Id", cd.getCarId());
			intent.putExtra("license", cd.getLicense());
			GetCarListActivity.this.setResult(RESULT_OK,intent);
			GetCarListActivity.this.finish();
		}
	}
}
