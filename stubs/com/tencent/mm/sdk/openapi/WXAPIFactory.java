// Stand-in for the WeChat SDK and, behind it, the WeChat app. sendReq answers as WeChat does:
// it starts <caller's package>.wxapi.WXEntryActivity (WXPayEntryActivity for a payment) with
// its answer in the intent, and handleIntent hands that answer to onResp. Sign-in is approved
// with a fresh code from TokenServer, a share succeeds, a payment is not made (ERR_USER_CANCEL);
// only a test sets other answers.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    public static final String RESP = "wx_resp";
    public static int authAnswer = BaseResp.ErrCode.ERR_OK;
    public static int shareAnswer = BaseResp.ErrCode.ERR_OK;
    public static int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
    /** The API level an installed WeChat reports. */
    public static int supportApi = 0x21020001;
    /** The app id last registered with WeChat. */
    public static String registeredApp = null;

    /**
     * The appId argument is ignored in this stub, which answers every request itself instead of
     * passing it on to the WeChat app.
     */
    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                registeredApp = id;
                return true;
            }

            public boolean sendReq(BaseReq req) {
                BaseResp resp = new BaseResp();
                String entry = ".wxapi.WXEntryActivity";
                if (req instanceof SendAuth.Req) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.state = ((SendAuth.Req) req).state;
                    auth.errCode = authAnswer;
                    auth.code = authAnswer == BaseResp.ErrCode.ERR_OK ? TokenServer.issue() : null;
                    resp = auth;
                } else if (req instanceof PayReq) {
                    resp.errCode = payAnswer;
                    entry = ".wxapi.WXPayEntryActivity";
                } else {
                    resp.errCode = shareAnswer;
                }
                String pkg = context.getPackageName();
                context.startActivity(new Intent().setClassName(pkg, pkg + entry)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(RESP, resp));
                // Always returns true here, with no check of the request, unlike the SDK, which
                // returns false when a request fails its checks.
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = (BaseResp) intent.getSerializableExtra(RESP);
                if (resp == null) {
                    return false;
                }
                handler.onResp(resp);
                return true;
            }

            public int getWXAppSupportAPI() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return supportApi;
                } catch (PackageManager.NameNotFoundException e) {
                    return 0;
                }
            }
        };
    }
}
