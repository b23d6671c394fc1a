/*
 * Lists a car's fuel-card refills through CarRecordListActivity's shared request, parses the rows
 * into FillOilDomain, and opens FillOilDetailActivity with the tapped row in the OilDetail extra.
 */
package com.ralviria.carmanage.taizhou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralviria.carmanage.taizhou.adapter.OilListAdapter;
import com.ralviria.carmanage.taizhou.domain.FillOilDomain;

import java.util.List;

/**
 * 加油记录：车辆的加油卡记录，点击查看详情
 */
public class FillOilActivity extends CarRecordListActivity {

	private OilListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new OilListAdapter(this);
		// The listener is set after initViews because listView is assigned there.
		initViews("加油记录", "QueryCarFillOil", adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, FillOilDetailActivity.class);
				// The row is read back from the list view itself rather than by index into a
				// separate list, so no header offset is subtracted here.
				intent.putExtra("OilDetail", (FillOilDomain) parent.getItemAtPosition(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void setData(Gson gson, String dataList) {
		List<FillOilDomain> list = gson.fromJson(dataList, new TypeToken<List<FillOilDomain>>() {}.getType());
		adapter.setData(list);
	}
}
