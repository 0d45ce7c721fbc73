/*
 * Encrypts a string with DES under up to three keys in turn, then writes the result as hex; strDec
 * undoes every step in reverse order. keyBlocks cuts each key string into 8-byte DES keys, and
 * each of those is applied to the whole padded buffer in ECB mode. A null or empty key adds no
 * step.
 */
package com.melrilor.framework.crypto.encdec;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 三密钥DES字符串加解密: 每个密钥按8字节分段(不足补0)依次加密, 结果为十六进制大写串
 */
public class Des {

	public String strEnc(String data, String firstKey, String secondKey, String thirdKey) {
		byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
		// The pad length is 1 to 8, never 0. For example, 13 bytes get three bytes of value 3 and
		// 16 bytes get a whole extra block of 8s, so the last byte always tells strDec how much to
		// strip.
		int pad = 8 - bytes.length % 8;
		byte[] block = Arrays.copyOf(bytes, bytes.length + pad);
		Arrays.fill(block, bytes.length, block.length, (byte) pad);
		// Keys are applied first, second, third, and within each key its 8-byte pieces in order.
		for (String key : new String[] { firstKey, secondKey, thirdKey }) {
			for (byte[] k : keyBlocks(key)) {
				block = des(Cipher.ENCRYPT_MODE, k, block);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : block) {
			// Two uppercase hex digits per byte, so the output is twice as long as the padded
			// buffer.
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	public String strDec(String data, String firstKey, String secondKey, String thirdKey) {
		// Each pair of hex characters becomes one byte; an odd trailing character is ignored.
		byte[] block = new byte[data.length() / 2];
		for (int i = 0; i < block.length; i++) {
			block[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
		}
		// Every step must be undone in the opposite order, so the third key comes first and each
		// key's pieces run from last to first.
		String[] keys = { thirdKey, secondKey, firstKey };
		for (String key : keys) {
			byte[][] blocks = keyBlocks(key);
			for (int i = blocks.length - 1; i >= 0; i--) {
				block = des(Cipher.DECRYPT_MODE, blocks[i], block);
			}
		}
		// The pad length is read from the last decrypted byte; an empty input is treated as having
		// no padding.
		int pad = block.length == 0 ? 0 : block[block.length - 1];
		return new String(block, 0, block.length - pad, StandardCharsets.UTF_8);
	}

	private static byte[][] keyBlocks(String key) {
		if (key == null || key.length() == 0) {
			return new byte[0][];
		}
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		byte[][] blocks = new byte[(k.length + 7) / 8][];
		for (int i = 0; i < blocks.length; i++) {
			// copyOfRange fills with zeros past the end, so a 10-byte key gives one piece of bytes
			// 0 to 7 and one of bytes 8 and 9 followed by six zeros.
			blocks[i] = Arrays.copyOfRange(k, i * 8, i * 8 + 8);
		}
		return blocks;
	}

	private static byte[] des(int mode, byte[] key, byte[] data) {
		try {
			// NoPadding works because strEnc has already made the length a multiple of 8, and
			// keyBlocks makes every key exactly 8 bytes. Checked exceptions are rethrown
			// unchecked.
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(key, "DES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
