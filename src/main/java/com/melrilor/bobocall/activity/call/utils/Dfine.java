package com.melrilor.bobocall.activity.call.utils;

import com.melrilor.bobocall.activity.call.bean.CustomerInfo;

import java.util.ArrayList;

/**
 * 本地常量
 *
 */
public class Dfine {
	//本地通讯录
	public static ArrayList<CustomerInfo> localUser = new ArrayList<CustomerInfo>();
}
