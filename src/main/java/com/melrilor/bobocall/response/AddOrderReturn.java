/*
 * Serializable holder for the order-submission reply, carrying the payment info in a single string
 * field named L.
 */
package com.melrilor.bobocall.response;

import java.io.Serializable;

/**
 * @description 订单提交返回信息
 */
public class AddOrderReturn implements Serializable {

	private static final long serialVersionUID = 4811360226135932711L;

	private String L;// 支付信息

	public String getL() {
		return L;
	}

	public void setL(String payInfo) {
		this.L = payInfo;
	}

}
