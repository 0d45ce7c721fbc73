/*
 * Builds a three-tab contacts and dialing screen and a popup numeric keypad whose key presses are
 * forwarded as text to MailListFragment. The tab buttons, the center call button and the keypad
 * toggle each set the requested tab in index and the keypad flag showStatus, then call
 * beginTransTabs to swap fragments and move the selection highlight. The call button reads a dial
 * mode from shared preferences and either asks in a dialog, requests a network callback over HTTP
 * or starts a system phone call. After a call the dialed number is written to the local database
 * and the mail list view is reset. A local broadcast receiver, registered in onCreateView and
 * unregistered in onDestroy, also stores records, and MailListFragment calls back through two
 * interfaces to hide or reopen the keypad and switch the header rows.
 */
package com.melrilor.bobocall.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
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
import com.melrilor.bobocall.activity.call.bean.Record;
import com.melrilor.bobocall.activity.call.fragment.EnterpriseReadBookFragment;
import com.melrilor.bobocall.activity.call.fragment.MailListFragment;
import com.melrilor.bobocall.activity.call.fragment.MailListFragment.PopWindowOpenActivityTableCallBack;
import com.melrilor.bobocall.activity.call.fragment.MailListFragment.PopupWindowOnDissmissListenerCallback;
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

//通讯录
public class PhoneFragment extends BaseFragment implements EventListener, OnClickListener, PopupWindowOnDissmissListenerCallback, PopWindowOpenActivityTableCallBack {

   /**
    * Three bottom tab buttons, built in initButtons; position 0, 1 or 2 must match the fragment at
    * the same position in fragments.
    */
   private Button[] mTabs;

   private EnterpriseReadBookFragment enterpriseReadBookFragment;
   private MailListFragment mailListFragment;
   private MineFragment mineFragment;

   /**
    * Ordered like mTabs; index is the tab just requested and currentTabIndex the tab on screen,
    * and beginTransTabs makes the two agree.
    */
   private Fragment[] fragments;
   private int index;
   private int currentTabIndex;

   //外面的4个控件
   private ImageButton ibtn_center_call;
   private LinearLayout call_btn;
   private Button btn_del_fragmet_title_number;
   private Button btn_table2_Keybord_open;

   // 数字键盘一样的popupWindow
   private View view_pw_tml;
   private PopupWindow pw_tml;
   private LayoutInflater inflater;
   private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv0;
   private LinearLayout layout1, layout2, layout3, layout4, layout5, layout6, layout7, layout8, layout9;
   private TextView p_tv2, p_tv3, p_tv4, p_tv5, p_tv6, p_tv7, p_tv8, p_tv9;
   private TextView tv_xing, tv_add, tv_jing;
   private LinearLayout layout_xing, layout_jing;
   private LinearLayout ll_zero;
   private LinearLayout ll_main_bottom;
   private LinearLayout ll_table1, ll_table2;//ll_table1拨号界面.ll_table2数字键盘.
   private DBUtil dbUtil;
   private AlertDialog dlg;
   /**
    * True while the keypad is meant to be open; openPopupWindow reads it to bring the keypad back
    * after MailListFragment hid it.
    */
   private boolean showStatus = false;
   private SharedDataManagerUtil sharedUtil = null;
   /**
    * Written into editextStrOneDelTime on each tab switch; any value of 2 or more leaves tab 2
    * clickable, and setMoreButtonStatus overwrites the field with its own argument before
    * comparing.
    */
   private long nickNumber = 1000000;
   private long editextStrOneDelTime = nickNumber;


   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.phone_layout, container, false);
      // Static handle, replaced each time the view is created.
      instance = this;
      // Kept for initPopupWindow, which inflates the keypad layout later during init.
      this.inflater = inflater;
      sharedUtil = new SharedDataManagerUtil();
      dbUtil = new DBUtil();
      // Registered on every view creation; paired with the unregister call in onDestroy.
      registBroadCast();
      // Has to run after sharedUtil is created above, because it reads and writes the dial mode
      // through it.
      setCallStatus();//设置拨打方式，默认为1
      init(view);
      return view;
   }

   private void init(View view) {
      initViews(view);
      setListener();
   }


   /**
    * 设置拨打方式，未设置时默认为1
    */
   private void setCallStatus() {
      int radioButtonFlag = sharedUtil.getSharedPrefrenceData(getActivity());
      // A stored 0 means no mode has been chosen yet, so mode 1, ask on every call, becomes the
      // default.
      if (radioButtonFlag == 0) {
         sharedUtil.setSharedPrefrenceData(1, getActivity());
      }
   }

   private void registBroadCast() {
      // Only intents carrying this action reach broadcastReceiver, and LocalBroadcastManager
      // delivers them inside this app process only.
      IntentFilter intentFilter = new IntentFilter("refresh.log.action");
      LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
   }

   /**
    * Description:  title + tab_2加载，初始化Fragment并设置监听。
    * 
    * @param view
    */
   private void initViews(View view) {
      //title_2_拨号键盘===
      btn_table2_Keybord_open = (Button) view.findViewById(R.id.keybordBtn);
      //数字键盘
      btn_table2_Keybord_open.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            //这里切换过来标题和按钮
            if (showStatus) {//显示
               dismiss_pw();
               showStatus = false;
               btn_table2_Keybord_open.setText("打开");
               btn_table2_Keybord_open.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table1_dialog_click_close), null, null);
            } else {//消失
               show_pw(ll_main_bottom, pw_tml);
               showStatus = true;
               btn_table2_Keybord_open.setText("收起");
               btn_table2_Keybord_open.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table1_dialog_click_open), null, null);
            }
            beginTransTabs();
         }
      });
      //拨号===
      call_btn = (LinearLayout) view.findViewById(R.id.call_btn);
      call_btn.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            int radioButtonFlag = sharedUtil.getSharedPrefrenceData(getActivity());//得到拨打方式
            if (radioButtonFlag == 1) {//弹出选择框
               showDialog();
            }
            if (radioButtonFlag == 2) {//=网络电话
               requestNetCall();
            }
            if (radioButtonFlag == 3) {//普通电话
               commonTel();
            }
            beginTransTabs();
         }
      });
      //删除箭头===
      btn_del_fragmet_title_number = (Button) view.findViewById(R.id.delNumber);
      btn_del_fragmet_title_number.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            mailListFragment.delOneTitleTelNumberStr();//删除
            LogerHelp.i("删除");
            beginTransTabs();
         }
      });
      //中间拨号按钮===
      ibtn_center_call = (ImageButton) view.findViewById(R.id.ibtn_center_call);
      // ll_table1 is the dialing header and ll_table2 the keypad header; openActivityTable shows
      // exactly one of the two.
      ll_table1 = (LinearLayout) view.findViewById(R.id.table1);
      ll_table2 = (LinearLayout) view.findViewById(R.id.table2);
      //button==
      initButtons(view);
      initTab();//几个fragment的初始化
      showFragments();//fragment默认出现的页面
      initPopupWindow(view);//数字键盘
   }

   protected void setListener() {
      // Called after initViews, because ibtn_center_call is looked up there.
      ibtn_center_call.setOnClickListener(this);
   }

   /**
    * button==
    * 
    * @param v
    */
   private void initButtons(View v) {
      mTabs = new Button[3];
      mTabs[0] = (Button) v.findViewById(R.id.btn_book);
      // Tabs 0 and 2 share this behavior: the large center call button appears, the tab 1 button
      // hides, the keypad is dismissed, tab 1 gets back its call icon and text, and showStatus is
      // cleared.
      mTabs[0].setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            checkCallViewBigOpen();
            dismiss_pw();
            mTabs[1].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.center_call), null, null);
            editextStrOneDelTime = nickNumber;
            index = 0;
            mTabs[1].setText("通话");
            if (showStatus) {
               showStatus = false;
            }
            beginTransTabs();
         }
      });
      mTabs[1] = (Button) v.findViewById(R.id.btn_mail_list);
      // Tab 1 toggles the keypad the same way as the header keypad button, but with its own up and
      // down arrow drawables.
      mTabs[1].setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            editextStrOneDelTime = nickNumber;
            index = 1;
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
            beginTransTabs();
         }
      });
      mTabs[2] = (Button) v.findViewById(R.id.btn_mine);
      mTabs[2].setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            checkCallViewBigOpen();
            dismiss_pw();
            mTabs[1].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.center_call), null, null);
            editextStrOneDelTime = nickNumber;
            index = 2;
            mTabs[1].setText("通话");
            if (showStatus) {
               showStatus = false;
            }
            beginTransTabs();
         }
      });
   }

   /**
    * Fragment
    */
   private void initTab() {
      enterpriseReadBookFragment = new EnterpriseReadBookFragment();
      mailListFragment = new MailListFragment();
      // Only the mail list loads its contacts and call log here; the other two fragments are just
      // created.
      mailListFragment.loadLocalContactsAndCalLog(getActivity());
      // The two callbacks let MailListFragment drive the keypad and header state through
      // dismissPopupWindow, openPopupWindow and openActivityTable below.
      mailListFragment.setListenerCallback(this);//监听了确定键，让title_2_标题更新，button_2_显示不显示.
      mailListFragment.SetOpenActivityTableCallback(this);//监听无内容。让title_2_标题为空与显示数字键盘
      mineFragment = new MineFragment();
      fragments = new Fragment[] { enterpriseReadBookFragment, mailListFragment, mineFragment };
   }

   /**
    * Description:  mailListFragment默认显示在根元素上
    * 
    */
   private void showFragments() {
      mTabs[1].setSelected(true);
      currentTabIndex = 1;
      // The mail list is added as the first visible page on the activity's fragment manager; the
      // other fragments are added lazily in beginTransTabs when first selected.
      getActivity().getFragmentManager().beginTransaction().add(R.id.fragment_container, mailListFragment).show(mailListFragment).commit();
   }

   /**
    * Description:  数字键盘
    * 
    * @param v
    */
   private void initPopupWindow(View v) {
      ll_main_bottom = (LinearLayout) v.findViewById(R.id.main_bottom);
      // Inflated with no parent because the PopupWindow hosts it; the window spans the full width
      // and wraps its height.
      view_pw_tml = inflater.inflate(R.layout.keybodnumber, null);
      pw_tml = new PopupWindow(view_pw_tml, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      initPopView(view_pw_tml);
   }

   private void initPopView(View v) {
      tv1 = (TextView) v.findViewById(R.id.tv1);
      layout1 = (LinearLayout) v.findViewById(R.id.layout1);
      // Each digit key sends the text of its label to the mail list with flag 0; the paste key
      // further down uses flag 1 instead.
      layout1.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            LogerHelp.i("-");
            mailListFragment.updateFragmentTextValue(tv1.getText().toString(), 0);
         }
      });
      tv2 = (TextView) v.findViewById(R.id.tv2);
      layout2 = (LinearLayout) v.findViewById(R.id.layout2);
      layout2.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            mailListFragment.updateFragmentTextValue(tv2.getText().toString(), 0);
         }
      });
      tv3 = (TextView) v.findViewById(R.id.tv3);
      layout3 = (LinearLayout) v.findViewById(R.id.layout3);
      layout3.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            LogerHelp.i("3");
            mailListFragment.updateFragmentTextValue(tv3.getText().toString(), 0);
         }
      });
      tv4 = (TextView) v.findViewById(R.id.tv4);
      layout4 = (LinearLayout) v.findViewById(R.id.layout4);
      layout4.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            LogerHelp.i("4");
            mailListFragment.updateFragmentTextValue(tv4.getText().toString(), 0);
         }
      });
      tv5 = (TextView) v.findViewById(R.id.tv5);
      layout5 = (LinearLayout) v.findViewById(R.id.layout5);
      layout5.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            LogerHelp.i("5");
            mailListFragment.updateFragmentTextValue(tv5.getText().toString(), 0);
         }
      });
      tv6 = (TextView) v.findViewById(R.id.tv6);
      layout6 = (LinearLayout) v.findViewById(R.id.layout6);
      layout6.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            LogerHelp.i("6");
            mailListFragment.updateFragmentTextValue(tv6.getText().toString(), 0);
         }
      });
      tv7 = (TextView) v.findViewById(R.id.tv7);
      layout7 = (LinearLayout) v.findViewById(R.id.layout7);
      layout7.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            LogerHelp.i("7");
            mailListFragment.updateFragmentTextValue(tv7.getText().toString(), 0);
         }
      });
      tv8 = (TextView) v.findViewById(R.id.tv8);
      layout8 = (LinearLayout) v.findViewById(R.id.layout8);
      layout8.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            LogerHelp.i("8");
            mailListFragment.updateFragmentTextValue(tv8.getText().toString(), 0);
         }
      });
      tv9 = (TextView) v.findViewById(R.id.tv9);
      layout9 = (LinearLayout) v.findViewById(R.id.layout9);
      layout9.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            LogerHelp.i("9");
            mailListFragment.updateFragmentTextValue(tv9.getText().toString(), 0);
         }
      });
      tv0 = (TextView) v.findViewById(R.id.tv0);
      p_tv2 = (TextView) v.findViewById(R.id.p_tv2);
      p_tv3 = (TextView) v.findViewById(R.id.p_tv3);
      p_tv4 = (TextView) v.findViewById(R.id.p_tv4);
      p_tv5 = (TextView) v.findViewById(R.id.p_tv5);
      p_tv6 = (TextView) v.findViewById(R.id.p_tv6);
      p_tv7 = (TextView) v.findViewById(R.id.p_tv7);
      p_tv8 = (TextView) v.findViewById(R.id.p_tv8);
      p_tv9 = (TextView) v.findViewById(R.id.p_tv9);
      tv_xing = (TextView) v.findViewById(R.id.tv_xing);
      layout_xing = (LinearLayout) v.findViewById(R.id.layout_xing);
      // The star key follows the same pattern as the digit keys.
      layout_xing.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            mailListFragment.updateFragmentTextValue(tv_xing.getText().toString(), 0);
         }
      });
      tv_add = (TextView) v.findViewById(R.id.tv_add);
      tv_jing = (TextView) v.findViewById(R.id.tv_jing);
      layout_jing = (LinearLayout) v.findViewById(R.id.layout_jing);
      // The hash key uses a named inner class but forwards its label exactly like the other keys.
      layout_jing.setOnClickListener(new OnClickListenerImpl());
      ll_zero = (LinearLayout) v.findViewById(R.id.layout_zero_add);
      ll_zero.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            LogerHelp.i("0");
            mailListFragment.updateFragmentTextValue(tv0.getText().toString(), 0);
         }
      });

      LinearLayout layout_past = (LinearLayout) v.findViewById(R.id.layout_past);
      //长按点击事件
      ll_zero.setOnLongClickListener(new OnLongClickListener() {

         @Override
         public boolean onLongClick(View v) {
            mailListFragment.updateFragmentTextValue(tv_add.getText().toString(), 0);
            return true;
         }
      });
      //粘贴
      layout_past.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            // Clipboard text is trimmed and sent with flag 1; only a null result shows the toast,
            // while an empty string is still passed on.
            String pastStr = ClipboardUtil.paste(getActivity());
            LogerHelp.i("" + pastStr);
            if (pastStr != null) {
               mailListFragment.updateFragmentTextValue(pastStr.trim(), 1);
            } else {
               Toast.makeText(getActivity(), "没有可复制的文本", Toast.LENGTH_SHORT).show();
            }
         }
      });
   }

   /**
    * Sends the hash key label to the mail list with flag 0, like the anonymous key listeners.
    */
   private class OnClickListenerImpl implements OnClickListener {
      private OnClickListenerImpl() {
      }

      @Override
      public void onClick(View v) {
         mailListFragment.updateFragmentTextValue(tv_jing.getText().toString(), 0);
      }
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
      case R.id.ibtn_center_call:
         checkCallViewBigClose();

         showStatus = true;
         show_pw(ll_main_bottom, pw_tml);
         mTabs[1].setText("收起");
         mTabs[1].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table_2clickselect_true_low), null, null);

         editextStrOneDelTime = nickNumber;
         index = 1;

         beginTransTabs();

         break;
      default:
         break;
      }
   }

   /**************************** FragmentTabs ****************************/

   private void beginTransTabs() {
      // Switching only when the tab changes avoids hiding and showing the same fragment; the
      // isAdded check adds each fragment once, since adding an already added fragment throws.
      // Example: current 1, index 2 hides the mail list, adds MineFragment on first use and shows
      // it.
      if (currentTabIndex != index) {
         FragmentTransaction trx = getActivity().getFragmentManager().beginTransaction();
         trx.hide(fragments[currentTabIndex]);
         if (!fragments[index].isAdded()) {
            trx.add(R.id.fragment_container, fragments[index]);
         }
         trx.show(fragments[index]).commit();
      }
      // Selection is moved even when no transaction ran, which keeps the highlight in step with
      // currentTabIndex.
      mTabs[currentTabIndex].setSelected(false);
      mTabs[index].setSelected(true);
      currentTabIndex = index;
   }

   private void checkCallViewBigOpen() {
      // The two methods below keep the center call button and the tab 1 button mutually exclusive:
      // one is visible and the other gone.
      ibtn_center_call.setVisibility(View.VISIBLE);
      mTabs[1].setVisibility(View.GONE);
   }

   private void checkCallViewBigClose() {
      ibtn_center_call.setVisibility(View.GONE);
      mTabs[1].setVisibility(View.VISIBLE);
   }

   // --------------------显示Dialog------------------

   @SuppressLint("NewApi")
   private void showDialog() {
      // The dialog is shown before its window content is set, so the buttons are looked up on the
      // window only after show.
      dlg = new AlertDialog.Builder(getActivity(), R.style.Dialog_Fullscreen).create();
      dlg.show();
      Window window = dlg.getWindow();

      // 设置窗口的内容页面,call_dialog.xml文件中定义view内容
      window.setContentView(R.layout.call_dialog);

      RelativeLayout reLayout = (RelativeLayout) window.findViewById(R.id.relayout1);

      Button freeCallBtn = (Button) window.findViewById(R.id.btn1);

      Button commonBtn = (Button) window.findViewById(R.id.btn2);

      //免费拨打
      freeCallBtn.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            requestNetCall();
            dlg.dismiss();
         }
      });
      //普通拨打
      commonBtn.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            commonTel();
            dlg.dismiss();
         }
      });
      //取消
      reLayout.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            dlg.dismiss();
         }
      });
   }

   /**
    * Description:  请求网络回拨电话
    */
   private void requestNetCall() {
      String telNumber = mailListFragment.getFragmentTxt();
      // Numbers shorter than 11 characters are refused with a toast; for example a 7-character
      // entry never reaches the network.
      if (telNumber.length() < 11) {
         ToastUtil.showShortToast(getActivity(), getResources().getString(R.string.call_un_norm));
         return;
      }
      String memberID = LocalData.getMemberID(getActivity());
      String url = "http://203.0.113.10:8080/cloudserver/mobile/services.jssm";
      String token = LocalData.getMemberToken(getActivity());

      // The parameters are joined without URL encoding; the base URL plus query is passed whole to
      // EncryptUrlParameter, and the result is sent as the single DOPJ parameter.
      String p = "C=CB";
      p += "&M=" + telNumber;
      p += "&MID=" + memberID;
      p += "&T=" + token;

      p = URLSecurityUntil.getNew("W", "b", "T").EncryptUrlParameter(url + "?" + p);
      url = url + "?DOPJ=" + p;

      OkHttpUtils.get().url(url).build().execute(new StringCallback() {
         // Filled by onResponse or marked as failed by onError; onAfter then decides success from
         // it, so when parsing throws, out keeps its initial value.
         private OutputEntity<TalkRecordRemark> out = new OutputEntity<TalkRecordRemark>();

         @Override
         public void onBefore(Request request) {
            super.onBefore(request);
            // Shows a calling toast before the request starts.
            ToastUtil.showLongToast(getActivity(), getResources().getString(R.string.call_doing));
         }

         @Override
         public void onAfter() {
            super.onAfter();
            DialogFactory.dismissDialog();
            // The request completes asynchronously and may finish after the fragment has left its
            // activity, so nothing touches the UI when getActivity returns null.
            if (getActivity() == null) {// 已离开界面
               return;
            }
            if (out.getS()) {
               ToastUtil.showLongToast(getActivity(), "连接成功，正在回拔,请等待3-5秒...");
               // On success the number is recorded before checkUI clears the title that holds it,
               // then the dialing header comes back with 0, which locks tab 2 for about three
               // seconds.
               setTelDataIntoArea();
               checkUI();
               openActivityTable(true, false, 0);
            } else {
               Toast toast = Toast.makeText(getActivity(), "波波电话拨打呼叫失败！", Toast.LENGTH_SHORT);
               toast.show();
            }

         }

         @Override
         public void onResponse(String response) {
            try {
               // The reply is decoded first, then parsed with a TypeToken so Gson keeps the
               // generic OutputEntity<TalkRecordRemark> type.
               String test = URLUtils.decodeParam(response);
               Type type = new TypeToken<OutputEntity<TalkRecordRemark>>() {
               }.getType();
               out = JSONUtil.convertStringToObject(type, test);
            } catch (Exception e) {
               e.printStackTrace();
               Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT);
               toast.show();
            }
         }

         @Override
         public void onError(Request request, Exception e) {
            e.printStackTrace();
            // The failure is stored in out, so the success check in onAfter takes the failure
            // branch.
            out.SetErrSystemErr(e.getMessage());
            if (getActivity() == null) {// 已离开界面
               return;
            }
            Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT);
            toast.show();
         }
      });
   }

   private void commonTel() {
      String telNumber = mailListFragment.getFragmentTxt();
      // An empty number does nothing; unlike the network path there is no length check here, and
      // the same record, title-reset and header steps follow the system call.
      if (!TextUtils.isEmpty(telNumber)) {
         IntentHelp.getSystemTelCall(getActivity(), telNumber);
         setTelDataIntoArea();
         checkUI();
         openActivityTable(true, false, 0);// 里面设置拨号界面的显示
      }
   }

   //设置内存电话数据。
   private void setTelDataIntoArea() {
      // A non-null record means the current number is already known, so insertRecordData updates
      // it; null leads to a new row.
      Record record = mailListFragment.getFragmentTxtObj();
      LogerHelp.i("record:" + record);
      insertRecordData(record);//是否添加记录到数据库
   }

   /**   
    * Description:  不是广播===
    */
   void insertRecordData(Record record) {
      // A known record gets new time and date and refreshes the adapter entry; otherwise a row
      // named 未知客户 holding the typed number is saved and the whole call log is reloaded.
      if (null != record) {
         LogerHelp.i("-非广播--已经有这个对象。。。。。。");
         upDate(record);
         mailListFragment.refreshAdapter(record);
      } else {
         LogerHelp.i("-非广播--没有这个对象。。。。。。");
         // 所以要添加这一条记录了
         Record record1 = new Record();
         record1.setUserName("未知客户");
         record1.setGoTime(GetTimeUtil.getTime());
         record1.setGoData(GetTimeUtil.getData());
         // The number is read from the fragment text again, so callers must run this before
         // checkUI clears that text, as both call paths do.
         record1.setUserTelNumber(mailListFragment.getFragmentTxt());// 设置电话号码
         LogerHelp.i("---查看时间：" + record1.getGoData());
         dbUtil.setObj(record1, getActivity());
         mailListFragment.getLocalCallLogData();
      }
   }

   /**
    * Description:  对象更新
    * 
    * @param record
    */
   private void upDate(Record record) {
      // Stamps the current time and date, then updates the database row matched by the record's
      // id, so the record must already carry its database id.
      record.setGoTime(GetTimeUtil.getTime());
      record.setGoData(GetTimeUtil.getData());
      LogerHelp.i("输入：" + record.get_id());
      LogerHelp.i("输入：" + record.getGoTime());
      dbUtil.updateObj(record, getActivity());
   }

   /**
    * Description:  恢复title和界面
    */
   private void checkUI() {
      // Switches the mail list back to its call log view and clears the number shown in the title.
      mailListFragment.openCallLogsView_CloseLinkMainView();
      mailListFragment.clearTitleCenterTxt();
   }

   @Override
   public void openActivityTable(boolean returnTableFlag, boolean returntable2TextFlag, long StrOneDelTime) {
      setMoreButtonStatus(StrOneDelTime);
      LogerHelp.i("openActivityTable_returnTableFlag" + returnTableFlag);
      if (returnTableFlag) {
         ll_table1.setVisibility(View.VISIBLE);
         ll_table2.setVisibility(View.GONE);
      } else {
         ll_table2.setVisibility(View.VISIBLE);
         ll_table1.setVisibility(View.GONE);
         // In the keypad header the toggle label follows whether the popup is really showing
         // rather than showStatus.
         if (pw_tml.isShowing()) {
            btn_table2_Keybord_open.setText("收起");
            btn_table2_Keybord_open.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table1_dialog_click_open), null, null);
         } else {
            btn_table2_Keybord_open.setText("打开");
            btn_table2_Keybord_open.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table1_dialog_click_close), null, null);
         }
      }
      if (returntable2TextFlag) {
         //判断是否打开数字框
         if (!pw_tml.isShowing()) {
            mTabs[1].setText("打开");
            mTabs[1].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table_2clickselect_true_up), null, null);//拨打箭头朝上
         }
      }
   }

   private void setMoreButtonStatus(long StrOneDelTime) {

      editextStrOneDelTime = StrOneDelTime;

      // Values below 2, such as the 0 passed after a call, make tab 2 unclickable until the timer
      // below fires.
      if (editextStrOneDelTime < 2) {

         mTabs[2].setClickable(false);

         long btnTime = System.currentTimeMillis();
         // The rounded result is not stored or used.
         Math.round((btnTime - editextStrOneDelTime) / 1000);

         // 3秒后恢复可点击
         Calendar calendar = new GregorianCalendar();
         calendar.add(Calendar.SECOND, 3);
         calendar.set(Calendar.MILLISECOND, 0);
         final Timer timer = new Timer();
         timer.schedule(new TimerTask() {
            @Override
            public void run() {
               LogerHelp.i("3秒已过，可以点击");
               // TimerTask runs on the timer's own thread, so the change is posted back to the UI
               // thread through the view, and cancel ends the timer after its single run.
               mTabs[2].post(new Runnable() {// 回到主线程改界面
                  @Override
                  public void run() {
                     mTabs[2].setClickable(true);
                  }
               });
               timer.cancel();
            }
         }, calendar.getTime());
      }

   }

   /**
    * Description:  显示数字键盘
    * 
    * @param parent
    * @param pw
    */
   public void show_pw(View parent, PopupWindow pw) {
      // Nothing is shown if either argument is null; the y offset is the height of the bottom bar
      // plus the tab 1 button, measured up from the bottom edge because of Gravity.BOTTOM, so both
      // heights are 0 before layout.
      if (pw != null && parent != null) {
         pw.update();
         pw.showAtLocation(parent, Gravity.BOTTOM, 0, ll_main_bottom.getHeight() + mTabs[1].getHeight());
      }
   }

   private void dismiss_pw() {
      // Dismissing only when showing lets every path call this without checking the popup state.
      if (pw_tml != null && pw_tml.isShowing()) {
         pw_tml.dismiss();
      }
   }

   /**
    * =======PopupWindowOnDissmissListenerCallback=======
    */
   @Override
   public void dismissPopupWindow() {
      dismiss_pw();
      showStatus = false;
      mTabs[1].setText("打开");
      mTabs[1].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table_2clickselect_true_up), null, null);//拨打箭头朝上
      btn_table2_Keybord_open.setText("打开");
      btn_table2_Keybord_open.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.table1_dialog_click_close), null, null);
   }

   @Override
   public void dismissPopupWindowForLeft() {
      dismiss_pw();

   }

   @Override
   public void openPopupWindow() {
      // Reopens the keypad only if the user last left it open.
      if (showStatus) {
         show_pw(ll_main_bottom, pw_tml);
      }
   }

   /**
    * ---------------------------广播接收---------------------------
    */
   /** 广播通信部分 */
   public static PhoneFragment instance;
   /**
    * Only returnFlag 1 with a non-null record is handled; a missing returnFlag extra reads as 0
    * and, like any other value, is ignored.
    */
   BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         if (intent != null) {
            int returnFlag = intent.getIntExtra("returnFlag", 0);
            LogerHelp.i("=========查看广播返回过来的值：" + returnFlag);
            switch (returnFlag) {
            case 1:
               Record record = (Record) intent.getSerializableExtra("record");
               if (null != record) {
                  insertRecordDataBrodCast(record);//是否添加记录到数据库
               }
               break;

            default:
               break;
            }
         }
      }
   };

   /**
    * Description:  接到广播往数据库存或刷新记录。
    */
   private void insertRecordDataBrodCast(Record record) {
      // Looks the record up by number, user id and phone; a miss inserts the incoming record, a
      // hit copies the stored id into it and updates its time. The adapter is refreshed only when
      // StaticData.checkRecordFragmentIsOpen is set.
      Record dataOne = dbUtil.selectOneData(record.getUserTelNumber(), record.getUserId(), record.getPhone(), getActivity());
      if (null == dataOne) {
         LogerHelp.i("-广播--没有这个对象。。。。。。" + record.getUserName());
         dbUtil.setObj(record, getActivity());
         if (StaticData.checkRecordFragmentIsOpen) {// 跳回来刷新
            mailListFragment.refreshAdapter(record);
         }
      } else {
         LogerHelp.i("-广播--已经有这个对象。。。。。。");
         record.setGoTime(GetTimeUtil.getTime());
         record.setGoData(GetTimeUtil.getData());
         //判断其实不是插入，而是更新，所以需要set一个id跟原有id一样，才可以去更新条件啊。而这个id在数据被读取的时候就被设置进去了。set进去后。下面里面指向set方法。
         record.set_id(dataOne.get_id());
         upDate(record);
         if (StaticData.checkRecordFragmentIsOpen) {// 跳回来刷新
            mailListFragment.refreshAdapter(record);
         }
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Clears the shared static Dfine.localUser list along with this fragment.
      Dfine.localUser.clear();
      if (null != broadcastReceiver) {
         // Failures while unregistering are only logged, so they never propagate out of onDestroy.
         try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
         } catch (Exception e) {
            LogerHelp.i(e.getStackTrace().toString());
         }
      }
   }

}
