/*
 * Base for URL filters: each subclass gets the Activity it launches screens from and decides in
 * consumeUrl whether it handled a URL.
 */
package com.nhn.android.naverdic.filters;

import android.app.Activity;

public abstract class PageFilter {

    protected Activity mActivity;

    public static final String FULLSCREEN_TAG = "nafullscreen";

    public static final String NAVER_WEB_TRANS_PAGE_FLAG = "#transType=";

    PageFilter(Activity activity) {
        mActivity = activity;
    }

    /**
     * 处理URL,如果已处理,返回true
     * @param url 待处理的URL
     * @return 是否已处理
     */
    public abstract boolean consumeUrl(String url);

}
