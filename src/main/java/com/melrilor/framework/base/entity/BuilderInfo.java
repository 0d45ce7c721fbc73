/*
 * Holds three field-name lists (ignore, update and where), each created lazily on the first get,
 * so a getter never returns null.
 */
package com.melrilor.framework.base.entity;

import com.google.gson.annotations.Expose;

/**
 * 生成SQL的类
 */
public class BuilderInfo {

	/**
	 * Marked transient and excluded from Gson, so none of these lists travel in serialized form.
	 */
	@Expose(serialize = false, deserialize = false)
	private transient FieldList ignoreFields = null;

	@Expose(serialize = false, deserialize = false)
	private transient FieldList updateFields = null;

	@Expose(serialize = false, deserialize = false)
	private transient FieldList whereFields = null;

	public BuilderInfo() {

	}

	public FieldList getIgnoreFields() {
		if (ignoreFields == null) {
			ignoreFields = new FieldList();
		}
		return ignoreFields;
	}

	public void setIgnoreFields(FieldList ignoreFileds) {
		this.ignoreFields = ignoreFileds;
	}

	public FieldList getUpdateFields() {
		if (updateFields == null) {
			updateFields = new FieldList();
		}
		return updateFields;
	}

	public void setUpdateFields(FieldList updateFields) {
		this.updateFields = updateFields;
	}

	public FieldList getWhereFields() {
		if (whereFields == null) {
			whereFields = new FieldList();
		}
		return whereFields;
	}

	public void setWhereFields(FieldList whereFields) {
		this.whereFields = whereFields;
	}

	/**
	 * Shallow copy: the new object shares the same FieldList instances, and a list still null here
	 * stays null until the copy's own getter creates a separate one.
	 */
	public BuilderInfo getCopy() {
		BuilderInfo b = new BuilderInfo();
		b.setIgnoreFields(this.ignoreFields);
		b.setUpdateFields(this.updateFields);
		b.setWhereFields(this.whereFields);
		return b;
	}
}
