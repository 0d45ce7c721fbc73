/*
 * Shows a searchable list of the device's phone contacts, sorted by the first letter of each
 * name's pinyin spelling, with a side letter bar to jump through it and buttons on each row to
 * call or text. getData turns the cached contacts in Dfine.localUser into list entries and posts
 * them through myhandler, whose handler calls loadDataSuccess, loadDataFaile or loadNoData to
 * switch between the list, empty and error layouts. The adapter is built in initviews over
 * sourceDateList, so results are written into that same list and the adapter is notified. onPhone
 * stores the chosen row's number, name and id in fields, then picks the call path from a saved
 * preference: a chooser dialog, an encrypted callback request, or a plain system dial. A plain
 * dial, or a callback the server confirms, ends in setRecord broadcasting a call record.
 */
package com.melrilor.bobocall.activity.call.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.call.adapter.ConectsNameAdapter;
import com.melrilor.bobocall.activity.call.base.FragmentBase;
import com.melrilor.bobocall.activity.call.bean.BusinessConects;
import com.melrilor.bobocall.activity.call.bean.CustomerInfo;
import com.melrilor.bobocall.activity.call.bean.Record;
import com.melrilor.bobocall.activity.call.contacts.CharacterParser;
import com.melrilor.bobocall.activity.call.pingyinutils.PinyinComparator;
import com.melrilor.bobocall.activity.call.utils.BrodCastUtil;
import com.melrilor.bobocall.activity.call.utils.Dfine;
import com.melrilor.bobocall.activity.call.utils.ExceptionUtil;
import com.melrilor.bobocall.activity.call.utils.GetTimeUtil;
import com.melrilor.bobocall.activity.call.utils.IntentHelp;
import com.melrilor.bobocall.activity.call.utils.LogerHelp;
import com.melrilor.bobocall.activity.call.utils.SharedDataManagerUtil;
import com.melrilor.bobocall.activity.call.utils.SideBar;
import com.melrilor.bobocall.activity.call.utils.ToastUtil;
import com.melrilor.bobocall.activity.call.utils.Utils;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业通讯录
 * 
 */
public class EnterpriseReadBookFragment extends FragmentBase implements ConectsNameAdapter.OnclickConectsCallPhoneAandMessageCallback {

	/**
	 * Message codes for myhandler; they only need to be distinct within this class.
	 */
	private static final int LOAD_REFRESH_DATA_SUCCESS =0x1001;  
	private static final int LOAD_REFRESH_DATA_FAIL =0x1002;  
	private static final int LOAD_REFRESH_DATA_NOT_DATA = 0x1006;
	
	/**
	 * initAdapter hands sourceDateList to this adapter, and loadDataSuccess refills that same list
	 * before calling notifyDataSetChanged, so the list must be changed in place, not replaced.
	 */
	private ConectsNameAdapter adapter;//extends BaseAdapter
	private RelativeLayout empty_ll;
	private TextView neterror_tv;
	private LinearLayout layout_error;
	private  RelativeLayout fl_big;
	private SideBar sideBar;
	private EditText et_search;
	private ImageView iv_del;
	private ListView lv_contants;
	private ImageButton search_ibtn;
	private ImageView comment_imageview;
	
	/**
	 * Raw entries from the latest load; sourceDateList holds the sorted copies that filledData
	 * makes from them.
	 */
	private List<BusinessConects> conestsList = new ArrayList<BusinessConects>();
	private PinyinComparator pinyinComparator;
	private AlertDialog dlg;
	
	private Record record = null;
	private String userName;
	/**
	 * id, telNumber and userName are set by onPhone and read later by the dialog buttons, the
	 * callback's onAfter and setRecord, so a new tap overwrites what a pending request will
	 * record.
	 */
	private String id;
	private String telNumber;
	private String telNumberForMessage;
	private ImageView source_imageview;
	
	/**
	 * Runs each load result on the thread that created the handler, matching msg.what to one of
	 * the three codes; obj is only read for the success code.
	 */
	private Handler myhandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_REFRESH_DATA_SUCCESS:
				loadDataSuccess((List<BusinessConects>) msg.obj);
				break;
			case LOAD_REFRESH_DATA_FAIL:
			    loadDataFaile();
				break;
			case LOAD_REFRESH_DATA_NOT_DATA:
				loadNoData();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * When true, loadDataSuccess hides the side letter bar instead of showing it.
	 */
	private boolean searchMore = false;
	private void loadNoData() {
		visibleNoData(fl_big,empty_ll,layout_error);
	}

	/**
	 * Switches to the list layout, rebuilds sourceDateList from copies with sort letters, then
	 * sorts it with pinyinComparator so the letters run A to Z before the adapter redraws.
	 */
	private void loadDataSuccess(List<BusinessConects> addList) {
		visibleSuccess(fl_big,empty_ll,layout_error);
		conestsList.clear();
		conestsList.addAll(addList);
		sourceDateList.clear();
		sourceDateList.addAll(filledData(conestsList));

		// 根据a-z进行排序源数据
		Collections.sort(sourceDateList, pinyinComparator);
		adapter.notifyDataSetChanged();
		if (searchMore) {
			sideBar.setVisibility(View.GONE);
		} else {
			sideBar.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * With rows already on screen, they are kept and ExceptionUtil reports the failure; with
	 * nothing shown, the error layout appears and the source list is emptied.
	 */
	private void loadDataFaile() {
		if(adapter != null && adapter.getList().size() > 0){
			ExceptionUtil.unknownHostExceptionMethod(getActivity());
		}else{
			visibleNetError(fl_big,empty_ll,layout_error);
			sourceDateList.clear();
		}
	}

	private CharacterParser characterParser;
	private String keyWords = "";
	private List<BusinessConects> sourceDateList = new ArrayList<BusinessConects>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_book_list, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// getData runs after init, because the handler's result methods use the views and adapter
		// that must exist by then.
		init();
		
		// 获取通讯录中数据，并进行 排序
		getData();

	}

	@Override
	protected void initviews() {
		super.initviews();
		// The close-keyboard icon stays hidden until the search box is clicked or focused.
		comment_imageview = (ImageView) findViewById(R.id.iv_close_keyboard);
		comment_imageview.setVisibility(View.GONE);
		
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);

		lv_contants = (ListView) findViewById(R.id.country_lvcountry);

		et_search = (EditText) findViewById(R.id.search_et);
		search_ibtn = (ImageButton) findViewById(R.id.search_ibtn);
		iv_del = (ImageView) findViewById(R.id.iv_del);
		empty_ll = (RelativeLayout) findViewById(R.id.empty_ll);
		neterror_tv = (TextView) findViewById(R.id.neterror_tv);
		layout_error = (LinearLayout) findViewById(R.id.layout_error);
		fl_big = (RelativeLayout) findViewById(R.id.fl_big);
		// initAdapter needs lv_contants, so it must come after the list view is found.
		initAdapter();
	}

	private void initAdapter() {
		adapter = new ConectsNameAdapter(getActivity(), sourceDateList);
		adapter.setOnclickConectsCallPhoneAandMessage(this);
		lv_contants.setAdapter(adapter);
	}

	private void setListViewOnItemClickListener() {
		lv_contants.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	protected void setListener() {
		super.setListener();
		search_ibtn.setOnClickListener(this);
		iv_del.setOnClickListener(this);
		et_search.setOnClickListener(this);
		neterror_tv.setOnClickListener(this);
		
		// 设置Item listener
		setListViewOnItemClickListener();
		
		// 设置右侧标签listener
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_contants.setSelection(position);
				}

			}
		});
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_del:
			// An empty keyWords matches every contact in getData, because any phone string
			// contains "", so clearing it reloads the full list.
			keyWords = "";
			et_search.setText("");
			getData();
			break;
		case R.id.search_et:
			showCommentImageView();
			break;
		case R.id.search_ibtn:
			closerCommentImageView();
			// The text is trimmed, then spaces, the literal text "null" and newlines are removed,
			// so " 138 00 " becomes "13800" before getData matches it against phone numbers.
			keyWords = et_search.getText().toString().trim();
			if (!TextUtils.isEmpty(keyWords)) {
				keyWords = keyWords.replace(" ", "").replace("null", "").replace("\n", "");
			}
			getData();
			
			break;  
		case R.id.iv_close_keyboard:
			closerCommentImageView();
			break;

		// Tapping the network error text retries the load.
		case R.id.neterror_tv:
			closerCommentImageView();
			getData();
			break;
		default:
			break;
		}
	}

	/**
	 * 输入框的值判断过滤后填充数据源
	 * 
	 * @param date
	 * @return
	 */
	private List<BusinessConects> filledData(List<BusinessConects> date) {
		// Builds fresh entries rather than reusing the inputs, giving each a sort letter from the
		// first character of its pinyin spelling: "张三" spelled "zhangsan" gives "Z", while a name
		// spelled "1abc" gives "#". An empty spelling would make substring throw.
		List<BusinessConects> mSortList = new ArrayList<BusinessConects>();

		for (int i = 0; i < date.size(); i++) {
			BusinessConects sortModel = new BusinessConects();
			sortModel.setName(date.get(i).getName());
			sortModel.setJobs(date.get(i).getJobs());
			sortModel.setPhone(date.get(i).getPhone());
			sortModel.setId(date.get(i).getId());
			sortModel.setPhotso(date.get(i).getPhotso());
			// Every rebuilt row is marked true here, while filterData marks its matching rows
			// false.
			sortModel.setLetter(true);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).getName());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}

		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// An empty filter reuses sourceDateList itself; otherwise a row matches when its name
		// contains the filter, its pinyin spelling starts with it, or its phone contains it.
		// Matching rows are the same objects as in sourceDateList, so setLetter(false) changes
		// them there too.
		List<BusinessConects> filterDateList = new ArrayList<BusinessConects>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sourceDateList;
		} else {
			filterDateList.clear();
			for (BusinessConects sortModel : sourceDateList) {
				String name = sortModel.getName();
				String phone = sortModel.getPhone();
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString()) || phone.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
					sortModel.setLetter(false);
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	/**
	 * 读取本地通讯录，按关键字筛选号码后刷新列表
	 */
	private void getData() {
		// Contacts are read from the phone only while the cache is empty; later loads reuse
		// Dfine.localUser.
		if (Dfine.localUser.size() == 0) {
			Utils.getMyPhoneList(getActivity());
		}
		List<CustomerInfo> user = new ArrayList<CustomerInfo>();
		List<BusinessConects> listdata = new ArrayList<BusinessConects>();
		user.addAll(Dfine.localUser);
		if (user.size() > 0) {
			for (int i = 0; i < user.size(); i++) {
				BusinessConects conects = new BusinessConects();
				conects.setName(user.get(i).getCustomerName());
				conects.setPhone(user.get(i).getCustomerPhone());
				// Only the phone number is searched: keyWords "138" keeps "13812345678" but not a
				// contact whose name alone holds 138.
				if (user.get(i).getCustomerPhone().contains(keyWords)) {
					listdata.add(conects);
				}
			}
			// Success is posted even when no number matches, which gives an empty list; the
			// no-data layout appears only when there are no contacts at all.
			myhandler.sendMessage(myhandler.obtainMessage(LOAD_REFRESH_DATA_SUCCESS, listdata));
			return;
		}
		myhandler.sendEmptyMessage(LOAD_REFRESH_DATA_NOT_DATA);
	}

	/**
	 * 解析JSON
	 * 
	 * @param json
	 */
	private void parserJson(String json) {
		// Members are posted only when resultType and FLAG are both "1" and DATA is not empty; an
		// empty DATA array gives the no-data layout. Other outcomes show the server's message as a
		// toast, and a JSON error is only printed, so no message reaches the handler and the
		// layout stays as it was.
		try {
			JSONObject response = new JSONObject(json);
			List<BusinessConects> listdata = new ArrayList<BusinessConects>();
			String resultType = response.getString("resultType");
			if ("1".equals(resultType)) {
				JSONObject resultData = response.getJSONObject("resultData");
				String FLAG = resultData.getString("FLAG");
				if ("1".equals(FLAG)) {
					JSONArray jsonArray = resultData.getJSONArray("DATA");
					listdata = parserArrayJson(jsonArray);
					if(listdata.size() >0){
						myhandler.sendMessage(myhandler.obtainMessage(LOAD_REFRESH_DATA_SUCCESS, listdata));
					}else{
						myhandler.sendEmptyMessage(LOAD_REFRESH_DATA_NOT_DATA);
					}
				} else {
					if (!resultData.isNull("MSG")) {
						String msg = resultData.getString("MSG");
						ToastUtil.showShortToast(getActivity(), msg);
					}
				}
			} else {
				String resultMsg = response.getString("resultMsg");
				ToastUtil.showShortToast(getActivity(), resultMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析成员json
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	private List<BusinessConects> parserArrayJson(JSONArray jsonArray) throws JSONException {
		List<BusinessConects> result = new ArrayList<BusinessConects>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject obj = jsonArray.getJSONObject(i);
			BusinessConects sortModel = new BusinessConects();
			// Spaces are removed from names. A missing positionName becomes "职员" and a missing
			// phone becomes "未知号码", but a missing photo makes getString throw and ends the whole
			// parse.
			sortModel.setName(obj.getString("name").replace(" ", "")); // 名称
			sortModel.setId(obj.getString("id"));
			if (!obj.isNull("positionName")) {
				sortModel.setJobs(obj.getString("positionName")); // 职位
			} else {
				sortModel.setJobs("职员");
			}
			if (!obj.isNull("phone")) {
				sortModel.setPhone(obj.getString("phone")); // 电话
			} else {
				sortModel.setPhone("未知号码");
			}
			sortModel.setPhotso(obj.getString("photo")); // 头像
			result.add(sortModel);
		}
		return result;
	}

	/**
	 * fragment的可见与不可见的状态改变方法
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// getView is null until onCreateView has returned, so this check covers early calls;
		// otherwise the root view is hidden whenever the menu is hidden.
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 拨打电话
	 */
	@Override
	public void onPhone(int callpostion) {
		LogerHelp.i("打电话");
		// The adapter's position is used as an index into sourceDateList, which works because the
		// adapter was built over that list.
		telNumber = sourceDateList.get(callpostion).getPhone().toString().trim();
		userName = sourceDateList.get(callpostion).getName().toString().trim();
		id = sourceDateList.get(callpostion).getId();
		// 按设置的通话方式拨打
		if (TextUtils.isEmpty(telNumber)) {
			ToastUtil.showShortToast(getActivity(), getActivity().getResources().getString(R.string.input_tel_not_null));
		} else {
			SharedDataManagerUtil sharedUtil = new SharedDataManagerUtil();
			// Mode 1 asks through a dialog, 2 requests a callback and 3 dials directly; any other
			// stored value does nothing.
			int radioButtonFlag = sharedUtil.getSharedPrefrenceData(getActivity());
			if (radioButtonFlag == 1) { // 弹出通话方式选择框
				showDialog();
			}
			if (radioButtonFlag == 2) { // 回拨呼叫
				requestNetCall();
			}
			if (radioButtonFlag == 3) { // 选择普通
				commonTel(telNumber,id);
			}
		}
	}
	
	/**
	 * 发短信
	 */
	@Override
	public void onMessage(int messagePostion) {
		telNumberForMessage = sourceDateList.get(messagePostion).getPhone().toString().trim();
		if(!TextUtils.isEmpty(telNumberForMessage)){
			Intent intent2 = new Intent();
			intent2.setAction(Intent.ACTION_SENDTO);
			// The smsto: URI opens a message editor addressed to the number; nothing is sent from
			// here.
			intent2.setData(Uri.parse("smsto:" + telNumberForMessage));
			startActivity(intent2);
		}else{
			ToastUtil.showShortToast(getActivity(), getActivity().getResources().getString(R.string.input_tel_not_null));
		}
	}
	
	
	/**
	 * 通话请求
	 */
	public void requestNetCall(){
		// Numbers shorter than 11 characters are refused, so "1381234567" (10 digits) gets the
		// nonstandard number toast and no request.
		if (TextUtils.isEmpty(telNumber)) {
			ToastUtil.showShortToast(getActivity(), getActivity().getResources().getString(R.string.input_tel_not_null));
		}
		else if(telNumber.length()<11)
		{
			ToastUtil.showShortToast(getActivity(),getActivity().getResources().getString(R.string.call_un_norm));
		}
		else{
			String url = "http://203.0.113.10:8080/cloudserver/mobile/services.jssm";
			String memberID = LocalData.getMemberID(getActivity());
			String token = LocalData.getMemberToken(getActivity());
			// The command, number, member id and token form a query string, and the whole URL plus
			// query is encrypted and sent as the single DOPJ parameter.
			String params = "C=CB";
			params += "&M=" + telNumber;
			params += "&MID=" + memberID;
			params += "&T=" + token;
			
			URLSecurityUntil security = URLSecurityUntil.getNew("W", "b", "T");
			params = security.EncryptUrlParameter(url + "?" + params);
			url = url + "?DOPJ=" + params;

			// onBefore shows a waiting toast, onResponse decodes and parses the reply into out,
			// onError marks out as a system error, and onAfter checks out.getS() to decide between
			// recording the call and showing a failure toast.
			OkHttpUtils.get().url(url).build().execute(new StringCallback() {
				OutputEntity<TalkRecordRemark> out = new OutputEntity<TalkRecordRemark>();

				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					ToastUtil.showLongToast(getActivity(), getResources().getString(R.string.call_doing));
				}

				@Override
				public void onAfter() {
					super.onAfter();
					DialogFactory.dismissDialog();
					if (out.getS()) {
						ToastUtil.showLongToast(getActivity(), "连接成功，正在回拔,请等待3-5秒...");
						setRecord(telNumber,id);
					} else {
						Toast.makeText(getActivity(), "波波电话拨打呼叫失败！", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onResponse(String response) {
					try {
						String test = URLUtils.decodeParam(response);
						Type type = new TypeToken<OutputEntity<TalkRecordRemark>>() {
						}.getType();
						out = JSONUtil
								.convertStringToObject(type, test);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), e.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), e.getMessage(),
							Toast.LENGTH_SHORT).show();
					out.SetErrSystemErr(e.getMessage());
				}
			});
		}
	}
	
	/**
	 * 普通电话
	 */
	private void commonTel(String telNumber,String id){
		// The record is broadcast as soon as the system dialer is asked to call, whether or not
		// the call connects.
		IntentHelp.getSystemTelCall(getActivity(), telNumber);
		setRecord(telNumber,id);
	}
	
	
	/**
	 * 显示通讯方式对话框
	 */
	@SuppressLint("NewApi")
	private void showDialog() {
		// A full-screen dialog with the call_dialog layout: one button starts the callback, one
		// dials normally and a tap on the background closes it, all using the fields onPhone set.
		dlg = new AlertDialog.Builder(getActivity(), R.style.Dialog_Fullscreen).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.call_dialog);
		RelativeLayout reLayout = (RelativeLayout) window.findViewById(R.id.relayout1);
		Button freeCallBtn = (Button) window.findViewById(R.id.btn1);
		Button commonBtn = (Button) window.findViewById(R.id.btn2);
		
		// 调用回拔呼叫
		freeCallBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestNetCall();
				dlg.dismiss();
			}
		});
		
		// 使用普通方式        拨打电话
		commonBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonTel(telNumber,id);
				dlg.dismiss();
			}
		});
		
		// 空白区域监听
		reLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}
	
	/**
	 * 设置通话记录    更新历史通话记录
	 */
	private void setRecord(String telNumber,String id) {
		// userName comes from the field set in onPhone, not from a parameter, so it matches the
		// last tapped row. The type "localData" marks records made from this contact list.
		record = new Record();
		record.setUserTelNumber(telNumber);
		record.setUserName(userName);
		record.setGoData(GetTimeUtil.getData());
		record.setGoTime(GetTimeUtil.getTime());
		record.setCustomerType("localData");
		record.setUserId(id);
		// 发送通话记录广播   更新实时通话记录
		if (record != null) {
			BrodCastUtil.sendBrodCastRecord(record, getActivity());
		}
	}
	
	/**
	 * Focuses the search box and shows the close-keyboard icon whenever it gains focus.
	 */
	private void setRoomNameListener() {
		// 自动弹出键盘
		et_search.requestFocus();
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showCommentImageView();
				}
			}
		});
		et_search.setOnClickListener(this);
	}
	
	/**
	 * 控制通讯评论框
	 */
	private void showCommentImageView() {
		comment_imageview.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the close-keyboard icon and the soft keyboard together.
	 */
	private void closerCommentImageView() {
		comment_imageview.setVisibility(View.GONE);
		hideSoftInputViewOfComment();
	}
	
	/**
	 * This must be called before setSourceImageviewListener, which dereferences source_imageview
	 * and sends its clicks to onClick.
	 */
	public void setSourceImageview(ImageView source_imageview) {
		this.source_imageview = source_imageview;
	}
	
	public void setSourceImageviewListener(){
		this.source_imageview.setOnClickListener(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending load messages so handleMessage cannot touch views after the fragment is
		// destroyed.
		if(myhandler!=null)
			myhandler.removeCallbacksAndMessages(null);
	}
	
}
