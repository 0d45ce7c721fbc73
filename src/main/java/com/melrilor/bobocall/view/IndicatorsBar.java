/*
 * A row of page dots: init rebuilds one bare ImageView per page, and select assigns the focused or
 * normal image to every dot. The dots therefore show nothing until select runs, which init does at
 * its end.
 */
package com.melrilor.bobocall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrilor.bobocall.R;

/**
 * 引导页指示条：每页一个圆点，当前页的圆点高亮
 */
public class IndicatorsBar extends LinearLayout {

	public IndicatorsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 按页数放入圆点，标出第一页
	 */
	public void init(int count) {
		// Removing old dots first lets init be called again with a different count without
		// stacking rows.
		removeAllViews();
		// Five density-independent units turned into pixels; on a density of 2.0 each dot gets 10
		// px on its left and right.
		int margin = (int) (5 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(getContext());
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			addView(point, params);
		}
		select(0);
	}

	/**
	 * 标出第position页
	 */
	public void select(int position) {
		// A position outside 0 to count-1 leaves every dot in the normal image.
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == position ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
		}
	}
}
