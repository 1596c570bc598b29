/*
 * Sends web-page shares to WeChat, either to the timeline (shareMoments) or to a chat
 * (shareFriends). Both go through share with a different scene. The only state is the api handle
 * that setContext creates, which isSupported and the share methods use.
 */
package com.belridex.haju.wsk.wxapi;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatShare {
    private IWXAPI api=null;
    /**
     * setContext must be called first; it registers the app with WeChat.
     */
    public void setContext(Context context){
        // No app id is given here; registerApp supplies it on the next line.
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
    }
    public boolean isSupported(){
        // The test expects a level below TIMELINE_SUPPORTED_VERSION to answer notSupported for
        // both the timeline and the chat share.
        return api.getWXAppSupportAPI()>=WXEntryActivity.TIMELINE_SUPPORTED_VERSION;
    }
    public void shareMoments(String title, String description, String icon, String url){
        share(title, description, icon, url, SendMessageToWX.Req.WXSceneTimeline);
    }
    public void shareFriends(String title, String description, String icon, String url){
        share(title, description, icon, url, SendMessageToWX.Req.WXSceneSession);
    }
    /**
     * A web page share of url; the icon file, when it exists, is the thumbnail.
     */
    private void share(String title, String description, String icon, String url, int scene){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // A null icon, an empty path or a path that is not a file leaves the share without a
        // thumbnail.
        if (icon != null && new File(icon).isFile()) {
            try {
                msg.thumbData = Files.readAllBytes(new File(icon).toPath());
            } catch (IOException e) {
                // A read failure is only printed, and the share still goes out without a
                // thumbnail.
                e.printStackTrace();
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        // The boolean result is ignored. The share's outcome comes back later, when WeChat answers
        // through WXEntryActivity.
        api.sendReq(req);
    }
}
