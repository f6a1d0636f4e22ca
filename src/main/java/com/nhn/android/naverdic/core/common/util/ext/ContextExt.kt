package com.nhn.android.naverdic.core.common.util.ext

import android.content.Context
import java.util.Locale

/** The first locale of the configuration: the language the user runs the device in. */
fun Context.currentLocale(): Locale = resources.configuration.locales.get(0) ?: Locale.getDefault()
