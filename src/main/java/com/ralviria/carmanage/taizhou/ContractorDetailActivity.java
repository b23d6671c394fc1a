/*
 * Lets the user add, edit or delete one contact (a name and a phone number) by sending requests to
 * the car-use service. onCreate reads the contact passed in the intent, and initViews fills the
 * form from it. The save button checks both fields, then sends an update when the contact has an
 * id and an insert otherwise. Each request is a JSON string built by hand, wrapped in an IHashMap
 * and added to the application's shared Volley queue. A reply counts as success only when its
 * resultCode is "100".
 */
package com.ralviria.carmanage.taizhou;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.ContactorDetailDomain;
import com.ralviria.carmanage.taizhou.domain.req.IHashMap;
import com.ralviria.carmanage.taizhou.domain.req.IHashMapRequest;
import com.ralviria.carmanage.taizhou.util.StringUtils;
import com.ralviria.carmanage.taizhou.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractorDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private EditText nameet, phoneet;
	private Button savebt, delbt;

	/**
	 * This contact comes from the intent extras. Its name decides whether the form is prefilled
	 * and the delete button shown, and its id decides update versus insert.
	 */
	ContactorDetailDomain contactorDetailDomain;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contractor_detail);
		Bundle bundle = getIntent().getExtras();
		// getExtras() is used without a null check, so the starting intent must carry extras. The
		// cast expects a ContactorDetailDomain stored under "contractorDetailDomain"; a missing
		// key gives null, and the screen then treats the contact as new.
		contactorDetailDomain = (ContactorDetailDomain) bundle.getSerializable("contractorDetailDomain");
		initViews();
	}

	private void initViews() {
		nameet = (EditText) findViewById(R.id.nameet);
		phoneet = (EditText) findViewById(R.id.phoneet);
		savebt = (Button) findViewById(R.id.savecommit);
		delbt = (Button) findViewById(R.id.delcommit);
		
		savebt.setOnClickListener(this);
		delbt.setOnClickListener(this);
		// Unless a contact with a non-empty name was passed in, delbt keeps the visibility set in
		// the layout.
		if(contactorDetailDomain != null && !StringUtils.isNullString(contactorDetailDomain.getName())){
			nameet.setText(contactorDetailDomain.getName());
			phoneet.setText(contactorDetailDomain.getPhone());
			delbt.setVisibility(View.VISIBLE);
		}
		ImageView imgLeft = (ImageView) findViewById(R.id.imgLeft);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(getResources().getString(R.string.contract_manage));
		imgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The back arrow always returns RESULT_OK, even when nothing was saved.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.savecommit:
			String name = nameet.getText().toString();
			String phone = phoneet.getText().toString();
			// getText().toString() is never null here, so only empty input is rejected; a name
			// made only of spaces passes.
			if(name==null||"".equals(name)){
				ToastUtil.showPrompt(mContext,"请填写联系人");
				return;
			}
			if(phone==null||"".equals(phone)){
				ToastUtil.showPrompt(mContext,"请填写联系人电话");
				return;
			}
			// an existing contact id means an update, otherwise a new contact is inserted
			if(contactorDetailDomain!=null&&!StringUtils.isNullString(contactorDetailDomain.getContactid())){
				updateContractor(name,phone);
			}else{
				saveConstractor(name, phone);
			}
			break;
		case R.id.delcommit:
			delConstractor();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the insert request. Name and phone go through JSONObject.quote, which adds the
	 * surrounding quotes and escapes inner characters, so the name Li "A" becomes "Li \"A\"". The
	 * user, department and company ids from the login response are placed between literal quotes
	 * as they are. The method needs a login response already stored on CrashApplication.
	 */
	private void saveConstractor(String name,String phone){
		getLoadingProgressDialog().setLoadingText("保存联系人...");
		progressDialog.show();
		String json = "{\"Info\":[{\"MethodName\":\"InsetContacts\",\"ContactName\":"+JSONObject.quote(name)+","
    			+"\"ContactTel\":"+JSONObject.quote(phone)+",\"UserId\":\""+((CrashApplication)getApplication()).getLoginResponse().getUserId()+"\","
    			+"\"DeptId\":\""+((CrashApplication)getApplication()).getLoginResponse().getDeptId()+"\","
    			+"\"CompanyId\":\""+((CrashApplication)getApplication()).getLoginResponse().getCompanyId()+"\"}]}";
		Log.i("ContractorDetailActivity", "json=" + json);
		IHashMap iHashMap = new IHashMap();
		iHashMap.setReqData(json);
		IHashMapRequest jsObjRequest = new IHashMapRequest(
				Constants.CAR_USE_URL, iHashMap,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i("ContractorDetailActivity", "arg0=" + response);
						progressDialog.dismiss();
						
						try{
							JSONObject json = new JSONObject(response);
					        // optString returns "-1" when resultCode is missing, so such a reply
					        // counts as a failure. A body that is not valid JSON reaches the catch
					        // and shows the same failure prompt.
					        if("100".equals(json.optString("resultCode", "-1")))
					        {
					        	ToastUtil.showPrompt(mContext, "提交成功");
					        	// Only a successful insert closes the screen, returning RESULT_OK
					        	// to the caller.
					        	setResult(RESULT_OK);
								finish();
					        }else{
					        	ToastUtil.showPrompt(mContext, "提交失败");
					        }
					    } catch (JSONException e) {
					        ToastUtil.showPrompt(mContext, "提交失败");
					    }
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ToastUtil.showPrompt(mContext, "提交失败："+error.getMessage());
					}
				});
		// With caching off, the reply always comes from the server and never from Volley's stored
		// responses.
		jsObjRequest.setShouldCache(false);
		((CrashApplication)getApplication()).getQueue().add(jsObjRequest);
	}
	
	/**
	 * Sends the same fields as the insert, plus the existing Contactid, with MethodName
	 * UpdateContacts and the department key spelled "Deptid". On success it only shows a prompt
	 * and leaves the screen open, unlike insert and delete.
	 */
	private void updateContractor(String name,String phone){
		getLoadingProgressDialog().setLoadingText("更新联系人...");
		progressDialog.show();
		String json = "{\"Info\":[{\"MethodName\":\"UpdateContacts\",\"Contactid\":\""+contactorDetailDomain.getContactid()+"\","
				+"\"ContactName\":"+JSONObject.quote(name)+","
    			+"\"ContactTel\":"+JSONObject.quote(phone)+",\"UserId\":\""+((CrashApplication)getApplication()).getLoginResponse().getUserId()+"\","
    			+"\"Deptid\":\""+((CrashApplication)getApplication()).getLoginResponse().getDeptId()+"\","
    			+"\"CompanyId\":\""+((CrashApplication)getApplication()).getLoginResponse().getCompanyId()+"\"}]}";
		Log.i("ContractorDetailActivity", "json=" + json);
		IHashMap iHashMap = new IHashMap();
		iHashMap.setReqData(json);
		IHashMapRequest jsObjRequest = new IHashMapRequest(
				Constants.CAR_USE_URL, iHashMap,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i("ContractorDetailActivity", "arg0=" + response);
						progressDialog.dismiss();
						
						try{
							JSONObject json = new JSONObject(response);
					        if("100".equals(json.optString("resultCode", "-1")))
					        {
					        	ToastUtil.showPrompt(mContext, "更新成功");
					        }else{
					        	ToastUtil.showPrompt(mContext, "更新失败");
					        }
					    } catch (JSONException e) {
					        ToastUtil.showPrompt(mContext, "更新失败");
					    }
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ToastUtil.showPrompt(mContext, "提交失败："+error.getMessage());
					}
				});
		jsObjRequest.setShouldCache(false);
		((CrashApplication)getApplication()).getQueue().add(jsObjRequest);
	}
	
	/**
	 * Sends only the contact id, with MethodName DeleteContacts. It is reached through delbt,
	 * which initViews shows only for a passed-in contact with a name. On resultCode "100" the
	 * screen closes with RESULT_OK; any other outcome keeps it open.
	 */
	private void delConstractor(){
		getLoadingProgressDialog().setLoadingText("删除中...");
		progressDialog.show();
		String json = "{\"Info\":[{\"MethodName\":\"DeleteContacts\",\"Contactid\":\""+contactorDetailDomain.getContactid()+"\"}]}";
		Log.i("ContractorDetailActivity", "json=" + json);
		IHashMap iHashMap = new IHashMap();
		iHashMap.setReqData(json);
		IHashMapRequest jsObjRequest = new IHashMapRequest(
				Constants.CAR_USE_URL, iHashMap,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i("ContractorDetailActivity", "arg0=" + response);
						progressDialog.dismiss();
						
						try{
							JSONObject json = new JSONObject(response);
					        if("100".equals(json.optString("resultCode", "-1")))
					        {
					        	ToastUtil.showPrompt(mContext, "删除成功");
					        	setResult(RESULT_OK);
								finish();
					        }else{
					        	ToastUtil.showPrompt(mContext, "删除失败");
					        }
					    } catch (JSONException e) {
					        ToastUtil.showPrompt(mContext, "删除失败");
					    }
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ToastUtil.showPrompt(mContext, "删除失败："+error.getMessage());
					}
				});
		jsObjRequest.setShouldCache(false);
		((CrashApplication)getApplication()).getQueue().add(jsObjRequest);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent's onResume and onPause calls are paired so that each visible period
		// of this screen is recorded.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home item closes the screen without setting a result, unlike the back arrow.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
