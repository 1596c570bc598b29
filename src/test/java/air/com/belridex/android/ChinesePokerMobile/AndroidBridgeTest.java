/*
 * Robolectric tests of AndroidBridge through a running AppActivity. Before each test, the recorded
 * Lua calls, HANDLE_CALL_BACK and the stored URL are reset, because they are static and would
 * carry over between tests. The game is then opened with a view intent carrying a custom-scheme
 * URL. Cocos2dxLuaJavaBridge.calls records each Lua call as "handle <- value". Robolectric shadows
 * supply telephony, connectivity, storage, vibrator and notification services.
 */
package air.com.belridex.android.ChinesePokerMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.belridex.android.ChinesePokerMobile.util.AndroidBridge;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class AndroidBridgeTest {
    private ActivityController<AppActivity> app;

    @Before
    public void startGame() {
        Cocos2dxLuaJavaBridge.calls.clear();
        // With the handle at 0, the start URL is stored instead of sent to Lua, which the first
        // two tests rely on.
        AndroidBridge.HANDLE_CALL_BACK = 0;
        AndroidBridge.cleanHandleOpenUrl();
        // setup runs create, start and resume, so onCreate has already handled the URL before any
        // test body runs.
        app = Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("chinesepoker://room?id=7"))).setup();
    }

    @Test
    public void startSetsActivityAndKeepsOpenedUrl() {
        assertSame(app.get(), AndroidBridge.c2dx);
        assertEquals("chinesepoker://room?id=7", AndroidBridge.getHandleOpenUrl());
    }

    /**
     * newIntent drives onNewIntent, the path a link takes while the game is already open.
     */
    @Test
    public void openedUrlKeptUntilCleanedThenHandedStraightToLua() {
        app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("chinesepoker://a")));
        assertEquals("chinesepoker://a", AndroidBridge.getHandleOpenUrl());
        // Cleaning leaves an empty string, not null.
        AndroidBridge.cleanHandleOpenUrl();
        assertEquals("", AndroidBridge.getHandleOpenUrl());

        // Once Lua handler 5 is set, the next URL goes straight to it and is not stored.
        AndroidBridge.setLuaHandleOpenUrlBack(5);
        app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("chinesepoker://b")));
        assertEquals(List.of("5 <- chinesepoker://b"), Cocos2dxLuaJavaBridge.calls);
        assertEquals("", AndroidBridge.getHandleOpenUrl());
    }

    /**
     * Device facts come from the shadowed TelephonyManager and Build. Once the phone-state
     * permission is refused, IMSI and IMEI come back empty instead of throwing.
     */
    @Test
    public void deviceFactsAreEmptyWhereThePhoneRefuses() {
        TelephonyManager tel = (TelephonyManager) AndroidBridge.c2dx.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tel).setSubscriberId("460001234567890");
        shadowOf(tel).setDeviceId("867530912345678");
        ShadowBuild.setModel("MI 9");
        assertEquals("460001234567890", AndroidBridge.getImsi());
        assertEquals("867530912345678", AndroidBridge.getImei());
        assertEquals("MI 9", AndroidBridge.getDeviceModel());
        assertEquals("15", AndroidBridge.getSystemVersion());
        // The fixed address Android reports to apps in place of the real MAC.
        assertEquals("02:00:00:00:00:00", AndroidBridge.getMacAdd());

        shadowOf(tel).setReadPhoneStatePermission(false);
        assertEquals("", AndroidBridge.getImsi());
        assertEquals("", AndroidBridge.getImei());
    }

    /**
     * A negative type clears the active network, so getNetwork sees no connection. Otherwise a
     * connected network of the given type and subtype becomes active.
     */
    private static void setNetwork(int type, int subType) {
        ConnectivityManager cm = (ConnectivityManager) AndroidBridge.c2dx.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Checks one mobile subtype per generation, plus Wi-Fi, and reports OTHER when there is no
     * network.
     */
    @Test
    public void networkTypes() {
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("WIFI", AndroidBridge.getNetwork());
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4G", AndroidBridge.getNetwork());
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
        assertEquals("3G", AndroidBridge.getNetwork());
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("2G", AndroidBridge.getNetwork());
        setNetwork(-1, 0);
        assertEquals("OTHER", AndroidBridge.getNetwork());
    }

    /**
     * The receiver is registered with Lua handle 7. The broadcast is delivered through the main
     * looper, so the Lua call is recorded only after idle() runs.
     */
    @Test
    public void connectivityBroadcastReachesLua() {
        AndroidBridge.registerDateTransReceiver(7);
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        AndroidBridge.c2dx.sendBroadcast(new Intent(AndroidBridge.CONNECTIVITY_CHANGE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("7 <- WIFI"), Cocos2dxLuaJavaBridge.calls);
    }

    /**
     * registerStats takes total, free and available blocks. With Robolectric's 4096-byte blocks,
     * 50000 blocks give 204800000 bytes, which is at least 10485760, so the result is "true". 100
     * blocks give 409600 bytes, so it is "false".
     */
    @Test
    public void sdEnoughOnlyWhenMountedWithRoom() {
        File root = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(root, 100000, 50000, 50000);
        assertEquals("true", AndroidBridge.checkSDEnough());
        ShadowStatFs.registerStats(root, 100000, 100, 100);
        assertEquals("false", AndroidBridge.checkSDEnough());
        ShadowStatFs.registerStats(root, 100000, 50000, 50000);
        // Free room alone is not enough: with the storage removed the answer is "false" even with
        // 50000 blocks available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("false", AndroidBridge.checkSDEnough());
    }

    @Test
    public void vibratesAndClearsWebViewCache() throws Exception {
        File db = AndroidBridge.c2dx.getDatabasePath("webview.db");
        db.getParentFile().mkdirs();
        // The file must really exist first, so that exists() returning false afterwards proves
        // clearWebViewCache deleted it.
        assertTrue(db.createNewFile());
        AndroidBridge.clearWebViewCache();
        assertFalse(db.exists());

        AndroidBridge.vibrator();
        Vibrator vib = (Vibrator) AndroidBridge.c2dx.getSystemService(Context.VIBRATOR_SERVICE);
        // The bridge's vibrator() is expected to vibrate for 100 ms.
        assertEquals(100, shadowOf(vib).getMilliseconds());
    }

    /**
     * setXinGeAccount registers the account and the push callback. A push that arrives while the
     * game window has focus posts nothing. One that arrives without focus posts a single
     * notification through XGNotifaction.doNotify.
     */
    @Test
    public void pushShownOnlyWhileGameHasNoFocus() {
        AndroidBridge.setXinGeAccount("u1");
        assertEquals("u1", XGPushManager.account);
        Context context = AndroidBridge.c2dx.getApplicationContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        app.windowFocusChanged(true);
        XGPushManager.deliver(context, "Table", "Your turn", "{\"key\":\"room7\"}");
        assertEquals(0, shadowOf(nm).size());
        app.windowFocusChanged(false);
        XGPushManager.deliver(context, "Table", "Your turn", "{\"key\":\"room7\"}");
        assertEquals(1, shadowOf(nm).size());
    }
}
