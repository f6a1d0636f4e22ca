/*
 * Routes links tapped in the dictionary WebView. Help pages open in the mini browser, and URLs
 * holding the translate flag open the web translation detail screen. Anything else returns false
 * so the caller handles it.
 */
package com.nhn.android.naverdic.filters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.minibrowser.MiniWebBrowser;
import com.nhn.android.naverdic.WebTransDetailWebviewActivity;

/**
 * 词典页面点击URL的目标过滤器。
 */
class DictWebviewPageFilter extends PageFilter {

    DictWebviewPageFilter(Activity activity) {
        super(activity);
    }

    @Override
    public boolean consumeUrl(String url) {
        boolean urlConsumed = true;
        // The help check runs first, so a help URL that also holds the translate flag goes to the
        // help browser; a null url throws here.
        if (url.contains("m.help.naver.com")) {
            // 帮助/报告页
            gotoHelpReportPage(url);
        } else if (url.contains(NAVER_WEB_TRANS_PAGE_FLAG)) {
            // 网络翻译明细页
            gotoWebTransDetailPage(url);
        } else {
            urlConsumed = false;
        }
        return urlConsumed;
    }


    private void gotoWebTransDetailPage(String url) {
        // 从URL中分离出翻译类型标识符 #transType=... 之后的部分
        int transTypePos = url.indexOf(NAVER_WEB_TRANS_PAGE_FLAG);

        Intent webTransIntent = new Intent(mActivity, WebTransDetailWebviewActivity.class);
        // Splits the URL around the flag: for X#transType=abc, transType is abc and transurl is X.
        // consumeUrl already confirmed the flag is present, so the index is never -1 here.
        String transType = url.substring(transTypePos + NAVER_WEB_TRANS_PAGE_FLAG.length());
        webTransIntent.putExtra("transType", transType);
        String webTransUrl = url.substring(0, transTypePos);
        webTransIntent.putExtra("transurl", webTransUrl);
        webTransIntent.putExtra("IS_STARTED_BY_MAIN_PAGE_TAG", true);
        mActivity.startActivityForResult(webTransIntent, 0);
        // Passing 0 for both animations turns the transition off.
        mActivity.overridePendingTransition(0, 0);
    }

    private void gotoHelpReportPage(String url) {
        Intent intentForReport = new Intent(mActivity, MiniWebBrowser.class);
        Uri uri = Uri.parse(url);
        intentForReport.setData(uri);
        mActivity.startActivity(intentForReport);
        mActivity.overridePendingTransition(0, 0);
    }
}
