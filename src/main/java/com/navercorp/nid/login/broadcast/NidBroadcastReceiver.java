/*
 * Forwards the library's four local sign-in broadcasts to one NidStateCallback. The static field
 * holds the single receiver registered through this class, shared by all instances. Because
 * register first unregisters whichever receiver is stored, a newer registration replaces an older
 * one. onReceive turns each action into the matching callback method.
 */
package com.navercorp.nid.login.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.naver.login.core.cookie.NidCookieManager;

/**
 * Hands the library's sign-in broadcasts (com.nhn.android.nid.login/logout.started/finished) to
 * the app's NidStateCallback while registered.
 */
public class NidBroadcastReceiver extends BroadcastReceiver {

	public static final String LOGIN_STARTED = "com.nhn.android.nid.login.started";
	public static final String LOGIN_FINISHED = "com.nhn.android.nid.login.finished";
	public static final String LOGOUT_STARTED = "com.nhn.android.nid.logout.started";
	public static final String LOGOUT_FINISHED = "com.nhn.android.nid.logout.finished";

	/**
	 * This is shared across instances, so only one receiver at a time stays registered through
	 * this class.
	 */
	private static NidBroadcastReceiver registered;
	private NidStateCallback callback;

	public void register(Context context, NidStateCallback callback) {
		// This removes the receiver stored in the static field, even if it is another instance,
		// before this one takes its place.
		unregister(context);
		this.callback = callback;
		IntentFilter filter = new IntentFilter();
		filter.addAction(LOGIN_STARTED);
		filter.addAction(LOGIN_FINISHED);
		filter.addAction(LOGOUT_STARTED);
		filter.addAction(LOGOUT_FINISHED);
		LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
		registered = this;
	}

	/**
	 * This unregisters the stored receiver, which may not be this instance. It does nothing when
	 * none is stored.
	 */
	public void unregister(Context context) {
		if (registered != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(registered);
			registered = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Broadcasts that arrive before register sets a callback, or that have no action, are
		// dropped.
		if (callback == null || action == null) return;
		switch (action) {
			case LOGIN_STARTED:
				callback.onLoginStarted(intent.getStringExtra("id"));
				break;
			case LOGIN_FINISHED:
				// The finished state comes from whether an NID cookie now exists, not from an
				// intent extra.
				callback.onLoginFinished(NidCookieManager.getInstance().isExistNidCookie());
				break;
			case LOGOUT_STARTED:
				callback.onLogoutStarted(intent.getStringExtra("id"));
				break;
			case LOGOUT_FINISHED:
				callback.onLogoutFinished();
				break;
			default:
				break;
		}
	}
}
