/*
 * Replaces the framework filter with a case-sensitive substring match on each item's
 * String.valueOf text. It always searches the full original list, so widening the typed text
 * brings back items an earlier filter dropped. A null constraint keeps every item, and so does an
 * empty one, because every string contains it.
 */
package com.ralviria.carmanage.taizhou.util;

import android.content.Context;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An ArrayAdapter whose filter keeps the items that contain the typed text anywhere.
 */
public class ArrayAdapter<T> extends android.widget.ArrayAdapter<T> {
	private final List<T> allItems;
	private final Filter filter = new Filter() {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			List<T> matches = new ArrayList<T>();
			for (T item : allItems) {
				if (constraint == null || String.valueOf(item).contains(constraint)) {
					matches.add(item);
				}
			}
			FilterResults results = new FilterResults();
			results.values = matches;
			results.count = matches.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Keeps clear() and addAll() from each notifying, so the list changes with a single
			// notifyDataSetChanged.
			setNotifyOnChange(false);
			clear();
			addAll((List<T>) results.values);
			notifyDataSetChanged();
		}
	};

	public ArrayAdapter(Context context, int resource, T[] objects) {
		// The adapter gets its own ArrayList because publishResults clears and refills it, which a
		// fixed-size Arrays.asList list would reject.
		super(context, resource, new ArrayList<T>(Arrays.asList(objects)));
		allItems = Arrays.asList(objects);
	}

	@Override
	public Filter getFilter() {
		return filter;
	}
}
