/*
 * Arrays.asList gives a fixed-size list view backed by the caller's array, and that list is passed
 * on to ListWheelAdapter.
 */
package com.melrilor.bobocall.view.wheel.widget.adapter;

import android.content.Context;

import java.util.Arrays;

/**
 * 数组wheel的适配器 ： 以数组为数据源的wheel适配器
 * 
 * @param <T>
 *            元素类型
 */
public class ArrayWheelAdapter<T> extends ListWheelAdapter<T> {

	public ArrayWheelAdapter(Context context, T items[]) {
		super(context, Arrays.asList(items));
	}
}
