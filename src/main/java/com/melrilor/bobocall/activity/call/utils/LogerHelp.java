/*
 * Thin wrappers over android.util.Log that write only while the static DEBUG flag is true. They
 * use the tag "ML:" unless a tag is passed. DEBUG starts as false, so nothing is logged until some
 * code sets it.
 */
package com.melrilor.bobocall.activity.call.utils;

import android.util.Log;

/**
 * 公用的日志工具类：用于日志管理，判断日志属性
 *
 */
public class LogerHelp {
	public static final String TAG ="ML:";

	public static boolean DEBUG = false;

	public static void d(String string) {
		if(DEBUG){
			Log.d(TAG, string);
		}
	}

	public static void e(String string) {
		if(DEBUG){
			Log.e(TAG, string);
		}
	}

	public static void i(String string) {
		if(DEBUG){
			Log.i(TAG, string);
		}
	}

	public static void i(String tag, String string) {
		if(DEBUG){
			Log.i(tag, string);
		}
	}
	
	/**
	 * Writes at info level through Log.i, exactly like i(tag, string).
	 */
	public static void d(String tag, String string) {
		if(DEBUG){
			Log.i(tag, string);
		}
	}

	public static void v(String string) {
		if(DEBUG){
			Log.v(TAG, string);
		}
	}
}
