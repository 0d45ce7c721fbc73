/*
 * Runs the app's main dialer screen: a bottom tab bar switches among three fragments, and a popup
 * number keypad types digits into the contact and call-log fragment in the middle tab. onCreate
 * registers a local broadcast receiver, makes sure a dial-mode preference exists, and then builds
 * the views, tabs and keypad in that order. Digits, the paste action and deletes all go to the
 * middle fragment, which holds the number being typed. The call button then calls back through a
 * network service, opens the system dialer, or lets the user choose, and every call is recorded in
 * the local database. The activity also listens for call records broadcast after a local call, and
 * inserts or updates them.
 */
package com.melrilor.bobocall.activity.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.call.base.ActivityBase;
import com.melrilor.bobocall.activity.call.bean.Record;
import com.melrilor.bobocall.activity.call.fragment.EnterpriseReadBookFragment;
import com.melrilor.bobocall.activity.call.fragment.MailListFragment;
import com.melrilor.bobocall.activity.call.fragment.MineFragment;
import com.melrilor.bobocall.activity.call.utils.ClipboardUtil;
import com.melrilor.bobocall.activity.call.utils.DBUtil;
import com.melrilor.bobocall.activity.call.utils.Dfine;
import com.melrilor.bobocall.activity.call.utils.GetTimeUtil;
import com.melrilor.bobocall.activity.call.utils.IntentHelp;
import com.melrilor.bobocall.activity.call.utils.LogerHelp;
import com.melrilor.bobocall.activity.call.utils.SharedDataManagerUtil;
import com.melrilor.bobocall.activity.call.utils.StaticData;
import com.melrilor.bobocall.activity.call.utils.ToastUtil;
import com.melrilor.bobocall.response.TalkRecordRemark;
import com.melrilor.bobocall.utils.DialogFactory;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.bobocall.utils.URLUtils;
import com.melrilor.framework.base.entity.net.OutputEntity;
import com.melrilor.framework.commonutil.JSONUtil;
import com.melrilor.framework.crypto.util.URLSecurityUntil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.EventListener;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

/**
 * Acts as the middle fragment's callback target, so the fragment can close, reopen or reset the
 * keypad and switch the bottom bar between its two layouts.
 */
public class CallActivity extends ActivityBase implements EventListener, MailListFragment.PopupWindowOnDissmissListenerCallback,MailListFragment.PopWindowOpenActivityTableCallBack{
	/**
	 * Set in onCreate and used as the Context inside network callbacks; it holds the most recently
	 * created instance.
	 */
	public static CallActivity instance;
	private Context context = this;
	private Button[] mTabs;

	private LayoutInflater inflater;
	private TextView p_tv2, p_tv3, p_tv4, p_tv5, p_tv6, p_tv7, p_tv8, p_tv9;
	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv0;
	private LinearLayout ll_zero;
	private TextView tv_xing, tv_add , tv_jing;
	private View  view_pw_tml;
	private PopupWindow pw_tml; 
	private Fragment[] fragments;
	/**
	 * index is the tab to show next and currentTabIndex the tab now shown; both index into mTabs
	 * and fragments, whose orders match (0 directory, 1 contacts/call log, 2 mine).
	 */
	private int index, currentTabIndex;
	private ImageButton ibtn_center_call;
	private MailListFragment mailListFragment;
	private EnterpriseReadBookFragment enterpriseReadBookFragment;
	private MineFragment mineFragment;
	private Button btn_table2_Keybord_open;
	private Button btn_del_fragmet_title_number;
	private LinearLayout ll_table1, ll_table2, ll_main_bottom;
	private DBUtil dbUtil;
	private SharedDataManagerUtil sharedUtil = null;
	private AlertDialog dlg;
	/**
	 * Tracks whether the keypad popup is meant to be open; the toggles read it to choose between
	 * showing and dismissing, and openPopupWindow reopens the popup only while it is true.
	 */
	private boolean showStatus = false;
	/**
	 * nickNumber is the reset value for editextStrOneDelTime; being 1000000, which is not below 2,
	 * it never triggers the three-second lock in setMoreButtonStatus.
	 */
	private long nickNumber = 1000000, editextStrOneDelTime = nickNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);
		instance = this;
		sharedUtil = new SharedDataManagerUtil();
		dbUtil = new DBUtil();
		inflater = getLayoutInflater();
		
		// The receiver is registered before any views exist, so a record broadcast can arrive as
		// soon as creation starts.
		registBroadCast();
		setCallStatus();//设置首页拨打方式标记位，未设置时默认为1
		init();
	}

	private void setCallStatus() {
		// A stored flag of 0 means no dial mode has been chosen yet; onTabSelect's call button
		// understands only 1 (ask), 2 (network call) and 3 (system dialer).
		int radioButtonFlag = sharedUtil.getSharedPrefrenceData(context);
		if(radioButtonFlag==0)
			sharedUtil.setSharedPrefrenceData(1, context);
	}
	
	private void registBroadCast() {
		IntentFilter filter = new IntentFilter("refresh.log.action");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }
	
	@Override
	protected void initViews() {
		super.initViews();
		btn_table2_Keybord_open = (Button) findViewById(R.id.keybordBtn);
		btn_del_fragmet_title_number = (Button) findViewById(R.id.delNumber);

		ibtn_center_call = (ImageButton) findViewById(R.id.ibtn_center_call);
		ll_table1 = (LinearLayout) findViewById(R.id.table1);
		ll_table2 = (LinearLayout) findViewById(R.id.table2);

		// initButtons must run before showFragments and the tab handlers, since they index into
		// mTabs.
		initButtons(); // 首页UI初始化
		initTab();

		// Only the middle fragment is added at start and its tab is marked selected; the other two
		// fragments are added the first time beginTransTabs switches to them.
		showFragments();

		initPopupWindow();// 数字键盘
	}

	@Override
	protected void setListener() {
		super.setListener();
		ibtn_center_call.setOnClickListener(this);
	}

	private void initButtons() {
		mTabs = new Button[3];
		mTabs[0] = (Button) findViewById(R.id.btn_book);
		mTabs[1] = (Button) findViewById(R.id.btn_mail_list);
		mTabs[2] = (Button) findViewById(R.id.btn_mine);
	}

	private void initTab() {
		enterpriseReadBookFragment = new EnterpriseReadBookFragment();
		mailListFragment = new MailListFragment();
		
		//加载本地通话记录与联系人信息
		mailListFragment.loadLocalContactsAndCalLog(this);

		
		//键盘打开，回填信息后最上部关闭键盘按钮的状态
		mailListFragment.setListenerCallback(this);
		
		//点关闭后，点通话按钮，改变键盘状态
		mailListFragment.SetOpenActivityTableCallback(this);
		
		mineFragment = new MineFragment();
		
		// The array order must match mTabs, because beginTransTabs uses one index for both.
		fragments = new Fragment[] { enterpriseReadBookFragment, mailListFragment, mineFragment };
		
	}

	private void showFragments() {
		mTabs[1].setSelected(true);
		currentTabIndex = 1;
		getFragmentManager().beginTransaction().add(R.id.fragment_container, mailListFragment).show(mailListFragment).commit();
	}

	private void initPopupWindow() {
		ll_main_bottom = (LinearLayout) findViewById(R.id.main_bottom);
		view_pw_tml = inflater.inflate(R.layout.keybodnumber, null);
		// The popup is full width and wraps the keypad's height; it is built once here and then
		// only shown and dismissed.
		pw_tml = new PopupWindow(view_pw_tml, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);//设置键盘布局样式
		initPopView(view_pw_tml);
	}

	private void initPopView(View v) {
		
		/** 数字键盘 */
		tv1 = (TextView) v.findViewById(R.id.tv1);
		tv2 = (TextView) v.findViewById(R.id.tv2);
		tv3 = (TextView) v.findViewById(R.id.tv3);
		tv4 = (TextView) v.findViewById(R.id.tv4);
		tv5 = (TextView) v.findViewById(R.id.tv5);
		tv6 = (TextView) v.findViewById(R.id.tv6);
		tv7 = (TextView) v.findViewById(R.id.tv7);
		tv8 = (TextView) v.findViewById(R.id.tv8);
		tv9 = (TextView) v.findViewById(R.id.tv9);
		tv0 = (TextView) v.findViewById(R.id.tv0);

		/** 数字键盘+弹起显示字母 */
		p_tv2 = (TextView) v.findViewById(R.id.p_tv2);
		p_tv3 = (TextView) v.findViewById(R.id.p_tv3);
		p_tv4 = (TextView) v.findViewById(R.id.p_tv4);
		p_tv5 = (TextView) v.findViewById(R.id.p_tv5);
		p_tv6 = (TextView) v.findViewById(R.id.p_tv6);
		p_tv7 = (TextView) v.findViewById(R.id.p_tv7);
		p_tv8 = (TextView) v.findViewById(R.id.p_tv8);
		p_tv9 = (TextView) v.findViewById(R.id.p_tv9);

		/** 符号键 */
		tv_xing = (TextView) v.findViewById(R.id.tv_xing);
		tv_add = (TextView) v.findViewById(R.id.tv_add);
		tv_jing = (TextView) v.findViewById(R.id.tv_jing);

		/** 长按监听 */
		ll_zero = (LinearLayout) v.findViewById(R.id.layout_zero_add);
		LinearLayout layout_past = (LinearLayout) v.findViewById(R.id.layout_past);

		/** 设置长按点击监听事件 */
		ll_zero.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// A long press on the zero key sends the plus sign's text with mode 0, the same
				// append mode the normal keys use.
				mailListFragment.updateFragmentTextValue(tv_add.getText().toString(), 0);// 长按点击，传0
				return true;
			}
		});
		
		layout_past.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null clipboard result shows a toast; otherwise the trimmed text is sent with
				// mode 1, which marks it as pasted text rather than a single key.
				String pastStr = ClipboardUtil.paste(context);
				LogerHelp.i(""+pastStr);
				if(null!=pastStr)
				 mailListFragment.updateFragmentTextValue(pastStr.trim(),1);// 粘贴点击，传1
				else
					Toast.makeText(context, "没有可复制的文本", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ibtn_center_call:// 中央通话
			// Pressing the big center button swaps it for the ordinary middle tab, opens the
			// keypad and changes the tab label to the collapse text, so later presses go through
			// the btn_mail_list toggle in onTabSelect.
			checkCallViewBigClose();
			showStatus = true;
			show_pw(ll_main_bottom, pw_tml);
			mTabs[1].setText("收起");
			mTabs[1].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table_2clickselect_true_low), null, null);
			// Resetting to nickNumber keeps the next setMoreButtonStatus check from locking the
			// mine tab because of a stale value.
			editextStrOneDelTime = nickNumber;
			index = 1;
			beginTransTabs();
			break;
		}
	}

	/**
	 * 弹起键盘的监听点击事件
	 * 
	 * @param v
	 *            点击的View对象
	 */
	public void layoutOnclick(View v) {
		// Each keypad cell sends its own TextView's text to the fragment with mode 0 (append); ids
		// with no case are ignored.
		switch (v.getId()) {
		case R.id.layout1:
			LogerHelp.i("-");
			mailListFragment.updateFragmentTextValue(tv1.getText().toString(), 0);
			break;
		case R.id.layout4:
			LogerHelp.i("4");
			mailListFragment.updateFragmentTextValue(tv4.getText().toString(), 0);
			break;
		case R.id.layout7:
			LogerHelp.i("7");
			mailListFragment.updateFragmentTextValue(tv7.getText().toString(), 0);
			break;
		case R.id.layout_xing:
			mailListFragment.updateFragmentTextValue(tv_xing.getText().toString(), 0);
			break;
		case R.id.layout2:
			mailListFragment.updateFragmentTextValue(tv2.getText().toString(), 0);
			break;
		case R.id.layout5:
			LogerHelp.i("5");
			mailListFragment.updateFragmentTextValue(tv5.getText().toString(), 0);
			break;
		case R.id.layout8:
			LogerHelp.i("8");
			mailListFragment.updateFragmentTextValue(tv8.getText().toString(), 0);
			break;
		case R.id.layout_zero_add:
			LogerHelp.i("0");
			mailListFragment.updateFragmentTextValue(tv0.getText().toString(), 0);
			break;
		case R.id.layout3:
			LogerHelp.i("3");
			mailListFragment.updateFragmentTextValue(tv3.getText().toString(), 0);
			break;
		case R.id.layout6:
			LogerHelp.i("6");
			mailListFragment.updateFragmentTextValue(tv6.getText().toString(), 0);
			break;
		case R.id.layout9:
			LogerHelp.i("9");
			mailListFragment.updateFragmentTextValue(tv9.getText().toString(), 0);
			break;
		case R.id.layout_jing:
			mailListFragment.updateFragmentTextValue(tv_jing.getText().toString(), 0);
			break;
		}
	}

	/**
	 * 首页按钮的点击事件
	 * 
	 * @param view
	 *            点击的View对象
	 */
	@SuppressLint("NewApi")
	public void onTabSelect(View view) {
		// Every branch falls through to beginTransTabs at the end, so tabs that leave index
		// unchanged (keyboard toggle, call, delete) only refresh the selection state.
		switch (view.getId()) {
		case R.id.btn_book:
			// Leaving for the directory or mine tab brings back the big center button, closes the
			// keypad and returns the middle tab to its call label and icon.
			checkCallViewBigOpen();
			dismiss_pw();
			mTabs[1].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.center_call), null, null);
			editextStrOneDelTime = nickNumber;
			index = 0;
			mTabs[1].setText("通话");
			if (showStatus)
				showStatus = false;
			break;
		case R.id.btn_mail_list:
			editextStrOneDelTime = nickNumber;
			index = 1;
			// Pressing the middle tab again toggles the keypad: if open it is dismissed and the
			// label shows the open text; if closed it is shown and the label shows the collapse
			// text.
			if (showStatus) {
				dismiss_pw();
				showStatus = false;
				mTabs[1].setText("打开");
				mTabs[1].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table_2clickselect_true_up), null, null);
			} else {
				show_pw(ll_main_bottom, pw_tml);
				showStatus = true;
				mTabs[1].setText("收起");
				mTabs[1].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table_2clickselect_true_low), null, null);
			}
			break;
		case R.id.btn_mine:
			checkCallViewBigOpen();
			dismiss_pw();
			mTabs[1].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.center_call), null, null);
			editextStrOneDelTime = nickNumber;
			index = 2;
			mTabs[1].setText("通话");
			if (showStatus)
				showStatus = false;
			break;
		case R.id.keybordBtn:// 收起/打开键盘
			// The same toggle as the middle tab, but it updates the button in the alternate bottom
			// layout (table2) that openActivityTable shows.
			if (showStatus) {
				dismiss_pw();
				showStatus = false;
				btn_table2_Keybord_open.setText("打开");
				btn_table2_Keybord_open.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table1_dialog_click_close), null, null);
			} else {
				show_pw(ll_main_bottom, pw_tml);
				showStatus = true;
				btn_table2_Keybord_open.setText("收起");
				btn_table2_Keybord_open.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table1_dialog_click_open), null, null);
			}
			break;
		case R.id.call_btn:// 拨号键
			// Dial mode 1 shows the chooser dialog, 2 goes straight to a network call, 3 uses the
			// system dialer; any other value does nothing.
			int radioButtonFlag = sharedUtil.getSharedPrefrenceData(context);
			if (radioButtonFlag == 1) {
				showDialog();
			}
			if (radioButtonFlag == 2) {
				requestNetCall();
			}
			if (radioButtonFlag == 3) {
				commonTel();
			}
			break;
		case R.id.delNumber:
			mailListFragment.delOneTitleTelNumberStr();
			LogerHelp.i("删除");
			break;
		}
		beginTransTabs();
	}

	// 切换显示的Fragment
	private void beginTransTabs() {
		// Example: switching from 1 to 0 hides the contacts fragment, adds the directory fragment
		// on first use, then shows it; when the indices are equal no transaction is made.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getFragmentManager().beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded())
				trx.add(R.id.fragment_container, fragments[index]);
			trx.show(fragments[index]).commit();
		}
		// The selection flags are updated even when the index is unchanged, so the current tab
		// stays highlighted after actions that keep the tab.
		mTabs[currentTabIndex].setSelected(false);
		mTabs[index].setSelected(true);

		currentTabIndex = index;
	}

	// 显示中央大按钮
	private void checkCallViewBigOpen() {
		ibtn_center_call.setVisibility(View.VISIBLE);
		mTabs[1].setVisibility(View.GONE);
	}

	// 隐藏中央大按钮
	private void checkCallViewBigClose() {
		ibtn_center_call.setVisibility(View.GONE);
		mTabs[1].setVisibility(View.VISIBLE);
	}

	// 弹出拨打方式选择dialog
	@SuppressLint("NewApi")
	private void showDialog() {
		// A new full-screen dialog is created on every call and stored in dlg, which the button
		// handlers then dismiss.
		dlg = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.call_dialog);
		// relayout1 is the dialog's background area; tapping it dismisses without dialing.
		RelativeLayout reLayout = (RelativeLayout) window.findViewById(R.id.relayout1);
		Button freeCallBtn = (Button) window.findViewById(R.id.btn1);
		Button commonBtn = (Button) window.findViewById(R.id.btn2);
		freeCallBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestNetCall();
				dlg.dismiss();
			}
		});
		commonBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonTel();
				dlg.dismiss();
			}
		});
		reLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

	// 网打逻辑
	@SuppressWarnings("deprecation")
	private void requestNetCall() {
		String telNumber = mailListFragment.getFragmentTxt();
		// Numbers shorter than 11 characters are rejected with a toast before any request is made;
		// for example, a 7-digit entry never reaches the network.
		if (telNumber.length() < 11) {
			ToastUtil.showShortToast(context, getResources().getString(R.string.call_un_norm));
		} else {
			String url = "http://203.0.113.10:8080/cloudserver/mobile/services.jssm";
			String token = LocalData.getMemberToken(instance);
			// The query carries the command, the typed number under M and the member token under
			// T; the whole URL with this query is encrypted and sent as the single DOPJ parameter.
			String params = "C=CB";
			params = params + "&M=" + telNumber;
			params = params + "&T=" + token;
			// 加密请求参数
			params = URLSecurityUntil.getNew("W", "b", "T").EncryptUrlParameter(url + "?" + params);
			url = url + "?DOPJ=" + params;
			OkHttpUtils.get().url(url).build().execute(new StringCallback() {
				// out starts as an empty entity and is filled by either onResponse or onError;
				// onAfter then reads it to decide between success and failure.
				OutputEntity<TalkRecordRemark> out = new OutputEntity<TalkRecordRemark>();

				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					ToastUtil.showLongToast(instance, getResources().getString(R.string.call_doing));
				}

				@Override
				public void onAfter() {
					super.onAfter();
					DialogFactory.dismissDialog();
					// On success the call is recorded, the fragment switches to its call-log view,
					// and openActivityTable(true, false, 0) shows table1 and, because 0 is below
					// 2, locks the mine tab for three seconds.
					if (out.getS()) {
						ToastUtil.showLongToast(instance, "连接成功，正在回拔,请等待3-5秒...");
						setTelDataIntoArea();
						checkUI();
						openActivityTable(true, false, 0);
					} else {
						Toast.makeText(instance, "波波电话拨打呼叫失败！", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onResponse(String response) {
					try {
						// The response is decoded first and then parsed into OutputEntity of
						// TalkRecordRemark; if either step throws, the message is shown as a toast
						// and out keeps its previous state.
						String resultContent = URLUtils.decodeParam(response);
						// 转化实体
						Type type = new TypeToken<OutputEntity<TalkRecordRemark>>() {}.getType();
						out = JSONUtil.convertStringToObject(type, resultContent);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(instance, e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();
					Toast.makeText(instance, e.getMessage(), Toast.LENGTH_SHORT).show();
					// Marks out as a system error so onAfter takes the failure branch.
					out.SetErrSystemErr(e.getMessage());
				}
			});
		}
	}

	// 本地拨打逻辑
	private void commonTel() {
		String telNumber = mailListFragment.getFragmentTxt();
		// An empty number does nothing; otherwise the system dialer opens, and then the record,
		// view switch and bottom-bar reset follow, as on a successful network call.
		if (!TextUtils.isEmpty(telNumber)) {
			IntentHelp.getSystemTelCall(context, telNumber);
			setTelDataIntoArea();
			checkUI();//转向页面处理
			openActivityTable(true, false,0);
		}
	}

	// 写一个设置联系人信息的方法
	private void setTelDataIntoArea() {
		// The fragment returns the Record matching the typed number, or null when the number
		// belongs to no known record.
		Record record = mailListFragment.getFragmentTxtObj();
		LogerHelp.i("record:" + record);
		insertRecordData(record);
	}

	// 更新上次通话时间
	void insertRecordData(Record record) {
		// A known record only has its last-call time and date refreshed and its list row updated;
		// an unknown number gets a new record named as an unknown customer, and the call log is
		// reloaded from storage.
		if (record != null) {// 查出来了，表示这个对象表里面有,本地对象中有
			LogerHelp.i("-非广播--已经有这个对象。。。。。。");
			upDate(record);
			mailListFragment.refreshAdapter(record);
		} else {// 没查出来，表示没有这个对象
			LogerHelp.i("-非广播--没有这个对象。。。。。。");
			Record record1 = new Record();
			record1.setUserName("未知客户");
			record1.setGoTime(GetTimeUtil.getTime());
			record1.setGoData(GetTimeUtil.getData());
			// The number is read from the fragment here, so this must run before checkUI clears
			// the title text.
			record1.setUserTelNumber(mailListFragment.getFragmentTxt());
			LogerHelp.i("---查看时间：" + record1.getGoData());
			dbUtil.setObj(record1, context);
			mailListFragment.getLocalCallLogData();// 得到本地的数据
		}
	}

	private void upDate(Record record) {
		record.setGoTime(GetTimeUtil.getTime());
		record.setGoData(GetTimeUtil.getData());
		LogerHelp.i("输入：" + record.get_id());
		LogerHelp.i("输入：" + record.getGoTime());
		// The update relies on the record already carrying its database _id.
		dbUtil.updateObj(record, context);
	}

	// 转到通话记录界面
	private void checkUI() {
		mailListFragment.openCallLogsView_CloseLinkMainView();//通话记录页显示，关闭之前所联系人主界面
		mailListFragment.clearTitleCenterTxt();// 清空数据
	}

	@Override
	public void openActivityTable(boolean returnTableFlag, boolean returntable2TextFlag,long StrOneDelTime) {
		// Called with 0 from the call paths, which locks the mine tab for three seconds; callers
		// passing a value of 2 or more leave it clickable.
		setMoreButtonStatus(StrOneDelTime);
		LogerHelp.i("openActivityTable_returnTableFlag" + returnTableFlag);
		// true shows the normal tab bar (table1); false shows the alternate bar (table2), whose
		// keyboard button mirrors whether the popup is actually showing.
		if (returnTableFlag) {
			ll_table1.setVisibility(View.VISIBLE);
			ll_table2.setVisibility(View.GONE);
		} else {
			ll_table2.setVisibility(View.VISIBLE);
			ll_table1.setVisibility(View.GONE);
			if (pw_tml.isShowing()) {
				btn_table2_Keybord_open.setText("收起");
				btn_table2_Keybord_open.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table1_dialog_click_open), null, null);
			}else{
				btn_table2_Keybord_open.setText("打开");
				btn_table2_Keybord_open.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table1_dialog_click_close), null, null);
			}
		}
		// 处理底部分栏状态
		if (returntable2TextFlag) {
			// The middle tab switches to its open label only when the popup is hidden, so it is
			// never left showing the collapse text over a closed keypad.
			if (!pw_tml.isShowing()) {
				mTabs[1].setText("打开");
				mTabs[1].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table_2clickselect_true_up), null, null);
			}
		}
	}

	private void setMoreButtonStatus(long StrOneDelTime) {
		editextStrOneDelTime = StrOneDelTime;
		// Below 2, the mine tab is made unclickable, and a one-shot Timer fires at the current
		// time plus three seconds (milliseconds zeroed).
		if (editextStrOneDelTime < 2) {
			mTabs[2].setClickable(false);
			long btnTime = System.currentTimeMillis();
			int span = Math.round((btnTime - editextStrOneDelTime) / (1000));
			Calendar calendar = new GregorianCalendar();
			// 3秒后恢复可点击
			calendar.add(Calendar.SECOND, 3);
			calendar.set(Calendar.MILLISECOND, 0);
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					LogerHelp.i("3秒已过，可以点击");
					// The timer runs on a background thread, so re-enabling is posted to the
					// button's UI thread, and the timer is cancelled once it has fired.
					mTabs[2].post(new Runnable() {// 回到主线程改界面
						public void run() {
							mTabs[2].setClickable(true);
						}
					});
					timer.cancel();
				}
			}, calendar.getTime());
		}
	}

	public void show_pw(View parent, PopupWindow pw) {
		if (pw == null || parent == null)
			return;
		
		pw.update();
		
		// The y offset is the bottom bar's height, so the keypad sits just above the bar; before
		// layout that height is 0 and the popup sits at the screen bottom.
		pw.showAtLocation(parent, Gravity.BOTTOM, 0, ll_main_bottom.getHeight() + 0);
	}

	private void dismiss_pw() {
		if (pw_tml != null && pw_tml.isShowing()) {
			pw_tml.dismiss();
		}
	}
	
	
	@Override
	public void dismissPopupWindow() {
		// Closes the keypad and resets showStatus and the middle tab label, so the next tab press
		// reopens it.
		dismiss_pw();
		showStatus = false;
		mTabs[1].setText("打开");
	}
	
	@Override
	public void dismissPopupWindowForLeft() {
		// Only hides the popup and leaves showStatus as it is, so openPopupWindow can restore it
		// later.
		dismiss_pw();
	}

	@Override
	public void openPopupWindow() {
		// Reopens the keypad only if it was open before a dismissPopupWindowForLeft call.
		if (showStatus)
			show_pw(ll_main_bottom, pw_tml);
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if(intent!=null)
			{
				// A missing returnFlag reads as 0 and is ignored; only flag 1 carrying a non-null
				// record is handled.
				int getReturnFlag=intent.getIntExtra("returnFlag", 0);
				LogerHelp.i("=========查看广播返回过来的值："+getReturnFlag);
				switch (getReturnFlag) {
				case 1: // 1-拨打本地电话之后，数据库保存的逻辑
					Record record= (Record) intent.getSerializableExtra("record");
					if(record!=null){
						insertRecordDataBrodCast(record);
					}
					break;
				}
			}
		}
	};


	
	/**
	 * 拨打本地电话之后，本地广播回调过来的方法
	 * @param record
	 */
	private void insertRecordDataBrodCast(Record record) {
		// Looks up an existing row by number, user id and phone; if none is found the broadcast
		// record is inserted as it is.
		Record dataOne=dbUtil.selectOneData(record.getUserTelNumber(),record.getUserId(),record.getPhone(),context);
	   if(dataOne==null)	{
		   LogerHelp.i("-广播--没有这个对象。。。。。。"+record.getUserName());
		   dbUtil.setObj(record, context);
		   //更新数据适配器
			if (StaticData.checkRecordFragmentIsOpen)
				mailListFragment.refreshAdapter(record);
		}else {
			LogerHelp.i("-广播--已经有这个对象。。。。。。");
			record.setGoTime(GetTimeUtil.getTime());
			record.setGoData(GetTimeUtil.getData());
			// Copying the stored _id onto the broadcast record makes upDate overwrite the existing
			// row instead of leaving a duplicate.
			record.set_id(dataOne.get_id());
			upDate(record);

			//更新数据适配器
			if (StaticData.checkRecordFragmentIsOpen)
				mailListFragment.refreshAdapter(record);
		}
	}

	// 注销广播
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared local user list held in Dfine along with the activity.
		Dfine.localUser.clear();
		if (broadcastReceiver != null) {
			// The receiver may already have been unregistered by backKeyExit; any exception from
			// unregistering is caught and only logged.
			try {
				// 注销广播
				LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
			} catch (Exception ex) {
				LogerHelp.i(ex.getStackTrace().toString());
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backKeyExit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void backKeyExit() {
		if (broadcastReceiver != null) {
			try {
				// 注销广播
				LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
			} catch (Exception ex) {
				LogerHelp.i(ex.getStackTrace().toString());
			}
		}
		dismiss_pw();
		this.finish();
		// Clears the shared flag so later record broadcasts stop refreshing this fragment's list.
		StaticData.checkRecordFragmentIsOpen=false;
	}
	
}
