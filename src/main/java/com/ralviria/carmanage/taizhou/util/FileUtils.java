/*
 * Saves bitmaps under SDPATH, deletes files and folder contents, and turns a picked image's uri
 * into a file path. SDPATH is fixed when the class loads, from the external storage root plus the
 * jsict folder.
 */
package com.ralviria.carmanage.taizhou.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/jsict/";

	/** Saves the bitmap as JPEG to SDPATH + fileName (fileName may hold a sub folder). */
	public static void saveBitmapPlus(Bitmap bitmap, String fileName) {
		File file = new File(SDPATH + fileName);
		// Creates any missing folders before the stream opens, including a sub folder given in
		// fileName.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// The method returns normally even if writing fails; the IOException is only printed.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void delFile(String path) {
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}

	/** Deletes the files in the folder; the folder stays. */
	public static void clearFolder(File folder) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// A folder must be empty before it can be deleted, so each subfolder is emptied
				// first and then deleted by the line below.
				clearFolder(file);
			}
			file.delete();
		}
	}

	/** The file path behind a picked image's uri. */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// An id such as primary:DCIM/a.jpg splits into primary and DCIM/a.jpg. For other
			// providers, an id such as image:42 gives 42 as the MediaStore _ID.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Images.Media._ID + "=?", new String[] { split[split.length - 1] });
		}
		return getDataColumn(context, uri, null, null);
	}

	/**
	 * Returns null when the query gives no cursor or no rows.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, selection, selectionArgs, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
