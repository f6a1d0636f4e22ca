/*
 * Answers process and device identity questions: the ANDROID_ID and a value derived from it, the
 * name of the running process, and whether that process is the app's main one.
 * getCurrentProcessName tries three sources in turn and keeps the first non-empty name in
 * cachedProcessName, so later calls skip the lookups. isMainProcess compares that name with
 * getMainProcessName, which reads the manifest's application process and falls back to a meta-data
 * entry. Each lookup logs its failures and returns null or an empty string instead of throwing.
 */
package app.device

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings

object AppInfoUtils {

    /**
     * Shared by all callers through the object. It stays null or empty until a lookup succeeds,
     * and the "unknown process" fallback is never stored here, so a failed lookup is retried on
     * the next call.
     */
    @JvmField
    var cachedProcessName: String? = null

    /**
     * Returns the ANDROID_ID value of [context].
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(
        context: Context,
    ) = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ANDROID_ID,
    )

    /**
     * Returns the name of the current process of [context].
     */
    fun getCurrentProcessName(context: Context?): String? {
        try {
            if (android.text.TextUtils.isEmpty(cachedProcessName).not()) {
                return cachedProcessName
            }
            // Sources are tried in order: the API 28+ Application call, then ActivityThread
            // reflection, then the ActivityManager scan, which is the only one that needs the
            // context. Each attempt overwrites the cache, so a null result leaves it empty.
            cachedProcessName = getProcessNameFromApplication()
            if (android.text.TextUtils.isEmpty(cachedProcessName).not()) {
                return cachedProcessName
            }
            cachedProcessName = getProcessNameByActivityThread()
            if (android.text.TextUtils.isEmpty(cachedProcessName).not()) {
                return cachedProcessName
            }
            cachedProcessName = getProcessNameByActivityManager(context)
            if (android.text.TextUtils.isEmpty(cachedProcessName).not()) {
                return cachedProcessName
            }
        } catch (t: Throwable) {
            LogTags.getLogger().error("AppInfoUtils, getCurrentProcessName error", t)
        }
        // Reached when every source gave null or empty, or when one of them threw; this text is
        // returned but not cached.
        return "unknown process"
    }

    /**
     * Scans the running processes for this process's pid. It returns null for a null context, a
     * null list, no matching entry or any thrown error.
     */
    fun getProcessNameByActivityManager(context: Context?): String? {
        if (context == null) {
            return null
        }
        try {
            val pid = android.os.Process.myPid()
            val am =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningAppProcesses = am.runningAppProcesses
            if (runningAppProcesses != null) {
                for (processInfo in runningAppProcesses) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName
                    }
                }
            }
        } catch (t: Throwable) {
            LogTags.getLogger().error(
                "AppInfoUtils, getCurrentProcessNameByActivityManager error",
                t,
            )
        }
        return null
    }

    fun getProcessNameByActivityThread(): String? {
        try {
            // Calls the static ActivityThread.currentProcessName by reflection, so invoke gets a
            // null receiver. A null result fails the non-null Any declaration and ends in the
            // catch, which also yields null.
            val activityThread = Class.forName("android.app.ActivityThread")
            val declaredMethod = activityThread.getDeclaredMethod("currentProcessName")
            declaredMethod.isAccessible = true
            val invoke: Any = declaredMethod.invoke(null)
            if (invoke is String) {
                return invoke
            }
        } catch (t: Throwable) {
            LogTags.getLogger().error(
                "AppInfoUtils, getCurrentProcessNameByActivityThread error",
                t,
            )
        }
        return null
    }

    fun getProcessNameFromApplication(): String? {
        // Application.getProcessName exists only from API 28 (P); older devices get null and fall
        // through to the other sources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName()
        }
        return null
    }

    @SuppressLint("HardwareIds")
    fun getHashedAndroidId(context: Context): String {
        val androidId = getAndroidId(context)
        // A null or empty ANDROID_ID gives an empty string without calling md5Hex.
        if (android.text.TextUtils.isEmpty(androidId)) {
            return ""
        }
        return StringUtils.md5Hex(androidId)
    }

    /**
     * Returns the main process name configured for the app
     * (android:process="..." on the application tag in the manifest).
     * Falls back to the name given in the manifest meta-data when none is set.
     */
    fun getMainProcessName(context: Context?): String? {
        if (context == null) {
            return ""
        }
        try {
            // ApplicationInfo.processName is the package name unless android:process sets another,
            // so the meta-data fallback runs only when it is empty.
            val applicationInfo = context.applicationContext.applicationInfo
            val mainProcessConfigured = applicationInfo.processName
            return if (android.text.TextUtils.isEmpty(mainProcessConfigured)) {
                getMainProcessNameFromMeta(context)
            } else {
                mainProcessConfigured
            }
        } catch (t: Throwable) {
            LogTags.getLogger().error("AppInfoUtils, getMainProcessName error", t)
        }
        return ""
    }

    fun getMainProcessNameFromMeta(context: Context?): String? {
        if (context == null) {
            return ""
        }

        return try {
            val packageName = context.applicationContext.packageName
            val packageManager = context.applicationContext.packageManager
            val appInfo =
                packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA,
                )
            // A missing meta-data bundle is replaced by an empty Bundle; any lookup error returns
            // an empty string.
            val metaDataBundle: Bundle = appInfo.metaData ?: Bundle()
            "${metaDataBundle.getString("com.naver.nelo.sdk.android.MainProcessName")}"
        } catch (t: Throwable) {
            LogTags.getLogger().error("AppInfoUtils, getMainProcessNameFromMeta error", t)
            ""
        }
    }

    /**
     * Returns whether [context] runs in the main process.
     * If no main process name is available, it is treated as the main process.
     */
    fun isMainProcess(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val mainProcessName = getMainProcessName(context)
        // Without a main process name the check cannot tell, so it answers true.
        if (android.text.TextUtils.isEmpty(mainProcessName)) {
            return true
        }
        val currentProcessName = getCurrentProcessName(context.applicationContext)
        return if (android.text.TextUtils.isEmpty(currentProcessName)) {
            true
        } else {
            // When no source found a name, currentProcessName is the "unknown process" text, and
            // that text is what gets compared.
            mainProcessName == currentProcessName
        }
    }
}
