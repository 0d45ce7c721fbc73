/*
 * Orders contacts by comparing their matchingStatus fields with that field's own compareTo, so
 * sorting with it groups contacts by match state.
 */
package com.melrilor.bobocall.activity.call.pingyinutils;

import com.melrilor.bobocall.activity.call.bean.ContactsModel;

import java.util.Comparator;

/**
 * 联系人比较器, 按匹配状态比较
 */
public class ComparatorContacts implements Comparator<ContactsModel> {
	@Override
	public int compare(ContactsModel itemLeft, ContactsModel itemRight) {
		return itemLeft.matchingStatus.compareTo(itemRight.matchingStatus);
	}
}
