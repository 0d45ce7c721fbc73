/*
 * Drives the sign-in screen. The login button first checks that both fields are filled. It then
 * encrypts the phone number and password together, wraps the result in an InputEntity command,
 * URL-encodes the JSON and posts it. In the asynchronous callback, onResponse parses the decoded
 * reply into a shared OutputEntity, or onError records the failure into it. onAfter reads that
 * object when the request ends: on success it saves the member data through LocalData and opens
 * StartTheMainActivity, and otherwise it shows the server message. A static flag and a timer make
 * the back key need two presses within two seconds to close the screen.
 */
package com.melrilor.bobocall.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.application.CrashApplication;
import com.melrilor.bobocall.response.MemberLoginInfo;
import com.melrilor.bobocall.utils.DialogFactory;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.bobocall.utils.URLUtils;
import com.melrilor.bobocall.view.ClearEditText;
import com.melrilor.framework.base.entity.net.InputEntity;
import com.melrilor.framework.base.entity.net.OutputEntity;
import com.melrilor.framework.commonutil.JSONUtil;
import com.melrilor.framework.crypto.util.LoginSecurityUntil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "LoginActivity";
	/**
	 * Assigned in onCreate; checkLogin's toasts and every request callback use it as their Context
	 * and as the activity to finish.
	 */
	public static LoginActivity instance = null;
	private TextView mForgetPwd_;
	private TextView mNewPhone;
	private Button bt_login;
	/**
	 * Static, so its state outlives a single instance; exit() sets it and a Timer thread clears it
	 * 2000 ms later.
	 */
	private static boolean isExit = false;
	private ClearEditText cet_pwd;
	private ClearEditText cet_phone_num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent().getExtras();
		setContentView(R.layout.login_layout);
		// Registers this screen in the application's activity list, alongside the other screens
		// here.
		CrashApplication.getInstance().addActivity(this);
		instance = this;
		initUI();
	}
	
	/**
	 * 初始化UI界面
	 */
	private void initUI() {
		
		getTopNavigation().setTitle(R.string.tv_login);
		getTopNavigation().setLeftIconVisible(View.VISIBLE);
		getTopNavigation().setLeftIcon(R.drawable.exit_icon);
		getTopNavigation().setRightLayoutVisible(View.GONE);
		
		mForgetPwd_ = (TextView) findViewById(R.id.tv_forget_pwd_);
		mForgetPwd_.setOnClickListener(this);
		
		mNewPhone = (TextView) findViewById(R.id.tv_new_phone);
		mNewPhone.setOnClickListener(this);
		
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_login.setOnClickListener(this);
		
		cet_phone_num = (ClearEditText) findViewById(R.id.cet_phone_num);
		cet_pwd = (ClearEditText) findViewById(R.id.cet_pwd);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			// Only a filled-in phone and password reach the network call; otherwise checkLogin has
			// already toasted the reason.
			if(checkLogin()){
				getUserResponse();
			}
			break;
		case R.id.tv_forget_pwd_:
			Intent forget_pwd_ = new Intent(LoginActivity.this, ForgetPwdActivity.class); 
			startActivity(forget_pwd_);
			break;
		case R.id.tv_new_phone:
			Intent new_phone = new Intent(LoginActivity.this, RegisterActivity.class); 
			startActivity(new_phone);
			break;
		default:
			break;
		}		
	}
	

	/***
	 * 校验用户设置
	 * @return
	 */
	private boolean checkLogin() {
		boolean isSure = true;
		// The phone field is checked first, so with both fields empty only the phone message
		// appears.
		if(TextUtils.isEmpty(cet_phone_num.getText())){
			isSure = false;
			Toast.makeText(instance,R.string.phone_is_null, Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(cet_pwd.getText())){
			isSure = false;
			Toast.makeText(instance,R.string.pwd_is_null, Toast.LENGTH_SHORT).show();
		}
		return isSure;
	}
    
	/***
	 * 获取用户登录信息
	 */
	private void getUserResponse() {
		String url ="http://203.0.113.10:8080/cloudserver/memberidentity/services.jssm";
		String phoneNun = cet_phone_num.getText().toString();
		String pwd = cet_pwd.getText().toString();
		//加密用户密码
		String encryptedLogin = LoginSecurityUntil.getNew("KEY_HERE","IV__HERE", "yyyy-MM-dd HH:mm:ss").EncryptEmployeeNoAndPasword(phoneNun, pwd);
		//用户登录
		InputEntity input = new InputEntity();
		// The command name plus the single LT field carry the whole login, so phone and password
		// leave the device only inside the encrypted string.
		input.setC("ULogin");
		input.SetFV("LT", encryptedLogin);
		String dataStr = JSONUtil.convertObjectToString(input);
		try {
			// If encoding throws, the stack trace is printed and the unencoded JSON is posted
			// instead.
			dataStr = URLUtils.encodeParam(dataStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtils
		.postString()
		.tag(this)
		.url(url)
		.content(dataStr)
		.build()
		.execute(new StringCallback() {
			// Shared state between the callbacks: onResponse replaces it or onError writes into
			// it, and onAfter reads it to choose the success or failure branch.
			OutputEntity<MemberLoginInfo> out = new OutputEntity<MemberLoginInfo>();
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				DialogFactory.creatRequestDialog(LoginActivity.instance, R.string.loading_login,R.layout.loading);
			}
			
			@Override
			public void onAfter() {
				super.onAfter();
				DialogFactory.dismissDialog();
				if(out.getS()){
					// Finishes the screen first, then saves phone, member ID, token and auto-login
					// key; ModifyPwdActivity later reads that ID and token back from LocalData.
					LoginActivity.instance.finish();
					MemberLoginInfo memberLoginInfo = out.getD();
					Toast.makeText(LoginActivity.instance,"用户登录成功", Toast.LENGTH_SHORT).show();
					LocalData.setLocalPhoneNum(LoginActivity.instance, memberLoginInfo.getM().getM());
					LocalData.setMemberID(LoginActivity.instance, memberLoginInfo.getM().getID());
					LocalData.setMemberToken(LoginActivity.instance, memberLoginInfo.getT());
					LocalData.setAutoLoginKey(LoginActivity.instance, memberLoginInfo.getK());
					Intent  intent =new Intent(LoginActivity.instance, StartTheMainActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(LoginActivity.instance,out.getM(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onResponse(String string) {
              String test;
              try {
            	    test = URLUtils.decodeParam(string);
  					Type type = new TypeToken<OutputEntity<MemberLoginInfo>>(){}.getType();
  					// Replaces out wholesale. A decode or parse exception leaves the initial
  					// object in place and toasts the exception message.
  					out = JSONUtil.convertStringToObject(type, test);
  					
  				} catch (Exception e) {
  					e.printStackTrace();
  					Toast.makeText(LoginActivity.instance,e.getMessage(), Toast.LENGTH_SHORT).show();
  				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
				// Stores the exception message in out, which onAfter reads once the request is
				// over.
				out.SetErrSystemErr(e.getMessage());
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog that may still be open if the screen is destroyed mid-request.
		DialogFactory.dismissDialog();
	}

	
	@Override
	public void backOperate(View v) {
	    exit();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	 exit();
        }
        return false;
    }  
	
	private void exit() {
		// The first press arms the flag and shows a hint. A second press before the timer fires
		// finishes the activity. Example: presses at 0 ms and 1500 ms close the screen; presses at
		// 0 ms and 2500 ms only re-arm it.
		if (!isExit) {
            isExit = true;
            Toast.makeText(this, "在按一次退出程序", Toast.LENGTH_SHORT).show();

            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
        }
	}
}
