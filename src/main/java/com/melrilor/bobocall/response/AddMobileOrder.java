/*
 * Carries the data for submitting a mobile order as a serializable bean; every setter stores its
 * argument unchanged and every getter returns the stored value, with no validation.
 */
package com.melrilor.bobocall.response;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @description 订单提交类
 */
public class AddMobileOrder implements Serializable {

	/**
	 * Serialization checks this value, so changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 8057371667763677020L;

	private String CLID;// 渠道id

	private String MID;// 用户id

	private String M;// 消息

	private String PMID;// 支付类型id

	private String PID;// 产品id

	private String PN;// 产品名称

	/**
	 * BigDecimal keeps the amount as an exact decimal; it stays null until setPM is called.
	 */
	private BigDecimal PM;// 支付金额

	private String CID;// 供应商信息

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

	public String getM() {
		return M;
	}

	public void setM(String message) {
		this.M = message;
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
