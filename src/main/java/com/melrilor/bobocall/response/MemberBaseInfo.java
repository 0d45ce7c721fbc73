/*
 * Serializable holder for a user's basic info: ID holds the user id and M the mobile number, each
 * with a getter and setter.
 */
package com.melrilor.bobocall.response;

import java.io.Serializable;

/**
 * @des 用户基本信息
 */
public class MemberBaseInfo implements Serializable {

	private static final long serialVersionUID = -2853108634419672407L;

	private String ID; // 用户id

	private String M; // 手机号码

	public String getID() {
		return ID;
	}

	public void setID(String memberId) {
		this.ID = memberId;
	}

	public String getM() {
		return M;
	}

	public void setM(String mobile) {
		this.M = mobile;
	}

}
