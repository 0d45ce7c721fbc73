/*
 * Formats the current clock as strings for call records, building a new formatter on each call.
 */
package com.melrilor.bobocall.activity.call.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通话记录的日期和时间
 */
public class GetTimeUtil {

	/** 当前日期，如 "03/07" */
	public static String getData() {
		return new SimpleDateFormat("MM/dd", Locale.CHINA).format(new Date());
	}

	/** 当前时间，如 "09:05" */
	public static String getTime() {
		// HH is the 24-hour clock, so five past nine in the evening gives "21:05".
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
	}
}
