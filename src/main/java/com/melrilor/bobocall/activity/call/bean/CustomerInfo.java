/*
 * Plain holder for one contact's id, name, phone and type, filled with setters and read with
 * getters.
 */
package com.melrilor.bobocall.activity.call.bean;

/**
 * 客户（联系人）信息：GetMyPhomeNumber 从手机通讯录读入 Dfine.localUser
 */
public class CustomerInfo {
	private String id;
	private String customerName;
	/**
	 * GetMyPhomeNumber stores this with spaces and dashes removed, e.g. "12-34 56" becomes
	 * "123456".
	 */
	private String customerPhone;
	private String customerType; // 分类，本机通讯录为 StaticData.LOCAL_PHONE

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}
}
