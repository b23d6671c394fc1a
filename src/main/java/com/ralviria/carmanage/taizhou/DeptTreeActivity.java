/*
 * Lets the user pick a department. getDeptList posts QueryDeptList with the stored company id. On
 * a "100" reply it lists each department's DeptName, and a tap returns that department's DeptId
 * and DeptName with result code 1 and closes the screen. The same JSONArray backs both the shown
 * names and the returned values, so list position and array index always match.
 */
package com.ralviria.carmanage.taizhou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 部门选择: the company's departments; a tap returns result code 1 with deptId and deptName.
 */
public class DeptTreeActivity extends BaseActivity {

    private ListView listView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_group_list);
        ((TextView) findViewById(R.id.txtTitle)).setText("部门选择列表");
        findViewById(R.id.imgLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A plain ListView with no header rows, so a tap's position indexes the department array
        // directly.
        listView = (ListView) findViewById(R.id.lv_carlist);
        getDeptList();
    }

    /**
     * Loads once per opening, with no refresh and no loading dialog.
     */
    private void getDeptList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.CAR_USE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if ("100".equals(jsonObject.optString("resultCode"))) {
                        // Throws JSONException if dataList is absent or not an array; the catch
                        // below only logs, and the list stays blank.
                        final JSONArray depts = jsonObject.getJSONArray("dataList");
                        List<String> names = new ArrayList<String>();
                        for (int i = 0; i < depts.length(); i++) {
                            // getString requires a DeptName on every entry, so one missing name
                            // aborts the whole list through the same catch.
                            names.add(depts.getJSONObject(i).getString("DeptName"));
                        }
                        // The adapter and click listener are set only after a successful reply, so
                        // taps do nothing before it arrives.
                        listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                intent.putExtra("deptId", depts.optJSONObject(position).optString("DeptId"));
                                intent.putExtra("deptName", depts.optJSONObject(position).optString("DeptName"));
                                // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK
                                // (-1), so callers must test for 1.
                                setResult(1, intent);
                                finish();
                            }
                        });
                    } else {
                        ToastUtil.showPrompt(mContext, "获取部门信息失败");
                    }
                } catch (JSONException e) {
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
                // Only the company id is sent, so every department of the company is listed, in
                // the order the server returns them.
                String reqData = "{\"Info\":[{\"MethodName\":\"QueryDeptList\",\"CompanyId\":\"" + dpf.getUserComid() + "\"}]}";
                return ("userName=\"\"&passWord=\"\"&reqData=" + reqData).getBytes();
            }
        };
        // Same retry policy as the other lists: a 5000 ms first attempt and one retry of up to
        // 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        ((CrashApplication) getApplication()).getQueue().add(stringRequest);
    }
}
