/*
 * Shows a full-screen call-choice dialog for a Record and carries out the chosen call, then
 * updates the local call log and the caller's views. showRelDialog copies the caller's list,
 * adapter, panels, input field, handler and callback into static fields that the later steps read,
 * so it must run before any button handler fires. The first button sends a network callback
 * request, the second starts a system phone call, and tapping the background only closes the
 * dialog. Once a call succeeds or starts, updateRecordData inserts or updates the record through
 * DBUtil, refreshes the adapter, switches to the log panel, clears the input and posts
 * GET_CALL_LOG_SUCCESS to the handler.
 */
package com.melrilor.bobocall.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.call.adapter.CallLogAdapter;
import com.melrilor.bobocall.activity.call.bean.Record;
import com.melrilor.bobocall.activity.call.fragment.MailListFragment;
import com.melrilor.bobocall.activity.call.utils.DBUtil;
import com.melrilor.bobocall.activity.call.utils.GetTimeUtil;
import com.melrilor.bobocall.activity.call.utils.IntentHelp;
import com.melrilor.bobocall.activity.call.utils.LogerHelp;
import com.melrilor.bobocall.activity.call.utils.ToastUtil;
import com.melrilor.bobocall.response.TalkRecordRemark;
import com.melrilor.framework.base.entity.net.OutputEntity;
import com.melrilor.framework.commonutil.JSONUtil;
import com.melrilor.framework.crypto.util.URLSecurityUntil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class CallUtilDialog {
	/**
	 * Kept static so each click listener dismisses the dialog most recently shown.
	 */
	private static AlertDialog telDlg;
	/**
	 * Starts as an empty list; showRelDialog replaces it with the caller's list, getCallLogList
	 * refills it in place, and getLocalCallLogData reassigns it.
	 */
	private static List<Record> callLogList=new ArrayList<>();//通话记录
	private static CallLogAdapter call_log_adapter;//通话记录
	private static RelativeLayout relativelayout_contacts,relativelayout_log;//切换界面
	private static EditText fragment_tv;//拨号输入框
	private static MailListFragment.PopWindowOpenActivityTableCallBack openActivityTableCallBack;//打开拨号盘的侦听
	private static DBUtil afinalDBUtil;//本地通话记录对象
	private static Handler myhandler;
	/**
	 * Sent to myhandler after the log is reloaded; the receiving handler must check for this same
	 * value.
	 */
	private static final int GET_CALL_LOG_SUCCESS=0x1003;//获取通话记录成功
	/**
	 * Each call overwrites every static field, so a later caller's views replace an earlier one's;
	 * passing a null adapter, list, panel, input or handler turns off the matching refresh step.
	 */
	public static void showRelDialog(final Record record, final Context ctx, List<Record> callLogList, CallLogAdapter call_log_adapter, RelativeLayout relativelayout_contacts, RelativeLayout relativelayout_log, EditText fragment_tv, Handler myhandler, MailListFragment.PopWindowOpenActivityTableCallBack openActivityTableCallBack){
			//参数
			CallUtilDialog.callLogList=callLogList;
			CallUtilDialog.call_log_adapter=call_log_adapter;
			CallUtilDialog.relativelayout_contacts=relativelayout_contacts;
			CallUtilDialog.relativelayout_log=relativelayout_log;
			CallUtilDialog.fragment_tv=fragment_tv;
			CallUtilDialog.openActivityTableCallBack=openActivityTableCallBack;
			CallUtilDialog.myhandler=myhandler;
		// show() runs before setContentView because AlertDialog installs its own content when
		// shown, so setting the layout afterwards keeps call_dialog in place.
		telDlg = new AlertDialog.Builder(ctx,R.style.Dialog_Fullscreen).create();
		telDlg.show();
		Window window = telDlg.getWindow();
		window.setContentView(R.layout.call_dialog);
		// dialog布局的父类Layout,用来整体点击事件
		RelativeLayout reLayout = (RelativeLayout) window.findViewById(R.id.relayout1);
		Button freeCallBtn = (Button) window.findViewById(R.id.btn1);
		Button commonBtn = (Button) window.findViewById(R.id.btn2);

		freeCallBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is asynchronous, so the dialog closes immediately rather than
				// waiting for the reply.
				requestNetCall(record,ctx);
				telDlg.dismiss();
			}
		});
		commonBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonTel(record,ctx);
				telDlg.dismiss();
			}
		});
		reLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				telDlg.dismiss();
			}
		});
	}

	/**
	 * 请求网络回拨
	 */
	public static void requestNetCall(final Record record, final Context ctx) {
		// An empty number only shows a toast; a number shorter than 11 characters is rejected, so
		// "1234567" (7) fails while any 11-character string passes, since digits are not checked.
		String telNumber=record.getUserTelNumber();
		if (TextUtils.isEmpty(telNumber)){
			ToastUtil.showShortToast(ctx, "电话号码不能为空!");
		}else if (telNumber.length()<11){
			ToastUtil.showShortToast(ctx, "电话号码不规范，无法回拔!");
		}else {
			String url="http://203.0.113.10:8080/cloudserver/mobile/services.jssm";
			String memberID=LocalData.getMemberID(ctx);
			String token=LocalData.getMemberToken(ctx);
			// Builds C=CB&M=number&MID=member&T=token from LocalData values without URL-encoding
			// them.
			String p="C=CB";
			p+="&M="+telNumber;
			p+="&MID="+memberID;
			p+="&T="+token;
			// The whole URL with its query goes through EncryptUrlParameter, and the result is
			// sent as the single DOPJ parameter instead of the plain fields.
			p= URLSecurityUntil.getNew("W","b","T") .EncryptUrlParameter(url+"?"+p);
			url+="?DOPJ="+p;
			OkHttpUtils
					.get()
					.url(url)
					.build()
					.execute(new StringCallback() {
						// Shared across callbacks: onResponse or onError fills it and onAfter
						// reads it; if parsing throws, out keeps this initial instance.
						OutputEntity<TalkRecordRemark> out = new OutputEntity<TalkRecordRemark>();
						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
							ToastUtil.showLongToast(ctx,ctx.getResources().getString(R.string.call_doing));
						}

						@Override
						public void onAfter() {
							super.onAfter();
							// Closes any loading dialog held by DialogFactory; it does nothing
							// when none is showing.
							DialogFactory.dismissDialog();
							// Only the success branch writes the record to the local log and
							// switches views.
							if (out.getS()) {// s 是布尔 true|false
								ToastUtil.showLongToast(ctx, "连接成功，正在回拔,请等待3-5秒...");
								updateRecordData(record,ctx);
							} else {
								Toast.makeText(ctx, "波波电话拨打呼叫失败！", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onResponse(String string) {
							try {
								// The reply is passed through URLUtils.decodeParam before JSON
								// parsing.
								String test = URLUtils.decodeParam(string);
								// The anonymous TypeToken subclass keeps the generic
								// OutputEntity<TalkRecordRemark> type for JSONUtil.
								Type type = new TypeToken<OutputEntity<TalkRecordRemark>>() {
								}.getType();
								out = JSONUtil
										.convertStringToObject(type, test);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT)
										.show();
							}
						}

						@Override
						public void onError(Request request, Exception e) {
							e.printStackTrace();
							Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT)
									.show();
							// Records the error message on out before onAfter reads it.
							out.SetErrSystemErr(e.getMessage());
						}
					});
		 }
	}

	/**
	 * @方法名称 updateRecordData(更新本地通话记录)
	 * @param record
	 * @param ctx
	 *            void
	 */
	static void updateRecordData(Record record,Context ctx) {
		// 更新数据
		afinalDBUtil=new DBUtil();
		// Looks the record up by telephone number, user id and phone together.
		Record dataOne = afinalDBUtil.selectOneData(record.getUserTelNumber(),record.getUserId(),record.getPhone(),ctx);
		if (dataOne == null) {
			LogerHelp.i("没有这个对象。。。。。。" + record.getUserId());
			// A new record is inserted and the whole list is then reloaded from the database,
			// which only happens when an adapter was supplied.
			afinalDBUtil.setObj(returnNewRecord(record),ctx);//插入新的记录
			getLocalCallLogData(ctx);
		} else {
			LogerHelp.i("已经有这个对象。。。。。。");
			// Copying the stored primary key makes updateObj change the existing row instead of
			// adding one.
			record.set_id(dataOne.get_id());//回填主键
			afinalDBUtil.updateObj(returnNewRecord(record), ctx);//更新联系人
			refreshAdapter(record,ctx);
		}
		// These three steps run after both the insert and the update branch.
		openCallLogsView_CloseLinkMainView();//切换界面
		callFragmentvStatus();
		getCallLogList(ctx);//刷新 调用数据库查询数据 发送更新adapter的通知
	}

	private static Record returnNewRecord(Record record) {
		// Mutates and returns the same object, so the caller's record also carries the new time
		// and date.
		record.setGoTime(GetTimeUtil.getTime());
		record.setGoData(GetTimeUtil.getData());
		return record;
	}

	/**
	 * @方法名称 getLocalCallLogData(获取本地通话记录)
	 * @param ctx
	 *            void
	 * @Description 从本地数据库读取通话记录
	 */
	public static void getLocalCallLogData(Context ctx) {
		LogerHelp.i("-------获取本地记录");
		if (ctx != null && call_log_adapter != null) {// 调用方没有通话记录列表时(如服务商列表)只存数据库
			callLogList.clear();
			if (call_log_adapter!=null) {
				call_log_adapter.getList().clear();
			}
			// Assigns the database result to callLogList instead of refilling the list, and adds
			// it to the adapter only when non-empty, so an empty result leaves the adapter
			// cleared.
			callLogList = afinalDBUtil.getRecordData(ctx);
			if (callLogList != null && callLogList.size() > 0) {// 设置adapter
				call_log_adapter.addAll(callLogList);
			}
		}
	}
	/**
	 * @方法名称 refreshAdapter(刷新适配器的数据)
	 * @param record
	 * @param ctx
	 *            void
	 * @Description 更新adapter适配器的集合
	 */
	public static void refreshAdapter(Record record, Context ctx) {
		if (ctx != null) {
			LogerHelp.i("刷新电话记录适配器:");
			LogerHelp.i("------record:" + record);
			// Removes the first entry with the same number, then inserts the record at index 0;
			// with [A(111), B(222)] and a record for 222 the result is [record, A], and with no
			// match the list grows by one at the top.
			if (record != null && call_log_adapter != null&& call_log_adapter.getList() != null) {
				if (call_log_adapter.getList().size() > 0) {//大于零
					for (int i = 0; i < call_log_adapter.getList().size(); i++) {
						if (call_log_adapter.getList().get(i).getUserTelNumber().equals(record.getUserTelNumber())) {
							call_log_adapter.getList().remove(call_log_adapter.getList().get(i));//移除原记录。
							break;
						}
					}
					call_log_adapter.add(record, 0);
				} else {//等于零
					call_log_adapter.add(record, 0);
				}
			}
		}
	}

	/**
	 * @方法名称 openCallLogsView_CloseLinkMainView(切换面板方法)
	 * @Description 隐藏联系人面板，显示通话记录面板
	 */
	public static void openCallLogsView_CloseLinkMainView() {
		// relativelayout_log 是通话记录
		if (relativelayout_contacts != null) {
			// Visibility is set only when it differs, hiding contacts and showing the log panel.
			if (relativelayout_contacts.getVisibility() != View.GONE) {//说明已经打开了
				relativelayout_contacts.setVisibility(View.GONE);
			}
		}
		if (relativelayout_log != null) {
			if (relativelayout_log.getVisibility() != View.VISIBLE) {//说明已经关闭了
				relativelayout_log.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * @方法名称 callFragmentvStatus(清空输入框并通知打开拨号盘)
	 */
	private static void callFragmentvStatus() {
		if (fragment_tv != null) {
			// The callback fires only when an input field was supplied, after its text is cleared.
			fragment_tv.setText("");
			LogerHelp.i("openActivityTableCallBack=" + openActivityTableCallBack);
			if (openActivityTableCallBack != null) {
				openActivityTableCallBack.openActivityTable(true, false, 0L);
			}
		}
	}

	/**
	 * @方法名称 getCallLogList(获取通话记录)
	 * @param ctx void
	 * @Description 获取通话本地的通话记录
	 */
	private static void getCallLogList(Context ctx) {
		// A null list returns before reloading, so the handler receives no message either.
		if (callLogList == null) {
			return;
		}
		// Clears and refills the list object held in callLogList, so anything holding that same
		// object sees the new contents.
		callLogList.clear();
		callLogList.addAll(afinalDBUtil.getRecordData(ctx));
		if (callLogList != null && callLogList.size() != 0) {
			for (int i = 0; i < callLogList.size(); i++) {
				LogerHelp.i("查看本地通话记录数据："+callLogList.get(i).getCustomerType()+"phone="+callLogList.get(i).getUserTelNumber()+",name="+callLogList.get(i).getUserName()+",时间"+callLogList.get(i).getGoTime()+",日期="+callLogList.get(i).getGoData());
			}
		}
		// The handler receiving GET_CALL_LOG_SUCCESS is expected to redraw the list.
		if (myhandler != null) {
			myhandler.sendEmptyMessage(GET_CALL_LOG_SUCCESS);
		}
	}

	/**
	 * @方法名称 commonTel(普通通话)
	 */
	public static void commonTel(Record record, Context ctx) {
		// An empty number does nothing and shows no toast; unlike requestNetCall, no length check
		// is made before dialing.
		String telNumber= record.getUserTelNumber();
		if (!TextUtils.isEmpty(telNumber)){
			IntentHelp.getSystemTelCall(ctx, telNumber);
			updateRecordData(record,ctx);
		}
	}

}
