// Stand-in for the Baidu map SDK's BitmapDescriptor: keeps the drawable id or the view it was made from.
package com.baidu.mapapi.map;

import android.view.View;

/**
 * Holds no bitmap, unlike the SDK's.
 */
public class BitmapDescriptor {
	private final int resourceId;
	private final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	public int getResourceId() {
		return resourceId;
	}

	public View getView() {
		return view;
	}
}
