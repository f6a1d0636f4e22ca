/*
 * Logging helpers. print writes a throwable's message and then each stack frame as separate error
 * lines through NidLog. The deprecated request methods and the four-argument print forward text or
 * an exception to NidNelo.
 */
package com.navercorp.nid.log;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.navercorp.nid.nelo.NidNelo;

@Keep
public class SafetyStackTracer {

	public static void print(String tag, Exception e) {

		// A null exception logs nothing.
		if (e != null) {
			NidLog.e(tag, "Cause by : " + e.getMessage());
			StackTraceElement[] stack = e.getStackTrace();
			for (StackTraceElement el : stack) {
				NidLog.e(tag, el.toString());
			}
		}
	}

	@Deprecated
	public static void request(final Context context, final String clazz, final String method, final String message) {
		// Builds "clazz::method() | message", for example "Login::run() | timeout".
		final String logMsg = new StringBuilder(clazz)
				.append("::")
				.append(method)
				.append("() | ")
				.append(message)
				.toString();

		request(context, logMsg);
	}

	@Deprecated
	public static void request(final Context context, final String logMsg) {
		NidNelo.INSTANCE.log(logMsg);
	}

	public static void print(String tag, Throwable throwable) {

		if (throwable != null) {
			NidLog.e(tag, "Cause by : " + throwable.getMessage());
			StackTraceElement[] stack = throwable.getStackTrace();
			for (StackTraceElement el : stack) {
				NidLog.e(tag, el.toString());
			}
		}
	}
	
	@Deprecated
	public static void print(String tag, Context ctx, @NonNull String message, Exception ex) {

		print(tag, ex);

		// The stack goes to NidLog first, and then the message and exception go to NidNelo.
		NidNelo.INSTANCE.error(message, ex);
	}
}
