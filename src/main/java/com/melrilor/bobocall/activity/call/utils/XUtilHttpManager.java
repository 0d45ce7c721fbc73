/*
 * Builds a new xUtils HttpUtils on every call, with a 10-second timeout, a 10-thread request pool,
 * and HTTP caching disabled through zero expiry and zero size.
 */
package com.melrilor.bobocall.activity.call.utils;

import com.lidroid.xutils.HttpUtils;

/**
 * xUtils 网络请求管理类
 */
public class XUtilHttpManager {
	public static HttpUtils getInstance(){
		HttpUtils htUtils = new HttpUtils();
		htUtils.configTimeout(10 * 1000); 			//设置超时
		htUtils.configRequestThreadPoolSize(10); 	//设置 HttpClient 的并发访问数量
		htUtils.configCurrentHttpCacheExpiry(0); 	//缓存过期时间设为 0
		htUtils.configHttpCacheSize(0); 			// 不缓存请求数据
		return htUtils;
	}
}
