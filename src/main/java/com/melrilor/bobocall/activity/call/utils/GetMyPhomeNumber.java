/*
 * Reads every phone row from the system contacts provider and appends each one to the shared
 * Dfine.localUser list as a CustomerInfo of the local-phone type.
 */
package com.melrilor.bobocall.activity.call.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.melrilor.bobocall.activity.call.bean.CustomerInfo;

/**
 * 读取手机通讯录
 */
public class GetMyPhomeNumber {

	private static final String[] PHONES_PROJECTION = { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER };

	/**
	 * 把手机通讯录里的每个号码作为一个本机联系人加入 Dfine.localUser
	 */
	public void getPhoneList(Context context) {
		// The query returns one row per phone number, so a contact with two numbers yields two
		// entries sharing one id; each call appends without clearing the list.
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
		// A null cursor leaves the list unchanged.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
			CustomerInfo info = new CustomerInfo();
			info.setId(cursor.getString(cursor.getColumnIndex(Phone.CONTACT_ID)));
			info.setCustomerName(cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)));
			// 去掉号码中的空格和横线，拨号盘输入的数字才能匹配
			info.setCustomerPhone(number.replace(" ", "").replace("-", ""));
			info.setCustomerType(StaticData.LOCAL_PHONE);
			Dfine.localUser.add(info);
		}
		cursor.close();
	}
}
