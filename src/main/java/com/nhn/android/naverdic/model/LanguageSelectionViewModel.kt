/*
 * Builds default native and learning language lists when created, and on save stores both in
 * global settings and passes the native list to a cookie helper; the learning list is derived from
 * the native one.
 */
package com.nhn.android.naverdic.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.dictionary.NotificationHelper
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder
import di.GlobalSetting
import org.json.JSONArray

class LanguageSelectionViewModel(application: Application) : AndroidViewModel(application) {
    val orgLangList: JSONArray = JSONArray()
    val learnLangList: JSONArray = JSONArray()

    /**
     * Order matters: setDefaultLearnLanguages reads orgLangList, so the native list must be filled
     * first.
     */
    init {
        setDefaultOrgLanguage()
        setDefaultLearnLanguages()
    }

    private fun setDefaultLearnLanguages() {
        val learnOptions = ServiceMenuHelper.getSelectedLangNames(orgLangList)

        learnLangList.put(learnOptions[0])
        // A second learning language is added only when the native list contains "ko" and at least
        // two options exist.
        if (NotificationHelper.indexOfJsonString("ko", orgLangList) > -1 && learnOptions.size > 1) {
            learnLangList.put(learnOptions[1])
        }
    }

    private fun setDefaultOrgLanguage() {
        val selectedAppLang = BaseUtil.getNormalizedLanguage()
        // An app language missing from the text catalog falls back to "en".
        val langCode = if (AllDictInfoHolder.getTextCatalog().languages[selectedAppLang] == null) "en" else selectedAppLang
        orgLangList.put(langCode)
    }

    fun saveLanguageSettings() {
        GlobalSetting.setOrgLangList(orgLangList)
        GlobalSetting.setLearnLangList(learnLangList)
        NotificationHelper.setNativeLanguageCookie(orgLangList)
    }
}
