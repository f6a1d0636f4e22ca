/*
 * Opens URLs that the WebView should not load itself, such as non-web links and store links picked
 * out by isMatchedURL, by starting system activities. processURL first reads the URL as an intent:
 * URI and strips its explicit targeting. It then starts the intent if some activity resolves it,
 * or else opens the store page for the package the intent names. Failing that, it falls back to a
 * plain VIEW or SENDTO intent. When that fallback fails on a device without telephony for a
 * phone-related URL, a notice dialog is shown.
 */
package com.nhn.android.login.ui.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.net.URISyntaxException;

@SuppressLint("DefaultLocale")
public class SimpleAndroidMarketPlugIn {

	private Context context = null;

	public SimpleAndroidMarketPlugIn(Context context) {
		this.context = context;
	}

	public static void showTelephonyError(Context con) {
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setTitle("3G 미 지원 알림");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage("3G가 지원되지 않는 기기 입니다.통화나 메시지와 같은 기능은 이용할 수 없습니다.");
		builder.setPositiveButton("확인", null);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consuming the search key keeps it from acting while the dialog is open; other
				// keys reach the default handling.
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		});
		builder.show();
	}

	public static boolean supportsTelephony(Context con) {

		PackageManager pm = con.getPackageManager();
		TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);

		boolean result = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		boolean hasPhoneType = tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;

		// Either signal is enough, so a device that reports a phone type counts as having
		// telephony even without the feature flag.
		return result || hasPhoneType;
	}

	/**
	 * Checks whether the URL should be handled by this plug-in.
	 * 
	 * @param url
	 *            target URL.
	 * @return true if the url is not a web url or is an Android Market web url.
	 */

	public boolean isMatchedURL(String url) {
		// Lowercased before the UrlHelper checks; the result is true when the URL is not web or is
		// a store web URL.
		url = url.toLowerCase();

		if (UrlHelper.isWeb(url) == false || UrlHelper.isMarketWeb(url) == true)
			return true;

		return false;
	}

	public boolean processURL(WebView view, String url, Object callback) {

		try {
			// URI_INTENT_SCHEME reads "intent:" URIs into full intents, and any other URI becomes
			// a VIEW intent carrying it as data.
			Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			// Adding BROWSABLE and clearing component, selector and grant-URI flags leaves the
			// page unable to pick a specific component or pass URI permissions; the target is then
			// chosen only by intent resolution.
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			// setSelector exists only from API 15.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				intent.setSelector(null);
			}
			intent.setFlags(intent.getFlags()
					& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

			if (context.getPackageManager().resolveActivity(intent, 0) != null) {

				context.startActivity(intent);
				return true;
			} else if (intent.getPackage() != null) {
				// When no activity resolves, this opens the store page for the package named in
				// the intent; an intent naming none falls through to the plain URL below.
				String packageName = intent.getPackage();
				Intent viewMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));

				// FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET is added only below Lollipop; on every
				// version NO_HISTORY keeps the store page off the back stack.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					viewMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				} else {
					viewMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				}

				context.startActivity(viewMarket);
				return true;
			}
		} catch (URISyntaxException e2) {

			// A parse failure falls through to the plain-intent fallback below.
			e2.printStackTrace();
		}

		String strURI = "android.intent.action.VIEW";
		// The lowercased copy is used only for the UrlHelper checks, and the intent keeps the
		// original URL.
		String strUrl = url.toLowerCase();

		if (UrlHelper.isPhoneMessage(strUrl)) {
			strURI = "android.intent.action.SENDTO";
		}

		Intent intent = new Intent(strURI, Uri.parse(url));

		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {

			// A failed start returns true only when it is explained by missing telephony for a
			// phone-related URL; any other failure is printed and returns false.
			if (supportsTelephony(context) == false && UrlHelper.isPhoneRelatedUrl(strUrl)) {
				showTelephonyError(context);
				return true;
			} else {
				e.printStackTrace();
			}
		}
		return false;
	}
}
