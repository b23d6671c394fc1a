/*
 * Fetches the car team list from the server once, when the screen is created, turns the flat list
 * of id and parent-id entries into a tree, and shows it in an expandable list. onCreate binds the
 * views before queuing the request. The Volley listener, which runs on the main thread, then
 * builds the tree with addTree and attaches a CarGroupTreeAdapter to listView. Nothing is reloaded
 * afterwards, and the back arrow just closes the screen.
 */
package com.ralviria.carmanage.taizhou;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.ralviria.carmanage.taizhou.adapter.CarGroupTreeAdapter;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarGroupNode;
import com.ralviria.carmanage.taizhou.domain.CarTeamListDomain;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarGroupSelectActivity extends BaseActivity {
    private static String TAG = CarGroupSelectActivity.class.getSimpleName();

    private ListView listView;
    protected CarGroupTreeAdapter carGroupTreeAdapter;
    List<CarTeamListDomain> carTeamListDomains = new ArrayList<>();
    /**
     * Root returned by addTree. It is null until a "100" response arrives, and stays null if no
     * entry has parent id "0".
     */
    private CarGroupNode carGroupNode;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_group_list);

        // listView is assigned here and read by the response listener, so the views are bound
        // before the request is queued.
        initViews();

        getCarGroupList();
    }


    private void initViews() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgLeft);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("车队选择列表");


        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without setting a result.
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.lv_carlist);


    }


    /**
     * Only resultCode "100" builds and binds the tree. Any other code shows a prompt instead, and a
     * network failure shows an error prompt.
     */
    private void getCarGroupList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.CAR_USE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i(TAG, "详情响应=" + s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String resultCode = jsonObject.optString("resultCode");
                    String dataList = jsonObject.optString("dataList");

                    if ("100".equals(resultCode)) {
                        // Gson turns the dataList string into entries. The type token is needed
                        // because a generic list type is erased at run time.
                        List<CarTeamListDomain> carTeamListDomains = ((CrashApplication) getApplication()).getGson().fromJson(dataList, new TypeToken<List<CarTeamListDomain>>() {
                        }.getType());

                        carGroupNode = addTree(carTeamListDomains);

                        carGroupTreeAdapter = new CarGroupTreeAdapter(CarGroupSelectActivity.this, carGroupNode);
                        // The icons and expand level are set before the adapter is attached, so
                        // the first layout already uses them.
                        carGroupTreeAdapter.setExpandedCollapsedIcon(R.drawable.carmanager_outline_list_expand, R.drawable.carmanager_outline_list_collapse);
                        carGroupTreeAdapter.setExpandLevel(6);

                        listView.setAdapter(carGroupTreeAdapter);
                    } else {
                        ToastUtil.showPrompt(mContext, "获取车队信息失败");
                    }
                } catch (JSONException e) {
                    // A body that isn't JSON is only logged: no prompt appears and the list stays
                    // empty.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showPrompt(mContext, "出现错误");
            }
        }) {
            @Override
            public byte[] getBody() {
                // The JSON is built by string concatenation, with CompanyId and UserId read from
                // dpf and placed between quotes as they are.
                String reqDatajson = "{\"Info\":[{\"MethodName\":\"QueryCarTeamList\"," +
                        "\"CompanyId\":\"" + dpf.getUserComid() + "\"," +
                        "\"UserId\":\"" + dpf.getUserId() + "\"}]}";

                // Form-style body: userName and passWord each carry two literal quote characters,
                // and reqData carries the JSON above.
                String requestBody = "userName=\"\"&passWord=\"\"&reqData=" + reqDatajson;
                Log.i(TAG, "详情请求=" + requestBody);
                // getBytes() with no argument uses the platform default charset.
                return requestBody.getBytes();
            }
        };
        // Each attempt times out after 5000 ms, and the retry count and backoff use Volley's
        // defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag("CarUseDetailActivity");//设置tag
        // Caching is off, so every call reaches the server.
        stringRequest.setShouldCache(false);
        ((CrashApplication) getApplication()).getQueue().add(stringRequest);

    }


    /**
     * Builds the tree in two passes. The first indexes every node by id, so the second can find a
     * parent wherever it appears in the list. With duplicate ids, the later entry replaces the
     * earlier one. A node whose parent id is neither "0" nor in the list is left out.
     */
    private CarGroupNode addTree(List<CarTeamListDomain> list) {
        Map<String, CarGroupNode> temp = new HashMap<String, CarGroupNode>();
        for (CarTeamListDomain domain : list) {
            // Only the id, name and parent id are copied into the node. Children are filled in by
            // the second pass.
            CarGroupNode node = new CarGroupNode();
            node.setId(domain.getId());
            node.setName(domain.getName());
            node.setpId(domain.getpId());
            temp.put(node.getId(), node);
        }

        // The node whose parent id is "0" is the root; every other node is attached to its parent
        CarGroupNode root = null;
        // HashMap iteration order is unspecified, so children appear in no set order, and if
        // several entries have parent id "0" the last one visited becomes the root. Example: A
        // (pId "0"), B (pId A) and C (pId B) give root A with child B, and B with child C.
        for (Map.Entry<String, CarGroupNode> entry : temp.entrySet()) {
            CarGroupNode node = entry.getValue();
            if ("0".equals(node.getpId())) {
                root = node;
            } else if (temp.containsKey(node.getpId())) {
                temp.get(node.getpId()).getChildren().add(node);
            }
        }
        // Returns null for an empty list.
        return root;
    }

}
