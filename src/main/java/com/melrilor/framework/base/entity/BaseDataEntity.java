package com.melrilor.framework.base.entity;

/**
 * 此类为web服务到本地交互数据所需要的类
 * @param <T> the generic type
 */
public abstract class BaseDataEntity<T> extends BaseJSON {


	/**
	 * The fixed serial id keeps serialized data readable while the class shape stays the same.
	 */
	private static final long serialVersionUID = -926636931083383768L;

	
	
}
