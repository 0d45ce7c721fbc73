/*
 * An EditText that shows a clear icon at its right end while it holds text, and empties itself
 * when a touch is released over that icon. The constructor picks the icon and registers the view
 * as its own TextWatcher. From then on every text change re-runs setClearIconVisible, which swaps
 * only the right compound drawable and passes the left, top and bottom ones through unchanged.
 */
package com.melrilor.bobocall.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.melrilor.bobocall.R;

/**
 * 带清除图标的输入框：有内容时右边显示清除图标，点它清空内容。
 */
public class ClearEditText extends EditText implements TextWatcher {

	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right slot of the left, top, right, bottom array, so a right drawable
		// given in the layout XML takes precedence over delete_selector.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.delete_selector);
		}
		// setCompoundDrawables draws a drawable only within bounds already set on it, so the
		// bounds are fixed once here at the icon's natural size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(getText().length() > 0);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit test runs only while the icon is shown, so a tap at the right edge of an empty
		// field is ordinary editing.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// 点在清除图标上
			if (event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight()) {
				// The icon lies between width minus total right padding and width minus plain
				// right padding; for example, width 300, total padding 60 and padding 10 give x
				// strictly between 240 and 290. Clearing fires onTextChanged, which hides the icon
				// again.
				setText("");
			}
		}
		// The event still reaches EditText, so focus, cursor placement and the keyboard behave as
		// usual.
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
