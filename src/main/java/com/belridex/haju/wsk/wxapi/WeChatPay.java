/*
 * Registers the app and sends a WeChat payment request built from a prepay id, using the context
 * supplied earlier through setContext.
 */
package com.belridex.haju.wsk.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatPay {
    private Context ctx=null;
    public void setContext(Context context){
        ctx=context;
    }
    public void start(String prepayid){
        IWXAPI api;

        api = WXAPIFactory.createWXAPI(ctx, null);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        api.sendReq(Util.genPayReq(prepayid));
    }
}
