/*
 * Lists contacts and, while a search key is set, highlights the part of each name and number that
 * matches it. setSearchKey stores the key, and the next getView pass reads it. The name is matched
 * first against number_mark and then against the spelling array, while the number is matched
 * directly. The offsets found are turned into HTML by Util.formatHtmlText and rendered with
 * Html.fromHtml. Tapping the arrow on a local-number row opens a LocalPhoneOptionDialog, and one
 * dialog and one Record are kept and reused for every such click.
 */
package com.melrilor.bobocall.activity.call.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.call.bean.ContactsModel;
import com.melrilor.bobocall.activity.call.bean.Record;
import com.melrilor.bobocall.activity.call.dialog.LocalPhoneOptionDialog;
import com.melrilor.bobocall.activity.call.utils.LogerHelp;
import com.melrilor.bobocall.activity.call.utils.Util;

import java.util.List;

public class ContactsAdapter extends BaseAdapter {
	private Context context;
	private List<ContactsModel> data;
	private int resourcesId;
	/**
	 * With an empty key, rows show plain text and nothing is highlighted.
	 */
	private String searchKey = "";// 筛选的关键字
	/**
	 * These scratch offsets are shared by the name and number highlighters, and each call
	 * overwrites them before use.
	 */
	private int startIndex = 0;
	private int endIndex = 0;
	/**
	 * The dialog is created on the first qualifying click and then reused, and record is handled
	 * the same way.
	 */
	private LocalPhoneOptionDialog dialog;
	private Record record;

	public ContactsAdapter(Context context, List<ContactsModel> data, int resId) {
		super();
		this.data = data;
		this.context = context;
		this.resourcesId = resId;
	}

	/** 设置筛选关键字 */
	public void setSearchKey(String searchKey) {
		// The key is only stored here and takes effect the next time getView binds a row.
		this.searchKey = searchKey;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(resourcesId,
					null);
			viewHolder = new ViewHolder();
			viewHolder.contacts_name_tv = (TextView) convertView
					.findViewById(R.id.contacts_name_tv);
			viewHolder.contacts_photo_number_tv = (TextView) convertView
					.findViewById(R.id.contacts_photo_number_tv);
			viewHolder.custom_class_txt = (TextView) convertView
					.findViewById(R.id.custom_class_txt);
			viewHolder.arrow_imageview = (ImageView) convertView
					.findViewById(R.id.arrow_imageview);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ContactsModel contactsModel = data.get(position);

		String name = contactsModel.name;
		String phone = contactsModel.number;
		String number_mark = contactsModel.number_mark;
		String spelling_number_mark = contactsModel.spelling_number_mark;
		String customerTypeStr = contactsModel.customerType;
		List<String> spelling_number_mark_array = contactsModel.spelling_number_mark_array;

		// Any non-empty customerType shows the local-number label here, not only "localData".
		if (!TextUtils.isEmpty(customerTypeStr)) {
			viewHolder.custom_class_txt.setText("本机号码");
		} else {
			viewHolder.custom_class_txt.setText("");
		}
		if (TextUtils.isEmpty(searchKey)) {
			viewHolder.contacts_name_tv.setText(name);
			viewHolder.contacts_photo_number_tv.setText(phone);
		} else {
			// Name and number are checked separately, so either, both or neither may be
			// highlighted.
			setNameTextColor(number_mark, spelling_number_mark,
					spelling_number_mark_array, viewHolder, name);
			setPhoneTextColor(viewHolder, phone);
		}

		// A fresh listener is set on every bind, so the arrow on a recycled row acts on the
		// contact now shown rather than the one it held before.
		viewHolder.arrow_imageview
				.setOnClickListener(new buttonClick(contactsModel));
		return convertView;
	}

	class buttonClick implements View.OnClickListener {

		ContactsModel item;

		public buttonClick(ContactsModel item) {
			this.item = item;

		}

		@Override
		public void onClick(View v) {

			// Both branches do the same thing, so an empty id changes nothing: only a customerType
			// of exactly "localData" opens the dialog.
			if (!TextUtils.isEmpty(item.id)) {
				if ("localData".equals(item.customerType)) {//自定义分类为本机号码操作
					if (dialog == null) {
						dialog = new LocalPhoneOptionDialog(context);
					}
					if (record == null) {
						record = new Record();
					}
					// The shared Record is overwritten on each click, so the dialog always
					// receives the latest item's number and name.
					record.setUserTelNumber(item.number);
					record.setUserName(item.name);
					dialog.showDialog(record);
				}
			}else{
				if ("localData".equals(item.customerType)) {//自定义分类为本机号码操作
					if (dialog == null) {
						dialog = new LocalPhoneOptionDialog(context);
					}
					if (record == null) {
						record = new Record();
					}
					record.setUserTelNumber(item.number);
					record.setUserName(item.name);
					dialog.showDialog(record);
				}
			}

		}

	}

	/**
	 * 设置姓名字段的颜色
	 */
	private void setNameTextColor(String number_mark,
			String spelling_number_mark,
			List<String> spelling_number_mark_array, ViewHolder viewHolder,
			String name) {
		if (!TextUtils.isEmpty(name)) {
			// The offsets found in number_mark are applied unchanged as character positions in
			// name.
			if (number_mark.indexOf(searchKey) > -1) {
				startIndex = number_mark.indexOf(searchKey);
				endIndex = startIndex + searchKey.length();
				LogerHelp.i("name=" + name + ",number_mark=" + number_mark
						+ ",searchKey=" + searchKey + ",startIndex="
						+ startIndex + ",endIndex=" + endIndex);
				viewHolder.contacts_name_tv.setText(Html.fromHtml(Util
						.formatHtmlText(name, startIndex, endIndex)));
			} else if (spelling_number_mark.indexOf(searchKey) > -1) {

				// The spelling match is tried only when number_mark has no direct hit.
				spellingSetNameColor(spelling_number_mark_array,
						spelling_number_mark, name, viewHolder);
			} else {
				viewHolder.contacts_name_tv.setText(name);
			}
		} else {
			viewHolder.contacts_name_tv.setText(name);
		}
	}

	/**
	 * 设置号码的颜色
	 */
	private void setPhoneTextColor(ViewHolder viewHolder, String phone) {
		if (!TextUtils.isEmpty(phone)) {
			// For example, phone "13812345678" with key "1234" gives startIndex 3 and endIndex 7.
			if (phone.indexOf(searchKey) > -1) {
				startIndex = phone.indexOf(searchKey);
				endIndex = startIndex + searchKey.length();
				viewHolder.contacts_photo_number_tv.setText(Html.fromHtml(Util
						.formatHtmlText(phone, startIndex, endIndex)));
			} else {
				viewHolder.contacts_photo_number_tv.setText(phone);
			}
		} else {
			viewHolder.contacts_photo_number_tv.setText(phone);
		}
	}

	/**
	 * 拼音的颜色显示
	 * 
	 * @param spelling_number_mark_array
	 * @param spelling_number_mark
	 * @param name
	 * @param viewHolder
	 */
	private void spellingSetNameColor(
			List<String> spelling_number_mark_array,
			String spelling_number_mark, String name, ViewHolder viewHolder) {

		// This working copy of the key is consumed from the front as whole entries match, which
		// leaves searchKey itself untouched.
		String searchKeyTemp = searchKey;
		int startNum = 0;
		int endNum = 0;

		// Finds the first entry that contains the key or, when the key is longer than the entry,
		// is contained in the key. startNum stays 0 if no entry qualifies.
		for (int i = 0; i < spelling_number_mark_array.size(); i++) {
			if (searchKeyTemp.length() <= spelling_number_mark_array.get(i)
					.length()) {
				if (spelling_number_mark_array.get(i).contains(searchKeyTemp)) {
					startNum = i;
					break;
				}
			} else {
				if (searchKeyTemp.contains(spelling_number_mark_array.get(i))) {
					startNum = i;
					break;
				}
			}
		}

		// Walks forward, cutting each entry's length off the front of the key until the remainder
		// fits inside one entry. Example: with entries ["94","264","726"] and key "2647", the
		// first loop stops at index 1. Here index 1 sets endNum to 2 and leaves "7". Index 2
		// contains "7", so endNum becomes 3 and name characters 1 to 3 are marked.
		for (int i = startNum; i < spelling_number_mark_array.size(); i++) {
			if (searchKeyTemp.length() > spelling_number_mark_array.get(i)
					.length()) {
				if (searchKeyTemp.contains(spelling_number_mark_array.get(i))) {
					endNum = i + 1;
				}
				// As many leading characters as the entry is long are removed, even when the entry
				// was not found in the key.
				searchKeyTemp = searchKeyTemp.substring(spelling_number_mark_array
						.get(i).length(),searchKeyTemp.length());
			} else {
				if (spelling_number_mark_array.get(i).contains(searchKeyTemp)) {
					endNum = i + 1;
				} else {
					endNum = i;
				}
				break;
			}
		}

		LogerHelp.i("startIndex=" + startNum + ",endIndex=" + endNum
				+ ",name=" + name + ",length=" + name.length());
		// startNum and endNum are entry indexes, used directly as character offsets into name.
		viewHolder.contacts_name_tv.setText(Html.fromHtml(Util
				.formatHtmlText(name, startNum, endNum)));
	}

	static class ViewHolder {
		TextView contacts_name_tv;
		TextView contacts_photo_number_tv;
		TextView custom_class_txt;
		ImageView arrow_imageview;
	}
}
