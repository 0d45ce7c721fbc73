/*
 * Serializable bean describing a service provider's record, name, location, contact details and
 * service hours, with one plain getter and setter per field.
 */
package com.melrilor.bobocall.response;

import java.io.Serializable;

/**
 * 服务供应商信息
 */
public class PMBServiceProvider implements Serializable {

	/**
	 * Serialization checks this value, so changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = -7246532514499025714L;

	private String ID; // 供应商记录id

	private String CID; // 供应商ID

	private String N; // 名称

	private String L; // 地标

	private String A; // 供应商地址

	private String ST;// 服务类型

	private String M;// 供应商电话

	/**
	 * Opening hours are free text with no format enforced by this class.
	 */
	private String OT;// 服务时间

	/**
	 * Longitude and latitude are kept as strings; any caller needing numbers must parse them, and
	 * a null or malformed value is not caught here.
	 */
	private String LNG;// 经度

	private String LAT;// 纬度
	
	private String R;//附加消息

	public String getCID() {
		return CID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String providerId) {
		this.ID = providerId;
	}

	public void setCID(String customerId) {
		this.CID = customerId;
	}

	public String getN() {
		return N;
	}

	public void setN(String name) {
		this.N = name;
	}

	public String getL() {
		return L;
	}

	public void setL(String landmark) {
		this.L = landmark;
	}

	public String getA() {
		return A;
	}

	public void setA(String address) {
		this.A = address;
	}

	public String getST() {
		return ST;
	}

	public void setST(String serviceType) {
		this.ST = serviceType;
	}

	public String getM() {
		return M;
	}

	public void setM(String mobile) {
		this.M = mobile;
	}

	public String getOT() {
		return OT;
	}

	public void setOT(String openTime) {
		this.OT = openTime;
	}

	public String getLNG() {
		return LNG;
	}

	public void setLNG(String longitude) {
		this.LNG = longitude;
	}

	public String getLAT() {
		return LAT;
	}

	public void setLAT(String latitude) {
		this.LAT = latitude;
	}

	public String getR() {
		return R;
	}

	public void setR(String remark) {
		this.R = remark;
	}


}
