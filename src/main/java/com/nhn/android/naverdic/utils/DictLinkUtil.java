/*
 * Keeps one shared set of dictionary URL pieces: an icon server prefix, a translate page URL and a
 * map from dictionary type keys to search URL prefixes. The nested holder class creates the single
 * instance on first use, and its constructor fills the map once. Icon links are built by joining
 * the prefix, the type key and a fixed file suffix. Search links are returned exactly as stored.
 * The translate URL can be rewritten in place for debug phases.
 */
package com.nhn.android.naverdic.utils;

import java.util.HashMap;

public class DictLinkUtil {
	
    /**
     * Filled only by buildSearchLinks during construction and only read after that, so its
     * contents stay fixed for the life of the instance.
     */
    private HashMap<String, String> mSearchLinks = new HashMap<String, String>();
    
    private String mIconServerLinkPrefix;
    
    private String mTranslatePageUrl;
    
    /**
     * The constructor is private, so the holder class is the only place an instance is created;
     * the two URLs are set before the map is built.
     */
    private DictLinkUtil() {
    	mIconServerLinkPrefix = "http://dicimg.naver.com/naverdicapp/favimg/";
    	
        mTranslatePageUrl = "http://translate.naver.com";
    	
        buildSearchLinks();
    }
    
    /**
     * The JVM initializes DictSearchLinkBuilder once, on its first access here, so every call
     * returns the same instance.
     */
    public static DictLinkUtil getInstance() {
        return DictSearchLinkBuilder.dictSearchLinkUtil;
    }

	// In debug builds on a non-real phase, the phase name is prefixed to the host
	public String getTranslatePageUrl() { 
		if(AppConfigUtil.getInstance().isDebug() && !AppConfigUtil.getInstance().getPhase().equals("real")) {
			if(!mTranslatePageUrl.contains(AppConfigUtil.getInstance().getPhase())) {
				mTranslatePageUrl = mTranslatePageUrl.replace("http://", "http://" + AppConfigUtil.getInstance().getPhase() + ".");
			}
		}
		
		return mTranslatePageUrl;
	}
    
    /**
     * No check is made on dicType: "endic" gives prefix + "endic_icon.png", and null gives
     * "null_icon.png" through string concatenation.
     */
    public String getIconLink(String dicType) {
        return mIconServerLinkPrefix + dicType + "_icon.png";
    }

    public String getSmallIconLink(String dicType) {
        return mIconServerLinkPrefix + dicType + "_icon_s.png";
    }

    /**
     * Same pattern as the two methods above, differing only in the "_icon_s_hlt.png" suffix.
     */
    public String getSmallHltIconLink(String dicType) {
        return mIconServerLinkPrefix + dicType + "_icon_s_hlt.png";
    }

    /**
     * Returns null for any key not registered in buildSearchLinks.
     */
    public String getSearchLinkByType(String dicType) {
        return mSearchLinks.get(dicType);
    }

    /**
     * Holder class whose static field is initialized only when getInstance first touches it.
     */
    private static class DictSearchLinkBuilder {

        private static DictLinkUtil dictSearchLinkUtil = new DictLinkUtil();
    }
    
    /**
     * A new dictionary type is supported only once a put for its key is added here. The stored
     * prefixes end in a query parameter, a path segment or a fragment, and getSearchLinkByType
     * returns each one unchanged.
     */
    private void buildSearchLinks() {
        mSearchLinks.put("alldic", "https://m.search.naver.com/search.naver?where=m_ldic&sm=msv_hty&query=");
    	
        mSearchLinks.put("terms", "http://m.terms.naver.com/search.nhn?query=");
    	
        mSearchLinks.put("krdic", "http://m.krdic.naver.com/search/all/0/");
    	
        mSearchLinks.put("endic", "http://m.endic.naver.com/search.nhn?searchOption=all&query=");
    	
        mSearchLinks.put("jpdic", "http://m.jpdic.naver.com/search.nhn?range=all&q=");
    	
        mSearchLinks.put("cndic", "http://m.cndic.naver.com/search/all?query=");
    	
        mSearchLinks.put("hanja", "http://m.hanja.naver.com/search/?mflag=1&query=");
    	
        mSearchLinks.put("dedic", "http://m.dedic.naver.com/#search/all/q=");
    	
        mSearchLinks.put("spdic", "http://m.spdic.naver.com/m/search.nhn?query=");
    	
        mSearchLinks.put("frdic", "http://m.frdic.naver.com/#search.nhn?query=");
    	
        mSearchLinks.put("nldic", "http://m.nldic.naver.com/#search/");
    	
        mSearchLinks.put("nedic", "http://m.nedic.naver.com/#search/");
    	
        mSearchLinks.put("ladic", "http://m.ladic.naver.com/#search/");
    	
        mSearchLinks.put("rudic", "http://m.rudic.naver.com/#search/");
    	
        mSearchLinks.put("rodic", "http://m.rodic.naver.com/#search/");
    	
        mSearchLinks.put("mndic", "http://m.mndic.naver.com/#search/");
    	
        mSearchLinks.put("vndic", "http://m.vndic.naver.com/#search/");
    	
        mSearchLinks.put("swdic", "http://m.swdic.naver.com/#search/");
    	
        mSearchLinks.put("svdic", "http://m.svdic.naver.com/#search/");
    	
        mSearchLinks.put("ardic", "http://m.ardic.naver.com/#search/");
    	
        mSearchLinks.put("aldic", "http://m.aldic.naver.com/#search/");
    	
        mSearchLinks.put("uzdic", "http://m.uzdic.naver.com/#search/");
    	
        mSearchLinks.put("uadic", "http://m.uadic.naver.com/#search/");
    	
        mSearchLinks.put("itdic", "http://m.itdic.naver.com/#search/");
    	
        mSearchLinks.put("iddic", "http://m.iddic.naver.com/#search/");
    	
        mSearchLinks.put("gedic", "http://m.gedic.naver.com/#search/");
    	
        mSearchLinks.put("csdic", "http://m.csdic.naver.com/#search/");
    	
        mSearchLinks.put("khdic", "http://m.khdic.naver.com/#search/");
    	
        mSearchLinks.put("thdic", "http://m.thdic.naver.com/#search/");
    	
        mSearchLinks.put("trdic", "http://m.trdic.naver.com/#search/");
    	
        mSearchLinks.put("fadic", "http://m.fadic.naver.com/#search/");
    	
        mSearchLinks.put("ptdic", "http://m.ptdic.naver.com/#search/");
    	
        mSearchLinks.put("pldic", "http://m.pldic.naver.com/#search/");
    	
        mSearchLinks.put("hudic", "http://m.hudic.naver.com/#search/");
    	
        mSearchLinks.put("hidic", "http://m.hidic.naver.com/#search/");
    }
}
