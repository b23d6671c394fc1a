/*
 * Shows a paged, pull-to-refresh list of cars fetched with the QueryCarNo method, and hands the
 * tapped car's key id and number back to the caller through setResult. Rows from every page are
 * appended to carListPositionDomain, which is also the list given to the adapter. pageIndex
 * records the last page that returned rows, so pull-up asks for the page after it. Pull-down and
 * search clear the rows and start again at page 0. Each request shows the progress dialog, and
 * both the success and error listeners dismiss it and stop the refresh indicator.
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
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.adapter.CarListAdapter;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarListPositionDomain;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarListActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView listView;
    private TextView emptyTV,placeStartTV,placeEndTV,deptTV;

    /**
     * Rows per request, sent as PageSize.
     */
    private int pageSize = 10;
    /**
     * Last page whose rows were appended. It only moves when a non-empty page arrives.
     */
    private int pageIndex = 0;

    private String mKeyId = null;
    private String mCarNo = null;

    private CarListAdapter carListAdapter;

    /**
     * All rows loaded so far. Item clicks index into this list, so it must stay in step with the
     * adapter.
     */
    List<CarListPositionDomain> carListPositionDomain = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_list_position);

        initViews();

        // First load: page 0 with an empty car number.
        loadData(pageIndex, pageSize,"");
    }

    private void initViews() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgLeft);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.car_search));
        final EditText edtSearchCarNo = (EditText) findViewById(R.id.search_carno);
        TextView tvRight = (TextView) findViewById(R.id.tv_Right);
        tvRight.setText(getResources().getString(R.string.search));
        tvRight.setVisibility(View.INVISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the rows and loads page 0 with the typed car number. pageIndex only
                // becomes 0 once that page returns rows.
                carListPositionDomain.clear();
                loadData(0,pageSize,edtSearchCarNo.getText().toString());
            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        listView = (PullToRefreshListView) findViewById(R.id.rideListView);
        emptyTV = (TextView) findViewById(R.id.emptyTV);

        listView.setEmptyView(emptyTV);
        carListAdapter = new CarListAdapter(this);
        listView.setAdapter(carListAdapter);

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The adapter is told right after clearing, so the old rows vanish before the
                // reload answers.
                carListPositionDomain.clear();
                carListAdapter.notifyDataSetChanged();
                loadData(0, pageSize,"");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after pages 0 and 1, pageIndex is 1 and this asks for page 2. If page 2
                // comes back empty, pageIndex stays 1 and the next pull-up asks for page 2 again.
                loadData(pageIndex+1, pageSize,"");
            }
        });
    }


    private void loadData(final int pageidx, final int pageSize, final String carNo) {
        getLoadingProgressDialog().setLoadingText("加载中...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.CAR_USE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("CarListActivity", "车辆列表"+s);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A body that isn't JSON leaves jsonObject null, which gives an empty resultCode,
                // so nothing is added.
                String resultCode = jsonObject == null ? "" : jsonObject.optString("resultCode");
                progressDialog.dismiss();

                if ("100".equals(resultCode)) {
                    String dataList = jsonObject.optString("dataList");
                    List<CarListPositionDomain> carListPositionDomainData = ((CrashApplication) getApplication()).getGson().fromJson(dataList, new TypeToken<List<CarListPositionDomain>>() {
                    }.getType());

                    // There are three cases. Rows already shown plus an empty page gives a
                    // no-more-data prompt, no rows at all sets the empty view's text, and
                    // otherwise the page is appended. Example: 10 rows are shown and page 1
                    // returns 0 rows, so only the prompt appears.
                    if (!carListPositionDomain.isEmpty() && carListPositionDomainData.isEmpty()) {
                        ToastUtil.showPrompt(mContext, "没有更多数据了");
                    } else if (carListPositionDomainData.isEmpty() && carListPositionDomain.isEmpty()) {
                        emptyTV.setText("没有数据");
                    } else {
                        pageIndex = pageidx;
                        carListPositionDomain.addAll(carListPositionDomainData);
                        // The adapter receives the whole accumulated list, not just the new page.
                        carListAdapter.setData(carListPositionDomain);
                        // Item clicks are only handled once a non-empty page has arrived. A fresh
                        // listener replaces the old one on each append.
                        listView.setOnItemClickListener(new MyItemClickListener());
                    }
                }
                // This runs for every successful HTTP response, including non-"100" codes. The
                // error listener calls it too.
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
                // JSONObject.quote wraps the car number in quotes and escapes characters such as
                // quotes and backslashes. PageIndex and PageSize go in as bare numbers.
                String reqDatajson = "{\"Info\":[{\"MethodName\":\"QueryCarNo\"," +
                        "\"UserId\":\"" + dpf.getUserId() + "\"," +
                        "\"CarNo\":" + JSONObject.quote(carNo) + "," +
                        "\"PageIndex\":" + pageidx + "," +
                        "\"PageSize\":" + pageSize + "}]}";
                String requestBody = "userName=\"\"&passWord=\"\"&reqData=" + reqDatajson;
                Log.i("CarListActivity", "请求参数"+requestBody);
                return requestBody.getBytes();
            }
        };
        // 360000 ms gives each attempt a six-minute timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(360000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // CarListAddActivity uses the same tag, so cancelling by it would match requests from both
        // screens.
        stringRequest.setTag("CarListActivity");//设置tag
        stringRequest.setShouldCache(false);
        ((CrashApplication) getApplication()).getQueue().add(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is offset by one for the pull-to-refresh header
            mKeyId = carListPositionDomain.get(position-1).getKeyid();
            mCarNo = carListPositionDomain.get(position-1).getCarNo();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The result intent carries the key id and car number under the keys "KeyID" and
            // "CarNo".
            bundle.putString("KeyID",mKeyId);
            bundle.putString("CarNo",mCarNo);
            intent.putExtras(bundle);
            // RESULT_OK and the extras are set before finish(), so the selection is delivered when
            // this screen closes.
            setResult(RESULT_OK, intent);
            finish();


        }
    }

}
