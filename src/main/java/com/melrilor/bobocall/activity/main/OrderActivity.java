/*
 * Confirms a phone top-up order and hands it to a payment SDK. onCreate reads the paymentAmount
 * extra, and initUI shows that amount with the stored phone number. The radio-group listener keeps
 * orderType at "1000" for Alipay or "2000" for WeChat. The confirm button calls createOrder, which
 * posts the order; when the decoded reply reports success, it finishes the page and calls
 * payToOrderByAli or payToOrderByWeiXin. The Alipay path runs PayTask off the main thread and
 * returns its result through mHandler, which shows a toast with the status and opens
 * PaySuccessActivity on success. The callbacks use the static instance as their Context, so
 * onCreate must set it before any of them run.
 */
package com.melrilor.bobocall.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.wanbit.PayResult;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.application.CrashApplication;
import com.melrilor.bobocall.home.recharge.view.FlowRadioGroup;
import com.melrilor.bobocall.response.AddMobileOrder;
import com.melrilor.bobocall.response.AddOrderReturn;
import com.melrilor.bobocall.utils.DialogFactory;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.bobocall.utils.URLUtils;
import com.melrilor.framework.base.entity.net.InputEntity;
import com.melrilor.framework.base.entity.net.OutputEntity;
import com.melrilor.framework.commonutil.JSONUtil;
import com.melrilor.framework.commonutil.ValueHelp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.math.BigDecimal;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 生成订单的Activity，跳转支付
 */
public class OrderActivity extends BaseActivity {
    private static final String TAG = "RechargeActivity";
    private TextView tv_to_recharge_num;//充值手机号码
    private TextView tv_payment_amount;//支付金额
    private TextView tv_actual_amount;//实际优惠金额
    private Button btn_recharge_sure;//确认充值

    private RadioButton rb_payment_ali;
    private RadioButton rb_payment_weixin;
    /**
     * Set in onCreate and used as the Context by the HTTP callback, the Handler and the pay
     * thread. Nothing here clears it, so it still points at the page after finish().
     */
    public static OrderActivity instance = null;

    private FlowRadioGroup rt;//充值方式

    /**
     * Created in payToOrderByWeiXin and used only there to send the payment request.
     */
    private IWXAPI api;

    //选择的订单类型
    private String orderType="1000";

    /**
     * Put in msg.what by the Alipay thread so mHandler can tell its result apart; any other code
     * falls to the default case and is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Built in a field initializer, so the Handler binds to the looper of the thread that
     * constructs the activity, the main thread. That lets the background pay thread hand its
     * result back for Toasts and startActivity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj carries the raw string returned by PayTask.pay; PayResult splits it
                    // so its status code can be compared below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(OrderActivity.instance, "支付成功", Toast.LENGTH_SHORT).show();
                        // Opens the success page; the order page itself was already finished in
                        // onAfter before payment started.
                        Intent intent = new Intent(OrderActivity.instance, PaySuccessActivity.class);
                        startActivity(intent);

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OrderActivity.instance, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(OrderActivity.instance, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_layout);

        CrashApplication.getInstance().addActivity(this);

        instance = this;

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The caller must put a paymentAmount string extra, because getExtras returns null when
        // there are no extras and this line then throws. createOrder later parses the same string
        // with new BigDecimal, so it must be a plain decimal such as "50" or "49.90".
        String amount = extras.getString("paymentAmount");
        initUI(amount);
    }

    /**
     * amount is final because the confirm button's listener captures it and passes it to
     * createOrder on every click.
     */
    private void initUI(final String amount) {
        getTopNavigation().setTitle(R.string.btn_recharge_amount);
        getTopNavigation().setRightLayoutVisible(View.VISIBLE);
        getTopNavigation().setRightIcon(R.drawable.navigationbar_home);
        // The home icon finishes this page and switches the main activity to its 首页 tab, so
        // StartTheMainActivity.instance must already be set.
        getTopNavigation().setOnRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭订单页面
                OrderActivity.instance.finish();
                StartTheMainActivity.instance.setDefaultFirstFragment("首页");
            }
        });


        //充值手机号码
        tv_to_recharge_num = (TextView) findViewById(R.id.tv_to_recharge_num);
        //充值手机号码
        String local_phoneNum = LocalData.getLocalPhoneNum(instance);
        tv_to_recharge_num.setText(local_phoneNum);

        //支付金额
        tv_payment_amount= (TextView) findViewById(R.id.tv_payment_amount);
        // The payment amount and the actual amount below both show the passed string unchanged; no
        // discount is computed here.
        tv_payment_amount.setText(amount);

        //实际优惠金额
        tv_actual_amount= (TextView) findViewById(R.id.tv_actual_amount);
        tv_actual_amount.setText(amount);

        rb_payment_ali = (RadioButton) findViewById(R.id.rb_payment_ali);
        rb_payment_weixin = (RadioButton) findViewById(R.id.rb_payment_weixin);

        // The group's listener is attached only at the next step, so this initial selection does
        // not fire it. orderType therefore keeps its default "1000", which matches the checked
        // Alipay button.
        rb_payment_ali.setChecked(true);
        rb_payment_weixin.setChecked(false);

        rt = (FlowRadioGroup) findViewById(R.id.rt);
        rt.setOnCheckedChangeListener(onCheckedListener);

        btn_recharge_sure = (Button) findViewById(R.id.btn_recharge_sure);
        // orderType is read when the button is clicked, so the last radio choice wins. Each click
        // sends a new order.
        btn_recharge_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //生成订单，订单生成后关闭订单提交页面
                createOrder(amount, orderType);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog opened in onBefore in case the page is destroyed while the
        // request is still running.
        DialogFactory.dismissDialog();
    }

    /**
     * Builds an AddMobileOrder and passes its JSON to setD of an InputEntity with command "Add"
     * and the login token. It serializes and URL-encodes that envelope, then POSTs it; the
     * callback below handles everything after that.
     */
    private void createOrder(String amount, final String orderType) {
        String url = "http://203.0.113.10:8080/cloudserver/mobileorder/services.jssm";
        String memberID = LocalData.getMemberID(instance);
        String phoneNun = LocalData.getLocalPhoneNum(instance);

        AddMobileOrder info =new AddMobileOrder();
        // Each call generates a new GUID, so two taps produce two distinct orders rather than one
        // resubmitted order.
        info.setCLID(ValueHelp.Get32GUID());
        info.setMID(memberID);
        info.setPMID(memberID);
        info.setCID("1000");

        // Mirrors the branch in onAfter: "1000" selects the Alipay PID and name, and any other
        // value selects the WeChat ones.
        if (orderType.equals("1000")){//支付宝支付
            info.setPID("1000");
            info.setPN("支付宝");
        }else {
            info.setPID("2000");
            info.setPN("微信");
        }

        info.setM(phoneNun);
        // A non-numeric amount throws NumberFormatException here, which ends the click before any
        // request is sent.
        info.setPM(new BigDecimal(amount));
        InputEntity input = new InputEntity();
        input.setC("Add");
        input.setD(JSONUtil.convertObjectToString(info));


        //登录获取到
        String token = LocalData.getMemberToken(instance);
        input.setT(token);
        String dataStr = JSONUtil.convertObjectToString(input);
        // If encoding throws, the stack trace is printed and the unencoded JSON is posted instead.
        try {
            dataStr = URLUtils.encodeParam(dataStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback runs onBefore, then either onResponse or onError, then onAfter. onAfter
        // relies on that order because it reads the out field that the earlier step filled.
        OkHttpUtils
                .postString()
                .tag(this)
                .url(url)
                .content(dataStr)
                .build()
                .execute(new StringCallback() {

                    // Starts as an empty OutputEntity so onError can record an error on it and
                    // onAfter never sees null; onResponse replaces it with the decoded reply.
                    OutputEntity<AddOrderReturn> out=new OutputEntity<>();

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        //打开加载圈
                        DialogFactory.creatRequestDialog(OrderActivity.instance, R.string.loading_order, R.layout.loading);

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        //关闭加载圈
                        DialogFactory.dismissDialog();

                        // On success the order page is finished first and then payment starts.
                        // Alipay receives the string from out.getD().getL(), while WeChat receives
                        // the whole AddOrderReturn.
                        if (out.getS()){
                            // 关闭订单提交页面
                            OrderActivity.instance.finish();

                            if (orderType.equals("1000")){
                                //支付宝
                                payToOrderByAli(out.getD().getL());
                            }else {
                                payToOrderByWeiXin(out.getD());
                            }

                        }else{
                            Toast.makeText(OrderActivity.instance, "生成订单登录失败", Toast.LENGTH_SHORT).show();

                            // A failure code of "1001" calls CrashApplication.exit and opens
                            // LoginActivity; any other code only shows the toast.
                            if (out.getC().equals("1001")){//重新登录
                                CrashApplication.getInstance().exit();
                                Intent loginIntent = new Intent(OrderActivity.instance, LoginActivity.class);
                                startActivity(loginIntent);
                            }
                        }

                    }

                    @Override
                    public void onResponse(String string) {
                        try {
                            // Decodes the reply with URLUtils.decodeParam, the counterpart of the
                            // encoding applied to the request, before parsing it as JSON.
                            String test=URLUtils.decodeParam(string);
                            // The anonymous TypeToken subclass keeps the generic AddOrderReturn
                            // argument, which a plain class literal would lose to erasure, so
                            // getD() yields the right type.
                            Type type=new TypeToken<OutputEntity<AddOrderReturn>>(){}.getType();
                            // If decoding or parsing throws, out keeps its earlier value and the
                            // exception message is shown in a toast.
                            out=JSONUtil.convertStringToObject(type,test);
                        } catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(OrderActivity.instance, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        Toast.makeText(OrderActivity.instance, e.getMessage(), Toast.LENGTH_SHORT).show();
                        // Records the exception message on out before onAfter runs and checks it.
                        out.SetErrSystemErr(e.getMessage());

                    }
                });



    }

    /**
     * Creates and registers the WeChat API and fetches pay parameters from a fixed URL with
     * Util.httpGet. It then sends a PayReq built from that JSON; each failure path ends in a log
     * line and a toast.
     */
    private void payToOrderByWeiXin(AddOrderReturn addOrderReturn) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");

        String url = "http://wxpay.weixin.qq.com/pub_v2/app/app_pay.php?plat=android";

        Toast.makeText(OrderActivity.instance, "获取订单中...", Toast.LENGTH_SHORT).show();
        try {
            byte[] buf = Util.httpGet(url);
            // A null or zero-length body is reported as a server error without any parsing.
            if (buf != null && buf.length > 0) {
                String content = new String(buf);
                Log.e("get server pay params:", content);
                JSONObject json = new JSONObject(content);
                // A reply with a retcode key is treated as an error whose text is in retmsg.
                // Otherwise each PayReq field is copied from its matching JSON key, and a missing
                // key makes getString throw into the catch below.
                if (null != json && !json.has("retcode")) {
                    PayReq req = new PayReq();
                    req.appId = json.getString("appid");
                    req.partnerId = json.getString("partnerid");
                    req.prepayId = json.getString("prepayid");
                    req.nonceStr = json.getString("noncestr");
                    req.timeStamp = json.getString("timestamp");
                    req.packageValue = json.getString("package");
                    req.sign = json.getString("sign");
                    req.extData = "app data"; // optional
                    Toast.makeText(OrderActivity.instance, "正常调起支付", Toast.LENGTH_SHORT).show();
                    // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                    api.sendReq(req);
                } else {
                    Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                    Toast.makeText(OrderActivity.instance, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d("PAY_GET", "服务器请求错误");
                Toast.makeText(OrderActivity.instance, "服务器请求错误", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(OrderActivity.instance, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void payToOrderByAli(final String payInfo) {
        // pay runs on a new thread because PayTask.pay returns only when the Alipay flow ends. Its
        // result string is sent to mHandler, which handles it on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(OrderActivity.instance);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //获取选择的支付方式
    //1.判断单选按钮监听器
    private FlowRadioGroup.OnCheckedChangeListener onCheckedListener = new FlowRadioGroup.OnCheckedChangeListener() {
        // Maps the checked button's position to orderType: index 0 gives "1000" (Alipay), and any
        // later index gives "2000" (WeChat). For example, checking the second button matches at i
        // = 1 and sets "2000". If no button's id matches, orderType is left unchanged.
        @Override
        public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
            // 1.通过group.getRadioButtonCount()方法获取到RadioGroup中RadioButton的个数
            // 2.通过循环遍历获取到所有的RadioButton
            // 3.通过RadioButton的getId()方法获取到每个RadioButton的Id
            // 4.Id和选中的CheckId相等，即为选中的按钮，按其位置确定订单类型

            for (int i = 0; i < group.getRadioButtonCount(); i++) {
                RadioButton rb = group.getRadioButton(i);
                if (checkedId == rb.getId()) {
                    if (i == 0){//支付宝支付
                        orderType = "1000";
                    }else {//微信支付
                        orderType = "2000";
                    }
                    break;
                }
            }
        }
    };

}
