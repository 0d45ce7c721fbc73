/*
 * Recharge screen: the user picks an amount from a group of radio buttons, and that amount is
 * written as text into the payment and actual-amount views. The recharge button then reads the
 * text back from the payment view and passes it to the order screen, so that text is the only
 * state the two steps share. If a phone number is stored locally, it is shown split into three
 * groups and is no longer clickable. A second control opens the order history list.
 */
package com.melrilor.bobocall.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.application.CrashApplication;
import com.melrilor.bobocall.home.recharge.view.FlowRadioGroup;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.bobocall.utils.LoginUtil;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "RechargeActivity";

	/**
	 * Set in onCreate so that listeners and other screens can reach the live activity; it holds
	 * the most recently created instance.
	 */
	public static RechargeActivity instance = null;
	private FlowRadioGroup rg;
	private TextView tv_payment_amount, tv_actual_amount, tv_bing_phone_num;
	private Button mbtn_recharge;// 下一步：充值
	private LinearLayout mll_order_record;// 订单查询

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.recharge_layout);
		CrashApplication.getInstance().addActivity(this);

		instance = this;
		initUI();
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		getTopNavigation().setTitle(R.string.tv_recharge);
		getTopNavigation().setRightLayoutVisible(View.VISIBLE);
		getTopNavigation().setRightIcon(R.drawable.navigationbar_home);
		// The right icon closes this screen and asks the main activity to show its home tab.
		getTopNavigation().setOnRightIconClickListener(new View.OnClickListener() {// 返回首页

					@Override
					public void onClick(View v) {
						RechargeActivity.instance.finish();
						StartTheMainActivity.instance.setDefaultFirstFragment("首页");
					}
				});

		rg = (FlowRadioGroup) findViewById(R.id.rg);
		rg.setOnCheckedChangeListener(onCheckedListener);

		tv_payment_amount = (TextView) findViewById(R.id.tv_card_payment_amount);
		tv_actual_amount = (TextView) findViewById(R.id.tv_card_actual_amount);

		tv_bing_phone_num = (TextView) findViewById(R.id.tv_bing_phone_num);
		// Splits the number into groups of 3, 4 and 4 digits, e.g. 12345678901 becomes "123 4567
		// 8901"; subSequence(7, 11) throws if the number has fewer than 11 characters.
		String tempPhoneNum = LocalData.getLocalPhoneNum(instance);
		if (!TextUtils.isEmpty(tempPhoneNum)) {
			String num1 = tempPhoneNum.subSequence(0, 3).toString();
			String num2 = tempPhoneNum.subSequence(3, 7).toString();
			String num3 = tempPhoneNum.subSequence(7, 11).toString();
			tempPhoneNum = num1 + " " + num2 + " " + num3;
			tv_bing_phone_num.setText(tempPhoneNum);
			// Removing the listener means tapping the number does nothing once it is shown.
			tv_bing_phone_num.setOnClickListener(null);
		}

		mbtn_recharge = (Button) findViewById(R.id.btn_recharge);
		mbtn_recharge.setOnClickListener(this);

		mll_order_record = (LinearLayout) findViewById(R.id.ll_order_record);
		mll_order_record.setOnClickListener(this);
	}

	/**
	 * Finds the checked button by comparing ids across the group and parses its label as a double;
	 * a label "50" shows "50.00". A non-numeric label throws NumberFormatException.
	 */
	private FlowRadioGroup.OnCheckedChangeListener onCheckedListener = new FlowRadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
			for (int i = 0; i < group.getRadioButtonCount(); i++) {
				RadioButton rb = group.getRadioButton(i);
				if (checkedId == rb.getId()) {
					tv_payment_amount.setText(String.format("%.2f", Double.valueOf(rb.getText().toString())));
					// Both views get the same formatted value, so no fee or discount is applied to
					// the actual amount.
					tv_actual_amount.setText(String.format("%.2f", Double.valueOf(rb.getText().toString())));
					break;
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_recharge:
			LoginUtil.logincheck(instance);// 登录检测
			// "0.00" is treated as no amount chosen. Any other text, such as "50.00", is forwarded
			// to the order screen as a String.
			if (tv_payment_amount.getText().toString().equals("0.00")) {
				Toast.makeText(instance, R.string.tv_select_amount, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent orderIntent = new Intent(this, OrderActivity.class);
			String amount = tv_payment_amount.getText().toString();
			// The order screen must read the amount under the key "paymentAmount".
			orderIntent.putExtra("paymentAmount", amount);// 传递选择的充值金额
			startActivity(orderIntent);
			break;
		case R.id.ll_order_record:
			Intent orderRecordIntent = new Intent(this, OrderListActivity.class);
			startActivity(orderRecordIntent);
			break;
		default:
			break;
		}
	}

}
