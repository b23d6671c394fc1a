/*
 * Shows one car-use application to a dispatcher, loads its per-vehicle assignment rows from the
 * server, lets the dispatcher pick a team, car and driver for each row, and then either submits
 * the dispatch or returns the application with a reason. onCreate reads the application extra,
 * binds views, fills the header fields, and calls detail(). When detail() returns successfully it
 * stores carApply and calls assignment(), which inflates one row per vehicle. A row click records
 * the row's views and index before opening a picker, and onActivityResult uses them to write the
 * pick back into carApply; a car pick also triggers querybind to fill in a bound driver. An
 * attached file can be fetched through DownloadManager, and a completion broadcast then offers to
 * open it.
 */
package com.ralviria.carmanage.taizhou;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarApplyDetailDomain;
import com.ralviria.carmanage.taizhou.domain.CarApplyDetailDomain2;
import com.ralviria.carmanage.taizhou.domain.CarApplyDomain2;
import com.ralviria.carmanage.taizhou.domain.Driver2Send;
import com.ralviria.carmanage.taizhou.domain.OrderCarPositionDomain;
import com.ralviria.carmanage.taizhou.domain.req.IHashMap;
import com.ralviria.carmanage.taizhou.domain.req.IHashMapRequest;
import com.ralviria.carmanage.taizhou.util.FileUtils;
import com.ralviria.carmanage.taizhou.util.MimeUtils;
import com.ralviria.carmanage.taizhou.util.StringUtils;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用车详情
 */
public class CarUseScheduleActivity extends BaseActivity implements
		OnClickListener {

	private LinearLayout baseinfol;
	ImageView matchimg;
	LinearLayout matchl;
	/**
	 * True while the base-info block is shown; the matchl click flips it and swaps the arrow icon
	 * so the icon always matches the block's visibility.
	 */
	boolean displaybaseinfo = true;
	/**
	 * Taken from the "carApplyDetail" extra. It supplies the header fields, the BizId for the
	 * detail request, and the model and times sent with a dispatch.
	 */
	private CarApplyDetailDomain carApplyDetail;
	private TextView txtOrderNum, txtCarUseCompany, txtCarUseName,
			txtCarUseNum, txtContactPhone, txtCarUseReason, txtCarUseType,
			txtCarUseSort, txtCarType, txtStartPlace, txtEndPlace,txtContactorName,txtContactorPhone1,
			txtStartTime, txtEndTime,teamTV;

	private TextView txtDownloadFile;
	private EditText edtDispacther;
	private LinearLayout carInfoLayout, infoLayout;

	BitmapDescriptor icon;
	private String carGroup, carGroupId;
	String carGroupInformation;
	boolean flag;
	/**
	 * Server detail response, null until detail() succeeds. Its data list holds one entry per
	 * vehicle row, and picker results and bound drivers are written into those entries by index.
	 */
	CarApplyDomain2 carApply;
	OrderCarPositionDomain orderCarPositionDomain;
	List<RatingBar> bars = new ArrayList<RatingBar>();
	String recommendCotent = "";
	List<LatLng> points = new ArrayList<LatLng>();
	List<LatLng> points2 = new ArrayList<LatLng>();
	private Map<String, String> recommends = new HashMap<String, String>();
	private Marker mMarker;
	/**
	 * The row view that opened the latest picker; onActivityResult writes the chosen name into it,
	 * and does nothing while it is still null.
	 */
	TextView crtview;
	/**
	 * Driver view of the row whose car was last clicked; only car clicks set it, and querybind
	 * writes a bound driver's name into it.
	 */
	TextView crtdriverview;

	/**
	 * Ids from the most recent car pick, driver pick and car license; recommend() sends crtId and
	 * drtId, and the driver picker receives lrtId.
	 */
	String crtId;
	String drtId;
	String lrtId;
	Integer index = 0;
	/**
	 * Row whose picker is open; onActivityResult and querybind update this entry of carApply's
	 * data list.
	 */
	Integer currentselectindex = 0;
	Map<String, List<LatLng>> carTracks = new HashMap<String, List<LatLng>>();
	private Button recommendBT, cancelBT;


	String deptId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extra must be present: initViews reads its approval status and showDatas fills every
		// field from it, so it is read before either runs.
		Bundle bundle = this.getIntent().getExtras();
		carApplyDetail = (CarApplyDetailDomain) bundle.getSerializable("carApplyDetail");
		setContentView(R.layout.car_use_schedule);
		initViews();
		showDatas();
		// Rows and the assigned team appear only after this asynchronous request returns; until
		// then carApply is null and the row-dependent actions cannot work.
		detail();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		ImageView imgLeft = (ImageView) findViewById(R.id.imgLeft);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("车辆调派");
		imgLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes with RESULT_OK, the same result the home menu item returns.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		
		recommendBT = (Button) findViewById(R.id.recommend);
		cancelBT = (Button) findViewById(R.id.cancel);
		// The dispatch and return buttons are made visible only for approval status "1", "4" or
		// "5"; otherwise they keep the visibility the layout gives them.
		if (carApplyDetail.getISAPPROVAL().equalsIgnoreCase("1")|| carApplyDetail.getISAPPROVAL().equalsIgnoreCase("5")||carApplyDetail.getISAPPROVAL().equalsIgnoreCase("4")) {
			recommendBT.setVisibility(View.VISIBLE);
			cancelBT.setVisibility(View.VISIBLE);
		}
		recommendBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				recommend();
			}
		});
		cancelBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDilog();
			}
		});
		baseinfol = (LinearLayout) findViewById(R.id.parent);
		matchimg = (ImageView) findViewById(R.id.matchimg);
		matchl = (LinearLayout) findViewById(R.id.matchl);

		matchl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hides or shows the base-info block and swaps the arrow; the flag is updated in
				// the same branch so the two stay in step.
				if (displaybaseinfo) {
					baseinfol.setVisibility(View.GONE);
					matchimg.setImageResource(R.drawable.icon_arrow);
					displaybaseinfo = false;
				} else {
					baseinfol.setVisibility(View.VISIBLE);
					matchimg.setImageResource(R.drawable.icon_arrow_2);
					displaybaseinfo = true;
				}
			}
		});

		txtOrderNum = (TextView) findViewById(R.id.txt_caruseorderno);
		txtCarUseCompany = (TextView) findViewById(R.id.txt_carusecompany);
		txtCarUseName = (TextView) findViewById(R.id.txt_carusename);
		txtCarUseNum = (TextView) findViewById(R.id.txt_carusenum);
		txtContactPhone = (TextView) findViewById(R.id.txt_contactphone);
		txtCarUseReason = (TextView) findViewById(R.id.txt_carusereason);
		txtCarUseType = (TextView) findViewById(R.id.txt_carusetype);
		txtCarUseSort = (TextView) findViewById(R.id.txt_carusesort);

		txtCarType = (TextView) findViewById(R.id.txt_cartype);
		txtStartPlace = (TextView) findViewById(R.id.txt_startplace);
		txtEndPlace = (TextView) findViewById(R.id.txt_endplace);
		txtStartTime = (TextView) findViewById(R.id.txt_starttime);
		txtEndTime = (TextView) findViewById(R.id.txt_endtime);
		teamTV=(TextView)findViewById(R.id.teamTV);
		

		txtDownloadFile = (TextView) findViewById(R.id.txt_filename);

		edtDispacther = (EditText) findViewById(R.id.edt_dispatcher);

		carInfoLayout = (LinearLayout) findViewById(R.id.carInfoLayout);
		infoLayout = (LinearLayout) findViewById(R.id.infolayout);
		txtContactorName = (TextView) findViewById(R.id.contactname11);
		txtContactorPhone1 = (TextView) findViewById(R.id.contactphone11);
		// Opens the team picker with request code 90000; onActivityResult expects result code 1
		// with the team name and id from it.
		teamTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent refTeamIntent = new Intent(mContext,
						CarGroupSelectActivity.class);
				startActivityForResult(refTeamIntent, 90000);
			}
		});
	}

	/**
	 * 用车详情
	 */
	private void detail() {
		// Posts a LoadCarApply request for this BizId. When resultCode is "100" the parsed
		// response builds the rows; any other code leaves the screen without rows, and a network
		// error shows a toast and closes the activity.
		StringRequest carApplyRequest = new StringRequest(
				com.android.volley.Request.Method.POST, Constants.CAR_USE_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						Log.i("CarUseDetailActivity", "详情响应=" + arg0);
						carApply = ((CrashApplication) getApplication())
								.getGson().fromJson(arg0,
										CarApplyDomain2.class);
						if ("100".equals(carApply.getResultCode())) {
							assignment(carApply);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.showPrompt(mContext, "出现错误");
						finish();
					}
				}) {
			@Override
			public byte[] getBody() {
				// The body is a form-style string whose reqData part is raw JSON with the BizId
				// concatenated directly into it.
				String reqData = "{\"Info\":[{\"MethodName\":\"LoadCarApply\",\"BizId\":\""
						+ carApplyDetail.getBIZID() + "\"}]}";
				String execData = "userName=\"\"&passWord=\"\"&reqData="
						+ reqData;
				Log.i("CarUseDetailActivity", "详情请求=" + execData);
				return execData.getBytes();
			}
		};
		// 5-second timeout with one retry. A backoff multiplier of 1.0 makes Volley add the
		// current timeout to itself, so the retry waits up to 10 seconds.
		carApplyRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		// The tag groups this screen's requests in the shared application queue, so they can be
		// cancelled together by tag.
		carApplyRequest.setTag("CarUseDetailActivity");
		// Caching is off so every visit fetches the current assignment state rather than a stored
		// response.
		carApplyRequest.setShouldCache(false);
		((CrashApplication) getApplication()).getQueue().add(carApplyRequest);
	}

	/**
	 * 根据车id查绑定司机
	 */
	private void querybind(final String carid) {
		// Asks the server for drivers bound to the given car and applies the answer to the row at
		// currentselectindex. Errors are ignored, leaving the row's bound flag unchanged.
		StringRequest bindReq = new StringRequest(
				com.android.volley.Request.Method.POST, Constants.CAR_USE_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						Log.i("CarUseDetailActivity", "详情响应=" + arg0);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(arg0);
							String resultCode = jsonObject
									.optString("resultCode");
							// dataList is read back as a raw string and then parsed by Gson into a
							// typed list through the TypeToken.
							String dataList = jsonObject.optString("dataList");
							if ("100".equals(resultCode)) {

								List<Driver2Send> drivers = ((CrashApplication) getApplication()).getGson()
										.fromJson(
												dataList,
												new TypeToken<List<Driver2Send>>() {
												}.getType());
								// Only the first bound driver is used: it becomes the row's driver
								// name and id, fills crtdriverview and drtId, and marks the row
								// bound so the driver picker refuses it. An empty or null list
								// marks the row unbound.
								if (drivers != null && drivers.size() > 0) {
									carApply.getDataList()
											.get(currentselectindex)
											.setD_NAME(drivers.get(0).getDriverName());
									carApply.getDataList()
											.get(currentselectindex)
											.setDriverID(drivers.get(0).getDriverID());
									crtdriverview.setText(drivers.get(0)
											.getDriverName());
									drtId = drivers.get(0).getDriverID();
									carApply.getDataList()
											.get(currentselectindex).setBind(true);
								} else {
									carApply.getDataList()
											.get(currentselectindex).setBind(false);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}) {
			@Override
			public byte[] getBody() {
				String reqData = "{\"Info\":[{\"MethodName\":\"GetDriverByCarID\",\"CarID\":\""
						+ carid + "\"}]}";
				String execData = "userName=\"\"&passWord=\"\"&reqData="
						+ reqData;
				Log.i("CarUseDetailActivity", "详情请求=" + execData);
				return execData.getBytes();
			}
		};
		bindReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		bindReq.setTag("CarUseDetailActivity");
		bindReq.setShouldCache(false);
		((CrashApplication) getApplication()).getQueue().add(bindReq);
	}

	/**
	 * 提交调派
	 */
	private void recommend() {

		String carIds = "";
		for (int i = 0; i < carApply.getDataList().size(); i++) {
			carIds += carApply.getDataList().get(i).getCARSENDID() + ","
					+ carApply.getDataList().get(i).getCAR_ID() + ","
					+ carApply.getDataList().get(i).getDriverID() + ";";
		}

		// Both ids must have been picked. With several rows, only the most recently picked car and
		// driver are the ones sent as CarID and DriverID.
		if ("".equals(crtId) || crtId == null) {
			ToastUtil.showPrompt(mContext, "请选择车辆");
		}else if("".equals(drtId) || drtId == null){
			ToastUtil.showPrompt(mContext, "请选择司机");
		}else {
			// Only DispatchName goes through JSONObject.quote, so quotes or backslashes typed by
			// the dispatcher stay valid JSON. The ids, times and model are concatenated unescaped,
			// and CompanyId and UserId come from dpf.
			String recommendMsg = "{\"Info\":[{\"MethodName\":\"OperatorCarDispatch\",\"CompanyId\":\""+dpf.getUserComid()+"\"," +
					"\"AssignedTeam\":\""+carGroupId+"\",\"CarModel\":\""+carApplyDetail.getCarmodelID()+"\",\"BizId\":\""+carApplyDetail.getBIZID()+"\"," +
					"\"PreUseTime\":\""+carApplyDetail.getPREUSETIME()+"\",\"CarID\":\""+crtId+"\",\"DriverID\":\""+drtId+"\"," +
							"\"DispatchName\":"+JSONObject.quote(edtDispacther.getText().toString().trim())+",\"PreReturnTime\":\""+carApplyDetail.getPRERETURNTIME()+"\",\"UserId\":\""+dpf.getUserId()+"\"}]}";
			IHashMap param = new IHashMap();
			param.setReqData(recommendMsg);
			Log.i("CarUseDetailActivity", "请求响应="+recommendMsg);
			IHashMapRequest request = new IHashMapRequest(Constants.CAR_USE_URL,
					param, new Listener<String>() {

						@Override
						public void onResponse(String arg0) {
							Log.i("CarUseDetailActivity", "详情响应=" + arg0);
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(arg0);
								String resultCode = jsonObject
										.optString("resultCode");
								// "100" confirms the dispatch and closes the screen, "128" shows a
								// vehicle-shortage message so the user can retry, and any other
								// code shows a generic error. A non-JSON reply is only logged.
								if (resultCode.equals("100")) {
									ToastUtil.showPrompt(mContext, "分派成功");
									finish();
								} else if (resultCode.equals("128")) {
									ToastUtil.showPrompt(mContext, "车辆不足，请重试");
								} else {
									ToastUtil.showPrompt(mContext, "未知错误");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							ToastUtil.showPrompt(mContext,
									"查询失败：" + arg0.getMessage());
						}
					});
			request.setShouldCache(false);
			((CrashApplication) getApplication()).getQueue().add(request);

		}
	}

	/**
	 * Asks for a return reason in a plain EditText. Confirming passes the text, possibly empty, to
	 * cancel(); the negative button only dismisses the dialog.
	 */
	private void showDilog() {
		final EditText inputServer = new EditText(this);
		Builder builder = new Builder(this);
		builder.setTitle("请输入回退原因")
				.setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
				.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String cancel = inputServer.getText().toString();
				cancel(cancel);
			}
		});
		builder.show();
	}

	/**
	 * 取消
	 */
	private void cancel(String cancel) {

		// Sends IsApproval "2" with the quoted reason and carApply's BizId, so detail() must
		// already have succeeded; the reason is escaped by JSONObject.quote.
		String retuMsg = "{\"Info\":[{\"MethodName\":\"OperatorCarApplyStatus\",\"ApprovalComments\":"+JSONObject.quote(cancel)+",\"BizId\":\""+carApply.getBIZID()+"\",\"IsApproval\":\"2\",\"UserId\":\""+dpf.getUserId()+"\"}]}";

		IHashMap param = new IHashMap();
		param.setReqData(retuMsg);
		Log.i("CarUseDetailActivity", "请求响应="+retuMsg);
		IHashMapRequest request = new IHashMapRequest(Constants.CAR_USE_URL, param,
				new Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						Log.i("CarUseDetailActivity", "详情响应=" + arg0);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(arg0);
							String resultCode = jsonObject
									.optString("resultCode");

							// Only resultCode "100" closes the screen; otherwise the user stays on
							// it to try again.
							if (resultCode.equals("100")) {
								ToastUtil.showPrompt(mContext, "退回成功");
								finish();
							} else {
								ToastUtil.showPrompt(mContext,
										"退回失败，请重新操作");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.showPrompt(mContext,
								"操作失败：" + arg0.getMessage());
					}
				});
		request.setShouldCache(false);
		((CrashApplication) getApplication()).getQueue().add(request);
	}

	/**
	 * 显示数据
	 */
	private void showDatas() {
		txtOrderNum.setText(carApplyDetail.getBIZID());
		txtCarUseCompany.setText(carApplyDetail.getDeptName());
		txtCarUseName.setText(carApplyDetail.getCONTACTPERSON());
		txtCarUseNum.setText(carApplyDetail.getVehiclescount());
		txtContactPhone.setText(carApplyDetail.getCONTACTPERSONP());

		txtCarUseReason.setText(carApplyDetail.getUSEREASON());
		txtCarUseType.setText(carApplyDetail.getCarusemodel());
		txtStartPlace.setText(carApplyDetail.getSTARTPLACE());
		txtEndPlace.setText(carApplyDetail.getTOPLACE());
		txtStartTime.setText(carApplyDetail.getPREUSETIME());
		txtEndTime.setText(carApplyDetail.getPRERETURNTIME());
		txtCarUseSort.setText(carApplyDetail.getCaruseclassvalue());
		txtCarType.setText(carApplyDetail.getCarmodel());
		txtContactorName.setText(carApplyDetail.getCarUseLinkMan());
		txtContactorPhone1.setText(carApplyDetail.getCarUsePersonTel()); 
		
		// The download link appears only when FileInfo is non-empty; FileInfo itself is the URL
		// handed to DownloadManager.
		if((!"".equals(carApplyDetail.getFileInfo())) && carApplyDetail.getFileInfo() != null) {
			txtDownloadFile.setText(carApplyDetail.getFileName() + "(点击下载)");
			txtDownloadFile.setOnClickListener(new OnClickListener() {
				
				@Override
				@SuppressLint("InlinedApi")
				public void onClick(View v) {
					// Creates a folder under FileUtils.SDPATH. The download itself is saved by
					// downfile to the public Downloads directory, not into this folder.
					File dest = new File(FileUtils.SDPATH, "download");
					if (!dest.exists()) {
						dest.mkdirs();
						Log.i("===", "测试5" + dest.getAbsolutePath());
					}
					downfile(carApplyDetail.getFileInfo(),carApplyDetail.getFileName());
					
					// Every click registers a new completion receiver. Any completion broadcast
					// dismisses the progress dialog, but only the id matching myDownloadReference,
					// the latest enqueued download, opens the file dialog.
					IntentFilter filter=new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
					
					BroadcastReceiver receiver = new BroadcastReceiver() {
						
						@Override
						public void onReceive(Context context, Intent intent) {
							progressDialog.dismiss();
		                    long completeDownloadId=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		                    if(myDownloadReference == completeDownloadId){
		                    	openFileDiaglog(mContext, carApplyDetail.getFileName(), completeDownloadId);
		                    }
						}
					};
					registerDownloadReceiver(receiver, filter);
				}
			});
		}
	}

	/**
	 * 赋值
	 * 
	 * @param domain
	 */
	private void assignment(CarApplyDomain2 domain) {
		// A team name in the response shows the team and presets carGroupId, so rows can open the
		// car and driver pickers without picking a team first.
		if (!StringUtils.isNullString(domain.getAssignedteamName())) {
			teamTV.setText(domain.getAssignedteamName());
			carGroupId=domain.getAssignedteamID();
			
		}
		// For approval status "5" the dispatch button is relabelled as a reassignment; the request
		// it sends is the same.
		if(domain.getISAPPROVAL().equals("5")){
			recommendBT.setText("改派");
		}
		// Inflates one row per data-list entry and appends it to carInfoLayout. position is
		// captured as final so each listener knows its own row.
		for (int i = 0; i < domain.getDataList().size(); i++) {
			final int position = i;

			final CarApplyDetailDomain2 carDriverDomain = domain
					.getDataList().get(i);
			
			LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.car_use_info_assign, null);
			TextView carTypeView = (TextView) layout.findViewById(R.id.carType);
			TextView selectCarView = (TextView) layout
					.findViewById(R.id.selectCar);
			if (!StringUtils.isNullString(carDriverDomain.getCAR_NO())) {
				selectCarView.setText(carDriverDomain.getCAR_NO());
			}
			final TextView selectDriver = (TextView) layout
					.findViewById(R.id.selectDriver);
			if (!StringUtils.isNullString(carDriverDomain.getD_NAME())) {
				selectDriver.setText(carDriverDomain.getD_NAME());
			}
			selectCarView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Stores this row's car view, driver view and index before opening the picker,
					// because the result arrives later in onActivityResult with no row information
					// attached. Request code 2000 marks a car pick.
					crtview = (TextView) arg0;
					crtdriverview = selectDriver;
					currentselectindex = position;
					
					// The car picker needs a team; it also receives the application's time window
					// and this row's car model.
					if (!TextUtils.isEmpty(carGroupId)) {
						Intent selectCarIntent = new Intent(mContext,
								GetCarListActivity.class);
						selectCarIntent.putExtra("GroupId", carGroupId);
						selectCarIntent.putExtra("PreUseTime",carApply.getPREUSETIME());
						selectCarIntent.putExtra("PreReturnTime",carApply.getPRERETURNTIME());
						selectCarIntent.putExtra("CarModel",  carDriverDomain.getCAR_MODEL());
						startActivityForResult(selectCarIntent, 2000);
					} else {
						ToastUtil.showPrompt(mContext, "请选择车队");
					}

				}
			});
			selectDriver.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Driver clicks set crtview and the index but not crtdriverview. The driver
					// picker opens only when a team is set and this row has a car number that is
					// not bound to a driver.
					crtview = (TextView) arg0;
					currentselectindex = position;

					if (!TextUtils.isEmpty(carGroupId)) {

						if (!TextUtils.isEmpty(carApply.getDataList()
								.get(currentselectindex).getCAR_NO())) {
							if (carApply.getDataList()
									.get(currentselectindex).isBind()) {
								ToastUtil.showPrompt(mContext, "该车与司机绑定，不能选择司机");
								return;
							}

							Intent selectDriverIntent = new Intent(mContext,
									GetDriverListActivity.class);
							selectDriverIntent.putExtra("GroupId", carGroupId);
							selectDriverIntent.putExtra("PreUseTime",carApply.getPREUSETIME());
							selectDriverIntent.putExtra("PreReturnTime",carApply.getPRERETURNTIME());
							// lrtId is the license from the latest car pick on any row, not
							// necessarily from this row.
							selectDriverIntent.putExtra("license", lrtId);
							startActivityForResult(selectDriverIntent, 1000);
						} else {
							ToastUtil.showPrompt(mContext, "请选择车辆");
						}
					} else {
						ToastUtil.showPrompt(mContext, "请选择车队");
					}
				}
			});
			carTypeView.setText(carDriverDomain.getMODEL_NAME());
			carInfoLayout.addView(layout);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Handles only R.id.toPre, by finishing the activity; other ids are ignored.
		switch (v.getId()) {
		case R.id.toPre: {
			finish();
		}
		break;
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button finishes with RESULT_OK and then still passes the item to super.
		case android.R.id.home: {
			setResult(Activity.RESULT_OK);
			finish();
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The team picker reports success with result code 1 rather than RESULT_OK. A new team
		// replaces carGroupId, and cars and drivers already picked for rows stay as they are.
		if (resultCode == 1 && requestCode == 90000) {
			String information=data.getStringExtra("carGroupInformation");
			teamTV.setText(information);
			carGroupId=data.getStringExtra("carGroupId");
			
			}
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == 1000 || requestCode == 2000)) {
			// crtview is null when no row picker has been opened, and then the result is ignored.
			if (crtview != null) { 
				if (requestCode == 1000) { 
					drtId = data.getStringExtra("driverId");
					// Rejects a driver already held by any row, including the current one.
					// Example: row 0 has driver d1 and row 1 is empty; picking d1 for row 1 shows
					// a toast and returns without changing either row or the view.
					for (int j = 0; j < carApply.getDataList().size(); j++) {
						if (!TextUtils.isEmpty(carApply.getDataList().get(j)
								.getDriverID())) {
							if (carApply.getDataList().get(j).getDriverID()
									.equals(drtId)) {
								ToastUtil.showPrompt(mContext, "您已选过该司机");
								return;
							}
						}
					}
					carApply.getDataList().get(currentselectindex)
							.setD_NAME(data.getStringExtra("result"));
					carApply.getDataList().get(currentselectindex)
							.setDriverID(drtId);
				} 
				// Same duplicate scan for cars on CAR_ID. If the car is new, the row's number and
				// id are updated and querybind is called to load any driver bound to that car.
				if (requestCode == 2000) { 
					crtId = data.getStringExtra("Id");
					lrtId=data.getStringExtra("license");
					Log.i("123", "dongyu1" + crtId);
					for (int j = 0; j < carApply.getDataList().size(); j++) {
						if (!TextUtils.isEmpty(carApply.getDataList().get(j)
								.getCAR_ID())) {
							if (carApply.getDataList().get(j).getCAR_ID()
									.equals(crtId)) {
								ToastUtil.showPrompt(mContext, "您已选过车辆");
								return;
							}
						}
					}
					carApply.getDataList().get(currentselectindex)
							.setCAR_NO(data.getStringExtra("result"));
					carApply.getDataList().get(currentselectindex)
							.setCAR_ID(crtId);
					querybind(crtId);
				}

				// Shows the picked name in the row view that opened the picker; this runs only
				// when no duplicate made the method return early.
				crtview.setText(data.getStringExtra("result"));
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void downfile(String url,String name) {
		// Shows the progress dialog that the completion receiver dismisses, then configures the
		// download to run over mobile or Wi-Fi with a notification that stays after completion.
		getLoadingProgressDialog().setLoadingText("下载中...");
		progressDialog.show();
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDescription("文件下载中");
		request.setTitle("文件下载");
		// 设置允许使用的网络类型，这里是移动网络和wifi都可以 
		request.setAllowedNetworkTypes(Request.NETWORK_MOBILE
		                | Request.NETWORK_WIFI);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			request.allowScanningByMediaScanner();    
		    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		}
		 // 设置为可见和可管理    
		request.setVisibleInDownloadsUi(true);    
		 // 设置为可被媒体扫描器找到    
		request.allowScanningByMediaScanner();    
		// Only the last path segment of name is kept: "a/b/report.pdf" is saved as "report.pdf" in
		// a "jsict" folder under public Downloads.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "jsict/" + new File(name).getName());
		DownloadManager manager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
		// enqueue returns the download id, which the receiver compares against to find its own
		// download.
		myDownloadReference = manager.enqueue(request);
	}
	/**
	 * Id of the most recently enqueued download; each new download replaces it.
	 */
	private Long myDownloadReference;
	/**
	 * Offers to open the finished download. "Yes" builds a VIEW intent on the DownloadManager
	 * content URI with a read grant and the MIME type guessed from the file name; if no app can
	 * handle it, a toast is shown instead.
	 */
	private void openFileDiaglog(final Context context, final String fileName, final long id){
		final DownloadManager manager=(DownloadManager)getSystemService(DOWNLOAD_SERVICE);
		Builder builder = new Builder(CarUseScheduleActivity.this); //先得到构造器
		
		builder.setTitle("下载完成"); //设置标题
		builder.setMessage("是否选择相应应用程序打开所下载文件"); //设置内容
		builder.setIcon(R.drawable.ic_launcher);
		//设置按钮
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(DialogInterface dialog, int which) {
				String type = getMimeType(fileName);
				if(!TextUtils.isEmpty(type)){
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(manager.getUriForDownloadedFile(id), type);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						ToastUtil.showPrompt(mContext, "没有可打开该文件的应用");
					}
				}
				dialog.dismiss();
				
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show(); //让弹出框显示
		
		
	}
	
	private String getMimeType(String filePath) {
        int dotPos = filePath.lastIndexOf('.');
        if (0 <= dotPos) {
 
            String fileType = filePath.substring(dotPos + 1, filePath.length()).toLowerCase();
            String mime = MimeUtils.guessMimeTypeFromExtension(fileType);
 
            // 补全缺失的.mtz类型
            if (fileType.equals("mtz")) {
                mime = "application/miui-mtz";
            }
            return mime == null ? "*/*" : mime;
        }
        return "*/*";
    }
	
	/**
	 * Reads this package's ApplicationInfo with no extra flags and returns its display label from
	 * the PackageManager.
	 */
	public String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
		return applicationName;
	}
}
