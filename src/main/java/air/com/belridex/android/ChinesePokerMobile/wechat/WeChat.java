/*
 * Bridges Lua requests for WeChat payment, login and sharing. Each method takes a Lua function
 * handle, stores a listener in a static field of an entry activity, then starts the operation; the
 * listener calls Lua once with a result string and releases the handle. Payment and login first
 * check that the WeChat app is installed and answer "-10" otherwise. Login swaps the returned code
 * for a token on a worker thread and answers "openid|access_token", or "|" on any failure.
 */
package air.com.belridex.android.ChinesePokerMobile.wechat;

import air.com.belridex.android.ChinesePokerMobile.util.AndroidBridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belridex.haju.wsk.wxapi.ILoginListener;
import com.belridex.haju.wsk.wxapi.IWechatCallBack;
import com.belridex.haju.wsk.wxapi.IWxPayListener;
import com.belridex.haju.wsk.wxapi.WXEntryActivity;
import com.belridex.haju.wsk.wxapi.WXPayEntryActivity;
import com.belridex.haju.wsk.wxapi.WeChatLogin;
import com.belridex.haju.wsk.wxapi.WeChatPay;
import com.belridex.haju.wsk.wxapi.WeChatShare;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WeChat {
	public static String _openId = "";
    public static String _token = "";
    /**
     * Walks every installed package looking for the WeChat package name; a null list counts as not
     * installed.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }
    
	/**
	 * The listener's result string goes to Lua unchanged.
	 */
	public static void pay(String prepayid,final int luaCallbackFunction){
    	if(!isWeixinAvilible(AndroidBridge.c2dx)){
    		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "-10");
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
    	}else{
			IWxPayListener pListener = new IWxPayListener() {
				public void call(final String result) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, result);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
				}
			};
			
	    	// One static slot, so a later pay replaces this listener; it must be set before start.
	    	WXPayEntryActivity.payListener = pListener;
	    	WeChatPay wxPay = new WeChatPay();
	    	wxPay.setContext(AndroidBridge.c2dx);
	    	wxPay.start(prepayid);
    	}
    }
	public static void login(final int luaCallbackFunction){
		
		if(!isWeixinAvilible(AndroidBridge.c2dx)){
    		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "-10");
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
    	}else{
		
    	// Listener setup and the login start are posted to the GL thread.
    	AndroidBridge.c2dx.runOnGLThread(new Runnable() {
    		public void run() {
    			ILoginListener listener  = new ILoginListener() {
    				public void call(final Boolean success,final String message,final String code) {				
    					if(success){
    						// The token request blocks on the network, so it runs on a new thread
    						// and posts its outcome back to the GL thread.
    						new Thread(new Runnable() {
    				    		public void run() {
    		        				Log.d("WeChat", "openid1=" + message);
    		        				GetTokenRequest req = new GetTokenRequest(code);
    		        				final String result = req.request();
    		        				// 网络请求不占GL线程，取到后回GL线程回调Lua
    		        				AndroidBridge.c2dx.runOnGLThread(new Runnable() {
    		        					public void run() {
    		        						String access_token;
    		        						try {
    		        							// A null reply from a failed request takes the same
    		        							// path as bad JSON and yields "|".
    		        							if (result == null) throw new JSONException("No token answer");
    		        							//解析获取Token
    		        							JSONTokener jsontokener = new JSONTokener(result);
    		        							JSONObject result_json = (JSONObject) jsontokener.nextValue();
    		        							// getString throws JSONException when either field
    		        							// is missing, so a reply without them also yields
    		        							// "|".
    		        							access_token = result_json.getString("access_token");
    		        							String openid = result_json.getString("openid");
    		        			
    		        							Log.d("WeChat", "openid=" + openid);
    		        					
    		        							// For example, openid abc and token xyz give
    		        							// "abc|xyz".
    		        							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, openid+"|"+access_token);
    		        							Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
    		        					
    		        					
    		        							return;
    		        						} catch (JSONException e) {
    		        							e.printStackTrace();
    		        							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "|");
	    		        						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
    		        						}
    		        				
    		        					}
    		        				});
    				    		}
    				    	}).start();
    					}else{
    						
    						// A failed login answers "|", the same as a failed token exchange, so
    						// Lua sees an empty openid and token either way.
    						Log.d("WeChat", "openid1="+message);
    						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "|");
	        				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
    					}

    				}
    				 	
    			};			  
			
    			WXEntryActivity.loginListener = listener;
    			WeChatLogin wxLogin = new WeChatLogin();
    			wxLogin.setContext(AndroidBridge.c2dx);
    			wxLogin.start();
    		}
    	});
    	}
	
	}
	
	
	/**
	 * Runs on the GL thread and answers "completed", "failed" or "notSupported".
	 */
	public static void shareMoments(String shareTitle, String shareDes, String shareIcon, String shareUrl, String shareType, final int luaCallbackFunction){
		AndroidBridge.c2dx.runOnGLThread(new Runnable() {
    		public void run() {
    			IWechatCallBack listener = new IWechatCallBack() {
    				public void call(final Boolean success,final Boolean isSupported) {

    					if(success){
        					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "completed");
        					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
    					}else if(isSupported){
        					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "failed");
        					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
    					}else{
        					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "notSupported");
        					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
    					}

    				}
    				 	
    			};
    		WeChatShare wxShare = new WeChatShare();
    		// The listener is stored before sharing starts so that the entry activity can reach
    		// it.
    		WXEntryActivity.shareListener = listener;
    		wxShare.setContext(AndroidBridge.c2dx);
    		// When sharing is unsupported, Lua is answered at once with "notSupported".
    		if(wxShare.isSupported()){
        		wxShare.shareMoments(shareTitle,shareDes,shareIcon,shareUrl);
    		}else{
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "notSupported");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
    		}
    			}
		});

		
    }
	
	/**
	 * Unlike shareMoments, this runs on the caller's thread; success echoes shareType back to Lua
	 * and failure answers "-1".
	 */
	public static void shareFriends(final String shareTitle, final String shareDes, String shareIcon, String shareUrl, final String shareType, final int luaCallbackFunction){
    			Log.d("shareFriends", "shareTitle="+shareTitle);
    			Log.d("shareFriends", "shareDes="+shareDes);
    			Log.d("shareFriends", "shareIcon="+shareIcon);
    			Log.d("shareFriends", "shareUrl="+shareUrl);
    			Log.d("shareFriends", "shareType="+shareType);
    			IWechatCallBack listener = new IWechatCallBack() {
    				public void call(final Boolean success,final Boolean isSupported) {

    					if(success){
        					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, shareType);
        					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
    					}else if(isSupported){
        					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "-1");
        					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
    					}else{
        					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "notSupported");
        					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
    					}

    				}
    				 	
    			};
    		WeChatShare wxShare = new WeChatShare();
    		// Replaces any listener left by an earlier share call, including one from
    		// shareMoments.
    		WXEntryActivity.shareListener = listener;
    		wxShare.setContext(AndroidBridge.c2dx);
    		if(wxShare.isSupported()){
        		wxShare.shareFriends(shareTitle,shareDes,shareIcon,shareUrl);
    		}else{
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "notSupported");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
    		}

		
    }
	
}
