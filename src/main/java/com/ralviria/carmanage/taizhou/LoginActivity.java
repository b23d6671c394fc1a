/*
 * Signs the user in. login checks both fields, splits the name into user and company at the @, and
 * posts a Login request. On a "100" reply it stores the response in the application, saves the
 * user and company ids to DataPreferences, and marks each known menu entry as granted or not. It
 * then opens MainActivity and finishes, so back does not return to this screen.
 */
package com.ralviria.carmanage.taizhou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.PermissionDomain;
import com.ralviria.carmanage.taizhou.domain.req.IHashMap;
import com.ralviria.carmanage.taizhou.domain.req.IHashMapRequest;
import com.ralviria.carmanage.taizhou.domain.rsp.LoginResponse;
import com.ralviria.carmanage.taizhou.util.StringUtils;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import org.json.JSONObject;

/** The launcher: signs in as 用户名@公司名 and opens the home screen with the granted menu. */
public class LoginActivity extends BaseActivity {
	private EditText et_userName;
	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		et_userName = (EditText) findViewById(R.id.et_userName);
		et_password = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.bt_login).setOnClickListener(this);
		findViewById(R.id.tv_findPassword).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every other registered click, which can only be bt_login, starts a sign-in.
		if (v.getId() == R.id.tv_findPassword) {
			startActivity(new Intent(mContext, FindPasswordActivity.class));
		} else {
			login();
		}
	}

	private void login() {
		String userName = et_userName.getText().toString();
		String password = et_password.getText().toString();
		if (StringUtils.isNullString(userName)) {
			ToastUtil.showPrompt(mContext, "请输入用户名");
			return;
		}
		if (StringUtils.isNullString(password)) {
			ToastUtil.showPrompt(mContext, "请输入密码");
			return;
		}
		String[] split = userName.split("@");
		// Requires exactly one @. "u1@c1" gives ["u1","c1"] and passes, while "u1@c1@x" gives
		// three parts and "u1@" gives one, because split drops trailing empty strings; both are
		// rejected.
		if (split.length != 2) {
			ToastUtil.showPrompt(mContext, "请正确输入输入用户名,格式为：用户名@公司名");
			return;
		}
		IHashMap map = new IHashMap();
		// quote escapes each value and wraps it in quotes, so names or passwords that contain
		// quotes keep the JSON well formed.
		map.setReqData("{\"Info\":[{\"CompanyName\":" + JSONObject.quote(split[1]) + ",\"LoginName\":" + JSONObject.quote(split[0])
				+ ",\"Password\":" + JSONObject.quote(password) + ",\"MethodName\":\"Login\"}]}");
		getLoadingProgressDialog().setLoadingText("登录中...");
		progressDialog.show();
		final CrashApplication application = (CrashApplication) getApplication();
		IHashMapRequest request = new IHashMapRequest(Constants.CAR_USE_URL, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				progressDialog.dismiss();
				LoginResponse loginResponse = application.getGson().fromJson(response, LoginResponse.class);
				// Any code other than "100" is reported as a wrong name or password.
				if (!"100".equals(loginResponse.getResultCode())) {
					ToastUtil.showPrompt(mContext, "用户名或密码错误");
					return;
				}
				application.setLoginResponse(loginResponse);
				dpf.saveUser(loginResponse.getUserId(), loginResponse.getCompanyId());
				// Sets every known entry, not only the granted ones, so grants left from an
				// earlier login in the same process are cleared; MainActivity builds its menu from
				// the "1" entries.
				for (PermissionDomain domain : application.getPermissions().values()) {
					domain.setPermission(loginResponse.getPermissions().contains(domain.getTitle()) ? "1" : "0");
				}
				startActivity(new Intent(mContext, MainActivity.class));
				finish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				ToastUtil.showPrompt(mContext, "请检查你的网络");
			}
		});
		request.setShouldCache(false);
		application.getQueue().add(request);
	}
}
