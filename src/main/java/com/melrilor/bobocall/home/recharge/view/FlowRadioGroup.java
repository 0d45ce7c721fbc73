/*
 * Lays out a RadioGroup's children left to right, starting a new row when the next child won't
 * fit, and links radio buttons nested inside child layouts into the group. After inflation it
 * walks the child tree once, recording every RadioButton in tree order. Nested buttons are hooked
 * so that becoming checked calls check() with their id. onMeasure and onLayout apply the same
 * row-breaking rule, so the placements match the measured height.
 */
package com.melrilor.bobocall.home.recharge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 按行排列、排满一行就换行的RadioGroup。
 * 放在子布局（如一行LinearLayout）里的RadioButton同样互斥。
 */
public class FlowRadioGroup extends RadioGroup {
	private List<RadioButton> radioButtons = new ArrayList<RadioButton>();

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The scan runs only here, so buttons added after inflation are neither counted nor
		// hooked.
		for (int i = 0; i < getChildCount(); i++) {
			findRadioButtons(getChildAt(i), true);
		}
	}

	private void findRadioButtons(View view, boolean direct) {
		if (view instanceof RadioButton) {
			radioButtons.add((RadioButton) view);
			if (!direct) {
				// 直接子项由RadioGroup自己管理，更深的按钮选中时由这里交给check
				if (((RadioButton) view).isChecked()) {
					// A nested button already checked in the layout passes its id to check()
					// during the scan.
					check(view.getId());
				}
				((RadioButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							check(buttonView.getId());
						}
					}
				});
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				findRadioButtons(group.getChildAt(i), false);
			}
		}
	}

	public int getRadioButtonCount() {
		return radioButtons.size();
	}

	public RadioButton getRadioButton(int index) {
		return radioButtons.get(index);
	}

	/**
	 * 选中项改变的回调，回传本组
	 */
	public interface OnCheckedChangeListener {
		public void onCheckedChanged(FlowRadioGroup group, int checkedId);
	}

	/**
	 * Wraps the listener so callers receive this FlowRadioGroup instead of the plain RadioGroup.
	 */
	public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
		super.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				listener.onCheckedChanged(FlowRadioGroup.this, checkedId);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// maxWidth is the content width inside the padding. If the spec's size is 0, every child
		// after the first starts a new row.
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// A row breaks only once it holds a child (x > 0), so a child wider than maxWidth
			// still gets a row of its own. For example, with maxWidth 300 and widths 120, 120,
			// 120, the third child moves to row 2 at y equal to the first row's height.
			if (x > 0 && x + width > maxWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			x += width;
			usedWidth = Math.max(usedWidth, x);
			rowHeight = Math.max(rowHeight, height);
		}
		y += rowHeight;
		// An EXACTLY width fills the given space; otherwise the view is only as wide as its widest
		// row. The height is resolved against the spec.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxWidth : usedWidth;
		setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(),
				resolveSize(y + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the width actually assigned and the same break rule as onMeasure, so each child
		// lands in the row it was measured into.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (x > 0 && x + width > maxWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			// Margins shift the child inside its slot, while the slot width already includes both
			// margins.
			int left = getPaddingLeft() + x + lp.leftMargin;
			int top = getPaddingTop() + y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += width;
			rowHeight = Math.max(rowHeight, height);
		}
	}
}
