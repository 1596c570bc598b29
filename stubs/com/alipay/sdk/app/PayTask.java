// Stand-in for the Alipay SDK's PayTask (billing): nothing is paid. It keeps the order it was
// given and answers resultStatus 6001 (not paid); only a test sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static volatile String order = null;
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Ignores showLoading, which makes Alipay's PayTask show a loading view.
     */
    public String pay(String orderInfo, boolean showLoading) {
        order = orderInfo;
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
