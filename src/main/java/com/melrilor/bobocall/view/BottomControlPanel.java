/*
 * A bottom tab bar of four ImageText buttons that turns taps into tab numbers for a listener.
 * onFinishInflate looks the buttons up once the layout's children exist. initBottomPanel resets
 * all four to their unselected image and label and registers the panel as their click listener.
 * The checked tab is then chosen by a click, by defaultBtnChecked or by setBtnChecked, and each of
 * these resets every tab before calling setChecked on the chosen one. Clicks do nothing until one
 * of those reset paths has run at least once.
 */
package com.melrilor.bobocall.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.constant.Constant;

import java.util.ArrayList;
import java.util.List;

public class BottomControlPanel extends RelativeLayout implements View.OnClickListener{
	// 按钮;
	private ImageText mHomeBtn = null;
	private ImageText mPhoneBtn = null;
	private ImageText mMoveCarBtn = null;
	private ImageText mMeBtn = null;
	

		/**
		 * Opaque white, applied once the children are inflated.
		 */
		private int DEFALUT_BACKGROUND_COLOR = Color.rgb(255, 255, 255); // 底部control面板背景色;

		/**
		 * Optional; when null, clicks still update the tabs but no one is told.
		 */
		private BottomPanelCallback mBottomCallback = null;
		private List<ImageText> viewList = new ArrayList<ImageText>();
		
		public BottomControlPanel(Context context,AttributeSet attrs) {
			super(context,attrs);
		}
		
		@Override
		protected void onFinishInflate() {
			// Children exist only after inflation finishes, so these lookups cannot run in the
			// constructor; a missing id leaves that field null.
			mHomeBtn = (ImageText) findViewById(R.id.btn_home);
			mPhoneBtn = (ImageText) findViewById(R.id.btn_phone);
			mMoveCarBtn = (ImageText) findViewById(R.id.btn_movecar);
			mMeBtn = (ImageText) findViewById(R.id.btn_me);
			
			setBackgroundColor(DEFALUT_BACKGROUND_COLOR);
			
			viewList.add(mHomeBtn);
			viewList.add(mPhoneBtn);
			viewList.add(mMoveCarBtn);
			viewList.add(mMeBtn);
		}
		
		/**
		 * 初始化底部面板
		 */
		public void initBottomPanel() {
			// Each button is null-checked so that a layout missing one tab still sets up the
			// others.
			if (mHomeBtn != null) {
				mHomeBtn.setImage(R.drawable.home_unselected);
				mHomeBtn.setText("首页");
				mHomeBtn.setOnClickListener(this);
			}
			
			if(mPhoneBtn != null) {
				mPhoneBtn.setImage(R.drawable.phone_unselected);
				mPhoneBtn.setText("电话");
				mPhoneBtn.setOnClickListener(this);
			}
			
			if(mMoveCarBtn != null) {
				mMoveCarBtn.setImage(R.drawable.movecar_unselected);
				mMoveCarBtn.setText("挪车");
				mMoveCarBtn.setOnClickListener(this);
			}
			
			if(mMeBtn != null) {
				mMeBtn.setImage(R.drawable.me_unselected);
				mMeBtn.setText("我");
				mMeBtn.setOnClickListener(this);
			}
		}
		
		/**
		 * 底部Tab接口调用
		 */
		public interface BottomPanelCallback {
			 /**
			 * 底部Tab点击回调接口
			 * @param id 被点击Tab的编号 (1, 2, 4, 8), 未知时为 -1
			 */
			 public void onBottomPanelClick(int id);
		}
		
		public void setBottomCallback(BottomPanelCallback bottomCallback) {
			this.mBottomCallback = bottomCallback;
		}

		public void onClick(View v) {
			// Stays -1 when the clicked view matches none of the four ids, and that -1 is still
			// passed to the callback.
			int id = -1;
			// Resets every tab to unselected before marking the clicked one.
			initBottomPanel();
			switch(v.getId()) {
			case R.id.btn_home:
				id = Constant.BTN_FLAG_HOME;
				mHomeBtn.setChecked(Constant.BTN_FLAG_HOME);
				break;
			case R.id.btn_phone:
				id = Constant.BTN_FLAG_PHONE;
				mPhoneBtn.setChecked(Constant.BTN_FLAG_PHONE);
				break;
			case R.id.btn_movecar:
				id = Constant.BTN_FLAG_MOVECAR;
				mMoveCarBtn.setChecked(Constant.BTN_FLAG_MOVECAR);
				break;
			case R.id.btn_me:
				id = Constant.BTN_FLAG_ME;
				mMeBtn.setChecked(Constant.BTN_FLAG_ME);
				break;
			}
			if(mBottomCallback != null) {
				mBottomCallback.onBottomPanelClick(id);
			}
		}
		
		public void defaultBtnChecked() {
			initBottomPanel();
			if (mHomeBtn != null) {
				mHomeBtn.setChecked(Constant.BTN_FLAG_HOME);
			}
		}

		/**
		 * Picks the tab by its label, matched against the same strings initBottomPanel sets; a
		 * null or unmatched label leaves all tabs unselected.
		 */
		public void setBtnChecked(String str){
			initBottomPanel();
			if(TextUtils.equals(str, "首页")){
					mHomeBtn.setChecked(Constant.BTN_FLAG_HOME);
			}else if(TextUtils.equals(str, "挪车")){
					mMoveCarBtn.setChecked(Constant.BTN_FLAG_MOVECAR);
			}else if(TextUtils.equals(str, "我")){
					mMeBtn.setChecked(Constant.BTN_FLAG_ME);
			}else if(TextUtils.equals(str, "电话")){
					mPhoneBtn.setChecked(Constant.BTN_FLAG_PHONE);
			}
	}
}
