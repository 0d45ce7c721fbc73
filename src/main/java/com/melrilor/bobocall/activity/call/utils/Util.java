package com.melrilor.bobocall.activity.call.utils;

/**
 * 文本工具
 */
public class Util {

	/**
	 * 把 text 中 [start, end) 的部分标上颜色，返回给 Html.fromHtml 的文本
	 */
	public static String formatHtmlText(String text, int start, int end) {
		return text.substring(0, start) + "<font color=\"#FF6600\">" + text.substring(start, end) + "</font>"
				+ text.substring(end);
	}
}
