/*
 * Holds the url and content of one carousel ad entry, both filled in through setters.
 */
package com.melrilor.bobocall.home.ad.bean;

/**
 * 轮播广告的一条信息
 */
public class ADInfo {
	private String url;
	private String content;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
