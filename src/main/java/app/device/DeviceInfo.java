/*
 * Reports the device's language, country, carrier and root status. The three string getters fall
 * back to "Unknown" when their source gives nothing usable. The root check is handed to one shared
 * RootChecker.
 */
package app.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class DeviceInfo {

	/**
	 * This is a mutable static field that isDeviceRooted reads on every call, so replacing it
	 * changes all later results.
	 */
	public static RootChecker rootChecker = new RootChecker();

	public static String getLanguageCode() {
		return StringUtils.stringOrDefault(
				Locale.getDefault().getLanguage(),
				"Unknown"
		);
	}


	public static String getCountryCode(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			return "Unknown";
		}

		// The order of preference is the network country ISO, then the default locale's country,
		// then "Unknown", with each step chosen through stringOrDefault.
		return StringUtils.stringOrDefault(
				telephonyManager.getNetworkCountryIso(),
				StringUtils.stringOrDefault(
						Locale.getDefault().getCountry(),
						"Unknown"
				)
		);
	}

	public static String getCarrierName(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			return "Unknown";
		}

		return StringUtils.stringOrDefault(telephonyManager.getNetworkOperatorName(), "Unknown");
	}

	public static boolean isDeviceRooted() {
		return rootChecker.isRooted();
	}

}
