/*
 * Feeds a grid with one cell per icon, showing pics[i] with the string resource names[i]. The
 * arrays are matched by index, and the count comes from pics, so names must be at least as long.
 */
package com.melrilor.bobocall.home.grid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrilor.bobocall.R;

/**
 * 首页便民服务的网格：每格一个图标和名称
 */
public class Adapter_GridView extends BaseAdapter {
	private Context context;
	private int[] pics;
	private int[] names;

	/**
	 * @param pics 图标的drawable
	 * @param names 名称的string
	 */
	public Adapter_GridView(Context context, int[] pics, int[] names) {
		this.context = context;
		this.pics = pics;
		this.names = names;
	}

	@Override
	public int getCount() {
		return pics.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells skip inflation but still get their icon and name reset, since they may
		// show another position's content.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_grid_home, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv_adapter_grid_pic)).setImageResource(pics[position]);
		((TextView) convertView.findViewById(R.id.tv_adapter_grid_pic)).setText(names[position]);
		return convertView;
	}
}
