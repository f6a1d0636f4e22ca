package com.nhn.android.naverdic.utils;

import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DictTextUtil {
	
	/**
	 * quick search content max length 
	 */
	private static final int QUICK_SEARCH_CONTENT_MAX_LENGTH = 300;
	
	/**
	 * Output is at most 303 characters: 300 plus "...". The cut counts UTF-16 units, so it can
	 * split a surrogate pair. A null argument throws.
	 */
	public static String processQuickSearchContentLength(String strMeaning) {
		String resultStr = strMeaning;
		
		if (strMeaning.length() > QUICK_SEARCH_CONTENT_MAX_LENGTH) {
			resultStr = strMeaning.substring(0, QUICK_SEARCH_CONTENT_MAX_LENGTH) + "...";
		}
		
		return resultStr;
	}
	
    /**
     * find() means one matching character anywhere is enough. The ranges include CJK punctuation
     * and full-width forms, so "，" alone returns true.
     */
    public static boolean isChineseCharacter(String checkStr) {
    	String ChineseCharRang = "\u3400-\u4db5\u4e00-\u9fa5\u9fa6-\u9fbb\uf900-\ufa2d\ufa30-\ufa6a\ufa70-\ufad9"
    			+ "\uff00-\uffef\u2e80-\u2eff\u3000-\u303f\u31c0-\u31ef";
        Pattern pat = Pattern.compile("[" + ChineseCharRang + "]+");
        Matcher mat = pat.matcher(checkStr);
        return mat.find();
    }    
    
    public static boolean isHangulCharacter (String checkStr) {
    	// The ranges are listed next to each other inside one character class, with no separator.
    	String HangulCharRang = "\u1100-\u11ff\u3130-\u318f\uac00-\ud7af";
    	
    	Pattern pat = Pattern.compile("[" + HangulCharRang + "]+");
    	
    	Matcher mat = pat.matcher(checkStr);
    	
    	return mat.find();
    }

    /**
     * Check if a String is an url .
     * 
     * @param target
     * @return true if it starts with http:// or https:// or matches a web url pattern,
     *         false for other 
     */
    public static boolean isURL(String target) {
    	// Anything starting with a scheme passes, even if the rest is not a valid URL.
    	if (target.startsWith("http://") || target.startsWith("https://")
    			|| Patterns.WEB_URL.matcher(target).matches()) {
    		return true;
    	}
        
        return false;
    }
    
    /**
     * Check if a String is a pure word .
     * 
     * @param target
     * @return true if it has at least two characters and none of them is a digit, '|' or '@',
     *         false for other 
     */
    public static boolean isPureWord(String target) {
        // '|' is literal here. "ab" gives true, "a" gives false (too short), and "a1b" gives
        // false.
        String perWordRex = "^[^0-9|@]+[^0-9|@]$";
        Pattern pat = Pattern.compile(perWordRex);
        Matcher mat = pat.matcher(target);
        return mat.find();
    }
    
    /**
     * Check if a String is a normal sentence .
     * 
     * @param target
     * @return true if it has at least three characters, does not start or end with a digit
     *         and has no '@' between the first and the last character,
     *         false for other 
     */
    public static boolean isNormalSentence(String target) {
        // The first and last characters may still be '@'. "abc" gives true, "a@c" gives false, and
        // "ab" gives false.
        String normalSentenceRex = "^[^0-9][^@]+[^0-9]$";
        Pattern pat = Pattern.compile(normalSentenceRex);
        Matcher mat = pat.matcher(target);
        return mat.find();
    }    
}
