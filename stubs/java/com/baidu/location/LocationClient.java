// Stand-in for the Baidu location SDK's LocationClient (a device): reports on the main looper the BD-09
// point of system properties carmanage.lat / carmanage.lng (default: central Taizhou), nearest place's address.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * This stub ignores the option, whereas the SDK takes its scan interval and coordinate
	 * settings from it.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		// This stub sends one report per start, whereas the SDK repeats at the option's scan
		// interval when one is set.
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	private void requestLocation() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				double lat = Double.parseDouble(System.getProperty("carmanage.lat", "32.4609"));
				double lng = Double.parseDouble(System.getProperty("carmanage.lng", "119.9316"));
				PoiInfo poi = PlaceList.near(new LatLng(lat, lng), Double.MAX_VALUE).get(0);
				BDLocation location = new BDLocation(lat, lng, poi.address, poi.city);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
