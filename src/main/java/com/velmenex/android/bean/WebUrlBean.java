package com.velmenex.android.bean;

/**
 * Web访问地址
 */
public class WebUrlBean {

	/** 远程公司内网 */
	public static final String BaseUrlCompany = "http://203.0.113.15:2012";

	/** 本地电脑地址 */
	public static final String BaseUrlLocal = "http://192.168.0.136:8080";

	/** 外网 */
	public static final String BaseUrlInternet = "http://android.logistics.example";

}
