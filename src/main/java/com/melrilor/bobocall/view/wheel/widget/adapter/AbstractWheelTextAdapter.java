/*
 * Base for text wheel adapters. getItem and getEmptyItem both go through getTextView, which reuses
 * a TextView passed as convertView or builds a centered, single-line one with a fixed color, size
 * and vertical padding. getItem fills it from the subclass's getItemText and getEmptyItem with an
 * empty string. Registering a DataSetObserver has no effect here.
 */
package com.melrilor.bobocall.view.wheel.widget.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrilor.bobocall.activity.call.utils.Utils;

/**
 * 文字wheel适配器的基类 ： 每一项是一个居中的TextView，文字由子类的getItemText给出
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** 文字颜色 */
	private static final int TEXT_COLOR = 0xFF585858;

	/** 文字大小（sp） */
	private static final int TEXT_SIZE = 18;

	/** 上下留白（dp） */
	private static final int PADDING = 8;

	protected Context context;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            the current context
	 */
	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 返回某一项的文字
	 * 
	 * @param index
	 *            the item index
	 * @return the text of specified items
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView textView = getTextView(convertView);
		textView.setText(getItemText(index));
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView textView = getTextView(convertView);
		// An empty TextView keeps the same padding and line height as a real item, so blank rows
		// at the ends are as tall as the others.
		textView.setText("");
		return textView;
	}

	private TextView getTextView(View convertView) {
		// null or any other kind of view gets a new TextView instead of a cast.
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView textView = new TextView(context);
		// PADDING goes through Utils.dip2px before it is used as top and bottom padding in pixels.
		int padding = Utils.dip2px(context, PADDING);
		textView.setPadding(0, padding, 0, padding);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(TEXT_COLOR);
		// The one-argument setTextSize takes scaled pixels, which matches the unit given for
		// TEXT_SIZE.
		textView.setTextSize(TEXT_SIZE);
		textView.setSingleLine();
		return textView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
