/*
 * Encrypts short strings in two stages. First it interleaves them character by character with
 * random or key characters, using '#' as padding. Then it encrypts the result with DES/CBC and
 * Base64-encodes it twice. Decryption strips both Base64 layers and the DES layer, splits the text
 * by position modulo 3 or 2, and trims trailing '#'. The static IV in Keys and the default key
 * KeyValue are shared by both directions, so text decrypts only with the key string that encrypted
 * it.
 */
package com.melrilor.framework.crypto.encdec;

import com.melrilor.framework.crypto.codec.Base64;
import com.melrilor.framework.crypto.util.SecurityUntil;

import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Encrypt {
	// 8-byte IV for DES/CBC (placeholder value)
	private static byte[] Keys = { 0, 0, 0, 0, 0, 0, 0, 0 };

	// DES key, at least 8 bytes (placeholder value)
	public static String KeyValue="CHANGEME";

	public static void main(String[] args) {
		System.out.println(String.valueOf(Keys));
	}

	
	public static String EncryptEmployeeNoAndPasword(String employeeNo, String password) {
		return EncryptEmployeeNoAndPasword(employeeNo, password, KeyValue);
	}
	
	/**
	 * Each step takes one character of employeeNo, then password, then the random code, for as
	 * many steps as the longest of the three, with '#' for any that ran out. For example "ab", "x"
	 * and code "123" give "ax1b#2##3". A null or empty name or password returns "" without
	 * encrypting.
	 */
	public static String EncryptEmployeeNoAndPasword(String employeeNo, String password, String kv) {
		String result = "";

		if (employeeNo==null || employeeNo.length() == 0 || password==null || password.length() == 0)
			return result;
		
		String ramCode = SecurityUntil.GenerateRandomNumber();
		int empLength = employeeNo.length();
		int passLength = password.length();
		int romLenth = ramCode.length();
		int count;
		if (empLength > passLength)
			count = (empLength > romLenth) ? empLength : romLenth;
		else
			count = (passLength > romLenth) ? passLength : romLenth;
		
		for (int i = 0; i < count; i++) {
			String empStr = "#";
			String passStr = "#";
			String ramStr = "#";
			
			
			if (i < empLength)
				empStr = String.valueOf(employeeNo.charAt(i));
			
			if (i < passLength)
				passStr = String.valueOf(password.charAt(i));
			
			if (i < romLenth)
				ramStr = String.valueOf(ramCode.charAt(i));			

			result = result + empStr + passStr + ramStr;
		}

		result = EncryptDES(result, kv);

		return result;
	}		
	
	/**
	 * The random UUID only fills the odd positions, which Decrypt discards, so it need not be
	 * kept.
	 */
	public static String Encrypt(String encryptString) {
		String key = UUID.randomUUID().toString();
		return Encrypt(key, encryptString);
	}
	
	
	/**
	 * 这块再进入DES之前先对输入的两个字符串做了一个转换
	 * 
	 * @param key
	 * @param encryptString
	 * @return
	 */
	public static String Encrypt(String key, String encryptString) {
		// Text characters go at even positions and key characters at odd ones, so key "k1" and
		// text "abc" give "akb1c#". The key here is only filler, because DES always uses KeyValue.
		// With a null or empty argument, the empty result is still encrypted, and any exception
		// yields "".
		String output = "";
		try {
			String result = "";

			if (key!=null && key.length() != 0 && encryptString!=null && encryptString.length() != 0) {
				int keyLenth = key.length();
				int encLenth = encryptString.length();
				int count;
				if (encLenth >= keyLenth)
					count = encLenth;
				else
					count = keyLenth;
				
				for (int i = 0; i < count; i++) {
					String keyStr = "#";
					String encStr = "#";
					if (i < keyLenth)
						keyStr = String.valueOf(key.charAt(i));
					
					if (i < encLenth)
						encStr = String.valueOf(encryptString.charAt(i));
					
					result = result + encStr + keyStr;
				}
			}

			output = EncryptDES(result);
		} catch (Exception e) {
		}

		return output;
	}
	
	public static String EncryptDES(String encryptString) {
		return EncryptDES(encryptString, KeyValue);
	}

	/**
	 * DESKeySpec takes the first 8 UTF-8 bytes of keyValue and throws for a shorter key. That
	 * error, like any other, is printed and null is returned.
	 */
	public static String EncryptDES(String encryptString, String keyValue) {
		String result = null;
		try {
			DESKeySpec desKey = new DESKeySpec(keyValue.getBytes("UTF-8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(desKey);

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(Keys);
			cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
			byte[] datasource = encryptString.getBytes("UTF-8");
			byte[] buf = cipher.doFinal(datasource);
			// The second encoding wraps the Base64 text itself, so DecryptDES must decode twice.
			result = Base64.encodeToString(buf, 0);
			byte[] base64gb = result.getBytes("UTF-8");
			result = Base64.encodeToString(base64gb, 0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Unlike EncryptDES, this uses the provider's defaults for "DES", the platform charset for the
	 * key, and raw bytes. It returns null on failure.
	 */
	public byte[] desCrypto(byte[] datasource, String password) {
		try {
			SecureRandom random = new SecureRandom();
			DESKeySpec desKey = new DESKeySpec(password.getBytes());
			// create a key factory
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(desKey);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
			return cipher.doFinal(datasource);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}	
	
	public static String[] DecryptEmployeeAndPass(String decryptString) {
		return DecryptEmployeeAndPass(decryptString, KeyValue);
	}
	
	/**
	 * Both entries stay null on empty input or a failed decryption. Positions 0, 3, 6… rebuild the
	 * first value and 1, 4, 7… the second, in the order EncryptEmployeeNoAndPasword wrote them.
	 */
	public static String[] DecryptEmployeeAndPass(String decryptString, String kv) {
		String[] result = new String[2];  //第一个为登录名，第二个为密码
	
		if (decryptString==null || decryptString.length() == 0)
			return result;
		
		String tDes = Encrypt.DecryptDES(decryptString, kv);

		if (tDes==null || tDes.length() == 0)
			return result;		

		String empStr = "";
		String passStr = "";
		String romStr = "";
		for (int i = 0; i < tDes.length(); i++) {
			if (i % 3 == 0)
				empStr = empStr + tDes.charAt(i);
			else if (i % 3 == 1)
				passStr = passStr + tDes.charAt(i);
			else if (i % 3 == 2)
				romStr = romStr + tDes.charAt(i);
		}

		result[0] = trimEnd(empStr, "#");
		result[1] = trimEnd(passStr, "#");
		romStr = trimEnd(romStr, "#");

		return result;
	}		
	
	/**
	 * Decrypts with KeyValue and keeps only the even positions, so "akb1c#" gives "abc". Empty
	 * input or failed decryption returns "".
	 */
	public static String Decrypt(String decryptString) {
		String result = "";
	
		if (decryptString==null || decryptString.length() == 0)
			return result;
		
		String tDes = Encrypt.DecryptDES(decryptString);

		if (tDes==null || tDes.length() == 0)
			return result;		

		String keyStr = "";
		String desStr = "";

		for (int i = 0; i < tDes.length(); i++) {
			if (i % 2 == 0)
				desStr = desStr + tDes.charAt(i);
			else
				keyStr = keyStr + tDes.charAt(i);
		}

		result = trimEnd(desStr, "#");

		return result;
	}	
	
	
	private static String trimEnd(String str, String c)
    {
        // With a one-character c, lastIndexOf hits the last index only when the string ends with
        // c, so "ab##" becomes "ab" and "###" becomes "".
        while (str.length() > 0 && str.lastIndexOf(c) == str.length() - 1){
            str=str.substring(0,str.length()-1); 
        }
        return str;
    }	

	public static String DecryptDES(String decryptString) {
		return DecryptDES(decryptString,KeyValue);
	}
	
	public static String DecryptDES(String decryptString, String keyValue) {
		String result = null;
		try {
			DESKeySpec desKey = new DESKeySpec(keyValue.getBytes("UTF-8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(desKey);

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(Keys);
			cipher.init(Cipher.DECRYPT_MODE, securekey, iv);

			// The outer Base64 layer comes off first and its bytes are read as text, then the
			// inner layer yields the ciphertext. A wrong key or bad padding is printed and returns
			// null.
			byte[] buf = Base64.decode(decryptString, 0);
			byte[] base64gb = Base64.decode(new String(buf),
					0);
			result = new String(cipher.doFinal(base64gb), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}	

	private byte[] decrypt(byte[] src, String password) throws Exception {
		// DES algorithm require a trusted source of randomness
		SecureRandom random = new SecureRandom();
		// create a DESKeySpec object
		DESKeySpec desKey = new DESKeySpec(password.getBytes());
		// create a key factory
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		// generate the secret key
		SecretKey securekey = keyFactory.generateSecret(desKey);
		// the Cipher object performs the actual decryption
		Cipher cipher = Cipher.getInstance("DES");
		// set Cipher object into DECRYPT_MODE, key and random
		cipher.init(Cipher.DECRYPT_MODE, securekey, random);
		// decrypt the data
		return cipher.doFinal(src);
	}

}
