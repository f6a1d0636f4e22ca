package gallano.config

import app.R
import app.dict.CpImgInfo
import app.dict.DictNavigation
import app.dict.DictResource
import app.dict.MultiCpInfo
import app.dict.QuickMenu
import app.dict.SearchMode
import app.dict.UsingTips
import app.dict.WordbookInfo
import app.home.component.HeaderComponent
import app.home.component.HomeComponent
import app.home.component.PageStructure
import com.nhn.android.naverdic.feature.commonconfig.i18n.Language

/**
 * envConfig is read only while the properties are initialized and is not kept, so host prefixes
 * are fixed for the lifetime of this object.
 */
class EnKoGallaNo(envConfig: EnvConfig) : GallaNo() {
    override var isOptionEnabled = false
    override val appCode = "enko"
    override val dictName = "enkodict"
    override val mobileHost = "m.enkodict"
    override val dictTag = "enkodict"
    override val defaultLanguage = Language.DefaultLanguage.instance
    override val languages = listOf(defaultLanguage, Language.English.instance)
    override val infoItems = emptyList<CpImgInfo>()

    /**
     * An empty prefix gives the bare host. Any prefix is placed directly before "en." with no
     * separator, so it must carry its own trailing dot if one is needed.
     */
    override val mainHost = "https://${envConfig.mainHostPrefix}en.dictionary.example/"
    override val learnHost = "https://${envConfig.learnHostPrefix}learn.dictionary.example/"
    override val quizHost = "https://${envConfig.quizHostPrefix}wquiz.dictionary.example/"

    override val appBaseUrl = "$mainHost#/"
    override val thesaurusBaseUrl = "${mainHost}thesaurus/#/"
    override val mainUrl = "${appBaseUrl}main"
    /**
     * Ends in "?" so callers append the query string directly.
     */
    override val searchUrl = "${appBaseUrl}search?"
    override val entryUrl = "${appBaseUrl}entry/"
    override val hybridAppUrl = "${appBaseUrl}naverdict/hybrid-app"
    override val advancedSearchUrl: String = "${appBaseUrl}naverdict/advanced-search"
    override val wordbookAgreementUrl = "${appBaseUrl}naverdict/wordbook-agreement"
    override val extraUrl: String = ""

    /**
     * appCode "enko" makes the path segment "enkodict", for example
     * "${learnHost}wordbook/enkodict/#/my/main". It depends on learnHost and appCode being
     * initialized above.
     */
    private val wordbookUrls = WordbookInfo(
        wordbookListUrl = "${learnHost}wordbook/${appCode}dict/#/my/main",
        wordbookCardUrl = "${learnHost}wordbook/${appCode}dict/#/my/cards?qt=0&st=0&tab=list",
    )
    override fun getPageUrl(language: Language, page: String): String {
        return ""
    }

    /**
     * language.suffix sits between the fixed "m_dict_f_enko_" prefix and "_main".
     */
    override fun getPageName(language: Language): String {
        return "m_dict_f_enko_${language.suffix}_main"
    }

    /**
     * The first match wins and defaultLanguage is listed first, so it is preferred whenever both
     * codes contain the input. The match is by substring, so a partial code such as "e" also
     * matches. An empty string is contained in every code and so returns the first entry. Input
     * that matches nothing falls back to defaultLanguage rather than failing.
     */
    override fun findLanguage(language: String): Language {
        return languages.find {
            (it.code.contains(language) || (it == Language.LanguageIn.instance && language == "in")
                    )
        } ?: defaultLanguage
    }

    /**
     * The list entry is always present and always first. The wordbook entry is appended after it
     * only when hideWordbook is false.
     */
    override fun getNavItems(language: String, hideWordbook: Boolean): List<DictNavigation> {
        return mutableListOf<DictNavigation>(
            DictNavigation.ListNavigation("platform.setting.List.nav.tit", "hbg.index"),
        ).apply {
            if (!hideWordbook) {
                add(
                    DictNavigation.Wordbook(
                        "platform.setting.wordbook.nav.$appCode",
                        R.drawable.icon_enenwordbook,
                        "hbg.wordbook"
                    )
                )
            }


        }
    }

    override val menuItems = listOf(
        PageStructure.MainPageStructure(
            header = HeaderComponent.BaseHeaderComponent(
                hasBack = true,
                hasSearch = true,
                searchModes = listOf(
                    SearchMode.VcrSearch(
                        languageTag = "en",
                        serviceCode = dictName,
                        showHistory = true,
                        keywordVersion = "v2"
                    ),
                    SearchMode.OcrSearch(
                        serviceCode = dictName,
                        keywordVersion = "v2"
                    ),
                    SearchMode.AdvancedSearch.instance
                )
            ),
            components = listOf(
                HomeComponent.QuickMenuComponent.instance,
                HomeComponent.GlobalTalroTraComponent.instance,
                HomeComponent.GlobalTodayWordQuizComponent.instance,
                HomeComponent.DictionaryTipsComponent(
                    items = listOf(
                        UsingTips(
                            mainText = "info.tip.aside.subtitle2",
                            subText = "내가 찾은 단어 보기",
                            image = R.drawable.img_my_keyword,
                            entryUrl = "https://open-pro.dictionary.example/_ivp/#/pfentry/2c0ee2e875aa4f4fb21ca71e398caf47/cd4b106bef00410bbdd8118fcb35ea40",
                            postUrl = "https://blog.example/dict_guide/222594413098",
                            logCode = "hlp.recent"
                        ),
                        UsingTips(
                            mainText = "info.tip.aside.subtitle4",
                            subText = "보조사전 활용하기",
                            image = R.drawable.img_helpdic,
                            entryUrl = "https://open-pro.dictionary.example/_ivp/#/pfentry/ee286738f18b4d39800c498967d16b76/cd4b106bef00410bbdd8118fcb35ea40",
                            postUrl = "https://blog.example/dict_guide/222158680055",
                            logCode = "hlp.popup"
                        ),
                    )
                ),
                HomeComponent.ResourcesComponent(
                    listOf(
                        DictResource(
                            codeNum = "88218s6f",
                            title = "Oxford Dictionary of English",
                            companyName = "Oxford University Press",
                            webSitelink = "https://www.lexico.com/",
                            detailCompanyUrl = "fot.oxford"
                        ),
                        DictResource(
                            codeNum = "88218s6e",
                            title = "Merriam-Webster’s Learner’s Dictionary",
                            companyName = "Merriam-Webster, Incorporated",
                            webSitelink = "https://www.merriam-webster.com/",
                            detailCompanyUrl = "fot.mwlearners"
                        ),
                        DictResource(
                            codeNum = "88218s6d",
                            title = "Merriam-Webster’s Collegiate® Dictionary, 11th Edition",
                            companyName = "Merriam-Webster, Incorporated",
                            webSitelink = "https://www.merriam-webster.com/",
                            detailCompanyUrl = "fot.mw"
                        ),
                        DictResource(
                            codeNum = "88223snm",
                            title = "Oxford Learners Thesaurus",
                            companyName = "Oxford University Press",
                            webSitelink = "https://www.lexico.com/",
                            detailCompanyUrl = "fot.oxford"
                        ),
                        DictResource(
                            codeNum = "8819688a",
                            title = "Oxford Thesaurus of English",
                            companyName = "Oxford University Press",
                            webSitelink = "https://www.lexico.com/",
                            detailCompanyUrl = "fot.oxford"
                        ),
                        DictResource(
                            codeNum = "88226st9",
                            title = "Collins English Paperback Thesaurus, 8th edition",
                            companyName = "HarperCollins Publishers",
                            webSitelink = "https://www.collinsdictionary.com/",
                            detailCompanyUrl = "fot.collins"
                        ),
                        DictResource(
                            codeNum = "A01014BC",
                            title = "Wiktionary English Dictionary",
                            companyName = "",
                            webSitelink = "https://www.wiktionary.org/",
                            detailCompanyUrl = "fot.wiktionary"
                        ),
                        DictResource(
                            codeNum = "8818b8f1",
                            title = "Acronyms & Abbreviations by Abbreviations.com",
                            companyName = "",
                            webSitelink = "",
                            detailCompanyUrl = "fot.abbr"
                        ),
                        DictResource(
                            codeNum = "A01024E1",
                            title = "WordNet",
                            companyName = "Princeton University",
                            webSitelink = "https://wordnet.princeton.edu/",
                            detailCompanyUrl = "fot.wordnet"

                        )

                    )
                )
            ),
            emptyList(),
            footer = HeaderComponent.FooterComponent.instance
        )
    )

    /**
     * A new list is built on each call, so filtering never alters a shared instance.
     */
    override fun getDictionaryItems(language: String): List<MultiCpInfo> {
        val result = listOf<MultiCpInfo>(
            MultiCpInfo(
                id = "1",
                code = "88218s6e",
                name = "Merriam-Webster's Advanced Learner's English Dictionary",
                logoRes = R.drawable.icon_cp_mwlearners,
                propertyKey = "setmwlearners",
                logCode = "hbg.mwled"
            ),
            MultiCpInfo(
                id = "4",
                code = "88218s6d",
                name = "Merriam-Webster's Collegiate Dictionary",
                logoRes = R.drawable.icon_cp_mw,
                propertyKey = "merriam",
                logCode = "hbg.mwcd"
            ),
            MultiCpInfo(
                id = "3",
                code = "88218s6f",
                name = "Oxford Dictionary of English",
                logoRes = R.drawable.icon_cp_oxford,
                propertyKey = "setoxford",
                logCode = "hbg.ode"
            ),
            MultiCpInfo(
                id = "6",
                code = "A0202r7r",
                name = "Wiktionary",
                logoRes = R.drawable.icon_cp_wikitonary,
                propertyKey = "setwiktionary",
                logCode = "hbg.wiktionary"
            )
        )

        // English UI languages do not list the learner's dictionaries
        if (language.startsWith("en")) {
            // startsWith matches any code beginning with "en", not only "en" itself. The filter
            // keeps the list order, so "en" yields ids 4, 3, 6 in that order.
            return result.filter { it.id != "1" && it.id != "2" }
        }
        return result
    }

    override fun getAdItems(language: String): List<QuickMenu> {
        return listOf()
    }

    override fun getLanguageSuffix(language: Language): String {
        return ""
    }

    override fun getLanguageExtra(language: String): String {
        return ""
    }

    /**
     * Returns the same instance built at construction on every call.
     */
    override fun getWordbookUrls(): WordbookInfo {
        return wordbookUrls
    }


}
