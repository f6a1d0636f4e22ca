/*
 * Maps supported languages to Java locales and short codes, and builds contexts and strings in a
 * chosen language. SYSTEM reads the device locale and hands off to the first other constant whose
 * accept matches it, falling back to ENGLISH. The Chinese variants need an exact locale match,
 * while the rest compare language only.
 */
package com.naver.gfpsdk

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StringRes
import app.ads.core.DeviceUtils
import java.util.Locale

enum class LocaleOption {
  SYSTEM {
    override fun accept(
      context: Context,
      locale: Locale,
    ): Boolean =
      otherLocales().any {
        it.accept(context, locale)
      }

    // Falls back to the JVM default locale when DeviceUtils gives null.
    override fun getLocale(context: Context) = DeviceUtils.getLocale(context) ?: Locale.getDefault()

    override fun getLocaleCode(context: Context): String {
      val locale = getLocale(context)
      // Constants are tried in declaration order. Example: device zh_TW fails CHINESE_HONGKONG's
      // exact match and passes CHINESE_TAIWAN, giving "zh_tw". Plain "zh" with no region matches
      // no Chinese constant, and pt_BR matches nothing, so both give "en".
      return otherLocales().firstOrNull { it.accept(context, locale) }?.getLocaleCode(context) ?: ENGLISH.getLocaleCode(context)
    }

    fun otherLocales() = values().filterNot { it == SYSTEM }
  },
  ENGLISH {
    override fun getLocale(context: Context): Locale = Locale.ENGLISH

    override fun getLocaleCode(context: Context) = "en"
  },
  SPANISH {
    override fun getLocale(context: Context): Locale = Locale("es")

    override fun getLocaleCode(context: Context) = "es"
  },
  FRENCH {
    override fun getLocale(context: Context): Locale = Locale.FRENCH

    override fun getLocaleCode(context: Context) = "fr"
  },
  INDONESIAN {
    override fun getLocale(context: Context): Locale = Locale("in")

    override fun getLocaleCode(context: Context) = "id"
  },
  KOREAN {
    override fun getLocale(context: Context): Locale = Locale.KOREAN

    override fun getLocaleCode(context: Context) = "ko"
  },
  THAI {
    override fun getLocale(context: Context): Locale = Locale("th")

    override fun getLocaleCode(context: Context) = "th"
  },
  CHINESE_HONGKONG {
    override fun accept(
      context: Context,
      locale: Locale,
    ) = getLocale(context) == locale

    // An exact match is needed here because a language-only check would accept every Chinese
    // locale.
    override fun getLocale(context: Context): Locale = Locale("zh", "HK")

    override fun getLocaleCode(context: Context) = "zh_hk"
  },
  CHINESE_TAIWAN {
    override fun accept(
      context: Context,
      locale: Locale,
    ) = getLocale(context) == locale

    override fun getLocale(context: Context): Locale = Locale.TAIWAN

    override fun getLocaleCode(context: Context) = "zh_tw"
  },
  JAPANESE {
    override fun getLocale(context: Context): Locale = Locale.JAPANESE

    override fun getLocaleCode(context: Context) = "ja"
  },
  CHINESE_CHINA {
    override fun accept(
      context: Context,
      locale: Locale,
    ) = getLocale(context) == locale

    override fun getLocale(context: Context): Locale = Locale.SIMPLIFIED_CHINESE

    override fun getLocaleCode(context: Context) = "zh_cn"
  },
  GERMAN {
    override fun getLocale(context: Context): Locale = Locale.GERMAN

    override fun getLocaleCode(context: Context) = "de"
  };

  abstract fun getLocale(context: Context): Locale

  abstract fun getLocaleCode(context: Context): String

  /**
   * 기본적으로 언어만 비교하며, 정확한 locale 일치가 필요하면 override합니다.
   */
  open fun accept(
    context: Context,
    locale: Locale,
  ): Boolean = getLocale(context).language == locale.language

  fun getLocalizedContext(context: Context): Context {
    // Copies the configuration so that the caller's context is left unchanged.
    val configuration = Configuration(context.resources.configuration)
    configuration.setLocale(getLocale(context))
    return context.createConfigurationContext(configuration)
  }

  /**
   * Builds a new localized context on each call, so repeated lookups repeat that work.
   */
  fun getString(
    context: Context,
    @StringRes resId: Int,
  ): String = getLocalizedContext(context).resources.getString(resId)
}
