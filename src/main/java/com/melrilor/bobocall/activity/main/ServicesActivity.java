/*
 * Shows a pull-to-refresh, paged list of service providers for the service type passed in the
 * launching intent's extras. onCreate loads page 1. dealBreakfastRequest builds the query,
 * encrypts it and sends it. Its callback gathers the parsed reply in one shared OutputEntity, and
 * onAfter acts on it once the dialog closes: it sets pageTotal, then either fillData adds rows and
 * posts UPDATE_SERVICES to the handler, or onLoad stops the spinners. onRefresh and onLoadMore
 * from XListView drive the page counter and make further requests.
 */
package com.melrilor.bobocall.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.adapter.ListViewServicesAdapter;
import com.melrilor.bobocall.application.CrashApplication;
import com.melrilor.bobocall.constant.Constant;
import com.melrilor.bobocall.custom.xListview.XListView;
import com.melrilor.bobocall.response.PMBServiceProvider;
import com.melrilor.bobocall.response.ServicesResponse;
import com.melrilor.bobocall.utils.DialogFactory;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.bobocall.utils.URLUtils;
import com.melrilor.bobocall.utils.Utils;
import com.melrilor.framework.base.entity.net.OutputEntity;
import com.melrilor.framework.commonutil.JSONUtil;
import com.melrilor.framework.crypto.util.URLSecurityUntil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

/**
 * 服务列表
 */
public class ServicesActivity extends BaseActivity implements XListView.IXListViewListener {
    private static final String TAG = "BreakfastActivity";

    /**
     * Set in onCreate and used as the Context for the adapter, dialogs, toasts and local-data
     * reads, so it must be assigned before initUI and the first request.
     */
    public static ServicesActivity instance = null;
    private static final int UPDATE_SERVICES = 1;

    /**
     * The adapter is built over this same list object, so rows appended by fillData or cleared by
     * onRefresh appear only after notifyDataSetChanged.
     */
    private List<ServicesResponse> servicesList = new ArrayList<ServicesResponse>();
    private XListView listView_services;
    private ListViewServicesAdapter servicesAdapter;
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    float fist_down_Y = 0;

    /**
     * pageTotal starts at 1, so a load-more before any reply asks for page 2 and is refused.
     */
    private int pageIndex = 1;
    private int pageTotal = 1;
    private int pageSize = Constant.PAGE_SIZE;

    private String serviceType;
    private int serviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extras, serviceType stays null and is sent as TID, and serviceName stays 0 when
        // handed to the title setter.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            serviceType = bundle.getString("service_type");
            serviceName = bundle.getInt("service_name");
        }

        setContentView(R.layout.services_layout);
        CrashApplication.getInstance().addActivity(this);
        instance = this;

        servicesList.clear();

        initUI();
        dealBreakfastRequest(serviceType, 1);
    }

    private void initUI() {

        getTopNavigation().setTitle(serviceName);
        getTopNavigation().setRightLayoutVisible(View.VISIBLE);
        getTopNavigation().setRightIcon(R.drawable.navigationbar_home);
        getTopNavigation().setOnRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instance.finish();
                StartTheMainActivity.instance.setDefaultFirstFragment("首页");
            }
        });

        listView_services = (XListView) findViewById(R.id.listView_services);
        // The adapter is created only once, keeping it bound to servicesList for the activity's
        // lifetime.
        if (servicesAdapter == null) {
            servicesAdapter = new ListViewServicesAdapter(instance, servicesList);
        }
        listView_services.setAdapter(servicesAdapter);

        // This activity receives both gestures, which map to onRefresh and onLoadMore.
        listView_services.setXListViewListener(this);
        listView_services.setPullLoadEnable(true);
        listView_services.setPullRefreshEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The pageIndex parameter hides the field of the same name, so the callback reaches the field
     * through ServicesActivity.this.
     */
    private void dealBreakfastRequest(String serviceType, int pageIndex) {
        String BASE_REQUEST_ADDRESS = "http://203.0.113.1:8080/communityserver/serviceproviderview/services.jssm";
        String memberToken = LocalData.getMemberToken(instance);

        String param = "C=GetList";
        param += "&P_S=";
        param += "&P_E=";
        param += "&P_T=";
        param += "&P_NO=" + pageIndex;
        param += "&P_SIZE=" + pageSize;
        param += "&CID=1000";
        param += "&TID=" + serviceType;
        param += "&T=" + memberToken;
        /**
         * 保护url参数
         */
        URLSecurityUntil mSecurityUntil = URLSecurityUntil.getNew("W", "b", "T");
        // The full address plus the plain query is encrypted, and the result becomes the single
        // DOPJ parameter of the real URL.
        param = mSecurityUntil.EncryptUrlParameter(BASE_REQUEST_ADDRESS + "?" + param);

        String url = BASE_REQUEST_ADDRESS + "?DOPJ=" + param;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            // onResponse or onError fills this entity and onAfter reads it afterwards; if parsing
            // throws, it keeps its earlier value.
            OutputEntity<List<PMBServiceProvider>> out = new OutputEntity<List<PMBServiceProvider>>();

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading dialog opened here is closed in onAfter, whichever way the request
                // ends.
                DialogFactory.creatRequestDialog(instance, R.string.loading_services, com.melrilor.bobocall.R.layout.loading);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                DialogFactory.dismissDialog();
                if(out.getS()){
                    if(out.getP()!=null){
                        // Ceiling division of the server's total count: a total of 25 with a page
                        // size of 10 gives (25+9)/10 = 3 pages.
                        pageTotal=(out.getP().getT()+pageSize-1)/pageSize;
                    }
                    if(out.getD()!=null){
                        fillData(out.getD());
                    }else{
                        // Without data the handler is not messaged, so the header and footer must
                        // be stopped here directly.
                        onLoad();
                    }
                }else{
                    onLoad();
                    // After a failed page 1 the field drops to 0, so the next load-more requests
                    // page 1 again.
                    ServicesActivity.this.pageIndex--;// 下次加载更多再取这一页
                    Toast.makeText(instance,"获取服务商失败",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponse(String response) {
            	
                try {
                	// The body is decoded first and then parsed; TypeToken keeps the generic List
                	// element type that erasure would otherwise lose.
                	String test=URLUtils.decodeParam(response);
                	Type type = new TypeToken<OutputEntity<List<PMBServiceProvider>>>() {
                    }.getType();
                	out=JSONUtil.convertStringToObject(type, test);
                	
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(instance,e.getMessage(),Toast.LENGTH_SHORT).show();
                }  
            }

            @Override
            public void onError(Request request, Exception e) {
            	e.printStackTrace();
            	Toast.makeText(instance,e.getMessage(),Toast.LENGTH_SHORT).show();
            	// This marks the entity as failed so that onAfter takes its error branch.
            	out.SetErrSystemErr(e.getMessage());
            }
        });
    }
    
    /**
     * Copies the name, address and phone from each provider and works out the distance from the
     * stored local position with Utils.gps2m. That call takes latitude before longitude for both
     * points.
     */
    private void fillData(List<PMBServiceProvider> serviceProviders){
    	 String local_leg = LocalData.getLocalLongitude(instance);
         String local_lat = LocalData.getLocalLatitude(instance);

    	for(PMBServiceProvider serviceProvider : serviceProviders){
    		ServicesResponse servicesResponse = new ServicesResponse();
    		servicesResponse.setName(serviceProvider.getN());
            servicesResponse.setAddress(serviceProvider.getA());
            servicesResponse.setPhone(serviceProvider.getM());
            servicesResponse.setDistance(0.1f);

            String leg = serviceProvider.getLNG();
            String lat = serviceProvider.getLAT();
            double distance = Utils.gps2m(local_lat, local_leg, lat, leg);
            servicesResponse.setDistance(distance);
            
            servicesList.add(servicesResponse);
    	}
    	// The list is refreshed through a handler message rather than by calling the adapter here.
    	serviceProviderHandler.sendEmptyMessage(UPDATE_SERVICES);
    }
    

    /**
     * Both cases of the UPDATE_SERVICES message are handled here. The no-argument constructor used
     * below binds the handler to the looper of the thread that builds the activity.
     */
    class ServiceProviderHandler extends Handler {
        public ServiceProviderHandler() {
        }

        public ServiceProviderHandler(Looper L) {
            super(L);
        }


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SERVICES:
                    listView_services.requestLayout();
                    servicesAdapter.notifyDataSetChanged();
                    // Stops the pull header and load footer once the new rows are shown.
                    onLoad();
                    break;
            }
        }
    }

    private final Handler serviceProviderHandler = new ServiceProviderHandler();

    @Override
    public void onRefresh() {
        pageIndex = 1;
        servicesList.clear();
        // Clearing and notifying at once removes the old rows before page 1 comes back.
        servicesAdapter.notifyDataSetChanged();
        dealBreakfastRequest(serviceType, pageIndex);
    }

    @Override
    public void onLoadMore() {
        // The counter moves first and is then checked; past the last page it stays beyond
        // pageTotal, so every later load-more is refused until onRefresh resets it.
        pageIndex++;
        if (pageIndex > pageTotal) {
            Toast.makeText(this, "已经最后一页了", Toast.LENGTH_SHORT).show();
            onLoad();
        } else {
            dealBreakfastRequest(serviceType, pageIndex);
        }
    }

    private void onLoad() {
        listView_services.stopRefresh();
        listView_services.stopLoadMore();
        // Each stop records the current time as the list's last-refresh label.
        listView_services.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    public static String getCurrentTime(long currentTime) {
        // A zero time gives an empty label; any other value is formatted as month-day hour:minute
        // through the shared static formatter.
        if (0 == currentTime) {
            return "";
        }
        return mDateFormat.format(new Date(currentTime));
    }

}
