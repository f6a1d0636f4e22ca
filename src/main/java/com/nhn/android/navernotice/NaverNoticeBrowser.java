/*
 * Shows a notice URL inside MiniWebBrowser. showWebView sets its own layout, takes the URL from
 * the launching intent's data, and builds a NoticeWebFragment from the same intent. The fragment
 * receives this layout's progress bar and event area. The event area stays visible only for notice
 * type 2 when the event is enabled or event info exists. The fragment is put into web_holder and
 * kept in the inherited webFragment field.
 */
package com.nhn.android.navernotice;

import core.NoticeWebFragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.minibrowser.MiniWebBrowser;

import com.nhn.android.naverdic.R;

/**
 * 공지 URL 을 웹 프래그먼트로 보여주는 브라우저 Activity.
 */
public class NaverNoticeBrowser extends MiniWebBrowser implements View.OnClickListener {

    @Override
    public void showWebView() {

        setContentView(R.layout.naver_notice_webview_layout2);

        Intent intent = getIntent();

        // The launching intent needs data set, since toString is called on it directly.
        url = intent.getData().toString();

        // Fragment.
        NoticeWebFragment webFragment = new NoticeWebFragment();
        webFragment.initFromIntent(intent);
        webFragment.progressBar = (ProgressBar)this.findViewById(R.id.progress_bar);

        // 이벤트 영역은 타입 2 이면서 이벤트 정보가 있을 때만 보인다.
        webFragment.eventLayout = (ViewGroup)this.findViewById(R.id.navernotice_webview_eventlayout);
        if (webFragment.noticeType != 2) {
            webFragment.eventLayout.setVisibility(View.GONE);
        } else if (!webFragment.eventEnabled
                && webFragment.eventInfo == null) {
            webFragment.eventLayout.setVisibility(View.GONE);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.web_holder, webFragment);
        fragmentTransaction.commit();

        this.webFragment = webFragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
