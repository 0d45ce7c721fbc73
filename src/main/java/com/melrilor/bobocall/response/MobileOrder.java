/*
 * Serializable bean for a submitted mobile recharge order; it has the same fields as
 * AddMobileOrder plus ID, C, OD and S, all reached through plain accessors that store values
 * unchanged.
 */
package com.melrilor.bobocall.response;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @description 手机充值提交订单公共实体类
 */
public class MobileOrder implements Serializable {

	/**
	 * Serialization checks this value, so changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 6088076279991940585L;

	private String ID; // 订单id

	private String CLID;// 充值渠道

	private String MID;// 用户id

	private String C;// 返回码

	/**
	 * The order date is kept as a String, so no date parsing or format check happens here.
	 */
	private String OD;// 订单日期

	private String M;// 消息

	/**
	 * Primitive int, so it reads 0 when never set.
	 */
	private int S;// 状态

	private String PMID;// 支付类型

	private String PID;// 产品id

	private String PN;// 产品名称

	/**
	 * Exact decimal amount; null until setPM is called.
	 */
	private BigDecimal PM;// 支付金额

	private String CID;// 供应商信息

	public String getID() {
		return ID;
	}

	public void setID(String orderId) {
		this.ID = orderId;
	}

	public String getCLID() {
		return CLID;
	}

	public void setCLID(String channelId) {
		this.CLID = channelId;
	}

	public String getMID() {
		return MID;
	}

	public void setMID(String memberId) {
		this.MID = memberId;
	}

	public String getC() {
		return C;
	}

	public void setC(String code) {
		this.C = code;
	}

	public String getOD() {
		return OD;
	}

	public void setOD(String orderDate) {
		this.OD = orderDate;
	}

	public String getM() {
		return M;
	}

	public void setM(String message) {
		this.M = message;
	}

	public int getS() {
		return S;
	}

	public void setS(int status) {
		this.S = status;
	}

	public String getPMID() {
		return PMID;
	}

	public void setPMID(String payMethodId) {
		this.PMID = payMethodId;
	}

	public String getPID() {
		return PID;
	}

	public void setPID(String productId) {
		this.PID = productId;
	}

	public String getPN() {
		return PN;
	}

	public void setPN(String productName) {
		this.PN = productName;
	}

	public BigDecimal getPM() {
		return PM;
	}

	public void setPM(BigDecimal payMoney) {
		this.PM = payMoney;
	}

	public String getCID() {
		return CID;
	}

	public void setCID(String customerId) {
		this.CID = customerId;
	}
}
