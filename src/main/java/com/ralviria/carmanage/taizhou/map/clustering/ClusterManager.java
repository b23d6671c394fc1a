/*
 * Keeps its own list of items and, on each cluster() call, removes every marker it drew before and
 * redraws from that list at the current zoom. Items appear only after cluster() runs, either
 * called directly or through onMapStatusChangeFinish once this object is the map's status
 * listener. Marker clicks reach onMarkerClick only if this object is also the map's marker
 * listener. mItemMarkers maps each lone-item marker to its item, which is how a click finds the
 * item.
 */
package com.ralviria.carmanage.taizhou.map.clustering;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Puts items lying within 100 px of each other at the current zoom into one marker showing their
 * count; a lone item gets a marker with its own icon. Re-clusters when a map status change ends;
 * a lone item's marker click goes to the item listener.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
		BaiduMap.OnMarkerClickListener {
	/**
	 * The radius is measured from a cluster's first item, not from the cluster's center.
	 */
	private static final double CLUSTER_PX = 100;

	private final Context mContext;
	private final BaiduMap mMap;
	private final List<T> mItems = new ArrayList<T>();
	private final Map<Marker, T> mItemMarkers = new HashMap<Marker, T>();
	/**
	 * Count markers are kept only so the next cluster() call can remove them; they map to no item.
	 */
	private final List<Marker> mClusterMarkers = new ArrayList<Marker>();
	private OnClusterItemClickListener<T> mItemClickListener;

	public interface OnClusterItemClickListener<T extends ClusterItem> {
		boolean onClusterItemClick(T item);
	}

	public ClusterManager(Context context, BaiduMap map) {
		mContext = context;
		mMap = map;
	}

	public void addItems(Collection<T> items) {
		mItems.addAll(items);
	}

	public void clearItems() {
		mItems.clear();
	}

	public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
		mItemClickListener = listener;
	}

	public void cluster() {
		for (Marker marker : mItemMarkers.keySet()) {
			marker.remove();
		}
		for (Marker marker : mClusterMarkers) {
			marker.remove();
		}
		mItemMarkers.clear();
		mClusterMarkers.clear();
		// World width in pixels at this zoom: 256 at zoom 0 and 512 at zoom 1, doubling per level,
		// so the same 100 px covers less ground as the zoom rises.
		double worldPx = 256 * Math.pow(2, mMap.getMapStatus().zoom);
		List<T> left = new ArrayList<T>(mItems);
		while (!left.isEmpty()) {
			// Greedy pass: the first remaining item seeds a cluster and takes every item within
			// CLUSTER_PX of itself. If B is 80 px from A, and C is 150 px from A but 90 px from B,
			// then A and B group while C starts its own cluster, so the result depends on item
			// order.
			T first = left.remove(0);
			double[] p = toPixel(first.getPosition(), worldPx);
			LatLngBounds.Builder bounds = new LatLngBounds.Builder().include(first.getPosition());
			int count = 1;
			for (Iterator<T> it = left.iterator(); it.hasNext();) {
				T item = it.next();
				double[] q = toPixel(item.getPosition(), worldPx);
				if (Math.hypot(p[0] - q[0], p[1] - q[1]) <= CLUSTER_PX) {
					bounds.include(item.getPosition());
					count++;
					it.remove();
				}
			}
			if (count == 1) {
				Marker marker = (Marker) mMap.addOverlay(new MarkerOptions().position(first.getPosition())
						.icon(first.getBitmapDescriptor()));
				mItemMarkers.put(marker, first);
			} else {
				TextView countView = new TextView(mContext);
				countView.setText(String.valueOf(count));
				countView.setGravity(Gravity.CENTER);
				countView.setTextColor(Color.WHITE);
				countView.setBackgroundColor(0xCC1E88E5);
				// The count marker sits at the center of the members' bounding box, not at their
				// mean position.
				Marker marker = (Marker) mMap.addOverlay(new MarkerOptions().position(bounds.build().getCenter())
						.icon(BitmapDescriptorFactory.fromView(countView)));
				mClusterMarkers.add(marker);
			}
		}
	}

	/**
	 * Spherical Mercator projection: at zoom 0, latitude 0 and longitude 0 give x = 180/360*256 =
	 * 128 and y = (1 - 0)/2*256 = 128, the center of the world.
	 */
	private static double[] toPixel(LatLng p, double worldPx) {
		double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(p.latitude) / 2));
		return new double[] { (p.longitude + 180) / 360 * worldPx, (1 - y / Math.PI) / 2 * worldPx };
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		T item = mItemMarkers.get(marker);
		if (item != null) {
			return mItemClickListener != null && mItemClickListener.onClusterItemClick(item);
		}
		// Returns false for count markers, so their clicks are not reported as handled.
		return false;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		cluster();
	}
}
