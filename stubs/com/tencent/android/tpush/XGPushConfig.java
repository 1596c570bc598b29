// Stand-in for the XG push SDK's settings: there is no debug log to switch.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static void enableDebug(Context context, boolean enabled) {
    }
}
