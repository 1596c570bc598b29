/*
 * Starts an Alipay payment screen for a Lua caller and hands the result string back to Lua. pay
 * packs the order fields into an Intent and stores a listener and a notify URL in
 * PayDemoActivity's static fields before launching it. The listener then calls the Lua handle on
 * the GL thread and releases it.
 */
package air.com.belridex.android.ChinesePokerMobile.alipay;

import air.com.belridex.android.ChinesePokerMobile.util.AndroidBridge;

import android.content.Intent;

import com.alipay.sdk.pay.demo.IAlipayListener;
import com.alipay.sdk.pay.demo.PayDemoActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Alipay {
	public static void pay(String subject,String body,String price,String orderNo, final int luaCallbackFunction){
		IAlipayListener aListener = new IAlipayListener() {
			public void call(final String result) {
				AndroidBridge.c2dx.runOnGLThread(new Runnable() {
					public void run() {
						// 第一个参数是Lua方法的句柄
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, result);
			             // The handle is released after its single call, so the listener must not
			             // fire twice.
			             Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);

					}
				});
			}
		};
		Intent i = new Intent(AndroidBridge.c2dx, PayDemoActivity.class);
		i.putExtra("subject",subject);
		i.putExtra("body",body);
		i.putExtra("price",price);
		i.putExtra("orderNo",orderNo);
		i.putExtra("callBacl",luaCallbackFunction);
		PayDemoActivity.alipayListener = aListener;
		// Read at call time, so setOrderCheckUrl must run before pay for a new base URL to apply.
		PayDemoActivity.CALLBACK_URL = AndroidBridge.checkOrderBackUrl + "alipay_sdk/notify_url.php";
		AndroidBridge.c2dx.startActivity(i);

    }
}
