/*
 * Wraps a cookie manager object that is reached only through reflection, so callers work the same
 * way with either class named in engineClassNames. All state is static: engineType picks the class
 * name, and webkitInstance is the object that invokeReflective forwards every call to. getInstance
 * fetches the platform manager itself only when engineType is 0. For any other engine the object
 * must be handed in through initInstance; until then every call does nothing and returns null,
 * false or an empty string.
 */
package com.nhn.android.login.util;

import android.annotation.TargetApi;

import java.lang.reflect.Method;

public class CookieManager {

	/**
	 * Index into engineClassNames, so it must be 0 or 1; the constructor and initInstance take it
	 * from getEngineType.
	 */
	static int engineType = 0;
	static String[] engineClassNames = { "android.webkit.CookieManager", "org.xwalk.core.XWalkCookieManager" };
	static String engineClassName = engineClassNames[engineType];
	static Object webkitInstance = null;
	static CookieManager instance = null;

	protected CookieManager() {
		engineType = getEngineType();
		engineClassName = engineClassNames[engineType];
	}

	/**
	 * Looks up the named method on the class in engineClassName by the arguments' runtime types
	 * and calls it on webkitInstance; for setCookie(url, value) the types are String and String.
	 * Only methods declared on that class itself are found, and a missing instance or any lookup
	 * or call failure yields null.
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
					// boxed booleans stand for primitive boolean parameters
					pClass[i] = params[i] instanceof Boolean ? boolean.class : Class.forName(params[i].getClass().getName());
			}

			Class objClass = Class.forName(engineClassName);

			Method m = objClass.getDeclaredMethod(methodName, pClass);
			res = m.invoke(webkitInstance, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	public static boolean allowFileSchemeCookies() {

		return Boolean.TRUE.equals(invokeReflective("allowFileSchemeCookies"));
	}

	/**
	 * Asks the WebEngine class, found by name, for its engine type through a static no-argument
	 * call; if that class or method is absent or the call fails, 0 is returned.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static int getEngineType() {

		int type = 0;

		try {
			Class objClass = Class.forName("com.nhn.webkit.WebEngine");
			if (objClass != null) {
				Method m = objClass.getDeclaredMethod("getEngineType", (Class[]) null);
				type = (Integer) m.invoke(objClass, (Object[]) null);
			}

		} catch (Exception e) {

		}
		return type;
	}

	/**
	 * The wrapper is built once, but the platform manager is looked up on every call while
	 * webkitInstance is still null, so a failed lookup is retried later.
	 */
	public static CookieManager getInstance() {
		if (instance == null) {
			instance = new CookieManager();
		}

		if (webkitInstance == null) {
			try {
				if (engineType == 0) {
					Class objClass = Class.forName(engineClassNames[0]);
					webkitInstance = objClass.getDeclaredMethod("getInstance", (Class[]) null).invoke(objClass, (Object[]) null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return instance;
	}

	/**
	 * For a nonzero engine type this is the only place webkitInstance gets set, and the engine
	 * type is read again here.
	 */
	public static void initInstance(Object obj) {
		webkitInstance = obj;
		engineType = getEngineType();
		engineClassName = engineClassNames[engineType];
	}

	/**
	 * Any failure to reach WebEngine or its method gives false.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static boolean isXWalkCookieActive() {

		try {
			Class objClass = Class.forName("com.nhn.webkit.WebEngine");
			if (objClass != null) {
				Method m = objClass.getDeclaredMethod("isXWalkCookieActive", (Class[]) null);
				return (Boolean) m.invoke(objClass, (Object[]) null);
			}

		} catch (Exception e) {

		}
		return false;
	}

	public static void setAcceptFileSchemeCookies(boolean accept) {
		invokeReflective("setAcceptFileSchemeCookies", accept);
	}

	public synchronized boolean acceptCookie() {
		return Boolean.TRUE.equals(invokeReflective("acceptCookie"));
	}

	@TargetApi(21)
	public void flush() {
		if (engineType == 0) {
			// the platform engine is flushed only on API 21 and above
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				invokeReflective("flush");
			}
		} else {
			invokeReflective("flushCookieStore");
		}
	}

	public String getCookie(String url) {
		String res = (String) invokeReflective("getCookie", url);
		// A null result, from the engine or from a failed call, becomes an empty string.
		return (res == null) ? "" : res;
		
	}

	public boolean isValid() {
		return (webkitInstance != null);
	}

	public void removeAllCookie() {
		invokeReflective("removeAllCookie");
	}

	public void removeExpiredCookie() {
		invokeReflective("removeExpiredCookie");
	}

	public void removeSessionCookie() {
		invokeReflective("removeSessionCookie");
	}

	public synchronized void setAcceptCookie(boolean accept) {
		invokeReflective("setAcceptCookie", accept);
	}

	public void setCookie(String url, String value) {
		// Every set is followed by flush, so the written cookie goes through the same engine and
		// API level checks.
		invokeReflective("setCookie", url, value);
		flush();
	}
}
