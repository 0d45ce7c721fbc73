/*
 * Holds a code and a name set once in the constructor; with no setters, an Area keeps its values
 * for its whole life.
 */
package com.melrilor.bobocall.view.cascadingmenu.model;

/**
 * 地区：省份或城市
 */
public class Area {

	private String code; // 编号，省份的编号用来查它的城市

	private String name; // 名称

	public Area(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
