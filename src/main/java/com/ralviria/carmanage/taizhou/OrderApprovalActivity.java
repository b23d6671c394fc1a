/*
 * Lists car-use applications for one status filter and opens a detail screen for each row.
 * onCreate reads the title, status and detail fields, builds the adapter through createAdapter,
 * and loads. loadData posts QueryCarApplyList with the stored ids and the status, keeps the parsed
 * rows in carApplyDetailDomains for taps, and passes them to show. A subclass changes the screen
 * by setting the three fields in its constructor and overriding createAdapter and show, both of
 * which are called from here.
 */
package com.ralviria.carmanage.taizhou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.adapter.MessageListAdapter;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarApplyDetailDomain;
import com.ralviria.carmanage.taizhou.domain.CarApplyDomain;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import java.util.List;

/**
 * 用车审批: the department's applications awaiting approval; a tap opens CarUseApprovalActivity.
 * CarUseScheduleListActivity is the same list with its own title, statuses, rows and detail screen.
 */
public class OrderApprovalActivity extends BaseActivity {
    /**
     * Package-private so a subclass constructor can replace them: title is read in onCreate and in
     * the failure toast, status in every request body, and detail on every tap.
     */
    String title = "用车审批";
    String status = "0";
    Class<?> detail = CarUseApprovalActivity.class;
    private PullToRefreshListView listView;
    private TextView emptyTV;
    private MessageListAdapter messageListAdapter;
    private List<CarApplyDetailDomain> carApplyDetailDomains;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_list_select);
        ((TextView) findViewById(R.id.txtTitle)).setText(title);
        findViewById(R.id.imgLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (PullToRefreshListView) findViewById(R.id.rideListView);
        emptyTV = (TextView) findViewById(R.id.emptyTV);
        listView.setEmptyView(emptyTV);
        // createAdapter runs here, once and before any load, so show always has an adapter to
        // fill.
        listView.setAdapter(createAdapter());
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
                Intent intent = new Intent(mContext, detail);
                Bundle bundle = new Bundle();
                // Passes the row itself as a Serializable under carApplyDetail; the detail screen
                // is started with request code 1.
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
        // Reloads for request code 1 whatever the result code, so the list refreshes even when the
        // detail screen is just closed.
        if (requestCode == 1) {
            loadData();
        }
    }

    /**
     * Subclass hook; the base version keeps a MessageListAdapter in messageListAdapter, and the
     * base show fills that same adapter.
     */
    BaseAdapter createAdapter() {
        return messageListAdapter = new MessageListAdapter(this);
    }

    void show(List<CarApplyDetailDomain> list) {
        messageListAdapter.setData(list);
    }

    private void loadData() {
        getLoadingProgressDialog().setLoadingText("加载中...");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Constants.CAR_USE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                CarApplyDomain applyDomain = ((CrashApplication) getApplication()).getGson().fromJson(response, CarApplyDomain.class);
                if ("100".equals(applyDomain.getResultCode())) {
                    // Replaces the previous rows; taps index into this list, so it must stay the
                    // list the adapter was last given.
                    carApplyDetailDomains = applyDomain.getDataList();
                    show(carApplyDetailDomains);
                    // Clears the empty-view text when rows exist, so an earlier 没有数据 or error
                    // message does not linger.
                    emptyTV.setText(carApplyDetailDomains.isEmpty() ? "没有数据" : "");
                } else {
                    // title shapes the message: for CarUseScheduleListActivity it reads
                    // 获取车辆调派列表失败.
                    ToastUtil.showPrompt(mContext, "获取" + title + "列表失败");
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
            }
        }) {
            @Override
            public byte[] getBody() {
                // status is sent as written in Status, for example "1,4,5" for the dispatch
                // subclass; page 0 with 100 rows means at most 100 applications are listed.
                String reqData = "{\"Info\":[{\"MethodName\":\"QueryCarApplyList\",\"UserId\":\"" + dpf.getUserId() + "\",\"CompanyId\":\""
                        + dpf.getUserComid() + "\",\"Status\":\"" + status + "\",\"PageIndex\":0,\"PageSize\":100}]}";
                return ("userName=\"\"&passWord=\"\"&reqData=" + reqData).getBytes();
            }
        };
        // 5000 ms timeout with one retry, which waits up to 10000 ms because the 1.0 multiplier
        // adds the current timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        request.setShouldCache(false);
        ((CrashApplication) getApplication()).getQueue().add(request);
    }
}
