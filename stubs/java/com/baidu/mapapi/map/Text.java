// Stand-in for the Baidu map SDK's Text overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Text extends Overlay {
	private final String text;
	private final LatLng position;

	Text(String text, LatLng position) {
		this.text = text;
		this.position = position;
	}

	public String getText() {
		return text;
	}

	public LatLng getPosition() {
		return position;
	}
}
