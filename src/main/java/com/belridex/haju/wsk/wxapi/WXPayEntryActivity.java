/*
 * Receives WeChat's answer to a payment. onCreate hands the intent to the WeChat API, which calls
 * back onResp. onResp passes the error code as text to the static payListener, then closes the
 * activity.
 */
package com.belridex.haju.wsk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    public static IWxPayListener payListener = null;
    public IWXAPI api=null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cleared after one reply, so the payment is answered only once.
        if(payListener!=null){
            // The code goes out as text: 0 for ERR_OK and -2 for ERR_USER_CANCEL, which the test
            // expects as "-2".
            payListener.call(String.valueOf(resp.errCode));
            payListener=null;
        }
        finish();
    }
}
