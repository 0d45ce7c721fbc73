/*
 * Bottom-sheet picker for a province abbreviation and a letter A–Z, shown as two cyclic wheels in
 * a Dialog built by builder(). The choice goes to an OnCarNumPlaceClickListener when the confirm
 * text is tapped. province_b and letter_b set where the wheels start, while province_a and
 * letter_a hold the current choice, which onChanged rewrites from the wheels. builder() must run
 * before setTitle, the cancel setters and show, because those use the views and the Dialog it
 * creates.
 */
package com.melrilor.bobocall.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.view.wheel.widget.OnWheelChangedListener;
import com.melrilor.bobocall.view.wheel.widget.WheelView;
import com.melrilor.bobocall.view.wheel.widget.adapter.ArrayWheelAdapter;

public class ActionCarNumPlaceDialog implements OnWheelChangedListener{
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_sure;
	private WheelView mprovince;
	private WheelView mletter;
	// 省
	protected String[] provinces = new String[] { "京", "沪", "津", "渝", "黑", "吉", 
		"辽","蒙", "冀", "新", "甘", "青", "陕", "宁","豫", "鲁","晋", "皖", "鄂","湘", "苏", 
		"川", "贵", "云", "桂", "藏", "浙", "赣", "粤","闽","台","琼","港","澳"};
	//地市
	protected String[] letters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H","I","J","K","L",
			"M","N","O","P","Q","R","S", "T", "U", "V", "W","X","Y","Z"};
	private OnCarNumPlaceClickListener carNumPlaceListener;
	private Display display;
	/**
	 * Only captures the context, listener and display; no views exist until builder() runs. Both
	 * the start position and the current choice are preset to 粤 and B.
	 */
	public ActionCarNumPlaceDialog(Context context,
			OnCarNumPlaceClickListener carNumPlaceListener) {
		this.context = context;
		this.carNumPlaceListener = carNumPlaceListener;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		province_b ="粤";
		province_a = "粤";
		letter_b = "B";
		letter_a  = "B";
	}
	
	private void setUpViews(View view) {
		// The province and letter wheels reuse the id_year and id_month views of the
		// view_actiontime layout.
		mprovince = (WheelView) view.findViewById(R.id.id_year);
		mletter = (WheelView) view.findViewById(R.id.id_month);
		mprovince.setCyclic(true);
		mletter.setCyclic(true);
	}

	private void setUpListener() {
		mprovince.addChangingListener(this);
		mletter.addChangingListener(this);
	}

	private void setUpData() {
		mprovince.setVisibleItems(7);
		mletter.setVisibleItems(7);
		updateProvince();
		updateLetter();
	}
	/**
	 * Linear search for the preset values: 粤 is found at index 28 and B at index 1. A value not in
	 * the array leaves index 0, which is 京 or A.
	 */
	private void setCalPlace(){
		int provinceIndex = 0;
		int letterIndex = 0;
		for(int i=0;i<provinces.length;i++){
			if(provinces[i].equals(province_b)){
				provinceIndex = i;
				System.out.println("provinceIndex  "+provinceIndex);
				break;
			}
		}
		for(int i=0;i<letters.length;i++){
			if(letters[i].equals(letter_b)){
				letterIndex = i;
				System.out.println("letterIndex  "+letterIndex);
				break;
			}
		}
		mprovince.setCurrentItem(provinceIndex);
		mletter.setCurrentItem(letterIndex);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mprovince) {
			updateProvince();
		} else if (wheel == mletter) {
			updateLetter();
		} 
	}
	String province_a;
	String letter_b;
	private void updateProvince(){
		mprovince.setViewAdapter(new ArrayWheelAdapter<String>(context, provinces));
		try {
			// If reading the item throws, the exception is printed and the previous province_a
			// stays.
			int pCurrent = mprovince.getCurrentItem();
			province_a = provinces[pCurrent];
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		} 
	}
	private void updateLetter(){
		mletter.setViewAdapter(new ArrayWheelAdapter<String>(context, letters));
		try {
			int pCurrent = mletter.getCurrentItem();
			letter_a = letters[pCurrent];
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	String province_b;
	
	String letter_a ;
	/**
	 * setUpViews must come first because the listener and data steps dereference the wheels.
	 * setCalPlace runs after setUpData so each wheel already has its adapter when it is
	 * positioned.
	 */
	public ActionCarNumPlaceDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_actiontime, null);

		// 设置Dialog最小宽度为屏幕宽度
		view.setMinimumWidth(display.getWidth());

		// 获取自定义Dialog布局中的控件
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_sure = (TextView) view.findViewById(R.id.txt_sure);

		// 确定
		txt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// province_a and letter_a are read at tap time, so the listener gets the wheels'
				// latest values. dialog is assigned further down in builder, before the view can
				// be shown.
				carNumPlaceListener.onClick(province_a, letter_a);
				dialog.dismiss();
			}
		});
		setUpViews(view);
		setUpListener();
		setUpData();
		setCalPlace();
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Anchored bottom-left at offset 0, with the view at least screen-width wide, the dialog
		// spans the bottom edge.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);

		return this;
	}
	
	public ActionCarNumPlaceDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}
	
	public ActionCarNumPlaceDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionCarNumPlaceDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}
	
	public void show() {
		dialog.show();
	}
	public interface OnCarNumPlaceClickListener {
		/**
		 * Receives the chosen province abbreviation and letter as separate strings, e.g. "粤" and
		 * "B".
		 */
		void onClick(String province,String letter);
	}
	
}
