/*
 * Keeps one int state in the SP_RADIOBTN preference file under the key radioFlag, reading and
 * writing it through SharedpreferencesUtil. callSharedUtil seeds the value: a stored 0, which is
 * also the default when the key is missing, is replaced by 1.
 */
package com.melrilor.bobocall.activity.call.utils;

import android.content.Context;

/**
 * 单选状态存储，无信号、通话中、通话后
 *
 */
public class SharedDataManagerUtil {
	/**
	 * 读取存储的单选状态
	 * @param context
	 */
	public  int getSharedPrefrenceData(Context context){
		SharedpreferencesUtil sp = new SharedpreferencesUtil(context,StaticData.SP_RADIOBTN, Context.MODE_PRIVATE); 
		return sp.getInt(StaticData.radioFlag,0);
	}
	
	/**
	 * 存储状态值：无信号：0，通话中：1，通话后：2
	 * @param v
	 * @param context
	 */
	public void setSharedPrefrenceData(int v,Context context){
		SharedpreferencesUtil sp = new SharedpreferencesUtil(context,StaticData.SP_RADIOBTN, Context.MODE_PRIVATE);
		sp.clear();
		sp.put(StaticData.radioFlag,v);
		sp.commit();
	}
	
	
	/**
	 * 获取存储的值：为0-无数据，设置检验通话程序
	 * @param context
	 */
	public  void callSharedUtil(Context context){
		int radioButtonFlag = getSharedPrefrenceData(context);
		// Example: a fresh install reads the default 0 and writes 1, while a stored 2 is left
		// unchanged.
		if(radioButtonFlag == 0){ //首次登陆-【通话无结果】设置为-通话无结果；1为-通话中；2为-通话后。
			setSharedPrefrenceData(1,context);
		}
	}
}
