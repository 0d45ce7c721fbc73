/*
 * Paging and query request values; a new instance asks for page 1 with 20 items per page, empty
 * sort and filter text, and a zero total.
 */
package com.melrilor.framework.base.entity.net;

import com.google.gson.annotations.Expose;
import com.melrilor.framework.base.entity.BaseJsonEntity;

/**
 * The Class PageInput 分页输入实体
 */
public class PageInput extends BaseJsonEntity {

	@Expose(serialize = false, deserialize = false)
	private static final long serialVersionUID = 684462611427659911L;

	private String S = ""; // 排序语法 String
	private String E = ""; // 查询过滤条件语句 String
	private int T = 0; // 总数量
	private int PNO = 1; // 页索引
	private int PSIZE = 20; // 每页数量

	public String getS() {
		return S;
	}

	public void setS(String s) {
		S = s;
	}

	public String getE() {
		return E;
	}

	public void setE(String e) {
		E = e;
	}

	public int getT() {
		return T;
	}

	public void setT(int t) {
		T = t;
	}

	public int getPNO() {
		return PNO;
	}

	/**
	 * Writes the same page index field as setPNO, despite its name.
	 */
	public void sourceID(int pNO) {
		PNO = pNO;
	}

	public int getPSIZE() {
		return PSIZE;
	}

	public void setPSIZE(int pSIZE) {
		PSIZE = pSIZE;
	}

	public void setPNO(int pNO) {
		PNO = pNO;
	}
	
	
}
