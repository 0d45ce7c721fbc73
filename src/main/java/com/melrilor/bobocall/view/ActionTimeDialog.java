/*
 * Bottom-sheet picker for a year and a month, shown in a Dialog built by builder() and reported to
 * an OnTimeClickListener on confirm. It uses two cyclic wheels, one over 200 generated year labels
 * and one over twelve month labels. The constructor seeds year_b and moth_b with the current year
 * and month to position the wheels. year_a and moth_a carry the current choice, which upyear and
 * upmoth rewrite from the wheels. builder() must be called before setTitle, the cancel setters and
 * show.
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
import com.melrilor.bobocall.view.wheel.widget.adapter.ListWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActionTimeDialog implements OnWheelChangedListener{
	private Context context;
	private Dialog dialog;
	private OnTimeClickListener timeListener;
	private TextView txt_title;
	private TextView txt_sure;
	private WheelView myear;
	private WheelView mmonth;
	protected List<String> day;
	// 年
	protected List<String> year = new ArrayList<String>();
	//月
	protected String[] moth = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", 
		"7月","8月", "9月", "10月", "11月", "12月" };
	private Display display;
	public ActionTimeDialog(Context context,
			OnTimeClickListener timeListener) {
		this.context = context;
		this.timeListener = timeListener;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		Calendar calendar = Calendar.getInstance();
		year_a = year_b = calendar.get(Calendar.YEAR)+"";
		// Calendar.MONTH counts from 0, so adding 1 gives the label number; e.g. March gives 2,
		// which becomes "3" and matches "3月".
		moth_a = moth_b = (calendar.get(Calendar.MONTH)+1)+"";
		// getyear reads year_a, so it must run after year_a is set above.
		getyear();
	}
	// 生成当前年份前后各100年的列表
	private void getyear(){
		// For current year Y the list runs from Y-100 to Y+99, 200 entries in all, with Y at index
		// 100.
		int aa = Integer.parseInt(year_a)-100;
		for(int i=0;i<100;i++){
			year.add(aa+i+"年");
		}
		for(int i=0;i<100;i++){
			year.add(Integer.parseInt(year_a)+i+"年");
		}
	}
	
	private void setUpViews(View view) {
		myear = (WheelView) view.findViewById(R.id.id_year);
		mmonth = (WheelView) view.findViewById(R.id.id_month);
		myear.setCyclic(true);
		mmonth.setCyclic(true);
	}

	private void setUpListener() {
		myear.addChangingListener(this);
		mmonth.addChangingListener(this);
	}

	private void setUpData() {
		myear.setVisibleItems(7);
		mmonth.setVisibleItems(7);
		upyear();
		upmoth();
	}
	private void setTime(){

		int yy = 0;
		int mm = 0;
		for(int i=0;i<year.size();i++){
			// Labels carry the 年 or 月 suffix, so the suffix is appended before comparing; an
			// unmatched value leaves index 0.
			if(year.get(i).equals(year_b+"年")){
				yy = i;
				System.out.println("yy  "+yy);
				break;
			}
		}
		for(int i=0;i<moth.length;i++){
			if(moth[i].equals(moth_b+"月")){
				mm = i;
				System.out.println("mm  "+mm);
				break;
			}
		}
		// Positioning does not itself write year_a or moth_a; those change only in upyear and
		// upmoth.
		myear.setCurrentItem(yy);
		mmonth.setCurrentItem(mm);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == myear) {
			upyear();
		} else if (wheel == mmonth) {
			upmoth();
		} 
	}
	String year_a;
	String moth_a;
	String year_b;
	String moth_b;
	private void upyear(){
		// Uses ListWheelAdapter for the year List, while the month array uses ArrayWheelAdapter.
		myear.setViewAdapter(new ListWheelAdapter<String>(context, year));
		try {
			int pCurrent = myear.getCurrentItem();
			year_a = year.get(pCurrent);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		} 
	}
	private void upmoth(){
		mmonth.setViewAdapter(new ArrayWheelAdapter<String>(context, moth));
		try {
			int pCurrent = mmonth.getCurrentItem();
			moth_a = moth[pCurrent];
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public ActionTimeDialog builder() {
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
				// After builder, year_a and moth_a hold wheel labels with their suffixes. The
				// listener therefore receives e.g. "3月" rather than "3" and must strip the suffix
				// to get a number.
				timeListener.onClick(year_a, moth_a);
				dialog.dismiss();
			}
		});
		setUpViews(view);
		setUpListener();
		// setUpViews must precede the listener and data steps, which dereference the wheels.
		// setTime follows setUpData so the wheels already have adapters.
		setUpData();
		setTime();
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);

		return this;
	}
	
	public ActionTimeDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}
	
	public ActionTimeDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionTimeDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}
	
	public void show() {
		dialog.show();
	}
	public interface OnTimeClickListener {
		void onClick(String year,String month);
	}
	
}
