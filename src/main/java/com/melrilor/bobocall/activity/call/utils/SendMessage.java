/*
 * Opens the system SMS screen for a number, or shows a toast when the number is null or empty.
 */
package com.melrilor.bobocall.activity.call.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 发短信
 */
public class SendMessage {

	/**
	 * 打开手机的短信界面，收件人为该号码
	 */
	public static void sendMsg(Context context, String telNumber) {
		if (TextUtils.isEmpty(telNumber)) {
			ToastUtil.showShortToast(context, "电话号码不能为空！");
		} else {
			// The smsto: scheme opens a compose screen with the recipient filled in.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + telNumber));
			context.startActivity(intent);
		}
	}
}
