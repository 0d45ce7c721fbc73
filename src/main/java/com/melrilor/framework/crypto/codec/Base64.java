/*
 * Thin wrappers over java.util.Base64. Encoding uses the standard alphabet with padding and no
 * line breaks, and every flags argument is ignored.
 */
package com.melrilor.framework.crypto.codec;

import java.nio.charset.StandardCharsets;

/**
 * Base64编码与解码, 不依赖设备的android.util.Base64
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static String encodeToString(byte[] data, int flags) {
		return encode(data);
	}

	/** 解码时忽略换行等空白 */
	public static byte[] decode(String str, int flags) {
		// The MIME decoder skips any character outside the Base64 alphabet, not only line breaks,
		// instead of failing.
		return java.util.Base64.getMimeDecoder().decode(str);
	}

	/**
	 * Both directions use UTF-8, so getFromBase64(getBase64(s)) gives s back.
	 */
	public static String getBase64(String str) {
		return encode(str.getBytes(StandardCharsets.UTF_8));
	}

	public static String getFromBase64(String str) {
		return new String(decode(str, 0), StandardCharsets.UTF_8);
	}
}
