/*
 * Builds strings of eight independent decimal digits from one shared SecureRandom; leading zeros
 * are kept because each digit is appended as a character.
 */
package com.melrilor.framework.crypto.util;

import java.security.SecureRandom;

public class SecurityUntil {

	private static final SecureRandom random = new SecureRandom();

	/**
	 * 生成8位随机数字串, 加密时与登录名和密码交错混合
	 */
	public static String GenerateRandomNumber() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
}
