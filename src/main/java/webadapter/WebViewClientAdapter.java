/*
 * Passes the WebView's navigation and page-result events to the speech evaluation client as URL
 * strings and argument-free notices. The client decides whether a navigation is overridden. Page
 * finish, main-frame errors and certificate errors reach it after the platform's own handling.
 */
package webadapter;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nhn.android.naverdic.module.speechevaluation.webview.ISpeechEvalWebViewClient;

/** A WebViewClient that hands the speech evaluation page's events to its ISpeechEvalWebViewClient. */
public class WebViewClientAdapter extends WebViewClient {
    private final ISpeechEvalWebViewClient client;

    public WebViewClientAdapter(ISpeechEvalWebViewClient client) {
        this.client = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request's URI is passed as a string. The client returning true keeps the WebView
        // from loading it; false lets the WebView load it itself.
        return client.shouldOverrideUrlLoading(request.getUrl().toString());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        client.afterPageFinished();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of images, scripts and other subresources are not reported to the client.
        if (request.isForMainFrame()) {
            client.afterReceivedError();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The page is not shown over a bad certificate.
        handler.cancel();
        client.afterReceivedSslError();
    }
}
