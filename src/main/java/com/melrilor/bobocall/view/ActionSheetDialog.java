/*
 * Builds a bottom-anchored action sheet. builder() inflates the layout, stretches it to the screen
 * width and creates a Dialog pinned to the bottom-left. The chained setters then change that
 * dialog, so builder() must run first. Items from addSheetItem are only stored until show(), which
 * turns each into a fixed-height TextView row and then shows the dialog. Tapping a row passes its
 * zero-based index to that item's listener and dismisses; the cancel text only dismisses.
 */
package com.melrilor.bobocall.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.call.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表。先调用builder()，其余方法用到它建的视图和对话框；点一项时调用它的监听器并关闭。
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_cancel;
	private LinearLayout lLayout_content;
	private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();
	private Display display;

	/**
	 * Keeps the default display so builder() can size the sheet to the screen width.
	 */
	public ActionSheetDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public ActionSheetDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_actionsheet, null);

		// 设置Dialog最小宽度为屏幕宽度
		view.setMinimumWidth(display.getWidth());

		// 获取自定义Dialog布局中的控件
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// LEFT|BOTTOM gravity with zero x and y offsets pins the window to the bottom-left corner;
		// together with the minimum width, this gives a full-width bottom sheet.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);

		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		// The title view is made visible only when a title is set.
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * @param strItem 条目名称
	 * @param color 条目字体颜色
	 * @param listener 点击时调用，参数是条目的序号（从0起）
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	/** 把条目加到布局中 */
	private void setSheetItems() {
		// Every row is 45dp tall, converted to pixels for the layout params.
		int height = Utils.dip2px(context, 45);
		for (int i = 0; i < sheetItemList.size(); i++) {
			final int index = i;
			final SheetItem sheetItem = sheetItemList.get(i);

			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			// Only the last row gets the bottom background; every earlier row uses the middle one.
			textView.setBackgroundResource(i == sheetItemList.size() - 1
					? R.drawable.actionsheet_bottom_selector : R.drawable.actionsheet_middle_selector);
			textView.setTextColor(context.getResources().getColor(sheetItem.color.getColorId()));
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// index is captured per row, so each listener receives its own row's position.
					sheetItem.itemClickListener.onClick(index);
					dialog.dismiss();
				}
			});
			lLayout_content.addView(textView);
		}
	}

	/**
	 * Rows are created from sheetItemList only at this point, so every addSheetItem call must come
	 * before show().
	 */
	public void show() {
		setSheetItems();
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	/**
	 * Holds one row's text, color and listener until show() builds the views.
	 */
	private static class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	/**
	 * Each constant carries a color resource id, resolved when rows are built; Red is the only
	 * one.
	 */
	public enum SheetItemColor {
		Red(R.color.actionsheet_red);

		private int colorId;

		SheetItemColor(int colorId) {
			this.colorId = colorId;
		}

		public int getColorId() {
			return colorId;
		}
	}
}
