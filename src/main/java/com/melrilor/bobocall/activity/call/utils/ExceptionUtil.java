/*
 * Shows the R.string.net_error text from resources as a short toast, through ToastUtil.
 */
package com.melrilor.bobocall.activity.call.utils;

import android.content.Context;

import com.melrilor.bobocall.R;

/**
 * 异常工具类
 */
public class ExceptionUtil {
	
	/**
	 * 网络错误
	 * @param context
	 */
	public static void unknownHostExceptionMethod(Context context){
		ToastUtil.showShortToast(context,context.getResources().getString(R.string.net_error));
	}
}
