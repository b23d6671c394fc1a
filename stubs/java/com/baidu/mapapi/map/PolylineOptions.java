// Stand-in for the Baidu map SDK's PolylineOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
	private List<LatLng> points;

	/**
	 * Width and color are ignored, unlike the SDK.
	 */
	public PolylineOptions width(int width) {
		return this;
	}

	public PolylineOptions color(int color) {
		return this;
	}

	/** As the SDK does, refuses fewer than two points. */
	public PolylineOptions points(List<LatLng> points) {
		if (points.size() < 2) {
			throw new IllegalArgumentException("a polyline needs two points or more");
		}
		this.points = points;
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new Polyline(points);
	}
}
