// Part of the Baidu SDK stand-in: the place list (stubs/resources/baidu/places.json, BD-09)
// that reverse geocoding, place search and the location stand-in answer from.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlaceList {
	private static List<PoiInfo> places;

	public static synchronized List<PoiInfo> all() {
		if (places == null) {
			places = new ArrayList<PoiInfo>();
			try {
				JSONArray array = new JSONArray(new String(PlaceList.class.getResourceAsStream("/baidu/places.json").readAllBytes(), "UTF-8"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					PoiInfo poi = new PoiInfo();
					poi.name = o.getString("name");
					poi.address = o.getString("address");
					poi.city = o.getString("city");
					poi.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
					places.add(poi);
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return places;
	}

	/** Places within maxMeters of p, nearest first. */
	public static List<PoiInfo> near(final LatLng p, double maxMeters) {
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		for (PoiInfo poi : all()) {
			if (distance(p, poi.location) <= maxMeters) {
				list.add(poi);
			}
		}
		Collections.sort(list, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(distance(p, a.location), distance(p, b.location));
			}
		});
		return list;
	}

	static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
