/*
 * Filter for links in the speech practice module. Every URL is consumed by opening it in the
 * dictionary WebView screen and closing the current one.
 */
package com.nhn.android.naverdic.filters;

import android.app.Activity;
import android.content.Intent;

import com.nhn.android.naverdic.DicWebviewActivity;

/**
 * 发音练习模块内的URL点击时的过滤器。
 */
class SpeechPracticePageFilter extends PageFilter {

    SpeechPracticePageFilter(Activity activity) {
        super(activity);
    }

    @Override
    public boolean consumeUrl(String url) {
        gotoDicWebviewPage(url);
        return true;
    }

    private void gotoDicWebviewPage(String url) {
        Intent dicIntent = new Intent();
        dicIntent.putExtra("dic_url", url);
        dicIntent.setClass(mActivity, DicWebviewActivity.class);
        mActivity.startActivity(dicIntent);
        mActivity.overridePendingTransition(0, 0);
        // Finishing after the start replaces the practice screen instead of stacking the new
        // screen on top of it.
        mActivity.finish();
    }
}
