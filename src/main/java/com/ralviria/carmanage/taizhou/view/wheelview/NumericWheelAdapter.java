/*
 * Maps wheel positions to consecutive integers from minValue to maxValue inclusive, as text.
 * WheelView reads the count, each item and the widest item from it.
 */
package com.ralviria.carmanage.taizhou.view.wheelview;

/**
 * The numbers from minValue to maxValue, optionally formatted (e.g. "%02d").
 */
public class NumericWheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/**
	 * Out-of-range indices give null rather than throwing; with min 0 and format "%02d", index 5
	 * gives "05".
	 */
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	/**
	 * Only the first and last items are measured: for 1..31 unformatted, max(1, 2) = 2.
	 */
	public int getMaximumLength() {
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
