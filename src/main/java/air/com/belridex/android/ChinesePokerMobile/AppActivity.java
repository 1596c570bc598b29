/*
 * Starts the Cocos2d-x game, publishes this activity as AndroidBridge.c2dx, and passes any URL the
 * game is opened with, at start or later through onNewIntent, to AndroidBridge.setHandleOpenUrl.
 */
package air.com.belridex.android.ChinesePokerMobile;

import air.com.belridex.android.ChinesePokerMobile.util.AndroidBridge;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidBridge.c2dx = this;
		handleOpenUrl(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleOpenUrl(intent);
	}

	@Override
	protected void onDestroy() {
		// AndroidBridge.registerDateTransReceiver puts the receiver in this field. Setting the
		// field back to null means a later destroy won't unregister it again, which would throw.
		if (AndroidBridge.netChangeReceiver != null) {
			unregisterReceiver(AndroidBridge.netChangeReceiver);
			AndroidBridge.netChangeReceiver = null;
		}
		super.onDestroy();
	}

	// 浏览器返回的 URL 交给 Lua
	private void handleOpenUrl(Intent intent) {
		if (intent.getData() != null) {
			AndroidBridge.setHandleOpenUrl(intent.getData().toString());
		}
	}
}
