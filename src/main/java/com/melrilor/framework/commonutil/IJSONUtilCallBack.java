package com.melrilor.framework.commonutil;

import com.google.gson.FieldAttributes;

/**
 * Hooks consulted while JSONUtil builds its Gson. A null or empty date format keeps JSONUtil's own
 * pattern.
 */
public interface IJSONUtilCallBack {
	
	/**
	 * 指定日期用什么格式
	 * @return 
	 */
	public String getDateFormat();
	
	/**
	 * 是否排除此类
	 * @param clazz
	 * @return
	 */
	public boolean shouldSkipClass(Class<?> clazz) ;
	
	/**
	 * 是否排除此字段
	 * @param fa
	 * @return
	 */
	public boolean shouldSkipField(FieldAttributes fa) ;
	
}
