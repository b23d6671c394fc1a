// Stand-in for the Baidu map SDK's MapStatusUpdate: a new status, or bounds to fit into a size
// (web-mercator zoom, 256 * 2^zoom pixels round the world).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
	private MapStatus status;
	private LatLngBounds bounds;
	private int width, height;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}

	MapStatusUpdate(LatLngBounds bounds, int width, int height) {
		this.bounds = bounds;
		this.width = width;
		this.height = height;
	}

	MapStatus apply(MapView view) {
		if (status != null) {
			return status;
		}
		int w = width > 0 ? width : view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
		int h = height > 0 ? height : view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
		double x = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
		double y = (mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude)) / (2 * Math.PI);
		double zoom = Math.min(Math.log(w / 256.0 / x), Math.log(h / 256.0 / y)) / Math.log(2);
		return new MapStatus(bounds.getCenter(), (float) Math.max(3, Math.min(21, zoom)));
	}

	private static double mercator(double lat) {
		return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
	}
}
