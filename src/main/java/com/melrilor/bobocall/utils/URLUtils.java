/*
 * Percent-encodes and decodes parameters as UTF-8 while isEncode is on; otherwise both methods
 * return the input as is.
 */
package com.melrilor.bobocall.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL处理工具类
 */
public class URLUtils
{

	// 是否启用编码
	private static boolean isEncode = true;

	// 解码
	public static String decodeParam(String param) throws Exception
	{
		String result = param;
		if (isEnCode())
		{
			result = URLDecoder.decode(param, "UTF-8");
		}
		return result;
	}

	// 检查是否启用编码
	private static boolean isEnCode()
	{
		return isEncode;
	}

	public static String encodeParam(String param) throws Exception
	{
		String result = param;
		if (isEnCode())
		{
			// URLEncoder form-encodes a space as '+'. A real plus is already %2B, so swapping '+'
			// for %20 only touches spaces, e.g. "a b+c" becomes "a%20b%2Bc".
			result = URLEncoder.encode(param,"UTF-8").replace("+", "%20");
		}
		return result;
	}
}
