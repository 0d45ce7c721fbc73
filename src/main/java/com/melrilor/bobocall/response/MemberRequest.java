/*
 * Serializable registration submission with four string fields, CID, N, M and P, holding the
 * channel id, user name, mobile and already-encrypted password. The setters take descriptive
 * parameter names but store into the short-named fields.
 */
package com.melrilor.bobocall.response;

import java.io.Serializable;

/**
 * @des 用户注册提交信息
 */
public class MemberRequest implements Serializable {

	private static final long serialVersionUID = 6517300980942213150L;

	private String CID; // 渠道id

	private String N; // 用户名

	private String M; // 手机号码

	private String P; // 加密后的密码

	public String getCID() {
		return CID;
	}

	public void setCID(String channelId) {
		this.CID = channelId;
	}

	public String getN() {
		return N;
	}

	public void setN(String name) {
		this.N = name;
	}

	public String getM() {
		return M;
	}

	public void setM(String mobile) {
		this.M = mobile;
	}

	public String getP() {
		return P;
	}

	public void setP(String password) {
		this.P = password;
	}

}
