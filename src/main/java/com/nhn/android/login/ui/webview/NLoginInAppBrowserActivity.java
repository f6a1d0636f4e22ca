/*
 * Shows a page in an embedded WebView with back, forward, open-externally and close keys, and
 * steers its navigation for login and account flows. onCreate reads the link, user agent, login
 * mode, login type and id from the launching intent, builds the views and starts loading.
 * BrowserWebViewClient then inspects URLs: it may finish the activity with a result, launch a
 * login whose outcome returns through LoginCallback, pass the URL to UrlActionHandler, or load it
 * in place. Public fields such as linkUrl, needReload, joinSuccess and the two file-chooser
 * callbacks carry state between the client callbacks, the toolbar keys and onActivityResult.
 */
package com.nhn.android.login.ui.webview;

import static com.naver.login.core.NidLoginDefine.DEBUG;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import compat.annotation.LintSuppression;

import com.naver.login.core.NidActivityManager;
import com.naver.login.core.cookie.NidCookieManager;

import sdk.common.web.kit.util.WebViewUtils;
import sdk.login.global.core.BackButtonLogger;
import sdk.login.global.core.LoginManager;
import sdk.login.global.core.LoginResourceIds;
import sdk.login.global.core.NidLoginHelper;
import sdk.login.global.core.auth.AuthListener;
import sdk.login.global.core.launcher.AbstractLoginCallback;
import sdk.login.global.core.launcher.LoginLauncher;
import sdk.login.global.core.model.LoginResult;
import sdk.login.global.core.model.LoginType;
import sdk.login.global.core.ui.BaseLoginActivity;
import sdk.login.global.core.ui.policy.LoginPolicy;
import sdk.login.global.core.ui.url.SsoUrlMatcher;
import sdk.login.global.core.ui.url.UrlActionHandler;

import java.util.StringTokenizer;

/**
 * Also the click listener for all four toolbar keys, which onClick tells apart by identity.
 */
public class NLoginInAppBrowserActivity extends BaseLoginActivity implements View.OnClickListener {

    /**
     * Set once in onCreate from the IS_FOR_LOGIN extra; when true, URLs are checked for finish and
     * login pages and downloads open nothing, otherwise UrlActionHandler URL types drive
     * needReload.
     */
    public boolean isForLogin;
    // for login form
    public String loginId;
    /**
     * Read only in login mode; a value LoginType.fromString cannot parse falls back to
     * LoginType.NONE.
     */
    public LoginType loginType;
    /**
     * Starts as the LINK_URL_STRING extra and is overwritten by each URL that gets past the checks
     * in onPageStarted, so the goto key opens the page most recently started rather than the first
     * one.
     */
    public String linkUrl;
    public WebView webView;
    public ProgressBar progressBar;
    public ImageView backKey, forwardKey, gotoKey, endKey;
    public LinearLayout naviBar;
    public LinearLayout wholeView;

    /**
     * When this extra is null or empty, onCreate uses the WebView's default agent plus the
     * WebViewUtils suffix instead.
     */
    public String userAgent;
    public AbstractLoginCallback loginListener;
    /**
     * Set when a URL of type 1 or 2 is seen outside login mode; while true, the next
     * non-file-chooser result reloads only if NidLoginHelper reports a login, and while false that
     * result always reloads.
     */
    public boolean needReload = false;
    /**
     * Becomes true in onPageFinished on a join-complete URL; the end key then finishes through
     * NidActivityManager's join-success path instead of a plain finish.
     */
    public boolean joinSuccess = false;

    /**
     * Passed to startActivityForResult by the chooser client and matched in onActivityResult: the
     * first pairs with the single-Uri callback, the second with the Uri-array callback.
     */
    public static class RequestCodes {
        public static final int fileChooserRequestCode = 1100;
        public static final int fileChooserLollipopRequestCode = 1101;
    }

    /**
     * Extra keys of the Intent LoginCallback returns with result code 500 after a failed login
     * that has message text.
     */
    public static class ResultExtras {
        public static final String resultCodeKey = "RESULT_CODE";
        public static final String resultTitleKey = "RESULT_TITLE";
        public static final String resultTextKey = "RESULT_TEXT";
    }

    public static class ExtraKeys {
        public static final String linkUrlKey = "LINK_URL_STRING";
        public static final String userAgentKey = "USER_AGENT";
        public static final String isForLoginKey = "IS_FOR_LOGIN";
        public static final String loginTypeKey = "LOGIN_TYPE";
        public static final String loginIdKey = "LOGIN_ID";
    }

    /**
     * Passed to UrlActionHandler.handleUrl only for URL type 3; an auth change rechecks login
     * state and reloads the page, and a logout start shows the logging-out dialog.
     */
    public AuthListener authListener = new AuthListener() {
        @Override
        public void onAuthChanged(boolean isSuccess) {
            checkLogin();
            webView.reload();
        }

        @Override
        public void onLogoutStart() {
            showDialog(context, LoginResourceIds.StringIds.nloginglobal_signin_logging_out, null);
        }
    };

    public class JsBridge {

        // WebView에서 Default로 구현하는 함수들 이외에 JS로 콜하고싶은 함수를 만들고
        // @JavascriptInterface 어노테이션을 붙힌다.
        // 외부에서 실행가능한 함수가 되므로 하위버전과 호환에 신경써야 한다.
        // 단순하게 액티비티 종료시키는 예제다
        @JavascriptInterface
        public void closeWebView() {
            ((Activity) context).finish();
        }

        /**
         * Must hold an Activity before script calls closeWebView, which casts it and finishes it.
         */
        public Context context;
    }

    /**
     * Outside login mode every download is handed to an external ACTION_VIEW activity with its URL
     * and MIME type; in login mode nothing happens.
     */
    public final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (DEBUG) {
                new StringBuilder("CAPTCHA maybe!!! url:").append(url).append(", mimetype:").append(mimetype);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimetype);

            if (!isForLogin) {
	            try {
	                startActivity(intent);
	            } catch (Throwable e) {
	                e.printStackTrace();
	                // URL로 그냥 띄울 경우.
	                try {
	                    // setData also clears the MIME type, so this second attempt matches
	                    // handlers by URL alone; if it fails too, the download is ignored.
	                    intent.setData(Uri.parse(url));
	                    startActivity(intent);
	                } catch (Exception ee) {
	                    return;
	                }
	                return;
	            }
            }
        }
    };


    /**
     * Order matters: context is assigned before LoginCallback and BrowserWebViewClient are built
     * because both read it, and requestWindowFeature runs before setContentView, as Android
     * requires.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and finishing are inherited from BaseLoginActivity; inner classes read this
        // context rather than NLoginInAppBrowserActivity.this.
        this.context = this;
        finishing = false;

        linkUrl = getIntent().getStringExtra(ExtraKeys.linkUrlKey);
        userAgent = getIntent().getStringExtra(ExtraKeys.userAgentKey);

        isForLogin = getIntent().getBooleanExtra(ExtraKeys.isForLoginKey, false);
        if (DEBUG) {
            new StringBuilder("login webview ? ").append(isForLogin);
        }

        if (isForLogin) {
            String stringOfLoginType = getIntent().getStringExtra(ExtraKeys.loginTypeKey);
            try {
                loginType = LoginType.fromString(stringOfLoginType);
            } catch (Exception e) {
                loginType = LoginType.NONE;
            }
            loginId = getIntent().getStringExtra(ExtraKeys.loginIdKey);
            if (DEBUG) {
                new StringBuilder("id        = ").append(loginId);
                new StringBuilder("loginType = ").append(loginType);
            }

        }

        loginListener = new LoginCallback(this.context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LoginResourceIds.LayoutIds.nloginglobal_browser_view);

        backKey = (ImageView) findViewById(LoginResourceIds.ViewIds.webviewBackKey);
        backKey.setOnClickListener(this);

        forwardKey = (ImageView) findViewById(LoginResourceIds.ViewIds.webviewForwardKey);
        forwardKey.setOnClickListener(this);

        gotoKey = (ImageView) findViewById(LoginResourceIds.ViewIds.webviewGotoKey);
        gotoKey.setOnClickListener(this);

        endKey = (ImageView) findViewById(LoginResourceIds.ViewIds.webviewEndKey);
        endKey.setOnClickListener(this);

        webView = (WebView) findViewById(LoginResourceIds.ViewIds.webView);

        // Renders this WebView in a software layer instead of a hardware one.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        android.webkit.WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Blocks file system access from pages in this WebView.
        webSettings.setAllowFileAccess(false);

        String userAgentString = userAgent;
        if (TextUtils.isEmpty(userAgent)) {
            // Example: with no extra, the agent becomes the default string, one space, then the
            // suffix.
            userAgentString = webView.getSettings().getUserAgentString() + " " + WebViewUtils.getUserAgentSuffix(this.context);
        }
        webSettings.setUserAgentString(userAgentString);

        if (DEBUG) {
            new StringBuilder("WEBVIEW UA : ").append(webView.getSettings().getUserAgentString());
        }

        // These scrollbar setters are only called below API level 23.
        if (Build.VERSION.SDK_INT < 23) {
            webView.setVerticalScrollbarOverlay(true);
            webView.setHorizontalScrollbarOverlay(true);
        }

        webView.setWebViewClient(new BrowserWebViewClient());

        webView.setWebChromeClient(new FileChooserChromeClient());

        this.webView.setDownloadListener(this.downloadListener);

        webView.loadUrl(linkUrl);

        progressBar = (ProgressBar) findViewById(LoginResourceIds.ViewIds.progressBar);
        // Hidden at first; onPageStarted shows it, and onPageFinished or either onReceivedError
        // hides it again.
        progressBar.setVisibility(View.GONE);

        this.backKey.setEnabled(true);
        this.forwardKey.setEnabled(true);
        this.gotoKey.setEnabled(true);

        // Assigned before the layout listener below is registered, since
        // KeyboardVisibilityListener reads it on every layout pass.
        naviBar = (LinearLayout) findViewById(LoginResourceIds.ViewIds.webviewNaviBar);

        // Hide the navigation bar while the soft keyboard is shown.
        wholeView = (LinearLayout) findViewById(LoginResourceIds.ViewIds.wholeView);

        final ViewTreeObserver observer = wholeView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, wholeView));
    }

    @Override
    public void onDestroy() {
        // Stops loading, detaches the WebView from wholeView, then destroys it; the detach is
        // skipped when wholeView is null.
        if (webView != null) {
            webView.stopLoading();
            if (wholeView != null) {
                wholeView.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = this.context;

        // When WebViewUtils reports Xwalk in use, NID cookies are copied from it into the native
        // store on every resume, before the WebView resumes.
        if (WebViewUtils.isXwalkUsed(context)) {
            NidCookieManager.getInstance().copyNidCookiesFromXwalkToNative();
        }

        if (webView != null) {
            // resumeTimers restarts timers for every WebView in the process; onResume resumes this
            // one only.
            webView.resumeTimers();
            webView.onResume();

            int viewLayerType = webView.getLayerType();
            new StringBuilder("webview layer type : ").append(viewLayerType);
        }

        // Refreshes the back and forward icons, since history can change while the activity is
        // paused.
        setBrowserBtnState();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    @LintSuppression("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // File-chooser results return early so they never reach the reload at the end; a cancelled
        // or data-less result passes null, and the callback is cleared so it is answered only
        // once.
        if (RequestCodes.fileChooserRequestCode == requestCode) {

            if (null == filePathCallback) {
                return;
            }

            Uri result = null;

            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;

            return;
        }

        if (RequestCodes.fileChooserLollipopRequestCode == requestCode) {
            if (null == filePathCallbacks) {
                return;
            }
            // parseResult turns the result code and Intent into a Uri array, or null on cancel.
            filePathCallbacks.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            filePathCallbacks = null;
            return;
        }

        super.onActivityResult(requestCode, resultCode, intent);

        if (DEBUG) {
            new StringBuilder("no reload?").append(this.needReload).append(", isLoggedIn?").append(NidLoginHelper.isLoggedIn());
        }

        // Trace: needReload true and logged in, cleared then reloaded; true and logged out,
        // cleared with no reload; false, reloaded.
        if (this.needReload) {
            boolean isLoggedIn = NidLoginHelper.isLoggedIn();
            this.needReload = false;

            if (!isLoggedIn) {
                return;
            }
        }

        webView.reload();
    }

    @Override
    public void onBackPressed() {
        // Back walks WebView history first and leaves the activity only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View button) {

        if (button == backKey) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (button == forwardKey) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (button == gotoKey) {
            // Opens linkUrl, the last started page, in an external viewer.
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setData(Uri.parse(linkUrl));
            startActivity(intent);

        } else if (button == endKey) {
            if (this.joinSuccess) {
                NidActivityManager.finishActivityIDPJoinSuccess((Activity) context);
            }else {
            
            finish();
            }
        }
    }

    /**
     * Called from onResume and onPageFinished; it swaps each key's icon between on and off by
     * current history, while the keys themselves stay enabled either way.
     */
    private void setBrowserBtnState() {
        if (webView != null) {
            backKey.setImageResource(webView.canGoBack() ? LoginResourceIds.DrawableIds.nloginglobal_ico_on_1 : LoginResourceIds.DrawableIds.nloginglobal_ico_off_1);
            forwardKey.setImageResource(webView.canGoForward() ? LoginResourceIds.DrawableIds.nloginglobal_ico_on_2 : LoginResourceIds.DrawableIds.nloginglobal_ico_off_2);
        }
    }

    /**
     * Pending chooser requests: filePathCallback for the openFileChooser path, filePathCallbacks
     * for onShowFileChooser; onActivityResult answers and clears each.
     */
    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbacks;

    /**
     * Sends page file requests to a system chooser limited to images and relays load progress to
     * progressBar.
     */
    public class FileChooserChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserWithCapture(uploadMsg, null, null);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserWithCapture(uploadMsg, null, null);
        }

        public void openFileChooserWithCapture(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            // Only one single-Uri request is kept; a new request replaces the stored callback.
            filePathCallback = uploadMsg;
            Intent intent = new Intent(android.content.Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), RequestCodes.fileChooserRequestCode);
        }

        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            // An earlier pending request is answered with null before the new callback takes its
            // place.
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }

            filePathCallbacks = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), RequestCodes.fileChooserLollipopRequestCode);
            // true tells WebView the callback will be called later, which onActivityResult does.
            return true;
        }
    }

    /**
     * 웹뷰로부터 모든 결과를 받아 파싱하고 웹뷰에 다시 그리거나, 페이지를 이동하는 동작을한다.
     */
    public class BrowserWebViewClient extends WebViewClient {
        // SSO OP
        public SsoUrlMatcher ssoUrlMatcher = null;
        /**
         * Both helpers are built from the activity's context, so this client must be created after
         * onCreate assigns it.
         */
        public UrlActionHandler urlActionHandler = null;

        public BrowserWebViewClient() {
            ssoUrlMatcher = new SsoUrlMatcher(context);
            urlActionHandler = new UrlActionHandler(context);
        }

        @Override
        public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
            if (DEBUG) {
                new StringBuilder("onPageStart() url:").append(url);
            }

            // A finish URL ends the activity as soon as it starts loading, in either mode.
            if (urlActionHandler != null && urlActionHandler.isFinishUrl(url)) {
                new StringBuilder("onPageStart() FINISH url:").append(url);
                webView.stopLoading();
                NLoginInAppBrowserActivity.this.finish();
                return;
            }

            // Outside login mode, type 1 or 2 sets needReload, any other positive type clears it,
            // and type 3 also passes authListener; if handleUrl consumes the URL, loading stops
            // and the steps below are skipped.
            if (!isForLogin && urlActionHandler != null) {
                int urlType = urlActionHandler.getUrlType(url);
                if (urlType > 0) {
                    if (urlType == 1 || urlType == 2) {
                        needReload = true;
                    } else {
                        needReload = false;
                    }

                    if (urlActionHandler.handleUrl(isForLogin, view, url, urlType == 3 ? authListener : null)) {

                        webView.stopLoading();
                        return;
                    }
                    // else 이외는 일반 URL로서 처리한다.
                }
            }
            super.onPageStarted(view, url, favicon);

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // Only URLs that reach this point update linkUrl; finish URLs and consumed URLs do
            // not.
            linkUrl = url;
            webView.resumeTimers();
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

            if (DEBUG) {
                new StringBuilder("onPageFinished() url:").append(url);
            }

            // Join complete 표시하기 위해서 pageFinish에서 체크
            if (urlActionHandler.isJoinComplete(url)) {
                joinSuccess = true;
            }
            
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            setBrowserBtnState();
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {

            if (DEBUG) {
                new StringBuilder("shouldOverrideUrlLoading() url:").append(url);
            }

            if (url.startsWith("intent://")) {
                webView.stopLoading();

                final Intent intent = parseIntentUrl(url);

                setResult(RESULT_OK, intent);
                finish();

                return true;
            }

            // SSO URLs are decided wholly by SsoUrlMatcher; its return value becomes this method's
            // answer.
            if (ssoUrlMatcher != null && ssoUrlMatcher.matches(url)) {
                return ssoUrlMatcher.handle(view, url, null);
            }

            // global specific
            if (urlActionHandler != null) {
                // Checks run in a fixed order and the first match wins: update complete, close,
                // join success, join needs update, audio, result OK, then mode-specific handling,
                // then handleSpecialUrl.
                if (urlActionHandler.isUpdateCompleteUrl(url)) {
                    webView.stopLoading();
                    NidActivityManager.finishActivityIDPUpdateSuccess((Activity) context);

                    return true;
                } else if (urlActionHandler.isCloseUrl(url)) {
                    webView.stopLoading();
                    finish();

                    return true;
                } else if (urlActionHandler.isJoinSuccessUrl(url)) {
                    webView.stopLoading();
                    NidActivityManager.finishActivityIDPJoinSuccess((Activity) context);
                    return true;
                } else if (urlActionHandler.isJoinNeedUpdateUrl(url)) {
                    webView.stopLoading();
                    NidActivityManager.finishActivityIDPJoinAndNeedUpdate((Activity) context);
                    return true;
                }

                else if (urlActionHandler.isAudioUrl(url)) {
                    // Audio URLs are offered to an external player; if none exists the error is
                    // printed and the URL still counts as handled.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "audio/*");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                else if(urlActionHandler.isResultOkUrl(url))
                {
                	webView.stopLoading();
                	
                	setResult(RESULT_OK);
                	finish();
                	
                	return true;
                }

                // isForLogin 일 경우만 해당 URL 처리
                if (isForLogin) {
                    // Login mode: finish URLs end the activity, type 2 URLs only show a
                    // not-supported toast, and login URLs start LoginLauncher with the stored id
                    // and type, reporting back through loginListener.
                    if (urlActionHandler.isFinishUrl(url)) {

                        new StringBuilder("shouldOverrideUrlLoading() FINISH url:").append(url);
                        webView.stopLoading();
                        NLoginInAppBrowserActivity.this.finish();
                        return true;

                    } else if (urlActionHandler.getUrlType(url) == 2) {
                        Toast.makeText(context, LoginResourceIds.StringIds.nloginglobal_signin_not_support_otn, Toast.LENGTH_LONG).show();
                        return true;
                    } else if (urlActionHandler.isLoginUrl(url)) {
                        if (DEBUG) {
                            new StringBuilder("id        = ").append(loginId);
                            new StringBuilder("loginType = ").append(loginType);
                        }
                        LoginLauncher.launch(NLoginInAppBrowserActivity.this, url, loginId, loginType, false, loginListener);
                        return true;
                    }
                } else {
                    // Same URL-type handling as in onPageStarted, except that a consumed URL
                    // returns true without stopping the load.
                    int urlType = urlActionHandler.getUrlType(url);
                    if (urlType > 0) {
                        if (urlType == 1 || urlType == 2) {
                            needReload = true;
                        } else {
                            needReload = false;
                        }

                        if (urlActionHandler.handleUrl(isForLogin, view, url, urlType == 3 ? authListener : null)) {
                            return true;
                        }
                        // else 이외는 일반 URL로서 처리한다.
                    }
                }

                if (urlActionHandler.handleSpecialUrl(NLoginInAppBrowserActivity.this, url)) {
                    return true;
                }
            }

            // 바로 이동하지 않는다 - 바로 이동하려면 위에서 return false 해주면 됨
            view.loadUrl(url);
            // Returning true cancels WebView's own navigation; the explicit loadUrl restarts it,
            // so it passes through onPageStarted here again.
            return true;
        }

        public Intent parseIntentUrl(String url) {

            if (TextUtils.isEmpty(url)) {
                return null;
            }

            // parse url.(e.g. intent://...#Intent;S.key=value;S.key2=value2;end;)
            if (DEBUG) {
                new StringBuilder("parse url : ").append(url);
            }
            int fromIndex = url.indexOf("#Intent");
            int intentKeyLength = "#Intent".length();
            String intentString = url.substring(fromIndex + intentKeyLength, url.length());
            Intent intent = new Intent();

            StringTokenizer st = new StringTokenizer(intentString, ";");
            while (st.hasMoreElements()) {
                String token = st.nextToken();
                int index = token.indexOf('=');
                if (token.startsWith("S.") && index != -1) {

                    String intentKey = token.substring(2, index);
                    String intentValue = token.substring(index + 1);

                    if (DEBUG) {
                        new StringBuilder("key: ").append(intentKey).append(" value ").append(intentValue);
                    }
                    intent.putExtra(intentKey, intentValue);
                }
            }
            return intent;
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {

            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (DEBUG) {
                new StringBuilder("onReceivedError() errorCode:").append(errorCode).append(" , desc:").append(description).append(", url:").append(failingUrl);
            }

            // Both error callbacks only hide the progress bar and leave the error page to WebView.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (DEBUG && Build.VERSION.SDK_INT >= 23) {
                new StringBuilder("onReceivedError() errorCode:").append(error.getErrorCode()).append(" , desc:").append(error.toString()).append(", url:").append(request.getUrl());
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            super.onReceivedError(view, request, error);
        }
    }

    /**
     * Gets progress and results for logins launched from shouldOverrideUrlLoading; it shows a
     * signing-in dialog on start, and on result either loads a redirect, notifies LoginManager,
     * finishes with a result, or renders an HTML error body.
     */
    public class LoginCallback extends AbstractLoginCallback {

        public LoginCallback(Context context) {

            super(context);
        }

        @Override
        public final void onLoginStart(LoginType loginType, String loginId) {

            super.onLoginStart(loginType, loginId);

            showDialog(NLoginInAppBrowserActivity.this.context, LoginResourceIds.StringIds.nloginglobal_signin_signing_in, null);
        }

        @Override
        public final void onLoginResult(LoginType type, String id, LoginResult result) {

            super.onLoginResult(type, id, result);

            checkLogin();

            String url = result.resultInfo.redirectUrl;

            // On success the result is set before any navigation: with BackButtonLogger enabled it
            // carries the account id as selected_id, and any exception while building it falls
            // back to a plain RESULT_OK.
            if (result.isSuccess()) {
                try {
                    if (BackButtonLogger.isEnabled(NLoginInAppBrowserActivity.this.context)) {
                        setResult(RESULT_OK, new Intent().putExtra("selected_id", result.account.id));
                    } else {
                        setResult(RESULT_OK);
                    }
                } catch (Exception e) {
                    setResult(RESULT_OK);
                }

                // A non-empty redirect stays in this WebView; otherwise LoginManager is notified
                // when its policy is available, and the activity finishes when it is not.
                if (url != null && url.length() > 0) {
                    webView.loadUrl(url);
                } else {

                    LoginPolicy loginPolicy = LoginManager.instance;

                    if (loginPolicy != null && loginPolicy.isAvailable()) {
                        LoginManager.instance.notifyLoginSuccess(NLoginInAppBrowserActivity.this.context);
                    } else {
                        finish();
                    }
                }
            } else {

                try {
                    // When XML parsing failed and the body contains "html", the body is shown as a
                    // page based at the current URL and the rest is skipped; an exception here
                    // falls through to the checks below.
                    if (LoginResult.ErrorCode.XML_PARSING_FAIL == result.resultInfo.code) {
                        String response = result.responseBody;
                        if (response.contains("html")) {

                            webView.loadDataWithBaseURL(webView.getUrl(), response, "text/html", null, null);
                            return;
                        }
                    }
                } catch (Exception e) {

                    new StringBuilder("xml parsing fail! , ").append(e.getMessage());

                }

                String text = result.resultInfo.text;

                // A redirect URL loads in place; otherwise non-empty text finishes with result
                // code 500 and the code, title and text extras; with neither, the activity stays
                // open.
                if (url != null && url.length() > 0) {
                    webView.loadUrl(url);
                } else if (text != null && text.length() > 0) {

                    Intent intent = new Intent();

                    intent.putExtra(ResultExtras.resultCodeKey, result.resultInfo.code);
                    intent.putExtra(ResultExtras.resultTitleKey, result.resultInfo.title);
                    intent.putExtra(ResultExtras.resultTextKey, result.resultInfo.text);

                    setResult(500, intent);
                    finish();
                }
            }
        }
    }

}
