/*
 * Exposes version information derived from the stored latest version, resets push-related cookies,
 * and builds the version message and a settings dialog. Both version flows recompute on every
 * emission of the stored version. The description flow goes through formatVersionMessage, which
 * picks between update and up-to-date HTML text.
 */
package com.nhn.android.naverdic.model

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.Spanned
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.core.data.preferences.lanrolia.LanroLiaPreferences
import com.nhn.android.naverdic.notification.NotificationPreferences
import app.dictionary.NotificationHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import logging.AppLog
import org.json.JSONException
import org.json.JSONObject

@Singleton
class SettingHelper @Inject constructor(
    @param:ApplicationContext private val context: Context,
    dataStore: LanroLiaPreferences
){
    /**
     * True only when the installed version code is below the stored one; a null stored version
     * compares the current code with itself and yields false.
     */
    val isUpdateVersionAvailable: Flow<Boolean> = dataStore.getLatestVersion()
        .mapLatest { version ->
            val currentVersion = com.nhn.android.naverdic.baselibrary.util.BaseUtil.getAppVersion(context).first
            currentVersion < (version ?: currentVersion)
        }

    val appVersionDescription: Flow<Spanned> = dataStore.getLatestVersion()
        .mapLatest { serverVersionFromStore ->
            val (currentVersion, currentVersionName) = com.nhn.android.naverdic.baselibrary.util.BaseUtil.getAppVersion(context)
            // A null stored version becomes the text "null", which fails toInt in
            // formatVersionMessage and so yields the up-to-date message.
            val serverVersion = serverVersionFromStore.toString()
            HtmlCompat.fromHtml(formatVersionMessage(context, currentVersionName, currentVersion.toString(), serverVersion), 0)

        }

    fun initNotifications(context: Context) {
        // Cookies are cleared before the push cookies are set, so reversing the order would wipe
        // them; the device-id cookie is set only for a non-blank id.
        com.nhn.android.naverdic.baselibrary.util.BaseUtil.clearCookies()

        val pushDeviceId = NotificationPreferences.getCurrentPushDeviceId()
        if (pushDeviceId.isNotBlank()) {
            com.nhn.android.naverdic.notification.PushUtil.setPushDeviceIdCookie(pushDeviceId)
        }
        com.nhn.android.naverdic.notification.PushUtil.setPushEnableCookie(NotificationHelper.isNotificationsEnabled(context))
    }

    fun formatVersionMessage(context: Context, versionName: String, currentVersionCode: String, serverVersionCode: String): String {
        // Alpha is masked off and the colour is written as six hex digits, so 0xFF336699 becomes
        // "#336699".
        val versionColor = ContextCompat.getColor(context, R.color.setting_item_app_version_color)
        try {
            val serverVer = serverVersionCode.toInt()
            val currentVer = currentVersionCode.toInt()

            // Update text only when the server code is strictly greater; equal or lower codes get
            // the up-to-date text.
            return if (currentVer < serverVer) {
                String.format(
                    context.resources.getString(R.string.setting_appinfo_version_need_update),
                    versionName,
                    String.format("#%06X", (0xFFFFFF and versionColor))
                )
            } else {
                // For the "en" skin the colour is passed before the version name, for other skins
                // after it.
                if ("en" == context.resources.getString(R.string.skin_lang_code)) {
                    String.format(
                        context.resources.getString(R.string.setting_appinfo_version_is_updated),
                        String.format("#%06X", (0xFFFFFF and versionColor)),
                        versionName
                    )
                } else {
                    String.format(
                        context.resources.getString(R.string.setting_appinfo_version_is_updated),
                        versionName,
                        String.format("#%06X", (0xFFFFFF and versionColor))
                    )
                }
            }
        } catch (e: NumberFormatException) {
            return if ("en" == context.resources.getString(R.string.skin_lang_code)) {
                String.format(
                    context.resources.getString(R.string.setting_appinfo_version_is_updated),
                    String.format("#%06X", (0xFFFFFF and versionColor)),
                    versionName
                )
            } else {
                String.format(
                    context.resources.getString(R.string.setting_appinfo_version_is_updated),
                    versionName,
                    String.format("#%06X", (0xFFFFFF and versionColor))
                )
            }
        }
    }

    /**
     * Returns the remote config object, or null when reading it throws JSONException.
     */
    fun getPushSettingInfo(): JSONObject? {
        try {
            return com.nhn.android.naverdic.baselibrary.util.RemoteConfig.getJsonObject(
                "push_setting_info"
            )
        } catch (e: JSONException) {
            AppLog.d(e.stackTraceToString())
        }
        return null
    }

    /**
     * The OK button has an empty listener, so pressing it only dismisses the dialog.
     */
    fun showClearSuccessDialog(activity: Activity) {
        val builder = AlertDialog.Builder(activity)
            .setMessage(R.string.setting_clear_success_alert_content)
            .setPositiveButton(android.R.string.ok) { _, _ -> }
        val dialog = builder.create()
        dialog.show()
    }
}
