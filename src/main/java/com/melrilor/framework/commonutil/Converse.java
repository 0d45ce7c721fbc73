/*
 * Static helpers that read numbers from the start of a byte array. Each one masks bytes with 0xff
 * so that a byte's sign does not spread into the shifted bits.
 */
package com.melrilor.framework.commonutil;

import java.io.UnsupportedEncodingException;

/**
 * 字节与数值的转换: 不带2的为高位在前(网络字节序), 带2的为低位在前
 */
public class Converse {

	public static int bytetoint(byte b) {
		return b & 0xff;
	}

	public static int convToShort(byte[] bytes) {
		// The cast to short sign-extends: bytes FF FE give 0xFFFE, which becomes -2 as an int.
		return (short) ((bytes[0] & 0xff) << 8 | (bytes[1] & 0xff));
	}

	public static int convToShort2(byte[] bytes) {
		// The same with the low byte first: bytes FE FF give -2.
		return (short) ((bytes[1] & 0xff) << 8 | (bytes[0] & 0xff));
	}

	public static char convToChar(byte[] bytes) {
		// Unlike convToShort, the char result is unsigned: FF FE gives 65534.
		return (char) ((bytes[0] & 0xff) << 8 | (bytes[1] & 0xff));
	}

	public static int convToInt(byte[] bytes) {
		// Bytes 00 00 01 02 give 258; the four shifts fill all 32 bits, so no cast is needed.
		return (bytes[0] & 0xff) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | (bytes[3] & 0xff);
	}

	public static int convToInt2(byte[] bytes) {
		return (bytes[3] & 0xff) << 24 | (bytes[2] & 0xff) << 16 | (bytes[1] & 0xff) << 8 | (bytes[0] & 0xff);
	}

	public static String convToString(byte[] bytes, int offset, int len, String charset)
			throws UnsupportedEncodingException {
		return new String(bytes, offset, len, charset);
	}
}
