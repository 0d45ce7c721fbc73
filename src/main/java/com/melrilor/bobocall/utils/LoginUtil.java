/*
 * Sends the user to LoginActivity with a short "please login" toast when LocalData holds no phone
 * number; the calling activity is not finished and stays underneath.
 */
package com.melrilor.bobocall.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.main.LoginActivity;

public class LoginUtil {
	// 未保存手机号时跳转到登录页并提示登录
	public static void logincheck(Activity context) {
		String phonenum = LocalData.getLocalPhoneNum(context);
		if (TextUtils.isEmpty(phonenum)) {
			Intent login_intent = new Intent(context, LoginActivity.class);
			context.startActivity(login_intent);
			Toast.makeText(context,R.string.plese_login, Toast.LENGTH_SHORT).show();

		}
	}
}
