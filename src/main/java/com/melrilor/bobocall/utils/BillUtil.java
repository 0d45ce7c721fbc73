/*
 * Turns a second count into display text, dropping leading zero units but keeping a zero minute
 * when hours show: for example, 3605 gives 1时0分5秒.
 */
package com.melrilor.bobocall.utils;

/**
 * 账单显示的格式化
 */
public class BillUtil {

	/**
	 * 通话时长（秒）转为显示文字，例如 75 为 "1分15秒"，3675 为 "1时1分15秒"
	 */
	public static String cal(int second) {
		int h = second / 3600;
		int m = second % 3600 / 60;
		int s = second % 60;
		if (h > 0) {
			return h + "时" + m + "分" + s + "秒";
		}
		if (m > 0) {
			return m + "分" + s + "秒";
		}
		return s + "秒";
	}
}
