/*
 * Pays one Alipay order. onCreate builds the order string from the intent extras subject, body,
 * price and orderNo, and runs PayTask.pay on a worker thread. Back on the UI thread, it passes the
 * parsed resultStatus to the static alipayListener and closes. The listener and CALLBACK_URL are
 * static, so the caller sets them before starting this activity.
 */
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：按 Alipay.pay 传入的订单信息下单，把结果状态交给 alipayListener
 */
public class PayDemoActivity extends Activity {
	// 商户PID
	public static final String PARTNER = "ALIPAY_PARTNER_PLACEHOLDER";
	// 商户收款账号
	public static final String SELLER = "ALIPAY_SELLER_PLACEHOLDER";

	public static IAlipayListener alipayListener = null;
	// 服务器异步通知页面路径
	public static String CALLBACK_URL = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		final String orderInfo = getOrderInfo(i.getStringExtra("subject"), i.getStringExtra("body"),
				i.getStringExtra("price"), i.getStringExtra("orderNo"));
		// 支付是耗时操作，必须在子线程中调用
		new Thread(new Runnable() {
			public void run() {
				final String result = new PayTask(PayDemoActivity.this).pay(orderInfo, true);
				runOnUiThread(new Runnable() {
					public void run() {
						if (alipayListener != null) {
							alipayListener.call(getResultStatus(result));
						}
						// Runs even when no listener is set, so the screen closes after every
						// answer.
						finish();
					}
				});
			}
		}).start();
	}

	/**
	 * 创建订单信息
	 */
	public static String getOrderInfo(String subject, String body, String price, String orderNo) {
		// Every value is quoted and joined with &, and CALLBACK_URL goes in as notify_url. A
		// missing extra comes out as the text null.
		return "partner=\"" + PARTNER + "\""
				+ "&seller_id=\"" + SELLER + "\""
				+ "&out_trade_no=\"" + orderNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&notify_url=\"" + CALLBACK_URL + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\"";
	}

	/**
	 * 支付结果形如 resultStatus={9000};memo={};result={...}
	 */
	static String getResultStatus(String result) {
		String key = "resultStatus={";
		// Example: for resultStatus={9000};memo={};result={} the key is found at 0, so start is
		// 14. The next } is at 18, so the result is 9000.
		int start = result.indexOf(key) + key.length();
		return result.substring(start, result.indexOf("}", start));
	}
}
