// Stand-in for the Cocos2d-x engine's activity: no GL view or Lua engine, only the members the
// bridge uses. The GL thread is stood in for by running the task at once on the caller's thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public boolean hasFocus = false;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        hasFocus = hasWindowFocus;
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
