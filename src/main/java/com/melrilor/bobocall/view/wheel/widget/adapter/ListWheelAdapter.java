/*
 * Adapts a List of any element type to the wheel's text adapter: getItemsCount reports the list
 * size, and getItemText maps an index to the element's text.
 */
package com.melrilor.bobocall.view.wheel.widget.adapter;

import android.content.Context;

import java.util.List;

/**
 * 列表wheel的适配器 ： 以列表为数据源的wheel适配器
 * 
 * @param <T>
 *            元素类型
 */
public class ListWheelAdapter<T> extends AbstractWheelTextAdapter {

	// items
	private List<T> list;

	/**
	 * 构造函数
	 * 
	 * @param list
	 *            the list
	 */
	public ListWheelAdapter(Context context, List<T> list) {

		super(context);
		this.list = list;

	}

	@Override
	public CharSequence getItemText(int index) {
		// Out-of-range indexes, including negative ones, yield null instead of throwing.
		if (index >= 0 && index < list.size()) {
			T item = list.get(index);
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}
}
