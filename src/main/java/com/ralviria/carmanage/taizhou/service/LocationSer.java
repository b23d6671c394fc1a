/*
 * Wraps one LocationClient made from the given context and passes each call to it unchanged.
 * getDefaultLocationClientOption only builds a fresh LocationClientOption with default settings.
 * Nothing reaches the client until setLocationOption applies that option.
 */
package com.ralviria.carmanage.taizhou.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationSer {
	private final LocationClient client;

	public LocationSer(Context context) {
		client = new LocationClient(context);
	}

	public void registerListener(BDLocationListener listener) {
		client.registerLocationListener(listener);
	}

	public void unregisterListener(BDLocationListener listener) {
		client.unRegisterLocationListener(listener);
	}

	public LocationClientOption getDefaultLocationClientOption() {
		return new LocationClientOption();
	}

	public void setLocationOption(LocationClientOption option) {
		client.setLocOption(option);
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}
}
