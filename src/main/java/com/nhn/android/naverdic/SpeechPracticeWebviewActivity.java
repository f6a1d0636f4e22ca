/*
 * Hosts a web page that drives voice recording and playback through a JavaScript bridge, and draws
 * the live sound level as a waveform. Page calls arrive on the bridge object, are moved onto the
 * UI thread and passed to the recorder and player singletons. Both singletons report progress back
 * through one shared handler. That handler turns level messages into waveform points and calls the
 * page's speechPracticeJsApi when recording or playback ends. Two flags, shared by the bridge
 * methods and the handler, decide which messages are ignored: one during a reset and one during a
 * pause.
 */
package com.nhn.android.naverdic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.nhn.android.media.SpeechPracticeConfig;
import com.nhn.android.media.SpeechPracticePlayer;
import com.nhn.android.media.SpeechPracticeRecorder;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.WeakHandler;
import com.nhn.android.naverdic.baselibrary.view.WaveFormView;
import com.nhn.android.naverdic.filters.PageFilter;
import com.nhn.android.naverdic.filters.PageFilterFactory;
import com.nhn.android.naverdic.views.CustomWebview;

public class SpeechPracticeWebviewActivity extends BaseWebviewActivity {
    private Context mContext;
    private PageFilter mPageFilter;

    private WaveFormView mWaveFormView;
    /**
     * Default waveform colours. startRecordingActualMethod replaces them with any non-empty
     * colours the page passes, and the new values stay in place for later recordings.
     */
    private String mWaveStartColor = "#FFFFFF";
    private String mWaveFinishColor = "#19528E";
    /**
     * While true, the handler drops every recorder and player message. A reset sets it and only a
     * new recording clears it, so after a reset player messages also stay dropped until the next
     * recording starts.
     */
    private boolean isResettingStatus = false;
    /**
     * Set by a pause and cleared by a reset or a new play. While it is set, player level and
     * finish messages are skipped, so the waveform freezes and the page is not told that playback
     * finished.
     */
    private boolean isPausePlay = false;

    public static final String SPEECH_PRACTICE_EXTRA_URL_TAG = "SPEECH_PRACTICE_EXTRA_URL_TAG";

    /**
     * onCreate registers this one handler with both the recorder and the player. For the two level
     * cases msg.obj must be a Double, or the cast throws.
     */
    private WeakHandler mVoiceRecPlayHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!isResettingStatus) {
                switch (msg.what) {
                    // recording started
                    case 1537:
                        mWaveFormView.setWaveLineColor(mWaveStartColor);
                        mWaveFormView.reset();
                        break;

                    // recording level update
                    case 1538:
                        // Levels at or below 50 draw flat, and above 50 the excess is divided by
                        // 30. For example, 65 gives 15/30 = 0.5 and 80 gives 1.0, while louder
                        // input yields values above 1.
                        float voiceRecordDecibels = ((Double) msg.obj).floatValue();
                        float validRecordValue = 0;
                        if (voiceRecordDecibels > 50) {
                            validRecordValue = voiceRecordDecibels - 50;
                        }

                        mWaveFormView.addWaveLineValue(validRecordValue / 30);
                        break;

                    // recording finished
                    case 1539:

                        // Tells the page that recording ended, then switches the line to the
                        // finish colour.
                        mWebview.loadUrl("javascript:speechPracticeJsApi.finishRecording();");
                        mWaveFormView.setWaveLineColor(mWaveFinishColor);

                        break;

                    // playing started
                    case 1793:

                        mWaveFormView.reset();

                        break;

                    // playing level update
                    case 1794:

                        // Uses the same 50/30 scaling as the recording levels, e.g. 71 gives 21/30
                        // = 0.7.
                        if (!isPausePlay) {
                            float voicePlayDecibels = ((Double) msg.obj).floatValue();
                            float validPlayValue = 0;
                            if (voicePlayDecibels > 50) {
                                validPlayValue = voicePlayDecibels - 50;
                            }

                            mWaveFormView.addWaveLineValue(validPlayValue / 30);
                        }

                        break;

                    // playing finished
                    case 1795:

                        if (!isPausePlay) {
                            mWebview.loadUrl("javascript:speechPracticeJsApi.finishPlaying();");
                        }

                        break;

                    default:
                        break;
                }
            }

            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context is used only to resolve the temp voice file path, so no
        // reference to this activity is kept for that.
        mContext = getApplicationContext();
        mPageFilter = PageFilterFactory.buildFilter("SPEECH_PRACTICE_URL_FILTER",
                this);

        setContentView(R.layout.speech_practice_webview_activity);
        initWebView();

        mWaveFormView = (WaveFormView) findViewById(R.id.wave_form_view);

        // Pairs with the removals in onDestroy.
        SpeechPracticeRecorder.getSingletonRecorder()
                .setRecordStatusNotifyingHandler(mVoiceRecPlayHandler);
        SpeechPracticePlayer.getSingletonPlayer().setPlayStatusNotifyingHandler(mVoiceRecPlayHandler);
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    protected void creatRes() {

        Intent currentIntent = getIntent();
        Bundle extras = currentIntent.getExtras();
        if (extras != null) {
            // Without extras, mUrl is left unchanged.
            mUrl = currentIntent.getExtras().getString(SPEECH_PRACTICE_EXTRA_URL_TAG);
        }

        mWebview = (CustomWebview) findViewById(R.id.speech_practice_webview);
        // The page's JavaScript reaches the bridge under this name, so the name must match what
        // the page calls.
        mWebview.addJavascriptInterface(new NaverDictAppSpeechPracticeNativeApi(),
                "naverDictAppSpeechPracticeNativeApi");

    }

    @Override
    protected boolean customProcessUrl(String url) {
        // Returns the page filter's answer on whether it handled the URL.
        return mPageFilter.consumeUrl(url);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stop recording and playing for activity switching
        SpeechPracticeRecorder.getSingletonRecorder().stopRecord();
        SpeechPracticePlayer.getSingletonPlayer().stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpeechPracticeRecorder.getSingletonRecorder().removeRecordStatusNotifyingHandler();
        SpeechPracticePlayer.getSingletonPlayer().removePlayStatusNotifyingHandler();
    }


    /**
     * WebView calls these methods from page JavaScript on its own thread, not the UI thread. Each
     * method therefore only posts its matching ActualMethod to runOnUiThread, where the views and
     * the flags are used.
     */
    private class NaverDictAppSpeechPracticeNativeApi {

        @JavascriptInterface
        public void showWaveFormLayer() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showWaveFormLayerActualMethod();
                }
            });
        }

        @JavascriptInterface
        public void hideWaveFormLayer() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideWaveFormLayerActualMethod();
                }
            });
        }

        @JavascriptInterface
        public void resetWaveFormLayer() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetWaveFormLayerActualMethod();
                }
            });
        }

        @JavascriptInterface
        public void startRecording(final String waveStartColor, final String waveFinishColor) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startRecordingActualMethod(waveStartColor, waveFinishColor);
                }
            });
        }

        @JavascriptInterface
        public void stopRecording() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    stopRecordingActualMethod();
                }
            });
        }

        @JavascriptInterface
        public void startPlaying() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startPlayingActualMethod();

                }
            });
        }

        @JavascriptInterface
        public void pausePlaying() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    pausePlayingActualMethod();

                }
            });
        }

        @JavascriptInterface
        public void closeModuleWindow() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    closeModuleWindowActualMethod();

                }
            });

        }
    }

    private void showWaveFormLayerActualMethod() {
        // isShown is also false when an ancestor is hidden, so VISIBLE may be set on a view that
        // is already visible itself.
        if (!mWaveFormView.isShown()) {
            mWaveFormView.setVisibility(View.VISIBLE);
        }
    }

    private void hideWaveFormLayerActualMethod() {
        if (mWaveFormView.isShown()) {
            mWaveFormView.setVisibility(View.GONE);
        }
    }

    /**
     * Both flags are set before stopping, so any messages the stops produce are dropped and cannot
     * redraw the wave after reset().
     */
    private void resetWaveFormLayerActualMethod() {
        isPausePlay = false;
        isResettingStatus = true;

        // stop any recording and playing
        SpeechPracticeRecorder.getSingletonRecorder().stopRecord();
        SpeechPracticePlayer.getSingletonPlayer().stopPlay();

        mWaveFormView.reset();
    }

    private void startRecordingActualMethod(String waveStartColor, String waveFinishColor) {
        if (BaseUtil.isOrGreaterThanMarshmallow()) {
            // On Android 6 and later without microphone permission, this asks for it, tells the
            // page to reset its record button and returns without recording. The page must start
            // again once permission is granted.
            if (ContextCompat.checkSelfPermission(SpeechPracticeWebviewActivity.this,
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {

                int requestCode = 111;

                ActivityCompat.requestPermissions(SpeechPracticeWebviewActivity.this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        requestCode);

                mWebview.loadUrl("javascript:speechPracticeJsApi.resetRecordingBtn();");

                return;
            }
        }

        // Playback is stopped first because the recorder and the player use the same temp file
        // path.
        SpeechPracticePlayer.getSingletonPlayer().stopPlay();

        if (!TextUtils.isEmpty(waveStartColor)) {
            mWaveStartColor = waveStartColor;
        }
        if (!TextUtils.isEmpty(waveFinishColor)) {
            mWaveFinishColor = waveFinishColor;
        }
        // Cleared before startRecord so the recording-started message is not dropped.
        isResettingStatus = false;
        SpeechPracticeRecorder.getSingletonRecorder().startRecord(
                SpeechPracticeConfig.getTempStoredVoiceFilePath(mContext));
    }

    private void stopRecordingActualMethod() {
        SpeechPracticeRecorder.getSingletonRecorder().stopRecord();
    }

    private void startPlayingActualMethod() {
        // Clearing the pause lets the new playback's level and finish messages through again.
        isPausePlay = false;
        SpeechPracticePlayer.getSingletonPlayer().startPlay(
                SpeechPracticeConfig.getTempStoredVoiceFilePath(mContext));
    }

    private void pausePlayingActualMethod() {
        // Set before pausePlay so that messages posted while playback pauses are skipped.
        isPausePlay = true;
        SpeechPracticePlayer.getSingletonPlayer().pausePlay();
    }

    private void closeModuleWindowActualMethod() {
        finish();
    }

}
