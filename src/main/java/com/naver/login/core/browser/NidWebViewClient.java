/*
 * Routes the page and navigation events of the login browser's WebView to plugin checks and to the
 * activity that hosts it. The constructor builds an inner WebViewClient that forwards each
 * framework callback to this class's methods, and the host installs that client through
 * getWebViewClient. Page starts and link navigations are checked against the market and global
 * plugins. Their answers decide whether loading stops, the activity finishes, the page reloads or
 * the URL loads normally. The context must be the NidWebBrowserActivity that hosts the view,
 * because most paths cast it to that type.
 */
package com.naver.login.core.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.naver.login.core.NidActivityManager;
import com.naver.login.core.webview.INidWebView;
import com.naver.login.core.webview.INidWebViewClient;
import com.naver.login.core.webview.NidWebView;
import com.naver.login.core.NidLoginDefine;
import com.nhn.android.login.R;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.webview.NLoginGlobalWebViewPlugIn;
import com.nhn.android.login.ui.webview.SimpleAndroidMarketPlugIn;

import java.util.StringTokenizer;

/**
 * 로컬의 WebViewClient를 관리하는 Wrapper 또는 Holder
 *
 */
public class NidWebViewClient implements INidWebViewClient {


    private static final String TAG = NidWebViewClient.class.getSimpleName();

    private Context context;
    private NidWebView webView;

    private WebViewClient webViewClient;
    /**
     * Chooses which rules run. When true, navigations get the login-screen checks in
     * shouldOverrideUrlLoading, and onPageStarted skips login URL processing. When false, login
     * URLs found by the global plugin are handed to that plugin.
     */
    private boolean isLoginPage;

    private SimpleAndroidMarketPlugIn marketPlugIn = null;
    private NLoginGlobalWebViewPlugIn globalPlugIn = null;

    public NidWebViewClient(Context context, NidWebView webView, boolean isLogin) {
        this.context = context;
        this.webView = webView;
        this.isLoginPage = isLogin;

        marketPlugIn = new SimpleAndroidMarketPlugIn(this.context);
        globalPlugIn = new NLoginGlobalWebViewPlugIn(this.context);


        // Each framework callback is forwarded with the wrapped webView field rather than the raw
        // view argument, so the handlers below get the INidWebView interface.
        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                NidWebViewClient.this.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                NidWebViewClient.this.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                NidWebViewClient.this.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                    WebResourceError error) {
                NidWebViewClient.this.onReceivedError(webView, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return NidWebViewClient.this.shouldOverrideUrlLoading(webView, url);
            }
        };
    }

    Intent parseIntentUrl(String extendedUrl) {
        if (TextUtils.isEmpty(extendedUrl)){
            return null;
        }

        if (NidLoginDefine.DEVELOPER_VERSION) {
            Logger.debug(TAG, "parse url : " + extendedUrl);
        }

        String intentPrefix = "#Intent";
        String param = extendedUrl.substring(extendedUrl.indexOf(intentPrefix) + intentPrefix.length(), extendedUrl.length());
        StringTokenizer st = new StringTokenizer(param, ";");

        Intent intent = new Intent();
        String paramName = "S.";
        while (st.hasMoreElements()) {
            String keyValue = st.nextToken();
            int delimeter = keyValue.indexOf('=');
            if (keyValue.startsWith(paramName) && delimeter != -1) {
                String key = keyValue.substring(paramName.length(), delimeter);
                String value = keyValue.substring(delimeter + 1);

                if (NidLoginDefine.DEVELOPER_VERSION) {
                    Logger.debug(TAG, "key: " + key + " value " + value);
                }

                // A repeated key overwrites the earlier value, so the last token with that name
                // wins.
                intent.putExtra(key, value);
            }
        }

        return intent;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    /**
     * 페이지가 모두 로딩되었을때 onPageFinished callback이 호출됨
     */
    @Override
    public void onPageFinished(INidWebView view, String url) {

        if (NidLoginDefine.DEVELOPER_VERSION) {
            Logger.debug(TAG, "onPageFinished() url:" + url);
        }

        // Join mode is set only when the global plugin reports the finished URL as a registration
        // success, and it is set before the loading bar is hidden.
        if (globalPlugIn.isRegisteringSuccess(url)) {
            ((NidWebBrowserActivity) context).setJoinMode(true);
        }

        ((NidWebBrowserActivity) context).hideLoadingBar();
        ((NidWebBrowserActivity) context).updateNavigationKeys();

    }

    /**
     * 새로운 url이 loading될 때마다 onPageStarted callback이 호출됨
     */
    @Override
    public void onPageStarted(INidWebView view, String url, Bitmap favicon) {

        if (NidLoginDefine.DEVELOPER_VERSION) {
            Logger.debug(TAG, "onPageStart() url:" + url);
        }

        // A final URL closes the browser at once, so neither the loading bar nor the active
        // checker is started for it.
        if (globalPlugIn != null) {
            if (globalPlugIn.isFinalUrl(url)) {
                Logger.debug(TAG, "onPageStart() FINISH url:" + url);
                webView.stopLoading();
                ((Activity) context).finish();
                return;
            }

            if (!isLoginPage) {
                int loginURLResult = globalPlugIn.isLoginURL(url);
                // 로그인 페이지 일 경우 처리한다.
                if (loginURLResult > 0) {


                    // Login URL codes work as follows: 1 or 2 set skip-reload on the activity, any
                    // other positive code clears it, and only code 3 attaches logoutCallback. Zero
                    // or negative codes skip this block and go on to the normal load steps.
                    if (loginURLResult == 1 ||
                            loginURLResult == 2) {
                        ((NidWebBrowserActivity) context).setSkipReload(true);
                    } else {
                        ((NidWebBrowserActivity) context).setSkipReload(false);
                    }

                    LogoutEventCallBack callback = null;
                    if (loginURLResult == 3) {
                        callback = logoutCallback;
                    }

                    // isLoginPage is always false inside this branch. A true result means the
                    // plugin took over the URL, so loading stops and the loading bar is never
                    // shown.
                    boolean isProcessed = globalPlugIn
                            .processURL(isLoginPage, (WebView) view.getView(), url,
                                    callback);

                    if (isProcessed) {
                        webView.stopLoading();
                        return;
                    }
                }
            }
        }

        ((NidWebBrowserActivity) context).showLoadingBar();
        ((NidWebBrowserActivity) context).callActiveChecker(url);
        // Reached only when no plugin consumed the URL; it resumes the WebView's JavaScript timers
        // while the page loads.
        webView.resumeTimers();
    }
    /**
     * Used only for login URL code 3. It shows a logging-out progress dialog when logout starts,
     * then hides the dialog and reloads the page whatever isSuccess says.
     */
    private LogoutEventCallBack logoutCallback = new LogoutEventCallBack() {
        @Override
        public void onLogoutStart() {
            ((NidWebBrowserActivity) context).showProgressDialog(R.string.nloginglobal_signin_logging_out, null);
        }

        @Override
        public void onLogoutResult(boolean isSuccess) {
            ((NidWebBrowserActivity) context).hideProgressDialog();
            webView.reload();
        }
    };

    /**
     * 에러발생시 로딩바를 숨긴다.
     *
     */
    @Override
    public void onReceivedError(INidWebView view, int errorCode, String description, String url) {

        if (NidLoginDefine.DEVELOPER_VERSION) {
            Logger.debug(TAG, "onReceivedError() errorCode:" + errorCode +
                    " , desc:" + description + ", url:" + url);
        }

        ((NidWebBrowserActivity) context).hideLoadingBar();
    }

    /**
     * Newer-API variant with the same effect as the legacy overload: it only hides the loading
     * bar, and logs the error code and request URL in developer builds.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onReceivedError(INidWebView view, WebResourceRequest request,
            WebResourceError error) {

        if (NidLoginDefine.DEVELOPER_VERSION) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.debug(TAG, "onReceivedError() errorCode:" + error.getErrorCode() +
                        " , desc:" + error.toString() + ", url:" + request.getUrl());
            }

        }

        ((NidWebBrowserActivity) context).hideLoadingBar();
    }


    /**
     * Returns true on every path except the market branch, which returns the market plugin's own
     * answer. URLs that no rule handles are loaded explicitly through view.loadUrl at the end.
     * Checks run in a fixed order (intent URLs, then market URLs, then the global plugin's SNS,
     * captcha, login and extension rules), so an earlier match hides the later ones.
     */
    @Override
    public boolean shouldOverrideUrlLoading(INidWebView view, String url) {
        if (NidLoginDefine.DEVELOPER_VERSION) {
            Logger.debug(TAG, "shouldOverrideUrlLoading() url:" + url);
        }

        boolean isProcess = false;

        // 외부 URL 처리
        if (url.contains("intent://")) {
            Logger.debug(TAG, "open intent url");

            // The parsed extras go back to the caller as an OK result and the browser closes.
            // isProcess stays true so the final loadUrl is skipped.
            webView.stopLoading();
            Intent i = parseIntentUrl(url);
            ((Activity) context).setResult(Activity.RESULT_OK, i);
            ((Activity) context).finish();
            isProcess = true;
        } else if (marketPlugIn != null && marketPlugIn.isMatchedURL(url)) {
            return marketPlugIn.processURL((WebView) view.getView(), url, null);
        } else if (globalPlugIn != null) {
            if (globalPlugIn.isSnsUserUpdateSuccessUrl(url)) {
                // sns 계정 정보 업데이트 성공
                webView.stopLoading();
                NidActivityManager.finishActivityIDPUpdateSuccess((Activity) context);
                return true;

            } else if (globalPlugIn.isSnsUserUpdateFailUrl(url)) {
                // sns 계정 정보 업데이트 실패
                webView.stopLoading();
                ((Activity) context).finish();
                return true;
            } else if (globalPlugIn.isSnsJoinSuccessUrl(url)) {
                // sns가입 성공
                webView.stopLoading();
                NidActivityManager.finishActivityIDPJoinSuccess((Activity) context);
                return true;
            } else if (globalPlugIn.isSnsJoinRequestUpdateUrl(url)) {
                // sns가입 완료 출력 -> 정보 업데이트 ui로 이동
                webView.stopLoading();
                NidActivityManager
                        .finishActivityIDPJoinAndNeedUpdate((Activity) context);
                return true;
            } else if (globalPlugIn.isSoundCaptchaUrl(url)) {
                // Sound captcha URLs go to whichever app can view audio, through ACTION_VIEW with
                // an audio MIME type. Unlike the other branches, loading is not stopped here.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), "audio/*");
                ((Activity) context).startActivity(intent);
                return true;
            }


            // The login screen has its own rules: a final URL closes it, login code 2 is refused
            // with a toast, and an XML auth final URL makes the activity retry the login.
            if (isLoginPage) {

                if (globalPlugIn.isFinalUrl(url)) {
                    Logger.debug(TAG, "shouldOverrideUrlLoading() FINISH url:" + url);
                    webView.stopLoading();
                    ((Activity) context).finish();
                    return true;
                }



                if (globalPlugIn.isLoginURL(url) == 2) {
                    Toast.makeText(context, R.string.nloginglobal_signin_not_support_otn,
                            Toast.LENGTH_LONG).show();
                    return true;
                }

                if (globalPlugIn.isAuthFinalForXML(url)) {
                    ((NidWebBrowserActivity) context).retryLogin();
                    return true;
                }

            } else {
                // Same login URL handling as onPageStarted, except that a processed URL is
                // reported as handled instead of stopping the load.
                int loginURLResult = globalPlugIn.isLoginURL(url);
                // 로그인 페이지 일 경우 처리한다.
                if (loginURLResult > 0) {

                    if (loginURLResult == 1 ||
                            loginURLResult == 2) {
                        ((NidWebBrowserActivity) context).setSkipReload(true);
                    } else {
                        ((NidWebBrowserActivity) context).setSkipReload(false);
                    }
                    LogoutEventCallBack callback = null;
                    if (loginURLResult == 3) {
                        callback = logoutCallback;
                    }
                    isProcess = globalPlugIn.processURL(isLoginPage, (WebView) view.getView(),
                            url, callback);
                    if (isProcess) {
                        return true;
                    }
                }
            }

            // Reached when no earlier rule returned; the extension check gets the last chance
            // before the URL loads in place.
            isProcess = globalPlugIn.processExtensionUrl(context, url);
            if (isProcess) {
                return true;
            }

        }
        // isProcess can be true here only from the intent branch, which has already finished the
        // activity.
        if (!isProcess) {
            view.loadUrl(url);
        }
        return true;
    }

}
