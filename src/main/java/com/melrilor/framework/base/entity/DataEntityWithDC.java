/*
 * Abstract base adding an enabled flag, creator, last updater and their dates, each mapped by an
 * FWColumn annotation to a column name, type and length; plain getters and setters expose them.
 */
package com.melrilor.framework.base.entity;

import com.melrilor.framework.common.annotation.FWColumn;

import java.util.Date;

/**
 * 每张表都有的公共数据
 */
public abstract class DataEntityWithDC extends BaseDataEntity<Object> {

	private static final long serialVersionUID = -2497388719555784555L;

	/**
	 * Defaults to "Y", so a new entity starts enabled unless the caller sets otherwise.
	 */
	@FWColumn(columName = "EnabledFlag", columType = "CHAR", dataLen = 1, dataScale = "", pk = false)
	private String EF = "Y"; // 是否生效标志 Y生效 N，未生效

	@FWColumn(columName = "CreateBy", columType = "VARCHAR2", dataLen = 32, dataScale = "", pk = false)
	private String CB = ""; // 创建人ID VARCHAR2(32)

	@FWColumn(columName = "LastUpdateBy", columType = "VARCHAR2", dataLen = 32, dataScale = "", pk = false)
	private String LUB = ""; // 最后更新人ID VARCHAR2(32)

	/**
	 * Both dates default to the moment the object is constructed, not the moment it is saved.
	 */
	@FWColumn(columName = "LastUpdateDate", columType = "DATE", dataLen = 7, dataScale = "", pk = false)
	private Date LUD = new Date(); // 最后更新日期 Date

	@FWColumn(columName = "CreateDate", columType = "DATE", dataLen = 7, dataScale = "", pk = false)
	private Date CD = new Date(); // 创建日期 Date

	public String getEF() {
		return EF;
	}

	public void setEF(String eF) {
		EF = eF;
	}

	public String getLUB() {
		return LUB;
	}

	public void setLUB(String lUB) {
		LUB = lUB;
	}

	public Date getLUD() {
		return LUD;
	}

	public void setLUD(Date lUD) {
		LUD = lUD;
	}

	public String getCB() {
		return CB;
	}

	public void setCB(String cB) {
		CB = cB;
	}

	public Date getCD() {
		return CD;
	}

	public void setCD(Date cD) {
		CD = cD;
	}

}
