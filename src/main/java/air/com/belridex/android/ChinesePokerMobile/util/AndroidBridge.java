/*
 * Static helpers that Lua reaches through the Cocos2d-x bridge, most of them working through the
 * shared activity in c2dx, which must be set before they run. They read device and network
 * details, vibrate, delete WebView databases, register push for the current user, and watch
 * connectivity with one receiver whose Lua handle sits in NET_CHANGE_BACK. URLs handed back to the
 * app either go straight to a registered Lua handler or wait in LOCAL_OPEN_URL until Lua fetches
 * and clears them.
 */
package air.com.belridex.android.ChinesePokerMobile.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidBridge {
	private static String TAG ="AndroidBridge" ;

	//Cocos2dxActivity对象
	public static Cocos2dxActivity c2dx = null;

	  //应用自己指定的 后台服务器地址
    public static String checkOrderBackUrl ="http://pay.cardgame.example/";

    /**
     * Account passed to push registration; written by setXinGeAccount and read later on the UI
     * thread.
     */
    public static String userID = "";
	
	//  当前地址
	public static String LOCAL_OPEN_URL = "";
	//LUA 回调句柄
	public static int NET_CHANGE_BACK = 0;
	//网络监听，只注册一个，界面销毁时注销
	public static NetChangeReceiver netChangeReceiver = null;
	
	//URL 返回处理回调
	public static int HANDLE_CALL_BACK = 0;
	
	/**
	 * Returns the subscriber ID, or the empty string when the telephony service lookup throws,
	 * getSubscriberId throws, or it returns null.
	 */
	public static String getImsi() {
		TelephonyManager telManager;
		try {
			telManager = (TelephonyManager) c2dx.getSystemService(Context.TELEPHONY_SERVICE);
		}catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		
		String imsi="";
	    try {
	    	imsi = telManager.getSubscriberId();
	    	if (imsi == null) {
	    		imsi = "";
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return imsi;
    }
	
	/**
	 * Any exception gives the empty string, but a null from getDeviceId is returned as null,
	 * unlike getImsi.
	 */
	public static String getImei(){
		String imei = "";
		try {
			TelephonyManager telManager =
					(TelephonyManager) c2dx.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telManager.getDeviceId();
		} catch (Exception e) {
		}
		return imei;
	}
    
    /**
     * Returns the empty string when the Wi-Fi service is missing or its lookup throws; otherwise
     * the MAC string reported by the current connection info.
     */
    public static String getMacAdd(){
    	WifiManager wifi;
    	try {
			wifi=(WifiManager) c2dx.getSystemService(Context.WIFI_SERVICE);
			if (wifi==null){
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
    	WifiInfo info=wifi.getConnectionInfo();
    	return info.getMacAddress();
    }
    
    public static String getDeviceModel(){
    	return Build.MODEL; 
    }
    
  
    
    public static String getSystemVersion(){
    	
    	return Build.VERSION.RELEASE;
    }

    /**
     * 打开震动 100 毫秒
    */
    public static void vibrator(){
    	//震动
    	Vibrator vib = (Vibrator) c2dx.getSystemService(Context.VIBRATOR_SERVICE);
    	// Skipped when no vibrator service is available; the 100 is milliseconds.
    	if(vib != null){
    		vib.vibrate(100);
    	}
    }
    /**
     * 清楚APP的所有WebViewCache  的相关数据库 缓存
     */
    public static void clearWebViewCache(){
    	System.out.println("-clearWebViewCache--");
    	// Each name is deleted from the app's private database directory; a missing one only makes
    	// deleteDatabase return false.
    	c2dx.deleteDatabase("webview.db");
        c2dx.deleteDatabase("webviewCache.db");
    }
    
    /**
     * 设置,后台 订单检测 服务器地址。 用于完成APP内置购买的订单检查核实
     * @param result
     */
    public static void setOrderCheckUrl(String result){
    	// Alipay.pay appends its notify path to this value at call time, so it should end with a
    	// slash.
    	checkOrderBackUrl  = result;
    }
    /**
     * 初始化信鸽推送 服务,设置运行时用户账户
     * @param  uid 用户账户 信息
     */
    public static void setXinGeAccount(String uid){ 	
    	userID = uid ;
    	
    	/************** 信鸽初始化需在主线程执行 *********/  
    	c2dx.runOnUiThread(new Runnable(){
    		public void run (){
    		
    			// Registration and the notification callback both use the application context, not
    			// the activity.
    			final Context context = c2dx.getApplicationContext();	
    			//关闭调试日志
    			XGPushConfig.enableDebug(context ,false);
    			// userID is read when this runnable runs, so the latest value set before that
    			// moment is the one registered.
    			XGPushManager.registerPush(context, userID);
    			XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
    				
    				@Override
    				public void handleNotify(XGNotifaction xGNotifaction) {
    					
    					// Notifications are shown only while the game window lacks focus; in the
    					// foreground they are dropped without doNotify.
    					if (context != null  && c2dx.hasFocus == false) {
    						String customContent = xGNotifaction.getCustomContent();
    						
    						System.out.println("customContent--->" + customContent);
    						String value = null;
    						if (customContent != null && customContent.length() != 0) {
    							try {
    								JSONObject obj = new JSONObject(customContent);
    								// isNull covers both a missing key and a JSON null, so
    								// getString is reached for neither.
    								if (!obj.isNull("key")) {
    									value = obj.getString("key");
    									System.out.println("value--->" + value);
    								}
    							} catch (JSONException e) {
    								e.printStackTrace();
    							}
    						}
    						xGNotifaction.doNotify();

    					}

    				}
    			});
    		}
    	});
    }
    
    
    public static final String CONNECTIVITY_CHANGE_ACTION="android.net.conn.CONNECTIVITY_CHANGE";   
    /**
     * WIFI网络
     */
    public static final int NETWORK_WIFI = 1;   
    
    /** "2G网络" */  
    public static final int NETWORK_2G = 2;  
    
    /** "3G网络" */  
    public static final int NETWORK_3G = 3;  
    
    /** "4G网络" */  
    public static final int NETWORK_4G = 4;

    /**
     * Maps the active connection to 0-4, with 0 for no connection, for transports that are neither
     * Wi-Fi nor mobile, or for a mobile subtype not listed; for example, an active LTE mobile link
     * gives NETWORK_4G = 4.
     */
    public static int getCurrentNetType(Context context) {  
        int type = 0;  
        ConnectivityManager cm = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo info = cm.getActiveNetworkInfo();  
        if (info == null) {  
            type = 0;  
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {  
            type = NETWORK_WIFI;  
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {  
            int subType = info.getSubtype();  
            if (subType == TelephonyManager.NETWORK_TYPE_CDMA  
                    || subType == TelephonyManager.NETWORK_TYPE_GPRS  
                    || subType == TelephonyManager.NETWORK_TYPE_EDGE
                    || subType == TelephonyManager.NETWORK_TYPE_1xRTT
                    || subType == TelephonyManager.NETWORK_TYPE_IDEN) {  
                type = NETWORK_2G;  
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS  
                    || subType == TelephonyManager.NETWORK_TYPE_HSDPA 
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_B
                    || subType == TelephonyManager.NETWORK_TYPE_HSUPA
                    || subType == TelephonyManager.NETWORK_TYPE_HSPA
                    || subType == TelephonyManager.NETWORK_TYPE_HSPAP
                    || subType == TelephonyManager.NETWORK_TYPE_EHRPD) {  
            	
            type = NETWORK_3G;  
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {  
                type = NETWORK_4G;  
            }  
        }  
        return type;  
    }
    
    /**
     * 获取当前网络
     * @return
     */
    public static String getNetwork(){
    	String[] typeS = {"WIFI","2G","3G","4G"};
    	String type = "OTHER";
    	int idx = getCurrentNetType(c2dx);
    	// Codes 1-4 index typeS after subtracting one, e.g. NETWORK_3G = 3 gives typeS[2] = "3G";
    	// a 0 leaves "OTHER".
    	if(idx>0 && idx<5){
    		type = typeS[idx-1];
    	}
    	return type;
    }
    
    public static String checkSDEnough()
    {
        // 检查sdcard状态，以及可用空间大小
        boolean isSDEnough = false;
        // Both the card presence and the free-space check must pass for "true".
        if (BelridexUtil.isSDCardPresent() && BelridexUtil.isExternalStorageEnough())
        	isSDEnough = true;
        return isSDEnough ? "true" : "false";
    }
    
     /**
      * 设置网络监听 回调Lua 方法
      * @param functionID
      */
    public static void registerDateTransReceiver(int functionID) {
        // 注册receiver
        Log.i(TAG, "register receiver android.net.conn.CONNECTIVITY_CHANGE");
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.setPriority(1000);
        // Only the first call registers a receiver; later calls only replace the Lua handle in
        // NET_CHANGE_BACK.
        if (netChangeReceiver == null) {
        	netChangeReceiver = new NetChangeReceiver();
        	c2dx.registerReceiver(netChangeReceiver, filter);
        }
        
        NET_CHANGE_BACK = functionID;
    }
    
    /********************* 应 用 内 置 浏 览 器 调 用 ************************/
    
    /**
     * URL 处理Lua 回调
     * @param luaFunctionID
     */
    public static void setLuaHandleOpenUrlBack(int luaFunctionID){
    	if(HANDLE_CALL_BACK >0 ){
    		HANDLE_CALL_BACK = 0;
    	}
    	// Any positive handle makes setHandleOpenUrl forward URLs to Lua at once; passing 0
    	// returns to storing them in LOCAL_OPEN_URL.
    	HANDLE_CALL_BACK = luaFunctionID;
    }
    
    /**
     * APPLICATION 接口设置 应用从浏览器返回 URL
     * @param url
     */
    public static void setHandleOpenUrl(String  url){
    	
    	//如果已经设置过回调 就不存储本地
    	if(HANDLE_CALL_BACK >0){
    		
    		//回调之后 不保存当前 URL
    		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(HANDLE_CALL_BACK,url);
    	}else{
    		//保存并等待 LUA 调用
    		LOCAL_OPEN_URL = url;
    	}
    }
    
    /**
     * LUA 接口 获取当前 URL 
     * @return  字符串。
     */
    public static String getHandleOpenUrl(){
    	// While a handler is set, new URLs are not stored, so this still returns the last stored
    	// value or the empty string.
    	return  LOCAL_OPEN_URL;
    }
    
    /**
     * LUA 调用 清除本地缓存的 URL
     */
    public static void  cleanHandleOpenUrl(){
    	LOCAL_OPEN_URL = "";
    }
}
