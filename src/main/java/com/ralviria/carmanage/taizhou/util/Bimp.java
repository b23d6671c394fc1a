/*
 * The lists are static, so they are shared by the whole process; every caller must keep them
 * index-aligned when adding or removing.
 */
package com.ralviria.carmanage.taizhou.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for an application: thumbnails and their _compress file paths, index for index.
 */
public class Bimp {
	public static List<Bitmap> tempSelect_Bitmap = new ArrayList<Bitmap>();
	public static List<String> imagePath = new ArrayList<String>();

	/** The thumbnail path of a photo: "_compress" put before the extension. */
	public static String getComPressPath(String path) {
		int dot = path.lastIndexOf('.');
		if (dot <= path.lastIndexOf('/')) {
			return path + "_compress";
		}
		return path.substring(0, dot) + "_compress" + path.substring(dot);
	}
}
