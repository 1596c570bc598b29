/*
 * Receives a WeChat login result: success flag, message and authorization code.
 */
package com.belridex.haju.wsk.wxapi;

public interface ILoginListener {
    void call(Boolean isSuccess,String message,String code);
}
