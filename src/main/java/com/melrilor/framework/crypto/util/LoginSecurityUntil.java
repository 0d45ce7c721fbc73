/*
 * Wraps Encrypt calls for login data using two keys. CommonKey is used for
 * employee-number/password strings, and SavePassKey for tokens, auto-login keys and database
 * passwords. getInstance returns one shared object with the default keys and time format. getNew
 * builds a separate object and keeps the default for any empty argument. An auto-login key is the
 * password plus "|" plus the current time, encrypted with SavePassKey; DecryptAutoLoginKey splits
 * those parts back out.
 */
package com.melrilor.framework.crypto.util;

import com.melrilor.framework.crypto.encdec.Encrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginSecurityUntil {
	/**
	 * Created on the first getInstance call and reused afterwards, so setters called on it change
	 * keys for every getInstance caller.
	 */
	private static LoginSecurityUntil defaultLoginSecurityUntil = null; 
	/**
	 * SimpleDateFormat pattern used by GetDatetimeNow; it decides the timestamp text inside
	 * auto-login keys.
	 */
	private String defaultFormat="yyyy-MM-dd HH:mm:ss";
	private String CommonKey = "COMMON_K";
	private String SavePassKey = "SAVEPASS";
	
	
	// 静态工厂方法
	public static LoginSecurityUntil getInstance()
	{
		if(defaultLoginSecurityUntil==null)
			defaultLoginSecurityUntil = new LoginSecurityUntil();
		return defaultLoginSecurityUntil;
	}
	
	// 私有的构造函数
	private LoginSecurityUntil()
	{
	
	}
	
	/**
	 * 根据指定的加密参数创建自定义的加密对像
	 * @param commonKey  API接口加密密钥
	 * @param savePassKey  数据库密钥
	 * @param defaultFormat  时间格式
	 * @return 自定义的加密对像
	 */
	public static LoginSecurityUntil getNew(String commonKey,String savePassKey,String defaultFormat)
	{
		LoginSecurityUntil obj = new LoginSecurityUntil();
		
		// An empty string keeps the field default; a null argument throws NullPointerException
		// from equals.
		if(!commonKey.equals(""))
			obj.setCommonKey(commonKey);
		
		if(!savePassKey.equals(""))
			obj.setSavePassKey(savePassKey);
		
		if(!defaultFormat.equals(""))
			obj.setDefaultFormat(defaultFormat);
		
		return  obj;
	}
	public String getDefaultFormat() {
		return defaultFormat;
	}

	public void setDefaultFormat(String defaultFormat) {
		this.defaultFormat = defaultFormat;
	}

	public String getCommonKey() {
		return CommonKey;
	}

	public void setCommonKey(String commonKey) {
		CommonKey = commonKey;
	}

	public String getSavePassKey() {
		return SavePassKey;
	}

	public void setSavePassKey(String savePassKey) {
		SavePassKey = savePassKey;
	}
	
	/**
	 * 根据员工号和密码生成Token
	 * @param employeeNo
	 * @param password
	 * @return
	 */
	public String EncryptToken(String employeeNo,String password)
	{
		// Same call and key as EncryptDBPasword, so the result decrypts with DecryptDBPassWord or
		// DecryptAutoLoginKey rather than the CommonKey methods.
		return Encrypt.EncryptEmployeeNoAndPasword(employeeNo,password,SavePassKey);
	}
	
	
	public String EncryptAutoLoginKey(String employeeNo,String password)
	{
		// For example, password "222222" becomes "222222|" followed by the formatted current time
		// before encryption.
		String pw = password+"|"+GetDatetimeNow();
		return Encrypt.EncryptEmployeeNoAndPasword(employeeNo,pw,SavePassKey);
	}
	
	public String[] DecryptAutoLoginKey(String decryptString)
	{
		// Slot 0 is the employee number, 1 the password, 2 the timestamp. Slots 1 and 2 stay null
		// when decryption yields no second part or it holds no "|".
		String[] result = new String[3];
		String[] strs = Encrypt.DecryptEmployeeAndPass(decryptString,SavePassKey);
		result[0] = strs[0];
		if(strs[1]!=null)
		{
			// The lookahead splits only at the last "|", so "a|b|<time>" gives "a|b" and "<time>",
			// and a password containing "|" survives. A custom format containing "|" would split
			// inside the timestamp.
			String[] pw = strs[1].split("\\|(?=[^|]*$)");
			if(pw.length>=2)
			{
				result[1] = pw[0];
				result[2] = pw[1];
			}
		}
		
		return result;
	}
	
	/**
	 * 根据员工号和密码生成一个加密串
	 * @param employeeNo
	 * @param password
	 * @return
	 */
	public String EncryptEmployeeNoAndPasword(String employeeNo,String password)
	{
		return Encrypt.EncryptEmployeeNoAndPasword(employeeNo,password,CommonKey);
	}
	
	/**
	 * 解密字符串, 返回集合信息, 0 员工号 1 密码
	 * @param decryptString
	 * @return
	 */
	public String[] DecryptEmployeeAndPass(String decryptString)
	{
		String[] result = Encrypt.DecryptEmployeeAndPass(decryptString,CommonKey);
		return result;
	}
	
	/**
	 * 根据员工号和密码生成一个加密串
	 * @param employeeNo
	 * @param password
	 * @return
	 */
	public String EncryptPasword(String employeeNo,String password)
	{
		// Delegates to EncryptEmployeeNoAndPasword, so it uses CommonKey and its output is read
		// back by DecryptPassWord.
		return EncryptEmployeeNoAndPasword(employeeNo,password);
	}
	
	/**
	 * 解密字符串, 返回密码
	 * @param decryptString
	 * @return
	 */
	public String DecryptPassWord(String decryptString)
	{
		String result="";
		
		// 解密结果不是两段时视为解密失败，返回空字符串
		String[] strs= DecryptEmployeeAndPass(decryptString);
		if(strs.length==2)
			result= strs[1];
		return result;
	}
	
	/**
	 * 加密数据库密码
	 * @param password
	 * @return
	 */
	public String EncryptDBPasword(String employeeNo,String password)
	{
		return Encrypt.EncryptEmployeeNoAndPasword(employeeNo,password,SavePassKey);
	}

	
	/**
	 * 解密数据库密码
	 * @param decryptString
	 * @return
	 */
	public String DecryptDBPassWord(String decryptString)
	{
		String result="";
		// 解密结果不是两段时视为解密失败，返回空字符串
		String[] strs= Encrypt.DecryptEmployeeAndPass(decryptString,SavePassKey);
		if(strs.length==2)
			result= strs[1];
		return result;
	}
	
	public String GetDatetimeNow()
	{
	    // Built per call from the current defaultFormat, so a later setDefaultFormat takes effect
	    // on the next key.
	    SimpleDateFormat formatter = new SimpleDateFormat(defaultFormat); 
	    Date curDate = new Date(System.currentTimeMillis());//获取当前时间  
	    String dateString = formatter.format(curDate); //转换为指定格式的时间字符串
	    return dateString;
	}
	
	
	public static void main(String[] args) {
		//测试登录名和密码
		String employeeNo="10000000000",password="222222";
		String str = LoginSecurityUntil.getInstance().EncryptEmployeeNoAndPasword(employeeNo, password);
		System.out.println("src:"+str);
		String[] strs = LoginSecurityUntil.getInstance().DecryptEmployeeAndPass(str);
		System.out.println("uid:"+strs[0]);
		System.out.println("pas:"+strs[1]);
		
		//自动登录信息
		String autokey = LoginSecurityUntil.getInstance().EncryptAutoLoginKey(employeeNo,password);
		System.out.println("autokey:"+autokey);
		try {
			// The key is URL-decoded only for printing; DecryptAutoLoginKey below receives the
			// undecoded string.
			String a = URLDecoder.decode(autokey,"UTF-8");
			System.out.println(a);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		strs = LoginSecurityUntil.getInstance().DecryptAutoLoginKey(autokey);
		System.out.println("uid:"+strs[0]);
		System.out.println("pas:"+strs[1]);
		System.out.println("date:"+strs[2]);
	}

}
