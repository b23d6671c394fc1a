/*
 * Formats a point without network; for lat 30.5 and lng 120.25 it gives 北纬30.5000°, 东经120.2500°.
 */
package com.ralviria.carmanage.taizhou.util;

import java.util.Locale;

public class BaiduLocationUtil {
	/** An address text computed from the point alone, without network: its coordinates. */
	public static String getaddress(Float lat, Float lng) {
		return String.format(Locale.CHINA, "北纬%.4f°, 东经%.4f°", lat, lng);
	}
}
