/*
 * Keeps the process-wide application instance and a list of activities registered with
 * addActivity; exit finishes each listed activity and empties the list.
 */
package com.melrilor.bobocall.application;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序类，记住打开的界面，退出时把它们全部关闭
 */
public class CrashApplication extends Application {
	/**
	 * Null until onCreate runs.
	 */
	private static CrashApplication instance = null;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static CrashApplication getInstance() {
		return instance;
	}

	/**
	 * 添加Activity到容器中
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭容器中所有的Activity
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared so that a later exit does not finish the same activities again.
		activityList.clear();
	}
}
