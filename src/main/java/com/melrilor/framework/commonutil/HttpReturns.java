/*
 * Holds one request's outcome. HttpHelp puts the body text in D, sets S true only after a full
 * read, and puts the exception kind in C. A new instance reads as "", false, None.
 */
package com.melrilor.framework.commonutil;

public class HttpReturns
{
	private String              D = "";
	private Boolean				S = false;
	private enumHttpReturnStatue          C = enumHttpReturnStatue.None;
	private String              M = "";
	
	public String getD()
	{
		return D;
	}

	public void setD(String d)
	{
		D = d;
	}
	
	public enumHttpReturnStatue getC()
	{
		return C;
	}

	public String getCString()
	{
		// A null C, which only setC can cause, yields "".
		String result = "";
		if(C!=null){
			result=C.toString();
		}
		return result;
	}
	
	public void setC(enumHttpReturnStatue c)
	{
		C = c;
	}

	public String getM()
	{
		return M;
	}

	public void setM(String m)
	{
		M = m;
	}

	public Boolean getS()
	{
		return S;
	}

	public void setS(Boolean s)
	{
		S = s;
	}
	

	public enum enumHttpReturnStatue
	{
		None,
		ConnectException,
		FileNotFoundException,
		IOException,
		ServerErr,
		SocketTimeoutException;
		
		public static enumHttpReturnStatue getBaseCommand(String str) {
			// Needs the exact, case-sensitive constant name; an unknown name throws
			// IllegalArgumentException.
			return valueOf(str);
			
		}
	}
}
