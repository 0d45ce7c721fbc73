/*
 * Base fragment that is retained across configuration changes and builds a non-cancellable
 * progress dialog once its activity exists. It offers an init() template that calls three empty
 * hooks in order. It adds helpers to hide the keyboard and to find views in the fragment's own
 * layout. It can also switch a list, an empty view and an error view between three visibility
 * states.
 */
package com.melrilor.bobocall.activity.call.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.melrilor.bobocall.application.CrashApplication;

public abstract class FragmentBase extends Fragment implements View.OnClickListener {
	public CrashApplication mApplication;
	public LayoutInflater mInflater;
	protected View contentView;
	private ProgressDialog progressDialog;
	private Activity context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance runs onCreate only once. The inflater therefore stays tied to the
		// activity that was present then; the dialog is built in onActivityCreated.
		setRetainInstance(true);
		mApplication = CrashApplication.getInstance();
		mInflater = LayoutInflater.from(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The Fragment default gives no view, so subclasses override this to supply a layout, and
		// findViewById below depends on it.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs again for each new activity, so the dialog always belongs to the current one.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
	}

	/**
	 * 要调用初始化那都直接写在这个方法里
	 */
	protected void init() {
		// Views are bound before listeners, and listeners before data, so each step can rely on
		// the one before it.
		initviews();
		setListener();
		setData();
	}

	protected void initviews() {
	}

	protected void setListener() {
	}

	protected void setData() {
	}

	public View findViewById(int id) {
		// Searches the fragment's root view, so it works only after onCreateView has returned a
		// view.
		return getView().findViewById(id);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 条件搜索
	 * 
	 * @param keyword
	 */
	public void seachByKeyword(String keyword) {

	}

	public void showProgressDialog(String pdStr) {
		// The dialog is null until onActivityCreated has run, and until then this call does
		// nothing.
		if (progressDialog != null) {
			progressDialog.show();
			if (!TextUtils.isEmpty(pdStr)) {
				progressDialog.setMessage(pdStr);
			}
		}
	}

	public void closeProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	public void hideSoftInputViewOfComment() {

		// Requires the fragment to be attached, because getActivity supplies both the service and
		// the focused view.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != imm) {
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
	}

	public void closeShowImageZoomView() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void hideSoftInputViewOfComment(Activity context) {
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

	public void keyboardClose(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard for the view and then hides it at once through the view's window
		// token.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void visibleNetError(View mListView, View empty_ll, View layout_error) {
		// Shows only the error layout and hides the list and the empty view.
		mListView.setVisibility(View.GONE);
		empty_ll.setVisibility(View.GONE);
		layout_error.setVisibility(View.VISIBLE);
	}

	public void visibleNoData(View mListView, View empty_ll, View layout_error) {
		// Shows only the empty view.
		mListView.setVisibility(View.GONE);
		empty_ll.setVisibility(View.VISIBLE);
		layout_error.setVisibility(View.GONE);
	}

	public void visibleSuccess(View mListView, View empty_ll, View layout_error) {
		// Shows only the list.
		mListView.setVisibility(View.VISIBLE);
		empty_ll.setVisibility(View.GONE);
		layout_error.setVisibility(View.GONE);
	}
}
