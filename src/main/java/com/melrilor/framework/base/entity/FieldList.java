package com.melrilor.framework.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class FieldList Represents the field list used to update entity to data
 * base
 * 
 * 数据库中 字段列表
 * 
 */
public class FieldList {
	/** The fields. */
	private List<String> fields = null;
	
	/**
	 * Gets the fields.
	 * 
	 * @return the fields
	 */
	public List<String> getFields() {

		// The list is created lazily, so getFields never returns null and add always has a list to
		// write to.
		if (fields == null) {
			fields = new ArrayList<String>();
		}
		return fields;
	}
	
	/**
	 * Sets the fields.
	 * 
	 * @param fields
	 *            the new fields
	 */
	public void setFields(List<String> fields) {

		this.fields = fields;
	}
	
	/**
	 * Adds the field.
	 * 
	 * @param fieldName the field name
	 */
	public void add(String fieldName) {
		getFields().add(fieldName);
	}
	
	/**
	 * Clear.
	 * 
	 * 清除
	 */
	public void clear() {

		// The old list is emptied before it is replaced, so anyone still holding the old list from
		// getFields or setFields also sees it cleared.
		if (fields != null) {
			fields.clear();
			fields = null;
		}
		fields = new ArrayList<String>();
	}
	

	/**
	 * Contains.
	 * 
	 * @param fieldName
	 *            the field name
	 * @return true, if successful
	 * 
	 *            判断列表中是否存在
	 */
	public boolean contains(String fieldName) {
		boolean result = false;
		// The field is read directly so that a lookup does not create the list.
		if (fields != null) {
			result = fields.contains(fieldName);
		}
		return result;
	}
	
	/**
	 * Checks if is null or empty.
	 * 
	 * @return true, if is null or empty
	 * 
	 * 是否为空或未被初始化
	 */
	public boolean isNullOrEmpty() {
		boolean result = false;
		// True both when the list was never created and when it has no entries.
		if (fields == null || fields.size() <= 0) {
			result = true;
		}
		return result;
	}
	
}
