/*
 * Runs a speech-evaluation web page and adds a native record/play button and waveform below it.
 * The page calls into the nested JavaScript bridge to pick an item, play or pause audio, or close
 * the screen. The model reports progress through the RecPlayStatusChangeListener callbacks, which
 * update the button and waveform. Each step is reported back to the page through
 * naverDictAppSpeechEvaluationWebApi calls made with evaluateJavascript. The button's state lives
 * in its view tag, and the callbacks touch the shared views only when isCurrentStatusSynchronized
 * accepts their onGoingId.
 */
package com.nhn.android.naverdic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;

import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.view.WaveFormView;
import com.nhn.android.naverdic.eventbus.events.SpeechEvaluationResultEvent;
import com.nhn.android.naverdic.model.SpeechEvaluationModel;
import com.nhn.android.naverdic.views.CustomWebview;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechEvaluationActivity extends BaseWebviewActivity implements SpeechEvaluationModel.RecPlayStatusChangeListener {
    public static final String EXTRA_URL_TAG = "EXTRA_URL_TAG";
    /**
     * Intent extra that sets whether the control area is shown; if the extra is missing,
     * settingViews treats it as true, and with no extras at all the layout's own visibility is
     * kept.
     */
    public static final String EXTRA_IS_SHOWING_REC_AREA_TAG = "EXTRA_IS_SHOWING_REC_AREA_TAG";

    private Activity mActivity;

    private View mSpeechEvalControlArea;
    private ImageView mRecordPlayBtn;
    private WaveFormView mWaveFormView;
    private View mSpeechEvalBtnsArea;

    private View mLoadingProgress;
    private View mloadingProgressBg;

    /**
     * Colour string passed to the waveform view each time a recording becomes ready.
     */
    private String mWaveColor = "#B3D3F3";

    /**
     * Reused across evaluations; showProgressDialog builds a new one only when none is currently
     * showing.
     */
    private ProgressDialog mProgressDialog;

    private SpeechEvaluationModel mSpeechEvaluationModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        setContentView(R.layout.speech_evaluation_activity);

        // initViews must run before settingViews and switchBtnStatus, because both dereference the
        // fields it fills in.
        initWebView();
        initViews();
        settingViews();

        // The loading overlay stays up until the page finishes loading or reports an error.
        showLoadingProgress();

        mSpeechEvaluationModel = new SpeechEvaluationModel(mActivity, 273);
        mSpeechEvaluationModel.setRecPlayStatusChangeListener(this);

        // Sets the first tag on the button, which onRecordPlayBtnClick reads; with no tag, its
        // switch on a null enum would throw a NullPointerException.
        switchBtnStatus(REC_PLAY_BTN_STATUS.RECORD);
    }

    @Override
    protected void creatRes() {
        Intent currentIntent = getIntent();
        Bundle extras = currentIntent.getExtras();
        // With no extras, mUrl keeps whatever value it already had.
        if (extras != null) {
            mUrl = currentIntent.getExtras().getString(EXTRA_URL_TAG);
        }

        mWebview = (CustomWebview) findViewById(R.id.speech_eval_webview);
        // The page reaches the native methods through this name, so it must match what the page's
        // script calls.
        mWebview.addJavascriptInterface(new NaverDictAppSpeechEvaluationNativeApi(), "naverDictAppSpeechEvaluationNativeApi");
    }

    @Override
    protected boolean customProcessUrl(String url) {
        return false;
    }

    @Override
    protected void customActionOnPageFinished(WebView view, String url) {
        super.customActionOnPageFinished(view, url);
        // Finish, error and SSL error all hide the overlay, so a failed load doesn't leave it
        // covering the page.
        dismissLoadingProgress();
    }

    @Override
    protected void customReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.customReceivedError(view, errorCode, description, failingUrl);
        dismissLoadingProgress();
    }

    @Override
    protected void customReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.customReceivedSslError(view, handler, error);
        dismissLoadingProgress();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Lifecycle events go to the model so it can react to the activity stopping or being
        // destroyed.
        mSpeechEvaluationModel.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mSpeechEvaluationModel.onActivityDestroy();
    }

    private void initViews() {
        mSpeechEvalControlArea = findViewById(R.id.speech_eval_control_area);
        mSpeechEvalBtnsArea = findViewById(R.id.speech_eval_btns_area);
        mRecordPlayBtn = (ImageView) findViewById(R.id.speech_eval_record_play_btn);
        mWaveFormView = (WaveFormView) findViewById(R.id.speech_eval_wave);

        mLoadingProgress = findViewById(R.id.loading_progress);
        mloadingProgressBg = findViewById(R.id.loading_progress_bg);
    }

    private void settingViews() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            boolean isShowingRecArea = extras.getBoolean(EXTRA_IS_SHOWING_REC_AREA_TAG, true);
            if (isShowingRecArea) {
                mSpeechEvalControlArea.setVisibility(View.VISIBLE);
            } else {
                mSpeechEvalControlArea.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpeechEvaluationResultEvent speechEvaluationResultEvent) {
        // Closes the dialog opened by doEvalAction, whether or not the result came back.
        dismissProgressDialog();

        String resultContent = speechEvaluationResultEvent.getResultOriginalContent();
        if (!TextUtils.isEmpty(resultContent)) {
            // JSONObject.quote turns the result into an escaped, quoted string literal, so the
            // page gets it as one string argument; for example, {"s":1} is passed as "{\"s\":1}".
            final String evaluationFinishedJS = String.format("naverDictAppSpeechEvaluationWebApi.onSpeechEvaluationFinished(%s)", JSONObject.quote(resultContent));
            mWebview.evaluateJavascript(evaluationFinishedJS, null);
        } else {
            // Showing a dialog while the activity is finishing would fail, so the error alert is
            // skipped then.
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.speech_evaluation_alert_msg_network_error);
                builder.setCancelable(true);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        }
    }

    public void onRecordPlayBtnClick(View v) {
        // The tag is set only by switchBtnStatus. The states cycle RECORD to RECORDING to PLAY,
        // then PLAY and PLAYING alternate.
        final REC_PLAY_BTN_STATUS status = (REC_PLAY_BTN_STATUS) v.getTag();
        switch (status) {
            case RECORD:
                // Without record permission nothing changes and the button stays in RECORD.
                if (BaseUtil.checkRecordAudioPermission(mActivity)) {
                    doRecordAction();

                    sendNclick("tsp2.record");
                }
                break;
            // The button goes to PLAY before stopRecord, so onRecordFinish finds PLAY already set
            // and skips that switch.
            case RECORDING:
                switchBtnStatus(REC_PLAY_BTN_STATUS.PLAY);
                mSpeechEvaluationModel.stopRecord();
                break;
            case PLAY:
                switchBtnStatus(REC_PLAY_BTN_STATUS.PLAYING);

                // When a paused clip of a known id resumes, the page is sent onPlayStarted here,
                // before startPlay runs.
                if (mSpeechEvaluationModel.isPause() && !TextUtils.isEmpty(mSpeechEvaluationModel.getOnGoingId())) {
                    doPlayStartCallback(mSpeechEvaluationModel.getOnGoingId());
                }

                mSpeechEvaluationModel.startPlay();
                mSpeechEvalBtnsArea.setVisibility(View.GONE);

                sendNclick("tsp2.play");
                break;
            case PLAYING:
                switchBtnStatus(REC_PLAY_BTN_STATUS.PLAY);

                // Pausing is reported to the page as a finished play of the current id.
                if (!TextUtils.isEmpty(mSpeechEvaluationModel.getOnGoingId())) {
                    doPlayFinishCallback(mSpeechEvaluationModel.getOnGoingId());
                }

                mSpeechEvaluationModel.pausePlay();

                sendNclick("tsp2.pause");
                break;
        }
    }

    private void doRecordAction() {
        // Asks the page for the item being evaluated. evaluateJavascript returns the result as
        // JSON text; if the script returns null or something that isn't an object, JSONObject
        // throws, the error is only printed, and recording never starts, so the button stays in
        // RECORD.
        mWebview.evaluateJavascript("naverDictAppSpeechEvaluationWebApi.obtainCurrentEvaluatingInfo()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                try {
                    JSONObject contentJson = new JSONObject(value);

                    mSpeechEvaluationModel.settingCurrentEntity(contentJson);

                    switchBtnStatus(REC_PLAY_BTN_STATUS.RECORDING);

                    mSpeechEvaluationModel.startRecord();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Re-recording doesn't ask the page again; it records into the item set by the last
     * doRecordAction or sync.
     */
    public void onReRecordBtnClick(View v) {
        if (BaseUtil.checkRecordAudioPermission(mActivity)) {
            mSpeechEvalBtnsArea.setVisibility(View.GONE);

            switchBtnStatus(REC_PLAY_BTN_STATUS.RECORDING);
            mSpeechEvaluationModel.startRecord();

            sendNclick("tsp2.again");
        }
    }

    public void onEvalExecutingBtnClick(View v) {
        sendNclick("tsp2.assess");

        doEvalAction();
    }

    /**
     * Runs automatically from onRecordFinish as well as from the evaluate button.
     */
    private void doEvalAction() {
        /* 녹음 볼륨이 유효한지 체크 */
        if (!mSpeechEvaluationModel.isEffectiveVolume()) {
            showNotGoodVoiceAlert(R.string.speech_evaluation_alert_msg_volume_not_good, "tsp2.volumeok");

            switchBtnStatus(REC_PLAY_BTN_STATUS.RECORD);
            mSpeechEvalBtnsArea.setVisibility(View.GONE);
            mSpeechEvaluationModel.resetCurrentEntity();
        } else {
            // The dialog stays up until onEventMainThread receives the result event.
            showProgressDialog();

            mSpeechEvaluationModel.doSpeechEvaluationAction();
        }
    }

    /**
     * Tag and images are always set together, so the state the handlers read matches what the user
     * sees.
     */
    private void switchBtnStatus(REC_PLAY_BTN_STATUS status) {
        mRecordPlayBtn.setTag(status);

        switch (status) {
            case RECORD:
                mRecordPlayBtn.setImageResource(R.drawable.speech_eval_mic);
                mRecordPlayBtn.setBackgroundResource(R.drawable.speech_eval_mic_bg);
                break;
            case RECORDING:
                mRecordPlayBtn.setImageResource(R.drawable.speech_eval_stop);
                mRecordPlayBtn.setBackgroundResource(R.drawable.speech_eval_stop_bg);
                break;
            case PLAY:
                mRecordPlayBtn.setImageResource(R.drawable.speech_eval_play);
                mRecordPlayBtn.setBackgroundResource(R.drawable.speech_eval_play_bg);
                break;
            case PLAYING:
                mRecordPlayBtn.setImageResource(R.drawable.speech_eval_pause);
                mRecordPlayBtn.setBackgroundResource(R.drawable.speech_eval_pause_bg);
                break;
        }
    }

    @Override
    public void onRecordStart(String onGoingId) {
        // Updates for any id other than the current one are ignored so they don't redraw the
        // shared waveform.
        if (mSpeechEvaluationModel.isCurrentStatusSynchronized(onGoingId)) {
            mWaveFormView.reset();
        }
    }

    @Override
    public void onRecordReady(String onGoingId) {
        if (mSpeechEvaluationModel.isCurrentStatusSynchronized(onGoingId)) {
            // The gap is the button width minus 12dp; for example, a 168px button with 12dp
            // converting to 36px gives 132px.
            mWaveFormView.setGapWidth(mRecordPlayBtn.getWidth() - BaseUtil.dip2px(getApplicationContext(), 12.0F));
            mWaveFormView.setSplitWidth(BaseUtil.dip2px(this, 1.0F));
            mWaveFormView.setWaveLineColor(mWaveColor);
            mWaveFormView.setVisibility(View.VISIBLE);
        }

        // The page is told recording started for every id, even when the view update above was
        // skipped.
        final String onRecordStartedJS = String.format("naverDictAppSpeechEvaluationWebApi.onRecordStarted(%s)", JSONObject.quote(onGoingId));
        mWebview.evaluateJavascript(onRecordStartedJS, null);
    }

    @Override
    public void onRecording(String onGoingId, float waveLineValue) {
        if (mSpeechEvaluationModel.isCurrentStatusSynchronized(onGoingId)) {
            mWaveFormView.addWaveLineValue(waveLineValue);
        }
    }

    @Override
    public void onRecordAudioRecognized(String onGoingId) {
    }

    @Override
    public void onRecordFinish(String onGoingId) {
        if (mSpeechEvaluationModel.isCurrentStatusSynchronized(onGoingId)) {
            showProgressDialog();

            // A recording can end without a tap on the button, so PLAY is forced here; after a tap
            // it is already PLAY.
            REC_PLAY_BTN_STATUS status = (REC_PLAY_BTN_STATUS) mRecordPlayBtn.getTag();
            if (status != REC_PLAY_BTN_STATUS.PLAY) {
                switchBtnStatus(REC_PLAY_BTN_STATUS.PLAY);
            }

            mSpeechEvalBtnsArea.setVisibility(View.VISIBLE);
            mWaveFormView.reset();

            // showProgressDialog has already run above, so the second call inside doEvalAction
            // sees a dialog showing and does nothing.
            doEvalAction();
        }

        final String onRecordFinishJS = String.format("naverDictAppSpeechEvaluationWebApi.onRecordFinished(%s)", JSONObject.quote(onGoingId));
        mWebview.evaluateJavascript(onRecordFinishJS, null);
    }

    @Override
    public void onRecordNetworkError(String onGoingId) {
        // No click name is passed, so no nClick is logged for network errors.
        showNotGoodVoiceAlert(R.string.speech_evaluation_alert_msg_network_error, null);
    }

    @Override
    public void onPlayStart(String onGoingId) {
        // The page is notified before the id check, so plays of other ids are also reported.
        doPlayStartCallback(onGoingId);
        if (mSpeechEvaluationModel.isCurrentStatusSynchronized(onGoingId)) {
            REC_PLAY_BTN_STATUS status = (REC_PLAY_BTN_STATUS) mRecordPlayBtn.getTag();
            // Play started from the button is already PLAYING, so the switch and the hiding of the
            // buttons happen only when play began elsewhere, such as from the bridge.
            if (status != REC_PLAY_BTN_STATUS.PLAYING) {
                switchBtnStatus(REC_PLAY_BTN_STATUS.PLAYING);
                mSpeechEvalBtnsArea.setVisibility(View.GONE);
            }
        }
    }

    private void doPlayStartCallback(final String onGoingId) {
        final String onPlayStartJS = String.format("naverDictAppSpeechEvaluationWebApi.onPlayStarted(%s)", JSONObject.quote(onGoingId));
        mWebview.evaluateJavascript(onPlayStartJS, null);
    }

    @Override
    public void onPlaying(String onGoingId, float waveLineValue) {
        if (mSpeechEvaluationModel.isCurrentStatusSynchronized(onGoingId)) {
            mWaveFormView.addWaveLineValue(waveLineValue);
        }
    }

    @Override
    public void onPlayFinish(String onGoingId) {
        // As with play start, the finish is reported for any id, but the views change only for the
        // current one.
        doPlayFinishCallback(onGoingId);

        if (mSpeechEvaluationModel.isCurrentStatusSynchronized(onGoingId)) {
            switchBtnStatus(REC_PLAY_BTN_STATUS.PLAY);

            mWaveFormView.reset();
            mSpeechEvalBtnsArea.setVisibility(View.VISIBLE);
        }
    }

    private void doPlayFinishCallback(final String onGoingId) {
        final String onPlayFinishJS = String.format("naverDictAppSpeechEvaluationWebApi.onPlayFinished(%s)", JSONObject.quote(onGoingId));
        mWebview.evaluateJavascript(onPlayFinishJS, null);
    }

    private void showLoadingProgress() {
        mLoadingProgress.setVisibility(View.VISIBLE);
        mloadingProgressBg.setVisibility(View.VISIBLE);
    }

    private void dismissLoadingProgress() {
        // isShown is false once the background is GONE, so the second call, for example after an
        // error and then a finish, does nothing.
        if (mloadingProgressBg.isShown()) {
            mloadingProgressBg.setVisibility(View.GONE);

            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.loading_progress_alpha_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The spinner is hidden only when the fade-out of the background ends.
                    mLoadingProgress.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mloadingProgressBg.startAnimation(animation);
        }
    }

    private void showProgressDialog() {
        // Guards against stacking dialogs and against showing one on a finishing activity. The
        // custom layout is applied after show().
        if (!isFinishing() && (mProgressDialog == null || !mProgressDialog.isShowing())) {
            mProgressDialog = new ProgressDialog(this, R.style.AppTheme_ProgressDialog01);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.progress_dialog_01);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showNotGoodVoiceAlert(int msgId, @Nullable String clickName) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msgId);
            // The alert can't be cancelled, so only OK closes it, and OK also closes any progress
            // dialog.
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissProgressDialog();
                }
            });
            builder.show();

            // A null or empty click name skips logging.
            if (!TextUtils.isEmpty(clickName)) {
                sendNclick(clickName);
            }
        }
    }

    /**
     * Sends a click-log name to the page's nClick function, quoted as a string literal.
     */
    private void sendNclick(String clickName) {
        final String sendNclickJS = String.format("naverDictAppSpeechEvaluationWebApi.nClick(%s)", JSONObject.quote(clickName));
        mWebview.evaluateJavascript(sendNclickJS, null);
    }

    /**
     * Bridge methods are called on a WebView background thread, not the UI thread. Methods that
     * change views post the work with runOnUiThread, while calls that only reach the model run
     * directly on the bridge thread.
     */
    private class NaverDictAppSpeechEvaluationNativeApi {
        @JavascriptInterface
        public void syncEvaluationAreaStatus(final String id) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    syncEvaluationAreaStatusInvokedByJs(id);
                }
            });
        }

        @JavascriptInterface
        public void resetAllEvaluationResult() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetAllEvaluationResultInvokedByJs();
                }
            });
        }

        @JavascriptInterface
        public void playRecordedAudio(String id) {
            // Runs on the bridge thread; button and waveform changes come later through
            // onPlayStart.
            mSpeechEvaluationModel.playAudioById(id);
        }

        @JavascriptInterface
        public void pauseRecordedAudio(String id) {
            mSpeechEvaluationModel.pauseAudioById(id);

            // The button returns to PLAY only if the paused id is the item the button belongs to.
            if (mSpeechEvaluationModel.isCurrentStatusSynchronized(id)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switchBtnStatus(REC_PLAY_BTN_STATUS.PLAY);
                    }
                });
            }
        }

        @JavascriptInterface
        public void stopCurrentPlay() {
            mSpeechEvaluationModel.stopPlay();
        }

        @JavascriptInterface
        public void hideEvaluationArea() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideEvaluationAreaInvokedByJs();
                }
            });
        }

        @JavascriptInterface
        public void showEvaluationArea() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showEvaluationAreaInvokedByJs();
                }
            });
        }

        @JavascriptInterface
        public void close(String redirectUrl) {
            // With a redirect URL, a DicWebviewActivity is opened on it under the "dic_url" extra
            // before this screen closes; a null or empty URL just closes.
            if (!TextUtils.isEmpty(redirectUrl)) {
                Intent redirectIntent = new Intent(SpeechEvaluationActivity.this, DicWebviewActivity.class);
                redirectIntent.putExtra("dic_url", redirectUrl);
                startActivity(redirectIntent);
            }

            finish();
        }

        @JavascriptInterface
        public void close() {
            finish();
        }

        @JavascriptInterface
        public void sendLog(String serviceCode, String id, String logContent) {
            mSpeechEvaluationModel.sendLog(serviceCode, id, logContent);
        }
    }

    /**
     * Makes the id the current item and stops any recording or playback. The button then shows
     * PLAY with the action buttons if that id has a successful recording, and RECORD without them
     * otherwise.
     */
    private void syncEvaluationAreaStatusInvokedByJs(String id) {
        mSpeechEvaluationModel.syncCurrentEntityById(id);

        mSpeechEvaluationModel.stopRecord();
        mSpeechEvaluationModel.stopPlay();

        mWaveFormView.reset();

        if (mSpeechEvaluationModel.checkSuccessfulRecStatusById(id)) {
            switchBtnStatus(REC_PLAY_BTN_STATUS.PLAY);
            mSpeechEvalBtnsArea.setVisibility(View.VISIBLE);
        } else {
            switchBtnStatus(REC_PLAY_BTN_STATUS.RECORD);
            mSpeechEvalBtnsArea.setVisibility(View.GONE);
        }
    }

    /**
     * Stops recording and playback, then clears every item in the model; the button and waveform
     * are left as they are.
     */
    private void resetAllEvaluationResultInvokedByJs() {
        mSpeechEvaluationModel.stopRecord();
        mSpeechEvaluationModel.stopPlay();
        mSpeechEvaluationModel.resetAllEntities();
    }

    private void hideEvaluationAreaInvokedByJs() {
        mSpeechEvalControlArea.setVisibility(View.GONE);
    }

    private void showEvaluationAreaInvokedByJs() {
        mSpeechEvalControlArea.setVisibility(View.VISIBLE);
    }

    /**
     * Button states stored in the button's tag, each with its own icon and background.
     */
    private enum REC_PLAY_BTN_STATUS {
        RECORD, RECORDING, PLAY, PLAYING
    }
}
