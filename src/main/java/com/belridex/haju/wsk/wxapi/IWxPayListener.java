/*
 * Callback that delivers one message string about a WeChat payment.
 */
package com.belridex.haju.wsk.wxapi;

public interface IWxPayListener {
    void call(String msg);
}
