package com.ralviria.carmanage.taizhou;

import com.ralviria.carmanage.taizhou.datas.Constants;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.adapter.CarScheduleListAdapter;
import com.ralviria.carmanage.taizhou.domain.CarApplyDetailDomain;
import com.ralviria.carmanage.taizhou.domain.CarApplyDomain;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import java.util.List;

/**
 * 车辆调派: the company's approved applications awaiting dispatch; a tap opens CarUseScheduleActivity.
 */
public class CarUseScheduleListActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private CarScheduleListAdapter carScheduleListAdapter;
	private List<CarApplyDetailDomain> carApplyDetailDomains;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_list_select);
		((TextView) findViewById(R.id.txtTitle)).setText("车辆调派");
		findViewById(R.id.imgLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.rideListView);
		listView.setEmptyView(findViewById(R.id.emptyTV));
		carScheduleListAdapter = new CarScheduleListAdapter(this);
		listView.setAdapter(carScheduleListAdapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// list rows start after the pull-to-refresh header, hence position - 1
				Intent intent = new Intent(mContext, CarUseScheduleActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("carApplyDetail", carApplyDetailDomains.get(position - 1));
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		});
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			loadData();
		}
	}

	private void loadData() {
		StringRequest request = new StringRequest(Request.Method.POST, Constants.CAR_USE_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				CarApplyDomain applyDomain = ((CrashApplication) getApplication()).getGson().fromJson(response, CarApplyDomain.class);
				if ("100".equals(applyDomain.getResultCode())) {
					carApplyDetailDomains = applyDomain.getDataList();
					carScheduleListAdapter.setData(carApplyDetailDomains);
				} else {
					ToastUtil.showPrompt(mContext, "获取调派列表失败");
				}
				listView.onRefreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showPrompt(mContext, "出现错误");
				listView.onRefreshComplete();
			}
		}) {
			@Override
			public byte[] getBody() {
				String reqData = "{\"Info\":[{\"MethodName\":\"QueryCarApplyList\",\"UserId\":\"" + dpf.getUserId() + "\",\"CompanyId\":\""
						+ dpf.getUserComid() + "\",\"Status\":\"1,4,5\",\"PageIndex\":0,\"PageSize\":100}]}";
				return ("userName=\"\"&passWord=\"\"&reqData=" + reqData).getBytes();
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		request.setShouldCache(false);
		((CrashApplication) getApplication()).getQueue().add(request);
	}
}
