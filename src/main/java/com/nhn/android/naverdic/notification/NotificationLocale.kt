/*
 * Works out which locales notification text should use and builds a Context that carries them, so
 * resources read from that Context come out in that language.
 */
package com.nhn.android.naverdic.notification

import android.app.LocaleManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.annotation.RequiresApi
import logging.AppLog

@RequiresApi(Build.VERSION_CODES.N)
fun getAppLocales(context: Context): LocaleList {
    // On Android 13 and later, the LocaleManager result is used unless it is null or empty or the
    // lookup throws. Each of those cases falls through to the system configuration locales.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        runCatching {
            val localeManager = context.getSystemService(LocaleManager::class.java)
            localeManager?.systemLocales
        }.onFailure { ex ->
            AppLog.d(ex.stackTraceToString())
        }.getOrNull()?.takeIf { !it.isEmpty }?.let { locales ->
            return locales
        }
    }
    return Resources.getSystem().configuration.locales
}

fun Context.createLocalizedContext(): Context {
    val baseConfiguration = Configuration(resources.configuration)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        baseConfiguration.setLocales(getAppLocales(this))
    } else {
        val locale = Resources.getSystem().configuration.locale
        baseConfiguration.setLocale(locale)
    }
    return createConfigurationContext(baseConfiguration)
}
