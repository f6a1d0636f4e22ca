/*
 * Shows an event page in a WebView inside a full-screen translucent dialog and keeps the activity
 * in portrait while it is up. newInstance packs the sequence number, URL and UUID into the
 * arguments, onCreate reads them back, onCreateView binds the views, and onActivityCreated sets up
 * the WebView before loading the URL. The page calls back through a JavaScript bridge whose
 * methods move to the UI thread, dismiss the dialog, and then either post a DictItemLoadEvent on
 * EventBus or open an outside browser. onDismiss hands the UUID and sequence number to
 * GlobalSetting when the checkbox is ticked, and releases the orientation lock.
 */
package com.nhn.android.naverdic.dialogfragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.baselibrary.eventbus.events.DictItemLoadEvent;
import com.nhn.android.naverdic.model.GlobalSetting;
import com.nhn.android.naverdic.utils.AppConfigUtil;
import com.nhn.android.naverdic.utils.WebViewUtil;

import org.greenrobot.eventbus.EventBus;

public class EventPopupFragment extends DialogFragment {

    /**
     * Argument keys shared by newInstance and onCreate; a key renamed in only one place makes
     * onCreate read defaults instead of the passed values.
     */
    private static final String EVENT_SEQ_NUM_TAG = "EVENT_SEQ_NUM_TAG";
    private static final String EVENT_URL_TAG = "EVENT_URL_TAG";
    private static final String EVENT_UUID_TAG = "EVENT_UUID_TAG";

    public static final String FRAGMENT_TAG = "EVENT_POPUP_FRAGMENT_TAG";

    private WebView mWebView;
    private ProgressBar mProgressBar;

    private String mUrl;
    /**
     * Read from the arguments together with mSeqNum; the pair is always handed to
     * GlobalSetting.setPopupEventUUID as one unit.
     */
    private String mUUID;

    private int mSeqNum;
    private CheckBox mCheckBtn;

    /**
     * Values travel in the arguments Bundle, which the framework restores when it recreates the
     * fragment, so they are not lost on recreation.
     */
    public static EventPopupFragment newInstance(int seqNum, String url, String eventUUID) {
        EventPopupFragment eventPopupFragment = new EventPopupFragment();
        Bundle args = new Bundle();
        args.putInt(EVENT_SEQ_NUM_TAG, seqNum);
        args.putString(EVENT_URL_TAG, url);
        args.putString(EVENT_UUID_TAG, eventUUID);

        eventPopupFragment.setArguments(args);

        return eventPopupFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 팝업 표시 중 세로 화면으로 고정
        if(getActivity() != null && !getActivity().isFinishing()) {
        	getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);

        // A fragment built without newInstance has no arguments, so bundle is null here and getInt
        // throws a NullPointerException.
        Bundle bundle = getArguments();
        mSeqNum = bundle.getInt(EVENT_SEQ_NUM_TAG);
        mUrl = bundle.getString(EVENT_URL_TAG);
        mUUID = bundle.getString(EVENT_UUID_TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        View contentView = inflater.inflate(R.layout.fragment_event_popup, container, false);

        mWebView = (WebView) contentView.findViewById(R.id.event_popup_webview);

        mCheckBtn = (CheckBox) contentView.findViewById(R.id.event_popup_check_btn);

        View closeBtn = contentView.findViewById(R.id.event_popup_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The progress bar stays visible until the WebViewClient reports that the page finished
        // loading or failed.
        mProgressBar = (ProgressBar) contentView.findViewById(R.id.event_popup_progress_bar);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so mWebView is already bound. The settings
        // and the JavaScript bridge must be in place before loadUrl, or the first page would load
        // without them.
        settingWebView();
        mWebView.loadUrl(mUrl);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Only a ticked checkbox records the event here; closing with it unticked records nothing
        // from this method.
        if(mCheckBtn.isChecked()) {
            GlobalSetting.getInstance().setPopupEventUUID(mUUID, mSeqNum);
        }

        // Undoes the portrait lock set in onCreate, but only while the activity is still alive.
        if(getActivity() != null && !getActivity().isFinishing()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * initialize WebView Setting
     */
    private void settingWebView() {

        WebSettings ws = mWebView.getSettings();
        WebViewUtil.configureCommonWebSettings(ws);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On LOLLIPOP and later, compatibility mode lets an HTTPS page load some HTTP
            // subresources instead of blocking them all.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager cm = CookieManager.getInstance();
            // Third-party cookies are accepted for this WebView only.
            cm.setAcceptThirdPartyCookies(mWebView, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of WebView contents is switched on only when AppConfigUtil reports
            // a debug configuration.
            if(AppConfigUtil.getInstance().isDebug()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Hidden on errors as well, so a failed load does not leave the spinner running
                // over the page.
                mProgressBar.setVisibility(View.GONE);

            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        // Page scripts reach the inner class's @JavascriptInterface methods through this global
        // name.
        mWebView.addJavascriptInterface(new PopupMessagePageNativeApi(), "naverDictAppPopupMessagePageNativeApi");
    }

    /**
     * web에서 요청하는 interface
     */
    private class PopupMessagePageNativeApi {

        /**
         * Bridge calls arrive on a WebView worker thread, not the UI thread, so dismiss and the
         * follow-up work are posted with runOnUiThread. Nothing happens if the activity is gone or
         * finishing.
         */
        @JavascriptInterface
        public void openWebpageWithDictApp(final String url) {
            if(getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // dismiss runs onDismiss first, then the URL is posted for the host to
                        // load. setPopupEventUUID is then called whatever the checkbox state, so
                        // following a link from the page always records the event.
                        dismiss();

                        EventBus.getDefault().post(new DictItemLoadEvent(url));

                        GlobalSetting.getInstance().setPopupEventUUID(mUUID, mSeqNum);
                    }
                });
            }
        }

        @JavascriptInterface
        public void openWebpageWithGeneralBrowser(final String url) {
            if(getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();

                        // The dialog closes before the outside app opens; the event is recorded
                        // afterwards in the same way as for the in-app path.
                        openGeneralBrowser(url);

                        GlobalSetting.getInstance().setPopupEventUUID(mUUID, mSeqNum);
                    }
                });
            }
        }

    }

    /**
     * 일반 브라우져 호출
     */
    private void openGeneralBrowser(String url) {
        // Builds a browsable ACTION_VIEW intent for the URL. NEW_TASK starts it in its own task.
        // Any exception, such as having no app that handles the URI, is caught and printed, and
        // the dialog stays dismissed.
        if(getActivity() != null && !getActivity().isFinishing()) {
            Uri uri = Uri.parse(url);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
