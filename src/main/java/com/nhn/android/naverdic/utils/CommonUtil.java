package com.nhn.android.naverdic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.dictionary.NotificationHelper;
import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.baselibrary.util.NclickSender;
import com.nhn.android.naverdic.baselibrary.util.WeakHandler;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Helpers of the older screens: network state, click log, sizes, orientation lock and the home
 * screen shortcut, and the web-page translation screen's bookmark, evaluation and share requests.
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

	/** Sends one click under the sender's default area. */
	public static void nClickRequest(String clickName) {
		NclickSender.getInstance().send(clickName);
	}

	/** True in the smobile market build (NotificationHelper.isSmobile). */
	public static boolean isSMobileVersion() {
		return NotificationHelper.INSTANCE.isSmobile();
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

	public static boolean isGreaterThanHoneycomb() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB;
	}

	/** Adds the page (address and title) to the signed-in user's web translation bookmarks. */
	public static void requestBookmarkAdded(String url, String title, String cookie) {
		postForm(Global.WEBTRANS_BOOKMARK_URL, cookie, "url", url, "title", title);
	}

	/**
	 * Sends the user's rating (level 1 to 3) of a translated page with the texts the page's script
	 * handed over. The tree names no address of its own for ratings: they go to the web translation
	 * server's main address.
	 */
	public static void requestWebTransEvaluation(String serviceTypeCode, String sourceContent, String resultContent,
			String reResultContent, String sourceUrl, String level, String cookie) {
		postForm(Global.WEBTRANS_MAIN_URL, cookie, "serviceType", serviceTypeCode, "source", sourceContent,
				"result", resultContent, "reResult", reResultContent, "url", sourceUrl, "level", level);
	}

	/**
	 * Hands the sharing address to the handler as message 0 (its obj is the address to share). No URL
	 * shortener is in the tree, so the address is shared as it is.
	 */
	public static void reduceURLUseMe2doAndShare(WeakHandler handler, String url) {
		Message message = Message.obtain();
		message.what = 0;
		message.obj = url;
		handler.sendMessage(message);
	}

	/** Posts the name/value pairs as a form on a background thread, with the page's cookies. */
	private static void postForm(final String address, final String cookie, final String... pairs) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					StringBuilder body = new StringBuilder();
					for (int i = 0; i + 1 < pairs.length; i += 2) {
						if (body.length() > 0) {
							body.append('&');
						}
						body.append(encode(pairs[i])).append('=').append(encode(pairs[i + 1]));
					}
					connection = (HttpURLConnection) new URL(address).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					if (cookie != null) {
						connection.setRequestProperty("Cookie", cookie);
					}
					OutputStream out = connection.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					connection.getResponseCode();
				} catch (Exception e) {
					Log.w("CommonUtil", "request to " + address + " failed", e);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}

	private static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}
}
