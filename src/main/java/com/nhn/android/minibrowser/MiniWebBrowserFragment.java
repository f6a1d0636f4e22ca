/*
 * Shows a page in a WebView that onCreateView builds, with JavaScript and DOM storage on and links
 * followed inside it. A URL given before the view exists, through initFromIntent or loadUrl, is
 * held in pendingUrl and loaded when the view is made. After onDestroyView the WebView is gone,
 * loadUrl queues again, and canGoBack reports false. progressBar is set from outside and may be
 * null.
 */
package com.nhn.android.minibrowser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * The web page of MiniWebBrowser: one WebView that keeps links inside it and shows the loading
 * progress on the activity's progress bar.
 */
public class MiniWebBrowserFragment extends Fragment {
    public ProgressBar progressBar;

    protected WebView webView;
    private String pendingUrl;

    /** Takes the page to open from the launching Intent's data, until loadUrl names another. */
    public void initFromIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            pendingUrl = intent.getData().toString();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // Hidden at 100; a progress of 45, for example, shows the bar at 45.
                    progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
        if (pendingUrl != null) {
            webView.loadUrl(pendingUrl);
            // Cleared so a recreated view does not load the same page again.
            pendingUrl = null;
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            // Nulled with the view, so later calls fall back to pendingUrl or do nothing.
            webView = null;
        }
        super.onDestroyView();
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        } else {
            pendingUrl = url;
        }
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }
}
