/*
 * Base callback that skips nothing and returns "", so JSONUtil keeps its own date pattern.
 */
package com.melrilor.framework.commonutil;

import com.google.gson.FieldAttributes;

public class JSONUtilCallBack implements IJSONUtilCallBack {

	@Override
	public boolean shouldSkipField(FieldAttributes fa) {
		return false;
	}

	@Override
	public String getDateFormat() {
		return "";
	}

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return false;
	}

}
