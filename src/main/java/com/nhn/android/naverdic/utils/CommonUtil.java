package com.nhn.android.naverdic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.baselibrary.util.NclickSender;

/**
 * Helpers of the older screens: network state, click log, sizes, orientation lock and the home
 * screen shortcut.
 */
public class CommonUtil {

	/**
	 * @return 0 without a connection, 1 on Wi-Fi, 2 on any other connection
	 */
	@SuppressWarnings("deprecation")
	public static int checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/** Sends one click of the given area (nsc) through the app's click log sender. */
	public static void nClickRequest(Context context, String nsc, String clickName) {
		NclickSender.getInstance().send(clickName, nsc);
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static boolean isOrGreaterThanMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/** Keeps the screen in its present orientation until unlockScreenOrientation. */
	public static void lockScreenOrientation(Activity activity) {
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public static void unlockScreenOrientation(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/** Asks the launcher to pin a shortcut that starts the app. */
	public static void createDeskShortCut(Context context) {
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launchIntent == null || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
			return;
		}
		int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon;
		ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "naverdic_home")
				.setShortLabel(context.getString(R.string.app_name))
				.setIcon(IconCompat.createWithResource(context, icon))
				.setIntent(launchIntent)
				.build();
		ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
	}
}
