/*
 * Changes the signed-in user's password. The submit button routes to onClick, which checks that
 * the three fields are filled and that both new entries match, stopping with a prompt at the first
 * check that fails. It then posts an UpdatePwd request for the stored user id through the
 * application's Volley queue, and a loading dialog stays up until the reply or the error arrives.
 * A result code of 100 closes the screen; any other code is reported as a wrong old password.
 */
package com.ralviria.carmanage.taizhou;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.req.IHashMap;
import com.ralviria.carmanage.taizhou.domain.req.IHashMapRequest;
import com.ralviria.carmanage.taizhou.domain.rsp.ResponseMoudle;
import com.ralviria.carmanage.taizhou.util.StringUtils;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import org.json.JSONObject;

/** 密码修改: the old password, the new one twice. */
public class PswdchangeActivity extends BaseActivity {
	private EditText et_oldPwd;
	private EditText et_newPwd;
	private EditText et_confirmPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pswd_change);
		((TextView) findViewById(R.id.txtTitle)).setText("密码修改");
		findViewById(R.id.imgLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_oldPwd = (EditText) findViewById(R.id.et_oldPwd);
		et_newPwd = (EditText) findViewById(R.id.et_newPwd);
		et_confirmPwd = (EditText) findViewById(R.id.et_confirmPwd);
		// The activity itself is the listener, so onClick below handles only this button.
		findViewById(R.id.bt_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String oldPwd = et_oldPwd.getText().toString();
		String newPwd = et_newPwd.getText().toString();
		String confirmPwd = et_confirmPwd.getText().toString();
		if (StringUtils.isNullString(oldPwd)) {
			ToastUtil.showPrompt(mContext, "请输入原密码");
			return;
		}
		if (StringUtils.isNullString(newPwd)) {
			ToastUtil.showPrompt(mContext, "请输入新密码");
			return;
		}
		if (StringUtils.isNullString(confirmPwd)) {
			ToastUtil.showPrompt(mContext, "请再次输入新密码");
			return;
		}
		// Compared exactly as typed, with no trimming, so a trailing space makes the two entries
		// differ.
		if (!newPwd.equals(confirmPwd)) {
			ToastUtil.showPrompt(mContext, "两次输入的新密码不一致");
			return;
		}
		IHashMap map = new IHashMap();
		// JSONObject.quote adds the surrounding quotes and escapes characters such as quote and
		// backslash, so a password containing them still yields valid JSON.
		map.setReqData("{\"Info\":[{\"UserId\":" + JSONObject.quote(dpf.getUserId()) + ",\"OldPwd\":" + JSONObject.quote(oldPwd)
				+ ",\"NewPwd\":" + JSONObject.quote(newPwd) + ",\"MethodName\":\"UpdatePwd\"}]}");
		getLoadingProgressDialog().setLoadingText("提交中...");
		progressDialog.show();
		IHashMapRequest request = new IHashMapRequest(Constants.CAR_USE_URL, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				progressDialog.dismiss();
				ResponseMoudle result = ((CrashApplication) getApplication()).getGson().fromJson(response, ResponseMoudle.class);
				// Only the exact string "100" counts as success. Every other code, including a
				// null one, takes the wrong-password branch.
				if ("100".equals(result.getResultCode())) {
					ToastUtil.showPrompt(mContext, "密码修改成功");
					finish();
				} else {
					ToastUtil.showPrompt(mContext, "原密码错误");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				ToastUtil.showPrompt(mContext, "请检查你的网络");
			}
		});
		// Caching is off so that every submit reaches the server.
		request.setShouldCache(false);
		((CrashApplication) getApplication()).getQueue().add(request);
	}
}
