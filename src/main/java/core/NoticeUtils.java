/*
 * Static helpers for the notice screens. The last-seen time lives in the private naver_notice
 * preferences, and isNewNotice compares each notice's parsed exposure start against it. Version
 * checks compare the installed version code with a notice's update version, and startUpdate
 * chooses between the store page and the notice link.
 */
package core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nhn.android.navernotice.NaverNoticeBrowser;
import com.nhn.android.navernotice.NaverNoticeData;
import com.nhn.android.navernotice.NaverNoticeManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Helpers of the notice screens: the last time the list was seen, NEW marks, links and updates.
 */
public final class NoticeUtils {
    private static final String PREFS = "naver_notice";
    private static final String KEY_LAST_CHECK_TIME = "last_check_time";
    private static final String STATE_SERVICE_ID = "naver_notice_service_id";

    private NoticeUtils() {
    }

    /** Shows a message with one OK button; OK goes to the listener's onClick, back to its onCancel. */
    public static <L extends DialogInterface.OnClickListener & DialogInterface.OnCancelListener>
    void showAlert(String message, Context context, L listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setOnCancelListener(listener)
                .show();
    }

    public static long getLastCheckTime(Context context) {
        // Returns 0 when nothing was saved, so every notice with a parsable start counts as new
        // until setLastCheckTime is called.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_LAST_CHECK_TIME, 0L);
    }

    public static void setLastCheckTime(Context context, long time) {
        // apply writes to disk asynchronously.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_LAST_CHECK_TIME, time).apply();
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds half up: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A notice is new when its exposure started after the list was last seen. */
    public static boolean isNewNotice(Context context, NaverNoticeData notice, long lastCheckTime) {
        long start = startTime(notice);
        // A start of 0, meaning a missing or unparsable date, never counts as new.
        return start > 0 && start > lastCheckTime;
    }

    private static long startTime(NaverNoticeData notice) {
        String date = notice.getExpsStartDate();
        if (TextUtils.isEmpty(date)) return 0;
        // A notice with a date but no time starts at midnight; SimpleDateFormat parses in the
        // device's default time zone.
        String time = TextUtils.isEmpty(notice.getExpsStartTime()) ? "00:00" : notice.getExpsStartTime();
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(date + " " + time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static boolean isLinkAvailable(NaverNoticeData notice) {
        String url = notice.getLinkURL();
        // Only links with a lowercase http or https prefix count; null and other schemes do not.
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    /** True when the installed version code is at least the notice's update version. */
    public static boolean isLatestVersion(Context context, NaverNoticeData notice) {
        try {
            // An installed version 120 against an update version of " 121 " trims to 121 and gives
            // false. A null, blank or non-numeric update version throws, and the catch returns
            // true.
            return getVersionCode(context) >= Long.parseLong(notice.getUpdateVersion().trim());
        } catch (Exception e) {
            return true;
        }
    }

    /** Opens the app's store page (the notice's link when it is not a store notice). */
    public static void startUpdate(Activity activity, NaverNoticeData notice) {
        // The notice link is used only when AppStoreYN is N in either case and the link passes
        // isLinkAvailable. A null flag or an unusable link falls back to the market URI of this
        // app's package.
        Uri uri = "N".equalsIgnoreCase(notice.getAppStoreYN()) && isLinkAvailable(notice)
                ? Uri.parse(notice.getLinkURL())
                : Uri.parse("market://details?id=" + activity.getPackageName());
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            // A device with no app for the URI throws ActivityNotFoundException, which is caught
            // here and only logged.
            e.printStackTrace();
        }
    }

    /** Opens a notice link in the notice browser. */
    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, NaverNoticeBrowser.class);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    public static void saveInstanceState(Bundle outState) {
        // Paired with restoreInstanceState, which puts this id back into the manager singleton.
        outState.putString(STATE_SERVICE_ID, NaverNoticeManager.getInstance().getServiceId());
    }

    public static void restoreInstanceState(Bundle savedInstanceState) {
        String serviceId = savedInstanceState != null ? savedInstanceState.getString(STATE_SERVICE_ID) : null;
        if (serviceId != null) {
            NaverNoticeManager.getInstance().setServiceId(serviceId);
        }
    }
}
