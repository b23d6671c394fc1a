// Stand-in for the Baidu map SDK's TextOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {
	private String text;

	public TextOptions text(String text) {
		this.text = text;
		return this;
	}

	/**
	 * Position, size and alignment are ignored, unlike the SDK.
	 */
	public TextOptions position(LatLng position) {
		return this;
	}

	public TextOptions fontSize(int size) {
		return this;
	}

	public TextOptions align(int alignX, int alignY) {
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new Text(text);
	}
}
