/*
 * Shared constants and mutable global flags: the broadcast action used by BrodCastUtil, the
 * preference file and key names used by SharedDataManagerUtil, and UI state flags.
 */
package com.melrilor.bobocall.activity.call.utils;

/**
 * 静态数据配置文件
 *
 */
public class StaticData {
	public static final int FRAGMENT_RESULT = 100;
	
	public static final String REFRESH_LOG_ADP = "refresh.log.action";//更新拨打记录适配器标记
	
	public static final String LOCAL_PHONE = "localData";
	
	public static final String SP_RADIOBTN = "SP_RADIOBTN";
	
	public static final String radioFlag = "radioFlag";
	public static boolean POP_CLOSE_OPEN_FLAG = false;
	
	/**
	 * Mutable and static, so every reader in the process shares one value.
	 */
	public static boolean checkRecordFragmentIsOpen = false; // 标识通话记录界面是否已经打开，若未打开，点击无标识；若已打开，点击有响应
}
