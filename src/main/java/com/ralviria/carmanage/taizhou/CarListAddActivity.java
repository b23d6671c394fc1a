/*
 * Lists cars with their last known position, fetched page by page with the CarPosition method, and
 * opens VehicleTrackActivity for the tapped car while staying open itself. Each page's rows are
 * appended to carListPositionDomain, and pageIndex keeps the last page that returned rows. Pull-up
 * asks for the next page, while pull-down or search clears the rows and restarts at page 0. The
 * progress dialog is shown for each request and dismissed on both success and error, which also
 * end the refresh animation.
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

public class CarListAddActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView listView;
    private TextView emptyTV,placeStartTV,placeEndTV,deptTV;

    private int pageSize = 10;
    /**
     * Starts at 0 and changes only when a page with rows is appended.
     */
    private int pageIndex = 0;

    private String mKeyId = null;

    private CarListAdapter carListAdapter;

    /**
     * Rows from every loaded page. The adapter and the click listener both read this list.
     */
    List<CarListPositionDomain> carListPositionDomain = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_list_position);

        initViews();

        // Loads page 0 with an empty car number as soon as the screen is created.
        loadData(pageIndex, pageSize,"");
    }

    private void initViews() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgLeft);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.car_search));
        final EditText edtSearchCarNo = (EditText) findViewById(R.id.search_carno);
        TextView tvRight = (TextView) findViewById(R.id.tv_Right);
        tvRight.setText(getResources().getString(R.string.search));
        // The search button starts invisible. When tapped, it clears the rows and loads page 0
        // with the typed car number.
        tvRight.setVisibility(View.INVISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Clearing and notifying first empties the list on screen while the reload is in
                // flight.
                carListPositionDomain.clear();
                carListAdapter.notifyDataSetChanged();
                loadData(0, pageSize,"");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the page after the last non-empty one. An empty reply leaves pageIndex
                // as it is, so the same page is asked for next time.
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
                // An unparsable body yields an empty resultCode, so the "100" branch is skipped.
                String resultCode = jsonObject == null ? "" : jsonObject.optString("resultCode");
                progressDialog.dismiss();

                if ("100".equals(resultCode)) {
                    String dataList = jsonObject.optString("dataList");
                    List<CarListPositionDomain> carListPositionDomainData = ((CrashApplication) getApplication()).getGson().fromJson(dataList, new TypeToken<List<CarListPositionDomain>>() {
                    }.getType());

                    // With 20 rows shown and an empty page 2, only the no-more-data prompt
                    // appears. With no rows at all and an empty page, the empty view shows the
                    // no-data text.
                    if (!carListPositionDomain.isEmpty() && carListPositionDomainData.isEmpty()) {
                        ToastUtil.showPrompt(mContext, "没有更多数据了");
                    } else if (carListPositionDomainData.isEmpty() && carListPositionDomain.isEmpty()) {
                        emptyTV.setText("没有数据");
                    } else {
                        // pageIndex follows the page just appended, and the next pull-up builds on
                        // it.
                        pageIndex = pageidx;
                        carListPositionDomain.addAll(carListPositionDomainData);
                        // The adapter is handed the full accumulated list each time.
                        carListAdapter.setData(carListPositionDomain);
                        listView.setOnItemClickListener(new MyItemClickListener());
                    }
                }
                // Runs for every successful HTTP response, whatever the resultCode, so the pull
                // indicator doesn't keep spinning.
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
                // Unlike in CarListActivity, this body also sends CompanyId and an empty KeyId.
                // The car number goes through JSONObject.quote, which adds the surrounding quotes
                // and escapes special characters.
                String reqDatajson = "{\"Info\":[{\"MethodName\":\"CarPosition\"," +
                        "\"CompanyId\":\""+dpf.getUserComid()+"\"," +
                        "\"UserId\":\""+ dpf.getUserId()+"\"," +
                        "\"KeyId\":\"\"," +
                        "\"CarNo\":"+JSONObject.quote(carNo)+"," +
                        "\"PageIndex\":" + pageidx + "," +
                        "\"PageSize\":" + pageSize + "}]}";
                // userName and passWord are sent as literal pairs of quotes, and reqData carries
                // the JSON as it is.
                String requestBody = "userName=\"\"&passWord=\"\"&reqData=" + reqDatajson;
                Log.i("CarListActivity", "请求参数"+requestBody);
                return requestBody.getBytes();
            }
        };
        // Each attempt has a six-minute timeout (360000 ms), with the default retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(360000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Shares the "CarListActivity" tag with CarListActivity, so cancelling by that tag affects
        // both screens.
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
            Intent intent = new Intent(mContext,
                    VehicleTrackActivity.class);
            // The car number, key id and last latitude and longitude are passed to
            // VehicleTrackActivity. This screen is not finished, so going back returns to the
            // list.
            intent.putExtra("carNo", carListPositionDomain.get(position-1).getCarNo());
            intent.putExtra("keyId", carListPositionDomain.get(position-1).getKeyid());
            intent.putExtra("lastLatitude",carListPositionDomain.get(position-1).getLat());
            intent.putExtra("lastLongitude",carListPositionDomain.get(position-1).getLon());
            startActivity(intent);
        }
    }

}
