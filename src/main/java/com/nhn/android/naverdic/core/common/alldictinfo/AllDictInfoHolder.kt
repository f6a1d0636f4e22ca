/*
 * Provides a process-wide static facade over an AllDictInfoRepository taken from the Hilt
 * singleton graph, so code without injection can read dictionary, language, i18n, recommendation,
 * related, submenu and version data. One of the two initializers must run first: it fetches the
 * repository through the entry point once, then awaits the repository's own initialize. Until
 * then, every getter returns null, an empty list or a default-constructed model instead of
 * failing.
 */
package com.nhn.android.naverdic.core.common.alldictinfo

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import dictinfo.model.DictInfo
import dictinfo.model.DictInfos
import dictinfo.model.I18nInfos
import dictinfo.model.LangInfos
import dictinfo.model.OrgLangConfig
import dictinfo.model.RecommendAllGallaNo
import dictinfo.model.RecommendDictConfigs
import dictinfo.model.RelatedGallaNo
import dictinfo.model.SubmenuGallaNo
import dictinfo.model.VersionInfo
import kotlinx.coroutines.runBlocking
import logging.AppLog

object AllDictInfoHolder {

    /**
     * Lets this non-injected object pull the singleton-scoped repository from the application's
     * Hilt component.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface HolderEntryPoint {
        val allDictInfo: AllDictInfoRepository
    }

    /**
     * Stays null until an initializer retrieves it. After that, later initializer calls reuse it
     * and only rerun the repository's initialize.
     */
    private var allDictInfo: AllDictInfoRepository? = null

    /**
     * Returns the entry's androidLink field, not its name. It is null when the holder is
     * uninitialized or the repository has no entry for the code.
     */
    fun getDictName(dictCode: String): String? = allDictInfo?.getDictInfoEntry(dictCode)?.androidLink

    fun getDictEntry(dictCode: String): DictInfo? = allDictInfo?.getDictInfoEntry(dictCode)

    fun getDictCatalog(): DictInfos = allDictInfo?.getDictInfo() ?: DictInfos()

    fun getDictTitle(dictCode: String): String? = allDictInfo?.getDictInfoEntry(dictCode)?.link

    /**
     * Indexes the entry's name map by language and then takes its title, so a language missing
     * from the map yields null.
     */
    fun getDictLabel(dictCode: String, language: String): String? =
        allDictInfo?.getDictInfoEntry(dictCode)?.name?.get(language)?.title

    fun getDictSource(dictCode: String): String? = allDictInfo?.getDictInfoEntry(dictCode)?.type

    fun getLangCatalog(): I18nInfos = allDictInfo?.getI18nInfo() ?: I18nInfos()

    fun getLocalizedText(key: String, language: String): String? =
        allDictInfo?.getI18nText(key, language)

    fun getTextCatalog(): LangInfos = allDictInfo?.getLangInfo() ?: LangInfos()

    fun getLanguageDisplayName(langCode: String, displayLanguage: String): String? =
        allDictInfo?.getLangDisplayName(langCode, displayLanguage)

    fun getDictSettings(): OrgLangConfig = allDictInfo?.getOrgLangConfig() ?: OrgLangConfig()

    fun getDictCodesByLanguage(language: String): List<String> =
        allDictInfo?.getOrgLangDictCodes(language) ?: emptyList()

    fun getPhraseInfo(): RecommendAllGallaNo = allDictInfo?.getRecommendAllGallaNo() ?: RecommendAllGallaNo()

    fun getTargetLanguages(language: String): List<String> =
        allDictInfo?.getRecommendAllDictCodes(language) ?: emptyList()

    fun getSoundInfo(): RecommendDictConfigs = allDictInfo?.getRecommendGallaNo() ?: RecommendDictConfigs()

    fun getDictPairs(orgLang: String, learnLang: String): List<String> =
        allDictInfo?.getRecommendDictCodes(orgLang, learnLang) ?: emptyList()

    fun getExampleInfo(): RelatedGallaNo = allDictInfo?.getRelatedGallaNo() ?: RelatedGallaNo()

    fun getDictVariants(dictCode: String): List<String> = allDictInfo?.getRelatedDictCodes(dictCode) ?: emptyList()

    fun getCategoryInfo(): SubmenuGallaNo = allDictInfo?.getSubmenuGallaNo() ?: SubmenuGallaNo()

    fun getDictAliases(dictCode: String): List<String> = allDictInfo?.getSubmenuDictCodes(dictCode) ?: emptyList()

    fun getGallaNo(): VersionInfo = allDictInfo?.getVersionInfo() ?: VersionInfo()

    // Blocks the calling thread until the dictionary info has been loaded.
    fun initialize(context: Context): Boolean {
        try {
            if (allDictInfo == null) {
                allDictInfo = EntryPointAccessors.fromApplication(
                    context.applicationContext,
                    HolderEntryPoint::class.java
                ).allDictInfo
            }
            // Returns false when the repository is still null or when its initialize reports
            // failure.
            return runBlocking {
                allDictInfo?.initialize() ?: false
            }
        } catch (e: Exception) {
            // Exceptions from either the Hilt lookup or the load end here as false. If the lookup
            // itself succeeded, the repository stays cached for the next attempt.
            AppLog.error(e, "Failed to initialize AllDictInfoHolder")
            return false
        }
    }

    /**
     * Follows the same steps as initialize but suspends rather than blocking, so it must be called
     * from a coroutine.
     */
    suspend fun initializeAsync(context: Context): Boolean {
        try {
            if (allDictInfo == null) {
                allDictInfo = EntryPointAccessors.fromApplication(
                    context.applicationContext,
                    HolderEntryPoint::class.java
                ).allDictInfo
            }
            return allDictInfo?.initialize() ?: false
        } catch (e: Exception) {
            AppLog.error(e, "Failed to initialize AllDictInfoHolder async")
            return false
        }
    }
}
