/*
 * Starts phone actions through system intents.
 */
package com.melrilor.bobocall.activity.call.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 调用系统功能的意图
 */
public class IntentHelp {

	/**
	 * 用手机的电话拨打号码
	 */
	public static void getSystemTelCall(Context context, String telNumber) {
		// ACTION_CALL dials at once without showing the dialer, and it needs the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNumber));
		context.startActivity(intent);
	}
}
