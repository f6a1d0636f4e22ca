/*
 * Stateless helpers that read device and app facts from Build fields, system services,
 * PackageManager and the context's Resources. Many functions take a nullable Context and chain
 * safe casts and ?.let so that a missing context, service or value gives null instead of an
 * exception. The dp sizes come from the pixel sizes through pxToDpRounded, which divides by the
 * display density. Several functions call the newer API on Tiramisu, R or N and fall back to the
 * deprecated call below that. The only shared state is the log tag.
 */
package app.ads.core

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Surface
import android.view.WindowManager
import com.naver.ads.NasLogger
import java.util.Locale

object DeviceUtils {

    /**
     * Used only by the warning in getLastKnownLocation.
     */
    private val logTag = DeviceUtils::class.java.simpleName

    /**
     * Compares Build string fields with emulator markers in turn and returns true at the first
     * match. The checks are case-sensitive, so MODEL is checked for "Emulator" while PRODUCT is
     * checked for "emulator". Any Throwable while reading the fields gives false rather than
     * propagating.
     */
    @JvmStatic
    fun isEmulator(): Boolean {
        return try {
            // BRAND and DEVICE must both start with the prefix; a match on only one of them falls
            // through to the later checks.
            if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
                true
            } else if (Build.FINGERPRINT.startsWith("generic") ||
                Build.FINGERPRINT.startsWith("unknown")
            ) {
                true
            } else if (Build.HARDWARE.contains("goldfish") ||
                Build.HARDWARE.contains("ranchu")
            ) {
                true
            } else if (Build.MODEL.contains("google_sdk") ||
                Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("Android SDK built for x86")
            ) {
                true
            } else if (Build.MANUFACTURER.contains("Genymotion")) {
                true
            } else if (
                Build.PRODUCT.contains("sdk_google") ||
                Build.PRODUCT.contains("google_sdk") ||
                Build.PRODUCT.contains("sdk_x86") ||
                Build.PRODUCT.contains("vbox86p") ||
                Build.PRODUCT.contains("emulator") ||
                Build.PRODUCT.contains("simulator")
            ) {
                true
            } else {
                false
            }
        } catch (e: Throwable) {
            false
        }
    }

    @JvmStatic
    fun getActivityManager(context: Context): ActivityManager? {
        // The safe cast gives null when the service is absent or of another type, instead of
        // throwing ClassCastException.
        return context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    }

    /**
     * Unlike getPackageInfo, this catches nothing, so NameNotFoundException reaches the caller.
     * Flags come in as Number so one value can feed both forms: as a Long wrapped in
     * ApplicationInfoFlags on API 33 and later, and as an Int below that, where bits above 32 are
     * dropped.
     */
    @JvmStatic
    @SuppressLint("NewApi")
    @Throws(PackageManager.NameNotFoundException::class)
    fun getApplicationInfo(context: Context, flags: Number): ApplicationInfo = run {
        val packageManager = context.packageManager
        val packageName = context.packageName
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getApplicationInfo(
                packageName,
                PackageManager.ApplicationInfoFlags.of(flags.toLong())
            )
        } else {
            packageManager.getApplicationInfo(packageName, flags.toInt())
        }
    }

    @JvmStatic
    fun getAppName(context: Context): String {
        val packageManager = context.packageManager
        // The label is resolved through PackageManager, so a label held as a string resource comes
        // back as its text.
        return context.applicationInfo.loadLabel(packageManager).toString()
    }

    @JvmStatic
    fun getConnectivityManager(context: Context?): ConnectivityManager? = run {
        val connectivityService = context?.getSystemService(Context.CONNECTIVITY_SERVICE)
        connectivityService as? ConnectivityManager
    }

    @JvmStatic
    fun getCountryCode(context: Context?): String? {
        // Takes the country of the first configured locale; null only when there is no context or
        // configuration.
        return getLocale(context)?.country
    }

    @JvmStatic
    fun getDensity(context: Context?): Float? = getDisplayMetricsOrNull(context)?.density

    /**
     * On R and later getInstallSourceInfo can throw NameNotFoundException, which is not caught
     * here.
     */
    @JvmStatic
    @SuppressLint("NewApi")
    fun getInstallerPackageName(context: Context): String? {
        val packageManager = context.packageManager
        val packageName = context.packageName
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            packageManager.getInstallSourceInfo(packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            packageManager.getInstallerPackageName(packageName)
        }
    }

    @JvmStatic
    fun getLanguageCode(context: Context?): String? {
        return getLocale(context)?.language
    }

    /**
     * Returns the provider's cached last fix and requests no new one. A disabled provider gives
     * null without being queried. The permission lint is suppressed because getLastKnownLocation
     * checks the permission before calling this.
     */
    @SuppressLint("MissingPermission")
    fun getLocationForProvider(
        locationManager: LocationManager,
        provider: String
    ): Location? {
        return if (locationManager.isProviderEnabled(provider)) {
            locationManager.getLastKnownLocation(provider)
        } else {
            null
        }
    }

    @JvmStatic
    fun getLocale(context: Context?): Locale? {
        return getResourcesOrNull(context)?.configuration?.let { configuration ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and later the configuration holds a locale list; index 0 is the first
                // preferred locale.
                configuration.locales[0]
            } else {
                @Suppress("DEPRECATION")
                configuration.locale
            }
        }
    }

    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(context: Context?): Location? {
        // Returns null before touching LocationManager when the permission check fails.
        if (!Assertions.hasLocationPermission(context)) return null
        try {
            val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            return locationManager?.let {
                // Tries GPS first and uses the network provider only when GPS has no cached fix,
                // so the result is null when neither has one.
                var loc = getLocationForProvider(locationManager, LocationManager.GPS_PROVIDER)
                if (loc == null) loc = getLocationForProvider(locationManager, LocationManager.NETWORK_PROVIDER)
                loc
            }
        } catch (e: Throwable) {
            // A failure such as a SecurityException is logged and the method falls through to
            // return null.
            NasLogger.warn(logTag, "Failed to retrieve location. $e")
        }
        return null
    }

    @JvmStatic
    fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo? {
        return try {
            val manager = getActivityManager(context)
            if (manager != null) {
                // getMemoryInfo fills the new MemoryInfo in place, and also() returns that filled
                // instance.
                ActivityManager.MemoryInfo().also { info -> manager.getMemoryInfo(info) }
            } else {
                null
            }
        } catch (e: Throwable) {
            null
        }
    }

    @JvmStatic
    fun getNetworkOperatorName(context: Context?): String? {
        return getTelephonyManager(context)?.networkOperatorName
    }

    @JvmStatic
    fun getOrientation(context: Context): Int? = try {
        getResources(context).configuration.orientation
    } catch (e: Throwable) {
        null
    }

    /**
     * @return Returns null if activity object could not be found.
     */
    @JvmStatic
    fun getActivityOrientation(context: Context): Int? =
        getDisplayRotation(context)?.let { rotation ->
            when (getResources(context).configuration.orientation) {
                // The configuration orientation and the display rotation together pick a screen
                // orientation. For example, portrait with ROTATION_180 gives REVERSE_PORTRAIT, and
                // landscape with ROTATION_270 gives REVERSE_LANDSCAPE. Portrait with ROTATION_90
                // is also mapped to reverse portrait. The whole result is null when
                // getDisplayRotation is null (a context that is not an Activity) or when the
                // orientation is neither portrait nor landscape.
                Configuration.ORIENTATION_PORTRAIT -> {
                    when (rotation) {
                        Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
                Configuration.ORIENTATION_LANDSCAPE -> {
                    when (rotation) {
                        Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        else -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                }
                else -> null
            }
        }

    /**
     * JvmOverloads creates Java overloads for the defaults, so by default this looks up the app's
     * own package with no flags. Any Throwable, including NameNotFoundException, gives null,
     * unlike getApplicationInfo.
     */
    @JvmStatic
    @JvmOverloads
    @SuppressLint("NewApi")
    fun getPackageInfo(
        context: Context,
        flags: Number = 0,
        packageName: String = context.packageName
    ): PackageInfo? {
        val packageManager = context.packageManager
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(flags.toLong())
                )
            } else {
                packageManager.getPackageInfo(packageName, flags.toInt())
            }
        } catch (e: Throwable) {
            null
        }
    }

    @JvmStatic
    fun getRealHeightDp(context: Context?): Int? =
        context?.let { ctx -> getRealHeightPx(ctx)?.let { value -> pxToDpRounded(ctx, value.toFloat()) } }

    /**
     * On R and later this reads the bounds of the largest window the app could take. Below R,
     * getRealSize fills a Point with the default display's full size.
     */
    @JvmStatic
    fun getRealHeightPx(context: Context?): Int? =
        getWindowManager(context)?.let { windowManager ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.maximumWindowMetrics.bounds.height()
            } else {
                Point().also { @Suppress("DEPRECATION") windowManager.defaultDisplay.getRealSize(it) }.y
            }
        }

    @JvmStatic
    fun getRealWidthDp(context: Context?): Int? =
        context?.let { ctx -> getRealWidthPx(ctx)?.let { value -> pxToDpRounded(ctx, value.toFloat()) } }

    @JvmStatic
    fun getRealWidthPx(context: Context?): Int? =
        getWindowManager(context)?.let { windowManager ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.maximumWindowMetrics.bounds.width()
            } else {
                Point().also { @Suppress("DEPRECATION") windowManager.defaultDisplay.getRealSize(it) }.x
            }
        }

    /**
     * Null when the context is not an Activity, and the setter below then does nothing.
     */
    @JvmStatic
    fun getRequestedOrientation(context: Context): Int? =
        (context as? Activity)?.requestedOrientation

    @JvmStatic
    fun setRequestedOrientation(context: Context, orientation: Int) {
        (context as? Activity)?.requestedOrientation = orientation
    }

    @JvmStatic
    fun getDisplayRotation(context: Context): Int? =
        (context as? Activity)?.let { activity ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Activity.display can be null here, which makes the rotation null.
                activity.display?.rotation
            } else {
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.rotation
            }
        }

    /**
     * The context!! cannot throw here: a null context makes getScreenHeightPx return null, so the
     * let block is skipped.
     */
    @JvmStatic
    fun getScreenHeightDp(context: Context?): Int? =
        getScreenHeightPx(context)?.let { value -> pxToDpRounded(context!!, value.toFloat()) }

    @JvmStatic
    fun getScreenHeightPx(context: Context?): Int? {
        // Unlike getRealHeightPx, this reads the display metrics of the context's Resources rather
        // than asking the WindowManager.
        return getDisplayMetricsOrNull(context)?.let { displayMetrics ->
            displayMetrics.heightPixels
        }
    }

    @JvmStatic
    fun getScreenWidthDp(context: Context?): Int? =
        getScreenWidthPx(context)?.let { value -> pxToDpRounded(context!!, value.toFloat()) }

    @JvmStatic
    fun getScreenWidthPx(context: Context?): Int? {
        return getDisplayMetricsOrNull(context)?.let { displayMetrics ->
            displayMetrics.widthPixels
        }
    }

    @JvmStatic
    fun getTelephonyManager(context: Context?): TelephonyManager? {
        val telephonyService = context?.getSystemService(Context.TELEPHONY_SERVICE)
        return telephonyService as? TelephonyManager
    }

    @JvmStatic
    fun getWindowManager(context: Context?): WindowManager? {
        val windowService = context?.getSystemService(Context.WINDOW_SERVICE)
        return windowService as? WindowManager
    }

    @JvmStatic
    fun dpToPxRounded(context: Context, dp: Float): Int {
        // toInt truncates without rounding, unlike pxToDpRounded. For example, 10dp at density
        // 2.625 is 26.25, which becomes 26.
        return dpToPx(context, dp).toInt()
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float {
        val displayMetrics = getDisplayMetrics(context)
        // With COMPLEX_UNIT_DIP this multiplies dp by the metrics' density; for example, 16dp at
        // density 3 gives 48.0.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            displayMetrics
        )
    }

    @JvmStatic
    fun pxToDpRounded(context: Context, px: Float): Int {
        // Adds 0.5, so the truncation rounds to the nearest value. For example, 1080px at
        // density 2.625 gives 411.43 + 0.5 = 411.93, which becomes 411.
        return (pxToDp(context, px) + 0.5f).toInt()
    }

    @JvmStatic
    fun pxToDp(context: Context, px: Float): Float {
        // The inverse of dpToPx: 48px at density 3 gives 16.0dp.
        return px / getDisplayMetrics(context).density
    }

    /**
     * Query [PackageManager] to determine whether the [intent] can be resolved (handled).
     *
     * @return `true` if there is an activity to handle the [intent], `false` otherwise.
     */
    @JvmStatic
    @SuppressLint("QueryPermissionsNeeded")
    fun canResolveIntent(context: Context, intent: Intent): Boolean {
        // Asks for matching activities with no flags. On Android 11 and later the package
        // visibility rules limit this query, so false can also mean the handler is not visible to
        // this app. Any Throwable gives false.
        try {
            val packageManager = context.packageManager
            val activities = packageManager.queryIntentActivities(intent, 0)
            return activities.isNotEmpty()
        } catch (e: Throwable) {
            return false
        }
    }

    /**
     * The non-null forms serve callers that already hold a Context. The OrNull forms below serve
     * the nullable-Context functions.
     */
    fun getResources(context: Context): Resources = context.resources

    fun getDisplayMetrics(context: Context): DisplayMetrics = getResources(context).displayMetrics

    fun getDisplayMetricsOrNull(context: Context?): DisplayMetrics? {
        return getResourcesOrNull(context)?.displayMetrics
    }

    /**
     * A null context gives null here, and that null flows through getLocale, getDensity and the
     * screen size functions.
     */
    fun getResourcesOrNull(context: Context?): Resources? {
        return context?.resources
    }
}
