/*
 * Feeds a photo grid from the picked bitmaps in Bimp.tempSelect_Bitmap, a static list that the
 * adapter reads on every call instead of keeping its own copy. While fewer than max photos are
 * picked, an extra last cell shows the system add icon. After that list changes,
 * notifyDataSetChanged is needed before the grid shows it.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralviria.carmanage.taizhou.util.Bimp;

/**
 * The picked photos' thumbnails (Bimp), followed by an add cell while fewer than max are picked.
 */
public class UploadImageGridViewAdapter extends BaseAdapter {
	private Context context;
	private int gridWidth;
	private int max;

	public UploadImageGridViewAdapter(Context context, int gridWidth, int max) {
		this.context = context;
		this.gridWidth = gridWidth;
		this.max = max;
	}

	@Override
	public int getCount() {
		int size = Bimp.tempSelect_Bitmap.size();
		// With max 9: 3 picked gives 4 cells, the fourth being the add cell; 9 picked gives 9
		// cells and the add cell disappears.
		return size < max ? size + 1 : size;
	}

	@Override
	public Object getItem(int position) {
		if (position < Bimp.tempSelect_Bitmap.size()) {
			return Bimp.tempSelect_Bitmap.get(position);
		}
		// The add cell has no item, hence null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are always plain ImageViews built here, so a recycled convertView is always an
		// ImageView.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// Square cells gridWidth pixels on each side, with the image cropped to fill them.
			imageView.setLayoutParams(new AbsListView.LayoutParams(gridWidth, gridWidth));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		if (position < Bimp.tempSelect_Bitmap.size()) {
			imageView.setImageBitmap(Bimp.tempSelect_Bitmap.get(position));
		} else {
			imageView.setImageResource(android.R.drawable.ic_menu_add);
		}
		return imageView;
	}
}
