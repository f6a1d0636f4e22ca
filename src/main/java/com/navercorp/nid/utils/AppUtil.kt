/*
 * Static helpers that read package details from the PackageManager and device details from Build,
 * detect the host app by package name, check for an installed app, open the search app, and end
 * the whole process. Most calls take a Context, but the version and host-app checks use the shared
 * NidAppContext.ctx.
 */
package com.navercorp.nid.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Handler
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.NidConstants

@Keep
class AppUtil {

    @Keep
    companion object {

        @JvmStatic
        fun getApplicationVersion() : String? {
            val nidAppContext = NidAppContext.ctx
            // NameNotFoundException is not caught here, and versionName itself can be null.
            return getPackageManager(nidAppContext).getPackageInfo(nidAppContext.packageName, 0).versionName
        }

        @JvmStatic
        fun getApplicationName(context: Context): String {
            try {
                val packageManager = getPackageManager(context)
                // Any failure, including a missing package, falls through to the fixed label
                // below.
                val applicationLabel = packageManager.getApplicationLabel(getApplicationInfo(context))

                return applicationLabel.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return "NAVER"
        }

        private fun getApplicationInfo(context: Context): ApplicationInfo {
            return getPackageManager(context).getApplicationInfo(context.applicationInfo.packageName, 0)
        }

        @JvmStatic
        fun getPackageManager(context: Context): PackageManager {
            return context.packageManager
        }

        @JvmStatic
        fun getPackageName(context: Context): String? {
            return context.packageName
        }

        @JvmStatic
        fun exit(activity: Activity?) {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one.
            val handler = Handler()

            handler.postDelayed({
                ActivityCompat.finishAffinity(activity!!)
                // Runs only after finishAffinity, so the task's activities are finished before the
                // process is terminated.
                System.exit(0)
            }, 500)
        }

        @JvmStatic
        fun getRelease(): String {
            return Build.VERSION.RELEASE
        }

        @JvmStatic
        fun getModel(): String {
            return Build.MODEL
        }

        @JvmStatic
        @Deprecated("This method was deprecated.", ReplaceWith("isNaverApp()"))
        fun isNaverApp(context: Context): Boolean {
            return isNaverApp()
        }

        @Deprecated("This method was deprecated.", ReplaceWith("isNaverSearchApp()"))
        fun isNaverApp(): Boolean {
            // True when the package is in the listed names, or when it matches the search-app
            // prefix checked below.
            return NidConstants.naverappPackageNameList.contains(NidAppContext.ctx.packageName) || isNaverSearchApp()
        }

        fun isNaverSearchApp(): Boolean {
            // A prefix match, so any package name beginning with com.nhn.android.search counts.
            return NidAppContext.ctx.packageName.startsWith("com.nhn.android.search")
        }

        @JvmStatic
        @SuppressWarnings("unused")
        fun callNaverApp(context: Context) {
            val intent: Intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("naversearchapp://default?version=5")
            // Limits the intent to that one package, so if the package is not installed,
            // startActivity throws ActivityNotFoundException and control moves to the store link.
            intent.setPackage("com.nhn.android.search")

            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // If no app can handle the market link either, this call throws and the exception
                // is not caught.
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.nhn.android.search")
                    )
                )
            }
        }

        @SuppressWarnings("unused")
        @Deprecated(
            message = "Use NidSystemInfo.isDarkMode(context)",
            replaceWith = ReplaceWith("NidSystemInfo.isDarkMode()", "com.navercorp.nid.utils.NidSystemInfo"),
        )
        fun isDarkMode(context: Context): Boolean {
            // An explicit AppCompat night mode wins; only when it is neither YES nor NO does the
            // system uiMode decide.
            return when {
                AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES -> true
                AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO -> false
                else -> (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            }
        }

        @JvmStatic
        fun isInstalledFacebookApp(context: Context): Boolean {
            try {
                // Any successful lookup means the package is installed; NameNotFoundException
                // means it is not.
                getPackageManager(context).getApplicationInfo("com.facebook.katana", 0)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return false
        }
    }
}
