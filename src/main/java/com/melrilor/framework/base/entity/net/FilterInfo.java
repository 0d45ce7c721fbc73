/*
 * A serializable key and value pair with getters only; the empty constructor leaves both K and V
 * null.
 */
package com.melrilor.framework.base.entity.net;

import java.io.Serializable;

/**
 * 键值对过滤条件, 用于InputEntity的F与OutputEntity的FD
 */
public class FilterInfo implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String K;
	private String V;

	public FilterInfo() {
	}

	public FilterInfo(String k, String v) {
		K = k;
		V = v;
	}

	public String getK() {
		return K;
	}

	public String getV() {
		return V;
	}
}
