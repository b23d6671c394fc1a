/*
 * Callback that WheelView invokes with the previous and new item index after its current item
 * changes.
 */
package com.ralviria.carmanage.taizhou.view.wheelview;

public interface OnWheelChangedListener {

	/** Called whenever the wheel's current item changes. */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
