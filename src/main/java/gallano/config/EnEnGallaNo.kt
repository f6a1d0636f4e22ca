/*
 * Supplies the English-English dictionary settings to the GallaNo base class: app and dictionary
 * identifiers, the interface languages it offers, content-source metadata, web URLs, the home page
 * layout, and the menus and tabs that depend on language. The three base hosts are built from the
 * EnvConfig prefixes. The page URLs, wordbook links and cross-dictionary links are string
 * templates over those hosts, so changing the environment moves them together. A language code
 * passes through getDictCode into getIconRes and getLinkUrl to build the side-menu link.
 * getMenuLinks repeats the same code-to-dictionary mapping inline, so the two must be edited
 * together.
 */
package gallano.config

import app.dict.CpImgInfo
import app.dict.DictNavigation
import app.dict.DictResource
import app.dict.PromoBanner
import app.dict.MultiCpInfo
import app.dict.QuickMenu
import app.dict.SearchMode
import app.dict.UsingTips
import app.dict.WordbookInfo
import app.home.component.HeaderComponent
import app.home.component.HomeComponent
import app.home.component.PageStructure
import com.nhn.android.naverdic.feature.commonconfig.i18n.Language
import com.nhn.android.naverdic.R

/**
 * envConfig is read while properties initialize and again inside getMenuLinks and getLinkUrl,
 * where its host prefixes choose the server for each environment.
 */
class EnEnGallaNo(private val envConfig: EnvConfig): GallaNo() {
    /**
     * appId is put into the wordbook URLs and the wordbook menu key. With "enen" they become
     * "wordbook/enendict/#/..." and "platform.setting.wordbook.nav.enen".
     */
    override val appId = "enen"
    /**
     * dictId is the identifier handed to the voice and image search tools in the header below.
     */
    override val dictId = "enendict"
    override val mobileHost = "m.enendict"
    override val shortName = "enendic"

    override val isWordbookEnabled = true

    /**
     * findLanguage falls back to this language whenever no entry in languages matches the
     * requested code.
     */
    override val defaultLanguage: Language = Language.DefaultLanguage

    /**
     * Order matters: findLanguage returns the first entry whose code matches, so the default
     * language and English are tried before the others.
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
     * Each CpImgInfo pairs a source id with a localisation key, a fallback display name and a
     * profile image. Entries that use named arguments and leave out the key rely on the
     * constructor's default for it. imageBase comes from the parent class.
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
                name = "Wiktionary",
                imgUrl = "$imageBase/enen/profile/profile-wikitonary.png"),
            CpImgInfo("A0202r7r",
                "entry.sources.tab.A0202r7r",
                "Wiktionary",
                imgUrl = "$imageBase/enen/profile/profile-wikitonary.png"),
            CpImgInfo("tts",
                name = "Text-to-Speech(TTS)",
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
     * The language code is placed inside a fixed pattern. A language whose code is "ja" gives
     * "m_dict_enen_ja_main".
     */
    override fun getPageTag(language: Language): String = "m_dict_enen_${language.code}_main"

    /**
     * Kotlin initializes these properties in textual order. dictionaryBase and thesaurusBase read
     * englishBase, so they must stay below it, or they would read its field before it is set and
     * see null.
     */
    override val englishBase = "https://${envConfig.dictHostPrefix}english.dict.naver.com/"
    override val learnBase = "https://${envConfig.learnHostPrefix}learn.dict.naver.com/"
    override val quizBase = "https://${envConfig.wquizHostPrefix}wquiz.dict.naver.com/"
    /**
     * Everything after "#/" is a client-side route of the web app. The page URLs below only append
     * a route to this base.
     */
    override val dictionaryBase = "${englishBase}english-dictionary/#/"
    override val thesaurusBase = "${englishBase}english-thesaurus/#/"

    override val mainUrl: String = "${dictionaryBase}main"
    /**
     * searchUrl ends with "?", so callers must append only the query parameters.
     */
    override val searchUrl: String = "${dictionaryBase}search?"
    override val entryUrl: String = "${dictionaryBase}entry/"
    override val hybridAppUrl: String = "${dictionaryBase}naverdict/hybrid-app"
    override val advancedSearchUrl: String = "${dictionaryBase}naverdict/advanced-search"
    override val wordbookAgreementUrl: String = "${dictionaryBase}naverdict/wordbook-agreement"
    override val downloadCenterUrl: String = "${dictionaryBase}download/center"

    /**
     * Both wordbook links live on the learn host and use "${appId}dict" as the wordbook name. The
     * folder link opens the card list with qt=0, st=0 and the list tab.
     */
    override val wordbookUrls: WordbookInfo = WordbookInfo(
            goWordBookUrl = "${learnBase}wordbook/${appId}dict/#/my/main",
            goWordbookForderUrl = "${learnBase}wordbook/${appId}dict/#/my/cards?qt=0&st=0&tab=list"
        )


    /**
     * The home page is described as data: a header with its search tools, the components shown
     * when online, a shorter set for offline use, and a footer. The offline set keeps the promo
     * banners, adds the guess-word game, and lists only one dictionary resource.
     */
    override val appInfos: List<PageStructure.MainPageStructure> = listOf(
            PageStructure.MainPageStructure(
                HeaderComponent.GlobalHeaderComponent(
                    R.drawable.icon_enen,
                    shouldShowServiceTab = true,
                    shouldShowHeaderTooltip = true,
                    searchTools = listOf(
                        SearchMode.VcrSearch(
                            defaultLanguage.code,
                            dictId,
                            isAutoClose = true,
                            version = "v2"
                        ),
                        SearchMode.OcrSearch(dictId, version = "v2"),
                        SearchMode.AdvancedSearch
                    )
                ),
                mainComponents = listOf(
                    HomeComponent.NoticeBannerComponent("ND000055"),
                    HomeComponent.AdsComponent("aos_dict_enen_top"),
                    HomeComponent.QuickMenuComponent,
                    HomeComponent.PromoBannerComponent(
                        listOf(
                            PromoBanner.GlobalVoice,
                            PromoBanner.Bilingual,
                            PromoBanner.Offline,
                        )
                    ),
                    HomeComponent.GlobalTalroTraComponent,
                    HomeComponent.GlobalTodayWordQuizComponent,
                    HomeComponent.ContentBannerComponent("ND000033"),
                    HomeComponent.DictionaryTipsComponent(
                        listOf(
                            UsingTips(
                                titleKey = "info.tip.aside.subtitle2",
                                defaultTitle = "내가 찾은 단어 보기",
                                imageId = R.drawable.img_my_keyword,
                                url = "https://open-pro.dict.naver.com/_ivp/#/pfentry/2c0ee2e875aa4f4fb21ca71e398caf47/cd4b106bef00410bbdd8118fcb35ea40",
                                koUrl = "https://blog.naver.com/dic_master/222594413098",
                                nclick = "hlp.recent"
                            ),
                            UsingTips(
                                titleKey = "info.tip.aside.subtitle4",
                                defaultTitle = "보조사전 활용하기",
                                imageId = R.drawable.img_helpdic,
                                url = "https://open-pro.dict.naver.com/_ivp/#/pfentry/ee286738f18b4d39800c498967d16b76/cd4b106bef00410bbdd8118fcb35ea40",
                                koUrl = "https://blog.naver.com/dic_master/222158680055",
                                nclick = "hlp.popup",
                            )
                        )
                    ),

                    HomeComponent.ResourcesComponent(
                        listOf(
                            DictResource(
                                cid = "88218s6f",
                                name = "Oxford Dictionary of English",
                                organization = "Oxford University Press",
                                url = "https://global.oup.com/academic/product/oxford-thesaurus-of-english-9780199560813?lang=en&cc=gb",
                                nclick = "fot.oxford"
                            ),
                            DictResource(
                                cid = "88218s6e",
                                name = "Merriam-Webster’s Learner’s Dictionary",
                                organization = "Merriam-Webster, Incorporated",
                                url = "https://www.merriam-webster.com/",
                                nclick = "fot.mwlearners"
                            ),
                            DictResource(
                                cid = "88218s6d",
                                name = "Merriam-Webster’s Collegiate® Dictionary, 11th Edition",
                                organization = "Merriam-Webster, Incorporated",
                                url = "https://www.merriam-webster.com/",
                                nclick = "fot.mw"
                            ),
                            DictResource(
                                cid = "88223snm",
                                name = "Oxford Learners Thesaurus",
                                organization = "Oxford University Press",
                                url = "https://global.oup.com/academic/product/oxford-thesaurus-of-english-9780199560813?lang=en&cc=gb",
                                nclick = "fot.oxford"
                            ),
                            DictResource(
                                cid = "8819688a",
                                name = "Oxford Thesaurus of English",
                                organization = "Oxford University Press",
                                url = "https://global.oup.com/academic/product/oxford-thesaurus-of-english-9780199560813?lang=en&cc=gb",
                                nclick = "fot.oxford"
                            ),
                            DictResource(
                                cid = "88226st9",
                                name = "Collins English Paperback Thesaurus, 8th edition",
                                organization = "HarperCollins Publishers",
                                url = "https://www.collinsdictionary.com/",
                                nclick = "fot.collins"
                            ),
                            DictResource(
                                cid = "A01014BC",
                                name = "Wiktionary English Dictionary",
                                organization = "",
                                url = "https://www.wiktionary.org/",
                                nclick = "fot.wiktionary"
                            ),
                            DictResource(
                                cid = "8818b8f1",
                                name = "Acronyms & Abbreviations by Abbreviations.com",
                                organization = "",
                                url = "",
                                nclick = "fot.abbr"
                            ),
                            DictResource(
                                cid = "A01024E1",
                                name = "WordNet",
                                organization = "Princeton University",
                                url = "https://wordnet.princeton.edu/",
                                nclick = "fot.wordnet"
                            ),
                        )
                    ),
                ),
                offlineComponents = listOf(
                    HomeComponent.PromoBannerComponent(
                        listOf(
                            PromoBanner.GlobalVoice,
                            PromoBanner.Bilingual,
                            PromoBanner.Offline,
                        )
                    ),
                    HomeComponent.GuessWordComponent,
                    HomeComponent.ResourcesComponent(
                        listOf(
                            DictResource(
                                cid = "A01014BC",
                                name = "Wiktionary English Dictionary",
                                organization = "",
                                url = "https://www.wiktionary.org/",
                                nclick = "fot.wiktionary"
                            ),
                        )
                    ),
                ),
                footer = HeaderComponent.FooterComponent
            ),
        )


    /**
     * Always returns exactly one QuickMenu, chosen by the raw language code. "id" and "in" both
     * lead to the Indonesian dictionary. Any code not listed, such as "en", gets the quiz shortcut
     * instead of a dictionary link.
     */
    override fun getMenuLinks(language: String): List<QuickMenu> {
        return listOf(
            when (language) {
                "ko" -> QuickMenu(
                    iconId = R.drawable.icon_enko,
                    titleKey = "enendic.main.menu.tit",
                    defaultTitle = "영어사전",
                    nclick = "mov.enkodict",
                    url = "https://${envConfig.dictHostPrefix}en.dict.naver.com/#/main"
                )
                "ja" -> QuickMenu(
                    iconId = R.drawable.icon_enja,
                    titleKey = "enjadict.main.menu.title",
                    defaultTitle = "EN-JA Dict.",
                    nclick = "mov.enjadict",
                    url = "${englishBase}english-japanese-dictionary/#/main"
                )
                "zh" -> QuickMenu(
                    iconId = R.drawable.icon_enzh,
                    titleKey = "enzhdict.main.menu.title",
                    defaultTitle = "EN-ZH Dict.",
                    nclick = "mov.enzhdict",
                    url = "${englishBase}english-chinese-dictionary/#/main"
                )
                "es" -> QuickMenu(
                    iconId = R.drawable.icon_enes,
                    titleKey = "enesdict.main.menu.title",
                    defaultTitle = "EN-ES Dict.",
                    nclick = "mov.enesdict",
                    url = "${englishBase}english-spanish-dictionary/#/main"
                )
                "ru" -> QuickMenu(
                    iconId = R.drawable.icon_enru,
                    titleKey = "enrudict.main.menu.title",
                    defaultTitle = "EN-RU Dict.",
                    nclick = "mov.enrudict",
                    url = "${englishBase}english-russian-dictionary/#/main"
                )
                "pt" -> QuickMenu(
                    iconId = R.drawable.icon_enpt,
                    titleKey = "enptdict.main.menu.title",
                    defaultTitle = "EN-PT Dict.",
                    nclick = "mov.enptdict",
                    url = "${englishBase}english-portuguese-dictionary/#/main"
                )
                "th" -> QuickMenu(
                    iconId = R.drawable.icon_enth,
                    titleKey = "enthdict.main.menu.title",
                    defaultTitle = "EN-TH Dict.",
                    nclick = "mov.enthdict",
                    url = "${englishBase}english-thai-dictionary/#/main"
                )
                "id", "in" -> QuickMenu(
                    iconId = R.drawable.icon_enid,
                    titleKey = "eniddict.main.menu.title",
                    defaultTitle = "EN-ID Dict.",
                    nclick = "mov.eniddict",
                    url = "${englishBase}english-indonesian-dictionary/#/main"
                )
                 "vi" -> QuickMenu(
                    iconId = R.drawable.icon_envi,
                    titleKey = "envidict.main.menu.title",
                    defaultTitle = "EN-VI Dict.",
                    nclick = "mov.envidict",
                    url = "${englishBase}english-vietnamese-dictionary/#/main"
                )
                else -> QuickMenu(
                    R.drawable.icon_wquiz,
                    "quiz.main.menu.tit",
                    "Today's Quiz",
                    "mov.quiz",
                    "https://wquiz.dict.naver.com/enendict/today/words.dict"
                )
            }
        )
    }

    /**
     * English gets no suffix and every other language gets "_" plus its code, including the
     * default language unless it equals English. For page "main" this gives "Menendic.home" for
     * English and "Menendic.home_ja" for code "ja". Any other page name returns an empty tag.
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

    /**
     * Matches when a language's code contains the given string, so a partial code can also match.
     * The first match in list order wins. "in" is also accepted for Language.LanguageIn, whatever
     * that language's code is. When nothing matches, the default language is returned.
     */
    override fun findLanguage(language: String): Language {
        return languages.find { it.code.contains(language) || (it == Language.LanguageIn && language == "in") }
            ?: defaultLanguage
    }

    /**
     * Builds the side menu in three steps. It starts with the list entry, appends the wordbook
     * entry unless hidden, and then inserts the cross-dictionary link at index 0. For "ko" with
     * the wordbook shown, the result is [link to enko, list, wordbook]. For "en" there is no link,
     * so the result is [list, wordbook].
     */
    override fun getMenuItems(language: String, hideWordbook: Boolean): List<DictNavigation> {
        val items: MutableList<DictNavigation> = mutableListOf(
            DictNavigation.ListNavigation(
                titleKey = "platform.setting.List.nav.tit",
                nclick = "hbg.index"
            )
        )

        // hideWordbook only drops this entry. The list entry and the cross-dictionary link are
        // unaffected.
        if (!hideWordbook)
            items.add(
                app.dict.DictNavigation.Wordbook(
                    titleKey = "platform.setting.wordbook.nav.$appId",
                    icon = R.drawable.icon_enenwordbook,
                    nclick = "hbg.wordbook"
                ),
            )
        // One code feeds four values. For "in", dictCode is "enid", which gives key
        // "platform.setting.linkdict.eniddict", the Indonesian icon, the Indonesian dictionary URL
        // and nclick "hbg.linkenid".
        val dictCode = getDictCode(language)
        // A blank code means the language has no paired dictionary, so the link is skipped and
        // getIconRes and getLinkUrl are never called with it.
        if (dictCode.isNotBlank())
            items.add(
                0,
                DictNavigation.LinkToOtherDict(
                    titleKey = "platform.setting.linkdict.${dictCode}dict",
                    iconId = getIconRes(dictCode),
                    url = getLinkUrl(dictCode),
                    nclick = "hbg.link${dictCode}"
                )
            )
        return items
    }

    /**
     * Maps an interface language to its paired English dictionary code, with "id" and "in" both
     * giving "enid". Any other input, English included, gives an empty string, and callers treat
     * that as "no paired dictionary".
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
     * The keys are the codes getDictCode produces. The Korean icon fallback is never reached from
     * getMenuItems, because that method skips blank codes.
     */
    private fun getIconRes(languageCode: String): Int {
        return when (languageCode) {
            "enko" -> R.drawable.icon_enko
            "enja" -> R.drawable.icon_enja
            "enzh" -> R.drawable.icon_enzh
            "enes" -> R.drawable.icon_enes
            "enru" -> R.drawable.icon_enru
            "enpt" -> R.drawable.icon_enpt
            "enth" -> R.drawable.icon_enth
            "enid" -> R.drawable.icon_enid
            "envi" -> R.drawable.icon_envi
            else -> R.drawable.icon_enko
        }
    }

    /**
     * Same keys as getIconRes. Only "enko" points to a separate host, built with dictHostPrefix.
     * The other codes are routes under englishBase, so they follow that host's environment prefix.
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


    /**
     * Defines four content tabs. The id values are not in list order, so code that looks up tabs
     * must go by id rather than by position. Each tab carries a click code for the tab bar and a
     * separate one for the side menu.
     */
    override fun getTabs(language: String): List<MultiCpInfo> {
        val items = listOf(
            MultiCpInfo(
                id = "1",
                cid = "88218s6e",
                name = "Merriam-Webster's Advanced Learner's English Dictionary",
                iconId = R.drawable.icon_cp_mwlearners,
                nclick = "setmwlearners",
                nclickInHamburg = "hbg.mwled"
            ),
            MultiCpInfo(
                id = "4",
                cid = "88218s6d",
                name = "Merriam-Webster's Collegiate Dictionary",
                iconId = R.drawable.icon_cp_mw,
                nclick = "merriam",
                nclickInHamburg = "hbg.mwcd"
            ),
            MultiCpInfo(
                id = "3",
                cid = "88218s6f",
                name = "Oxford Dictionary of English",
                iconId = R.drawable.icon_cp_oxford,
                nclick = "setoxford",
                nclickInHamburg = "hbg.ode"
            ),
            MultiCpInfo(
                id = "6",
                cid = "A0202r7r",
                name = "Wiktionary",
                iconId = R.drawable.icon_cp_wikitonary,
                nclick = "setwiktionary",
                nclickInHamburg = "hbg.wiktionary"
            )
        )
        // Any language code starting with "en" drops the entry with id "1", leaving three tabs.
        // Every other code gets all four, in the order declared above.
        return if (language.startsWith("en"))
            items.filter { item -> item.id != "1" && item.id != "2" }
        else
            items
    }


}
