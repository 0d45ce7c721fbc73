/*
 * Decides what happens at app launch: it shows the guide pages when XmlUtil asks for them,
 * otherwise it logs in with a saved auto-login key or opens the login screen. On the guide path,
 * initData builds one PageView per background image, feeds them to a ViewPager through
 * GuidePageAdapter, and links page changes to the IndicatorsBar. On the auto-login path,
 * refreshToken posts an encoded "ULogin" request. Its callback fills a shared OutputEntity in
 * onResponse or onError, and onAfter reads that entity to store the member data and open the main
 * screen, or to fall back to login.
 */
package com.melrilor.bobocall.activity.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.main.LoginActivity;
import com.melrilor.bobocall.activity.main.StartTheMainActivity;
import com.melrilor.bobocall.adapter.GuidePageAdapter;
import com.melrilor.bobocall.listener.GuidePageChangeListener;
import com.melrilor.bobocall.response.MemberLoginInfo;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.bobocall.utils.URLUtils;
import com.melrilor.bobocall.utils.XmlUtil;
import com.melrilor.bobocall.view.IndicatorsBar;
import com.melrilor.bobocall.view.PageView;
import com.melrilor.framework.base.entity.net.InputEntity;
import com.melrilor.framework.base.entity.net.OutputEntity;
import com.melrilor.framework.commonutil.JSONUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Request;

/**
 * 引导页
 */
public class GuideActivity extends Activity{
	/**
	 * Set in onCreate so the anonymous network callback can reach this activity for toasts,
	 * LocalData writes and finish().
	 */
	public static GuideActivity instance = null;
	private IndicatorsBar indicatorsBar;
	private ViewPager viewPager;

	/**
	 * ArrayList,其内的元素为每个引导界面(每个视图页面),后续如果要增加引导界面,直接把View对象放入pageViews中
	 */
	private ArrayList<View> pageViews;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance =this;
		// When the launch intent only brought an existing task to the front, this instance closes
		// at once and deal() never runs.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {

			finish();
		} else {
			deal();
		}
	}

	public void deal(){
		// Only the guide path sets a content view; the other two paths either finish right away or
		// wait for the network callback to finish the activity.
		boolean show = XmlUtil.showGider(this);
		if(show){
			// requestWindowFeature has to come before setContentView, because Android rejects
			// window features once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
			setContentView(R.layout.gudier_main);
			initData();
			// The introduction flag and the version are written only on this branch, after the
			// pages have been built.
			XmlUtil.setIntoduceNeed(this, false);
			XmlUtil.setVersion(this);
		}else{
			String autoLoginKey = LocalData.getAutoLoginKey(instance);
			if(!TextUtils.isEmpty(autoLoginKey)){//如果有自动登陆key，调用接口获取token并记住key
				// The activity stays open with no layout until the refreshToken callback calls
				// finish().
				refreshToken(autoLoginKey);	//主界面或登陆界面在刷新结果后打开
			}else{
				Intent intent = new Intent(this,LoginActivity.class);	//调用登陆
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * 利用autoLoginKey刷新token
	 * @param autologinkey 自动登陆key
	 */
	private void refreshToken(String autologinkey){
		String servUrl = "http://203.0.113.10:8080/cloudserver/memberidentity/services.jssm";
		InputEntity input = new InputEntity();
		input.setC("ULogin");
		// The command "ULogin" plus the saved key under field "ALK" are serialised to JSON on the
		// next line.
		input.SetFV("ALK", autologinkey);

		String dataStr = JSONUtil.convertObjectToString(input);
		try{
			// If encoding throws, dataStr keeps the plain JSON and that text is posted unchanged.
			dataStr = URLUtils.encodeParam(dataStr);
		}catch (Exception e){
			e.printStackTrace();
		}

		OkHttpUtils.postString().tag(this)
				.url(servUrl)
				.content(dataStr)
				.build()
				.execute(new StringCallback() {
					// Shared by the callback methods: onResponse replaces it with the parsed
					// reply, onError records the error in it, and onAfter reads it to choose
					// between the main and login screens.
					OutputEntity<MemberLoginInfo> out  = new OutputEntity<MemberLoginInfo>();

							@Override
							public void onBefore(Request request) {
								super.onBefore(request);

							}

							@Override
							public void onAfter() {
								super.onAfter();
								// Success: the reply's phone number, member ID, token and new
								// auto-login key are stored before the main screen is opened.
								if(out.getS()){
									GuideActivity.instance.finish();

									MemberLoginInfo minfo = out.getD();
									Toast.makeText(GuideActivity.instance, "用户登录成功", Toast.LENGTH_SHORT).show();
									LocalData.setLocalPhoneNum(GuideActivity.instance,minfo.getM().getM());
									LocalData.setMemberID(GuideActivity.instance, minfo.getM().getID());
									LocalData.setMemberToken(GuideActivity.instance, minfo.getT());
									// Replacing the key means the next launch logs in with the
									// newest key the server returned.
									LocalData.setAutoLoginKey(GuideActivity.instance, minfo.getK());	//更新自动登陆标识
									startActivity(new Intent(GuideActivity.instance, StartTheMainActivity.class));
								}else{
									// Failure: the server's message is shown and the user goes to
									// the login screen.
									Toast.makeText(GuideActivity.instance,out.getM(), Toast.LENGTH_SHORT).show();
									startActivity(new Intent(GuideActivity.instance, LoginActivity.class));
									GuideActivity.instance.finish();
								}
							}

							@Override
							public void onResponse(String string) {
								try{
									String test = URLUtils.decodeParam(string);
									Type typeOut = new TypeToken<OutputEntity<MemberLoginInfo>>(){}.getType();
									// The reply is decoded with URLUtils.decodeParam first, then
									// parsed as OutputEntity<MemberLoginInfo>; a failure in either
									// step leaves out as it was.
									out = JSONUtil.convertStringToObject(typeOut, test);
								}catch (Exception e){
									e.printStackTrace();
									Toast.makeText(GuideActivity.instance,e.getMessage(), Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onError(Request request, Exception e) {
								e.printStackTrace();
								// The exception message is stored in out so that onAfter can act
								// on it.
								out.SetErrSystemErr(e.getMessage());
							}

						}
				);
	}

	/**
	 * 通过一个初始化页面方法来设置引导界面的控件属性与动作,若要对界面样式重新修改亦或新增引导图片
	 * 或者新增引导界面只需直接在此修改即可完成所有更改
	 */
	public void initData() {

		// The length of this array sets both the page count and the indicator count; with two
		// images there are two pages and two dots.
		int[] bgs = new int[] { R.drawable.yd_1_port, R.drawable.yd_2_port};	//设置引导页图片地址

		indicatorsBar = (IndicatorsBar) findViewById(R.id.indicatorsBar);
		indicatorsBar.init(bgs.length);
		// 实例化ViewPager
		viewPager = (ViewPager) findViewById(R.id.guidePages);

		// 实例化ArrayList对象
		pageViews = new ArrayList<View>();

		//创建每个引导页面,并设置其背景和其中的图片,且最后一页加上跳转
		for (int i = 0; i < bgs.length; i++) {
			PageView pageView = new PageView(this);
			// Only the last page gets LoginActivity as its target, so the guide can leave only
			// from the final page.
			if(i==bgs.length-1){//如果填充到了最后一个view对象对view初始化的同时增加跳转功能
				pageView.init(bgs[i], LoginActivity.class);
			}else{
				pageView.init(bgs[i]);
			}
			pageViews.add(pageView.view);
		}

		// 设置GuidePageAdapter适配器来将所有pageViews填充
		viewPager.setAdapter(new GuidePageAdapter(pageViews));

		// GuidePageChangeListener gets the same IndicatorsBar, so swiping pages drives the dots.
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(indicatorsBar));

	}

}
