/*
 * Violation screen: it reuses CarRecordListActivity's list flow with the title 违章查询 and the
 * QueryCarViolation method, and fills its own adapter with the parsed records.
 */
package com.ralviria.carmanage.taizhou;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralviria.carmanage.taizhou.adapter.ViolationListAdapter;
import com.ralviria.carmanage.taizhou.domain.ViolationDomain;

import java.util.List;

/**
 * 违章查询：车辆的违章记录
 */
public class ViolationListActivity extends CarRecordListActivity {

	private ViolationListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ViolationListAdapter(this);
		initViews("违章查询", "QueryCarViolation", adapter);
	}

	@Override
	protected void setData(Gson gson, String dataList) {
		// The dataList JSON text is parsed as a list of ViolationDomain through a TypeToken,
		// because a plain List class would lose the element type.
		List<ViolationDomain> list = gson.fromJson(dataList, new TypeToken<List<ViolationDomain>>() {}.getType());
		adapter.setData(list);
	}
}
