/*
 * Shows one month of call records with that month's total fee, paged through a pull-to-refresh
 * list. The year and month TextViews are the source of truth: onCreate fills them with today's
 * date, the time dialog rewrites them, and both requests read them back as Y and M. The total
 * request fills tv_call_fee. The list request appends one page into billList, whose adapter is
 * refreshed through BillHandler. pageIndex and pageTotal link onRefresh, onLoadMore and the list
 * callback: refresh resets to page 1, load-more steps forward and stops past the last page, and a
 * failed page steps back.
 */
package com.melrilor.bobocall.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.adapter.ListViewBillAdapter;
import com.melrilor.bobocall.application.CrashApplication;
import com.melrilor.bobocall.constant.Constant;
import com.melrilor.bobocall.custom.xListview.XListView;
import com.melrilor.bobocall.response.TalkRecordRemark;
import com.melrilor.bobocall.utils.DialogFactory;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.bobocall.utils.URLUtils;
import com.melrilor.bobocall.view.ActionTimeDialog;
import com.melrilor.framework.base.entity.net.OutputEntity;
import com.melrilor.framework.commonutil.JSONUtil;
import com.melrilor.framework.crypto.util.URLSecurityUntil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

/**
 * 历史账单的详情
 */
public class HistoryBill extends BaseActivity  implements XListView.IXListViewListener {
    private static final String TAG = "HistoryBill";

    /**
     * Static handle to the latest instance, used as the Context for toasts, dialogs and intents in
     * the request callbacks.
     */
    public static HistoryBill instance = null;

    private List<TalkRecordRemark> billList = new ArrayList<>();
    private ListViewBillAdapter billAdapter;
    private TextView tv_bill_year;
    private TextView tv_bill_yue;
    private LinearLayout ll_bill;
    private TextView tv_call_fee;

    private int pageIndex = 1;
    /**
     * Starts at 1, so no page beyond the first is requested until a response reports its total
     * count.
     */
    private int pageTotal = 1;
    private int pageSize = Constant.PAGE_SIZE;

    private XListView listView_bill;
    private static final int UPDATE_BILL = 1;
    /**
     * Created while the activity is constructed on the main thread, so the no-argument constructor
     * binds it to that thread's looper and messages are handled there.
     */
    private final Handler billHandler = new BillHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_bill_layout);
        CrashApplication.getInstance().addActivity(this);
        instance = this;
        billList.clear();
        initUI();
        dealHistoryTotalBillCost();
        // The total and the first page are requested independently, and their callbacks may finish
        // in either order.
        dealHistoryBillRequest(pageIndex);
    }

    private void initUI() {
        Calendar calendar = Calendar.getInstance();
        getTopNavigation().setTitle(R.string.tv_history_bill);
        getTopNavigation().setRightLayoutVisible(View.VISIBLE);
        getTopNavigation().setRightIcon(R.drawable.navigationbar_home);
        // The home icon closes this screen and asks the main activity to show the fragment named
        // "首页".
        getTopNavigation().setOnRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instance.finish();
                StartTheMainActivity.instance.setDefaultFirstFragment("首页");
            }
        });

        tv_bill_year = (TextView) findViewById(R.id.tv_bill_year);
        tv_bill_year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        tv_bill_yue = (TextView) findViewById(R.id.tv_bill_yue);
        tv_bill_yue.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));//月份默认的是从0开始所以要+1

        tv_call_fee = (TextView) findViewById(R.id.tv_call_fee);

        ll_bill = (LinearLayout) findViewById(R.id.ll_bill);
        ll_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionTimeDialog(HistoryBill.this, new ActionTimeDialog.OnTimeClickListener() {
                    @Override
                    public void onClick(String year, String moth) {
                        doHandlerDate(year, moth);
                    }
                }).builder().setTitle("选项查看时间").setCancelable(true).setCanceledOnTouchOutside(true).show();
            }
        });

        listView_bill = (XListView) findViewById(R.id.listView_history_bills);
        listView_bill.setXListViewListener(this);
        // Both gestures are enabled: pull-down arrives in onRefresh and pull-up in onLoadMore
        // through the listener set above.
        listView_bill.setPullLoadEnable(true);
        listView_bill.setPullRefreshEnable(true);
        billAdapter = new ListViewBillAdapter(this, billList);
        listView_bill.setAdapter(billAdapter);
    }

    private void doHandlerDate(String year, String month) {
        // Each string loses its last character before display; for example, a five-character year
        // string keeps its first four. An empty string here would make substring throw.
        String year_ = year.substring(0, year.length() - 1);
        String month_ = month.substring(0, month.length() - 1);
        tv_bill_year.setText(year_);
        tv_bill_yue.setText(month_);
        // The new month's total is fetched, then onRefresh clears the list and reloads page 1 for
        // the new year and month.
        dealHistoryTotalBillCost();
        onRefresh();
    }

    private void dealHistoryTotalBillCost() {
        String url = "http://203.0.113.1:8080/cloudserver/talkrecordsearch/services.jssm";
        String token = LocalData.getMemberToken(instance);
        String p = "C=GetCCByM";
        p += "&Y=" + tv_bill_year.getText();
        p += "&M=" + tv_bill_yue.getText();
        // Y and M are read from the TextViews as displayed, so the server is asked for whatever
        // they show.
        p += "&T=" + token;

        // 加密URL
        p = URLSecurityUntil.getNew("URL_KEY_PLACEHOLDER", "URL_IV_PLACEHOLDER", "URL_FORMAT_PLACEHOLDER").EncryptUrlParameter(url + "?" + p);
        url += "?DOPJ=" + p;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            OutputEntity<String> out = new OutputEntity<>();

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (out.getS()) {
                    tv_call_fee.setText(out.getD());
                } else {
                    Toast.makeText(HistoryBill.instance, "获取当月账单总数失败", Toast.LENGTH_SHORT).show();
                    // On failure, a C value of "1001" closes all activities and opens the login
                    // screen; any other code only shows the toast.
                    if (out.getC().equals("1001")) {
                        //退出应用
                        CrashApplication.getInstance().exit();
                        //跳转到登录界面
                        Intent login = new Intent(HistoryBill.instance, LoginActivity.class);
                        startActivity(login);
                    }
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    // 解码从服务器端返回的数据.

                    String test = URLUtils.decodeParam(response);
                    Type type = new TypeToken<OutputEntity<String>>() {
                    }.getType();
                    out = JSONUtil.convertStringToObject(type, test);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(HistoryBill.instance, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                Toast.makeText(HistoryBill.instance, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void dealHistoryBillRequest(int pageIndex) {
        String url = "http://203.0.113.1:8080/cloudserver/talkrecordsearch/services.jssm";
        String token = LocalData.getMemberToken(instance);
        String p = "C=GetListRByM";

        // P_S, P_E and P_T are sent empty. P_NO is this method's pageIndex argument, which shadows
        // the field of the same name.
        p += "&P_S=";
        p += "&P_E=";
        p += "&P_T=";
        p += "&P_NO=" + pageIndex;
        p += "&P_SIZE=" + pageSize;
        p += "&Y=" + tv_bill_year.getText();
        p += "&M=" + tv_bill_yue.getText();
        p += "&T=" + token;

		// 加密URL
        p = URLSecurityUntil.getNew("URL_KEY_PLACEHOLDER", "URL_IV_PLACEHOLDER", "URL_FORMAT_PLACEHOLDER").EncryptUrlParameter(url + "?" + p);
        url += "?DOPJ=" + p;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            OutputEntity<List<TalkRecordRemark>> out = new OutputEntity<>();

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                DialogFactory.creatRequestDialog(HistoryBill.instance, R.string.loading_services, R.layout.loading);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                DialogFactory.dismissDialog();
                if (out.getS()) {
                    if (out.getP() != null) {
                        // Ceiling division gives the page count; for example, 25 records with a
                        // page size of 10 give (25 + 9) / 10 = 3 pages.
                        pageTotal = (out.getP().getT() + pageSize - 1) / pageSize;
                    }
                    if (out.getD() != null) {
                        fillData(out.getD());
                    } else {
                        // A success without data still has to stop the refresh and load-more
                        // indicators.
                        onLoad();
                    }
                } else {
                    onLoad();
                    // Undoes the increment made by onLoadMore. HistoryBill.this is needed because
                    // the method parameter hides the field.
                    HistoryBill.this.pageIndex--;// 下次加载更多再取这一页
                    Toast.makeText(HistoryBill.instance, "获取账单失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    // 解码从服务器端返回的数据.
                    String test = URLUtils.decodeParam(response);
                    Type type = new TypeToken<OutputEntity<List<TalkRecordRemark>>>() {
                    }.getType();
                    out = JSONUtil.convertStringToObject(type, test);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(HistoryBill.instance, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                Toast.makeText(HistoryBill.instance, e.getMessage(), Toast.LENGTH_SHORT).show();
                // Stores the error message in out before onAfter reads it.
                out.SetErrSystemErr(e.getMessage());
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Appends rather than replaces, so pages build up until onRefresh clears the list; the adapter
     * update and the indicator stop happen in BillHandler.
     */
    private void fillData(List<TalkRecordRemark> talkRecordRemarks) {
        for (TalkRecordRemark talkRecordRemark : talkRecordRemarks) {
            billList.add(talkRecordRemark);
        }
        billHandler.sendEmptyMessage(UPDATE_BILL);
    }


    @Override
    public void onRefresh() {
        // Resets to page 1 and empties the list at once, so old rows vanish before the new first
        // page arrives.
        pageIndex = 1;
        billList.clear();
        billAdapter.notifyDataSetChanged();
        dealHistoryBillRequest(pageIndex);
    }

    @Override
    public void onLoadMore() {
        // The index moves before the check. For example, with pageTotal 3 and page 3 already
        // shown, pageIndex becomes 4, the toast appears and no request is sent.
        pageIndex++;
        if (pageIndex > pageTotal) {
            Toast.makeText(this, "已经最后一页了", Toast.LENGTH_SHORT).show();
            onLoad();
        } else {
            dealHistoryBillRequest(pageIndex);
        }
    }

    /**
     * Stops both indicators whichever gesture started the load, and stamps the header with the
     * current time.
     */
    private void onLoad() {
        listView_bill.stopRefresh();
        listView_bill.stopLoadMore();
        listView_bill.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    public static String getCurrentTime(long time) {
        // A time of 0 gives an empty string; any other millisecond value is formatted as month-day
        // hour:minute by the shared static formatter.
        return 0 == time ? "" : mDateFormat.format(new Date(time));
    }


    class BillHandler extends Handler {
        public BillHandler() {
        }

        public BillHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_BILL:
                    // Redraws the list from billList, then stops whichever indicator is showing.
                    listView_bill.requestLayout();
                    billAdapter.notifyDataSetChanged();
                    onLoad();
                    break;
                default:
                    break;
            }
        }
    }
}
