/*
 * Draws a numeric wheel as a stack of text rows centred on the current item and turns vertical
 * drags into item steps. setAdapter supplies the items, and setCurrentItem is the single path that
 * changes the selection and notifies listeners. onTouchEvent adds drag distance to offset and
 * calls setCurrentItem each time half an item is crossed. onDraw renders the rows shifted by that
 * offset, which is shared by touch handling and drawing and is reset to zero when a gesture ends.
 */
package com.ralviria.carmanage.taizhou.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of numbers: the current item sits in the middle between two lines, dragging
 * moves to the neighbouring items, and every change is reported to the changing listeners.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private String label;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Twice the 18sp text size, fixed at construction; it sizes the rows, the frame lines and the
	 * drag step.
	 */
	private final int itemHeight;
	private float lastY;
	/**
	 * Vertical pixel shift of the rows during a drag, kept within plus or minus half an item.
	 */
	private float offset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (paint.getTextSize() * 2);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// A shorter adapter clamps the selection to its last item through setCurrentItem, so
		// listeners hear of the change.
		if (currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter != null) {
			int count = adapter.getItemsCount();
			if (count == 0) {
				return;
			}
			// Cyclic wheels wrap and others clamp: with 12 items, -1 becomes 11 when cyclic and 0
			// otherwise, and 15 becomes 3 or 11. Without an adapter the index is kept unchecked.
			index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		}
		// Listeners run in the order they were added, and only for a real change, after
		// currentItem already holds the new value.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = adapter != null ? adapter.getMaximumLength() : 2;
		// Leaves room for the longest item plus one digit, and twice the label's width: four-digit
		// items give five widths of "0".
		float width = paint.measureText("0") * (length + 1) + (label != null ? paint.measureText(label) * 2 : 0);
		setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// Shifts the text so its vertical centre, not its baseline, lands on the given y.
		float baseline = -(paint.descent() + paint.ascent()) / 2;
		// i runs from -3 to 3, one row beyond each visible edge, so rows sliding in during a drag
		// are already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			// In a non-cyclic wheel, indices past either end come back null from the adapter and
			// leave a gap.
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, centerX, centerY + i * itemHeight + offset + baseline, paint);
		}
		paint.setColor(Color.BLACK);
		if (label != null) {
			// The label sits just right of the current item's text, 4 pixels apart, on the centre
			// row.
			float x = centerX + paint.measureText(adapter.getItem(currentItem)) / 2
					+ paint.measureText(label) / 2 + 4;
			canvas.drawText(label, x, centerY + baseline, paint);
		}
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps scrolling parents from taking over the drag once it starts.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down (positive offset) moves to the previous item. With itemHeight 100 and
			// offset 130, one step leaves offset 30 and the current item minus one; a non-cyclic
			// wheel stops at item 0.
			while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
				offset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (offset < -itemHeight / 2f && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
				offset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// At a non-cyclic end the loops stop, so this clamp keeps the rows from moving more
			// than half an item past it.
			offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
			break;
		// Up, cancel and other actions drop the offset, so the rows snap back to the selected
		// item.
		default:
			offset = 0;
			break;
		}
		invalidate();
		// Returning true keeps the move and up events of this gesture coming here.
		return true;
	}
}
