/*
 * Resets a forgotten password in two server round trips. Tapping the code button checks the phone
 * number, starts the countdown and asks the server to text a verification code. Tapping confirm
 * checks all four fields and sends the code with the encrypted new password. Both requests put
 * their plain query into one encrypted DOPJ parameter and show a loading dialog while pending, and
 * onAfter acts on whatever entity onResponse or onError left in the callback's out field. A
 * successful reset closes the app's activities and opens the login screen.
 */
package com.melrilor.bobocall.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.application.CrashApplication;
import com.melrilor.bobocall.response.SendVSMSReturn;
import com.melrilor.bobocall.utils.CountTimer;
import com.melrilor.bobocall.utils.DialogFactory;
import com.melrilor.bobocall.utils.InputUtil;
import com.melrilor.bobocall.utils.URLUtils;
import com.melrilor.bobocall.view.ClearEditText;
import com.melrilor.framework.base.entity.net.OutputEntity;
import com.melrilor.framework.commonutil.JSONUtil;
import com.melrilor.framework.crypto.util.LoginSecurityUntil;
import com.melrilor.framework.crypto.util.URLSecurityUntil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * 忘记密码的实现
 * 
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ForgetPwdActivity";

	/**
	 * Static handle to the latest instance, used as the Context for toasts and dialogs inside the
	 * request callbacks.
	 */
	public static ForgetPwdActivity instance = null;
	private Button btn_check_code;
	private ClearEditText cet_phone_num;
	private ClearEditText cet_verify_pwd;
	private ClearEditText cet_input_new_pwd;
	private ClearEditText cet_input_new_pwd_agin;
	private Button bt_sure;

	private CountTimer countTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd_layout);
		CrashApplication.getInstance().addActivity(this);
		instance = this;
		initUI();
	}

	private void initUI() {
		getTopNavigation().setTitle(R.string.tv_forget_pwd);
		getTopNavigation().setLeftIconVisible(View.VISIBLE);
		getTopNavigation().setRightLayoutVisible(View.GONE);

		cet_phone_num = (ClearEditText) findViewById(R.id.cet_phone_num);
		cet_verify_pwd = (ClearEditText) findViewById(R.id.cet_verify_pwd);
		cet_input_new_pwd = (ClearEditText) findViewById(R.id.cet_input_new_pwd);
		cet_input_new_pwd_agin = (ClearEditText) findViewById(R.id.cet_input_new_pwd_agin);

		bt_sure = (Button) findViewById(R.id.bt_sure);
		bt_sure.setOnClickListener(this);

		btn_check_code = (Button) findViewById(R.id.btn_check_code);
		btn_check_code.setOnClickListener(this);
		// One timer is shared by every code request: it is started on a valid send, stopped when
		// the send fails, and cancelled again in onDestroy.
		countTimer = new CountTimer(60000, 1000, btn_check_code);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it does not keep driving the button after the screen is gone.
		countTimer.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check_code:
			// The timer starts before the request goes out, so the button is locked at once;
			// getCheckCode releases it again if the server reports failure.
			if (InputUtil.isMobileNO(cet_phone_num.getText().toString())) {
				countTimer.start();
				// 获取验证码
				getCheckCode(cet_phone_num.getText().toString());
			} else {
				Toast.makeText(instance, R.string.phone_is_null,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_sure:
			if (checkForgetPWD()) {
				dealForgetPassword();
			}
			break;
		}
	}

	/**
	 * 检测忘记密码的输入
	 * 
	 * @return 输入是否有效
	 */
	private boolean checkForgetPWD() {
		// The checks run in field order and stop at the first problem, so only one toast is shown;
		// for example, an empty code field together with an empty password field reports only the
		// missing code.
		boolean isSure = true;
		// 电话号
		if (TextUtils.isEmpty(cet_phone_num.getText())) {
			isSure = false;
			Toast.makeText(instance, R.string.phone_is_null, Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(cet_verify_pwd.getText())) {
			// 验证码
			isSure = false;
			Toast.makeText(instance, R.string.verify_pwd_is_null,
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(cet_input_new_pwd.getText())) {
			// 新密码
			isSure = false;
			Toast.makeText(instance, R.string.new_pwd_is_null,
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(cet_input_new_pwd_agin.getText())) {
			// 确认新密码
			isSure = false;
			Toast.makeText(instance, R.string.new_pwd_agin_is_null,
					Toast.LENGTH_SHORT).show();
		} else if (!(TextUtils.equals(cet_input_new_pwd_agin.getText(),
				cet_input_new_pwd.getText()))) {
			isSure = false;
			Toast.makeText(instance, R.string.new_pwd_is_not_equal,
					Toast.LENGTH_SHORT).show();
		}
		return isSure;
	}

	/**
	 * 处理忘记密码-- 修改密码 C=MemberFP &VC=18955 &NP=10000001&111111
	 */
	private void dealForgetPassword() {
		String url = "http://203.0.113.1:8080/cloudserver/memberidentity/services.jssm";
		// 验证码
		String verityCode = cet_verify_pwd.getText().toString();
		// 电话号
		String phoneNum = cet_phone_num.getText().toString();

		String p = "C=MemberFP";
		// 新密码--进行加密 工号&&密码
		String np = LoginSecurityUntil.getNew("PASSWORD_KEY_PLACEHOLDER",
				"PASSWORD_IV_PLACEHOLDER", "yyyy-MM-dd HH:mm:ss")
				.EncryptEmployeeNoAndPasword(phoneNum,
						cet_input_new_pwd.getText().toString());

		p += "&VC=" + verityCode;
		p += "&NP=" + np;
		// 加密URL
		p = URLSecurityUntil.getNew("URL_KEY_PLACEHOLDER", "URL_IV_PLACEHOLDER",
				"URL_FORMAT_PLACEHOLDER").EncryptUrlParameter(url + "?" + p);
		url += "?DOPJ=" + p;

		OkHttpUtils.get().url(url).build()
				.execute(new StringCallback() {
					// Set by onResponse or updated by onError, then read in onAfter once the
					// request has ended.
					OutputEntity<String> out = new OutputEntity<String>();

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						DialogFactory.creatRequestDialog(instance,
								R.string.update_password, R.layout.loading);
					}

					@Override
					public void onAfter() {
						super.onAfter();
						DialogFactory.dismissDialog();
						if (out.getS()) {
							Toast.makeText(instance, "修改密码成功", Toast.LENGTH_SHORT)
									.show();
							// On success this screen finishes, the application's activities are
							// closed, and a fresh login screen is started so the user signs in
							// with the new password.
							instance.finish();
							// 退出应用
							CrashApplication.getInstance().exit();
							// 跳转到登录界面
							Intent login = new Intent(instance,
									LoginActivity.class);
							startActivity(login);
						} else {
							Toast.makeText(instance, "修改密码失败",
									Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onResponse(String response) {
						try {
							// 解码从服务器端返回的数据
							String test = URLUtils.decodeParam(response);

							Type type = new TypeToken<OutputEntity<String>>() {
							}.getType();
							// If decoding or parsing throws, out keeps its initial entity and the
							// exception message is shown as a toast.
							out = JSONUtil.convertStringToObject(type, test);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(instance, e.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Request request, Exception e) {
						e.printStackTrace();
						Toast.makeText(instance, e.getMessage(),
								Toast.LENGTH_SHORT).show();
						out.SetErrSystemErr(e.getMessage());
					}

				});
	}

	/**
	 * 获取验证码--修改密码验证码
	 * 
	 * @param phoneNun 电话号
	 */
	private void getCheckCode(String phoneNun) {
		String url = "http://203.0.113.1:8080/cloudserver/smsvalidate/services.jssm";
		String p = "C=SendVSMS";
		// MT is sent as 2 for this screen's code request; M carries the phone number exactly as
		// typed.
		p += "&MT=" + 2;
		p += "&M=" + phoneNun;

		// 加密URL
		p = URLSecurityUntil.getNew("URL_KEY_PLACEHOLDER", "URL_IV_PLACEHOLDER",
				"URL_FORMAT_PLACEHOLDER").EncryptUrlParameter(url + "?" + p);
		url += "?DOPJ=" + p;

		OkHttpUtils.get().url(url).build()
				.execute(new StringCallback() {
					OutputEntity<SendVSMSReturn> out = new OutputEntity<SendVSMSReturn>();
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						DialogFactory.creatRequestDialog(instance,
								R.string.loading_services, R.layout.loading);
					}

					@Override
					public void onAfter() {
						super.onAfter();
						DialogFactory.dismissDialog();
						// cancel stops the ticks, and onFinish is then called by hand so the
						// timer's finishing step runs now instead of after the full countdown.
						if (!out.getS()) {// 未发送验证码：提示并停止倒计时
							// Shows the entity's M text rather than a fixed string.
							Toast.makeText(instance, out.getM(), Toast.LENGTH_SHORT).show();
							countTimer.cancel();
							countTimer.onFinish();
						}
					}
					@Override
					public void onResponse(String response) {
						try {
							// 解码从服务器端返回的数据
							String test = URLUtils.decodeParam(response);

							Type type = new TypeToken<OutputEntity<SendVSMSReturn>>() {
							}.getType();
							out = JSONUtil.convertStringToObject(type, test);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(instance, e.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Request request, Exception e) {
						e.printStackTrace();
						Toast.makeText(instance, e.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
