/*
 * Sends an in-app broadcast that carries one call record to receivers listening for the
 * StaticData.REFRESH_LOG_ADP action, so they can refresh the call-log list.
 */
package com.melrilor.bobocall.activity.call.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.melrilor.bobocall.activity.call.bean.Record;

/**
 * 广播工具类
 *
 */
public class BrodCastUtil {
	/**
	 * 发送更新通话记录广播
	 * @param record
	 * @param context
	 */
	public static void sendBrodCastRecord(Record record,Context context){
		Intent intent = new Intent(StaticData.REFRESH_LOG_ADP);  
		Bundle bundle = new Bundle();   
        bundle.putSerializable("record", record);  
        // Receivers read the record under the key "record" and the int 1 under "returnFlag", so
        // these keys must match on the receiving side.
        bundle.putInt("returnFlag", 1);
        intent.putExtras(bundle);  
        // LocalBroadcastManager delivers only inside this app's process, so other apps never see
        // the record.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
