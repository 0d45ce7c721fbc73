/*
 * Serializable root type that the JSON entity classes extend; it holds no fields.
 */
package com.melrilor.framework.base.entity;

import java.io.Serializable;

/**
 * 此类为web服务json数据基类
 */
public abstract class BaseJSON implements Serializable {


	private static final long serialVersionUID = 8674518339325310168L;


}
