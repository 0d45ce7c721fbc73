/*
 * Sets up a title-less window and a non-cancellable progress dialog in onCreate, and gives
 * subclasses an init() template that calls four empty hooks in a fixed order. It also bundles
 * helpers for hiding and showing the soft keyboard, scrolling a ListView, and showing or closing
 * the progress dialog. A connectivity receiver reports network changes as "YES" or "NO" to the
 * overridable isNetWorkStatus hook.
 */
package com.melrilor.bobocall.activity.call.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.melrilor.bobocall.activity.main.BaseActivity;

public class ActivityBase extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ActivityBase";

	public ProgressDialog progressDialog;

	private ConnectivityManager connectivityManager;
	private NetworkInfo info;
	private Activity context;

	/**
	 * Subclasses register this receiver. On a connectivity broadcast it reads the active network
	 * and reports "YES" only when a network exists and is available.
	 */
	public BroadcastReceiver mReceiver = new BroadcastReceiver() {  
		
		@Override  
		public void onReceive(Context context, Intent intent) {  
			String action = intent.getAction();  
			if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){ 
				connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
				info = connectivityManager.getActiveNetworkInfo();  
				if(info != null && info.isAvailable()) {  
					info.getTypeName();  
					isNetWorkStatus("YES");
				} else {  
					isNetWorkStatus("NO");
				}  
			}  
		}  
	}; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before content is added, so subclasses should call
		// setContentView only after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
	}

	/**
	 * 要调用初始化那都直接写在这个方法里
	 */
	protected void init() {
		// Helpers are created first, so the views, listeners and data steps that follow can use
		// them.
		initHelpClass();
		initViews();
		setListener();
		setData();
	}

	/**
	 * 实例化帮助类
	 */
	protected void initHelpClass() {

	}

	/** 初始化控件 */
	protected void initViews() {

	}

	/** 设置listener */
	protected void setListener() {

	}

	/** 开始填充数据 */
	protected void setData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The keyboard is hidden each time the activity leaves the foreground.
		hideSoftInputView();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 说明:listView滑移至指定位置
	 */
	public void setListViewPos(int pos, ListView mListView) {
		// smoothScrollToPosition is used from API level 8 on, and older devices jump straight
		// there with setSelection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			mListView.smoothScrollToPosition(pos);
		} else {
			mListView.setSelection(pos);
		}
	}

	/** 隐藏软件盘 */
	public void hideSoftInputView() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The call is skipped when the window's soft input mode is exactly
		// SOFT_INPUT_STATE_HIDDEN, and when no view has focus, because then there is no window
		// token to pass.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void hideSoftInputViewOfComment() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != imm && null != getCurrentFocus()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	public void hideSoftInputViewOfComment(Activity context) {
		// The activity is stored in a field, but focus and the service are taken from the
		// argument.
		this.context = context;
		if (null != this.context) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (null != imm) {
				if (context.getCurrentFocus() != null && context.getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
				}
			}
		}
	}

	/**
	 * 弹出软键盘
	 */
	public void keyboardClose(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard to appear for the given view.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 关闭软键盘
	 */
	public void keyboardCloseTwo(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 显示进度条
	 */
	public void showProgressDialog(String pdStr) {
		if (progressDialog != null) {
			progressDialog.show();
			if (!TextUtils.isEmpty(pdStr)) {
				progressDialog.setMessage(pdStr);
			}
			// Cancelling the dialog finishes the activity. Because onCreate made it
			// non-cancellable, the back key does not trigger this.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
		}
	}

	/**
	 * 关闭进度条
	 */
	public void closeProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}
	
	/**
	 * Empty by default; subclasses override it to react to the receiver's "YES" or "NO".
	 */
	public void isNetWorkStatus(String netFlag){
		
	}
}
