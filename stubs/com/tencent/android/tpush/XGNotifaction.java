// Stand-in for the XG push SDK's arriving push: doNotify() posts it as an Android notification.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class XGNotifaction {
    private static int nextId = 1;
    private final Context context;
    private final String title, content, customContent;

    XGNotifaction(Context context, String title, String content, String customContent) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }

    public void doNotify() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("xg", "push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(nextId++, new Notification.Builder(context, "xg")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(content).build());
    }
}
