/*
 * A vertical picker that moves in whole rows, not pixels. Any change of adapter, visible count,
 * cyclic flag or current item removes all rows and adds visibleItems new ones centered on
 * currentItem; past either end of a non-cyclic list the rows are empty items. A drag changes the
 * current item by one for each row height travelled, through setCurrentItem, which notifies the
 * listeners in the order they were added. dispatchDraw paints the center highlight behind the
 * middle row before drawing the children.
 */
package com.melrilor.bobocall.view.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.view.wheel.widget.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件 ： 竖排显示适配器的若干项，当前项在正中，由wheel_val标出。
 * 手指上下拖动一项的高度，当前项就换到下一项或上一项，并通知改变监听器。
 * 循环时从最后一项接回第一项；不循环时两头空出，拖不过第一项和最后一项。
 */
public class WheelView extends LinearLayout {

	/** 默认显示的项数 */
	private static final int DEF_VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;

	/**
	 * Index into the adapter's items; setCurrentItem keeps it within 0 to count-1.
	 */
	private int currentItem = 0;

	private int visibleItems = DEF_VISIBLE_ITEMS;

	private boolean isCyclic = false;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	/** 上次换项时手指的位置 */
	private float lastTouchY;

	/** 标出当前项 */
	private Drawable centerDrawable;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
	}

	/**
	 * 设置适配器，当前项不变
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// The current index is kept even if it lies beyond the new adapter's range, and
		// rebuildItems then shows empty items for out-of-range rows.
		this.viewAdapter = viewAdapter;
		rebuildItems();
	}

	/**
	 * 设置显示的项数
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuildItems();
	}

	/**
	 * 设置是否循环
	 */
	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		rebuildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项。超出范围时，循环的wheel绕回，不循环的不变。改变时通知改变监听器。
	 */
	public void setCurrentItem(int index) {
		// With no adapter or no items nothing changes and no listener is called.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (isCyclic) {
				// The double modulo also maps negative input into range: with count 7, index -1
				// gives (-1 % 7 + 7) % 7 = 6, and index 9 gives 2.
				index = (index % count + count) % count;
			} else {
				return;
			}
		}
		// Setting the item that is already current skips both the rebuild and the notification.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Rows are rebuilt before the listeners run, so a listener that looks at the view sees
			// the new rows.
			rebuildItems();
			notifyChangingListeners(old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/** 按当前项重建显示的各项，当前项在第 visibleItems/2 行 */
	private void rebuildItems() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		// With visibleItems 5 and currentItem 3, the rows show items 1 to 5 with item 3 in row 2.
		// An even count such as 4 puts two rows above the current item and one below.
		int first = currentItem - visibleItems / 2;
		for (int i = first; i < first + visibleItems; i++) {
			int index = i;
			// count > 0 keeps the modulo from dividing by zero when a cyclic adapter is empty.
			if (isCyclic && count > 0) {
				index = (i % count + count) % count;
			}
			View view;
			if (index >= 0 && index < count) {
				// A null convertView means every rebuild asks the adapter for new views.
				view = viewAdapter.getItem(index, null, this);
			} else {
				view = viewAdapter.getEmptyItem(null, this);
			}
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// 先画当前项的底，文字画在上面
		int center = visibleItems / 2;
		// Nothing is drawn when there is no adapter or when there are fewer rows than the center
		// index.
		if (center < getChildCount()) {
			View view = getChildAt(center);
			centerDrawable.setBounds(0, view.getTop(), getWidth(), view.getBottom());
			centerDrawable.draw(canvas);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed even with nothing to pick, so they never reach views behind the
		// wheel.
		if (viewAdapter == null || getChildCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// The first row's height is the step for all rows; before layout it is 0 and moves are
			// ignored.
			int itemHeight = getChildAt(0).getHeight();
			if (itemHeight > 0) {
				// 手指向下拖，上面的项移到正中，当前项变小
				int steps = (int) ((event.getY() - lastTouchY) / itemHeight);
				if (steps != 0) {
					// lastTouchY advances by whole rows only; in the example above it moves 80 px
					// and keeps the leftover 15 px for the next move.
					lastTouchY += steps * itemHeight;
					int target = currentItem - steps;
					if (!isCyclic) {
						// Without cycling the target is clamped to the ends, so a long drag stops
						// at the first or last item; setCurrentItem would otherwise drop an
						// out-of-range index.
						target = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, target));
					}
					setCurrentItem(target);
				}
			}
			break;
		}
		return true;
	}
}
