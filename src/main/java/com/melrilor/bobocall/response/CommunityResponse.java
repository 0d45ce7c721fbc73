/*
 * Serializable list entry for one residential community, with a name and a float distance read and
 * written through plain getters and setters.
 */
package com.melrilor.bobocall.response;

import java.io.Serializable;

/**
 * 小区列表的一项
 */
public class CommunityResponse implements Serializable {

	private static final long serialVersionUID = 7125964183706523059L;

	private String name; // 小区名称

	private float distance; // 距离

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

}
