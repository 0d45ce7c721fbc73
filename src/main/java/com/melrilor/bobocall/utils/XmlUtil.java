/*
 * Tracks whether the introduction guide should be shown, using the same "AIBOXml" preference file
 * as LocalData. It keeps a boolean flag that defaults to true and the versionName last saved by
 * setVersion. showGider shows the guide if the flag is still true or if the saved version is
 * missing or differs from the installed one. The guide therefore stops only after the flag is set
 * false and setVersion has saved the current version.
 */
package com.melrilor.bobocall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class XmlUtil {
	
	/**
	 * 设置介绍页面是否需要显示
	 * @param context
	 * @param isShow
	 */
	public static void setIntoduceNeed(Context context,boolean isShow) {
		if (context != null) {
			SharedPreferences spf = context.getSharedPreferences(
					"AIBOXml", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			editor.putBoolean("introduceNeed", isShow);
			editor.commit();
		} 
	}
	
	
	/**
	 * 获取介绍页面
	 * @param context
	 * @return
	 */
	public static boolean getIntoduceNeed(Context context) {
		// A null context and an unset flag both yield true, so the guide is shown by default.
		return  context!=null ? context.getSharedPreferences("AIBOXml",Context.MODE_PRIVATE).getBoolean("introduceNeed", true):true;
	}
	
	/**
	 * 保存当前版本
	 * @param context
	 */
	public static void setVersion(Context context) {
		if (context != null) {
			SharedPreferences spf = context.getSharedPreferences(
					"AIBOXml", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			// If the package lookup fails this stores "", which showGider still treats as no saved
			// version.
			editor.putString("version", getApkVersion(context));
			editor.commit();
		}
	}
	
	/**
	 * 获取保存的版本信息
	 * @param context
	 * @return
	 */
	public static String getVersion(Context context) {
		return	context==null?	"":	context.getSharedPreferences("AIBOXml",
				Context.MODE_PRIVATE).getString("version", "");	
	}
	
	
	/** 
	 * 获取当前版本信息
	 * @param context
	 * @return
	 */
	private static String getApkVersion(Context context){
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * 根据上一次进入时是否显示了引导页和versionName的变化决定是否显示引导页
	 * @param mContext
	 * @return
	 */
	public static boolean showGider(Context mContext){
		boolean intoduceNeed = XmlUtil.getIntoduceNeed(mContext);
		String  apkVersion =XmlUtil.getApkVersion(mContext);
		String getVersion = XmlUtil.getVersion(mContext);
		boolean needIntroduce;
		
		// Saved "" gives true; saved "A" with installed "" gives false; both "A" gives false;
		// saved "A" with installed "B" gives true.
		if(TextUtils.isEmpty(getVersion) || TextUtils.isEmpty(apkVersion)){
			needIntroduce = TextUtils.isEmpty(getVersion)? true:false;
		}else{
			needIntroduce =  apkVersion.equals(getVersion) ? false:true;
		}
		return  intoduceNeed || needIntroduce;
	}
}
