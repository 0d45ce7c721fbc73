/*
 * Orders company contacts by sortLetters, putting "#" after every other value.
 */
package com.melrilor.bobocall.activity.call.pingyinutils;

import com.melrilor.bobocall.activity.call.bean.BusinessConects;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#"（非字母开头）排在字母之后
 */
public class PinyinComparator implements Comparator<BusinessConects> {

	@Override
	public int compare(BusinessConects o1, BusinessConects o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		if (other1 != other2) {
			// Only one side is "#", and that side sorts after, e.g. "#" against "A" gives 1.
			return other1 ? 1 : -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
