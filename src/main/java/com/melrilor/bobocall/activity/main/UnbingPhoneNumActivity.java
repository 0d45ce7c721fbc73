/*
 * Shows the unbind-phone-number screen with a single button, which only finishes the activity, and
 * a top-right home icon. That icon finishes the screen and asks the main activity to show its "首页"
 * fragment.
 */
package com.melrilor.bobocall.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.application.CrashApplication;

/**
 * 解绑电话号码
 */
public class UnbingPhoneNumActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "UnbingPhoneNumActivity";
	
	public static UnbingPhoneNumActivity instance = null;
	private Button btn_recharge_sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unbing_phone_num_layout);
		CrashApplication.getInstance().addActivity(this);
		instance = this;

		initUI();
	}

	private void initUI() {

		getTopNavigation().setTitle(R.string.unbing_phone_num);
		getTopNavigation().setRightLayoutVisible(View.VISIBLE);
		getTopNavigation().setRightIcon(R.drawable.navigationbar_home);
		getTopNavigation().setOnRightIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				instance.finish();
				// Dereferences StartTheMainActivity.instance directly, so it must already be set.
				StartTheMainActivity.instance.setDefaultFirstFragment("首页");
			}
		});

		btn_recharge_sure = (Button)findViewById(R.id.btn_recharge_sure);
		btn_recharge_sure.setOnClickListener(this);


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

			case R.id.btn_recharge_sure:
				// No unbinding request is made here; the button just closes the screen.
				instance.finish();
				break;
		}
	}
}
