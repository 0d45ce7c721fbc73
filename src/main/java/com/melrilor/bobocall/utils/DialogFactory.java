/*
 * Keeps at most one loading dialog in a static field: creating a new one dismisses the previous
 * one, and dismissDialog closes and forgets it only while it is showing.
 */
package com.melrilor.bobocall.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.melrilor.bobocall.R;

/**
 * 
 * 对话框工厂
 *
 */
public class DialogFactory {

	private static Dialog dialog;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param tip
	 *            在请求对话框上显示的提示的资源id
	 * @param res
	 *            对话框布局的资源id
	 */
	public static Dialog creatRequestDialog(Context context, int tip, int res) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setContentView(res);
		// A tip of 0 or less leaves the layout's own text in place.
		if (tip > 0) {
			TextView titleTxtv = (TextView) dialog.findViewById(R.id.loading_tips);
			titleTxtv.setText(tip);
		}
		dialog.show();
		
		return dialog;
	}

	/**
	 * 更改dialog 文字显示
	 *
	 */
	public static void changTextView(int state) {
		// Call only between creatRequestDialog and dismissDialog, since it reads the shared
		// dialog; any state other than 1 changes nothing.
		TextView titleTxtv = (TextView) dialog.findViewById(R.id.loading_tips);
		if (state == 1) {
			titleTxtv.setText("正在加载数据...");
		}
	}

	/**
	 * 取消dialog
	 * 
	 */
	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}

	}

}
