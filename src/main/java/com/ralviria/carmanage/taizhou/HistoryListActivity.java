/*
 * Shows the user's finished orders ten at a time, with pull-down to reload from the start and
 * pull-up for the next page. Rows accumulate in historyList, which is handed to the adapter at
 * construction; the screen then adds to the list and calls notifyDataSetChanged. loadData sends
 * QueryHistoryList with a page index, and pageNum advances only when a page brings rows.
 */
package com.ralviria.carmanage.taizhou;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.adapter.HistoryListAdpater;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.HistoryListBean;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单：已回场的订单，点击查看详情及行程轨迹
 */
public class HistoryListActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private TextView emptyTV;
	private HistoryListAdpater historyListAdpater;
	private List<HistoryListBean.DataListBean> historyList = new ArrayList<HistoryListBean.DataListBean>();
	/**
	 * pageNum is the last page index that returned rows; pageSize is sent with every request.
	 */
	private int pageSize = 10, pageNum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_list_select);
		initViews();
	}

	private void initViews() {
		ImageView imgLeft = (ImageView) findViewById(R.id.imgLeft);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("历史订单查询");
		imgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (PullToRefreshListView) findViewById(R.id.rideListView);
		emptyTV = (TextView) findViewById(R.id.emptyTV);
		listView.setEmptyView(emptyTV);
		historyListAdpater = new HistoryListAdpater(this, historyList);
		listView.setAdapter(historyListAdpater);
		// BOTH enables pull-down to reload and pull-up to fetch the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing first makes the page-0 reply replace, rather than duplicate, what was
				// shown.
				historyList.clear();
				historyListAdpater.notifyDataSetChanged();
				loadData(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last one that returned rows: after pages 0 and 1,
				// pageNum is 1, so this requests page 2.
				loadData(pageNum + 1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the pull-to-refresh header as row 0, so the first order is at
				// position 1.
				HistoryListBean.DataListBean order = historyList.get(position - 1);
				Intent intent = new Intent(HistoryListActivity.this, CarOrderListDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("order", order.getBizId());
				bundle.putString("returndate", order.getReturndate());
				bundle.putString("intent", "history");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		loadData(0);
	}

	private void loadData(final int pagenum) {
		// The dialog also shows during pulls, on top of the refresh header.
		getLoadingProgressDialog().setLoadingText("加载中...");
		progressDialog.show();
		StringRequest historyRequest = new StringRequest(Request.Method.POST, Constants.CAR_USE_URL,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The whole reply is parsed straight into HistoryListBean rather than through
				// JSONObject.
				HistoryListBean historyListBean = ((CrashApplication) getApplication()).getGson().fromJson(response, HistoryListBean.class);
				progressDialog.dismiss();
				if ("100".equals(historyListBean.getResultCode())) {
					List<HistoryListBean.DataListBean> dataList = historyListBean.getDataList();
					// An empty page with rows already shown means the end was reached. For
					// example, an empty page 2 after 20 rows gives the toast and pageNum stays 1,
					// so the next pull-up asks for page 2 again. An empty page with nothing shown
					// sets the empty-view text instead.
					if (dataList.isEmpty() && !historyList.isEmpty()) {
						ToastUtil.showPrompt(mContext, "没有更多数据了");
					} else if (dataList.isEmpty()) {
						emptyTV.setText("没有数据");
					} else {
						// Set only here, so pageNum tracks the last page that actually added rows.
						pageNum = pagenum;
						historyList.addAll(dataList);
						historyListAdpater.notifyDataSetChanged();
					}
				}
				listView.onRefreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				ToastUtil.showPrompt(mContext, "出现错误");
				emptyTV.setText("出现错误");
				// Logs the Volley error with its stack trace under this screen's name.
				Log.e("HistoryListActivity", error.getMessage(), error);
				listView.onRefreshComplete();
			}
		}) {
			@Override
			public byte[] getBody() {
				// pagenum is the final parameter captured by this request, so each request sends
				// the page index it was created with, even if pageNum changes before Volley builds
				// the body.
				String jsonString = "{\"Info\":[{\"MethodName\":\"QueryHistoryList\",\"UserId\":\"" + dpf.getUserId() + "\",\"CompanyId\":\"" + dpf.getUserComid() +
						"\",\"PageIndex\":" + pagenum + ",\"PageSize\":" + pageSize + "}]}";
				String sendingInfo = "userName=\"\"&passWord=\"\"&reqData=" + jsonString;
				return sendingInfo.getBytes();
			}
		};
		historyRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		historyRequest.setShouldCache(false);
		((CrashApplication) getApplication()).getQueue().add(historyRequest);
	}
}
