/*
 * Shows a pull-to-refresh list of cars for the current user and company, fetched page by page with
 * Volley POST requests to Constants.CAR_USE_URL, and opens VehicleRouteDetailActivity for a tapped
 * car. initViews wires the back button, the search box and button, and the list's pull-down and
 * pull-up gestures, then loads page 0. Pull-down and search both clear carListDetailDomains and
 * reload from page 0. The searching flag remembers which request pull-up should continue, and
 * pageNum records the last page that actually added rows. Both loaders handle responses the same
 * way: append rows, refresh the adapter and end the pull animation.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.adapter.CarSearchListAdapter;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarListDetailDomain;
import com.ralviria.carmanage.taizhou.domain.CarListDomain;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VehicleRouteCarListActivity extends BaseActivity {

    private CarSearchListAdapter carSearchListAdapter;
    /**
     * Rows accumulated across pages; the adapter is handed this same list on every successful
     * load, and item clicks index into it.
     */
    private List<CarListDetailDomain> carListDetailDomains = new ArrayList<CarListDetailDomain>();
    private PullToRefreshListView listView;
    private TextView emptyTV;
    private String searchTxt = null;
    private String mKeyID = null;
    private String mCarNo = null;
    private int pageSize = 10;
    /**
     * Zero-based index of the last page whose rows were appended; pull-up requests pageNum + 1.
     */
    private int pageNum = 0;//当前页码
    /**
     * Set to true by the search button and to false by pull-down; decides whether pull-up pages
     * through search results or through the unfiltered list.
     */
    private boolean searching;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_search_list);

        initViews();
    }

    private void initViews() {
        ImageView toPre = (ImageView) findViewById(R.id.toPre);
        TextView titleTV = (TextView) findViewById(R.id.topTitle);
        EditText searchTxtEdit = (EditText) findViewById(R.id.searchEdTxt);
        titleTV.setText("请选择车辆");
        Button searchBTN = (Button) findViewById(R.id.rightButton);
        searchBTN.setText(getResources().getString(R.string.search));

        toPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchTxtEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only stored here; loadSearchData reads it when Volley builds the request body,
                // so the text present at send time is what gets searched.
                searchTxt = editable.toString();
            }
        });

        searchBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("====", "搜索");
                // Clearing rows first makes the response count as a fresh first page, so an empty
                // search result shows the empty text rather than the no-more toast.
                carListDetailDomains.clear();
                carSearchListAdapter.notifyDataSetChanged();
                searching = true;
                loadSearchData(0, pageSize);
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.carSearchListView);
        emptyTV = (TextView) findViewById(R.id.emptyTV);
        listView.setEmptyView(emptyTV);
        carSearchListAdapter = new CarSearchListAdapter(VehicleRouteCarListActivity.this);
        listView.setAdapter(carSearchListAdapter);
        // BOTH enables pull-down, which reloads from page 0, and pull-up, which fetches the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉
                carListDetailDomains.clear();
                carSearchListAdapter.notifyDataSetChanged();
                searching = false;
                Log.i("====", "zhangsan");
                // Pull-down always drops any active search and reloads the unfiltered list from
                // page 0.
                loadData(0, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉
                if (searching) {
                    // Example: after pages 0 and 1 are loaded, pageNum is 1, so this asks for page
                    // 2; if page 2 comes back empty, pageNum stays 1 and the next pull-up asks for
                    // page 2 again.
                    loadSearchData(pageNum + 1, pageSize);
                } else {
                    loadData(pageNum + 1, pageSize);
                }
                Log.i("====", "lisi");
            }
        });
        // Initial load: unfiltered, page 0.
        loadData(0, pageSize);
    }

    /**
     * 加载数据
     */
    private void loadData(int pageNum, int pageSize) {
        getLoadingProgressDialog().setLoadingText("加载中...");
        progressDialog.show();

        // Final copies so the anonymous listener and getBody override can read the page values
        // requested by this call.
        final int pagenum = pageNum;
        final int pagesize = pageSize;
        StringRequest sr = new StringRequest(Request.Method.POST, Constants.CAR_USE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.i("CarSearchActivity", "车辆返回信息" + result);
                CarListDomain downloadResult = ((CrashApplication) getApplication()).getGson().fromJson(result, CarListDomain.class);
                progressDialog.dismiss();
                // Rows are handled only when the result code equals the string "100"; any other
                // code leaves the list unchanged, but the refresh is still ended below.
                if ("100".equals(downloadResult.getResultCode())) {
                    List<CarListDetailDomain> currentData = downloadResult.getDataList();
                    // Three outcomes: an empty page with rows already shown means paging reached
                    // the end; an empty page with nothing shown means no results; otherwise the
                    // rows are appended.
                    if (currentData.isEmpty() && !carListDetailDomains.isEmpty()) {
                        ToastUtil.showPrompt(mContext, "没有更多数据了");
                    } else if (currentData.isEmpty() && carListDetailDomains.isEmpty()) {
                        emptyTV.setText("没有数据");
                    } else {
                        // The qualified name targets the field, because the parameter pageNum
                        // shadows it; the field advances only when rows arrived.
                        VehicleRouteCarListActivity.this.pageNum = pagenum;
                        carListDetailDomains.addAll(currentData);
                        carSearchListAdapter.setData(carListDetailDomains);
                        // The click listener is installed only after some rows exist, so taps do
                        // nothing before the first non-empty load; each later page sets a new
                        // instance in place of the old one.
                        listView.setOnItemClickListener(new CarOnItemClickListener());
                    }
                }
                // Ends the pull animation on every successful response, whatever the result code.
                listView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                // Network errors and timeouts land here; rows already shown stay and pageNum is
                // unchanged, so the next pull-up asks for the same page again.
                ToastUtil.showPrompt(mContext, "出现错误");
                emptyTV.setText("出现错误");
                listView.onRefreshComplete();
                Log.e("====", volleyError.getMessage(), volleyError);
            }
        }) {
            @Override
            public byte[] getBody() {
                // PageIndex and PageSize come from the copies captured when loadData was called,
                // not from the fields.
                String reqData = String.format("{\"Info\":[{\"MethodName\":\"QueryPrivilegeCarList\",\"UserId\":\"%s\",\"CompanyId\":\"%s\",\"PageIndex\":%d,\"PageSize\":%d}]}"
                        , dpf.getUserId(), dpf.getUserComid(), pagenum, pagesize);
                // Here reqData is placed into the form body as is, without URL encoding.
                String param = String.format("userName=\"\"&passWord=\"\"&reqData=%s",
                        reqData);

                Log.i("CarSearchActivity", "请求参数" + param);
                return param.getBytes();
            }
        };

        // 36000 ms initial timeout and at most one retry; Volley grows the timeout by itself times
        // the multiplier 1, so the retry waits 72000 ms.
        sr.setRetryPolicy(new DefaultRetryPolicy(36000, 1, 1));
        // The tag lets onDestroy cancel every request this screen queued.
        sr.setTag("CarSearchActivity");
        sr.setShouldCache(false); //不用缓存
        ((CrashApplication) getApplication()).getQueue().add(sr);
    }

    /**
     * 按车牌号搜索加载数据
     */
    private void loadSearchData(int pageNum, int pageSize) {
        getLoadingProgressDialog().setLoadingText("加载中...");
        progressDialog.show();

        final int pagenum = pageNum;
        final int pagesize = pageSize;
        StringRequest sr = new StringRequest(Request.Method.POST, Constants.CAR_USE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.i("CarSearchActivity", "车辆返回信息" + result);
                CarListDomain downloadResult = ((CrashApplication) getApplication()).getGson().fromJson(result, CarListDomain.class);
                progressDialog.dismiss();
                if ("100".equals(downloadResult.getResultCode())) {
                    List<CarListDetailDomain> currentData = downloadResult.getDataList();
                    if (currentData.isEmpty() && !carListDetailDomains.isEmpty()) {
                        ToastUtil.showPrompt(mContext, "没有更多数据了");
                    } else if (currentData.isEmpty() && carListDetailDomains.isEmpty()) {
                        emptyTV.setText("没有数据");
                    } else {
                        VehicleRouteCarListActivity.this.pageNum = pagenum;
                        carListDetailDomains.addAll(currentData);
                        carSearchListAdapter.setData(carListDetailDomains);
                        listView.setOnItemClickListener(new CarOnItemClickListener());
                    }
                }
                listView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                ToastUtil.showPrompt(mContext, "出现错误");
                emptyTV.setText("出现错误");
                listView.onRefreshComplete();
                Log.e("====", volleyError.getMessage(), volleyError);
            }
        }) {
            @Override
            public byte[] getBody() {
                // 转义搜索内容，避免破坏 JSON 结构
                String carNo = searchTxt == null ? "" : searchTxt.replace("\\", "\\\\").replace("\"", "\\\"");
                String reqData = String.format("{\"Info\":[{\"MethodName\":\"QueryPrivilegeCarList\",\"UserId\":\"%s\",\"CompanyId\":\"%s\",\"CarNo\":\"%s\",\"PageIndex\":%d,\"PageSize\":%d}]}"
                        , dpf.getUserId(), dpf.getUserComid(), carNo, pagenum, pagesize);
                String param = String.format("userName=\"\"&passWord=\"\"&reqData=%s",
                        Uri.encode(reqData));

                Log.i("CarSearchActivity", "请求参数" + param);
                return param.getBytes();
            }
        };

        sr.setRetryPolicy(new DefaultRetryPolicy(36000, 1, 1));
        sr.setTag("CarSearchActivity");
        sr.setShouldCache(false); //不用缓存
        ((CrashApplication) getApplication()).getQueue().add(sr);
    }

    /**
     * Cancels all requests tagged CarSearchActivity before teardown, so no pending callback
     * updates the dialog or list of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        ((CrashApplication) getApplication()).getQueue().cancelAll("CarSearchActivity");
        super.onDestroy();
    }

    /**
     * Opens the detail screen for the tapped car, passing its COMESOLARID as KeyId and its plate
     * as CarNo.
     */
    class CarOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i("====", "车牌号跳转");

            // The position passed here is one ahead of the data index, so position 1 reads element
            // 0 of carListDetailDomains.
            mKeyID = carListDetailDomains.get(position - 1).getCOMESOLARID();
            mCarNo = carListDetailDomains.get(position - 1).getCarNo();
            Intent intent = new Intent(VehicleRouteCarListActivity.this, VehicleRouteDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("KeyId", mKeyID);
            bundle.putString("CarNo", mCarNo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
