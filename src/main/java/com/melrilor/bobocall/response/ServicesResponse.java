/*
 * Serializable list entry for one service provider: id, name, address, phone and a double
 * distance, with getters for all and setters for every field but id.
 */
package com.melrilor.bobocall.response;

import java.io.Serializable;

/**
 * 服务商列表的一项
 */
public class ServicesResponse implements Serializable {

	private static final long serialVersionUID = -1938861208365017842L;

	private String id; // 服务商id

	private String name; // 名称

	private String address; // 地址

	private String phone; // 电话

	private double distance; // 距离

	/**
	 * id has no setter, so nothing in this class assigns it.
	 */
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

}
