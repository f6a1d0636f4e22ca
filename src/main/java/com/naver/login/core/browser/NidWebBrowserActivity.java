/*
 * Shows a login-related web page in an embedded web view with back, forward, open-in-browser and
 * close keys, and turns login results into activity results for its caller. onCreate reads the
 * launch extras in initViews, builds and loads the web view in initWebView, then hides the key bar
 * whenever the keyboard takes up the screen. A login started through retryLogin reports back
 * through the callback built in initLoginCallback. That callback loads a follow-up page, sets a
 * result and finishes, or hands off to NLoginGlobalStatus.b. onActivityResult routes file-chooser
 * replies to the waiting web callbacks and otherwise reloads the page.
 */
package com.naver.login.core.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.naver.login.core.NidActivityManager;
import com.naver.login.core.activity.NidActivityBase;
import com.naver.login.core.progress.INidProgressDialog;
import com.navercorp.nid.legacy.progress.NidProgressDialog;
import com.navercorp.nid.utils.ApplicationUtil;
import com.naver.login.core.webview.NidWebChromeClient;
import com.naver.login.core.webview.NidWebView;
import com.naver.login.core.webview.NidWebViewContainer;
import com.naver.login.core.webview.NidWebViewFactory;
import com.naver.login.core.NidLoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R;
import com.navercorp.nid.login.api.NaverLoginConnection;
import com.nhn.android.login.connection.NaverLoginConnectionDefaultCallBack;
import com.navercorp.nid.login.api.model.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.util.CookieUtil;

/**
 * 로그인 관련 웹페이지를 보여주는 인앱 브라우저 화면. <br>
 *
 */
public class NidWebBrowserActivity
        extends NidActivityBase implements View.OnClickListener, INidProgressDialog {

    private static final String TAG = NidWebBrowserActivity.class.getSimpleName();

    /**
     * Set to this in onCreate before initViews, since the callback, progress dialog and web
     * clients built afterwards all take it.
     */
    protected Context                                 context                  = null;
    // web layout
    protected LinearLayout                            wholeView;
    protected LinearLayout                            naviBar;
    protected ImageView                               backKey;
    protected ImageView                               forwardKey;
    protected ImageView                               gotoKey;
    protected ImageView                               endKey;
    protected NidWebView                              webView;
    protected NidWebViewContainer                     webViewContainer;
    protected ProgressBar                             progressBar;
    protected NidProgressDialog                       progressDialog;
    //
    protected String                                  linkUrl;
    protected String                                  userAgent;
    /**
     * One-shot flag read and cleared by the next activity result that is not a file-chooser reply;
     * while it is set and no one is logged in, that result skips the reload.
     */
    protected boolean                                 skipReload               = false;
    /**
     * initViews resets this to false, and the logged-in result branch of onActivityResult only
     * runs while it is true.
     */
    protected boolean                                 loginPending             = true;
    protected boolean                                 isForLogin;
    protected LoginType                               loginType;
    protected String                                  loginId;
    private   NaverLoginConnectionDefaultCallBack     loginCallback;
    // joinMode
    protected boolean                                 joinMode                 = false;
    //
    // file upload
    protected ValueCallback<Uri>                      filePathCallback;
    /**
     * Holds the array callback for request code 1101, while the single-Uri one above answers 1100;
     * each is answered once and then cleared.
     */
    protected ValueCallback<Uri[]>                    filePathCallbackArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nid_activity_web_browser);

        context = this;

        // INITIALIZE COMPONENTS
        initViews();
        // Runs after initViews, which sets the userAgent, isForLogin and linkUrl values this
        // reads.
        initWebView();

        // Needs wholeView and naviBar, which initViews looks up.
        observeLayoutChanges();
    }

    @Override
    public void onBackPressed() {
        // Web history is walked first; only when none is left does the base back handling finish
        // the activity and apply the back animation.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Whichever of this and onDestroy runs first tears the web view down; the null check keeps
        // the other from touching it again.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When ApplicationUtil's host-app check passes, CookieUtil copies cookies before the page
        // resumes.
        if (ApplicationUtil.isNaverApplication(context)) {
            CookieUtil.copyNidCookiesFromXwalkToNative();
        }

        if (webView != null) {
            webView.resumeTimers();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onResume();
            }

            int layerType = webView.getView().getLayerType();
            Log.i(TAG, "webview layer type : " + layerType);
        }

        // Refreshes the key icons in case the history changed while the activity was paused.
        updateNavigationKeys();
    }

    @Override
    public void onPause() {
        // The progress dialog is dismissed before the base pause runs.
        hideProgressDialog();

        super.onPause();

        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops loading and detaches the view before destroy, then nulls the field so the other
        // teardown path and the null-checked callbacks skip it.
        if (webView != null) {

            // 웹뷰 로딩 중지
            webView.stopLoading();

            if (wholeView != null) {
                wholeView.removeView(webView.getView());
            }

            // 웹뷰의 하위 뷰 삭제
            webView.removeAllViews();

            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // file upload
        if (1100 == requestCode) {

            if (filePathCallback != null) {
                Uri result = null;
                if (data != null && resultCode == Activity.RESULT_OK) {
                    result = data.getData();
                }

                filePathCallback.onReceiveValue(result);
                // Cleared so a later result cannot answer the same request twice.
                filePathCallback = null;
            }
            // -------------------------------------------------------

        } else if (1101 == requestCode) {

            if (filePathCallbackArray != null) {
                // parseResult yields null when the chooser was canceled, and the callback receives
                // that as is.
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                filePathCallbackArray.onReceiveValue(results);
                filePathCallbackArray = null;
            }
            // -------------------------------------------------------

        } else if (loginPending && Activity.RESULT_OK == resultCode) {
            try {
                // getCallingActivity is null when this activity was not started for a result; the
                // exception that follows lands in the catch, which still sets RESULT_OK.
                String callingActivityName = ((Activity)context).getCallingActivity().getClassName();

                // Callers whose class name matches either simple-id activity name, compared
                // case-insensitively, get the selected_id extra back, or a cancel when it is
                // empty.
                if ("OAuthLoginAddSimpleIdActivity".equalsIgnoreCase(callingActivityName) || "OAuthLoginSelectSimpleIdActivity".equalsIgnoreCase(callingActivityName)) {
                    String selected_id = data.getStringExtra("selected_id");
                    if (!TextUtils.isEmpty(selected_id)) {
                        Intent resultData = new Intent();
                        resultData.putExtra("selected_id", selected_id);
                        setResult(Activity.RESULT_OK, resultData);
                    } else {
                        setResult(Activity.RESULT_CANCELED);
                    }
                } else {
                    setResult(Activity.RESULT_OK);
                }
            } catch (Exception ignored) {
                setResult(Activity.RESULT_OK);
            }
            //
            if (NLoginGlobalStatus.b != null && NLoginGlobalStatus.b.getReadyStatus()) {
                NLoginGlobalStatus.b.run(context);

            } else {
                finish();
            }

        } else {
            if (NidLoginDefine.DEVELOPER_VERSION) {
            Logger.c(TAG, "requestCode:" +requestCode
                +",resultCode:" +resultCode);
            }
            // For request code 2, result 720 finishes this activity and result 500 toasts the
            // RESULT_TEXT extra, which matches the extras the login callback sets with 500; both
            // then go on to the reload step below.
            if (requestCode == 2) {
                if (resultCode == 720) {
                    finish();
                } else if (resultCode == 500) {
                    String loginResCode    = data.getStringExtra("RESULT_CODE");
                    String loginResTitle   = data.getStringExtra("RESULT_TITLE");
                    String loginResText    = data.getStringExtra("RESULT_TEXT");

                    if (NidLoginDefine.DEVELOPER_VERSION) {
                        Logger.c(TAG,"loginResCode:" +loginResCode +", resultText:" +loginResText);
                    }
                    showToast(loginResTitle, loginResText);
                }
            }

            if (NidLoginDefine.DEVELOPER_VERSION) {
                Logger.c(TAG, "no reload?" + skipReload + ", isLoggedIn?"
                    + NLoginManager.isLoggedIn());
            }
            // A set skipReload is consumed here: with no logged-in user the method returns without
            // reloading, otherwise the flag is cleared and the page reloads as usual.
            if(skipReload) {
                if (!NLoginManager.isLoggedIn()) {
                    // 로그인되지 않은 상태이면 새로고침하지 않음
                    skipReload = false;
                    return;
                }
                skipReload = false;
            }

            webView.reload();
        }
    }

    protected void initViews() {

        // Cleared at the start of each creation, before any result can arrive.
        loginPending = false;

        final Intent intent = getIntent();

        // 로그인용 웹뷰 여부
        isForLogin     = intent.getBooleanExtra("IS_FOR_LOGIN", false);

        // link url
        linkUrl        = intent.getStringExtra("LINK_URL_STRING");
        // user agent
        userAgent      = intent.getStringExtra("USER_AGENT");

        if (NidLoginDefine.DEVELOPER_VERSION) {
            Logger.c(TAG, "login webview ? " + isForLogin);
        }

        // The login type and id are read only for login web views; a missing or unknown LOGIN_TYPE
        // falls back to LoginType.NONE when fromString throws.
        if (isForLogin) {
            String loginTypeString = intent.getStringExtra("LOGIN_TYPE");
            try {
                loginType = LoginType.fromString(loginTypeString);
            } catch (Exception e) {
                loginType = LoginType.NONE;
            }
            loginId     = intent.getStringExtra("LOGIN_ID");

            if (NidLoginDefine.DEVELOPER_VERSION) {
            Logger.c(TAG, "id        = " + loginId);
            Logger.c(TAG, "loginType = " + loginType);
            }
        }

        // Built here, before any view lookups, so retryLogin has a callback once onCreate has run.
        initLoginCallback();

        backKey    = (ImageView) findViewById(R.id.webviewBackKey);
        forwardKey = (ImageView) findViewById(R.id.webviewForwardKey);
        gotoKey    = (ImageView) findViewById(R.id.webviewGotoKey);
        endKey     = (ImageView) findViewById(R.id.webviewEndKey);

        backKey.setOnClickListener(this);
        forwardKey.setOnClickListener(this);
        gotoKey.setOnClickListener(this);
        endKey.setOnClickListener(this);

        // Created here, so the progress dialog methods must not run before initViews.
        progressDialog = new NidProgressDialog(context);
        progressBar    = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        if (isForLogin) {
        }
        backKey.setEnabled(true);
        forwardKey.setEnabled(true);
        gotoKey.setEnabled(true);

        naviBar = (LinearLayout) findViewById(R.id.webviewNaviBar);

        wholeView  = (LinearLayout) findViewById(R.id.wholeView);
    }

    /**
     * The null check covers calls that arrive before initViews has found the bar.
     */
    public void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void setLinkUrl(String url) {
        linkUrl = url;
    }

    @SuppressWarnings("deprecation")
    protected void showToast(String resultTitle, String resultMessage) {
        if (!TextUtils.isEmpty(resultMessage)) {
            Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {

        if (v == backKey) {

            if (webView.canGoBack()) {
                webView.goBack();
            }

        } else if (v == forwardKey) {

            if (webView.canGoForward()) {
                webView.goForward();
            }

        } else if (v == gotoKey) {

            // go to normal browser
            Intent httpIntent = new Intent(Intent.ACTION_VIEW);
            // Opens linkUrl in an external viewer; that is the launch URL or the last value given
            // to setLinkUrl, not necessarily the page now shown.
            httpIntent.setData(Uri.parse(linkUrl));
            startActivity(httpIntent);

        } else if (v == endKey) {
            // In join mode NidActivityManager closes the flow through its join-success call;
            // otherwise only this activity finishes.
            if(isJoinMode()){
                NidActivityManager.finishActivityIDPJoinSuccess((Activity)context);
            } else {
                finish();
            }
        }
    }

    private boolean isJoinMode() {
        return joinMode;
    }

    //** set joinMode state
    public void setJoinMode(boolean pJoinMode) {
        // Read by the end key to choose between the join-success close and a plain finish.
        this.joinMode = pJoinMode;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged( newConfig ) ;
    }

    protected void initWebView() {

        webView = NidWebViewFactory.a(this);
        // Renders in software; onResume logs the resulting layer type.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE ,null);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Without a USER_AGENT extra, ApplicationUtil's agent is appended to the web view's
        // default; with one, the default is replaced entirely.
        if (TextUtils.isEmpty(userAgent)) {
            String orgUserAgent = webView.getSettings().getUserAgentString();
            webView.getSettings().setUserAgentString(
                orgUserAgent + " " + ApplicationUtil.getUserAgent(context));

        } else {
            webView.getSettings().setUserAgentString(userAgent);
        }

        if (NidLoginDefine.DEVELOPER_VERSION) {
            Logger.c(TAG, "WEBVIEW UA : " + webView.getSettings().getUserAgentString());
        }

        // Scrollbar overlay is set only below API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            webView.setVerticalScrollbarOverlay(true);
            webView.setHorizontalScrollbarOverlay(true);
        }

        //-----------------------------------------------------------------------------------------------------------
        webView.setWebViewClient(new NidWebViewClient(context, webView, isForLogin));
        webView.setWebChromeClient(new NidWebChromeClient(context));
        // The download listener gets isForLogin, which decides whether downloads open in another
        // app.
        webView.setDownloadListener(new NidDownloadListener(context, isForLogin));
        webViewContainer = (NidWebViewContainer) findViewById(R.id.container);
        webViewContainer.addView(webView.getView());

        // Loads only after the view has been added to the container.
        webView.loadUrl(linkUrl);
    }

    public void setSkipReload(boolean skip) {
        // Arms the one-shot reload skip that the next activity result consumes.
        skipReload = skip;
    }

    protected void initLoginCallback() {

        // The two-argument override adds the signing-in progress dialog to the base handling; the
        // three-argument one hides it and acts on the LoginResult.
        loginCallback = new NaverLoginConnectionDefaultCallBack(context) {


            @Override
            public void a(LoginType loginType, String id) {
                super.a(loginType, id);
                NidWebBrowserActivity.this.showProgressDialog(R.string.nloginglobal_signin_signing_in, null);
            }

            @Override
            public void a(LoginType loginType, String id, LoginResult loginResult) {

                super.a(loginType, id, loginResult);

                NidWebBrowserActivity.this.hideProgressDialog();

                String inAppViewUrl = loginResult.mLoginResultInfo.mInAppViewUrl;

                // On success the result is RESULT_OK, with selected_id set to the effective id
                // when the caller is an id-selecting activity; an exception during that check
                // still leaves RESULT_OK.
                if (loginResult.isLoginSuccess()) {
                    try {
                        if (NLoginGlobalUIManager.isCalledFromSelectingIdActivities(NidWebBrowserActivity.this.context)) {
                            Intent result = new Intent().putExtra("selected_id", loginResult.mAccountInfo.mEffectiveId);
                            NidWebBrowserActivity.this.setResult(Activity.RESULT_OK, result);

                        } else {
                            NidWebBrowserActivity.this.setResult(Activity.RESULT_OK);
                        }

                    } catch (Exception ignore) {
                        NidWebBrowserActivity.this.setResult(Activity.RESULT_OK);
                    }

                    // A non-empty inAppViewUrl keeps the activity open on that page; otherwise
                    // NLoginGlobalStatus.b takes over when it is ready, or the activity finishes.
                    if (inAppViewUrl != null && inAppViewUrl.length() > 0) {
                        // 해당 inAppViewUrl 를 웹뷰 내에서 로딩한다.
                        webView.loadUrl(inAppViewUrl);
                    } else {

                        if(NLoginGlobalStatus.b != null && NLoginGlobalStatus.b.getReadyStatus()){
                            NLoginGlobalStatus.b.run(NidWebBrowserActivity.this.context);
                        } else {
                            NidWebBrowserActivity.this.finish();
                        }
                    }
                } else {
                    // 로그인 실패 처리
                    String resultText = null;

                    try {
                        // An XML parse failure whose raw content contains "html" is shown as that
                        // page, with the current URL as base, and ends the handling; a null
                        // content throws into the catch, which logs it and goes on.
                        if (LoginResult.LoginResultType.XML_PARSING_FAIL == loginResult.mLoginResultInfo.mResultCode) {
                            String content = loginResult.mContent;
                            if (content.contains("html")) {
                                resultText = loginResult.mContent;
                                webView.loadDataWithBaseURL(webView.getUrl(), resultText, "text/html", null, null);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        Logger.a(TAG,"xml parsing fail! , "+e.getMessage());
                    }

                    resultText     = loginResult.mLoginResultInfo.mResultText;
                    // Failure order: inAppViewUrl is loaded first; otherwise a non-empty result
                    // text is returned with code 500 and the RESULT_* extras, and the activity
                    // finishes; with neither, the activity stays as it is.
                    if (inAppViewUrl != null && inAppViewUrl.length() > 0) {
                        // 해당 inAppViewUrl 를 웹뷰 내에서 로딩한다.
                        webView.loadUrl(inAppViewUrl);

                    } else if (resultText != null && resultText.length() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("RESULT_CODE"
                            , loginResult.mLoginResultInfo.mResultCode);
                        intent.putExtra("RESULT_TITLE"
                            , loginResult.mLoginResultInfo.mResultTitle);
                        intent.putExtra("RESULT_TEXT"
                            , loginResult.mLoginResultInfo.mResultText);
                        NidWebBrowserActivity.this.setResult(500, intent);
                        NidWebBrowserActivity.this.finish();

                    }
                }
            }
        };
    }

    protected void observeLayoutChanges() {
        final View activityRootView = wholeView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The threshold is 100 px, or a seventh of the root height once that exceeds
                    // 1000. With a 2100 px root it is 300, so a 1300 px visible frame gives a
                    // difference of 800 and hides the key bar.
                    int ratio = 100;
                    if (activityRootView.getRootView().getHeight() > 1000) {
                        ratio = activityRootView.getRootView().getHeight() / 7;
                    }
                    Rect r = new Rect();

                    activityRootView.getWindowVisibleDisplayFrame(r);

                    int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                    if (heightDiff > ratio) { // keyboard

                        naviBar.setVisibility(View.GONE);

                    } else {

                        naviBar.setVisibility(View.VISIBLE);
                    }
                }
            });
    }

    public void updateNavigationKeys() {
        if (webView != null) {
            // Each key shows its on or off icon from the web view's history; backKey and
            // forwardKey must already be found, which initViews does.
            if (webView.canGoBack()) {
                backKey.setImageResource(R.drawable.nloginglobal_ico_on_1);
            } else {
                backKey.setImageResource(R.drawable.nloginglobal_ico_off_1);
            }

            if (webView.canGoForward()) {
                forwardKey.setImageResource(R.drawable.nloginglobal_ico_on_2);

            } else {
                forwardKey.setImageResource(R.drawable.nloginglobal_ico_off_2);
            }
        }
    }

    public void showLoadingBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void retryLogin() {

        if (NidLoginDefine.DEVELOPER_VERSION) {
            Logger.c(TAG, "id        = " + loginId);
            Logger.c(TAG, "loginType = " + loginType);
        }

        // Hands linkUrl, loginId and loginType, with false, to the login connection; its results
        // come back through loginCallback.
        NaverLoginConnection.a(context, linkUrl, loginId, loginType
            , false, loginCallback);
    }

    @Override
    public void hideProgressDialog() {
        // Each dialog method posts to the UI thread, so the login callback can call it from
        // another thread; progressDialog must already exist.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.a();
            }
        });
    }

    @Override
    public void setMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.a(msg);
            }
        });
    }

    @Override
    public void showProgressDialog(final int pMsgResId, final DialogInterface.OnCancelListener pCancelListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.a(pMsgResId, pCancelListener);
            }
        });
    }

    @Override
    public void showProgressDialog(final String pMsg, final DialogInterface.OnCancelListener pCancelListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.a(pMsg, pCancelListener);
            }
        });
    }
}
