// Stand-in for the Baidu map SDK's OverlayOptions: describes the overlay addOverlay makes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay newOverlay();
}
