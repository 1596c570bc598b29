/*
 * Prints the opened URL, network type, device model, system version and storage check that
 * AndroidBridge reports after a Robolectric start of AppActivity. It asserts nothing, so it fails
 * only if the start or one of the calls throws.
 */
package air.com.belridex.android.ChinesePokerMobile;

import air.com.belridex.android.ChinesePokerMobile.util.AndroidBridge;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric stands in for Android and opens the game with the URL given as -Durl,
 * as for a browser link; this prints what the Lua side reads at start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("url", "")))).setup();
        System.out.println("getHandleOpenUrl: " + AndroidBridge.getHandleOpenUrl());
        System.out.println("getNetwork: " + AndroidBridge.getNetwork());
        System.out.println("getDeviceModel: " + AndroidBridge.getDeviceModel());
        System.out.println("getSystemVersion: " + AndroidBridge.getSystemVersion());
        System.out.println("checkSDEnough: " + AndroidBridge.checkSDEnough());
    }
}
