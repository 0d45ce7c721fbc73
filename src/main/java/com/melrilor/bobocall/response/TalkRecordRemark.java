/*
 * Serializable bean for a call record returned by the server; CallUtilDialog parses the callback
 * reply into an OutputEntity holding this type.
 */
package com.melrilor.bobocall.response;

import java.io.Serializable;
import java.util.Date;

/**
 * 通话记录返回信息
 */
public class TalkRecordRemark implements Serializable {

	private static final long serialVersionUID = 1462065393904300432L;
	private String ID; // 记录id
	private Date ST; // 开始时间
	private String CNUM; // 通话号码
	/**
	 * Typed as Number, so callers pick intValue, longValue or doubleValue when reading it.
	 */
	private Number CL; // 通话时长
	private String C; // 内容

	public String getID() {
		return ID;
	}

	public void setID(String recordId) {
		this.ID = recordId;
	}

	public Date getST() {
		return ST;
	}

	public void setST(Date startTime) {
		this.ST = startTime;
	}

	public String getCNUM() {
		return CNUM;
	}

	public void setCNUM(String callNumber) {
		this.CNUM = callNumber;
	}

	public Number getCL() {
		return CL;
	}

	public void setCL(Number callLength) {
		this.CL = callLength;
	}

	public String getC() {
		return C;
	}

	public void setC(String content) {
		this.C = content;
	}

}
