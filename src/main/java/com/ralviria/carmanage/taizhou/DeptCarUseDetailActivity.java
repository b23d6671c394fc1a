/*
 * Shows one car-use application, passed in through the intent, without allowing edits. onCreate
 * reads the detail, inflates the layout, binds the views in initViews, then fills them in
 * assignment. assignment copies the reason, contact person, contact phone, planned use and return
 * times, and start and destination places into their text views.
 */
package com.ralviria.carmanage.taizhou;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.domain.CarApplyDetailDomain;

public class DeptCarUseDetailActivity extends BaseActivity implements View.OnClickListener
{
	private TextView userDeptTV, timeStrEndTV, teamTV, markTV,carTypeTV,carModelTV;

	String recommendCotent = "";
	private CarApplyDetailDomain carApplyDetail; // 用车申请详情
    private TextView CarUserInfoTxt;
    private TextView CarUserTxt;
    private TextView CarUserTelTxt;
    private TextView timeStrTV;
    private TextView placeStartTV;
    private TextView placeEndTV;
    private TextView TotalMileageTV;
    private TextView VehiclescountTV;
    private TextView TotalChargeTV;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// assignment dereferences this object, so the starting intent must carry extras with a
		// CarApplyDetailDomain under "carApplyDetail".
		carApplyDetail = (CarApplyDetailDomain) bundle.getSerializable("carApplyDetail");
		setContentView(R.layout.dept_car_use_detail);
		initViews();
		// assignment must run after initViews, because it writes into the views found there.
		assignment();
	}

	private void initViews()
	{
		ImageView imgLeft = (ImageView) findViewById(R.id.imgLeft);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(getResources().getString(R.string.car_use_detail));
		imgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setResult(RESULT_OK);
				finish();
			}
		});
		userDeptTV = (TextView) findViewById(R.id.userDeptTV);
		CarUserInfoTxt = (TextView) findViewById(R.id.caruserinfo);
        CarUserTxt = (TextView) findViewById(R.id.caruseredit);
        CarUserTelTxt = (TextView) findViewById(R.id.carusertel);
		timeStrTV = (TextView) findViewById(R.id.timeStrTV);
		timeStrEndTV = (TextView) findViewById(R.id.ReturnDate);
		placeStartTV = (TextView) findViewById(R.id.placeStartTV);
		placeEndTV = (TextView) findViewById(R.id.placeEndTV);
		markTV = (TextView) findViewById(R.id.markTV);
		// markTV is always hidden on this screen.
		markTV.setVisibility(View.GONE);
		teamTV = (TextView) findViewById(R.id.teamTV);
		carModelTV = (TextView) findViewById(R.id.CarModel);
		TotalMileageTV = (TextView) findViewById(R.id.TotalMileage);
		VehiclescountTV = (TextView) findViewById(R.id.Vehiclescount);
		TotalChargeTV = (TextView) findViewById(R.id.TotalCharge);
	}

	private void assignment() {
	    CarUserInfoTxt.setText(carApplyDetail.getUSEREASON());
        CarUserTxt.setText(carApplyDetail.getCONTACTPERSON());
        CarUserTelTxt.setText(carApplyDetail.getCONTACTPERSONP());
        timeStrTV.setText(carApplyDetail.getPREUSETIME());
        timeStrEndTV.setText(carApplyDetail.getPRERETURNTIME());
        placeStartTV.setText(carApplyDetail.getSTARTPLACE());
        placeEndTV.setText(carApplyDetail.getTOPLACE());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Only R.id.toPre is handled; it closes the screen without setting a result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toPre:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item returns RESULT_OK, matching the back arrow in initViews.
		if (item.getItemId() == android.R.id.home) {
			setResult(RESULT_OK);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
