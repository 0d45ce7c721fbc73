/*
 * Confirmation page shown after a payment succeeds: it puts the stored phone number into the
 * success message and offers two exits. Both buttons finish this page and RechargeActivity when
 * that one exists, then switch StartTheMainActivity to its 我 or 首页 tab.
 */
package com.melrilor.bobocall.activity.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.application.CrashApplication;
import com.melrilor.bobocall.utils.LocalData;

/**
 * 支付成功的Activity页面
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener,IWXAPIEventHandler{
    private static final String TAG = "PaySuccessActivity";
    public static PaySuccessActivity instance = null;
    private Button bt_view_details;
    private Button bt_return_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_success_layout);
        CrashApplication.getInstance().addActivity(this);

        instance = this;
        initUI();
    }

    private void initUI() {
        getTopNavigation().setTitle(R.string.tv_pay_success);
        // Both navigation icons are hidden, so the bar offers no way back into the order flow.
        getTopNavigation().setLeftIconVisible(View.GONE);
        getTopNavigation().setRightLayoutVisible(View.GONE);

        String phoneNum = LocalData.getLocalPhoneNum(instance);//充值手机号
        // Splits the number 3-4-4, so 13812345678 becomes "138 1234 5678". It needs at least 11
        // characters, because subSequence(7, 11) throws on shorter strings; an empty number is
        // passed on unformatted.
        if (!TextUtils.isEmpty(phoneNum)){
            CharSequence phone0 = phoneNum.subSequence(0, 3);
            CharSequence phone1 = phoneNum.subSequence(3, 7);
            CharSequence phone2 = phoneNum.subSequence(7, 11);
            phoneNum = phone0 + " " + phone1 + " " + phone2;
        }

        String tv_pay_detail = getResources().getString(R.string.tv_pay_detail);
        ((TextView) findViewById(R.id.tv_pay_detail)).setText(String.format(tv_pay_detail, phoneNum));

        bt_view_details = (Button) findViewById(R.id.bt_view_details);
        bt_view_details.setOnClickListener(this);
        bt_return_home = (Button) findViewById(R.id.bt_return_home);
        bt_return_home.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // RechargeActivity is finished too, so the recharge screens leave the back stack
            // before the main activity changes tab. The null check covers flows that never created
            // that activity.
            case R.id.bt_view_details:// 查看详情
                instance.finish();
                if (RechargeActivity.instance != null){
                    RechargeActivity.instance.finish();
                }
                StartTheMainActivity.instance.setDefaultFirstFragment("我");
                break;
            case R.id.bt_return_home://返回首页
                instance.finish();
                if (RechargeActivity.instance != null){
                    RechargeActivity.instance.finish();
                }
                StartTheMainActivity.instance.setDefaultFirstFragment("首页");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }
}
