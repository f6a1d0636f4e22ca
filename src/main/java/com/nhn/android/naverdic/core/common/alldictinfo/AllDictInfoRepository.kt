package com.nhn.android.naverdic.core.common.alldictinfo

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import dictinfo.model.DictInfo
import dictinfo.model.DictInfos
import dictinfo.model.I18nInfos
import dictinfo.model.LangInfo
import dictinfo.model.LangInfos
import dictinfo.model.OrgLangConfig
import dictinfo.model.RecommendAllGallaNo
import dictinfo.model.RecommendGallaNo
import dictinfo.model.RecommendDictConfigs
import dictinfo.model.RelatedGallaNo
import dictinfo.model.SubmenuGallaNo
import dictinfo.model.VersionInfo
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * As a singleton, one successful initialize makes the data available to every injected user.
 */
@Singleton
class AllDictInfoRepository @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    companion object {
        const val DIRECTORY_NAME = "alldictinfo"
    }

    /**
     * ignoreUnknownKeys lets the files carry fields the models don't declare, and isLenient also
     * accepts relaxed JSON such as unquoted strings.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * Each field stays null until its file decodes; the getters below return an empty instance in
     * that case, so callers never see null.
     */
    private var dictInfo: DictInfos? = null
    private var i18nInfo: I18nInfos? = null
    private var langInfo: LangInfos? = null
    private var orgLangConfig: OrgLangConfig? = null
    private var recommendAllGallaNo: RecommendAllGallaNo? = null
    private var recommendGallaNo: RecommendDictConfigs? = null
    private var relatedGallaNo: RelatedGallaNo? = null
    private var submenuGallaNo: SubmenuGallaNo? = null
    private var versionInfo: VersionInfo? = null

    /**
     * Loads the nine JSON files in a fixed order and runs on the IO dispatcher because each read
     * blocks. If any file is missing or malformed, fields already assigned keep their new values
     * and the rest keep whatever they held before, so a false result can leave a mix of fresh and
     * stale or unset data.
     */
    suspend fun initialize(): Boolean = withContext(Dispatchers.IO) {
        // The files are read from the app's private files directory, not from bundled assets.
        val assetDir = File(context.filesDir, DIRECTORY_NAME)
        try {
            // A missing file makes readText throw, and the catch below handles it like bad JSON,
            // so every later file in this block is skipped.
            dictInfo = DictInfos(json.decodeFromString<Map<String, DictInfo>>(readFile(File(assetDir, "dict_info.json"))))
            i18nInfo = I18nInfos(json.decodeFromString<Map<String, Map<String, String>>>(readFile(File(assetDir, "i18n_info.json"))))
            langInfo = LangInfos(json.decodeFromString<Map<String, LangInfo>>(readFile(File(assetDir, "lang_info.json"))))
            orgLangConfig = OrgLangConfig(json.decodeFromString<Map<String, List<String>>>(readFile(File(assetDir, "org_lang_config.json"))))
            recommendAllGallaNo = RecommendAllGallaNo(json.decodeFromString<Map<String, List<String>>>(readFile(File(assetDir, "recommend_all_dict_config.json"))))
            // Decoded as a list rather than a map so entry order is kept; getRecommendDictCodes
            // depends on that order and returns the first matching pair.
            recommendGallaNo = RecommendDictConfigs(json.decodeFromString<List<RecommendGallaNo>>(readFile(File(assetDir, "recommend_dict_config.json"))))
            relatedGallaNo = RelatedGallaNo(json.decodeFromString<Map<String, List<String>>>(readFile(File(assetDir, "related_dict_config.json"))))
            submenuGallaNo = SubmenuGallaNo(json.decodeFromString<Map<String, List<String>>>(readFile(File(assetDir, "submenu_dict_config.json"))))
            // Unlike the others, this file decodes straight into the model without a wrapping map
            // or list.
            versionInfo = json.decodeFromString<VersionInfo>(readFile(File(assetDir, "version_info.json")))

            true
        } catch (e: Exception) {
            Timber.e(e, "Failed to initialize AllDictInfoRepository")
            false
        }
    }

    /**
     * The charset is fixed to UTF-8 so decoding never depends on the platform default.
     */
    private fun readFile(file: File): String = file.readText(Charsets.UTF_8)

    // ---------------------------------------------------------------------------
    // Dictionary info
    // ---------------------------------------------------------------------------

    /** Dict info entry for [dictCode], or `null` if not present. */
    fun getDictInfoEntry(dictCode: String): DictInfo? = getDictInfo().dictionaries[dictCode]

    /**
     * When nothing is loaded, every call builds a new empty DictInfos rather than a cached one.
     */
    fun getDictInfo(): DictInfos = dictInfo ?: DictInfos()

    // ---------------------------------------------------------------------------
    // i18n info
    // ---------------------------------------------------------------------------
    fun getI18nInfo(): I18nInfos = i18nInfo ?: I18nInfos()

    /**
     * Translation for [key] in [language], or `null` if either level is missing.
     */
    fun getI18nText(key: String, language: String): String? =
        getI18nInfo().translations[key]?.get(language)

    // ---------------------------------------------------------------------------
    // Lang info
    // ---------------------------------------------------------------------------

    /**
     * Returns the lang info (keyed by language code), or an empty one if not loaded.
     */
    fun getLangInfo(): LangInfos = langInfo ?: LangInfos()

    /**
     * Localized display name for [langCode] in the context of [displayLanguage],
     * or `null` if not available.
     */
    fun getLangDisplayName(langCode: String, displayLanguage: String): String? =
        getLangInfo().languages[langCode]?.name?.get(displayLanguage)

    // ---------------------------------------------------------------------------
    // Org lang config
    // ---------------------------------------------------------------------------
    fun getOrgLangConfig(): OrgLangConfig = orgLangConfig ?: OrgLangConfig()

    /**
     * List of dictionary codes for [language], or an empty list if not configured.
     */
    fun getOrgLangDictCodes(language: String): List<String> =
        getOrgLangConfig().langConfig[language] ?: emptyList()

    // ---------------------------------------------------------------------------
    // Recommend all dict config
    // ---------------------------------------------------------------------------
    fun getRecommendAllGallaNo(): RecommendAllGallaNo = recommendAllGallaNo ?: RecommendAllGallaNo()

    /**
     * List of dictionary codes recommended for [language], or an empty list.
     */
    fun getRecommendAllDictCodes(language: String): List<String> =
        getRecommendAllGallaNo().langRecommendations[language] ?: emptyList()

    // ---------------------------------------------------------------------------
    // Recommend dict config  (ordered list – first match wins for a duplicate pair)
    // ---------------------------------------------------------------------------
    fun getRecommendGallaNo(): RecommendDictConfigs = recommendGallaNo ?: RecommendDictConfigs()

    /**
     * Recommended dict codes for the org → learn language pair, or an empty list.
     */
    fun getRecommendDictCodes(orgLang: String, learnLang: String): List<String> =
        getRecommendGallaNo().configs
            .firstOrNull { it.orgLang == orgLang && it.learnLang == learnLang }
            ?.recommendDicts
            ?: emptyList()

    // ---------------------------------------------------------------------------
    // Related dict config
    // ---------------------------------------------------------------------------
    fun getRelatedGallaNo(): RelatedGallaNo = relatedGallaNo ?: RelatedGallaNo()

    /**
     * Related dict codes for [dictCode], or an empty list if not configured.
     */
    fun getRelatedDictCodes(dictCode: String): List<String> =
        getRelatedGallaNo().relatedDicts[dictCode] ?: emptyList()

    // ---------------------------------------------------------------------------
    // Submenu dict config
    // ---------------------------------------------------------------------------
    fun getSubmenuGallaNo(): SubmenuGallaNo = submenuGallaNo ?: SubmenuGallaNo()

    /**
     * Submenu dict codes for [dictCode], or an empty list if not configured.
     */
    fun getSubmenuDictCodes(dictCode: String): List<String> =
        getSubmenuGallaNo().submenuItems[dictCode] ?: emptyList()

    // ---------------------------------------------------------------------------
    // Version info
    // ---------------------------------------------------------------------------
    fun getVersionInfo(): VersionInfo = versionInfo ?: VersionInfo()

}
