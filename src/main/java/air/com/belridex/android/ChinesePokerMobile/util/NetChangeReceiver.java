/*
 * On each broadcast, reads the current network type from AndroidBridge.getNetwork and passes it to
 * the Lua function AndroidBridge.NET_CHANGE_BACK, on the engine's GL thread where Lua calls run.
 */
package air.com.belridex.android.ChinesePokerMobile.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 网络变化时把当前网络类型回调给 Lua，回调句柄保持注册
 */
public class NetChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Read before the thread hop, so Lua receives the type seen when the broadcast arrived.
		final String type = AndroidBridge.getNetwork();
		AndroidBridge.c2dx.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AndroidBridge.NET_CHANGE_BACK, type);
			}
		});
	}
}
