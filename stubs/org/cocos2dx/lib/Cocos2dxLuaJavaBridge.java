// Stand-in for the Cocos2d-x Lua-Java bridge: no Lua runs. It records, in order, what each Lua
// function was handed ("7 <- WIFI") and which were released ("7 released"), and prints each.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Always returns 0 here; Cocos2d-x returns the Lua function's result.
     */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        record(luaFunctionId + " <- " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        record(luaFunctionId + " released");
        return 0;
    }

    private static void record(String call) {
        calls.add(call);
        System.out.println("Lua " + call);
    }
}
