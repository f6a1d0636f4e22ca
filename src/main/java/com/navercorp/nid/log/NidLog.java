package com.navercorp.nid.log;

import android.util.Log;

import androidx.annotation.Keep;

import com.naver.login.core.NidLoginDefine;

/**
 * The sign-in library's log: android.util.Log with a tag prefix. Debug and info lines are written
 * only when NidLoginDefine.DEVELOPER_VERSION is on; warnings and errors always.
 */
@Keep
public class NidLog {

	private static String prefix = "";

	public static void init() {
		prefix = "";
	}

	public static void setPrefix(String value) {
		prefix = value == null ? "" : value + "|";
	}

	private static String tag(String tag) {
		return prefix + tag;
	}

	private static String text(Object msg) {
		return String.valueOf(msg);
	}

	public static void d(String tag, Object msg) {
		if (NidLoginDefine.DEVELOPER_VERSION) {
			Log.d(tag(tag), text(msg));
		}
	}

	public static void i(String tag, Object msg) {
		if (NidLoginDefine.DEVELOPER_VERSION) {
			Log.i(tag(tag), text(msg));
		}
	}

	public static void w(String tag, Object msg) {
		Log.w(tag(tag), text(msg));
	}

	public static void e(String tag, Object msg) {
		if (msg instanceof Throwable) {
			Log.e(tag(tag), String.valueOf(((Throwable) msg).getMessage()), (Throwable) msg);
		} else {
			Log.e(tag(tag), text(msg));
		}
	}
}
