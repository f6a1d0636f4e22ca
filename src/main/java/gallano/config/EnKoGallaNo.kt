/*
 * Supplies the English–Korean dictionary settings for the GallaNo base type: identifiers,
 * supported languages, web URLs, the side menu, dictionary tabs and the home-page layout. Host
 * prefixes come from the EnvConfig given to the constructor, and every web URL is built from one
 * of three base strings with string templates. Kotlin runs property initializers top to bottom, so
 * each base has to be declared before the URLs built from it. Only getTabs, getPageTag,
 * findLanguage and getMenuItems change their result with their arguments; the other overrides
 * return fixed values.
 */
package gallano.config

import com.nhn.android.naverdic.R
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
 * envConfig is a plain constructor parameter, not a property, so it is read only while the three
 * base URLs are initialized and is not kept afterwards.
 */
class EnKoGallaNo(envConfig: EnvConfig) : GallaNo() {
    override val isWordbookEnabled = false
    /**
     * appId is put into the wordbook menu key in getMenuItems, giving
     * "platform.setting.wordbook.nav.enko", and into the wordbook URL path.
     */
    override val appId = "enko"
    /**
     * dictId is also passed as serviceCode to both image and voice search tools in appInfos, which
     * is declared later, so it is already set when those tools are built.
     */
    override val dictId = "enkodict"
    override val mobileHost = "m.enkodict"
    override val shortName = "enkodict"
    override val defaultLanguage = Language.DefaultLanguage
    /**
     * findLanguage checks this list in order, so defaultLanguage wins over English when both codes
     * contain the requested string.
     */
    override val languages = listOf(defaultLanguage, Language.English)
    override val sources = emptyList<CpImgInfo>()

    override val englishBase = "https://${envConfig.dictHostPrefix}en.dictionary.example/"
    override val learnBase = "https://${envConfig.learnHostPrefix}learn.dictionary.example/"
    override val quizBase = "https://${envConfig.wquizHostPrefix}wquiz.dictionary.example/"

    override val dictionaryBase = "${englishBase}#/"
    override val thesaurusBase = "${englishBase}thesaurus/#/"
    override val mainUrl = "${dictionaryBase}main"
    override val searchUrl = "${dictionaryBase}search?"
    override val entryUrl = "${dictionaryBase}entry/"
    override val hybridAppUrl = "${dictionaryBase}naverdict/hybrid-app"
    override val advancedSearchUrl: String = "${dictionaryBase}naverdict/advanced-search"
    override val wordbookAgreementUrl = "${dictionaryBase}naverdict/wordbook-agreement"
    override val downloadCenterUrl: String = ""

    /**
     * appId "enko" makes the path segment "enkodict", for example
     * "${learnBase}wordbook/enkodict/#/my/main". It depends on learnHost and appId being
     * initialized above.
     */
    override val wordbookUrls = WordbookInfo(
        goWordBookUrl = "${learnBase}wordbook/${appId}dict/#/my/main",
        goWordbookForderUrl = "${learnBase}wordbook/${appId}dict/#/my/cards?qt=0&st=0&tab=list",
    )
    /**
     * Ignores both the language and the page and returns the same value for every call.
     */
    override fun getHomeTag(language: Language, page: String): String {
        return ""
    }

    /**
     * A language whose code is "xx" gives the tag "m_dict_f_enko_xx_main".
     */
    override fun getPageTag(language: Language): String {
        return "m_dict_f_enko_${language.code}_main"
    }

    /**
     * Matches by substring, not equality: a language is chosen when its code contains the
     * argument. The first match in languages order is returned, and when nothing matches,
     * defaultLanguage is returned instead of null.
     */
    override fun findLanguage(language: String): Language {
        return languages.find {
            (it.code.contains(language) || (it == Language.LanguageIn && language == "in")
                    )
        } ?: defaultLanguage
    }

    /**
     * The list always starts with the list navigation entry. The wordbook entry is added after it
     * only when hideWordbook is false, so the result has one or two items.
     */
    override fun getMenuItems(language: String, hideWordbook: Boolean): List<DictNavigation> {
        return mutableListOf<DictNavigation>(
            DictNavigation.ListNavigation("platform.setting.List.nav.tit", "hbg.index"),
        ).apply {
            if (!hideWordbook) {
                add(
                    DictNavigation.Wordbook(
                        "platform.setting.wordbook.nav.$appId",
                        R.drawable.icon_enenwordbook,
                        "hbg.wordbook"
                    )
                )
            }


        }
    }

    /**
     * Describes one main page. Its header offers voice, image and advanced search in that order,
     * its body shows quick menu, two global components, usage tips and a resources list in the
     * order given, and the emptyList argument is passed by position between mainComponents and
     * footer. The resources list has nine entries; several of them share the same nclick value,
     * and two have an empty url.
     */
    override val appInfos = listOf(
        PageStructure.MainPageStructure(
            header = HeaderComponent.BaseHeaderComponent(
                shouldShowServiceTab = true,
                shouldShowHeaderTooltip = true,
                searchTools = listOf(
                    SearchMode.VcrSearch(
                        langCode = "en",
                        serviceCode = dictId,
                        isAutoClose = true,
                        version = "v2"
                    ),
                    SearchMode.OcrSearch(
                        serviceCode = dictId,
                        version = "v2"
                    ),
                    SearchMode.AdvancedSearch
                )
            ),
            mainComponents = listOf(
                HomeComponent.QuickMenuComponent,
                HomeComponent.GlobalTalroTraComponent,
                HomeComponent.GlobalTodayWordQuizComponent,
                HomeComponent.DictionaryTipsComponent(
                    tips = listOf(
                        UsingTips(
                            titleKey = "info.tip.aside.subtitle2",
                            defaultTitle = "내가 찾은 단어 보기",
                            imageId = R.drawable.img_my_keyword,
                            url = "https://open-pro.dictionary.example/_ivp/#/pfentry/2c0ee2e875aa4f4fb21ca71e398caf47/cd4b106bef00410bbdd8118fcb35ea40",
                            koUrl = "https://blog.example/dict_guide/222594413098",
                            nclick = "hlp.recent"
                        ),
                        UsingTips(
                            titleKey = "info.tip.aside.subtitle4",
                            defaultTitle = "보조사전 활용하기",
                            imageId = R.drawable.img_helpdic,
                            url = "https://open-pro.dictionary.example/_ivp/#/pfentry/ee286738f18b4d39800c498967d16b76/cd4b106bef00410bbdd8118fcb35ea40",
                            koUrl = "https://blog.example/dict_guide/222158680055",
                            nclick = "hlp.popup"
                        ),
                    )
                ),
                HomeComponent.ResourcesComponent(
                    listOf(
                        DictResource(
                            cid = "88218s6f",
                            name = "Oxford Dictionary of English",
                            organization = "Oxford University Press",
                            url = "https://www.lexico.com/",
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
                            url = "https://www.lexico.com/",
                            nclick = "fot.oxford"
                        ),
                        DictResource(
                            cid = "8819688a",
                            name = "Oxford Thesaurus of English",
                            organization = "Oxford University Press",
                            url = "https://www.lexico.com/",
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

                        )

                    )
                )
            ),
            emptyList(),
            footer = HeaderComponent.FooterComponent
        )
    )

    /**
     * Builds a new list on every call and then filters it by the language string, which is
     * compared by prefix, not by looking it up with findLanguage.
     */
    override fun getTabs(language: String): List<MultiCpInfo> {
        // The tabs appear in the order they are declared here, not sorted by id, so the ids run 1,
        // 4, 3, 6.
        val result = listOf<MultiCpInfo>(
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

        // English UI languages do not list the learner's dictionaries
        if (language.startsWith("en")) {
            // For "en" or "en-US", the tab with id "1" is removed and three tabs are left: ids 4,
            // 3 and 6. No tab in this list has id "2", so that condition removes nothing.
            return result.filter { it.id != "1" && it.id != "2" }
        }
        // For any language that does not start with "en", such as "ko", all four tabs are
        // returned.
        return result
    }

    /**
     * Returns no quick-menu links for any language.
     */
    override fun getMenuLinks(language: String): List<QuickMenu> {
        return listOf()
    }

    /**
     * Returns the same value for every language.
     */
    override fun getLanguageGroup(language: Language): String {
        return ""
    }

    /**
     * Ignores the language argument and returns the same value every time.
     */
    override fun getDictCode(language: String): String {
        return ""
    }


}
