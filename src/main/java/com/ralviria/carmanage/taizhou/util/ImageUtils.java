/*
 * Decodes in two passes: the first reads only the bounds, so no pixels load until the sample size
 * is known.
 */
package com.ralviria.carmanage.taizhou.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

	/**
	 * Decodes the file scaled down to about maxNumOfPixels pixels, keeping the shorter side at
	 * least minSideLength.
	 */
	public static Bitmap getBitmapFromFile(String filePath, int maxNumOfPixels, int minSideLength) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int w = options.outWidth;
		int h = options.outHeight;
		// For 4000x3000 with maxNumOfPixels 1,000,000, ceil(sqrt(12)) = 4. minSideLength 480 caps
		// it at 3000/480 = 6, so 4 stays and the result is about 1000x750.
		int sampleSize = (int) Math.ceil(Math.sqrt((double) w * h / maxNumOfPixels));
		int upper = Math.min(w, h) / minSideLength;
		if (sampleSize > upper) {
			sampleSize = upper;
		}
		options.inSampleSize = Math.max(sampleSize, 1);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
