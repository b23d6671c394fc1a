/*
 * Reuses OrderApprovalActivity's list for dispatch, swapping in its own title, statuses, row
 * adapter and detail screen.
 */
package com.ralviria.carmanage.taizhou;

import android.widget.BaseAdapter;

import com.ralviria.carmanage.taizhou.adapter.CarScheduleListAdapter;
import com.ralviria.carmanage.taizhou.domain.CarApplyDetailDomain;

import java.util.List;

/**
 * 车辆调派: the company's approved applications awaiting dispatch; a tap opens CarUseScheduleActivity.
 */
public class CarUseScheduleListActivity extends OrderApprovalActivity {
	private CarScheduleListAdapter carScheduleListAdapter;

	/**
	 * Runs after the parent's field initialisers and before onCreate, so these values replace the
	 * approval defaults before the parent reads them.
	 */
	public CarUseScheduleListActivity() {
		title = "车辆调派";
		status = "1,4,5";
		detail = CarUseScheduleActivity.class;
	}

	@Override
	BaseAdapter createAdapter() {
		// Keeps the adapter in this class's field because the overridden show fills this one, not
		// the parent's.
		return carScheduleListAdapter = new CarScheduleListAdapter(this);
	}

	@Override
	void show(List<CarApplyDetailDomain> list) {
		carScheduleListAdapter.setData(list);
	}
}
