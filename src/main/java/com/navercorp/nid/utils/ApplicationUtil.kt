/*
 * Builds identifiers and user-agent strings from package and device details.
 * getUniqueApplicationId joins a base with an optional version and caps the result at 40
 * characters. getUserAgent and getUserAgentForNNB both read PackageInfo, and if the package lookup
 * fails they fall back to a shorter string or to "unknown" values instead of throwing.
 */
package com.navercorp.nid.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.annotation.Keep
import com.navercorp.nid.core.ext.refine
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.SafetyStackTracer
import com.naver.login.core.NidLoginDefine as LoginDefine
@Keep
object ApplicationUtil {
    const val TAG = "ApplicationUtil"

    private fun getPackageInfo(context: Context): PackageInfo {
        return context.packageManager.getPackageInfo(context.packageName, 448)
    }


    /* Joins base and the optional suffix, cut to at most 40 characters. */
    @JvmStatic
    fun getUniqueApplicationId(base: String, versionName: String?): String {
        val nms = StringBuilder(base)
        if (versionName != null) {
            nms.append(versionName)
        }

        // Example: a 38-character base plus "1.2.3" gives 43 characters, which is cut to the first
        // 40.
        return if (nms.length > 40) {
            nms.subSequence(0, 40).toString()
        } else {
            nms.toString()
        }
    }

    @Deprecated(replaceWith = ReplaceWith("NidUserAgent.Factory.create()"), level = DeprecationLevel.WARNING, message = "This method was deprecated.")
    @JvmStatic
    fun getUserAgent(context: Context): String {
        val android = "Android/${AppUtil.getRelease()}"
        val model = "Model/${AppUtil.getModel()}"
        // Returned only when the package lookup below fails, so this fallback never has the
        // package or LoginMod parts.
        val normal = "${android.refine()} ${model.refine()}"
        try {
            val packageInfo = getPackageInfo(context)
            // The ",appId:" part is added only when the description loads as non-null; otherwise
            // it is an empty string.
            val appId = packageInfo.applicationInfo?.loadDescription(AppUtil.getPackageManager(context))?.let {
                ",appId:${it}"
            } ?: ""
            // Shape: "<package>/<versionName> 1000;
            // (<versionCode>,uid:<uid>[,appId:<description>])"; note this part is not passed
            // through refine().
            val packageAdditional = "${AppUtil.getPackageName(context)}/${packageInfo.versionName} 1000; (${packageInfo.versionCode},uid:${packageInfo.applicationInfo?.uid}${appId})"
            val loginMod = "LoginMod/${LoginDefine.VERSION}"
            val builder = StringBuffer()
            builder
                .append(android.refine())
                .append(" ")
                .append(model.refine())
                .append(" ")
                .append(packageAdditional)
                .append(" ")
                .append(loginMod.refine())
            return builder.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            SafetyStackTracer.print(TAG, e)
            return normal
        }
    }

    @JvmStatic
    fun getUserAgentForNNB(context: Context): String {
        val android = "Android ${AppUtil.getRelease()}"
        val model = DeviceUtil.getDeviceModel()
        val packageVersion = try {
            val packageName = context.packageName
            val pi: PackageInfo = AppUtil.getPackageManager(context).getPackageInfo(packageName, 448)
            // For example, com.nhn.android.search becomes "search", while a package without that
            // prefix stays as it is.
            packageName.replace("com.nhn.android.", "") to pi.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            SafetyStackTracer.print(TAG, e)
            "unknown" to "unknown"
        }

        // Gives, for example, "nApps(Android 14; <model>; search; <versionName>)", or "unknown" in
        // both of the last two slots when the lookup fails.
        return String.format("nApps(%s; %s; %s; %s)", android, model, packageVersion.first, packageVersion.second)
    }
}
