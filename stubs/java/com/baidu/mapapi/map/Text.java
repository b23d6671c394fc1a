// Stand-in for the Baidu map SDK's Text overlay.
package com.baidu.mapapi.map;

public class Text extends Overlay {
	private final String text;

	Text(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
