/*
 * Holds a contact's name, number and pinyin sort key in public fields set by the constructor.
 */
package com.melrilor.bobocall.activity.call.contacts;

/**
 * 联系人：姓名、号码和排序用的拼音
 */
public class Contact {
	public String name;
	public String number;
	public String sortKey;

	public Contact(String name, String number, String sortKey) {
		this.name = name;
		this.number = number;
		this.sortKey = sortKey;
	}
}
