package com.melrilor.bobocall.activity.call.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a caller's list. The list is kept, not copied, so the caller and getList()
 * see the same items; subclasses build each row in bindView.
 */
public abstract class BaseListAdapter<E> extends BaseAdapter {

	protected LayoutInflater mInflater;
	private List<E> list;

	public BaseListAdapter(Context context, List<E> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	public List<E> getList() {
		return list;
	}

	/** 在指定位置插入一条并刷新 */
	public void add(E e, int position) {
		list.add(position, e);
		notifyDataSetChanged();
	}

	/** 追加一组数据并刷新 */
	public void addAll(List<E> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}

	public abstract View bindView(int position, View convertView, ViewGroup parent);
}
