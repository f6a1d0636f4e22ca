/*
 * Resolves and stores the class name of the IntentService that NNIBroadcastReceiver starts, and
 * switches that receiver on or off. The name is read once from SharedPreferences key "className"
 * and cached in a static field. If unset, the default is the package name plus
 * ".NNIIntentService", e.g. "com.example.app" gives "com.example.app.NNIIntentService".
 * setIntentServiceClassName writes both the preference and the cache.
 */
package com.navercorp.npush;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.navercorp.nni.NNILogger;

/**
 * 사용자 설정 정보 Key 저장소 설정 
 */
public class NNISettings 
{
	static final String PREF_CLASSNAME = "com.navercorp.nni";
	static final String KEY_CLASSNAME = "className";

	private static String intentServiceClassName = null;

	public static String getIntentServiceClassName(Context context) 
	{
		// Once filled, the cache is never reread from preferences in this process; only
		// setIntentServiceClassName changes it.
		if(intentServiceClassName == null) {
		    final SharedPreferences prefs = context.getSharedPreferences(
		            PREF_CLASSNAME, Context.MODE_PRIVATE);
	
		    String className = prefs.getString(KEY_CLASSNAME, null);
	
		    if (className == null) {
		        className = context.getPackageName() + NNIBaseIntentService.DEFAULT_INTENT_SERVICE_CLASS_NAME;
		    }
		    intentServiceClassName = className;
		}
	    NNILogger.d("[NNISettings] Get IntentService ClassName : "+intentServiceClassName);
	    return intentServiceClassName;
	}

	/**
	 * Sets the name of the service class that handles incoming messages.
	 * @param context
	 * @param className
	 */
	public static void setIntentServiceClassName(Context context, String className) 
	{
	    final SharedPreferences prefs = context.getSharedPreferences(
	            PREF_CLASSNAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_CLASSNAME, className).commit();
        intentServiceClassName = className;
        NNILogger.d("[NNISettings] Set IntentService ClassName : "+className);
	}

	/**
	 * Enable or disable the receiver of Broadcast intent
	 * @param context
	 * @param newState
	 */
	public static void setBroadcastReceiverEnabledSetting(Context context, int newState) {
		PackageManager pm = context.getPackageManager();
		ComponentName name = new ComponentName(context, NNIBroadcastReceiver.class);
		// DONT_KILL_APP keeps the running app alive when the component state changes.
		pm.setComponentEnabledSetting(name, newState, PackageManager.DONT_KILL_APP);
	}
}
