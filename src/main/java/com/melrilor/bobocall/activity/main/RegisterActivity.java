/*
 * Registration screen: the user checks a phone number, requests an SMS code and submits a
 * registration request to a remote member service. Tapping the code button starts a 60-second
 * countdown tied to that button and sends the request; if the server reports failure, the
 * countdown is cancelled and ended at once. Registration puts the phone number and an encrypted
 * password into a MemberRequest, nests it as JSON inside an InputEntity together with the command
 * name and the third field's text, URL-encodes the result and posts it. Each request's callback
 * parses the URL-decoded reply into an OutputEntity held in the callback, and onAfter acts on its
 * success flag.
 */
package com.melrilor.bobocall.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.application.CrashApplication;
import com.melrilor.bobocall.response.MemberRequest;
import com.melrilor.bobocall.response.SendVSMSReturn;
import com.melrilor.bobocall.utils.CountTimer;
import com.melrilor.bobocall.utils.DialogFactory;
import com.melrilor.bobocall.utils.InputUtil;
import com.melrilor.bobocall.utils.URLUtils;
import com.melrilor.bobocall.view.ClearEditText;
import com.melrilor.framework.base.entity.net.InputEntity;
import com.melrilor.framework.base.entity.net.OutputEntity;
import com.melrilor.framework.commonutil.JSONUtil;
import com.melrilor.framework.crypto.util.LoginSecurityUntil;
import com.melrilor.framework.crypto.util.URLSecurityUntil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Request;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "RegisterActivity";
	/**
	 * Static handle that the HTTP callbacks use to show dialogs and toasts and to finish the
	 * screen.
	 */
	public static RegisterActivity instance = null;

	private RelativeLayout mRlLogin;
	private ClearEditText cet_phone_num;
	private ClearEditText cet_pwd;
	private ClearEditText cet_verify_pwd;

	private Button bt_register_now;// 立即注册
	private Button btn_check_code;// 获取验证码

	private CountTimer countTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_layout);
		CrashApplication.getInstance().addActivity(this);
		instance = this;
		initUI();
	}

	private void initUI() {
		getTopNavigation().setTitle(R.string.tv_register);
		getTopNavigation().setLeftIconVisible(View.VISIBLE);
		getTopNavigation().setRightLayoutVisible(View.GONE);

		mRlLogin = (RelativeLayout) findViewById(R.id.rl_login);
		mRlLogin.setOnClickListener(this);

		bt_register_now = (Button) findViewById(R.id.bt_register_now);
		bt_register_now.setOnClickListener(this);
		btn_check_code = (Button) findViewById(R.id.btn_check_code);
		btn_check_code.setOnClickListener(this);

		// Runs 60,000 ms in total and ticks every 1,000 ms, which gives 60 ticks; the timer drives
		// the code button.
		countTimer = new CountTimer(60 * 1000, 1000, btn_check_code);

		cet_phone_num = (ClearEditText) findViewById(R.id.cet_phone_num);
		cet_pwd = (ClearEditText) findViewById(R.id.cet_pwd);
		cet_verify_pwd = (ClearEditText) findViewById(R.id.cet_verify_pwd);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer keeps its ticks from touching the button after the screen has been
		// destroyed.
		countTimer.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check_code:// 获取验证码
			if (InputUtil.isMobileNO(cet_phone_num.getText().toString())) {
				// The countdown starts before the request is sent; if the send fails, onAfter
				// cancels it again.
				countTimer.start();
				getCheckCode(cet_phone_num.getText().toString());
			} else {
				Toast.makeText(instance, R.string.phone_is_null, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_register_now:// 立即注册
			if (checkRegister()) {
				registerUserResponse();
			}
			break;
		case R.id.rl_login:// 跳转到登录页面
			// This screen finishes before the login screen opens, so pressing back from login does
			// not return here.
			finish();
			Intent login = new Intent(this, LoginActivity.class);
			startActivity(login);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, so the user sees exactly one toast:
	 * invalid phone, then empty password, then empty cet_verify_pwd.
	 */
	private boolean checkRegister() {
		boolean isSure = true;

		if (!InputUtil.isMobileNO(cet_phone_num.getText().toString())) {
			isSure = false;
			Toast.makeText(instance, R.string.phone_is_null, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(cet_pwd.getText())) {
			isSure = false;
			Toast.makeText(instance, R.string.pwd_is_null, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(cet_verify_pwd.getText())) {
			isSure = false;
			Toast.makeText(instance, R.string.verify_pwd_is_null, Toast.LENGTH_SHORT).show();
		}

		return isSure;
	}

	/**
	 * 用户注册接口
	 */
	private void registerUserResponse() {

		String url = "http://203.0.113.10:8080/cloudserver/membermanager/services.jssm";
		String phoneNun = cet_phone_num.getText().toString();
		String pwd = cet_pwd.getText().toString();

		// 公共参数
		MemberRequest info = new MemberRequest();
		// The same phone number is set as both N and M.
		info.setCID("1000");
		info.setN(phoneNun);
		info.setM(phoneNun);

		// 加密密码
		pwd = LoginSecurityUntil.getNew("YOUR_KEY", "YOUR_IV1", "yyyy-MM-dd HH:mm:ss")
				.EncryptEmployeeNoAndPasword(phoneNun, pwd);
		// P holds the encrypted output, which is computed from the phone number and the password
		// together.
		info.setP(pwd);

		// 接口参数
		InputEntity input = new InputEntity();
		input.setC("MemberReg");
		// MemberRequest is serialised to a JSON string and then embedded in the outer JSON, so it
		// is encoded twice.
		input.setD(JSONUtil.convertObjectToString(info));// 加入公共参数
		// The text of cet_verify_pwd is sent as field "C" of the input entity, separate from the
		// password.
		input.SetFV("C", cet_verify_pwd.getText().toString());
		String dataStr = JSONUtil.convertObjectToString(input);

		try {
			// If encoding throws, the stack trace is printed and the unencoded JSON is posted
			// instead.
			dataStr = URLUtils.encodeParam(dataStr);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		OkHttpUtils.postString().tag(this).url(url).content(dataStr).build()
				.execute(new StringCallback() {

					// The default result that onAfter reads. onResponse replaces it with the
					// parsed reply; onError marks it as a system error carrying the exception
					// message.
					OutputEntity<String> out = new OutputEntity<>();

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						DialogFactory.creatRequestDialog(RegisterActivity.instance, R.string.loading_login,
								R.layout.loading);
					}

					@Override
					public void onAfter() {
						super.onAfter();
						DialogFactory.dismissDialog();

						// On success the screen closes and a toast confirms registration;
						// otherwise the server or error message is shown.
						if (out.getS()) {
							RegisterActivity.instance.finish();
							Toast.makeText(RegisterActivity.instance, "用户注册成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(RegisterActivity.instance, out.getM(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onResponse(String string) {
						try {
							// The reply is URL-decoded before parsing. The anonymous TypeToken
							// subclass keeps the generic type OutputEntity<String>, which the JSON
							// parser needs. A parse failure shows the exception in a toast and
							// leaves out unchanged.
							String test = URLUtils.decodeParam(string);
							Type type = new TypeToken<OutputEntity<String>>() {
							}.getType();
							out = JSONUtil.convertStringToObject(type, test);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(RegisterActivity.instance, e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Request arg0, Exception e) {
						e.printStackTrace();
						out.SetErrSystemErr(e.getMessage());
					}
				});

	}

	/**
	 * Builds the query with command SendVSMS, MT=0 and the phone number, encrypts the full
	 * URL-plus-query string, and sends the result as the single DOPJ parameter of a GET request.
	 */
	private void getCheckCode(String phoneNun) {
		String url = "http://203.0.113.10:8080/cloudserver/smsvalidate/services.jssm";
		// 参数
		String p = "C=SendVSMS";
		p += "&MT=0";
		p += "&M=" + phoneNun;
		p = URLSecurityUntil
				.getNew("YOUR_KEY", "YOUR_VALUE", "T")
				.EncryptUrlParameter(url + "?" + p);

		url += "?DOPJ=" + p;

		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			OutputEntity<SendVSMSReturn> out = new OutputEntity<>();

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				DialogFactory.creatRequestDialog(RegisterActivity.instance, R.string.loading_services,
						R.layout.loading);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				DialogFactory.dismissDialog();
				if (!out.getS()) {// 未发送验证码：提示并停止倒计时
					Toast.makeText(RegisterActivity.instance, out.getM(), Toast.LENGTH_SHORT).show();
					countTimer.cancel();
					// Calling onFinish directly applies the end-of-countdown handling at once
					// instead of waiting out the remaining seconds.
					countTimer.onFinish();
				}
			}

			@Override
			public void onResponse(String string) {
				try {
					String test = URLUtils.decodeParam(string);
					Type type = new TypeToken<OutputEntity<SendVSMSReturn>>() {
					}.getType();
					out = JSONUtil.convertStringToObject(type, test);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(RegisterActivity.instance, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Request arg0, Exception e) {
				e.printStackTrace();
				// A network error is shown straight away as a toast instead of being stored in
				// out.
				Toast.makeText(RegisterActivity.instance, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});

	}
}
