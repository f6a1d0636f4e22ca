/*
 * Reads and writes three flags of the pronunciation-evaluation module, all kept in one private
 * SharedPreferences file. Each method fetches the preferences itself, so callers need nothing
 * prepared beforehand. Missing keys fall back to defaults: agreement status 0,
 * agreement-first-shown true and guide-shown false. Writes use apply, so the new value is seen at
 * once by later reads in the process while saving to disk happens in the background.
 */
package com.nhn.android.naverdic.module.lanrarex.model

import android.content.Context

object PronEvalPrefs {
    const val PREFS_NAME = "zh_pron_eval_module"
    const val KEY_AGREEMENT_STATUS = "zh_pron_eval_agreement_v1_status"
    const val KEY_AGREEMENT_FIRST_SHOWN = "zh_pron_eval_agreement_first_shown"
    const val KEY_GUIDE_SHOWN = "zh_pron_eval_guide_shown"

    fun getAgreementStatus(context: Context): Int {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getInt(KEY_AGREEMENT_STATUS, 0)
    }

    fun isAgreementFirstShown(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_AGREEMENT_FIRST_SHOWN, true)
    }

    fun isGuideShown(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_GUIDE_SHOWN, false)
    }

    fun setAgreementStatus(context: Context, status: Int) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The status is stored as given; any int is accepted.
        prefs.edit().putInt(KEY_AGREEMENT_STATUS, status).apply()
    }

    fun setAgreementFirstShown(context: Context, shown: Boolean) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(KEY_AGREEMENT_FIRST_SHOWN, shown).apply()
    }

    /**
     * Removing the key, rather than writing false, makes isAgreementFirstShown return its default
     * true again.
     */
    fun clearAgreementFirstShown(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().remove(KEY_AGREEMENT_FIRST_SHOWN).apply()
    }

    fun setGuideShown(context: Context, shown: Boolean) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(KEY_GUIDE_SHOWN, shown).apply()
    }
}
