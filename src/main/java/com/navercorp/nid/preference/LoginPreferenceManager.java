package com.navercorp.nid.preference;

import android.content.Context;

import com.navercorp.nid.NidAppContext;

/**
 * The sign-in preferences of one context. Making one sets the library's application context, so
 * NidLoginPreferenceManager can be used from then on; the values themselves live there.
 */
public class LoginPreferenceManager {

	private final Context context;

	public LoginPreferenceManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		NidAppContext.init(this.context);
	}

	public Context getContext() {
		return context;
	}
}
