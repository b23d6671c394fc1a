/*
 * Shows a car's fence alarms: onCreate hands CarRecordListActivity the title, the
 * QueryCarFenceAlarm method and a CarListAdapter2, and the shared request calls back setData with
 * the rows.
 */
package com.ralviria.carmanage.taizhou;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralviria.carmanage.taizhou.adapter.CarListAdapter2;
import com.ralviria.carmanage.taizhou.domain.Carfence;

import java.util.List;

/**
 * 车辆告警：车辆的围栏告警
 */
public class AlarmListActivity2 extends CarRecordListActivity {

	private CarListAdapter2 adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new CarListAdapter2(this);
		initViews("车辆告警", "QueryCarFenceAlarm", adapter);
	}

	@Override
	protected void setData(Gson gson, String dataList) {
		// The anonymous TypeToken keeps the list's element type past erasure, so Gson builds each
		// row as a Carfence.
		List<Carfence> list = gson.fromJson(dataList, new TypeToken<List<Carfence>>() {}.getType());
		adapter.setData(list);
	}
}
