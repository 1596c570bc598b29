// Stand-in for the XG push SDK's callback for an arriving push.
package com.tencent.android.tpush;

public interface XGPushNotifactionCallback {
    void handleNotify(XGNotifaction notifaction);
}
