/*
 * Hosts a dialog whose WebView lets the user edit favorite dictionaries and feeds the page's
 * choices back into the app's menu settings. newInstance stores the URL in the arguments. onCreate
 * registers with EventBus and builds the dialog helper. onCreateView finds the views, and
 * onActivityCreated configures the WebView and POSTs the skin language and the current menu
 * setting to that URL. Page alerts and confirms are shown as native dialogs; their answers come
 * back as DialogEvents on the main thread and resolve the held JsResult. The page calls back
 * through a JavaScript bridge to save settings, close the dialog, or show toasts and dialogs, and
 * onDestroy logs analytics for what changed.
 */
package com.nhn.android.naverdic.dialogfragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.baselibrary.eventbus.event.DialogEvent;
import com.nhn.android.naverdic.eventbus.events.ReBuildMyMenuEvent;
import com.nhn.android.naverdic.model.GlobalSetting;
import com.nhn.android.naverdic.utils.AppConfigUtil;
import com.nhn.android.naverdic.utils.CommonUtil;
import com.nhn.android.naverdic.utils.WebViewUtil;
import com.nhn.android.naverdic.utils.dialogs.AllDictSelectorPageDialogs;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AllDictSelectorPopupFragment extends DialogFragment {

    public static final String FRAGMENT_TAG = "ALL_DICT_SELECTOR_POPUP_FRAGMENT_TAG";

    /**
     * Argument key under which newInstance stores the URL that onCreate reads back.
     */
    private static final String DICT_SELECTOR_URL_TAG = "DICT_SELECTOR_URL_TAG";
    private WebView mWebview;
    private String mUrl;
    private AllDictSelectorPageDialogs mDialogs;
    /**
     * Pending results of the latest page alert and confirm. A newer one overwrites the older, and
     * onEventMainThread resolves them once the native dialog answers.
     */
    private JsResult mJsAlertResult;
    private JsResult mJsConfirmResult;
    private TextView mSelectorToastView;
    private Context mContext;
    /**
     * Set from the bridge and checked in onDestroy, which logs one analytics event for each flag
     * that is set.
     */
    private boolean myHomeChanged = false;
    private boolean myMenuChanged = false;

    public static AllDictSelectorPopupFragment newInstance(String url) {
        AllDictSelectorPopupFragment allDictSelectorPopupFragment = new AllDictSelectorPopupFragment();

        Bundle args = new Bundle();
        args.putString(DICT_SELECTOR_URL_TAG, url);
        allDictSelectorPopupFragment.setArguments(args);

        return allDictSelectorPopupFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy. Without this registration, DialogEvents would
        // never reach this fragment and page dialogs would stay unresolved.
        EventBus.getDefault().register(this);
        mDialogs = new AllDictSelectorPageDialogs(getActivity(), getFragmentManager());

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        // Assumes creation through newInstance. Without arguments, getArguments() returns null and
        // this line throws.
        mUrl = getArguments().getString(DICT_SELECTOR_URL_TAG);
        mContext = getContext();

        if (mContext != null) {
            FirebaseAnalytics.getInstance(mContext).logEvent("open_favorites_setting", null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.all_dict_selector_page, container, false);

        mWebview = (WebView) v.findViewById(R.id.content_webview);
        mSelectorToastView = (TextView) v.findViewById(R.id.all_selector_page_toast);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before postUrl so the clients and the bridge are in place when the page starts
        // loading.
        settingWebview();

        // The body has the form sLn=<code>&fJson=<menu JSON>, joined with "&" and sent as UTF-8
        // bytes in a POST.
        String sLnParam = "sLn=" + getResources().getString(R.string.skin_lang_code);
        String fJsonParam = "fJson=" + GlobalSetting.getInstance()
                .getMyMenuSettingInfoForPostToWeb()
                .toString();

        String params = sLnParam + "&" + fJsonParam;

        mWebview.postUrl(mUrl, EncodingUtils.getBytes(params, "UTF-8"));
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window currentWindow = dialog.getWindow();

        if (currentWindow != null) {
            // Applies a custom enter and exit animation to this dialog's window only.
            currentWindow.getAttributes().windowAnimations = R.style.all_dict_selector_popup_anim;
        }

        return dialog;
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no DialogEvent arrives while the fragment is being torn down.
        EventBus.getDefault().unregister(this);

        if (myHomeChanged && mContext != null) {
            FirebaseAnalytics.getInstance(mContext).logEvent("change_myhome", null);
        }

        if (myMenuChanged && mContext != null) {
            FirebaseAnalytics.getInstance(mContext).logEvent("change_mymenu", null);
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogEvent dialogEvent) {
        switch (dialogEvent.getDialogType()) {
            // JS alert dialog
            case 77824:
                if (mJsAlertResult != null) {
                    // Action type 257 confirms the alert and anything else cancels it. Either call
                    // lets the page's waiting alert() return.
                    if (dialogEvent.getActionEventType() == 257) {
                        mJsAlertResult.confirm();
                    } else {
                        mJsAlertResult.cancel();
                    }
                }

                break;
            // JS confirm dialog
            case 77825:
                if (mJsConfirmResult != null) {
                    // For the confirm dialog, only action type 258 counts as confirm. Every other
                    // action cancels, and the page's confirm() then returns false.
                    if (dialogEvent.getActionEventType() == 258) {
                        mJsConfirmResult.confirm();
                    } else {
                        mJsConfirmResult.cancel();
                    }
                }

                break;
            // reset favorite dictionary list confirm dialog
            case 77830:
                // 77830 is the type passed to showResetDialog below, so the reset dialog's answer
                // lands here. The page's reset function runs only on 258.
                if (dialogEvent.getActionEventType() == 258) {
                    mWebview.loadUrl("javascript:dictFavorite.resetFavoriteDictList();");
                }

                break;
        }
    }

    @SuppressLint({"SdCardPath", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void settingWebview() {
        WebSettings ws = mWebview.getSettings();
        // Shared settings are applied first, then the version-specific changes below.
        WebViewUtil.configureCommonWebSettings(ws);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, allows mixed content in compatibility mode and third-party
            // cookies for this WebView.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptThirdPartyCookies(mWebview, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && AppConfigUtil.getInstance().isDebug()) {
            // Turns on remote debugging only in the debug configuration. The call is static, so it
            // affects every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && Build.MODEL.toLowerCase().contains("nexus")) {
            // Applies only on exactly API 21 when the model name contains "nexus", and forces
            // software rendering for this WebView.
            mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        mWebview.setWebViewClient(new WebViewClient());
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true means the app owns the dialog. The page waits until the stored
                // result is resolved from a DialogEvent.
                mJsAlertResult = result;
                mDialogs.showJsAlertDialog(message);

                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                mJsConfirmResult = result;
                mDialogs.shownJsConfirmDialog(message);

                return true;
            }
        });

        // Exposes the bridge to page script as window.naverdicappFavorite.
        mWebview.addJavascriptInterface(new NaverdicappFavorite(), "naverdicappFavorite");
    }

    /**
     * The page calls these methods from a WebView bridge thread, not the UI thread, which is why
     * showSpecialToast posts its work to the UI thread.
     */
    private class NaverdicappFavorite {
        @JavascriptInterface
        public void syncMyMenuDictSetting(String settingInfo) {
            // An empty string is ignored. The flag is set before parsing, so it stays true even if
            // the JSON is invalid; a parse or save failure is printed and no rebuild event is
            // posted.
            if (!TextUtils.isEmpty(settingInfo)) {
                myMenuChanged = true;

                try {
                    GlobalSetting.getInstance().setMyMenuSettingInfo(new JSONObject(settingInfo));
                    // Posted only after the new setting has been stored, so subscribers rebuild
                    // from the updated value.
                    EventBus.getDefault().post(new ReBuildMyMenuEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void dimissFavoritelistPage() {
            dismiss();
        }

        @JavascriptInterface
        public void showGuidePage() {
            CommonUtil.showGuideLayer(getFragmentManager());
        }

        @JavascriptInterface
        public void showSpecialToast(final int type) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Type 0 shows the selected toast and marks the home change for analytics.
                    // Type 1 shows the unselected toast, and any other value does nothing.
                    switch (type) {
                        case 0:
                            showToast(getResources().getString(R.string.welcome_page_my_home_selected_toast));
                            myHomeChanged = true;
                            break;
                        case 1:
                            showToast(getResources().getString(R.string.welcome_page_my_home_unselected_toast));
                            break;
                    }
                }
            });
        }

        @JavascriptInterface
        public void showSpecialDialog(final int type) {
            // Maps page codes to helper dialogs. Any code outside 0 to 3 is ignored.
            switch (type) {
                case 0:
                    mDialogs.showHomeNotSelectedDialog();
                    break;
                case 1:
                    // Passes 77830 as the dialog type so its answer is matched in
                    // onEventMainThread and triggers the page's reset.
                    mDialogs.showResetDialog(77830);
                    break;
                case 2:
                    // maximum number of favorite dictionaries
                    mDialogs.showExceedLimitDialog(8);
                    break;
                case 3:
                    mDialogs.showCannotSelectHomeDialog();
                    break;
            }
        }
    }

    private void showToast(String toastContent) {
        // The toast strings are parsed as HTML, so markup in the resource is rendered.
        mSelectorToastView.setText(Html.fromHtml(toastContent));
        mSelectorToastView.setVisibility(View.VISIBLE);
        mSelectorToastView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));

        // One-shot timer: cancelling inside the task ends the timer's thread after its single run.
        // The hide step happens about one second after the toast appears.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Activity currentActivity = getActivity();

                // Skipped if the fragment has been detached in the meantime, since there is then
                // no activity to post to.
                if (currentActivity != null) {
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The view is checked and exceptions are caught because the dialog
                                // may already be torn down when this runs.
                                if (mSelectorToastView != null) {
                                    mSelectorToastView.setVisibility(View.GONE);
                                    mSelectorToastView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }, 1000); // 1 sec 이 지나면 실행
    }
}
