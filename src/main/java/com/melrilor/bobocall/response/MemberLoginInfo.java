/*
 * Holds a login response: the member's MemberBaseInfo in M plus two strings, K and T, each set and
 * read through plain accessors with no checks.
 */
package com.melrilor.bobocall.response;

import java.io.Serializable;

/**
 * @des 登录返回数据信息
 */
public class MemberLoginInfo implements Serializable {

	private static final long serialVersionUID = 3305673999361386279L;

	private MemberBaseInfo M; // 用户信息

	private String K; // 会话密钥
	private String T; // token

	public MemberBaseInfo getM() {
		return M;
	}

	public void setM(MemberBaseInfo memberInfo) {
		this.M = memberInfo;
	}

	public String getK() {
		return K;
	}

	public void setK(String sessionKey) {
		this.K = sessionKey;
	}

	public String getT() {
		return T;
	}

	public void setT(String token) {
		this.T = token;
	}

}
