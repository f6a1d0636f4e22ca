/*
 * Forwards cookie sync calls by reflection to a sync object held in the static webkitInstance.
 * createInstance must run first, since it builds the wrapper and gets that object from the engine
 * class's static createInstance(Context). Until then getInstance returns null and each forwarding
 * method does nothing.
 */
package com.nhn.android.login.util;

import android.content.Context;

import java.lang.reflect.Method;

public class CookieSyncManager {
	static String[] engineClassNames = { "android.webkit.CookieSyncManager",
			"com.nhn.webkit.DummyCookieSyncManager" };
	/**
	 * Nothing here reassigns it, so the first name in engineClassNames is the class used.
	 */
	static String engineClassName = engineClassNames[0];
	static Object webkitInstance = null;
	static CookieSyncManager instance = null;

	/**
	 * Looks up methodName on the engineClassName class by the arguments' runtime classes; a
	 * missing instance or any failure gives null.
	 */
	@SuppressWarnings("rawtypes")
	static Object invokeReflective(String methodName, Object... params) {
		Object res = null;
		if (webkitInstance == null)
			return res;

		try {

			Class[] pClass = null;
			if (params != null) {
				pClass = new Class[params.length];
				for (int i = 0; i < params.length; i++)
					pClass[i] = Class.forName(params[i].getClass().getName());
			}

			Class objClass = Class.forName(engineClassName);

			Method m = objClass.getDeclaredMethod(methodName, pClass);
			res = m.invoke(webkitInstance, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * Each call replaces the wrapper. If the reflective call fails, webkitInstance keeps its
	 * previous value, which is null on a first call, so isValid then reports false.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static synchronized CookieSyncManager createInstance(Context context) {
		instance = new CookieSyncManager();
		try {
			Class objClass = Class.forName(engineClassName);
			Method m = objClass.getDeclaredMethod("createInstance",
					Context.class);
			webkitInstance = m.invoke(objClass, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	public static synchronized CookieSyncManager getInstance() {
		return instance;
	}

	public boolean isValid() {
		return (webkitInstance != null);
	}

	public void resetSync() {
		invokeReflective("resetSync");
	}

	public void run() {
		invokeReflective("run");
	}

	public void startSync() {
		invokeReflective("startSync");
	}

	public void stopSync() {
		invokeReflective("stopSync");
	}

	public void sync() {
		invokeReflective("sync");
	}
}
