/*
 * Serializable bean for a member's bound mobile number, with balances held as BigDecimal and
 * status as an int, exposed through plain getters and setters.
 */
package com.melrilor.bobocall.response;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @description 手机绑定公共实体类
 */
public class MemberMobileInfo implements Serializable {

	private static final long serialVersionUID = 6139999343640802737L;

	private String MID; // 用户id

	private String M; // 手机号码

	private BigDecimal B; // 余额

	private BigDecimal BS; // 余额总计

	private String MS; // 号码类型

	/**
	 * As a primitive int, S reads 0 until setS is called, while the BigDecimal and String fields
	 * read null.
	 */
	private int S; // 状态

	public int getS() {
		return S;
	}

	public void setS(int status) {
		this.S = status;
	}

	public BigDecimal getBS() {
		return BS;
	}

	public void setBS(BigDecimal balanceSum) {
		this.BS = balanceSum;
	}

	public String getMS() {
		return MS;
	}

	public void setMS(String mobileStatus) {
		this.MS = mobileStatus;
	}

	public String getMID() {
		return MID;
	}

	public void setMID(String memberId) {
		this.MID = memberId;
	}

	public String getM() {
		return M;
	}

	public void setM(String mobileNumber) {
		this.M = mobileNumber;
	}

	public BigDecimal getB() {
		return B;
	}

	public void setB(BigDecimal balance) {
		this.B = balance;
	}

}
