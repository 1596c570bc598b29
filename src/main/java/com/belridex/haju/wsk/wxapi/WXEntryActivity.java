/*
 * Receives WeChat's reply intent: onCreate hands it to the WeChat API, which calls back onResp.
 * Static fields link requesters to this activity: WeChatLogin.start stores the expected state, and
 * callers set loginListener or shareListener first. A pending login is served before a share, and
 * onResp always finishes the activity.
 */
package com.belridex.haju.wsk.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	final static int TIMELINE_SUPPORTED_VERSION = 0x21020001;//朋友圈api版本
	public static IWechatCallBack shareListener = null;
	public static ILoginListener loginListener = null;
	/**
	 * Holds the random state sent with the login request; a login succeeds only when the reply
	 * carries the same value.
	 */
	static String loginState = null;
    public IWXAPI api=null;
	

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
        // If the installed WeChat is too old, any pending login is failed and cleared before
        // closing.
        if(api.getWXAppSupportAPI()<TIMELINE_SUPPORTED_VERSION){
        	Toast.makeText(this, "Not supported", Toast.LENGTH_LONG).show();
            if(null!=loginListener){
                loginListener.call(false,"","");
                loginListener=null;
            }
        	finish();
        }
    }

	public void onReq(BaseReq req) {
	}

	@Override
    public void onResp(BaseResp resp) {
       if(loginListener!=null){///登陆
           if(resp.errCode==BaseResp.ErrCode.ERR_OK
                   && resp instanceof SendAuth.Resp
                   && loginState!=null
                   && loginState.equals(((SendAuth.Resp)resp).state)){
               String code=((SendAuth.Resp)resp).code;
               loginListener.call(true,"",code);
           }else{
               loginListener.call(false,"","");
           }
           // Clearing both means each login listener is called once per request.
           loginListener=null;
           loginState=null;
       }else if(shareListener!=null){///分享
           if(resp.errCode==BaseResp.ErrCode.ERR_OK){
               shareListener.call(true,true);
           }else{
               shareListener.call(false,true);
           }
       }
        finish();
	}
}
