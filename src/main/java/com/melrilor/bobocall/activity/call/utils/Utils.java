/*
 * Small helpers that truncate text with an ellipsis, load the phone's contact list through one
 * shared, lazily created GetMyPhomeNumber, and convert dp to pixels.
 */
package com.melrilor.bobocall.activity.call.utils;

import android.content.Context;
import android.text.TextUtils;

public class Utils {
	static GetMyPhomeNumber myPhomeNumber = null;

	/**
	 * 截取 指定长度的字符串，并拼接 ...
	 * 
	 * @param sourceText
	 *            源文本
	 * @param destLength
	 *            字符长度
	 * @return
	 */
	public static String getMaxWordLength(String sourceText, int destLength) {
		String destText = sourceText;
		// Null or empty input gives "". Longer text is cut and suffixed, so ("abcdef", 3) gives
		// "abc...", while ("abc", 3) stays "abc".
		if (TextUtils.isEmpty(destText)) {
			destText = "";
		} else if (destText.length() > destLength) {
			destText = destText.substring(0, destLength);
			destText += "...";
		}
		return destText;
	}

	/**
	 * 联系人 集合
	 * 
	 * @param mContext
	 */
	public static void getMyPhoneList(Context mContext) {
		if (myPhomeNumber == null) {
			myPhomeNumber = new GetMyPhomeNumber();
		}
		myPhomeNumber.getPhoneList(mContext);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 1.5 gives
		// 7.5 + 0.5 = 8.
		return (int) (dpValue * scale + 0.5f);
	}

}
