/*
 * Exchanges a WeChat OAuth authorization code for the access-token reply with one blocking HTTP
 * GET, returning the raw body for the caller to parse.
 */
package air.com.belridex.android.ChinesePokerMobile.wechat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetTokenRequest {
	// 微信接口服务器地址
	public static String weChatApiUrl = "https://api.weixin.qq.com/";
	private String mCode = "";
	public GetTokenRequest(String code) {
		mCode = code;
	}
	/**
	 * Blocks on the network, so callers run it off the UI and GL threads; returns the body with
	 * line breaks dropped by readLine, or null after any exception, and closes the stream in
	 * finally either way.
	 */
	public String request() {
		// The code is appended as given, without URL encoding.
		String mRequestURL = weChatApiUrl + "sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&grant_type=authorization_code&code=" + mCode;
		HttpGet mHttpGet = new HttpGet(mRequestURL);
		   HttpClient mHttpClient = new DefaultHttpClient();
		   HttpResponse mHttpResponse;
			InputStream mInputStream = null;
			try {
				mHttpResponse = mHttpClient.execute(mHttpGet);
				HttpEntity mHttpEntity = mHttpResponse.getEntity();
				mInputStream = mHttpEntity.getContent();
				 BufferedReader reader = new BufferedReader(new InputStreamReader(mInputStream)); 
	                String result = ""; 			
	                String line = "";
	                while ((line = reader.readLine()) != null) 
	                    result += line; 
				   return result;
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				try {
					if (mInputStream != null) {
						mInputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;

	    }
	}
