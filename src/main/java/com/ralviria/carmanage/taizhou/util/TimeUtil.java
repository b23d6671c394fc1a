/*
 * Each call makes a fresh SimpleDateFormat, so no formatter is shared between threads; two calls
 * within the same second give the same text.
 */
package com.ralviria.carmanage.taizhou.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/** The current time as yyyyMMddHHmmss, used for photo file names. */
	public static String getNow() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}
}
