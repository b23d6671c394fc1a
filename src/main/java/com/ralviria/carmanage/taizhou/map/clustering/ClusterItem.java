/*
 * Lets ClusterManager place any item; it needs the item's map position and the icon used when the
 * item is drawn alone.
 */
package com.ralviria.carmanage.taizhou.map.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public interface ClusterItem {
	LatLng getPosition();

	BitmapDescriptor getBitmapDescriptor();
}
