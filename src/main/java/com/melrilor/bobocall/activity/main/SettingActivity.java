/*
 * Settings screen with three actions: opening the password change screen, showing a version
 * message, and a confirmed log-out. Log-out finishes this screen, calls CrashApplication's exit,
 * stores null for each saved login field and then opens LoginActivity. The top-right home icon
 * finishes the screen and asks the main activity to show its "首页" fragment.
 */
package com.melrilor.bobocall.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.application.CrashApplication;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.bobocall.view.AlertDialog;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "SettingActivity";

	/**
	 * Assigned in onCreate and used as the Context for the dialogs, the intents and the LocalData
	 * calls.
	 */
	public static SettingActivity instance = null;
	private Button btn_recharge_sure;//退出按钮

	private RelativeLayout rl_on_modify_pwd;//修改密码
	private RelativeLayout rl_on_check_version;//检查版本

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		CrashApplication.getInstance().addActivity(this);
		instance = this;

		initUI();
	}

	private void initUI() {

		getTopNavigation().setTitle(R.string.tv_setting);
		getTopNavigation().setRightLayoutVisible(View.VISIBLE);
		getTopNavigation().setRightIcon(R.drawable.navigationbar_home);
		getTopNavigation().setOnRightIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				instance.finish();
				// Dereferences StartTheMainActivity.instance directly, so the main activity must
				// already have set it.
				StartTheMainActivity.instance.setDefaultFirstFragment("首页");
			}
		});

		rl_on_modify_pwd = (RelativeLayout) findViewById(R.id.rl_on_modify_pwd);
		rl_on_modify_pwd.setOnClickListener(this);

		rl_on_check_version = (RelativeLayout) findViewById(R.id.rl_on_check_version);
		rl_on_check_version.setOnClickListener(this);

		btn_recharge_sure = (Button)findViewById(R.id.btn_recharge_sure);
		btn_recharge_sure.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_recharge_sure:
				// The dialog cannot be cancelled, and only the confirm button has an action; the
				// cancel listener is empty.
				new AlertDialog(instance).builder().setMsg(getString(R.string.isExit)).setCancelable(false)
						.setPositiveButton("确认", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								instance.finish();

								CrashApplication.getInstance().exit();

								// The phone number, member id, token, auto-login key, gender and
								// icon are each set to null.
								LocalData.setLocalPhoneNum(instance, null);
								LocalData.setMemberID(instance, null);
								LocalData.setMemberToken(instance, null);
								LocalData.setAutoLoginKey(instance, null);
								LocalData.setLocalGender(instance, null);
								LocalData.setLocalIcon(instance, null);

								// LoginActivity is started with instance as the Context, after
								// finish and exit have already been called.
								Intent intent = new Intent(instance,LoginActivity.class);
								startActivity(intent);
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break;

			case R.id.rl_on_modify_pwd:
				Intent modify_intent = new Intent(instance, ModifyPwdActivity.class);
				startActivity(modify_intent);
				break;

			case R.id.rl_on_check_version:
				// Shows the version string resource in a dialog whose confirm listener is empty.
				new AlertDialog(instance).builder().setMsg(getString(R.string.version)).setCancelable(false)
						.setPositiveButton("确认", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
				break;

		}
	}

}
