/*
 * Shows the user's car-use applications as a paged list that grows on pull-up and restarts on
 * pull-down, with an optional order-number filter. initViews wires the views and requests the
 * first page. loadData and loadSearchData post the same QueryCarApplyList call to
 * Constants.CAR_USE_URL; the second adds a BizId filter taken from the search box. Both share
 * pageNum, the accumulated carApplyDetailDomains list and the searching flag, which decides which
 * loader a pull-up continues with. Tapping a row opens CarOrderListDetailActivity with that row's
 * BIZID and return date.
 */
package com.ralviria.carmanage.taizhou;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.adapter.CarOrderListAdapter;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarApplyDetailDomain;
import com.ralviria.carmanage.taizhou.domain.CarApplyDomain;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CarOrderListActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private CarOrderListAdapter carOrderListAdapter;
	/**
	 * Set from the tapped row just before the detail screen starts, and read only there.
	 */
	private String mOrderNo = null;
	/**
	 * Live text of the search box. It is read each time a search body is built, so later pull-up
	 * pages use whatever is in the box at that moment, not the text of the first search.
	 */
	private String mSearchOrder = "";
	private String returnDate;
	private TextView emptyTV;
	/**
	 * Every row loaded since the last reset, with pages appended in arrival order. The item
	 * listener indexes into this list.
	 */
	private List<CarApplyDetailDomain> carApplyDetailDomains = new ArrayList<CarApplyDetailDomain>();
	/**
	 * pageNum is the index of the last page that returned rows, starting at 0, and pull-up asks
	 * for pageNum + 1. It stays put when a page comes back empty or fails, so the next pull-up
	 * asks for the same index again.
	 */
	private int pageSize = 10, pageNum = 0;
	/**
	 * True after the search button and false after pull-down. It picks which loader a pull-up
	 * uses.
	 */
	private boolean searching;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_list);
		initViews();

	}

	private void initViews() {
		ImageView titleBack = (ImageView) findViewById(R.id.toPre);
		TextView title = (TextView) findViewById(R.id.topTitle);
		title.setText(getResources().getString(R.string.car_order_list));
		EditText searchOrderTxt = (EditText) findViewById(R.id.searchOrderTxt);
		Button searchBtn = (Button) findViewById(R.id.rightButton);
		searchBtn.setText(getResources().getString(R.string.search));

		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarOrderListActivity.this.finish();
			}
		});

		searchOrderTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mSearchOrder = s.toString();
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("====", "搜索");
				// Drops the rows already shown so the first search page is not appended after
				// unfiltered rows. The search then starts again from page 0.
				carApplyDetailDomains.clear();
				carOrderListAdapter.notifyDataSetChanged();
				searching = true;
				loadSearchData(0, pageSize);
			}
		});

		listView = (PullToRefreshListView) findViewById(R.id.rideListView);
		emptyTV = (TextView) findViewById(R.id.emptyTV);
		listView.setEmptyView(emptyTV);
		carOrderListAdapter = new CarOrderListAdapter(this);
		listView.setAdapter(carOrderListAdapter);
		// BOTH enables pull-down, which restarts the unfiltered list, and pull-up, which fetches
		// the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always drops any search filter and reloads from page 0.
				carApplyDetailDomains.clear();
				carOrderListAdapter.notifyDataSetChanged();
				searching = false;
				Log.i("CarOrderListActivity", "下拉");
				loadData(0, pageSize);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after pages 0 and 1 both return rows, pageNum is 1, so this requests
				// page 2 with the loader of the current mode.
				if (searching) {
					loadSearchData(pageNum + 1, pageSize);
				} else {
					loadData(pageNum + 1, pageSize);
				}
				Log.i("CarOrderListActivity", "上拉");
			}
		});
		// Initial unfiltered request for page 0.
		loadData(0, pageSize);
	}

	/**
	 * Posts one page request. Volley delivers the reply to these listeners on the main thread,
	 * where they update the shared list and the page counter.
	 */
	private void loadData(final int pagenum, final int pagesize) {
		getLoadingProgressDialog().setLoadingText("加载中...");
		progressDialog.show();
		StringRequest carOrderListRequest = new StringRequest(Request.Method.POST, Constants.CAR_USE_URL,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("CarOrderListActivity", "订单返回信息" + response);
				Gson gson = ((CrashApplication) getApplication()).getGson();
				CarApplyDomain applyDomain = gson.fromJson(response, CarApplyDomain.class);
				progressDialog.dismiss();
				// Only result code "100" is handled as success. Any other code leaves the list
				// unchanged and only ends the refresh.
				if ("100".equals(applyDomain.getResultCode())) {
					List<CarApplyDetailDomain> pageDomains = applyDomain.getDataList();
					// An empty page after earlier rows means there are no more pages, so a prompt
					// is shown. An empty page with no rows at all shows the empty-state text.
					// pageNum does not advance in either case.
					if (pageDomains.isEmpty() && !carApplyDetailDomains.isEmpty()) {
						ToastUtil.showPrompt(mContext, "没有更多数据了");
					} else if (pageDomains.isEmpty() && carApplyDetailDomains.isEmpty()) {
						emptyTV.setText("没有数据");
					} else {
						// pageNum moves only once a page has actually brought rows.
						pageNum = pagenum;
						carApplyDetailDomains.addAll(pageDomains);
						carOrderListAdapter.setData(carApplyDetailDomains);
						// A new listener is set on each successful page, replacing the previous
						// one.
						listView.setOnItemClickListener(new carOrderOnItemClickListener());
					}
				}
				// Ends the pull indicator on every reply, success or not, so the list can be
				// pulled again.
				listView.onRefreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the list and pageNum are kept. The empty view's text changes, but it
				// appears only if no rows are loaded.
				progressDialog.dismiss();
				ToastUtil.showPrompt(mContext, "出现错误");
				emptyTV.setText("出现错误");
				listView.onRefreshComplete();
				Log.e("====", error.getMessage(), error);
			}
		}) {
			@Override
			public byte[] getBody() {
				// PageID is sent empty. PageIndex and PageSize come from the method arguments, so
				// the requested page is fixed when the request is created, not when it is sent.
				String jsonString = "{\"Info\":[{\"MethodName\":\"QueryCarApplyList\",\"UserId\":\"" + dpf.getUserId() + "\",\"CompanyId\":\"" + dpf.getUserComid() +
						"\",\"PageID\":\"\",\"PageIndex\":" + pagenum + ",\"PageSize\":" + pagesize + "}]}";
				// Here the JSON goes into the reqData form value as it is, without the
				// URL-encoding that loadSearchData applies.
				String sendingInfo = "userName=\"\"&passWord=\"\"&reqData=" + jsonString;
				Log.i("CarSearchActivity", "请求参数" + sendingInfo);
				return sendingInfo.getBytes();
			}
		};
		// 5-second timeout with one retry; the backoff multiplier of 1.0 keeps the retry at 5
		// seconds.
		carOrderListRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		// The tag groups this screen's requests so they can be cancelled together through the
		// queue.
		carOrderListRequest.setTag("CarOrderListActivity");
		// Caching is off, so every pull fetches the current list from the server.
		carOrderListRequest.setShouldCache(false);
		((CrashApplication) getApplication()).getQueue().add(carOrderListRequest);
	}

	/**
	 * Same reply handling and page bookkeeping as loadData, plus a BizId filter and a longer
	 * timeout.
	 */
	private void loadSearchData(final int pagenum, final int pagesize) {
		getLoadingProgressDialog().setLoadingText("加载中...");
		progressDialog.show();
		StringRequest carOrderListRequest = new StringRequest(Request.Method.POST, Constants.CAR_USE_URL,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("CarOrderListActivity", "订单返回信息" + response);
				Gson gson = ((CrashApplication) getApplication()).getGson();
				CarApplyDomain applyDomain = gson.fromJson(response, CarApplyDomain.class);
				progressDialog.dismiss();
				if ("100".equals(applyDomain.getResultCode())) {
					List<CarApplyDetailDomain> pageDomains = applyDomain.getDataList();
					if (pageDomains.isEmpty() && !carApplyDetailDomains.isEmpty()) {
						ToastUtil.showPrompt(mContext, "没有更多数据了");
					} else if (pageDomains.isEmpty() && carApplyDetailDomains.isEmpty()) {
						emptyTV.setText("没有数据");
					} else {
						pageNum = pagenum;
						carApplyDetailDomains.addAll(pageDomains);
						carOrderListAdapter.setData(carApplyDetailDomains);
						listView.setOnItemClickListener(new carOrderOnItemClickListener());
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
				listView.onRefreshComplete();
				Log.e("====", error.getMessage(), error);
			}
		}) {
			@Override
			public byte[] getBody() {
				// Gson writes mSearchOrder as a JSON string literal, adding the quotes and
				// escaping any quotes or backslashes the user typed.
				String jsonString = "{\"Info\":[{\"MethodName\":\"QueryCarApplyList\",\"UserId\":\"" + dpf.getUserId() + "\",\"CompanyId\":\"" + dpf.getUserComid() +
						"\",\"PageID\":\"\",\"PageIndex\":" + pagenum + ",\"PageSize\":" + pagesize + ",\"BizId\":" + new Gson().toJson(String.valueOf(mSearchOrder)) + "}]}";
				// The whole JSON is URL-encoded so that characters such as & or = in the search
				// text stay inside the reqData value.
				String sendingInfo = "userName=\"\"&passWord=\"\"&reqData=" + Uri.encode(jsonString);
				Log.i("CarSearchActivity", "请求参数" + sendingInfo);
				return sendingInfo.getBytes();
			}
		};
		// 30-second timeout with one retry at the same timeout.
		carOrderListRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		carOrderListRequest.setTag("CarOrderListActivity");
		carOrderListRequest.setShouldCache(false);
		((CrashApplication) getApplication()).getQueue().add(carOrderListRequest);
	}


	/**
	 * Opens the detail screen for the tapped row. The listener is installed only after a page has
	 * loaded rows.
	 */
	class carOrderOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.i("====", "跳转");
			// list rows start after the pull-to-refresh header, hence position - 1
			mOrderNo = carApplyDetailDomains.get(position - 1).getBIZID();
			// The extras keys "order" and "returndate" are the ones CarOrderListDetailActivity
			// reads in onCreate.
			returnDate = carApplyDetailDomains.get(position - 1).getReturnDate();
			Intent intent = new Intent(CarOrderListActivity.this, CarOrderListDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("order", mOrderNo);
			bundle.putString("returndate", returnDate);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
