/*
 * Holds one company contact as plain fields with getters and setters. sortLetters decides order
 * and grouping: PinyinComparator sorts by it with "#" last, and ConectsNameAdapter reads its first
 * char to find each group's first row. letter must be true for that row to show the header.
 */
package com.melrilor.bobocall.activity.call.bean;

/**
 * 企业通讯录成员
 */
public class BusinessConects {
	private String id;
	private String name;
	private String jobs; // 职位
	private String phone;
	private String photso; // 头像
	private String sortLetters; // 显示数据拼音的首字母
	private boolean letter; // 是否显示字母分组

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJobs() {
		return jobs;
	}

	public void setJobs(String jobs) {
		this.jobs = jobs;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhotso() {
		return photso;
	}

	public void setPhotso(String photso) {
		this.photso = photso;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isLetter() {
		return letter;
	}

	public void setLetter(boolean letter) {
		this.letter = letter;
	}
}
