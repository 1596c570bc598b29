/*
 * Callback reporting whether a WeChat request succeeded, together with shareFlag.
 */
package com.belridex.haju.wsk.wxapi;

public interface IWechatCallBack {
	/// 因为有分享和授权两个回调，用shareFlag确认
	public void call(Boolean isSuccess, final Boolean shareFlag);
}
