// Stand-in for the Baidu search SDK's PoiSearch: listed places of the city whose name or address
// holds the keyword, 10 a page, answered on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		String city = option.city.replace("市", "");
		for (PoiInfo poi : PlaceList.all()) {
			if (poi.city.contains(city) && (poi.name.contains(option.keyword) || poi.address.contains(option.keyword))) {
				found.add(poi);
			}
		}
		int from = Math.min(found.size(), option.pageNum * 10);
		final PoiResult result = new PoiResult(new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + 10))));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	/**
	 * Frees nothing, unlike the SDK's destroy.
	 */
	public void destroy() {
	}
}
