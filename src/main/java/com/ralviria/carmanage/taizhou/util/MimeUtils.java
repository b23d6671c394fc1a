/*
 * Maps file extensions to MIME types through a fixed table that is filled once, when the class
 * loads. Office formats have entries for both their older and newer extensions, such as doc and
 * docx. Extensions missing from the table have no fallback type.
 */
package com.ralviria.carmanage.taizhou.util;

import java.util.HashMap;
import java.util.Map;

public class MimeUtils {
	private static final Map<String, String> TYPES = new HashMap<String, String>();

	static {
		TYPES.put("jpg", "image/jpeg");
		TYPES.put("jpeg", "image/jpeg");
		TYPES.put("png", "image/png");
		TYPES.put("gif", "image/gif");
		TYPES.put("pdf", "application/pdf");
		TYPES.put("doc", "application/msword");
		TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		TYPES.put("xls", "application/vnd.ms-excel");
		TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		TYPES.put("ppt", "application/vnd.ms-powerpoint");
		TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		TYPES.put("txt", "text/plain");
		TYPES.put("zip", "application/zip");
		TYPES.put("mp4", "video/mp4");
	}

	/** The MIME type of a lower-case extension without the dot, or null if unknown. */
	public static String guessMimeTypeFromExtension(String extension) {
		// The HashMap lookup is exact and case-sensitive: jpg and jpeg share image/jpeg, but JPG
		// and .jpg miss the table.
		return TYPES.get(extension);
	}
}
