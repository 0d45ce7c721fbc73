/*
 * Paging result holding a string E and an int T, with plain getters and setters; T defaults to 0
 * and E to null.
 */
package com.melrilor.framework.base.entity.net;

import com.google.gson.annotations.Expose;
import com.melrilor.framework.base.entity.BaseJsonEntity;

/**
 * The Class PageOutput 输出分页信息
 */
public class PageOutput extends BaseJsonEntity {

	@Expose(serialize = false, deserialize = false)
	private static final long serialVersionUID = 3865880744560756962L;

	private String E;
	private int T;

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

}
