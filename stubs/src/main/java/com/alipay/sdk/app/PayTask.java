// A billing stand-in for Alipay's PayTask (billing services are not rebuilt): pay answers as for a
// user who cancelled (resultStatus 6001), so the order stays unpaid. Only a test may set
// resultForTests; pay then returns it instead.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static String resultForTests;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (resultForTests != null) {
            return resultForTests;
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
