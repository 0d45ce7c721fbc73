/*
 * Fills each call-log row from a Record in the base adapter's list. A new row is inflated only
 * when no recycled view is passed in, and its child views are cached in a ViewHolder on the view's
 * tag so later calls reuse them. Date and time strings shorter than five characters are
 * zero-padded part by part before display. Records of the local-number type get a fixed label.
 */
package com.melrilor.bobocall.activity.call.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.call.base.BaseListAdapter;
import com.melrilor.bobocall.activity.call.bean.Record;
import com.melrilor.bobocall.activity.call.utils.Utils;

import java.util.List;

public class CallLogAdapter extends BaseListAdapter<Record> {

	public CallLogAdapter(Context context, List<Record> dataList) {
		super(context, dataList);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.fragment_record_item, null);
			viewHolder = new ViewHolder();
			viewHolder.contacts_name_tv = (TextView) convertView
					.findViewById(R.id.contacts_name_tv);
			viewHolder.contacts_photo_number_tv = (TextView) convertView
					.findViewById(R.id.contacts_photo_number_tv);
			viewHolder.show_time_tv = (TextView) convertView
					.findViewById(R.id.show_time_tv);
			viewHolder.show_date_tv = (TextView) convertView
					.findViewById(R.id.show_date_tv);
			viewHolder.customClass = (TextView) convertView
					.findViewById(R.id.log_custom_class_txt);
			viewHolder.nextBtn = (ImageView) convertView
					.findViewById(R.id.nextLogs);
			viewHolder.chooseTelClick = (LinearLayout)convertView.findViewById(R.id.chooseTelClick);
			// The else branch reads this holder back, so a recycled row skips every findViewById
			// lookup.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Record record = getList().get(position);
		String userTelPhoneNumber = record.getUserTelNumber();
		String userName = record.getUserName();
		String time = record.getGoTime();
		String data  = record.getGoData();
		// The name goes through Utils.getMaxWordLength with a limit of 10 before it is shown.
		userName = Utils.getMaxWordLength(userName, 10);
		viewHolder.contacts_name_tv.setText(userName);
		viewHolder.contacts_photo_number_tv.setText(userTelPhoneNumber);
		viewHolder.show_time_tv.setText(time);
		// This raw date is replaced below, either by the padded form or by the same string again.
		viewHolder.show_date_tv.setText(data);
		// Strings under five characters are split at the slash into month and day, and each part
		// is padded. For example, "3/7" becomes "3" and "7" and shows as "03/07", while "12/25"
		// already has five characters and is shown as is.
		if (record.getGoData().length() < 5) {
			String date1 = record.getGoData().substring(0,
					record.getGoData().indexOf("/"));
			String date2 = record.getGoData().substring(
					record.getGoData().indexOf("/") + 1,
					record.getGoData().length());
			if (date1.length() < 2) {
				date1 = "0" + date1;
			}
			if (date2.length() < 2) {
				date2 = "0" + date2;
			}
			viewHolder.show_date_tv.setText(date1 + "/" + date2);
		} else {
			viewHolder.show_date_tv.setText(record.getGoData());
		}
		// The same padding is applied to hour:minute, so "9:5" becomes "09:05" and "10:30" passes
		// through unchanged.
		if (record.getGoTime().length() < 5) {
			String hour = record.getGoTime().substring(0,
					record.getGoTime().indexOf(":"));
			String minute = record.getGoTime().substring(
					record.getGoTime().indexOf(":") + 1,
					record.getGoTime().length());
			if (hour.length() < 2) {
				hour = "0" + hour;
			}
			if (minute.length() < 2) {
				minute = "0" + minute;
			}
			viewHolder.show_time_tv.setText(hour + ":" + minute);
		} else {
			viewHolder.show_time_tv.setText(record.getGoTime());
		}
		
		String customerTypeStr = record.getCustomerType();
		// Only the exact value "localData" sets the local-number label. Any other type clears the
		// label.
		if(!TextUtils.isEmpty(customerTypeStr) && customerTypeStr.equals("localData")){//如果类型为本机号码
			viewHolder.customClass.setText("本机号码");
		}else{
			// Clearing is needed because a recycled row may still show the label from an earlier
			// record.
			viewHolder.customClass.setText("");
		}
		return convertView;
	}

	/**
	 * Holds a row's child views so each inflated view looks them up only once.
	 */
	class ViewHolder {
		TextView contacts_name_tv;
		TextView contacts_photo_number_tv;
		TextView show_time_tv;
		TextView show_date_tv;
		//显示自定义分类 ，比如本机号码
		TextView customClass;
		//详细信息操作
		ImageView nextBtn;
		//点击进入详细记录
		LinearLayout chooseTelClick;
	}

}
