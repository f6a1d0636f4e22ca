/*
 * Maps a filter flag string to a new PageFilter bound to the given Activity; each call builds a
 * fresh instance.
 */
package com.nhn.android.naverdic.filters;

import android.app.Activity;

/**
 * 用于创建对应的pageFilter对象
 */
public class PageFilterFactory {


    public static final String DICT_WEB_VIEW_URL_FILTER = "DICT_WEB_VIEW_URL_FILTER";
    public static final String SPEECH_PRACTICE_URL_FILTER = "SPEECH_PRACTICE_URL_FILTER";


    public static PageFilter buildFilter(String filterFlag, Activity activity) {

        PageFilter pageFilter = null;
        if (filterFlag.equals(DICT_WEB_VIEW_URL_FILTER)) {
            // 词典webview的URL点击时的过滤器
            pageFilter = new DictWebviewPageFilter(activity);

        } else if (filterFlag.equals(SPEECH_PRACTICE_URL_FILTER)) {
            // 语音练习模块提供的链接,在词典webview中浏览
            pageFilter = new SpeechPracticePageFilter(activity);
        }

        // Null when the flag matches neither constant, and a null flag throws in equals, so
        // callers must pass one of the two constants.
        return pageFilter;
    }

}
