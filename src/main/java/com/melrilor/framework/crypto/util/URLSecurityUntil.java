/*
 * Turns strings into URL-parameter values and back. Encryption runs Des.strEnc with three keys,
 * Base64-encodes the result and rewrites spaces as "%20". Decryption Base64-decodes first, then
 * runs Des.strDec with the same keys. Keys come from the shared getInstance object or from getNew,
 * which keeps the default for any empty argument. A value decrypts only through an instance
 * holding the same three keys that encrypted it.
 */
package com.melrilor.framework.crypto.util;

import com.melrilor.framework.crypto.codec.Base64;
import com.melrilor.framework.crypto.encdec.Des;

import java.io.UnsupportedEncodingException;

/**
 * <p>
 * 提供以URL传值的方式解密与加密字符串的功能
 * </p>
 * 
 */
public class URLSecurityUntil 
{
	/**
	 * Created lazily and shared; setKey calls on it affect every getInstance caller.
	 */
	private static URLSecurityUntil defaultURLSecurityUntil = null; 
	private String key1 = "KEY_1";
	private String key2 = "KEY_2";
	private String key3 = "KEY_3";
	
	
	// 静态工厂方法
	public static URLSecurityUntil getInstance()
	{
		if(defaultURLSecurityUntil==null)
			defaultURLSecurityUntil = new URLSecurityUntil();
		return defaultURLSecurityUntil;
	}
	
	// 私有的构造函数
	private URLSecurityUntil()
	{
	
	}
	
	/**
	 * 根据指定的加密参数创建自定义的加密对像
	 * @param key1  API接口加密密钥的一部分
	 * @param key2  API接口加密密钥的一部分
	 * @param key3  API接口加密密钥的一部分
	 * @return 自定义的加密对像
	 */
	public static URLSecurityUntil getNew(String key1,String key2,String key3)
	{
		URLSecurityUntil obj = new URLSecurityUntil();
		
		// An empty string keeps the default key; a null argument throws NullPointerException from
		// equals.
		if(!key1.equals(""))
			obj.setKey1(key1);	
		if(!key2.equals(""))
			obj.setKey2(key2);
		if(!key3.equals(""))
			obj.setKey3(key3);		
		return  obj;
	}
	
	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public void setKey2(String key2) {
		this.key2 = key2;
	}

	public void setKey3(String key3) {
		this.key3 = key3;
	}
	
	public String DecryptUrlParameter(String decryptString)
	{
		// Base64 decoding comes before Des here, the reverse of the order in EncryptUrlParameter.
		decryptString = Base64.getFromBase64(decryptString);
		// A new Des object per call, so calls share no Des state.
		Des desObj = new Des();
		String dec = desObj.strDec(decryptString, key1, key2, key3);
		return dec;
	}
	
	public String EncryptUrlParameter(String encryptString)
	{
		Des desObj = new Des();
		String str = desObj.strEnc(encryptString, key1, key2, key3);
		// Only spaces in the Base64 text are rewritten; every other character is returned as
		// produced.
		return Base64.getBase64(str).replaceAll(" ", "%20");
	}
	
	/**
	 * Prints Base64 of "aaa" via getBase64 and via encode over its UTF-8 bytes for comparison,
	 * then an encrypt/decrypt round trip.
	 */
	public static void main(String[] args) {
		String encryptString = "aaa";
		
		System.out.println(Base64.getBase64(encryptString));
		
		
        try {
			byte[] data=encryptString.getBytes("UTF8");
			String p=Base64.encode(data);
			System.out.println(p);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}  
		
		
		String str = URLSecurityUntil.getInstance().EncryptUrlParameter(encryptString);
		System.out.println(str);
		str = URLSecurityUntil.getInstance().DecryptUrlParameter(str);
		System.out.println(str);
		
		
		str = "MzU3MDgyMjg4RjdEMkJDRjI1MDk3NTM5QTQ4OUIxRkQwRDNBQjQ1REUyNjE1 "+
                "NTZFMzBDNzBBNjJFNDYxMzhEMEE0MzFCMjNEMEYwNjhGRUJFNTk0Q0Q5MDU0 "+
                "MDcwODEyNjA4RUQwMzY0MDA3Q0U2NkJDRUFFODA4MjkzNzZCRDY0N0U1NTky "+
                "RjBENDcwMTdFMkVGNTVDMjlDNzY0REVEMjVEM0U1NEVGMkFGMjI1RjMwRDA0 "+
                "OTlFODFBQzExQjhDNjEwMUNBNTQwRTY3N0QyMzc3ODMzOUQzNzIwNEMwQjZB "+
                "NDIwREQxOUQ5MUQ5NzJGNzhDRjY5QzQ5Njk1NjIzQkI1RDQ3MDdBREQ1MjAx "+
                "OTAwNDU5MjdGQ0ZBNDU0QTNBMERENUE2RDBBMTNFMzVEMjQ2RDRENkZBNEU3 "+
                "QTMyNUI2REVGQjUzRUFDMjhBRUQ4NzQyMkJBRjMwNUQwMzM4Mg==";
		// Applies the same space-to-"%20" rewrite as EncryptUrlParameter to a fixed multi-line
		// Base64 string.
		str = str.replaceAll(" ", "%20");
		System.out.println(str);
	}

}
