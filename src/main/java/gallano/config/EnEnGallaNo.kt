package gallano.config

import app.dict.CpImgInfo
import app.dict.DictNavigation
import app.dict.DictResource
import app.dict.DictionaryResourceState
import app.dict.MultiCpInfo
import app.dict.QuickMenu
import app.dict.SearchMode
import app.dict.UsingTips
import app.dict.WordbookInfo
import app.home.component.HeaderComponent
import app.home.component.HomeComponent
import app.home.component.PageStructure
import com.nhn.android.naverdic.feature.commonconfig.i18n.Language
import resources.Resources2

/**
 * Configuration for the English-English dictionary. Hosts come from `envConfig`, and
 * language-specific menus, tags and tabs are derived from a language code string or a `Language`.
 */
class EnEnGallaNo(private val envConfig: EnvConfig): GallaNo() {
    /**
     * Also used in the wordbook URLs and in the wordbook navigation title key
     * ("platform.setting.wordbook.nav.enen").
     */
    override val appId = "enen"
    /**
     * Passed to the voice and OCR search tools on the home header.
     */
    override val appKey = "enendict"
    override val mobileHost = "m.enendict"
    override val shortName = "enendic"

    override val isWordbookEnabled = true

    /**
     * Returned by findLanguage when nothing matches. Its key is also passed to the voice search
     * tool on the home header.
     */
    override val defaultLanguage: Language.DefaultLanguage = Language.DefaultLanguage

    /**
     * Order matters because findLanguage returns the first code that contains its input.
     */
    override val languages: List<Language> = listOf(Language.DefaultLanguage,
            Language.English,
            Language.ChineseLanguage,
            Language.Spanish,
            Language.Russian,
            Language.Portuguese,
            Language.JapaneseLanguage,
            Language.Thai,
            Language.LanguageIn,
            Language.Vietnamese)

    /**
     * Each first argument is a content-provider id. The same ids appear as `tagKey` in the
     * resources components and as `cpMagazineCid` in getTabs, so a change here must be mirrored
     * there. Entries without a tab key ("wiktionary", "tts") pass title and image by name.
     */
    override val sources: List<CpImgInfo> = listOf(
            CpImgInfo("88218s6f",
                "entry.sources.tab.88218s6f",
                "Oxford Press",
                "$imageBase/enen/profile/profile-oxford.png"),
            CpImgInfo("8817b966",
                "entry.sources.tab.8817b966",
                "Collins",
                "$imageBase/enen/profile/profile-collins.png"),
            CpImgInfo("88218s6d",
                "entry.sources.tab.88218s6d",
                "Merriam Webster",
                "$imageBase/enen/profile/profile-merriam-webster.png"),
            CpImgInfo("wiktionary",
                title = "Wiktionary",
                imgUrl = "$imageBase/enen/profile/profile-wikitonary.png"),
            CpImgInfo("A0202r7r",
                "entry.sources.tab.A0202r7r",
                "Wiktionary",
                imgUrl = "$imageBase/enen/profile/profile-wikitonary.png"),
            CpImgInfo("tts",
                title = "Text-to-Speech(TTS)",
                imgUrl = "$imageBase/enen/profile/profile-tts.png"),
            CpImgInfo("88218s6e",
                "entry.sources.tab.88218s6e",
                "M-W Learner's",
                "$imageBase/enen/profile/profile-merriam-webster-learners.png"),
            CpImgInfo("88000037",
                "entry.sources.tab.88000037",
                "Collins Learner's",
                "$imageBase/enen/profile/profile-collins-learners.png"),
            CpImgInfo("80219s7y",
                "entry.sources.tab.80219s7y",
                "NAVER Dictionary",
                imgUrl = "https://ssl.pstatic.net/dicimg/favicons/enendict/v5/naverdictionarycidimg.png"),
        )

    /**
     * Uses the language key, not the code. A key "xx" gives "m_dict_enen_xx_main".
     */
    override fun getPageTag(language: Language): String = "m_dict_enen_${language.key}_main"

    /**
     * Each environment prefix is placed before the host, so one config serves every environment.
     * Bases end in "/" so later URLs can append paths directly.
     */
    override val englishBase = "https://${envConfig.dictHostPrefix}english.dict.naver.com/"
    override val learnBase = "https://${envConfig.learnHostPrefix}learn.dict.naver.com/"
    override val quizBase = "https://${envConfig.wquizHostPrefix}wquiz.dict.naver.com/"
    /**
     * The "#/" makes everything after it a fragment route on the same page. For example, mainUrl
     * becomes englishBase + "english-dictionary/#/main".
     */
    override val dictionaryBase = "${englishBase}english-dictionary/#/"
    override val thesaurusBase = "${englishBase}english-thesaurus/#/"

    override val mainUrl: String = "${dictionaryBase}main"
    /**
     * The trailing "?" lets callers append query parameters directly.
     */
    override val searchUrl: String = "${dictionaryBase}search?"
    override val entryUrl: String = "${dictionaryBase}entry/"
    override val hybridAppUrl: String = "${dictionaryBase}naverdict/hybrid-app"
    override val advancedSearchUrl: String = "${dictionaryBase}naverdict/advanced-search"
    override val wordbookAgreementUrl: String = "${dictionaryBase}naverdict/wordbook-agreement"
    override val downloadCenterUrl: String = "${dictionaryBase}download/center"

    /**
     * The paths are built from appId plus "dict", giving "wordbook/enendict/#/my/...". Renaming
     * appId changes these URLs.
     */
    override val wordbookUrls: WordbookInfo = WordbookInfo(
            main = "${learnBase}wordbook/${appId}dict/#/my/main",
            cards = "${learnBase}wordbook/${appId}dict/#/my/cards?qt=0&st=0&tab=list"
        )


    /**
     * `components` and `adComponents` each build their own promo banner and resources lists.
     * Editing one list does not change the other.
     */
    override val appInfos: List<PageStructure.MainPageStructure> = listOf(
            PageStructure.MainPageStructure(
                HeaderComponent.GlobalHeaderComponent(
                    Resources2.Drawables.icon_enen,
                    modeToggleAvailable = true,
                    stopwordsAvailable = true,
                    tools = listOf(
                        SearchMode.VcrSearch(
                            defaultLanguage.key,
                            appKey,
                            support = true,
                            version = "v2"
                        ),
                        SearchMode.OcrSearch(appKey, version = "v2"),
                        SearchMode.AdvancedSearch
                    )
                ),
                components = listOf(
                    HomeComponent.NoticeBannerComponent("ND000055"),
                    HomeComponent.AdsComponent("aos_dict_enen_top"),
                    HomeComponent.QuickMenuComponent,
                    HomeComponent.PromoBannerComponent(
                        listOf(
                            DictionaryResourceState.KindFirst,
                            DictionaryResourceState.KindSecond,
                            DictionaryResourceState.KindThird,
                        )
                    ),
                    HomeComponent.GlobalTalroTraComponent,
                    HomeComponent.GlobalTodayWordQuizComponent,
                    HomeComponent.ContentBannerComponent("ND000033"),
                    HomeComponent.DictionaryTipsComponent(
                        listOf(
                            UsingTips(
                                dsKey = "info.tip.aside.subtitle2",
                                titleSubText = "내가 찾은 단어 보기",
                                imageRes = Resources2.Drawables.img_my_keyword,
                                contentUrl = "https://open-pro.dict.naver.com/_ivp/#/pfentry/2c0ee2e875aa4f4fb21ca71e398caf47/cd4b106bef00410bbdd8118fcb35ea40",
                                blogUrl = "https://blog.naver.com/dic_master/222594413098",
                                logName = "hlp.recent"
                            ),
                            UsingTips(
                                dsKey = "info.tip.aside.subtitle4",
                                titleSubText = "보조사전 활용하기",
                                imageRes = Resources2.Drawables.img_helpdic,
                                contentUrl = "https://open-pro.dict.naver.com/_ivp/#/pfentry/ee286738f18b4d39800c498967d16b76/cd4b106bef00410bbdd8118fcb35ea40",
                                blogUrl = "https://blog.naver.com/dic_master/222158680055",
                                logName = "hlp.popup",
                            )
                        )
                    ),

                    HomeComponent.ResourcesComponent(
                        listOf(
                            DictResource(
                                tagKey = "88218s6f",
                                dictName = "Oxford Dictionary of English",
                                publisher = "Oxford University Press",
                                publisherSite = "https://global.oup.com/academic/product/oxford-thesaurus-of-english-9780199560813?lang=en&cc=gb",
                                logName ="fot.oxford"
                            ),
                            DictResource(
                                tagKey = "88218s6e",
                                dictName = "Merriam-Webster’s Learner’s Dictionary",
                                publisher = "Merriam-Webster, Incorporated",
                                publisherSite = "https://www.merriam-webster.com/",
                                logName ="fot.mwlearners"
                            ),
                            DictResource(
                                tagKey = "88218s6d",
                                dictName = "Merriam-Webster’s Collegiate® Dictionary, 11th Edition",
                                publisher = "Merriam-Webster, Incorporated",
                                publisherSite = "https://www.merriam-webster.com/",
                                logName ="fot.mw"
                            ),
                            DictResource(
                                tagKey = "88223snm",
                                dictName = "Oxford Learners Thesaurus",
                                publisher = "Oxford University Press",
                                publisherSite = "https://global.oup.com/academic/product/oxford-thesaurus-of-english-9780199560813?lang=en&cc=gb",
                                logName ="fot.oxford"
                            ),
                            DictResource(
                                tagKey = "8819688a",
                                dictName = "Oxford Thesaurus of English",
                                publisher = "Oxford University Press",
                                publisherSite = "https://global.oup.com/academic/product/oxford-thesaurus-of-english-9780199560813?lang=en&cc=gb",
                                logName ="fot.oxford"
                            ),
                            DictResource(
                                tagKey = "88226st9",
                                dictName = "Collins English Paperback Thesaurus, 8th edition",
                                publisher = "HarperCollins Publishers",
                                publisherSite = "https://www.collinsdictionary.com/",
                                logName ="fot.collins"
                            ),
                            DictResource(
                                tagKey = "A01014BC",
                                dictName = "Wiktionary English Dictionary",
                                publisher = "",
                                publisherSite = "https://www.wiktionary.org/",
                                logName ="fot.wiktionary"
                            ),
                            DictResource(
                                tagKey = "8818b8f1",
                                dictName = "Acronyms & Abbreviations by Abbreviations.com",
                                publisher = "",
                                publisherSite = "",
                                logName ="fot.abbr"
                            ),
                            DictResource(
                                tagKey = "A01024E1",
                                dictName = "WordNet",
                                publisher = "Princeton University",
                                publisherSite = "https://wordnet.princeton.edu/",
                                logName ="fot.wordnet"
                            ),
                        )
                    ),
                ),
                adComponents = listOf(
                    HomeComponent.PromoBannerComponent(
                        listOf(
                            DictionaryResourceState.KindFirst,
                            DictionaryResourceState.KindSecond,
                            DictionaryResourceState.KindThird,
                        )
                    ),
                    HomeComponent.AlternateHomeComponent,
                    HomeComponent.ResourcesComponent(
                        listOf(
                            DictResource(
                                tagKey = "A01014BC",
                                dictName = "Wiktionary English Dictionary",
                                publisher = "",
                                publisherSite = "https://www.wiktionary.org/",
                                logName ="fot.wiktionary"
                            ),
                        )
                    ),
                ),
                footerComponent = HeaderComponent.FooterComponent
            ),
        )


    /**
     * Always returns exactly one item. Languages without a pair dictionary, including "en", get
     * the quiz link. That link uses a fixed host with no environment prefix, unlike the other
     * entries.
     */
    override fun getMenuLinks(language: String): List<QuickMenu> {
        return listOf(
            when (language) {
                "ko" -> QuickMenu(
                    iconRes = Resources2.Drawables.icon_enko,
                    title = "enendic.main.menu.tit",
                    defaultTitle = "영어사전",
                    qLog = "mov.enkodict",
                    link = "https://${envConfig.dictHostPrefix}en.dict.naver.com/#/main"
                )
                "ja" -> QuickMenu(
                    iconRes = Resources2.Drawables.icon_enja,
                    title = "enjadict.main.menu.title",
                    defaultTitle = "EN-JA Dict.",
                    qLog = "mov.enjadict",
                    link = "${englishBase}english-japanese-dictionary/#/main"
                )
                "zh" -> QuickMenu(
                    iconRes = Resources2.Drawables.icon_enzh,
                    title = "enzhdict.main.menu.title",
                    defaultTitle = "EN-ZH Dict.",
                    qLog = "mov.enzhdict",
                    link = "${englishBase}english-chinese-dictionary/#/main"
                )
                "es" -> QuickMenu(
                    iconRes = Resources2.Drawables.icon_enes,
                    title = "enesdict.main.menu.title",
                    defaultTitle = "EN-ES Dict.",
                    qLog = "mov.enesdict",
                    link = "${englishBase}english-spanish-dictionary/#/main"
                )
                "ru" -> QuickMenu(
                    iconRes = Resources2.Drawables.icon_enru,
                    title = "enrudict.main.menu.title",
                    defaultTitle = "EN-RU Dict.",
                    qLog = "mov.enrudict",
                    link = "${englishBase}english-russian-dictionary/#/main"
                )
                "pt" -> QuickMenu(
                    iconRes = Resources2.Drawables.icon_enpt,
                    title = "enptdict.main.menu.title",
                    defaultTitle = "EN-PT Dict.",
                    qLog = "mov.enptdict",
                    link = "${englishBase}english-portuguese-dictionary/#/main"
                )
                "th" -> QuickMenu(
                    iconRes = Resources2.Drawables.icon_enth,
                    title = "enthdict.main.menu.title",
                    defaultTitle = "EN-TH Dict.",
                    qLog = "mov.enthdict",
                    link = "${englishBase}english-thai-dictionary/#/main"
                )
                "id", "in" -> QuickMenu(
                    iconRes = Resources2.Drawables.icon_enid,
                    title = "eniddict.main.menu.title",
                    defaultTitle = "EN-ID Dict.",
                    qLog = "mov.eniddict",
                    link = "${englishBase}english-indonesian-dictionary/#/main"
                )
                 "vi" -> QuickMenu(
                    iconRes = Resources2.Drawables.icon_envi,
                    title = "envidict.main.menu.title",
                    defaultTitle = "EN-VI Dict.",
                    qLog = "mov.envidict",
                    link = "${englishBase}english-vietnamese-dictionary/#/main"
                )
                else -> QuickMenu(
                    Resources2.Drawables.icon_wquiz,
                    "quiz.main.menu.tit",
                    "Today's Quiz",
                    "mov.quiz",
                    "https://wquiz.dict.naver.com/enendict/today/words.dict"
                )
            }
        )
    }

    /**
     * English gets no suffix, and other languages get "_" plus their code. For a language whose
     * code is "es" this gives "Menendic.home_es". Any page other than "main" yields an empty tag.
     */
    override fun getHomeTag(language: Language, page: String): String {
        val languageCode = when (language) {
            Language.English -> ""
            else -> "_${language.code}"
        }
        return when (page) {
            "main" -> "Menendic.home${languageCode}"
            else -> ""
        }
    }

    // Only the default language and English keep their own code; all others fall under "etc".
    override fun getLanguageGroup(language: Language): String {
        if (language != Language.DefaultLanguage && language != Language.English) {
            return "etc"
        }
        return language.code
    }

    override fun findLanguage(language: String): Language {
        // Matching is by substring, not equality, and the first match in `languages` order wins.
        // An input that is part of several codes picks the earliest of them, and an empty input
        // matches the first entry. The extra `LanguageIn` test accepts "in" as well. Anything
        // unmatched falls back to `defaultLanguage`.
        return languages.find { it.code.contains(language) || (it == Language.LanguageIn && language == "in") }
            ?: defaultLanguage
    }

    /**
     * `hideWordbook` only controls the wordbook entry. The other-dictionary link depends only on
     * `language`.
     */
    override fun getMenuItems(language: String, hideWordbook: Boolean): List<DictNavigation> {
        val items: MutableList<DictNavigation> = mutableListOf(
            DictNavigation.ListNavigation(
                defaultModeTitleKey = "platform.setting.List.nav.tit",
                qLog = "hbg.index"
            )
        )

        if (!hideWordbook)
            items.add(
                app.dict.DictNavigation.Wordbook(
                    defaultModeTitleKey = "platform.setting.wordbook.nav.$appId",
                    wordbookIcon = Resources2.Drawables.icon_enenwordbook,
                    qLog = "hbg.wordbook"
                ),
            )
        val dictCode = getDictCode(language)
        // No link is added when getDictCode finds no mapping, for example for "en" or any unlisted
        // language.
        if (dictCode.isNotBlank())
            // The link is inserted at index 0 after the wordbook item was appended, so it always
            // comes first. The result is [link?, list, wordbook?], and the list entry is always
            // present.
            items.add(
                0,
                DictNavigation.LinkToOtherDict(
                    titleKey = "platform.setting.linkdict.${dictCode}dict",
                    iconRes = getIconRes(dictCode),
                    url = getLinkUrl(dictCode),
                    qLog = "hbg.link${dictCode}"
                )
            )
        return items
    }

    /**
     * Both "id" and "in" map to "enid" because Java has historically reported Indonesian as "in".
     * This switch must cover the same languages as getMenuLinks, getIconRes and getLinkUrl.
     */
    override fun getDictCode(language: String): String {
        return when (language) {
            "ko" -> "enko"
            "ja" -> "enja"
            "zh" -> "enzh"
            "es" -> "enes"
            "ru" -> "enru"
            "pt" -> "enpt"
            "th" -> "enth"
            "id", "in" -> "enid"
            "vi" -> "envi"
            else -> ""
        }
    }

    /**
     * Only called with a non-blank code from getDictCode, so the else branch is not reached from
     * getMenuItems.
     */
    private fun getIconRes(languageCode: String): Int {
        return when (languageCode) {
            "enko" -> Resources2.Drawables.icon_en
            "enja" -> Resources2.Drawables.icon_enja
            "enzh" -> Resources2.Drawables.icon_enzh
            "enes" -> Resources2.Drawables.icon_enes
            "enru" -> Resources2.Drawables.icon_enru
            "enpt" -> Resources2.Drawables.icon_enpt
            "enth" -> Resources2.Drawables.icon_enth
            "enid" -> Resources2.Drawables.icon_enid
            "envi" -> Resources2.Drawables.icon_envi
            else -> Resources2.Drawables.icon_enko
        }
    }

    /**
     * Only called with a non-blank code from getDictCode. The else branch repeats the "enko" URL.
     */
    private fun getLinkUrl(languageCode: String): String {
        return when (languageCode) {
            "enko" -> "https://${envConfig.dictHostPrefix}en.dict.naver.com/#/main"
            "enja" -> "${englishBase}english-japanese-dictionary/#/main"
            "enzh" -> "${englishBase}english-chinese-dictionary/#/main"
            "enes" -> "${englishBase}english-spanish-dictionary/#/main"
            "enru" -> "${englishBase}english-russian-dictionary/#/main"
            "enpt" -> "${englishBase}english-portuguese-dictionary/#/main"
            "enth" -> "${englishBase}english-thai-dictionary/#/main"
            "enid" -> "${englishBase}english-indonesian-dictionary/#/main"
            "envi" -> "${englishBase}english-vietnamese-dictionary/#/main"
            else -> "https://${envConfig.dictHostPrefix}en.dict.naver.com/#/main"
        }
    }


    override fun getTabs(language: String): List<MultiCpInfo> {
        val items = listOf(
            MultiCpInfo(
                id = "1",
                cpMagazineCid = "88218s6e",
                cpMagazineName = "Merriam-Webster's Advanced Learner's English Dictionary",
                cpMagazineIcon = Resources2.Drawables.icon_cp_mwlearners,
                alianName = "setmwlearners",
                type = "hbg.mwled"
            ),
            MultiCpInfo(
                id = "4",
                cpMagazineCid = "88218s6d",
                cpMagazineName = "Merriam-Webster's Collegiate Dictionary",
                cpMagazineIcon = Resources2.Drawables.icon_cp_mw,
                alianName = "merriam",
                type = "hbg.mwcd"
            ),
            MultiCpInfo(
                id = "3",
                cpMagazineCid = "88218s6f",
                cpMagazineName = "Oxford Dictionary of English",
                cpMagazineIcon = Resources2.Drawables.icon_cp_oxford,
                alianName = "setoxford",
                type = "hbg.ode"
            ),
            MultiCpInfo(
                id = "6",
                cpMagazineCid = "A0202r7r",
                cpMagazineName = "Wiktionary",
                cpMagazineIcon = Resources2.Drawables.icon_cp_wikitonary,
                alianName = "setwiktionary",
                type = "hbg.wiktionary"
            )
        )
        // For languages starting with "en" the learner's tab (id "1") is dropped, and the other
        // three remain. Tabs keep their list order (1, 4, 3, 6), not numeric id order.
        return if (language.startsWith("en"))
            items.filter { item -> item.id != "1" && item.id != "2" }
        else
            items
    }


}
