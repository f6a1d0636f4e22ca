/*
 * Fetches two JSON configurations over HTTP from URLs supplied by AppConfigUtil. Both requests
 * send the device locale as accept-language and use 5 second connect and read timeouts. One fetch
 * runs on a new thread and reports through the default EventBus, while the other blocks and
 * returns its result. Any failure is printed and yields null.
 */
package com.nhn.android.naverdic.utils;

import com.nhn.android.naverdic.eventbus.events.GallaNoObtainEvent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DownloadUtil {
	
	/**
	 * The event is posted even when the fetch or parse fails, in which case it carries a null
	 * object, so subscribers must handle null.
	 */
	public static void obtainConfigInfoFromServerAndNotify() {
		new Thread() {
			public void run() {
				JSONObject configObj = null;
				
				try {					
					URL checkUrl = new URL(AppConfigUtil.getInstance().getGallaNoUrl());
										
					HttpURLConnection urlConnection = (HttpURLConnection)checkUrl.openConnection();
										
					// The header joins language and country, as in "ko-KR"; if the locale has no
					// country, the value ends with a bare "-".
					urlConnection.addRequestProperty("accept-language", Locale.getDefault().getLanguage() 
							+ "-" + Locale.getDefault().getCountry());
					urlConnection.setConnectTimeout(5000);
					urlConnection.setReadTimeout(5000);
								
	    			InputStream configInputStream = urlConnection.getInputStream();
					
					String configStr = CommonUtil.inputStream2String(configInputStream);
					
					configObj = new JSONObject(configStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				EventBus.getDefault().post(new GallaNoObtainEvent(configObj));
			}
		}.start();		
	}

	/**
	 * Runs on the caller's thread and returns null on any exception, including a timeout or a body
	 * that is not a JSON object.
	 */
	public static JSONObject obtainDictHotAndNewConfig(String sysLang) {
		JSONObject hotAndNewConfigObj = null;
		
		try {					
			URL configUrl = new URL(AppConfigUtil.getInstance().getDictHotAndNewConfigUrl(sysLang));
								
			HttpURLConnection configUrlConnection = (HttpURLConnection)configUrl.openConnection();
								
			configUrlConnection.addRequestProperty("accept-language", Locale.getDefault().getLanguage() 
					+ "-" + Locale.getDefault().getCountry());
			configUrlConnection.setConnectTimeout(5000);
			configUrlConnection.setReadTimeout(5000);
						
			InputStream hotAndNewConfigInputStream = configUrlConnection.getInputStream();
			
			String hotAndNewconfigStr = CommonUtil.inputStream2String(hotAndNewConfigInputStream);
			
			hotAndNewConfigObj = new JSONObject(hotAndNewconfigStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return hotAndNewConfigObj;
	}
}
