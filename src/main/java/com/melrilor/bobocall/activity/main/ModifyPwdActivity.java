/*
 * Lets a signed-in member change the password. The confirm button runs checkUpdatePWD, which needs
 * all three fields filled and the two new entries equal; dealUpdatePassword then builds the
 * request. Each password is encrypted with the stored member ID, and both are joined with the
 * stored token into a query string. The whole URL with that query is then encrypted again into a
 * single DOPJ parameter and sent as a GET. As in LoginActivity, onResponse or onError fill a
 * shared OutputEntity, and onAfter inspects it; on success it runs the application's exit and
 * starts LoginActivity.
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
import com.melrilor.bobocall.utils.DialogFactory;
import com.melrilor.bobocall.utils.LocalData;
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

/****
 * 修改密码
 * 
 */
public class ModifyPwdActivity extends BaseActivity implements
		View.OnClickListener {
	private final static String TAG = "ModifyPwdActivity";
	/**
	 * Assigned in onCreate; the home icon handler, the validation toasts and the request callbacks
	 * all use it.
	 */
	public static ModifyPwdActivity instance = null;
	private ClearEditText cet_input_old_pwd;
	private ClearEditText cet_input_new_pwd;
	private ClearEditText cet_input_new_pwd_agin;
	private Button bt_sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_pwd_layout);
		CrashApplication.getInstance().addActivity(this);
		instance = this;
		initUI();
	}

	/** 初始化UI界面 */
	private void initUI() {
		getTopNavigation().setTitle(R.string.tv_update_pwd);
		getTopNavigation().setRightLayoutVisible(View.VISIBLE);
		getTopNavigation().setRightIcon(R.drawable.navigationbar_home);
		getTopNavigation().setOnRightIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen and switches the main screen to its first tab through
				// StartTheMainActivity's static instance, which must already be set.
				ModifyPwdActivity.instance.finish();
				StartTheMainActivity.instance.setDefaultFirstFragment("首页");
			}
		});
		cet_input_old_pwd = (ClearEditText) findViewById(R.id.cet_input_old_pwd);
		cet_input_new_pwd = (ClearEditText) findViewById(R.id.cet_input_new_pwd);
		cet_input_new_pwd_agin = (ClearEditText) findViewById(R.id.cet_input_new_pwd_agin);
		bt_sure = (Button) findViewById(R.id.bt_sure);
		bt_sure.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sure:
			if(checkUpdatePWD()){
				dealUpdatePassword();
			}
			break;
		}

	}

	
	/***
	 * 检验修改密码
	 * @return 验证结果
	 */
	private boolean checkUpdatePWD() {
		boolean isSure = true;
		// Checks run in field order and stop at the first failure, so each tap shows one toast.
		// Equality is tested last: old "a", new "b", repeat "c" gives the not-equal message.
		if (TextUtils.isEmpty(cet_input_old_pwd.getText())) {
			isSure = false;
			Toast.makeText(instance, R.string.old_pwd_is_null,
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(cet_input_new_pwd.getText())) {
			isSure = false;
			Toast.makeText(instance, R.string.new_pwd_is_null,
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(cet_input_new_pwd_agin.getText())) {
			isSure = false;
			Toast.makeText(instance, R.string.new_pwd_agin_is_null,
					Toast.LENGTH_SHORT).show();
		}else if(!TextUtils.equals(cet_input_new_pwd_agin.getText(), cet_input_new_pwd.getText())){
			isSure = false;
			Toast.makeText(instance, R.string.new_pwd_is_not_equal,
					Toast.LENGTH_SHORT).show();
		}
		return isSure;
	}

	
	private void dealUpdatePassword() {
		String url = "http://203.0.113.10:8080/cloudserver/membermanager/services.jssm";
		// Token and member ID are the values LoginActivity stored after a successful sign-in.
		String token =LocalData.getMemberToken(instance);
		String memberId = LocalData.getMemberID(instance);
		String params = "C=MemberCP";
		// Each password is paired with the member ID here, whereas the login request pairs it with
		// the phone number.
		String oldPwdEncrypted = LoginSecurityUntil.getNew("KEY_HERE","IV__HERE", "yyyy-MM-dd HH:mm:ss").EncryptEmployeeNoAndPasword(memberId,cet_input_old_pwd.getText().toString());
		String newPwdEncrypted = LoginSecurityUntil.getNew("KEY_HERE","IV__HERE", "yyyy-MM-dd HH:mm:ss").EncryptEmployeeNoAndPasword(memberId,cet_input_new_pwd.getText().toString());
		params +="&OP="+oldPwdEncrypted;
		params +="&NP="+newPwdEncrypted;
		params +="&T="+token;
		// The plain URL and query are encrypted together, and only that result travels as the DOPJ
		// value on the original URL.
		params = URLSecurityUntil
				.getNew("W", "b", "T")
				.EncryptUrlParameter(url + "?" + params);
		url +="?DOPJ=" + params;
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			// Filled by onResponse or onError; onAfter branches on its getS() once the request
			// completes.
			OutputEntity<String> out = new OutputEntity<String>();
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				DialogFactory.creatRequestDialog(ModifyPwdActivity.instance, R.string.update_password,R.layout.loading);
			}
			@Override
			public void onAfter() {
				super.onAfter();
				DialogFactory.dismissDialog();
				if (out.getS()) {
					Toast.makeText(ModifyPwdActivity.instance, "修改密码成功",
							Toast.LENGTH_SHORT).show();
					// Finishes this screen, runs the application's exit, then starts LoginActivity
					// with the static instance as Context.
					ModifyPwdActivity.instance.finish();
					CrashApplication.getInstance().exit();
					Intent login = new Intent(ModifyPwdActivity.instance, LoginActivity.class);
					startActivity(login);
				} else {
					// The failure toast is fixed text; unlike LoginActivity, the server's message
					// in out is not shown.
					Toast.makeText(ModifyPwdActivity.instance, "修改密码失败",
							Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onResponse(String string) {
				String test;
				try {
					test = URLUtils.decodeParam(string);
					Type type = new TypeToken<OutputEntity<String>>() {
					}.getType();
					out = JSONUtil
							.convertStringToObject(type, test);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ModifyPwdActivity.instance, e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
				Toast.makeText(ModifyPwdActivity.instance, e.getMessage(),
						Toast.LENGTH_SHORT).show();
				// After toasting the error, it is also stored in out; onAfter still runs and
				// decides from out.getS().
				out.SetErrSystemErr(e.getMessage());
			}
		});

	}

}
