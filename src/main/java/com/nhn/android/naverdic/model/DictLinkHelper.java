/*
 * Lazily created singleton that builds dictionary URLs from a dictionary type key. Icon image URLs
 * join a fixed prefix, the key and a suffix. Search URL prefixes come from a map filled once in
 * the private constructor. After construction the map is only read, and lookups for unknown keys
 * return null.
 */
package com.nhn.android.naverdic.model;

import java.util.HashMap;

public class DictLinkHelper {

    /**
     * Maps a type key to its search URL prefix; written only in buildSearchLinks during
     * construction.
     */
    private HashMap<String, String> mSearchLinks = new HashMap<String, String>();

    /**
     * Shared base for all three icon URL forms.
     */
    private String mIconServerLinkPrefix = "https://ssl.pstatic.net/dicimg/naverdicapp/favimg/";

    /**
     * Returns the fixed translate page URL declared just below; no method reassigns it.
     */
    public String getTranslatePageUrl() {
        return mTranslatePageUrl;
    }

    private String mTranslatePageUrl = "https://papago.naver.com/";

    /**
     * Holder class: the JVM initializes it, and so builds the single instance, only on the first
     * getInstance call. Class initialization runs once, even across threads.
     */
    private static class DictSearchLinkBuilder {
        private static DictLinkHelper dictSearchLinkUtil = new DictLinkHelper();
    }

    public static DictLinkHelper getInstance() {
        return DictSearchLinkBuilder.dictSearchLinkUtil;
    }

    /**
     * Private, so getInstance is the only way to reach an instance; the map is complete before
     * that instance is returned.
     */
    private DictLinkHelper() {
        buildSearchLinks();
    }

    /**
     * 根据字典标识拼接的图标URL
     * @param dicType 字典标识
     * @return 图标URL
     */
    public String getIconLink(String dicType) {
        // For endic this gives the prefix plus endic_icon.png; the key is not checked, so an
        // unknown key still yields a URL.
        return mIconServerLinkPrefix + dicType + "_icon.png";
    }

    /**
     * 字典小图标URL
     * @param dicType 字典标识
     * @return 小图标URL
     */
    public String getSmallIconLink(String dicType) {
        // Same prefix with the suffix _icon_s.png, for example endic_icon_s.png.
        return mIconServerLinkPrefix + dicType + "_icon_s.png";
    }

    /**
     * 字典小图标(高亮)URL
     * @param dicType 字典标识
     * @return 高亮小图标URL
     */
    public String getSmallHltIconLink(String dicType) {
        // Suffix _icon_s_hlt.png, for example endic_icon_s_hlt.png, for the highlighted state.
        return mIconServerLinkPrefix + dicType + "_icon_s_hlt.png";
    }


    public String getSearchLinkByType(String dicType) {
        // Returns null for any key not put in buildSearchLinks; keys are case-sensitive, so ENDIC
        // gives null.
        return mSearchLinks.get(dicType);
    }


    /**
     * Each value is a prefix that ends just before the search term: mostly an empty query or q
     * parameter, or a trailing slash for krdic. Many entries place the query after a # fragment,
     * which a browser keeps on the client instead of sending to the server. Putting a duplicate
     * key would replace the earlier prefix without any warning.
     */
    private void buildSearchLinks() {
        mSearchLinks.put("alldic", "https://m.search.naver.com/search.naver?where=m_ldic&sm=msv_hty&query=");
        mSearchLinks.put("terms", "https://m.terms.naver.com/search.nhn?query=");
        mSearchLinks.put("krdic", "https://ko.dict.naver.com/search/all/0/");
        mSearchLinks.put("endic", "https://endic.naver.com/search.nhn?searchOption=all&query=");
        mSearchLinks.put("jpdic", "https://ja.dict.naver.com/search.nhn?range=all&q=");
        // cndic and krcndic point at the same page; only cndic adds range=all.
        mSearchLinks.put("cndic", "https://korean.dict.naver.com/kozhdict/chinese/#/search?range=all&query=");
        mSearchLinks.put("hanja", "https://hanja.dict.naver.com/search/?mflag=1&query=");
        mSearchLinks.put("dedic", "https://dict.naver.com/dekodict/#/search?range=all&query=");
        mSearchLinks.put("spdic", "https://dict.naver.com/eskodict/#/search?range=all&query=");
        mSearchLinks.put("frdic", "https://dict.naver.com/frkodict/#/search?query=");
        mSearchLinks.put("nldic", "https://dict.naver.com/nlkodict/#/search?query=");
        mSearchLinks.put("nedic", "https://dict.naver.com/nekodict/#/search?query=");
        mSearchLinks.put("ladic", "https://dict.naver.com/lakodict/#/search?query=");
        mSearchLinks.put("rudic", "https://dict.naver.com/rukodict/#/search?query=");
        mSearchLinks.put("rodic", "https://dict.naver.com/rokodict/#/search?query=");
        mSearchLinks.put("mndic", "https://dict.naver.com/mnkodict/#/search?query=");
        mSearchLinks.put("vndic", "https://dict.naver.com/vikodict/#/search?query=");
        mSearchLinks.put("swdic", "https://dict.naver.com/swkodict/#/search?query=");
        mSearchLinks.put("svdic", "https://dict.naver.com/svkodict/#/search?query=");
        mSearchLinks.put("ardic", "https://dict.naver.com/arkodict/#/search?query=");
        mSearchLinks.put("aldic", "https://dict.naver.com/sqkodict/#/search?query=");
        mSearchLinks.put("uzdic", "https://dict.naver.com/uzkodict/#/search?query=");
        mSearchLinks.put("uadic", "https://dict.naver.com/ukkodict/#/search?query=");
        mSearchLinks.put("itdic", "https://dict.naver.com/itkodict/#/search?query=");
        mSearchLinks.put("iddic", "https://dict.naver.com/idkodict/#/search?query=");
        mSearchLinks.put("gedic", "https://dict.naver.com/kakodict/#/search?query=");
        mSearchLinks.put("csdic", "https://dict.naver.com/cskodict/#/search?query=");
        mSearchLinks.put("khdic", "https://dict.naver.com/kmkodict/#/search?query=");
        mSearchLinks.put("thdic", "https://dict.naver.com/thkodict/#/search?query=");
        mSearchLinks.put("trdic", "https://dict.naver.com/trkodict/#/search?query=");
        mSearchLinks.put("fadic", "https://dict.naver.com/fakodict/#/search?query=");
        mSearchLinks.put("ptdic", "https://dict.naver.com/ptkodict/#/search?query=");
        mSearchLinks.put("pldic", "https://dict.naver.com/plkodict/#/search?query=");
        mSearchLinks.put("hudic", "https://dict.naver.com/hukodict/#/search?query=");
        mSearchLinks.put("hidic", "https://dict.naver.com/hikodict/#/search?query=");
        mSearchLinks.put("mydic", "https://dict.naver.com/mykodict/burmese/#/search?query=");
        mSearchLinks.put("tetdic", "https://dict.naver.com/tetkodict/tetum/#/search?query=");
        mSearchLinks.put("eldic", "https://dict.naver.com/elkodict/moderngreek/#/search?query=");
        mSearchLinks.put("grcdic", "https://dict.naver.com/grckodict/ancientgreek/#/search?query=");
        mSearchLinks.put("fidic", "https://dict.naver.com/fikodict/finnish/#/search?query=");
        mSearchLinks.put("hbodic", "https://dict.naver.com/hbokodict/ancienthebrew/#/search?query=");
        // krendic has a different form from the other kr entries: a search.nhn path with sLn and
        // searchOption parameters instead of a # route.
        mSearchLinks.put("krendic", "https://korean.dict.naver.com/english/search.nhn?sLn=kr&searchOption=all&query=");
        mSearchLinks.put("krcndic", "https://korean.dict.naver.com/kozhdict/chinese/#/search?query=");
        mSearchLinks.put("krrudic", "https://korean.dict.naver.com/korudict/russian/#/search?query=");
        mSearchLinks.put("krmndic", "https://korean.dict.naver.com/komndict/mongolian/#/search?query=");
        mSearchLinks.put("krvndic", "https://korean.dict.naver.com/kovidict/vietnamese/#/search?query=");
        mSearchLinks.put("kofrdic", "https://korean.dict.naver.com/kofrdict/french/#/search?query=");
        mSearchLinks.put("koesdic", "https://korean.dict.naver.com/koesdict/espanol/#/search?query=");
        mSearchLinks.put("krardic", "https://korean.dict.naver.com/koardict/arabic/#/search?query=");
        mSearchLinks.put("kriddic", "https://korean.dict.naver.com/koiddict/indonesian/#/search?query=");
        mSearchLinks.put("krthdic", "https://korean.dict.naver.com/kothdict/thai/#/search?query=");
    }
}
