/*
 * Decodes the image behind a Uri into a Bitmap through the context's ContentResolver. It returns
 * null when the Uri cannot be opened and closes any stream it opened.
 */
package com.melrilor.bobocall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理
 */
public class BitmapUtil {

	/**
	 * 读取uri指向的图片，读不到时返回null
	 */
	public static Bitmap decodeUriAsBitmap(Uri uri, Context context) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// BitmapFactory.decodeStream also returns null when the data cannot be decoded, so
			// callers must check for null in both cases.
			return BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
