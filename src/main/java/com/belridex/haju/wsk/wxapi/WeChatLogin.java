/*
 * Starts a WeChat OAuth login using the context set through setContext. start registers the app,
 * stores a fresh random state in WXEntryActivity.loginState and sends the request, so the reply
 * can be matched to it.
 */
package com.belridex.haju.wsk.wxapi;

import android.content.Context;

import java.security.SecureRandom;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatLogin {
    private Context ctx=null;
    public void start(){
        final IWXAPI api = WXAPIFactory.createWXAPI(ctx, null);
// 将该app注册到微信
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");

// send oauth request
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = newState();
        WXEntryActivity.loginState = req.state;
        api.sendReq(req);
    }
    /**
     * Appends 32 lowercase hex digits from 16 random bytes to the prefix; for example, byte -1
     * becomes ff.
     */
    private static String newState(){
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder("belridex_wechat_");
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
    public void setContext(Context context){
        ctx=context;
    }
}
