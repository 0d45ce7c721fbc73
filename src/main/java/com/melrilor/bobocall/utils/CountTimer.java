/*
 * Counts down on a verification-code button: each tick shows the remaining seconds and disables
 * the button, and finishing restores its text, background and clickability.
 */
package com.melrilor.bobocall.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import com.melrilor.bobocall.R;

/**
 * 类名称：CountTimer
 *功  能: 倒计时，获取验证码用
 *
 */
public class CountTimer extends CountDownTimer {
	private Button btn;

	// 表示参数   毫秒  按钮
	public CountTimer(long millisInFuture, long countDownInterval, Button btn) {
		super(millisInFuture, countDownInterval);
		this.btn = btn;
	}

	@Override
	// 每次间隔时间回调的方法
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59,999 ms left shows as 59.
		btn.setText((millisUntilFinished / 1000) + "后重新发送");
		btn.setBackgroundResource(R.drawable.bt_check_code);
		btn.setClickable(false);
	}

	@Override
	public void onFinish() {
		btn.setText("获取验证码");
		btn.setBackgroundResource(R.drawable.btn_msg);
		btn.setClickable(true);
	}
}
