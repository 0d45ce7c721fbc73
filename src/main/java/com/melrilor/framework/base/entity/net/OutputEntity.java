/*
 * Response entity whose constructor presets success, an empty message and code, and the current
 * time. The SetErr methods switch it to failure: each sets S to false, a message and a numeric
 * code string, and clears D and P; in the language-aware ones "1033" picks English text and any
 * other value, including null, picks Chinese. The list FD is mirrored in a transient key-to-value
 * map, kept in step the same way as in the request entity.
 */
package com.melrilor.framework.base.entity.net;

import com.google.gson.annotations.Expose;
import com.melrilor.framework.base.entity.BaseJsonEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础输出实体
 * 
 */
public class OutputEntity<T> extends BaseJsonEntity {

	@Expose(serialize = false, deserialize = false)
	private static final long serialVersionUID = -1045154964212383098L;

	private Boolean S; // 服务是否被正常调用 Boolean
	private String M; // 成功时为空, 失败时为报文 String
	private String C; // 成功时为空, 失败时为CODER String
	private Date DT; // Date
	private T D; // Object
	private PageOutput P; // 服务端数据分页信息 PageOutput
	private String ID; //返回ID信息 
	private List<FilterInfo> FD;

	@Expose(serialize = false, deserialize = false)
	private transient Map<String, String> m_FDDic;

	/**
	 * Instantiates a new output entity.
	 */
	public OutputEntity() {
		S = true;
		M = "";
		C = "";
		DT = new Date();
	}

	public Date getDT() {
		return DT;
	}

	public void setDT(Date dT) {
		DT = dT;
	}

	public void setD(T t) {
		D = t;
	}

	public T getD() {
		return D;
	}

	public String getC() {
		return C;
	}

	public PageOutput getP() {
		return P;
	}

	public Boolean getS() {
		return S;
	}

	public void setS(Boolean s) {
		S = s;
	}

	public String getM() {
		return M;
	}

	public void setM(String m) {
		M = m;
	}

	public void setC(String c) {
		C = c;
	}

	public void setP(PageOutput p) {
		P = p;
	}

	
	/**
	 * 若需要定制的Exp ,请在调用前先加入 S,C,M 的赋值,如下所示：
	 * 
	 * 		if (e instanceof 自定义的Exception){
	 * 		
	 * 			自定义的Exception ex = (自定义的Exception)e;		
	 * 		
	 * 			output.SetErrMsg(ex.Code(), ex.Message());
	 * 		} else{
	 * 		
	 * 			output.SetErrSystemErr(e);		
	 * 		 
	 * 		}
	 * 
	 * @param c the c
	 * @param m the m
	 */
	public void SetErrMsg(String c, String m) {
		// D and P are cleared so a failed response never carries data or paging left over from an
		// earlier success.
		this.S = false;
		this.M = m;
		this.C = c;
		this.D = null;
		this.P = null;
	}

	/**
	 * Without a language argument, passing "2052" selects the Chinese text.
	 */
	public void SetErrUnKnowenCommandName() {
		SetErrUnKnowenCommandName("2052");
	}

	public void SetErrRightNoRight(String lang) {
		SetErrRightNoRight(lang, "");
	}

	public void SetErrRightNoRight(String lang, String err) {

		this.S = false;
		this.M = err;

		// A caller-supplied err is kept as is; only the empty string triggers the localized
		// default text.
		if (this.M.equals("")) {
			if (lang != null && lang.equals("1033")) {// 1033 English
				this.M = "user no right.";
			} else {// 2052 简体中文
				this.M = "用户无此权限";
			}
		}

		this.C = "1004";
		this.D = null;
		this.P = null;
	}

	public void SetErrRightErr(String lang) {
		SetErrRightErr(lang, "");
	}

	public void SetErrRightErr(String lang, String err) {

		this.S = false;
		this.M = err;

		if (this.M.equals("")) {
			if (lang != null && lang.equals("1033")) {// 1033 English
				this.M = "user right Err.";
			} else {// 2052 简体中文
				this.M = "用户权限异常";
			}
		}

		this.C = "1005";
		this.D = null;
		this.P = null;
	}

	public void SetErrInputDataErr(String lang) {
		SetErrInputDataErr(lang, "");
	}

	public void SetErrInputDataErr(String lang, String err) {

		this.S = false;
		this.M = err;

		if (this.M.equals("")) {
			if (lang != null && lang.equals("1033")) {// 1033 English
				this.M = "input string Err.";
			} else {// 2052 简体中文
				this.M = "输入参数异常";
			}
		}

		this.C = "1003";
		this.D = null;
		this.P = null;
	}

	public void SetErrInputStringConvertFailed() {
		SetErrInputStringConvertFailed("2052");
	}

	public void SetErrInputStringConvertFailed(String lang) {

		this.S = false;
		// Unlike the other helpers, this one takes no custom message; the text comes solely from
		// the language.
		if (lang != null && lang.equals("1033")) {// 1033 English
			this.M = "input string is null or convert failed.";
		} else {// 2052 简体中文
			this.M = "传入字符串为空或转换失败";
		}
		this.C = "1002";
		this.D = null;
		this.P = null;
	}

	public void SetErrCheckTokenFailed(String lang) {

		this.S = false;
		if (lang != null && lang.equals("1033")) {// 1033 English
			this.M = "check token failed";
		} else {// 2052 简体中文
			this.M = "Token校验失败";
		}
		this.C = "1001";
		this.D = null;
		this.P = null;
	}

	public void SetErrUnKnowenCommandName(String lang) {

		this.S = false;
		if (lang != null && lang.equals("1033")) {// 1033 English
			this.M = "UnKnowenCommandName";
		} else {// 2052 简体中文
			this.M = "未定义的操作";
		}
		this.C = "999";
		this.D = null;
		this.P = null;
	}

	public void SetErrSystemErr() {
		SetErrSystemErr("2052", null, "");
	}

	public void SetErrSystemErr(String err) {
		SetErrSystemErr("2052", null, err);
	}

	public void SetErrSystemErr(Exception ex) {
		SetErrSystemErr("2052", ex);
	}

	public void SetErrSystemErr(String lang, Exception ex) {
		SetErrSystemErr(lang, ex, "");
	}

	/**
	 * A non-empty err wins outright and the exception is ignored. Otherwise the localized default
	 * is used, and a non-null exception message is appended after it: an exception with message
	 * "timeout" and lang "1033" yields "SystemErr" followed by "timeout" and the stack trace
	 * array, and the trace is printed. An exception with a null message adds nothing and is not
	 * printed.
	 */
	public void SetErrSystemErr(String lang, Exception ex, String err) {

		this.S = false;

		if (err != null && !err.equals("")) {
			this.M = err;
		} else {

			if (lang != null && lang.equals("1033")) {// 1033 English
				this.M = "SystemErr";
			} else {// 2052 简体中文
				this.M = "系统错误";
			}

			if (ex != null) {
				String errMsg = ex.getMessage();
				if (errMsg != null) {
					this.M += ex.getMessage() + ex.getStackTrace();
					ex.printStackTrace();
				}
			}
		}
		this.C = "1000";
		this.D = null;
		this.P = null;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}
	
	

	/**
	 * Returns "" rather than null for a missing key, so callers cannot tell an absent key from one
	 * whose value is empty.
	 */
	public String GetFDV(String k) {

		if (getFDDic() != null && getFDDic().containsKey(k)) {
			return getFDDic().get(k);
		} else {
			return "";
		}
	}

	/**
	 * Creates FD on first use; a key already present keeps its first value and no duplicate entry
	 * is added.
	 */
	public void SetFV(String k, String v) {

		if (FD == null) {
			FD = new ArrayList<FilterInfo>();
		}

		Map<String, String> dic = getFDDic();
		if (!dic.containsKey(k)) {
			FD.add(new FilterInfo(k, v));
			dic.put(k, v);
		}
	}

	public void setFD(List<FilterInfo> f) {
		FD = f;

		// The map is rebuilt on every call; the first occurrence of a duplicate key in the list
		// supplies its value.
		m_FDDic = new HashMap<String, String>();
		if (f != null) {
			for (int i = 0; i < f.size(); i++) {
				FilterInfo finfo = f.get(i);
				if (!m_FDDic.containsKey(finfo.getK())) {
					m_FDDic.put(finfo.getK(), finfo.getV());
				}
			}
		}
	}

	private Map<String, String> getFDDic() {

		if (m_FDDic == null) {
			// Rebuilds the map from FD when it is absent, e.g. after the transient field comes
			// back null from deserialization.
			setFD(FD);
		}
		return m_FDDic;
	}

}
