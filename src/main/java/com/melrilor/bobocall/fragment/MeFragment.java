/*
 * Builds the Me tab: the avatar, the bound phone number, the remaining call minutes and balance,
 * and rows that open matching activities, most of them after a login check. On creation it first
 * fills minutes and balance from the static defaults in AiboStaticData. It then requests the
 * member's figures from the server and overwrites those two labels when the reply succeeds. The
 * request callbacks share one response holder: onResponse parses into it, and onAfter acts on it
 * by closing the loading dialog and then either filling the data or, on code 1001, exiting and
 * opening the login screen.
 */
package com.melrilor.bobocall.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.main.HistoryBill;
import com.melrilor.bobocall.activity.main.IntroductionActivity;
import com.melrilor.bobocall.activity.main.LoginActivity;
import com.melrilor.bobocall.activity.main.MyInfoActivity;
import com.melrilor.bobocall.activity.main.OrderListActivity;
import com.melrilor.bobocall.activity.main.RechargeActivity;
import com.melrilor.bobocall.activity.main.SettingActivity;
import com.melrilor.bobocall.activity.main.UnbingPhoneNumActivity;
import com.melrilor.bobocall.application.CrashApplication;
import com.melrilor.bobocall.data.AiboStaticData;
import com.melrilor.bobocall.response.MemberMobileInfo;
import com.melrilor.bobocall.utils.BitmapUtil;
import com.melrilor.bobocall.utils.DialogFactory;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.bobocall.utils.LoginUtil;
import com.melrilor.bobocall.utils.URLUtils;
import com.melrilor.bobocall.view.CircleImageView;
import com.melrilor.framework.base.entity.net.OutputEntity;
import com.melrilor.framework.commonutil.JSONUtil;
import com.melrilor.framework.crypto.util.URLSecurityUntil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Request;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onCreateView and used as the source context for every intent in onClick.
     */
    private Context context;
    private CircleImageView iv_on_my_info;
    private RelativeLayout rl_on_recharge;
    private RelativeLayout rl_on_my_order;
    private RelativeLayout rl_on_history_bill;
    private RelativeLayout rl_on_unbing_phone_num;
    private RelativeLayout rl_on_function_introduction;
    private ImageView iv_on_setting;
    private TextView tv_on_bing_phone_num;
    private TextView tv_remain_call_time;
    private TextView tv_remain_call_amount;
    /**
     * Divider under the phone label, hidden once a phone number is stored.
     */
    private View line_view;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View settingLayout=inflater.inflate(R.layout.me_layout, container,false);
		context = getActivity();
        // initView must run before getMeInfo, because fillData writes into the labels that
        // initView looks up.
        initView(settingLayout);
        //获取用户剩余话费和分钟数
        getMeInfo();
        return settingLayout;
	}
	
	  private void initView(View view) {
		  // The settings icon is searched for only inside the title layout.
		  iv_on_setting = (ImageView) view.findViewById(R.id.me_title_layout).findViewById(R.id.me_setting);
		  iv_on_setting.setOnClickListener(this);
	      iv_on_my_info = (CircleImageView) view.findViewById(R.id.iv_on_my_info);
	      iv_on_my_info.setOnClickListener(this);
	      line_view=view.findViewById(R.id.line_view);
	      
	      // A stored avatar URI is decoded into a bitmap. With none stored, the layout's default
	      // image stays.
	      String photoUri=  LocalData.getLocalIcon(getActivity());
		  if(!TextUtils.isEmpty(photoUri)){
			  Bitmap bitmap=BitmapUtil.decodeUriAsBitmap(Uri.parse(photoUri),getActivity());
			  iv_on_my_info.setImageBitmap(bitmap);
		  }
	      tv_on_bing_phone_num = (TextView) view.findViewById(R.id.tv_on_bing_phone_num);
	      tv_on_bing_phone_num.setOnClickListener(this);
	      // Uses the same 3-4-4 split as the home tab, so a stored number needs at least 11
	      // characters. Once a number is shown, the label loses its click listener and the divider
	      // is hidden.
	      String phoneNum = LocalData.getLocalPhoneNum(this.getActivity());
			if(!TextUtils.isEmpty(phoneNum)){
				String num1 = phoneNum.subSequence(0, 3).toString();
				String num2 = phoneNum.subSequence(3, 7).toString();
				String num3 = phoneNum.subSequence(7, 11).toString();
				phoneNum=num1+" "+num2+" "+num3;
				tv_on_bing_phone_num.setText(phoneNum);
				tv_on_bing_phone_num.setOnClickListener(null);
				line_view.setVisibility(View.GONE);
			}
	      
	      rl_on_recharge = (RelativeLayout) view.findViewById(R.id.rl_on_recharge);
	      rl_on_recharge.setOnClickListener(this);
	      rl_on_my_order=(RelativeLayout) view.findViewById(R.id.rl_on_my_order);
	      rl_on_my_order.setOnClickListener(this);
	      rl_on_history_bill=(RelativeLayout) view.findViewById(R.id.rl_on_history_bill);
	      rl_on_history_bill.setOnClickListener(this);
	      rl_on_unbing_phone_num=(RelativeLayout) view.findViewById(R.id.rl_on_unbing_phone_num);
	      rl_on_unbing_phone_num.setOnClickListener(this);
	      rl_on_function_introduction=(RelativeLayout) view.findViewById(R.id.rl_on_function_introduction);
	      rl_on_function_introduction.setOnClickListener(this);
	      
	      tv_remain_call_time = (TextView) view.findViewById(R.id.tv_remain_call_time);
	      // These are initial values only. getMeInfo replaces both labels if the server call
	      // succeeds.
	      tv_remain_call_time.setText(String.valueOf(AiboStaticData.remain_call_time));
	      tv_remain_call_amount = (TextView) view.findViewById(R.id.tv_remain_call_amount);
	      tv_remain_call_amount.setText(AiboStaticData.remain_call_amount.toString());
	    }
	  
	  @Override
	public void onResume() {
		super.onResume();
		 //初始化头像
		  String photoUri=  LocalData.getLocalIcon(getActivity());
		  if(!TextUtils.isEmpty(photoUri)){
			  Bitmap bitmap=BitmapUtil.decodeUriAsBitmap(Uri.parse(photoUri),getActivity());
			  iv_on_my_info.setImageBitmap(bitmap);
		  
		}
	}

	@Override
	public void onClick(View v) {
		// Every case except the function introduction calls LoginUtil.logincheck first. The
		// activity is then started once logincheck returns, whatever it did.
		switch (v.getId()) {
		case R.id.iv_on_my_info:
			LoginUtil.logincheck(getActivity());
			Intent my_info_intent=new Intent(context, MyInfoActivity.class);
			startActivity(my_info_intent);
			break;
		// Reached only while no phone number is stored, because initView removes this listener
		// otherwise.
		case R.id.tv_on_bing_phone_num:
			LoginUtil.logincheck(getActivity());
			Intent bing_phone_num=new Intent(context, LoginActivity.class);
			startActivity(bing_phone_num);
			break;
		case R.id.rl_on_recharge:
			LoginUtil.logincheck(getActivity());
			Intent recharge_intent=new Intent(context, RechargeActivity.class);
			startActivity(recharge_intent);
			break;
		case R.id.rl_on_my_order:
			LoginUtil.logincheck(getActivity());
			Intent my_order_intent=new Intent(context, OrderListActivity.class);
			startActivity(my_order_intent);
			break;
		case R.id.rl_on_history_bill:
			LoginUtil.logincheck(getActivity());
			Intent history_bill_intent=new Intent(context, HistoryBill.class);
			startActivity(history_bill_intent);
			break;
		case R.id.rl_on_unbing_phone_num:
			LoginUtil.logincheck(getActivity());
			Intent unbing_intent=new Intent(context, UnbingPhoneNumActivity.class);
			startActivity(unbing_intent);
			break;
		case R.id.rl_on_function_introduction:
			Intent function_introduction=new Intent(context, IntroductionActivity.class);
			startActivity(function_introduction);
			break;
		case R.id.me_setting:
			LoginUtil.logincheck(getActivity());
			Intent setting_intent=new Intent(context, SettingActivity.class);
			startActivity(setting_intent);
			break;
		default:
			break;
		}
		
	}

    /**
     * Builds the query from command C=GetMM and the stored member token. It encrypts the full URL
     * plus query and sends the result as the single DOPJ parameter of a GET.
     */
    private void getMeInfo() {
	     // C=GetMM&T=登录成功返回的Token
	        String url="http://203.0.113.10:8080/cloudserver/memberinfo/services.jssm";
	        String token=LocalData.getMemberToken(getActivity());
	        String p="C=GetMM";
	        p=p+"&T="+token;
	        
	        // The encrypted string covers the base URL as well as the parameters.
	        p=URLSecurityUntil.getNew("W", "b", "T").EncryptUrlParameter(url+"?"+p);
	        url=url+"?DOPJ="+p;
	    	
	        OkHttpUtils
	        .get()
	        .url(url)
	        .build()
	        .execute(new StringCallback() {
	        		// Shared by the callbacks: onResponse replaces it and onAfter reads it. If
	        		// parsing fails or the request errors, onAfter checks this freshly built
	        		// entity instead.
	        		OutputEntity<MemberMobileInfo> out = new OutputEntity<MemberMobileInfo>();
	        		
	        	    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The dialog shown here is closed in onAfter.
                        DialogFactory.creatRequestDialog(getActivity(),R.string.loading_services,R.layout.loading);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DialogFactory.dismissDialog();
                        		// Relies on okhttp-utils calling onAfter after onResponse or
                        		// onError, so out already holds the parsed reply when one arrived.
                        		if(out.getS()){
                        			if(out.getD()!=null){
                        				//填充用户信息
                        				fillData(out.getD());
                        			}
                        		}else{		
                        			Toast.makeText(getActivity(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
        							// Code 1001 calls CrashApplication's exit and then opens the
        							// login screen. Any other failure code only shows the toast.
        							if(out.getC().equals("1001")){
        				                CrashApplication.getInstance().exit();
        								// 如果没有登录成功，启动登录界面
        								Intent login=new Intent(getActivity(),LoginActivity.class);
        								startActivity(login);
        							}
        						}                      	
                    	}
                    
				    @Override
                    public void onResponse(String string) {
		                    try {
		                    	// The body is decoded with URLUtils before JSON parsing. The
		                    	// TypeToken keeps the generic OutputEntity of MemberMobileInfo
		                    	// type for the parser.
		                    	string=URLUtils.decodeParam(string);
		                    	Type type = new TypeToken<OutputEntity<MemberMobileInfo>>(){}.getType();    	
			                	out = JSONUtil.convertStringToObject(type,string);
			                	
		                    } catch (Exception e) {
		                    	// On failure out is left unchanged, and onAfter still runs its
		                    	// checks on it.
		                    	e.printStackTrace(); 
		                    	Toast.makeText(getActivity(), e.getMessage(),  Toast.LENGTH_SHORT).show();				                    	
		                    }                      	
                    }
				    
				    @Override
                    public void onError(Request request, Exception e) {
                            // A network error only prints and shows a toast. The loading dialog is
                            // still closed by onAfter.
                            e.printStackTrace(); 
                            Toast.makeText(getActivity(), e.getMessage(),  Toast.LENGTH_SHORT).show();				                    	
                    }
	        });
	    }

		/**
		 * Updates only the two labels. The static fields in AiboStaticData keep their old values.
		 */
		private void fillData(MemberMobileInfo memberMobileInfo) {
			tv_remain_call_time.setText(memberMobileInfo.getMS());
			tv_remain_call_amount.setText(memberMobileInfo.getBS().toString());
		}
	  
}
