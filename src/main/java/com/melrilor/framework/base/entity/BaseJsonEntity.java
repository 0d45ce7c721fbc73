/*
 * Adds no fields; the input, output and paging entities extend it.
 */
package com.melrilor.framework.base.entity;

/**
 * 此类为json实体
 */
public abstract class BaseJsonEntity extends BaseJSON {

	private static final long serialVersionUID = 4567631244107924829L;

}
