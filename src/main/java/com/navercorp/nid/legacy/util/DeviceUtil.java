/*
 * Static device helpers: locale lookup and formatting, an MD5-hashed ANDROID_ID, OS and model
 * strings, checks for activities that handle two OAuth login actions, and epoch-second timestamps.
 * getCorrectedTimeStamp combines the device clock with a server/device timestamp pair stored in
 * NidLoginPreferenceManager, shifting to server time only when the stored device stamp is recent.
 */
package com.navercorp.nid.legacy.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.navercorp.nid.NidAppContext;
import com.navercorp.nid.log.NidLog;
import com.naver.login.core.NidLoginDefine;
import com.navercorp.nid.preference.NidLoginPreferenceManager;
import com.navercorp.nid.utils.AppUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

@Keep
public class DeviceUtil {
    private static final String TAG = DeviceUtil.class.getSimpleName();

    private static final String DEVICE_EMPTY_TEXT = "00000000";
    private static final String DEVICE_ID_BY_EMULATOR = "000000000000000";
    private static final String DEVICE_ID_BY_BUG = "9774d56d682e549c";
    private static final int DEVICE_ID_LENGTH = 16;

    // 한국인지 여부를 확인
    public static boolean isKorean(Context context) {
        boolean isKorean = false;

        // Only the language is compared, so any region, as in "ko_KR" or plain "ko", counts as
        // Korean.
        Locale locale = getLocaleFromDevice(context);
        String deviceLanguage = locale.getLanguage();

        if (deviceLanguage.startsWith("ko") == true) {
            isKorean = true;
        }

        return isKorean;
    }

    public static String getLocale(Context context) {
        Locale locale = getLocaleFromDevice(context);
        String localeString = locale.toString();

        if (TextUtils.isEmpty(localeString) == true) {
            return "ko_KR";
        }

        try {
            // A string that URL encoding would change is reduced to language_country: "ko_KR"
            // encodes unchanged and is returned as is, while a script locale such as "sr_RS_#Latn"
            // turns '#' into "%23" and so yields "sr_RS".
            if (localeString.equalsIgnoreCase(
                    URLEncoder.encode(localeString, "utf-8")) == false) {
                return locale.getLanguage() + "_" + locale.getCountry();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return localeString;
    }

    @SuppressWarnings("deprecation")
    private static Locale getLocaleFromDevice(Context context) {
        Locale locale;
        // API 24 and up read the first entry of the locale list; older releases use the single
        // deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources()
                    .getConfiguration().locale;
        }

        return locale;
    }

    public static String getUniqueDeviceId(Context context) {
        // Both public device-id getters return the same value from this method.
        return getUniqueDeviceIdAceClientUpperSDK23(context);
    }

    public static String getPushDeviceId() {

        // A fixed literal, not a value read from the device or a push service.
        return "gcm_device_id";
    }

    public static String getUniqueDeviceIdAceClient(Context context) {

        return getUniqueDeviceIdAceClientUpperSDK23(context);
    }

    @Deprecated
    private static String getUniqueDeviceIdAceClientUpperSDK23(Context context) {
        // default context가 입력이 되지 않았을 경우, context 설정을 위한 방안
        if (context == null) {
            // A null argument falls back to the application context kept by NidAppContext.
            context = NidAppContext.getCtx();
        }
        String deviceId = null;

        deviceId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // ANDROID_ID can be null; in that case the fixed DEVICE_EMPTY_TEXT is returned without
        // hashing.
        if (deviceId == null) {
            return DEVICE_EMPTY_TEXT;

        } else {
            return hashDeviceIdWithMD5Algorithm(deviceId);
        }
    }

    private static String hashDeviceIdWithMD5Algorithm(String deviceId) {
        // If MD5 is unavailable, the raw id is returned unchanged.
        String md5DeviceId = deviceId;
        MessageDigest algorithm = null;

        try {
            // 기기ID를 안전한 형태로 만듦
            algorithm = MessageDigest.getInstance("MD5");

            algorithm.update(deviceId.getBytes(), 0,
                    deviceId.length());
            // The digest is read as a positive number and printed in hex, so leading zero nibbles
            // vanish and the result can be shorter than 32 characters.
            md5DeviceId =
                    new BigInteger(
                            1, algorithm.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5DeviceId;
    }

    public static String getAndroidVersion() {
        return "Android " + AppUtil.getRelease();
    }

    public static String getDeviceModel() {
        // All whitespace is removed, so a model string "AB 12 C" becomes "AB12C".
        return AppUtil.getModel().replaceAll("\\s", "");
    }

    public static boolean isOAuthIntentEnabled(Context context) {
        return isIntentEnabled(context, "com.nhn.android.search.action.OAUTH2_LOGIN");
    }

    public static boolean isOAuth2ndIntentEnabled(Context context) {
        return isIntentEnabled(context, "com.naver.android.action.OAUTH2_LOGIN");
    }

    private static boolean isIntentEnabled(Context context, String action) {
        boolean bEnabled = false;
        try {
            // Any resolving activity whose package name ends with this app's package name enables
            // the action; a failed query is caught and reported as false.
            List<ResolveInfo> actList = context.getPackageManager().queryIntentActivities(
                    new Intent(action), PackageManager.GET_META_DATA);
            String packageName = context.getPackageName();
            for (ResolveInfo resolveInfo : actList) {
                if (NidLoginDefine.DEVELOPER_VERSION) {
                    NidLog.d(TAG, "package name:" + resolveInfo.activityInfo.packageName
                            + ", " + resolveInfo.activityInfo.name);
                }

                if (resolveInfo.activityInfo.packageName.endsWith(packageName)) {
                    bEnabled = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bEnabled;
    }

    public static String getCorrectedTimeStamp() {
        long deviceCurrentTime = getTimeStamp();

        NidLoginPreferenceManager nidLoginPreferenceManager = NidLoginPreferenceManager.INSTANCE;

        String nidTimestamp = nidLoginPreferenceManager.getLoginResultInfoServerTimestamp();
        String deviceTimestamp = nidLoginPreferenceManager.getLoginResultInfoDeviceTimestamp();

        // The raw device time is the default, used when either stored value is empty.
        String correctedTimestamp = Long.toString(deviceCurrentTime);

        if (TextUtils.isEmpty(nidTimestamp) == false
                && TextUtils.isEmpty(deviceTimestamp) == false) {

            // Times are in seconds. The server offset is applied only when the stored device stamp
            // lies within 120 s of now: with now 1000, stored device 950 and server 2000, the
            // result is 1000 - 950 + 2000 = 2050, while a stored device stamp of 800 gives plain
            // 1000.
            if (Math.abs(Long.parseLong(deviceTimestamp) - deviceCurrentTime) < 120) {
                correctedTimestamp = Long.toString(deviceCurrentTime - Long.parseLong(deviceTimestamp)
                        + Long.parseLong(nidTimestamp));
            }
        }

        return correctedTimestamp;
    }

    @Deprecated
    public static String getCorrectedTimeStamp(Context context) {
        return getCorrectedTimeStamp();
    }

    @Deprecated
    public static long getTimeStamp() {
        long elapsedTime = 0L;
        try {
            // Whole seconds since the epoch; the millisecond remainder is truncated.
            elapsedTime = System.currentTimeMillis() / 1000L;
        } catch (Exception e) {
        }

        return elapsedTime;
    }

    public static String getTimeStampString() {
        return String.valueOf(getTimeStamp());
    }
}
