/*
 * Treats null, empty and whitespace-only text as null, so "  " gives true.
 */
package com.ralviria.carmanage.taizhou.util;

public class StringUtils {

	public static boolean isNullString(String str) {
		return str == null || str.trim().length() == 0;
	}
}
