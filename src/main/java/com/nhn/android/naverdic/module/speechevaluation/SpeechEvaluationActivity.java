/*
 * Hosts a web page that scores pronunciation and runs a native recorder beside it, with the page
 * and the activity calling each other through JavaScript. onCreate reads the content type and
 * inflates the layout. It then builds the web view with its clients and bridge object, loads a URL
 * taken or built from the intent extras, and creates a fresh SpeechRecorder as evaluator. Taps on
 * the single record/play button move through the RecordState values stored as that button's tag.
 * Recorder callbacks and main-thread EventBus events update the wave view, the re-record button
 * and the dialogs, and pass each change on to the page through evaluateJavascript. onNewIntent
 * repeats the setup for a new item, and onDestroy tears down the web view, the bus registration
 * and the recorder.
 */
package com.nhn.android.naverdic.module.speechevaluation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import speech.evaluation.SpeechEvalUtils;
import speech.evaluation.ThrottleGuard;
import speech.evaluation.WebViewUtils;

import recorder.SpeechEvaluator;
import recorder.SpeechRecorder;
import recorder.SpeechRecordListener;

import com.nhn.android.naverdic.module.speechevaluation.webview.ISpeechEvalJsResult;
import com.nhn.android.naverdic.module.speechevaluation.webview.ISpeechEvalWebChromeClient;
import com.nhn.android.naverdic.module.speechevaluation.webview.ISpeechEvalWebViewClient;
import com.nhn.android.naverdic.module.speechevaluation.webview.ISpeechEvalWebViewDelegate;
import com.nhn.android.naverdic.module.speechevaluation.webview.SpeechEvalWebService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import binding.SpeechEvaluationBinding;
import events.RecordFailedEvent;
import events.RecordFinishedEvent;

public class SpeechEvaluationActivity extends AppCompatActivity implements SpeechRecordListener {

    /**
     * Set to this in onCreate; used as the context for the recorder and for the fade-out animation
     * in hideLoading.
     */
    public Activity activity;

    public SpeechEvaluationBinding binding;

    public static final int REQUEST_CODE = 1336;

    /**
     * JsBridge.close(url) sets RESULT_CODE as the result, with the URL under RESULT_URL_KEY.
     */
    public static final int RESULT_CODE = 1337;

    public static final String RESULT_URL_KEY = "RESULT_URL_TAG";

    /**
     * A non-empty URL under this key is used as it is; the service, content and date extras are
     * read only when it is empty.
     */
    public static final String EXTRA_URL_KEY = "EXTRA_URL_TAG";

    public static final String EXTRA_SERVICE_NAME_KEY = "EXTRA_EVALUATING_SERVICE_NAME_TAG";

    public static final String EXTRA_CONTENT_KEY = "EXTRA_EVALUATING_CONTENT_TAG";

    public static final String EXTRA_CONVERSATION_DATE_KEY = "EXTRA_EVALUATION_CONVERSATION_DATE_TAG";

    /**
     * A missing extra falls back to CONTENT_TYPE_SENTENCE, both in onCreate and in onNewIntent.
     */
    public static final String EXTRA_CONTENT_TYPE_KEY = "EXTRA_EVALUATING_CONTENT_TYPE_TAG";

    public static final String CONTENT_TYPE_CONVERSATION = "CONVERSATION";

    public static final String CONTENT_TYPE_SENTENCE = "SENTENCE";

    public static final String CONTENT_TYPE_WORD = "WORD";

    /**
     * Only CONTENT_TYPE_WORD is tested in this class, so CONVERSATION and SENTENCE take the same
     * path: the sentence-only layout is shown, the sentence page URL is built and the sentence
     * click codes are sent.
     */
    public String contentType = CONTENT_TYPE_SENTENCE;

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity starts. A denial opens the settings dialog only when
     * shouldShowRequestPermissionRationale returns false. Otherwise nothing happens, and the next
     * tap asks again.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            granted -> {
                if (!granted && !shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    showPermissionDialog();
                }
            }
    );

    /**
     * Sends a click code to the page's nClick function, wrapped in single quotes inside the
     * script. Nothing is sent while the delegate is null, as after onDestroy.
     */
    private void callWebApiClick(String clickCode) {
        String funCall = String.format("naverDictAppSpeechEvaluationWebApi.nClick('%s')", clickCode);
        if (webViewDelegate != null) {
            webViewDelegate.evaluateJavascript(funCall, null);
        }
    }

    /**
     * Word items hide the sentence-only layout and every other type shows it. This must run after
     * contentType is read, which onCreate and onNewIntent both do.
     */
    private void updateContentTypeView() {
        if (contentType.equals(CONTENT_TYPE_WORD)) {
            binding.sentenceOnlyLayout.setVisibility(View.GONE);
        } else {
            binding.sentenceOnlyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pads the root by the status-bar insets only, so content starts below the status bar under
     * edge-to-edge drawing. Returning CONSUMED keeps the insets from reaching child views.
     */
    private void applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            v.setPadding(statusBars.left, statusBars.top, statusBars.right, statusBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Skipped while finishing, since a dialog cannot be shown for a finishing activity. A new
     * dialog is built only when none is showing, so onRecordFinished followed by
     * checkVolumeAndStart leaves a single dialog up. setContentView follows show so that the
     * custom layout replaces the content the dialog installs when it is first shown.
     */
    private void showProgressDialog() {
        if (isFinishing()) {
            return;
        }

        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this, R.style.AppTheme_ProgressDialog01);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setContentView(R.layout.progress_dialog_01);
        }
    }

    /**
     * Shows the loading overlay, which stays until a web client callback calls hideLoading. Any
     * earlier recorder is released before a new SpeechRecorder is made, so the old one is not left
     * holding its resources. The button is then reset to RECORD, with re-record hidden and the
     * wave empty; onNewIntent relies on this to start a new item from scratch.
     */
    private void initEvaluation() {
        showLoading();

        if (evaluator != null) {
            evaluator.release();
        }
        evaluator = new SpeechRecorder(activity);
        evaluator.setListener(this);

        setRecordState(RecordState.RECORD);

        binding.reRecordButton.setVisibility(View.GONE);
        binding.waveView.clear();
    }

    // Exposed to the page as naverDictAppSpeechEvaluationNativeApi.
    public class JsBridge {

        /**
         * Bridge methods are called from a web view thread rather than the main thread, which is
         * why the methods below that change views post their work with runOnUiThread.
         */
        @JavascriptInterface
        public void close() {
            finish();
        }

        /**
         * A null or empty URL closes without setting any result; a non-empty one is returned under
         * RESULT_URL_KEY with RESULT_CODE.
         */
        @JavascriptInterface
        public void close(String url) {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.putExtra(RESULT_URL_KEY, url);

                setResult(RESULT_CODE, intent);
            }

            finish();
        }

        /**
         * Calls the recorder directly on the bridge thread, unlike the methods that change views.
         */
        @JavascriptInterface
        public void stopCurrentPlay() {
            evaluator.stopPlaying();
        }

        @JavascriptInterface
        public void playRecordedAudio(String recordedUrl) {
            evaluator.playRecordedAudio(recordedUrl);
        }

        /**
         * Pauses the given recording; only when it is the selected record is the button reset on
         * the main thread.
         */
        @JavascriptInterface
        public void pauseRecordedAudio(String recordedUrl) {
            evaluator.pauseRecordedAudio(recordedUrl);

            if (evaluator.isCurrentRecord(recordedUrl)) {
                runOnUiThread(this::resetPlayState);
            }
        }

        /**
         * Only a button in PLAYING goes back to PLAY, so a pause from the page leaves a RECORD or
         * RECORDING button as it is.
         */
        public final void resetPlayState() {
            Object tag = binding.recordPlayButton.getTag();
            if (tag != null && tag.equals(RecordState.PLAYING)) {
                setRecordState(SpeechEvaluationActivity.RecordState.PLAY);
            }
        }

        /**
         * Stops recording, then playback, then clears the stored records; the button state is not
         * touched here.
         */
        @JavascriptInterface
        public void resetAllEvaluationResult() {
            runOnUiThread(() -> resetAllResults());
        }

        @JavascriptInterface
        public void showEvaluationArea() {
            runOnUiThread(() -> showEvaluationArea2());
        }

        @JavascriptInterface
        public void hideEvaluationArea() {
            runOnUiThread(() -> hideEvaluationArea2());
        }

        /**
         * The page's state string is used as a record id and becomes the current record in
         * onRecordSelected.
         */
        @JavascriptInterface
        public void syncEvaluationAreaStatus(String state) {
            runOnUiThread(() -> selectRecord(state));
        }

        public final void selectRecord(String listId) {
            onRecordSelected(listId);
        }

        /**
         * Forwards the three strings unchanged to the recorder's logging.
         */
        @JavascriptInterface
        public void sendLog(String category, String action, String label) {
            evaluator.sendLog(category, action, label);
        }

        @JavascriptInterface
        public void share(String subject, String content) {
            SpeechEvalUtils.shareText(SpeechEvaluationActivity.this, subject, content);
        }
    }

    /**
     * Samples for any record other than the current one are dropped, so only the selected item's
     * wave is drawn.
     */
    @Override
    public void onAmplitudeChanged(String url, float amplitude) {
        if (evaluator.isCurrentRecord(url)) {
            binding.waveView.addSample(amplitude);
        }
    }

    @Override
    public void onRecordReset(String url) {
        if (evaluator.isCurrentRecord(url)) {
            binding.waveView.clear();
        }
    }

    /**
     * For the current record, the wave's gap is the button width minus 12 dp, split lines are 1
     * dp, and the wave is made visible. For example, a 60 dp button leaves a 48 dp gap. The page
     * is told about every start, whether or not the record is current.
     */
    @Override
    public void onRecordStarted(String url) {
        if (evaluator.isCurrentRecord(url)) {
            binding.waveView.setGapWidth(binding.recordPlayButton.getWidth() - SpeechEvalUtils.dpToPixels(getApplicationContext(), 12.0F));
            binding.waveView.setSplitWidth(SpeechEvalUtils.dpToPixels(this, 1.0F));
            binding.waveView.setWaveLineColor("#B3D3F3");
            binding.waveView.setVisibility(View.VISIBLE);
        }

        String callback = String.format("naverDictAppSpeechEvaluationWebApi.onRecordStarted('%s')", url);
        if (webViewDelegate != null) {
            webViewDelegate.evaluateJavascript(callback, null);
        }
    }

    /**
     * Handled exactly like onAmplitudeChanged, with both feeding the same wave view.
     */
    @Override
    public void onVolumeChanged(String url, float amplitude) {
        if (evaluator.isCurrentRecord(url)) {
            binding.waveView.addSample(amplitude);
        }
    }

    /**
     * For the current record, the progress dialog goes up, the button is forced to PLAY, re-record
     * is shown and the wave is cleared. checkVolumeAndStart then either requests scoring or, on
     * low volume, returns the button to RECORD. The page is notified for any record.
     */
    @Override
    public void onRecordFinished(String url) {
        if (evaluator.isCurrentRecord(url)) {
            showProgressDialog();

            if ((RecordState) binding.recordPlayButton.getTag() != RecordState.PLAY) {
                setRecordState(RecordState.PLAY);
            }

            binding.reRecordButton.setVisibility(View.VISIBLE);
            binding.waveView.clear();

            checkVolumeAndStart();
        }

        String callback = String.format("naverDictAppSpeechEvaluationWebApi.onRecordFinished('%s')", url);
        if (webViewDelegate != null) {
            webViewDelegate.evaluateJavascript(callback, null);
        }
    }

    /**
     * The page is told first; the button goes back to PLAY only for the current record.
     */
    @Override
    public void onPlayFinished(String url) {
        notifyPlayFinished(url);

        if (evaluator.isCurrentRecord(url)) {
            setRecordState(RecordState.PLAY);
            binding.waveView.clear();
            binding.reRecordButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The button changes only if it is not already PLAYING, because onRecordPlayBtnClick may have
     * set PLAYING already when the tap started playback.
     */
    @Override
    public void onPlayStarted(String url) {
        notifyPlayStarted(url);

        if (evaluator.isCurrentRecord(url)) {
            if ((RecordState) binding.recordPlayButton.getTag() != RecordState.PLAYING) {
                setRecordState(RecordState.PLAYING);
                binding.reRecordButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null when there are no extras, and returns a non-empty EXTRA_URL_KEY value as it is.
     * Otherwise an empty service name returns that empty URL, which makes loadEvaluationUrl
     * finish. With a service name, non-empty content builds a word or sentence URL with the
     * content encoded, so "How are you" becomes How%20are%20you. Content takes priority over a
     * conversation date, and the date is appended without encoding. If neither is set, the empty
     * URL is returned. The word/sentence choice reads the contentType field, so that field must be
     * set first.
     */
    public final String getUrlFromIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String url = bundle.getString(EXTRA_URL_KEY);

            if (android.text.TextUtils.isEmpty(url)) {
                String serviceName = bundle.getString(EXTRA_SERVICE_NAME_KEY);
                String content = bundle.getString(EXTRA_CONTENT_KEY);
                String conversationDate = bundle.getString(EXTRA_CONVERSATION_DATE_KEY);

                if (TextUtils.isEmpty(serviceName)) {
                    return url;
                }

                if (!TextUtils.isEmpty(content)) {
                    if (contentType.equals(CONTENT_TYPE_WORD)) {
                        return String.format("https://learn.wordbook.example/pronunciation/evaluation/word?service=%s&entryName=%s", serviceName, Uri.encode(content));
                    }

                    return String.format("https://learn.wordbook.example/pronunciation/sentence/example/english?service=%s&example=%s", serviceName, Uri.encode(content));
                }

                if (!TextUtils.isEmpty(conversationDate)) {
                    return String.format("https://learn.wordbook.example/pronunciation/sentence/conversation/english?service=%s&targetDate=%s", serviceName, conversationDate);
                }

            }
            return url;

        }
        return null;
    }

    /**
     * contentType is read before updateContentTypeView and before initWebView, whose URL building
     * depends on it. The binding must exist before the inset, web view and recorder setup touch
     * it. Registering on EventBus here pairs with the unregister call in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        EventBus.getDefault().register(this);

        activity = this;

        if (getIntent() != null && getIntent().getExtras() != null) {
            contentType = getIntent().getExtras().getString(EXTRA_CONTENT_TYPE_KEY, CONTENT_TYPE_SENTENCE);
        }

        binding = SpeechEvaluationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        updateContentTypeView();

        applyWindowInsets();

        initWebView();
        initEvaluation();
    }

    /**
     * Stored as the record/play button's tag by setRecordState and read back in
     * onRecordPlayBtnClick to choose the action. Taps cycle RECORD to RECORDING to PLAY, then PLAY
     * and PLAYING alternate.
     */
    public enum RecordState {
        RECORD,
        RECORDING,
        PLAY,
        PLAYING
    }

    /**
     * The dialog references are kept so that onNewIntent can dismiss dialogs left over from the
     * previous item.
     */
    public AlertDialog volumeAlertDialog;
    public AlertDialog networkErrorDialog;
    public ProgressDialog progressDialog;
    /**
     * Null before initWebView and after onDestroy; each evaluateJavascript call checks it first.
     */
    public ISpeechEvalWebViewDelegate webViewDelegate;
    /**
     * Replaced by initEvaluation on every new intent; bridge calls and listener callbacks use
     * whichever instance is current.
     */
    public SpeechEvaluator evaluator;

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens this app's details page in system settings through a package URI, where the microphone
     * can be allowed. The unused arguments match DialogInterface.OnClickListener, so the method
     * can be passed as a reference.
     */
    public final void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Closes the progress dialog that onRecordFinished left up, once the user confirms the
     * low-volume alert.
     */
    public final void onVolumeAlertConfirmed(DialogInterface dialog, int which) {
        dismissProgressDialog();
    }

    /**
     * Finishes the activity when no URL can be derived, rather than leaving an empty page.
     */
    public final void loadEvaluationUrl(Intent intent) {
        String url = getUrlFromIntent(intent);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        webViewDelegate.loadUrl(url);
    }


    /**
     * Returns true when a request was launched, so callers stop; the grant does not resume the
     * action, and the user must tap again. Returns false when RECORD_AUDIO is already granted, 0
     * being PackageManager.PERMISSION_GRANTED.
     */
    public final boolean requestRecordPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == 0) {
            return false;
        }

        permissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
        return true;
    }

    public final void resetAllResults() {
        evaluator.stopRecording();
        evaluator.stopPlaying();
        evaluator.clearRecords();
    }

    /**
     * The delegate comes from a shared service, so its view may still sit in an earlier parent;
     * adding a view that already has a parent throws IllegalStateException.
     */
    public final void initWebView() {
        webViewDelegate = SpeechEvalWebService.getInstance().createWebViewDelegate(this);
        View delegateView = webViewDelegate.getView();

        if (delegateView.getParent() != null) {
            ((ViewGroup) delegateView.getParent()).removeView(delegateView);
        }
        binding.webViewContainer.addView(delegateView);

        WebViewUtils.configure(webViewDelegate, "SpeechEvaluationModule/2.5.3", false);

        // Page finish and both error callbacks go to hideLoading, so the overlay is removed even
        // when loading fails.
        ISpeechEvalWebViewClient webViewClient = new ISpeechEvalWebViewClient() {
            @Override
            public void afterPageFinished() {
                hideLoading();
            }

            @Override
            public void afterReceivedSslError() {
                hideLoading();
            }

            @Override
            public void afterReceivedError() {
                hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                return WebViewUtils.shouldOverrideUrlLoading(SpeechEvaluationActivity.this, url);
            }
        };

        webViewDelegate.setWebViewClient(webViewClient);

        // Each JavaScript dialog is shown natively, and returning true tells the web view that the
        // dialog is handled and the result will come through result.
        ISpeechEvalWebChromeClient webChromeClient = new ISpeechEvalWebChromeClient() {

            @Override
            public boolean onJsAlert(String url, String message, String defaultValue, ISpeechEvalJsResult result) {
                WebViewUtils.showJsAlert(SpeechEvaluationActivity.this, url, message, defaultValue, result);
                return true;
            }

            @Override
            public boolean onJsConfirm(String url, String message, String defaultValue, ISpeechEvalJsResult result) {
                WebViewUtils.showJsConfirm(SpeechEvaluationActivity.this, url, message, defaultValue, result);
                return true;
            }

            @Override
            public boolean onJsPrompt(String url, String message, String defaultValue, String action, ISpeechEvalJsResult result) {
                WebViewUtils.showJsPrompt(SpeechEvaluationActivity.this, url, message, defaultValue, action, result);
                return true;
            }
        };

        webViewDelegate.setWebChromeClient(webChromeClient);

        // The bridge is added before loadEvaluationUrl, since an added interface is visible only
        // to pages loaded afterwards.
        webViewDelegate.addJavascriptInterface(new JsBridge(), "naverDictAppSpeechEvaluationNativeApi");

        loadEvaluationUrl(getIntent());
    }

    public final void showEvaluationArea2() {
        binding.evaluationArea.setVisibility(View.VISIBLE);
    }

    /**
     * The positive button leads to app settings; cancel just closes the dialog.
     */
    public final void showPermissionDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.speech_evaluation_micro_permission_popup_message)
                .setPositiveButton(R.string.speech_evaluation_micro_permission_popup_settings, this::openAppSettings)
                .setNegativeButton(R.string.speech_evaluation_micro_permission_popup_cancel, null)
                .show();
    }

    /**
     * Shows both the overlay and the spinner; hideLoading later removes them in two steps.
     */
    public final void showLoading() {
        binding.loadingLayout.setVisibility(View.VISIBLE);
        binding.loadingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Cancelable by back, and OK only dismisses it. It is stored so that onNewIntent can close it.
     */
    public final void showNetworkErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.speech_evaluation_alert_msg_network_error);
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.ok, (dialog, id) -> {

        });
        networkErrorDialog = builder.show();
    }

    /**
     * Not cancelable, so the user must press OK, which also dismisses the progress dialog. A
     * non-empty click code is reported to the page after the alert appears.
     */
    public void showVolumeAlert(int messageResId, @Nullable String callbackStringId) {
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageResId);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, this::onVolumeAlertConfirmed);
        volumeAlertDialog = builder.show();

        if (!TextUtils.isEmpty(callbackStringId)) {
            callWebApiClick(callbackStringId);
        }
    }

    /**
     * Writes the tag first, so it always names the state whose icon and background are set below.
     */
    public final void setRecordState(SpeechEvaluationActivity.RecordState state) {
        binding.recordPlayButton.setTag(state);

        switch (state) {
            case RECORD:
                binding.recordPlayButton.setImageResource(R.drawable.speech_eval_mic);
                binding.recordPlayButton.setBackgroundResource(R.drawable.speech_eval_mic_bg);
                break;
            case RECORDING:
                binding.recordPlayButton.setImageResource(R.drawable.speech_eval_stop);
                binding.recordPlayButton.setBackgroundResource(R.drawable.speech_eval_stop_bg);
                break;
            case PLAY:
                binding.recordPlayButton.setImageResource(R.drawable.speech_eval_play);
                binding.recordPlayButton.setBackgroundResource(R.drawable.speech_eval_play_bg);
                break;
            case PLAYING:
                binding.recordPlayButton.setImageResource(R.drawable.speech_eval_pause);
                binding.recordPlayButton.setBackgroundResource(R.drawable.speech_eval_pause_bg);
                break;
        }
    }

    /**
     * Makes url the current record, stops any recording or playback and clears the wave. The
     * button then shows PLAY with re-record if a recording exists for url, or RECORD otherwise.
     */
    public final void onRecordSelected(String url) {
        evaluator.setCurrentRecordId(url);
        evaluator.stopRecording();
        evaluator.stopPlaying();

        binding.waveView.clear();

        if (evaluator.hasRecord(url)) {
            setRecordState(RecordState.PLAY);
            binding.reRecordButton.setVisibility(View.VISIBLE);
        } else {
            setRecordState(RecordState.RECORD);
            binding.reRecordButton.setVisibility(View.GONE);
        }
    }

    /**
     * contentType is refreshed before loadEvaluationUrl because URL building reads it. The
     * previous item's dialogs are dismissed and a fresh recorder is made. The new intent is passed
     * explicitly because getIntent keeps returning the first one unless setIntent is called.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null && intent.getExtras() != null) {
            contentType = intent.getExtras().getString(EXTRA_CONTENT_TYPE_KEY, CONTENT_TYPE_SENTENCE);
        }
        updateContentTypeView();

        dismissNetworkErrorDialog();
        dismissVolumeAlert();
        dismissProgressDialog();

        initEvaluation();
        loadEvaluationUrl(intent);
    }

    /**
     * The lifecycle is forwarded to the shared web service that supplies the delegate, as are
     * start, resume and stop below.
     */
    @Override
    public void onPause() {
        super.onPause();
        SpeechEvalWebService.getInstance().onActivityPaused(this);
    }

    /**
     * Starts a new take right away without asking the page for evaluating info again, unlike a
     * RECORD tap. Without permission, nothing changes.
     */
    public void onReRecordBtnClick(View v) {
        if (requestRecordPermission()) {
            return;
        }

        binding.reRecordButton.setVisibility(View.GONE);

        setRecordState(RecordState.RECORDING);
        evaluator.startRecording();

        if (contentType.equals(CONTENT_TYPE_WORD)) {
            callWebApiClick("wrdnew.again");
        } else {
            callWebApiClick("tsp2.again");
        }
    }

    /**
     * Taps on the same view within 500 ms are ignored by ThrottleGuard. A RECORD tap does not
     * record here: it asks the page for evaluating info, and recording starts in
     * onEvaluatingInfoReceived once that reply parses.
     */
    public void onRecordPlayBtnClick(View v) {
        if (ThrottleGuard.isThrottled(v.getId(), 500L)) {
            return;
        }

        RecordState nowState = (RecordState) v.getTag();

        switch (nowState) {
            case RECORD:
                if (requestRecordPermission()) {
                    return;
                }

                requestEvaluatingInfo();

                if (contentType.equals(CONTENT_TYPE_WORD)) {
                    callWebApiClick("wrdnew.record");
                } else {
                    callWebApiClick("tsp2.record");
                }
                break;
            // Stopping flips the button to PLAY at once; scoring then follows through
            // onRecordFinished.
            case RECORDING:
                setRecordState(RecordState.PLAY);
                evaluator.stopRecording();

                if (contentType.equals(CONTENT_TYPE_WORD)) {
                    callWebApiClick("wrdnew.stop");
                } else {
                    callWebApiClick("tsp2.stop");
                }
                break;
            case PLAY:
                setRecordState(RecordState.PLAYING);

                // Resuming a paused play tells the page playback started, mirroring the
                // notifyPlayFinished sent when it was paused.
                if (evaluator.isPlayPaused() && !TextUtils.isEmpty(evaluator.getCurrentRecordId())) {
                    notifyPlayStarted(evaluator.getCurrentRecordId());
                }

                evaluator.startPlaying();

                binding.reRecordButton.setVisibility(View.GONE);

                if (contentType.equals(CONTENT_TYPE_WORD)) {
                    callWebApiClick("wrdnew.play");
                } else {
                    callWebApiClick("tsp2.play");
                }
                break;
            // A pause is reported to the page as a finished play before the recorder pauses.
            case PLAYING:
                setRecordState(RecordState.PLAY);

                if (!TextUtils.isEmpty(evaluator.getCurrentRecordId())) {
                    notifyPlayFinished(evaluator.getCurrentRecordId());
                }

                evaluator.pausePlaying();

                if (contentType.equals(CONTENT_TYPE_WORD)) {
                    callWebApiClick("wrdnew.pause");
                } else {
                    callWebApiClick("tsp2.pause");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SpeechEvalWebService.getInstance().onActivityResumed(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        SpeechEvalWebService.getInstance().onActivityStarted(this);
    }

    /**
     * All recording and playback stop whenever the activity leaves the screen.
     */
    @Override
    public void onStop() {
        super.onStop();

        evaluator.stopAll();
        SpeechEvalWebService.getInstance().onActivityStopped(this);
    }

    /**
     * Acts only while the spinner is shown, so repeated client callbacks don't restart the fade.
     * The overlay layout is hidden only in the animation's end callback.
     */
    public final void hideLoading() {
        if (binding.loadingProgress.isShown()) {
            binding.loadingProgress.setVisibility(View.GONE);

            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.loading_progress_alpha_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.loadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            binding.loadingProgress.startAnimation(animation);
        }
    }

    public final void dismissNetworkErrorDialog() {

        if (networkErrorDialog != null && networkErrorDialog.isShowing()) {
            networkErrorDialog.dismiss();
        }
    }

    public final void dismissVolumeAlert() {

        if (volumeAlertDialog != null && volumeAlertDialog.isShowing()) {
            volumeAlertDialog.dismiss();
        }
    }

    /**
     * The view is removed from the container before the delegate is destroyed. The EventBus
     * unregister pairs with onCreate's register, so the bus does not keep this activity, and the
     * recorder is released before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        binding.webViewContainer.removeAllViews();

        if (webViewDelegate != null) {
            webViewDelegate.removeAllViews();
            webViewDelegate.destroy();
        }
        webViewDelegate = null;

        EventBus.getDefault().unregister(this);
        evaluator.release();

        super.onDestroy();
    }

    /**
     * Manual scoring runs the same volume check that follows a finished recording.
     */
    public void onEvalExecutingBtnClick(View v) {
        callWebApiClick("tsp2.assess");

        checkVolumeAndStart();
    }

    /**
     * With enough volume, the progress dialog stays up until the RecordFinishedEvent handler
     * dismisses it. Otherwise the take is discarded, the button returns to RECORD, and the alert
     * reports its click code to the page.
     */
    public final void checkVolumeAndStart() {
        if (evaluator.isVolumeEnough()) {
            showProgressDialog();
            evaluator.requestEvaluation();
        } else {
            showVolumeAlert(R.string.speech_evaluation_alert_msg_volume_not_good, "tsp2.volumeok");
            setRecordState(RecordState.RECORD);
            binding.reRecordButton.setVisibility(View.GONE);
            evaluator.resetCurrentRecord();
        }
    }

    public final void notifyPlayFinished(String recordedUrl) {
        String callback = String.format("naverDictAppSpeechEvaluationWebApi.onPlayFinished('%s')", recordedUrl);
        if (webViewDelegate != null) {
            webViewDelegate.evaluateJavascript(callback, null);
        }
    }

    public final void notifyPlayStarted(String recordedUrl) {
        String callback = String.format("naverDictAppSpeechEvaluationWebApi.onPlayStarted('%s')", recordedUrl);
        if (webViewDelegate != null) {
            webViewDelegate.evaluateJavascript(callback, null);
        }
    }

    /**
     * Does nothing while the delegate is null, so recording never starts in that case; the reply
     * goes to onEvaluatingInfoReceived.
     */
    public final void requestEvaluatingInfo() {
        if (webViewDelegate != null) {
            webViewDelegate.evaluateJavascript("naverDictAppSpeechEvaluationWebApi.obtainCurrentEvaluatingInfo()", this::onEvaluatingInfoReceived);
        }
    }

    /**
     * Recording starts only when the reply parses as a JSON object. A reply such as null throws
     * JSONException, which is printed, and the button stays in RECORD.
     */
    public final void onEvaluatingInfoReceived(String scoreResult) {
        try {
            JSONObject evalParam = new JSONObject(scoreResult);

            evaluator.setEvaluatingInfo(evalParam);
            setRecordState(RecordState.RECORDING);
            evaluator.startRecording();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty score string is passed to the page inside single quotes. An empty or null one
     * counts as a failed request and shows the network error dialog unless the activity is
     * finishing.
     */
    public final void onEvaluationFinished(String scoreResult) {
        if (!TextUtils.isEmpty(scoreResult)) {
            String callback = String.format("naverDictAppSpeechEvaluationWebApi.onSpeechEvaluationFinished('%s')", scoreResult);
            if (webViewDelegate != null) {
                webViewDelegate.evaluateJavascript(callback, null);
            }
        } else {
            if (!isFinishing()) {
                showNetworkErrorDialog();
            }
        }
    }

    public final void hideEvaluationArea2() {
        binding.evaluationArea.setVisibility(View.GONE);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so views may be changed. Every
     * failure resets the button and drops the current take, and only code 0 also shows the network
     * error dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordFailedEvent event) {
        setRecordState(RecordState.RECORD);
        binding.reRecordButton.setVisibility(View.GONE);
        binding.waveView.clear();
        evaluator.resetCurrentRecord();

        int code = event.getCode();
        if (code == 0) {
            if (!isFinishing()) {
                showNetworkErrorDialog();
            }
        }
    }

    /**
     * Dismisses the progress dialog before handing the result to onEvaluationFinished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordFinishedEvent evt) {
        dismissProgressDialog();
        onEvaluationFinished(evt.getResult());
    }
}
