/*
 * Robolectric tests of the WeChat bridge for pay, login and share, run against the WeChat SDK
 * stubs. Each test clears the Lua calls, resets the stub's answers to ERR_OK and its support level
 * to the timeline minimum, starts the game, and installs the WeChat package so WeChat counts as
 * present. WeChat's answer comes back as the next started activity intent, which the test delivers
 * by building WXPayEntryActivity or WXEntryActivity. Login trades its code at a local TokenServer
 * on another thread, so those tests wait for the Lua calls.
 */
package com.belridex.haju.wsk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.belridex.android.ChinesePokerMobile.AppActivity;
import air.com.belridex.android.ChinesePokerMobile.wechat.GetTokenRequest;
import air.com.belridex.android.ChinesePokerMobile.wechat.WeChat;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.TokenServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    /**
     * Static, so the server starts once for the whole class and each test only points
     * GetTokenRequest at it.
     */
    private static String tokenServer = null;

    @Before
    public void startGameWithWeChat() throws Exception {
        Cocos2dxLuaJavaBridge.calls.clear();
        WXAPIFactory.authAnswer = BaseResp.ErrCode.ERR_OK;
        WXAPIFactory.shareAnswer = BaseResp.ErrCode.ERR_OK;
        WXAPIFactory.supportApi = WXEntryActivity.TIMELINE_SUPPORTED_VERSION;
        if (tokenServer == null) {
            tokenServer = TokenServer.start();
        }
        GetTokenRequest.weChatApiUrl = tokenServer;
        Robolectric.buildActivity(AppActivity.class).setup();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The intent WeChat answered with. */
    private static Intent wechatAnswer() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The answer is a SendAuth.Resp stored under WXAPIFactory.RESP. Tests edit it before
     * delivering it.
     */
    private static SendAuth.Resp loginAnswer(Intent answer) {
        return (SendAuth.Resp) answer.getSerializableExtra(WXAPIFactory.RESP);
    }

    /** Waits until Lua has had this many calls: the token request runs on its own thread. */
    private static void awaitLuaCalls(int count) throws InterruptedException {
        // Waits up to 100 × 100 ms, about 10 s, and returns without failing, so the assertion
        // reports any shortfall.
        for (int i = 0; i < 100 && Cocos2dxLuaJavaBridge.calls.size() < count; i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void payGivesWeChatsAnswer() {
        WeChat.pay("wx20261216", 11);
        Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswer()).create();
        assertEquals(List.of("11 <- -2", "11 released"), Cocos2dxLuaJavaBridge.calls);
    }

    /**
     * With the WeChat package removed, pay and login both answer -10 at once, with no activity
     * round trip.
     */
    @Test
    public void payAndLoginWithoutWeChatGiveMinusTen() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.tencent.mm");
        WeChat.pay("wx20261216", 12);
        WeChat.login(13);
        assertEquals(List.of("12 <- -10", "12 released", "13 <- -10", "13 released"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void loginGivesOpenidAndToken() throws Exception {
        WeChat.login(21);
        Intent answer = wechatAnswer();
        String code = loginAnswer(answer).code;
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        awaitLuaCalls(2);
        assertEquals(List.of("21 <- openid_" + code + "|token_" + code, "21 released"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void loginFailsOnOtherStateRefusalRefusedCodeOrNoTokenAnswer() throws Exception {
        WeChat.login(31);
        Intent answer = wechatAnswer();
        loginAnswer(answer).state = "other";
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();

        WXAPIFactory.authAnswer = BaseResp.ErrCode.ERR_AUTH_DENIED;
        WeChat.login(32);
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer()).create();

        WXAPIFactory.authAnswer = BaseResp.ErrCode.ERR_OK;
        WeChat.login(33);
        answer = wechatAnswer();
        // TokenServer answers its error JSON for a code it did not issue.
        loginAnswer(answer).code = "forged";
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        // The test waits for the six calls of 31 to 33 before changing the URL, because the token
        // request for 33 still runs on its own thread.
        awaitLuaCalls(6);

        // Nothing is expected to listen on port 1 of the loopback address, so the token request
        // fails.
        GetTokenRequest.weChatApiUrl = "http://127.0.0.1:1/";
        WeChat.login(34);
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer()).create();
        awaitLuaCalls(8);
        assertEquals(List.of("31 <- |", "31 released", "32 <- |", "32 released", "33 <- |", "33 released",
                "34 <- |", "34 released"),
                Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void weChatBelowTimelineFailsPendingLoginAndCloses() {
        WXAPIFactory.supportApi = WXEntryActivity.TIMELINE_SUPPORTED_VERSION - 1;
        WeChat.login(41);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        assertEquals("Not supported", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("41 <- |", "41 released"), Cocos2dxLuaJavaBridge.calls);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void shareGivesCompletedOrShareType() {
        WeChat.shareMoments("Come play", "A seat is free", "/sdcard/none.png", "http://cardgame.example/7", "1", 51);
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer()).create();
        WeChat.shareFriends("Come play", "A seat is free", "/sdcard/none.png", "http://cardgame.example/7", "2", 52);
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer()).create();
        assertEquals(List.of("51 <- completed", "51 released", "52 <- 2", "52 released"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void failedShareOrTooOldWeChat() {
        WXAPIFactory.shareAnswer = BaseResp.ErrCode.ERR_COMM;
        WeChat.shareMoments("t", "d", "", "http://cardgame.example/", "1", 61);
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer()).create();
        WeChat.shareFriends("t", "d", "", "http://cardgame.example/", "2", 62);
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer()).create();
        WXAPIFactory.supportApi = 0x21000000;
        WeChat.shareMoments("t", "d", "", "http://cardgame.example/", "1", 63);
        WeChat.shareFriends("t", "d", "", "http://cardgame.example/", "2", 64);
        assertEquals(List.of("61 <- failed", "61 released", "62 <- -1", "62 released",
                "63 <- notSupported", "63 released", "64 <- notSupported", "64 released"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void refreshBroadcastRegistersApp() {
        // Cleared first, so the assertion sees only the registration the broadcast causes.
        WXAPIFactory.registeredApp = null;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // The receiver runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WECHAT_APP_ID_PLACEHOLDER", WXAPIFactory.registeredApp);
    }
}
