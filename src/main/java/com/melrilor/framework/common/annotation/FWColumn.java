/*
 * A field annotation kept at runtime and read by reflection. None of its five elements has a
 * default, so every use must give the column name, type, length, scale and primary-key flag.
 */
package com.melrilor.framework.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体字段与数据库列的对应关系
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FWColumn {
	String columName();

	String columType();

	int dataLen();

	String dataScale();

	boolean pk();
}
