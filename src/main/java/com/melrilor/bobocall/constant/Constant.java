/*
 * Collects app-wide constants: string keys, tab button flags and labels, a settings table and item
 * names, result codes and a page size.
 */
package com.melrilor.bobocall.constant;

public class Constant {
	public static final String LOCAL_MEMBERTOKEN = "member_token";
	public static final String LOCAL_MEMBERID = "member_id";
	public static final String LOCAL_PROVINCE = "local_privice";
	public static final String LOCAL_CITY = "local_city";
	public static final String LOCAL_GENDER = "local_gender";
	public static final String LOCAL_LONGITUDE = "local_longitude";
	public static final String LOCAL_LATITUDE = "local_latitude";
	public static final String LOCAL_ICON = "local_icon";
	public static final String LOCAL_PHONE_NUM = "local_phone_num";
	/**
	 * SELECT_PROVINCE and SELECT_CITY alias the LOCAL_ keys, so each pair is the same key string
	 * and the two names cannot be told apart at runtime.
	 */
	public static final String SELECT_PROVINCE = LOCAL_PROVINCE;
	public static final String SELECT_CITY = LOCAL_CITY;
	/**
	 * The four button flags are distinct powers of two (1, 2, 4, 8), so they can be combined with
	 * bitwise OR and tested with AND. For example, HOME | MOVECAR is 5, and 5 & PHONE is 0.
	 */
	public static final int BTN_FLAG_HOME = 1;
	public static final int BTN_FLAG_PHONE = 2;
	public static final int BTN_FLAG_MOVECAR = 4;
	public static final int BTN_FLAG_ME = 8;
	public static final int START_SELECT_COMMUNITY = 2;
	public static final String FRAGMENT_FLAG_SIMPLE="simple";
	public static final String FRAGMENT_FLAG_HOME="首页";
	public static final String FRAGMENT_FLAG_PHONE="电话";
	public static final String FRAGMENT_FLAG_MOVECAR="挪车";
	public static final String FRAGMENT_FLAG_ME="我";
	public static final String AUTO_LOGIN_KEY="autoLoginKey";
	public static final String XML_TABLE="AIBOXml";
	public static final String XML_ITEM_INTRODUCE_NEED="introduceNeed";
	public static final String XML_ITEM_VERSION="version";
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * This RESULT_OK is 1, unlike Android's Activity.RESULT_OK, which is -1, so the two must not
	 * be mixed when comparing result codes.
	 */
	public static final int RESULT_OK=1;
	public static final int CALL_ACTIVITY_BACK=0;
	public static final int PAGE_SIZE=20;
	
}
