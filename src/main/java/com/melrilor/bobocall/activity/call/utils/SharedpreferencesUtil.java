/*
 * Wraps one named preferences file and a single editor made in the constructor. put and clear only
 * stage changes in that editor, while getInt reads the saved file, so staged values show up there
 * only after commit.
 */
package com.melrilor.bobocall.activity.call.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的读写：put、clear 记在编辑器里，commit 后写入
 */
public class SharedpreferencesUtil {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SharedpreferencesUtil(Context context, String name, int mode) {
		sp = context.getSharedPreferences(name, mode);
		editor = sp.edit();
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void put(String key, int value) {
		editor.putInt(key, value);
	}

	public void clear() {
		editor.clear();
	}

	public void commit() {
		// Writes the staged changes synchronously and drops the success result.
		editor.commit();
	}
}
