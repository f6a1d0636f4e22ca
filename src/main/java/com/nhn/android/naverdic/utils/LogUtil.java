/*
 * Wraps android.util.Log under one tag and prefixes each message with the calling file, line and
 * method, read from the current thread's stack. The public methods turn any object, or null, into
 * text and pass it to one shared LogWorker. The worker logs only when the debug flag it read from
 * AppConfigUtil at creation is true. wtf alone logs every time, and without the location prefix.
 */
package com.nhn.android.naverdic.utils;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "NAVER_DIC";
	private static final String NULL_STR = "null";
	/**
	 * Filled as file#line -> method() : message, for example Foo.java#42 -> onCreate() : started.
	 */
	private static final String LOG_FORMAT = "%s#%s -> %s() : %s";
	/**
	 * Created during class initialization, so AppConfigUtil's debug value is read only once.
	 */
	private static final LogWorker LOGGER = new LogWorker();

	/**
	 * A null argument is logged as the text null instead of throwing. The other level methods
	 * below do the same.
	 */
	public static void d(final Object o) {
		if (o != null) {
			LOGGER.debug(o.toString());
		} else {
			LOGGER.debug(NULL_STR);
		}
	}

	public static void e(final Object o) {
		if (o != null) {
			LOGGER.error(o.toString());
		} else {
			LOGGER.error(NULL_STR);
		}
	}

	public static void i(final Object o) {
		if (o != null) {
			LOGGER.info(o.toString());
		} else {
			LOGGER.info(NULL_STR);
		}
	}

	public static void v(final Object o) {
		if (o != null) {
			LOGGER.verbose(o.toString());
		} else {
			LOGGER.verbose(NULL_STR);
		}
	}

	public static void w(final Object o) {
		if (o != null) {
			LOGGER.warn(o.toString());
		} else {
			LOGGER.warn(NULL_STR);
		}
	}

	public static void wtf(final Object o) {
		if (o != null) {
			LOGGER.wtf(o.toString());
		} else {
			LOGGER.wtf(NULL_STR);
		}
	}

	private static class LogWorker {
		private boolean debug = false;

		private LogWorker() {

			debug = AppConfigUtil.getInstance().isDebug();
		}

		private StackTraceElement getInvocationSource() {
			// The fixed index picks the frame of the code that called LogUtil, counting past the
			// frames of getStackTrace, this method, the LogWorker method and the LogUtil method.
			// Adding or removing a layer in that chain makes the prefix report the wrong frame.
			return Thread.currentThread().getStackTrace()[5];
		}

		void debug(final String message) {
			if (debug) {
				StackTraceElement trace = getInvocationSource();
				Log.d(TAG, String.format(LOG_FORMAT, trace.getFileName(), trace.getLineNumber(), trace.getMethodName(), message));
			}
		}

		void error(final String message) {
			if (debug) {
				StackTraceElement trace = getInvocationSource();
				Log.e(TAG, String.format(LOG_FORMAT, trace.getFileName(), trace.getLineNumber(), trace.getMethodName(), message));
			}
		}

		public void info(final String message) {

			if (debug) {
				StackTraceElement trace = getInvocationSource();
				Log.i(TAG, String.format(LOG_FORMAT, trace.getFileName(), trace.getLineNumber(), trace.getMethodName(), message));
			}
		}

		void verbose(final String message) {
			if (debug) {
				StackTraceElement trace = getInvocationSource();
				Log.v(TAG, String.format(LOG_FORMAT, trace.getFileName(), trace.getLineNumber(), trace.getMethodName(), message));
			}
		}

		void warn(final String message) {
			if (debug) {
				StackTraceElement trace = getInvocationSource();
				Log.w(TAG, String.format(LOG_FORMAT, trace.getFileName(), trace.getLineNumber(), trace.getMethodName(), message));
			}
		}

		/**
		 * Logs at error level with no debug check and no location prefix.
		 */
		void wtf(final String message) {
			Log.e(TAG, message);
		}
	}

}
