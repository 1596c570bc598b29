// Stand-in for the XG push service: no server. It keeps the account registered, and deliver()
// is how a run makes a push arrive at the registered callback.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    public static String account = null;
    private static XGPushNotifactionCallback callback = null;

    public static void registerPush(Context context, String account) {
        XGPushManager.account = account;
    }

    public static void setNotifactionCallback(XGPushNotifactionCallback notifactionCallback) {
        callback = notifactionCallback;
    }

    public static void deliver(Context context, String title, String content, String customContent) {
        if (callback != null) {
            callback.handleNotify(new XGNotifaction(context, title, content, customContent));
        }
    }
}
