/*
 * Callback that receives the resultStatus of an Alipay payment.
 */
package com.alipay.sdk.pay.demo;

public interface IAlipayListener {
    /** result is the resultStatus of Alipay's answer, e.g. 9000 paid, 6001 cancelled. */
    void call(String result);
}
