/*
 * Dial-pad screen with a number field, a call log list and a contact search list, driven by a host
 * activity through public methods and three callback interfaces. A worker thread started by
 * loadLocalContactsAndCalLog fills callLogList from the database and allContacts from
 * Dfine.localUser, with keypad-digit forms of each name built by getSortLetter.
 * getLocalContactsAndCalLog then polls a flag and tells myhandler to refresh the log. Keys typed
 * on the host's keypad reach fragment_tv; its TextWatcher runs search and posts SEARCH_SUCCESS or
 * SEARCH_FAIL, and the handler switches between the contacts panel and the log panel. Tapping a
 * row dials through CallUtilDialog in the mode (1, 2 or 3) chosen in the settings popup.
 */
package com.melrilor.bobocall.activity.call.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.call.adapter.CallLogAdapter;
import com.melrilor.bobocall.activity.call.adapter.ContactsAdapter;
import com.melrilor.bobocall.activity.call.base.FragmentBase;
import com.melrilor.bobocall.activity.call.bean.ContactsModel;
import com.melrilor.bobocall.activity.call.bean.CustomerInfo;
import com.melrilor.bobocall.activity.call.bean.Record;
import com.melrilor.bobocall.activity.call.contacts.CharacterParser;
import com.melrilor.bobocall.activity.call.pingyinutils.ComparatorContacts;
import com.melrilor.bobocall.activity.call.utils.ClipboardUtil;
import com.melrilor.bobocall.activity.call.utils.DBUtil;
import com.melrilor.bobocall.activity.call.utils.Dfine;
import com.melrilor.bobocall.activity.call.utils.LogerHelp;
import com.melrilor.bobocall.activity.call.utils.SendMessage;
import com.melrilor.bobocall.activity.call.utils.SharedDataManagerUtil;
import com.melrilor.bobocall.activity.call.utils.StaticData;
import com.melrilor.bobocall.activity.call.utils.ToastUtil;
import com.melrilor.bobocall.activity.call.utils.Utils;
import com.melrilor.bobocall.utils.CallUtilDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通讯录
 *
 */
public class MailListFragment extends FragmentBase {

    private ListView contacts_listview;//联系人列表
    private CharacterParser characterParser;// 汉字转换成拼音的类
    private ComparatorContacts comparatorContacts;// 根据拼音来排列ListView里面的数据类
    private DBUtil afinalDBUtil;//号码簿
    private EditText fragment_tv;//拨号中间的titT
    /**
     * Worker threads fill this list while search iterates it on the main thread; a copy-on-write
     * list iterates over a snapshot, so a concurrent add never breaks the loop.
     */
    private List<ContactsModel> allContacts = new CopyOnWriteArrayList<>();//查询联系人的数据源
    /**
     * ContactsAdapter is built on this exact list in initView, so it is always cleared and
     * refilled in place, never replaced.
     */
    private List<ContactsModel> searchContacts = new ArrayList<>();//搜索联系人的数据源
    /**
     * Starts out shared with CallLogAdapter; getLocalCallLogData points it at the adapter's list
     * again, so row positions from taps index into the rows shown.
     */
    private List<Record> callLogList = new ArrayList<>();//号码簿数据
    private ContactsAdapter contacts_adapter;//联系人列表的适配器
    private LinearLayout layoutTelopreation;
    /**
     * What myhandler does for each code: SEARCH_SUCCESS and SEARCH_FAIL switch panels after a
     * search, GET_CALL_LOG_SUCCESS refreshes the log adapter, and LOAD_CONTACTS_SUCCESS closes the
     * progress dialog; ADD_OR_UPDATE_CUSTOMER_SUCCESS does that too and then repeats the search.
     */
    public static final int SEARCH_SUCCESS = 0x1001;
    public static final int SEARCH_FAIL = 0x1002;
    private static final int GET_CALL_LOG_SUCCESS=0x1003;
    private static final int LOAD_CONTACTS_SUCCESS=0x1004;
    private static final int ADD_OR_UPDATE_CUSTOMER_SUCCESS=0x1005;
    private RelativeLayout relativelayout_contacts;
    private RelativeLayout relativelayout_log;
    private ListView call_log_listview;
    private CallLogAdapter call_log_adapter;
    private ImageView call_setting;
    private RelativeLayout relative_tile_layout;
    private AlertDialog dlg,telDlg;
    private LinearLayout load_system_message_view;
    private PopupWindow pwMenu;
    private SharedDataManagerUtil sharedUtil;
    /**
     * Scratch output of getSortLetter; it gets a new list for each name, so every ContactsModel
     * keeps its own per-character digit strings.
     */
    private List<String> spelling_number_mark_array;
    private PopupWindowOpenListenerCallback openListenerCallback;
    private PopupWindowOnDissmissListenerCallback listenerCallback;//主页面启动拨号，或者关闭拨号的监听接口
    private PopWindowOpenActivityTableCallBack openActivityTableCallBack;// 通讯录和号码簿上下滑动时，控制主界面键盘的显示和隐藏
    /**
     * Set to true when updateFragmentTextValue appends text, and back to false when a deletion
     * empties the field and a table callback is registered.
     */
    public static boolean openLowView=false;

    public static interface PopupWindowOpenListenerCallback{
        public void openPopupWindow();
    }


    /**
     * The host gets dismissPopupWindow when either list begins a touch scroll.
     */
    public static interface PopupWindowOnDissmissListenerCallback{
       public void dismissPopupWindow();
        public void dismissPopupWindowForLeft();
       public void openPopupWindow();
   }

   /**
    * Called with (false, true, 0) when the contacts list starts a touch scroll and (false, false,
    * 0) when text is appended. It gets (true, false, 0) when the field is or becomes empty through
    * the watcher or an empty delete, and (true, true, current millis) when a deletion empties the
    * field.
    */
   public static interface PopWindowOpenActivityTableCallBack{
       public void openActivityTable(boolean isOpen,boolean currentView, long objectNumber);
   }


    /**
     * The handler is created with the fragment, so it belongs to that thread's looper; background
     * loaders post codes here so that adapters and views are changed only on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler myhandler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch(msg.what){
                case SEARCH_SUCCESS://查询成功
                    searchSuccessByHandler(msg);
                    break;
                case SEARCH_FAIL://查询失败
                    searchFailByHandler();
                    break;
                case GET_CALL_LOG_SUCCESS:
                    call_log_adapter.notifyDataSetChanged();
                    break;
                case LOAD_CONTACTS_SUCCESS:
                    closeProgressDialog();
                    break;
                // allContacts has just been reloaded, so the current text is searched again to
                // rebuild the visible results.
                case ADD_OR_UPDATE_CUSTOMER_SUCCESS:
                    closeProgressDialog();
                    String tvNumber= fragment_tv.getText().toString();
                    if(!TextUtils.isEmpty(tvNumber)){
                        searchContacts.clear();
                        searchContacts.addAll(search(tvNumber));
                        searchSuccessByHandler(msg);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 查询成功
     * @param msg
     */
    private void searchSuccessByHandler(Message msg) {
        // The message is not read; the outcome depends only on whether searchContacts is empty:
        // results show the list, and no results show the operation layout instead.
        showSearchSuccessListview();
        if(searchContacts.size()>0){
            showContacts();
            contacts_listview.setSelection(0);
        }else{
            showOpreation();
        }
        // Invalidated, not merely changed, so every row is rebuilt with the new search key
        // highlighting.
        contacts_adapter.notifyDataSetInvalidated();
    }

    //搜索成功服务显示ListView
    private void showSearchSuccessListview(){
        if(relativelayout_contacts.getVisibility()!=View.VISIBLE){
            relativelayout_contacts.setVisibility(View.VISIBLE);
        }
        if(relativelayout_log.getVisibility()!=View.GONE){
            relativelayout_log.setVisibility(View.GONE);
        }
    }

    //默认展示拨号ListView
    private void showLogSuccessListview(){
        if(relativelayout_contacts.getVisibility()!=View.GONE){
            relativelayout_contacts.setVisibility(View.GONE);
        }
        if(relativelayout_log.getVisibility()!=View.VISIBLE){
            relativelayout_log.setVisibility(View.VISIBLE);
        }
    }

    //显示查询结果ListView,隐藏其他
    private void showContacts(){
        layoutTelopreation.setVisibility(View.GONE);
        contacts_listview.setVisibility(View.VISIBLE);
    }


    //显示操作，隐藏查询结果ListView
    private void showOpreation(){
        layoutTelopreation.setVisibility(View.VISIBLE);
        contacts_listview.setVisibility(View.GONE);
    }
    //查询失败
    private void searchFailByHandler() {
        // Returns to the log panel and clears the adapter's search key so contact rows no longer
        // highlight old text.
        showLogSuccessListview();
        showContacts();//显示查询出错，默认显示拨号列表
        contacts_adapter.setSearchKey("");
        contacts_adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_mail_list_layout,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the poller only posts a message, and that message is handled after this
        // method returns, so call_log_adapter from initView exists by then; setViewListener needs
        // the views that initView looks up.
        StaticData.checkRecordFragmentIsOpen=true;
        initData();
        getLocalContactsAndCalLog();
        initView();
        setViewListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued results so no handler message touches views after they are gone.
        if(myhandler!=null) myhandler.removeCallbacksAndMessages(null);
        if(callLogList!=null){callLogList.clear();}
    }

    //初始化控件
    private void initView() {
        contacts_listview=(ListView) findViewById(R.id.contacts_listview);//联系人列表
        fragment_tv = (EditText) findViewById(R.id.fragment_tv);//顶部输入框
        fragment_tv.addTextChangedListener(new WatcherListener());
        // The adapter wraps searchContacts itself, which is why searches mutate that list in
        // place.
        contacts_adapter=new ContactsAdapter(getActivity(),searchContacts,R.layout.fragment_listview_contacts_item);
        contacts_listview.setAdapter(contacts_adapter);
        // The contacts list stays hidden until a search finds something.
        contacts_listview.setVisibility(View.GONE);

        call_log_listview=(ListView) findViewById(R.id.call_log_listview);//通话记录
        call_log_adapter=new CallLogAdapter(getActivity(),callLogList);
        call_log_listview.setAdapter(call_log_adapter);

        layoutTelopreation=(LinearLayout) findViewById(R.id.layout_telopreation);
        relativelayout_contacts=(RelativeLayout) findViewById(R.id.relativelayout_call);
        relativelayout_log=(RelativeLayout) findViewById(R.id.relativelayout_log);
        call_setting=(ImageView) findViewById(R.id.call_setting);
        relative_tile_layout=(RelativeLayout) findViewById(R.id.relative_tile_layout);
        load_system_message_view=(LinearLayout) findViewById(R.id.load_system_message_view);
    }


    //初始化数据
    private void initData(){
    }

    //数据工具类初始化
    private void initUtils(){
        sharedUtil=new SharedDataManagerUtil();
        afinalDBUtil=new DBUtil();
        characterParser = CharacterParser.getInstance();
        comparatorContacts=new ComparatorContacts();
    }

    //设置控件监听器
    private void setViewListener(){
        call_setting.setOnClickListener(this);
        load_system_message_view.setOnClickListener(this);
        setListViewListener();
    }

    //ListView点击监听
    private void setListViewListener() {
        // Positions index into searchContacts, the adapter's own list.
        contacts_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(searchContacts!=null){
                    getTelLinkMain(searchContacts.get(position));
                }
            }
        });

        call_log_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               getTel(callLogList.get(position));
            }
        });
        // Flag 1 marks the call log and flag 2 the contacts list; only flag 2 also calls
        // openActivityTable on touch scroll.
        call_log_listview.setOnScrollListener(new ListScrollListener(call_log_listview,1));
        contacts_listview.setOnScrollListener(new ListScrollListener(contacts_listview,2));
    }

    /**
     * True from a touch scroll or fling until the list goes idle; updateFragmentTextValue,
     * delOneTitleTelNumberStr and the TextWatcher read it.
     */
    public boolean contactsListviewScrollStatus=false;
    public class ListScrollListener implements AbsListView.OnScrollListener{
        ListView list;
        int onScrollFlag;

        public ListScrollListener(ListView list,int onScrollFlag){
            this.list=list;
            this.onScrollFlag=onScrollFlag;
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // One flag is shared by both lists, and while either list moves, typed input and
            // deletions are ignored.
            switch(scrollState){
                case SCROLL_STATE_IDLE:
                    LogerHelp.i("视图已经停止滑动");
                    contactsListviewScrollStatus=false;
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    contactsListviewScrollStatus=true;
                    LogerHelp.i("手指没有离开屏幕，视图正在滑动");
                    if(listenerCallback!=null){
                        listenerCallback.dismissPopupWindow();
                    }
                    if(onScrollFlag==2){
                        if(openActivityTableCallBack!=null){
                            openActivityTableCallBack.openActivityTable(false, true, 0);
                        }
                    }
                    break;
                case SCROLL_STATE_FLING:
                    LogerHelp.i("手指离开界面  继续滚动");
                    contactsListviewScrollStatus=true;
                    break;
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
    

    /*******************************************1 选择号码拨号的相关操作***********************************************/

    //设置外部Activity监听器
    public void setListenerCallback(PopupWindowOnDissmissListenerCallback listenerCallback){
        this.listenerCallback=listenerCallback;
    }
    public void setOpenListenerCallback(PopupWindowOpenListenerCallback openListenerCallback){
        this.openListenerCallback=openListenerCallback;
    }
    public void SetOpenActivityTableCallback(PopWindowOpenActivityTableCallBack openActivityTableCallBack){
        this.openActivityTableCallBack=openActivityTableCallBack;
    }

    //获取本地的通话记录和联系人
    public void loadLocalContactsAndCalLog(final Context context){
        initUtils();
        new Thread(new Runnable(){
            @Override
            public void run() {
                loadLocalCallLog(context);
                loadContactsList(context);
                loadLcocalAndContactListStatus=true;
            }
        }).start();
    }

    /**
     * Written by the worker in loadLocalContactsAndCalLog and read by the poller in
     * getLocalContactsAndCalLog.
     */
    private boolean loadLcocalAndContactListStatus=false;
    //刷新联系人列表
    private void loadLocalContacts(){
        LogerHelp.i("方法：loadLocalContacts");
        new Thread(new Runnable(){
            @Override
            public void run() {
                allContacts.clear();
                loadContactsList(getActivity());
                myhandler.sendEmptyMessage(ADD_OR_UPDATE_CUSTOMER_SUCCESS);
            }
        }).start();
    }
    /**
     * 获取本地的电话记录列表
     */
    public void loadLocalCallLog(Context context){
        // Clears both callLogList and the adapter's list, since getLocalCallLogData may have
        // pointed callLogList at the adapter's list or away from it.
        callLogList.clear();
        if(call_log_adapter!=null && call_log_adapter.getList()!=null){
            call_log_adapter.getList().clear();
        }
        callLogList.addAll(afinalDBUtil.getRecordData(context));
    }



    /**
     * 加载联系人列表
     */
    public void loadContactsList(Context context){
        // Dfine.localUser is shared; Utils.getMyPhoneList is called only when that list is empty,
        // and the loop then works on a copy.
        if(Dfine.localUser.size()==0){
            Utils.getMyPhoneList(context);
        }
        List<CustomerInfo> user=new ArrayList<CustomerInfo>();
        user.addAll(Dfine.localUser);
        if(user.size()>0){
            ContactsModel contactsModel=null;
            CustomerInfo customerInfo;
            for(int i=0,j=user.size();i<j;i++){
                customerInfo=user.get(i);
                String name = Utils.getMaxWordLength(customerInfo.getCustomerName(),10);// 获取联系人姓名

                // getSortLetter runs as a constructor argument, before the lines below read
                // number_mark, spelling_number_mark and spelling_number_mark_array, which it has
                // just set for this name.
                contactsModel=new ContactsModel(name, customerInfo.getCustomerPhone(), getSortLetter(name));
                contactsModel.setNumber_mark(number_mark);

                contactsModel.id=customerInfo.getId();
                contactsModel.customerType=customerInfo.getCustomerType();
                contactsModel.spelling_number_mark=spelling_number_mark;
                contactsModel.spelling_number_mark_array=spelling_number_mark_array;
                allContacts.add(contactsModel);
            }
        }
        if(user!=null) {
            user.clear();
        }
        LogerHelp.i("allContact数据的条数="+allContacts.size());
    }


    //获取通话记录
    private void getCallLogList() {
        callLogList.clear();
        callLogList.addAll(afinalDBUtil.getRecordData(getActivity()));
        if(callLogList!=null && callLogList.size()!=0){
            for(int i=0;i<callLogList.size();i++){
                LogerHelp.i("查看本地通话记录数据："+callLogList.get(i).getCustomerType()+"phone=" + callLogList.get(i).getUserTelNumber()
                        + ",name=" + callLogList.get(i).getUserName() + ",时间"
                        + callLogList.get(i).getGoTime() + ",日期="
                        + callLogList.get(i).getGoData());
            }
        }
        myhandler.sendEmptyMessage(GET_CALL_LOG_SUCCESS);
    }


    //获取本地的通话记录和联系人
    private void getLocalContactsAndCalLog(){
        new Thread(new Runnable(){
            @Override
            public void run() {
                boolean checkStatus=true;
                while(checkStatus){
                    if(loadLcocalAndContactListStatus){
                        checkStatus=false;
                        myhandler.sendEmptyMessage(GET_CALL_LOG_SUCCESS);
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

   @Override
    public void onDestroy() {
        super.onDestroy();
      if(myhandler!=null) myhandler.removeCallbacksAndMessages(null);
    }

    /**
     * 更新中间的TXT
     * @param flag
     */
    public void updateFragmentTextValue(String txtStr,int flag){
        if(!contactsListviewScrollStatus){
            String str=fragment_tv.getText().toString();
            if(!TextUtils.isEmpty(txtStr) && fragment_tv!=null){
                if(!openLowView){
                    openLowView=true;
                }
                if(openActivityTableCallBack!=null){
                    openActivityTableCallBack.openActivityTable(false, false, 0);
                }
                if(!TextUtils.isEmpty(txtStr)){
                    fragment_tv.setText(str+txtStr);
                }else{
                    fragment_tv.setText(txtStr);
                }
            }else{
                fragment_tv.setText("");
                if(openActivityTableCallBack!=null){
                    openActivityTableCallBack.openActivityTable(true, false, 0);
                }
            }
        }
    }

    //拨号界面向左滑动，显示通讯录
    public void openLinkMainView_CloseCallLogsView() {
        if(relativelayout_contacts.getVisibility()!=View.VISIBLE){
            relativelayout_contacts.setVisibility(View.VISIBLE);
        }

        if(relativelayout_log.getVisibility()!=View.GONE){
            relativelayout_log.setVisibility(View.GONE);
        }
    }

    //联系人界面向右滑动，显示拨号界面
    public void openCallLogsView_CloseLinkMainView(){
        if(relativelayout_contacts.getVisibility()!=View.GONE){
            relativelayout_contacts.setVisibility(View.GONE);
        }
        if(relativelayout_log.getVisibility()!=View.VISIBLE){
            relativelayout_log.setVisibility(View.VISIBLE);
        }
    }

    //获取中间的TXT值
    public String getFragmentTxt() {
        return fragment_tv.getText().toString();
    }

    //清空文本
    public void clearTitleCenterTxt(){
        fragment_tv.setText("");
    }


    //删除一个字符串
    public void delOneTitleTelNumberStr(){
        if(!contactsListviewScrollStatus){
            String str= fragment_tv.getText().toString();
            LogerHelp.i("查看回删值："+str);
            if(TextUtils.isEmpty(str)){
                if(openActivityTableCallBack!=null){
                    openActivityTableCallBack.openActivityTable(true, false, 0);
                }
            }else{
                str=str.substring(0, str.length()-1);
                fragment_tv.setText(str);
                // The panel switch back to the log and the openLowView reset happen only when a
                // table callback is registered.
                if(str.length()==0){
                    if(openActivityTableCallBack!=null){
                       openLowView=false;
                       long time=System.currentTimeMillis();
                        openActivityTableCallBack.openActivityTable(true, true,time);
                        openCallLogsView_CloseLinkMainView();
                    }
                }
            }
        }
    }


    //获取编辑框的文本内容和电话记录的值
    public Record getFragmentTxtObj() {
        String callPhone=fragment_tv.getText().toString();
        Record record=null;
        if(callLogList.size()!=0){
            for(int i=0;i<callLogList.size();i++){
                if(callLogList.get(i).getUserTelNumber().equals(callPhone)){
                    record=callLogList.get(i);
                    callLogList.remove(i);
                    break;
                }
            }
            return record;
        }
        return record;
    }


    //从本地获取通话记录
    public void getLocalCallLogData(){
        LogerHelp.i("-------获取本地记录");
        if(getActivity()!=null){
            afinalDBUtil=new DBUtil();
            callLogList.clear();
            if(call_log_adapter!=null ){
                call_log_adapter.getList().clear();
            }
            // The adapter's list is refilled from the database through addAll, and callLogList
            // points at it again, so taps read the rows that show.
            callLogList=afinalDBUtil.getRecordData(getActivity());

            if(callLogList!=null && callLogList.size()>0){
                call_log_adapter.addAll(callLogList);
            }
            callLogList=call_log_adapter.getList();
        }
    }


    //刷新适配器
    public void refreshAdapter(Record record){
        if(getActivity()!=null){
            LogerHelp.i("刷新电话记录适配器:");
            LogerHelp.i("------record:"+record);
            if(record!=null && call_log_adapter!=null && call_log_adapter.getList()!=null ){
                if(call_log_adapter.getList().size()>0){
                    for(int i=0;i<call_log_adapter.getList().size();i++){
                        if(call_log_adapter.getList().get(i).getUserTelNumber().equals(record.getUserTelNumber())){
                            call_log_adapter.getList().remove(call_log_adapter.getList().get(i));
                            break;
                        }
                    }
                    call_log_adapter.add(record, 0);
                }else{
                    call_log_adapter.add(record,0);
                }
            }
        }
    }

    /**
     * 电话拨打的方法
     * @param contactsModel
     */
    public void getTelLinkMain(ContactsModel contactsModel){
        if(getActivity()!=null){
            LogerHelp.i("电话列表的监听");
            if(TextUtils.isEmpty(contactsModel.number)){
                return ;
            }else{
                Record record=new Record();
                record.setUserId(contactsModel.id);
                record.setUserName(contactsModel.name);
                record.setUserTelNumber(contactsModel.number);
                record.setCustomerType(contactsModel.customerType);
                int radioButtonFlag = sharedUtil.getSharedPrefrenceData(getActivity());
                if (radioButtonFlag == 1) {
                    CallUtilDialog.showRelDialog(record, getActivity(), callLogList, call_log_adapter, relativelayout_contacts,relativelayout_log,fragment_tv,myhandler,openActivityTableCallBack);
                } else if (radioButtonFlag == 2) {
                    CallUtilDialog.requestNetCall(record, getActivity());
                } else if (radioButtonFlag == 3) {
                    CallUtilDialog.commonTel(record, getActivity());
                }
            }

        }
    }

    //电话拨打的方法
    public void getTel(Record record){
        if(getActivity()!=null){
            if (TextUtils.isEmpty(record.getUserTelNumber())) {
                ToastUtil.showShortToast(getActivity(), "电话号码不能为空");
            } else {
                int radioButtonFlag = sharedUtil
                        .getSharedPrefrenceData(getActivity());
                if (radioButtonFlag == 1) {
                    CallUtilDialog.showRelDialog(record, getActivity(),callLogList,call_log_adapter,relativelayout_contacts,relativelayout_log,fragment_tv,myhandler,openActivityTableCallBack);
                } else if (radioButtonFlag == 2) {
                    CallUtilDialog.requestNetCall(record, getActivity());
                } else if (radioButtonFlag == 3) {
                    CallUtilDialog.commonTel(record, getActivity());
                }
            }
        }
    }


    /**
     * Outputs of the last getSortLetter call, read right after it in loadContactsList.
     */
    private String number_mark = null;//数字
    private String spelling_number_mark=null;//全拼转化
    /**
     * 由CharacterParser取得每个字的拼音，计算名字的首字母数字串和全拼数字串，返回全拼
     */
    private String getSortLetter(String name){
        String sortString="#";
        if(name!=null){
            name =name.replace(".", "");// 去掉名字中的“.”
            StringBuilder pinyin = new StringBuilder();
            StringBuilder number_mark = new StringBuilder();
            StringBuilder spelling_number_mark = new StringBuilder();
            spelling_number_mark_array=new ArrayList<>();
            String spelling_number_mark_str="";
            for (int i = 0; i < name.length(); i++) {
                spelling_number_mark_str="";

                // 将整合成字符串的名字 转换为全拼
                String selling = characterParser.getSelling(
                        name.substring(i, i+1)).toUpperCase(Locale.CHINESE);

                pinyin.append(selling);

                // 拼音首字母
                String spellingFirst = selling.substring(0, 1).toUpperCase(
                        Locale.CHINESE);

                // Digits, '#' and '*' are kept as they are, so a "3" in a name adds "3" to both
                // digit strings and becomes its own array entry.
                if(!spellingFirst.matches("[0-9#*]+")){//判断是否为数字、包含 0-9 # *
                    number_mark.append(getNameToNumberMark(spellingFirst));//得到第一个首字母的数字对应值

                    for(int j=0;j<selling.length();j++){
                        spelling_number_mark_str+=getNameToNumberMark(selling.substring(j,j+1));//得到对应的数字
                    }
                    spelling_number_mark.append(spelling_number_mark_str);
                }else{
                    number_mark.append(spellingFirst);//若是数字则直接添加
                    spelling_number_mark.append(spellingFirst);
                    spelling_number_mark_str=spellingFirst;
                }
                spelling_number_mark_array.add(spelling_number_mark_str);//一个个的添加到集合中
                if (i < name.length()-1) {
                    pinyin.append(" ");
                }
            }

            //一个名字全部的数字
            this.number_mark = number_mark.toString();
            //一个名字全部的拼音的数字字符串
            this.spelling_number_mark=spelling_number_mark.toString();
            // 返回以空格分隔的全拼
            sortString =  pinyin.toString();
        }
        return sortString;
    }


    /**
     * Returns the index of the first ContactsModel.pinyinKey entry that contains the letter, as
     * text; a letter found in entry 7 gives "7". Empty input, or a letter in no entry, gives "".
     */
    private String getNameToNumberMark(String name) {
        if(!TextUtils.isEmpty(name)){
            //得到每一个首字母的位置
            String value="";
            int length = ContactsModel.pinyinKey.length;
            for (int i = 0; i < length; i++) {
                if (ContactsModel.pinyinKey[i].indexOf(name) > -1) {// 如果返回的位置不是-1，说明存在于其中
                    return value+=String.valueOf(i);
                }
            }
            return value;
        }else{
            return "";
        }

    }



    /**
     * 这是由调用查询获取需要查询的数据，其中进行一系列的判断的处理，最终
     */
    private List<ContactsModel> search(String key) {

        long currentTime=System.currentTimeMillis();
        List<ContactsModel> filterList = new ArrayList<>();
        for (ContactsModel contact : allContacts) {

            if (contact.number == null || contact.name == null) {
                continue;
            }
            boolean result1 =contact.number.contains(key) ;
            if (result1) {
                contact.matchingStatus="1";
            }
            // 拼音数字匹配时覆盖号码匹配的状态
            if (contact.number_mark.contains(key) || (contact.spelling_number_mark.contains(key) && checkSpelling(contact.spelling_number_mark_array, key))) {
                contact.matchingStatus="0";
            }else if (!result1) {
                continue;
            }

            filterList.add(contact);

        }
        Collections.sort(filterList, comparatorContacts);
        long lastTime=System.currentTimeMillis();
        LogerHelp.i("查询时间:"+(lastTime-currentTime)+"毫秒数,查询到的数据="+filterList.size());
        return filterList;
    }


    /**
     * 比较拼音与搜索
     * @param spelling_number_mark_array
     * @param key
     * @return
     */
    private boolean checkSpelling(List<String> spelling_number_mark_array, String key) {
        boolean reuslt=false;
        for(int i=0;i<spelling_number_mark_array.size();i++){
            String item=spelling_number_mark_array.get(i);
            if(key.length()<=item.length()){
                if(item.indexOf(key)==0){
                    LogerHelp.i("item="+item+", key="+key+","+item.indexOf(key));
                    return true;
                }
            }else{
                if(key.contains(item)){
                    key=key.substring(item.length(), key.length());
                }
            }
        }
        return reuslt;
    }

    //监听编辑框的内容变化，控制自定义键盘的显示和隐藏
    public class WatcherListener implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if(!contactsListviewScrollStatus){
                String str= fragment_tv.getText().toString();
                LogerHelp.i("当前editext的值："+s);
                if(s.length() >0 ){
                    LogerHelp.i("有值");
                    searchContacts.clear();
                    contacts_adapter.setSearchKey(str);
                    searchContacts.addAll(search(str));
                    myhandler.sendMessage(myhandler.obtainMessage(SEARCH_SUCCESS, str));
                } else{
                    // Empty text clears the results, brings back the log panel through SEARCH_FAIL
                    // and tells the host the field is empty.
                    searchContacts.clear();
                    myhandler.sendMessage(myhandler.obtainMessage(SEARCH_FAIL, ""));
                    if(openActivityTableCallBack!=null){
                        openActivityTableCallBack.openActivityTable(true, false, 0);
                    }
                    LogerHelp.i("没值");
                }
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Full-screen dialog over a log record: one button copies the number to the clipboard, and the
     * other button or a tap on the background closes it.
     */
    @SuppressLint("NewApi") private void showDialog(final Record record){
        dlg=new AlertDialog.Builder(getActivity(),R.style.Dialog_Fullscreen).create();
        dlg.show();
        Window window=dlg.getWindow();
        window.setContentView(R.layout.fragment_item_next_click_dialog);
        RelativeLayout reLayout=(RelativeLayout) window.findViewById(R.id.relatlayout);
        Button b1=(Button) window.findViewById(R.id.ibtn1);
        Button b2=(Button) window.findViewById(R.id.ibtn2);
        Button btn3=(Button) window.findViewById(R.id.ibtn3);
        Button btn4=(Button) window.findViewById(R.id.ibtn4);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtil.copy(getActivity(), record.getUserTelNumber());
                dlg.dismiss();
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


    /**
     * Both views are registered in setViewListener. The message button sends an SMS to the typed
     * number or shows a toast if the field is empty, and the settings icon opens the dial-mode
     * menu under the title bar.
     */
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.load_system_message_view:
                String TelNumber=fragment_tv.getText().toString();
                if(!TextUtils.isEmpty(TelNumber)){
                    SendMessage.sendMsg(getActivity(), TelNumber);
                }else{
                    ToastUtil.showShortToast(getActivity(),"电话号码不能为空！");
                }
                break;
            case R.id.call_setting:
                showMenu(relative_tile_layout);
                break;
            default:
                break;
        }
    }

    /**
     * Any open menu is dismissed and a new full-screen popup is inflated on each call. The radio
     * button for the stored dial mode is checked, and a stored 0 is written as 1, manual choice.
     */
    private void showMenu(View v) {
        if (pwMenu != null && pwMenu.isShowing()) {
            pwMenu.dismiss();
        }
        pwMenu = null;
        if (pwMenu == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.activity_main_dial_set_pw,
                    null);
            pwMenu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
            RadioButton btn1 = (RadioButton) view.findViewById(R.id.radio_hand_choose);
            RadioButton btn2 = (RadioButton) view.findViewById(R.id.radio_default_free);
            RadioButton btn3 = (RadioButton) view.findViewById(R.id.radion_default_common);
            RelativeLayout rl_big = (RelativeLayout) view.findViewById(R.id.rl_big);
            rl_big.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwMenu.dismiss();
                }
            });

            switch (sharedUtil.getSharedPrefrenceData(getActivity())) {
                case 0:
                    view.findViewById(R.id.radio_hand_choose).setClickable(true);
                    sharedUtil.setSharedPrefrenceData(1,getActivity());
                    break;
                case 1:
                    btn1.setChecked(true);
                    break;
                case 2:
                    btn2.setChecked(true);
                    break;
                case 3:
                    btn3.setChecked(true);
                    break;
                default:
                    break;
            }

            // The listener is attached only after the stored mode is checked, so checking a button
            // above neither writes the setting again nor dismisses the popup. Picking a mode saves
            // 1, 2 or 3 and closes the menu.
            radioGroup
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {// 绑定监听器
                        public void onCheckedChanged(RadioGroup group,
                                                     int checkedId) {
                            // 获取变更后的选中项的ID
                            int radioButtonId = group.getCheckedRadioButtonId();
                            switch (radioButtonId) {
                                case R.id.radio_hand_choose:
                                    sharedUtil.setSharedPrefrenceData(1,getActivity());
                                    pwMenu.dismiss();
                                    break;
                                case R.id.radio_default_free:
                                    sharedUtil.setSharedPrefrenceData(2,getActivity());
                                    pwMenu.dismiss();
                                    break;
                                case R.id.radion_default_common:
                                    sharedUtil.setSharedPrefrenceData(3,getActivity());
                                    pwMenu.dismiss();
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
        }

        pwMenu.setFocusable(true);
        pwMenu.setOutsideTouchable(true);
        // Outside-touchable and a background drawable are set together so that a touch outside the
        // popup dismisses it.
        pwMenu.setBackgroundDrawable(new BitmapDrawable());
        // Both offsets are 0 dp, which is 0 px at any density, so the popup sits right under the
        // anchor.
        int yPos = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0, getResources().getDisplayMetrics());
        int xPos = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0, getResources().getDisplayMetrics());

        pwMenu.showAsDropDown(v, xPos, yPos);
    }


    /**
     * Only whether the list is null is checked; its entries are not read. Contacts are reloaded
     * from Dfine.localUser, and the current search is run again once loading ends.
     */
    public void addOrUpdateSuccess(List<CustomerInfo> arrayList) {
        LogerHelp.i("方法：addOrUpdateSuccess:");
        LogerHelp.i("arrayList："+arrayList);
        LogerHelp.i("getActivity："+getActivity());
        if(getActivity()!=null && arrayList!=null){
            loadLocalContacts();
        }
    }

}
