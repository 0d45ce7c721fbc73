/*
 * Feeds a ListView of company contacts, drawing each row's name and phone, plus a letter header
 * above the first row of each initial. Rows keep their views in a ViewHolder stored as the view's
 * tag. The phone and message icons report the row position to a callback that the page sets.
 * updateListView swaps in a new list and redraws. The header test scans the list for the first
 * item with the same initial.
 */
package com.melrilor.bobocall.activity.call.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.call.bean.BusinessConects;

import java.util.List;

/**
 * 企业通讯录列表：每组第一行显示拼音首字母，每行可打电话、发短信
 */
public class ConectsNameAdapter extends BaseAdapter {
	/**
	 * Held as passed, not copied; every item needs a non-empty sortLetters because its first char
	 * is read for the header test.
	 */
	private List<BusinessConects> list;
	private LayoutInflater mInflater;
	/**
	 * May stay null, in which case icon taps do nothing.
	 */
	private OnclickConectsCallPhoneAandMessageCallback callback;

	/**
	 * 行上的打电话、发短信按钮交给页面处理，参数为行号
	 */
	public interface OnclickConectsCallPhoneAandMessageCallback {
		public void onPhone(int callpostion);

		public void onMessage(int messagePostion);
	}

	public ConectsNameAdapter(Context context, List<BusinessConects> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setOnclickConectsCallPhoneAandMessage(OnclickConectsCallPhoneAandMessageCallback callback) {
		this.callback = callback;
	}

	/**
	 * 数据变化时调用此方法来更新ListView
	 */
	public void updateListView(List<BusinessConects> list) {
		this.list = list;
		// Tells the ListView to ask again for the count and the rows.
		notifyDataSetChanged();
	}

	public List<BusinessConects> getList() {
		return list;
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
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated only when no recycled row is offered; otherwise the holder saved as its tag
			// skips the findViewById calls.
			convertView = mInflater.inflate(R.layout.activity_business_name_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name_name);
			viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_name_phone);
			viewHolder.ivPhone = (ImageView) convertView.findViewById(R.id.im_name_phone);
			viewHolder.ivMessage = (ImageView) convertView.findViewById(R.id.im_name_message);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BusinessConects conects = list.get(position);

		// 分组的第一行显示首字母（搜索结果不分组）
		if (conects.isLetter() && position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(conects.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvName.setText(conects.getName());
		viewHolder.tvPhone.setText(conects.getPhone());

		// Listeners are set again on every bind because a recycled row now stands for another
		// position; the callback is read at click time, so setting it after the list is shown
		// still works.
		viewHolder.ivPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onPhone(position);
				}
			}
		});
		viewHolder.ivMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onMessage(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的char ascii值
	 */
	private int getSectionForPosition(int position) {
		// For initials A, A, B, position 1 maps to 'A', whose first position is 0, so it gets no
		// header; position 2 is the first 'B' and gets one.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的char ascii值获取其第一次出现该首字母的位置，没有时为 -1
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top, so the list must be sorted by initial for the first match to
		// be the group's first row; returns -1 when no item has that initial.
		for (int i = 0; i < getCount(); i++) {
			char firstChar = list.get(i).getSortLetters().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Caches the row's five views so a recycled row is not searched again.
	 */
	static class ViewHolder {
		TextView tvLetter;
		TextView tvName;
		TextView tvPhone;
		ImageView ivPhone;
		ImageView ivMessage;
	}
}
