/*
 * Holds coordinate-type constants and gps2m. gps2m takes two points as decimal-degree
 * latitude/longitude strings and returns their great-circle distance in metres, using the
 * haversine formula on a sphere of radius EARTH_RADIUS.
 */
package com.melrilor.bobocall.utils;

import java.math.BigDecimal;

public class Utils {
	public static float EARTH_WEIGHT[] = { 0.1f, 0.2f, 0.4f, 0.6f, 0.8f }; // 推算系数

	// 地球半径（米）
	public static double EARTH_RADIUS = 6378137;

	// 取得两个经纬度之间的距离（单位为米）
	public static double gps2m(String str_lat_a, String str_lng_a,
			String str_lat_b, String str_lng_b) {
		// Double.valueOf throws NumberFormatException for "" or non-numeric text and
		// NullPointerException for null, so every argument must be a real number string.
		double lat_a = Double.valueOf(str_lat_a);
		double lng_a = Double.valueOf(str_lng_a);
		double lat_b = Double.valueOf(str_lat_b);
		double lng_b = Double.valueOf(str_lng_b);
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to four decimals, then to two half-up; e.g. 1234.56789 m becomes 1234.5679 and
		// then 1234.57.
		s = Math.round(s * 10000) / 10000.0;
		BigDecimal bigDecimal = new BigDecimal(s);
		double mDouble = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		return mDouble;
	}

	/**
	 * 百度GPS坐标坐标系 ， 即百度内部坐标类型
	 */
	public static final String CoorType_BD09LL = "bd09ll";

	/**
	 * 百度墨卡托米制坐标系
	 */
	public static final String CoorType_BD09MC = "bd09";

	/**
	 * 国测局GPS坐标类型，常用于Android的坐标体系
	 */
	public static final String CoorType_GCJ02 = "gcj02";
}
