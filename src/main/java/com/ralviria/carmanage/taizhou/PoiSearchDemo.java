/*
 * Lets the user look up a place by keyword inside the city passed in the intent and hand one back
 * to the caller. Every edit of the search box fires a Baidu city search for page 0. Each result
 * replaces poiInfos and the adapter's data together, and a failed search empties both. A tap
 * stores the chosen PoiInfo in the application object, sets RESULT_OK and closes, and the title
 * reads start or destination according to the type extra. The shared slot is cleared on open, so
 * leaving by Back returns with it still null.
 */
package com.ralviria.carmanage.taizhou;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.adapter.PoiAdapter;

import java.util.ArrayList;
import java.util.List;

/** Places of the city (extra city) found by keyword; a tap returns the place (extra type: 2000 start, 1000 destination). */
public class PoiSearchDemo extends BaseActivity {
	private PoiSearch poiSearch;
	private PoiAdapter poiAdapter;
	/**
	 * Reassigned, never changed in place, on each search result. The click handler indexes into
	 * it, so it must stay the same list the adapter was last given.
	 */
	private List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_list_position);
		final String city = getIntent().getStringExtra("city");
		((CrashApplication) getApplication()).setPoiInfo(null);
		((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getIntExtra("type", 0) == 2000 ? "出发地点" : "目的地点");
		findViewById(R.id.imgLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.rideListView);
		// Pull-to-refresh is switched off, so the widget works as a plain list that shows emptyTV
		// when it has no rows.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setEmptyView(findViewById(R.id.emptyTV));
		poiAdapter = new PoiAdapter(this);
		listView.setAdapter(poiAdapter);
		// Positions count the list widget's header row, hence position - 1: the first place, at
		// position 1, is poiInfos[0].
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((CrashApplication) getApplication()).setPoiInfo(poiInfos.get(position - 1));
				setResult(RESULT_OK);
				finish();
			}
		});
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult result) {
				// Any error code gives an empty list, which clears the rows instead of leaving the
				// previous results on screen.
				poiInfos = result.error == SearchResult.ERRORNO.NO_ERROR ? result.getAllPoi() : new ArrayList<PoiInfo>();
				poiAdapter.setData(poiInfos);
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}
		});
		EditText keyword = (EditText) findViewById(R.id.search_carno);
		keyword.setHint("请输入地点名称");
		keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every change, including deleting down to an empty box. Replies are
				// asynchronous, so whichever reply arrives last decides what the list shows.
				poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(s.toString()).pageNum(0));
			}
		});
	}
}
