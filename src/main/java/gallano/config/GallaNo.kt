package gallano.config

import app.dict.CpImgInfo
import app.dict.DictNavigation
import app.dict.MultiCpInfo
import app.dict.QuickMenu
import app.dict.WordbookInfo
import app.home.component.PageStructure
import com.nhn.android.naverdic.feature.commonconfig.i18n.Language
import com.nhn.android.naverdic.feature.veltator.VeltaTorManager

/**
 * One dictionary service the app can show (English-English, English-Korean): its ids, hosts and
 * page URLs, the languages it is offered in, and the pieces of its home and side menu.
 * DictionarySelector holds the selected one.
 */
abstract class GallaNo {
    /** Short code used in page tags and wordbook paths ("enen"). */
    abstract val appId: String

    /** Dictionary id used by the settings, the stores and the APIs ("enendict"). */
    abstract val dictId: String
    abstract val mobileHost: String
    abstract val shortName: String
    abstract val isWordbookEnabled: Boolean

    /** The dictionary's product config; none of the dictionaries here has one. */
    open val dictProductConfig: DictProductConfig?
        get() = null

    /** Whether an offline pack of this dictionary exists (a pack id ends in "_<dictId>"). */
    open val isOfflineSupported: Boolean
        get() = VeltaTorManager.AVAILABLE_DICT_IDS.any { it.endsWith("_$dictId") }

    abstract val defaultLanguage: Language
    abstract val languages: List<Language>

    /** Language of the strings used when the current language lacks a key. */
    open val fallbackLanguage: Language
        get() = defaultLanguage

    abstract val sources: List<CpImgInfo>

    abstract val englishBase: String
    abstract val learnBase: String
    abstract val quizBase: String
    abstract val dictionaryBase: String
    abstract val thesaurusBase: String
    abstract val mainUrl: String
    abstract val searchUrl: String
    abstract val entryUrl: String
    abstract val hybridAppUrl: String
    abstract val advancedSearchUrl: String
    abstract val wordbookAgreementUrl: String
    abstract val downloadCenterUrl: String
    abstract val wordbookUrls: WordbookInfo

    abstract val appInfos: List<PageStructure.MainPageStructure>

    abstract fun getPageTag(language: Language): String

    abstract fun getMenuLinks(language: String): List<QuickMenu>

    abstract fun getHomeTag(language: Language, page: String): String

    abstract fun getLanguageGroup(language: Language): String

    abstract fun findLanguage(language: String): Language

    abstract fun getMenuItems(language: String, hideWordbook: Boolean): List<DictNavigation>

    abstract fun getDictCode(language: String): String

    abstract fun getTabs(language: String): List<MultiCpInfo>

    protected val imageBase: String = "https://ssl.pstatic.net/dicimg"
}
