/*
 * Lets a dispatcher record a car's return for a trip that is waiting to come back, then submit it
 * to the server. onCreate reads the serialized trip record from the intent extras, and initViews
 * fills the start time from that record and sets both the end and return times to the current
 * moment. Tapping either time opens a wheel-based date-time popup, which writes its choice back in
 * the same yyyy/MM/dd HH:mm:ss pattern that the commit handler later parses. Commit checks the
 * inputs, then saveBizData posts a JSON body through the application's Volley queue and closes
 * with RESULT_OK when the server reports success.
 */
package com.ralviria.carmanage.taizhou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarReturnWaitDetailDomain;
import com.ralviria.carmanage.taizhou.domain.DriverTaskListDetailDomain;
import com.ralviria.carmanage.taizhou.domain.req.IHashMap;
import com.ralviria.carmanage.taizhou.domain.req.IHashMapRequest;
import com.ralviria.carmanage.taizhou.domain.rsp.LoginResponse;
import com.ralviria.carmanage.taizhou.util.ToastUtil;
import com.ralviria.carmanage.taizhou.view.wheelview.NumericWheelAdapter;
import com.ralviria.carmanage.taizhou.view.wheelview.OnWheelChangedListener;
import com.ralviria.carmanage.taizhou.view.wheelview.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调度员---待回场详情界面--反馈
 * 
 */
public class ManagerDriverFeedbackActivity extends BaseActivity implements OnClickListener{

	private TextView startTimeTxt = null;
	private TextView endTimeTxt = null;
	private TextView backTimeTxt = null;
	private EditText milesTxt = null;
	private EditText chargeTxt = null;
	private EditText edtTravelMileage;
	private EditText edtBackMileage;
	private DriverTaskListDetailDomain carDriverTaskDomain;
	private CarReturnWaitDetailDomain carReturnWaitDetailDomain;
	/**
	 * Bounds of the year wheel. A wheel index converts to a year as index + START_YEAR, so index
	 * 34 means 2024.
	 */
	private static int START_YEAR = 1990, END_YEAR = 2100;
	/**
	 * Holds the most recently opened picker popup, so that its confirm and cancel buttons can
	 * dismiss it.
	 */
	private PopupWindow pw;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The trip record must be read before initViews runs, because initViews reads the start
		// time from it. If the extras or that key are missing, the activity fails at startup.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_feed_back);
		Bundle extras = getIntent().getExtras();
		carReturnWaitDetailDomain = (CarReturnWaitDetailDomain) extras.getSerializable("carReturnWaitDetailDomain");
		initViews();
	}
	
	
	private void initViews(){
		ImageView backButton = (ImageView) findViewById(R.id.imgLeft);
		TextView titleTxt = (TextView) findViewById(R.id.txtTitle);
		titleTxt.setText("车辆回场");
		
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		startTimeTxt = (TextView) findViewById(R.id.startTimeTxt);
		startTimeTxt.setText(carReturnWaitDetailDomain.getPreusetime());
		endTimeTxt = (TextView) findViewById(R.id.endTimeTxt);
		
		// Uses the same pattern the commit handler parses with, so the default times always pass
		// parsing.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); 
		
		endTimeTxt.setText(sdf.format(new Date()));
		endTimeTxt.setOnClickListener(this);
		backTimeTxt = (TextView) findViewById(R.id.backTimeTxt);
		backTimeTxt.setText(sdf.format(new Date()));
		backTimeTxt.setOnClickListener(this);
		milesTxt = (EditText) findViewById(R.id.milesET);
		chargeTxt = (EditText) findViewById(R.id.chargeET);
		
		edtTravelMileage = (EditText) findViewById(R.id.travelmileage);
		edtBackMileage = (EditText) findViewById(R.id.backmileage);
		// Only these four views are registered with this activity as click listener; the start
		// time has no picker and cannot be edited.
		findViewById(R.id.commit).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.backTimeTxt:
			showDateTimePicker((TextView)v);
			
			break;
			
		// Both ids just close the screen without saving.
		case R.id.toPre:
		case R.id.cancel:
			finish();
			break;
		case R.id.commit:
			String startTime = startTimeTxt.getText().toString().trim();
			String endTime = endTimeTxt.getText().toString().trim();
			Log.i("sampleuser","laozz"+endTime);
			String backTime = backTimeTxt.getText().toString().trim();
			Log.i("sampleuser","laozz1"+backTime);
			String charge = chargeTxt.getText().toString().trim();
			String miles = milesTxt.getText().toString().trim();
			
			String travelMileage = edtTravelMileage.getText().toString().trim();
			String backMileage = edtBackMileage.getText().toString().trim();
			
			
			// Inputs are checked in a fixed order: times first, then mileage, charge, travel
			// mileage and return mileage. The first empty or invalid value shows its prompt and
			// stops the commit.
			if("".equals(endTime)){
				ToastUtil.showPrompt(mContext, "请填写结束时间");
				return;
			}
			
			if("".equals(backTime)){
				ToastUtil.showPrompt(mContext, "请填写回场时间");
				return;
			}
			// Only sdf is used for parsing, so every time must match yyyy/MM/dd HH:mm:ss. If any
			// of the three fails to parse, including a start time stored in another pattern, the
			// catch block shows the time prompt.
			SimpleDateFormat sdfx = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			try {  
				Date startDate = sdf.parse(startTime);  
				Date end = sdf.parse(endTime);  
				Date backTimeDate = sdf.parse(backTime); 
				
				// Equal times pass; only a start that is strictly later is rejected. For example,
				// a start of 2024/03/05 10:00:00 with an end of 2024/03/05 09:00:00 is refused.
				if(startDate.getTime() > end.getTime()){
					ToastUtil.showPrompt(mContext, "报到时间需要小于结束时间哦~~");
					return;
				}
				
				if(startDate.getTime() > backTimeDate.getTime()){
					ToastUtil.showPrompt(mContext, "报到时间需要小于回场时间哦~~");
					return;
				}
			} catch (Exception e) {  
				ToastUtil.showPrompt(mContext, "请输入正确的用车时间或者回场时间");
				return;
			}
			
			if("".equals(miles)){
				ToastUtil.showPrompt(mContext, "请填写用车里程");
				return;
			}
			if("".equals(charge)){
				ToastUtil.showPrompt(mContext, "请填写用车费用");
				return;
			}
			
			if("".equals(travelMileage)){
				ToastUtil.showPrompt(mContext, "请填行驶里程");
				return;
			}
			
			if("".equals(backMileage)){
				ToastUtil.showPrompt(mContext, "请填写返回后公里数");
				return;
			}
			
			
			// The two mileage fields are not passed in here; saveBizData reads them again from the
			// views.
			saveBizData(startTime, endTime, backTime, miles, charge);
			break;
			
		case R.id.endTimeTxt:
			showDateTimePicker((TextView)v);
			break;
			
		default:
			break;
		}
	}
	
	
	private void showDateTimePicker(final TextView targetView){
		
		// Each time the picker opens, it starts at the current moment rather than at the time
		// already shown in targetView.
		Calendar calendar = Calendar.getInstance();

		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so the month value is used directly as the wheel index,
		// and month + 1 gives the calendar month checked against the lists below.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		String[] bigmonth = { "1", "3", "5", "7", "8", "10", "12" };
		String[] littlemonth = { "4", "6", "9", "11" };

		final List<String> big = Arrays.asList(bigmonth);
		final List<String> little = Arrays.asList(littlemonth);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.time_layout, null);
		pw = new PopupWindow(view,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		
		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
		wv_year.setCyclic(true);// 可循环滚动
		wv_year.setLabel("年");// 添加文字
		// For example, the year 2024 becomes index 34 and the 5th day becomes index 4.
		wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据

		final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (big.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (little.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);

		final WheelView wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCyclic(true);
		wv_hours.setLabel(":");
		wv_hours.setCurrentItem(hour);

		final WheelView wv_mins = (WheelView) view.findViewById(R.id.mins);
		// The "%02d" format pads the minute labels, so 5 shows as 05.
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		wv_mins.setCurrentItem(minute);

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Rebuilds the day range when the year changes, because only February depends on
				// the year. The month is read from the current state of the month wheel.
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (little.contains(String.valueOf(wv_month
						.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Converts the wheel index back to a calendar month, so index 1 is February and
				// falls through to the leap-year check using the year wheel's current value.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);
		
		
		Button btnsure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btncancel = (Button) view.findViewById(R.id.btn_datetime_cancel);
		
		btnsure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				DecimalFormat df = new DecimalFormat("00");

				// Builds the text from wheel indexes. For example, indexes 34, 2 and 4 with hour 9
				// and minute 5 give 2024/03/05 09:05:00. Seconds are always 00.
				targetView.setText((wv_year.getCurrentItem() + START_YEAR) + "/" + df.format((wv_month.getCurrentItem() + 1))
						+ "/" + df.format((wv_day.getCurrentItem() + 1)) + " "
						+ df.format(wv_hours.getCurrentItem()) + ":" + df.format(wv_mins.getCurrentItem())+":00");
				pw.dismiss();

			}
		});

		btncancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();

			}
		});

		// The popup's view is inflated to fill the parent and is anchored at the bottom of the
		// window that holds targetView.
		pw.showAtLocation(targetView, Gravity.BOTTOM, 0, 0);
	}
	
	
	private void saveBizData(String startTime, String endTime, String backTime, String miles, String charge){
		// The progress dialog is shown before the request is sent and is dismissed in both the
		// success and error callbacks.
		getLoadingProgressDialog().setLoadingText("回场提交中...");
		progressDialog.show();
		// The user, company and department ids come from the login response held by the
		// application object.
		LoginResponse loginRespnse = ( (CrashApplication)getApplicationContext()).getLoginResponse();
		// The body is a single-element Info array, and MethodName selects the server operation.
		// The return time goes into UseEndTime and the end time into EndUseTime. Real service
		// hours and charge are always sent as 0.
		String reqData = "{\"Info\":["
			+"{"+
				"\"MethodName\":\"OperatorCarForChange\","+
				"\"UseEndTime\":\""+backTime+"\","+
				"\"EndUseTime\":\""+endTime+"\","+
				"\"TotalMileage\":\""+miles+"\","+
				"\"OtherCharge\":\""+charge+"\","+
				"\"EndMileage\":\""+edtBackMileage.getText().toString().trim()+"\","+
				"\"DriverMileage\":\""+edtTravelMileage.getText().toString().trim()+"\","+
				"\"CarSendID\":\""+carReturnWaitDetailDomain.getCarSendId()+"\","+
				"\"RealServiceHours\":\"0\","+
				"\"RealServiceCharge\":\"0\","+
				"\"BizId\":\""+carReturnWaitDetailDomain.getBizId()+"\","+
				"\"UserId\":\""+loginRespnse.getUserId()+"\","+
				"\"UserName\":\""+loginRespnse.getUserName()+"\","+
				"\"CompanyId\":\""+loginRespnse.getCompanyId()+"\","+
				"\"GroupId\":\""+loginRespnse.getDeptId()+"\""+
				"}"
			+"]"+
		"}";
		Log.i(getClass().getName(),"json="+reqData);
		IHashMap rsmap=new IHashMap();
		rsmap.setReqData(reqData);
		// The form-wrapped JSON is sent to CAR_USE_URL through the IHashMap container.
		IHashMapRequest request = new IHashMapRequest(Constants.CAR_USE_URL, rsmap,new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				Log.i(getClass().getName(),"arg0="+arg0);
				progressDialog.dismiss();
				try {
					JSONObject json = new JSONObject(arg0);
					// If resultCode is missing, it defaults to -1. Only the string 100 counts as
					// success; any other value, or a body that is not JSON, shows the failure
					// prompt and keeps the form open.
					String resultCode = json.optString("resultCode", "-1");
					if("100".equals(resultCode)){
						ToastUtil.showPrompt(mContext, "提交成功");
						Intent intent = new Intent();
						// Returns RESULT_OK to the caller, so the caller can tell that the return
						// was recorded.
						setResult(RESULT_OK, intent);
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
			public void onErrorResponse(VolleyError arg0) {
				progressDialog.dismiss();
				ToastUtil.showPrompt(mContext, "提交失败："+arg0.getMessage());
			}
		});
		// Caching is turned off so that each commit reaches the server.
		request.setShouldCache(false);
		((CrashApplication)getApplication()).getQueue().add(request);
	}


    @Override
    public void onResume() {
        super.onResume();
        // The Umeng analytics session calls must be paired: onResume here, and onPause in the
        // method below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen, and the item is still passed on to super.
        if (item.getItemId()== android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
