/*
 * Checks input formats: a mobile number must match exactly 1 followed by ten digits, with nothing
 * before or after.
 */
package com.melrilor.bobocall.utils;

/**
 * 输入内容的检查
 */
public class InputUtil {

	/**
	 * 手机号码：以1开头的11位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles.matches("1\\d{10}");
	}
}
