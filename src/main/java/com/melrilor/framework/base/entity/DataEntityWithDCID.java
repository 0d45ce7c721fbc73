/*
 * Extends the audit base with an ID column, the only one whose FWColumn marks pk = true; it starts
 * as an empty string.
 */
package com.melrilor.framework.base.entity;

import com.melrilor.framework.common.annotation.FWColumn;

/**
 * 每张表都有的公共数据和ID
 */
public abstract class DataEntityWithDCID extends DataEntityWithDC {

	private static final long serialVersionUID = -3756943274631919612L;

	@FWColumn(columName = "ID", columType = "VARCHAR2", dataLen = 32, dataScale = "", pk = true)
	private String ID = "";

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}
	

}
