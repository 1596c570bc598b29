/*
 * Runs an Alipay payment against the stubbed PayTask. Alipay.pay with Lua handle 71 starts
 * PayDemoActivity, and the test builds that activity from the started intent. It then waits for
 * the worker thread's answer to reach Lua. Finally it checks the order string PayTask received,
 * and that Lua got status 6001 and the handle was released.
 */
package air.com.belridex.android.ChinesePokerMobile.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.belridex.android.ChinesePokerMobile.AppActivity;
import air.com.belridex.android.ChinesePokerMobile.util.AndroidBridge;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayDemoActivity;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {
    @Test
    public void payHandsAlipaysStatusToLua() throws Exception {
        Cocos2dxLuaJavaBridge.calls.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
        // The test expects notify_url to be this base followed by alipay_sdk/notify_url.php.
        AndroidBridge.setOrderCheckUrl("http://orders.cardgame.example/");
        Alipay.pay("100 gold", "Gold coins", "6.00", "NO20261216001", 71);
        Robolectric.buildActivity(PayDemoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
        // The pay runs on its own thread and posts its answer to the main looper. Polling up to
        // 200 times at 10 ms (about 2 s), idling the looper each time, lets that answer run.
        for (int i = 0; i < 200 && Cocos2dxLuaJavaBridge.calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(PayTask.order.contains("&notify_url=\"http://orders.cardgame.example/alipay_sdk/notify_url.php\""));
        assertTrue(PayTask.order.contains("&subject=\"100 gold\""));
        assertTrue(PayTask.order.contains("&total_fee=\"6.00\""));
        assertTrue(PayTask.order.contains("&out_trade_no=\"NO20261216001\""));
        // 6001 is the stub's default status, and the handle's release follows the answer.
        assertEquals(List.of("71 <- 6001", "71 released"), Cocos2dxLuaJavaBridge.calls);
    }
}
