/*
 * Holds the dictionary search URL prefixes and builds favicon image URLs for a dictionary type.
 * All three favicon getters prepend one shared favicon base, which setDarkFavIcon switches between
 * a light and a dark folder, so the switch must happen before URLs are built for it to affect
 * them. The lookup table is filled once, when the object is first used, and is only read
 * afterwards.
 */
package com.nhn.android.naverdic.core.common.util

object DicUrls {
    const val PAPAGO_URL = "https://papago.naver.com/"

    /**
     * Maps a dictionary type code to a search URL prefix. It is filled by initDicUrls, and no
     * other shown method changes it.
     */
    private val dicUrlMap = HashMap<String, String>()

    /**
     * Shared, mutable base for every favicon URL. It ends with a slash so that a file name can be
     * appended directly.
     */
    private var FAV_ICON_URL = "https://ssl.pstatic.net/dicimg/naverdicapp/favimg/"

    /**
     * Affects only URLs built after the call. Strings already returned keep the old base.
     */
    fun setDarkFavIcon(isDarkMode: Boolean) {
        FAV_ICON_URL = if (isDarkMode) {
            "https://ssl.pstatic.net/dicimg/naverdicapp/favimg_dark/"
        } else {
            "https://ssl.pstatic.net/dicimg/naverdicapp/favimg/"
        }
    }

    fun getFavIconUrl(dicType: String): String {
        // For example, dicType endic yields the base followed by endic_icon.png.
        return FAV_ICON_URL + "${dicType}_icon.png"
    }

    fun getDicUrl(dicType: String): String? {
        // Returns null for any code not registered in initDicUrls. Keys are case-sensitive.
        return dicUrlMap[dicType]
    }

    /**
     * Uses the same base as getFavIconUrl, with the _icon_s_hlt.png suffix.
     */
    fun getSmallHltFavIconUrl(dicType: String): String {
        return FAV_ICON_URL + "${dicType}_icon_s_hlt.png"
    }

    fun getSmallFavIconUrl(dicType: String): String {
        return FAV_ICON_URL + "${dicType}_icon_s.png"
    }

    /**
     * This block runs after dicUrlMap is initialized because it comes later in declaration order.
     * Moving it above that property would leave the map null when initDicUrls runs.
     */
    init {
        initDicUrls()
    }

    private fun initDicUrls() {
        // Each value ends where a search term would follow, either at an open query parameter or
        // at a trailing slash. Nothing here encodes the term.
        dicUrlMap["alldic"] = "https://dict.naver.com/dict.search?query="
        dicUrlMap["terms"] = "https://m.terms.naver.com/search.nhn?query="
        dicUrlMap["krdic"] = "https://ko.dict.naver.com/search/all/0/"
        dicUrlMap["endic"] = "https://endic.naver.com/search.nhn?searchOption=all&query="
        dicUrlMap["jpdic"] = "https://ja.dict.naver.com/search.nhn?range=all&q="
        // Several prefixes put the query after a # fragment, which browsers do not send to the
        // server, so the page script reads the term instead.
        dicUrlMap["cndic"] = "https://zh.dict.naver.com/#/search?range=all&query="
        dicUrlMap["hanja"] = "https://hanja.dict.naver.com/search/?mflag=1&query="

        dicUrlMap["dedic"] = "https://dict.naver.com/dekodict/#/search?range=all&query="
        dicUrlMap["spdic"] = "https://dict.naver.com/eskodict/#/search?range=all&query="
        dicUrlMap["frdic"] = "https://dict.naver.com/frkodict/#/search?query="

        dicUrlMap["nldic"] = "https://dict.naver.com/nlkodict/#/search?query="
        dicUrlMap["nedic"] = "https://dict.naver.com/nekodict/#/search?query="
        dicUrlMap["ladic"] = "https://dict.naver.com/lakodict/#/search?query="

        dicUrlMap["rudic"] = "https://dict.naver.com/rukodict/#/search?query="
        dicUrlMap["rodic"] = "https://dict.naver.com/rokodict/#/search?query="
        dicUrlMap["mndic"] = "https://dict.naver.com/mnkodict/#/search?query="
        dicUrlMap["vndic"] = "https://dict.naver.com/vikodict/#/search?query="
        dicUrlMap["swdic"] = "https://dict.naver.com/swkodict/#/search?query="
        dicUrlMap["svdic"] = "https://dict.naver.com/svkodict/#/search?query="
        dicUrlMap["ardic"] = "https://dict.naver.com/arkodict/#/search?query="
        dicUrlMap["aldic"] = "https://dict.naver.com/sqkodict/#/search?query="
        dicUrlMap["uzdic"] = "https://dict.naver.com/uzkodict/#/search?query="
        dicUrlMap["uadic"] = "https://dict.naver.com/ukkodict/#/search?query="
        dicUrlMap["itdic"] = "https://dict.naver.com/itkodict/#/search?query="
        dicUrlMap["iddic"] = "https://dict.naver.com/idkodict/#/search?query="
        dicUrlMap["gedic"] = "https://dict.naver.com/kakodict/#/search?query="
        dicUrlMap["csdic"] = "https://dict.naver.com/cskodict/#/search?query="
        dicUrlMap["khdic"] = "https://dict.naver.com/kmkodict/#/search?query="
        dicUrlMap["thdic"] = "https://dict.naver.com/thkodict/#/search?query="
        dicUrlMap["trdic"] = "https://dict.naver.com/trkodict/#/search?query="
        dicUrlMap["fadic"] = "https://dict.naver.com/fakodict/#/search?query="
        dicUrlMap["ptdic"] = "https://dict.naver.com/ptkodict/#/search?query="
        dicUrlMap["pldic"] = "https://dict.naver.com/plkodict/#/search?query="
        dicUrlMap["hudic"] = "https://dict.naver.com/hukodict/#/search?query="
        dicUrlMap["hidic"] = "https://dict.naver.com/hikodict/#/search?query="
        dicUrlMap["enendic"] = "https://dict.naver.com/enendict/#/search?query="
        dicUrlMap["eniddic"] = "https://dict.naver.com/eniddict/#/search?query="
        dicUrlMap["kojadic"] = "https://korean.dict.naver.com/kojadict/#/search?query="

        // From here on, entries carry an extra path segment before the fragment.
        dicUrlMap["mydic"] = "https://dict.naver.com/mykodict/burmese/#/search?query="
        dicUrlMap["tetdic"] = "https://dict.naver.com/tetkodict/tetum/#/search?query="
        dicUrlMap["eldic"] = "https://dict.naver.com/elkodict/moderngreek/#/search?query="
        dicUrlMap["grcdic"] =
            "https://dict.naver.com/grckodict/ancientgreek/#/search?query="
        dicUrlMap["fidic"] = "https://dict.naver.com/fikodict/finnish/#/search?query="
        dicUrlMap["hbodic"] =
            "https://dict.naver.com/hbokodict/ancienthebrew/#/search?query="


        //검색엔진
        dicUrlMap["krendic"] =
            "https://korean.dict.naver.com/english/search.nhn?sLn=kr&searchOption=all&query="
        dicUrlMap["krcndic"] = "https://korean.dict.naver.com/kozhdict/chinese/#/search?query="
        dicUrlMap["krrudic"] = "https://korean.dict.naver.com/korudict/russian/#/search?query="
        dicUrlMap["krmndic"] = "https://korean.dict.naver.com/komndict/mongolian/#/search?query="
        dicUrlMap["krvndic"] = "https://korean.dict.naver.com/kovidict/vietnamese/#/search?query="
        dicUrlMap["kofrdic"] = "https://korean.dict.naver.com/kofrdict/french/#/search?query="
        dicUrlMap["koesdic"] = "https://korean.dict.naver.com/koesdict/espanol/#/search?query="
        dicUrlMap["krardic"] = "https://korean.dict.naver.com/koardict/arabic/#/search?query="
        dicUrlMap["kriddic"] =
            "https://korean.dict.naver.com/koiddict/indonesian/#/search?query="
        dicUrlMap["krthdic"] = "https://korean.dict.naver.com/kothdict/thai/#/search?query="
    }




}
