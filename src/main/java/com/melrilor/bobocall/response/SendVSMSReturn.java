/*
 * Holds the reply to a verification-code request: a message string and a validity time typed as
 * Number, so callers choose the numeric conversion.
 */
package com.melrilor.bobocall.response;

import java.io.Serializable;

/**
 * 返回验证码参数
 */
public class SendVSMSReturn implements Serializable {

	private static final long serialVersionUID = 2432617861228023579L;
	private String M; // 反馈信息
	private Number OT; // 验证码有效时间

	public String getM() {
		return M;
	}

	public void setM(String message) {
		this.M = message;
	}

	public Number getOT() {
		return OT;
	}

	public void setOT(Number outTime) {
		this.OT = outTime;
	}

}
