/*
 * Drives Korean or Japanese voice input for translation. It shows a sound-level popup, configures
 * the shared GeneralVoiceRecognizer with the chosen language, starts it, and then handles
 * recognizer and dialog events delivered on the main thread through EventBus. The object registers
 * itself with the recognizer's bus when recognition starts and unregisters when the popup reports
 * dismissal. A non-empty result closes the popup and posts a DictItemLoadEvent whose URL is the
 * URL-encoded text appended to a page chosen by language. An empty result shows an error dialog,
 * and dismissing either recognition error dialog starts listening again in the same language.
 * currentlangType is the shared state that selects the popup style, the recognizer language and
 * the result page.
 */
package com.nhn.android.naverdic.model;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.naver.speech.clientapi.SpeechConfig;
import com.nhn.android.naverdic.baselibrary.eventbus.event.DialogEvent;
import com.nhn.android.naverdic.baselibrary.eventbus.events.DictItemLoadEvent;
import com.nhn.android.naverdic.utils.CommonUtil;
import com.nhn.android.naverdic.module.voicerec.eventbus.event.GeneralVoiceRecognizerEvent;
import com.nhn.android.naverdic.module.voicerec.util.GeneralVoiceRecognizer;
import com.nhn.android.naverdic.utils.Global;
import com.nhn.android.naverdic.utils.dialogs.KrJpTransSpeechRecPageDialogs;
import com.nhn.android.naverdic.widgets.SoundOscillogramPopupLayer;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KrJaTransSpeechRecognizer implements SoundOscillogramPopupLayer.CallbackInterface {
    private Activity mActivity;
    private SoundOscillogramPopupLayer mSoundOscillogramPopupLayer;
    private final KrJpTransSpeechRecPageDialogs mDialogs;

    //----------------- it's used for the purpose to keep or get context language type ---------
    private String currentlangType;
    /**
     * Maps the two language keys to recognizer language types. The anonymous subclass's
     * initializer fills the map once, at class load.
     */
    private static final LinkedHashMap<String, SpeechConfig.LanguageType> KR_JP_LANGUAGE_TYPES =
                    new LinkedHashMap<String, SpeechConfig.LanguageType>() {
                        {
                            put("kr", SpeechConfig.LanguageType.KOREAN);
                            put("jp", SpeechConfig.LanguageType.JAPANESE);
                        }
                    };

    public KrJaTransSpeechRecognizer (Activity activity) {
        this.mActivity = activity;
        // The activity must be an AppCompatActivity; any other Activity fails this cast with
        // ClassCastException.
        this.mDialogs = new KrJpTransSpeechRecPageDialogs(activity, ((AppCompatActivity) activity).getSupportFragmentManager());
        // Korean is the default until startSpeechRec stores another type.
        this.currentlangType = "kr";
        this.mSoundOscillogramPopupLayer = new SoundOscillogramPopupLayer(activity, SoundOscillogramPopupLayer.POPUP_LAYER_TYPE_TRANS_KR);
        this.mSoundOscillogramPopupLayer.setCallback(this);
    }

    public void startSpeechRec (String transType, View posView) {
        // On Marshmallow or later without microphone permission, this only requests the permission
        // (request code 111) and starts nothing, so recognition begins only on a later call.
        if (CommonUtil.isOrGreaterThanMarshmallow() &&
                ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(mActivity,
                    new String[] {Manifest.permission.RECORD_AUDIO}, 111);
        } else {
            // The type is stored before anything else because the popup type, the recognizer
            // language and the result page all read it. "kr" selects Korean; any other value takes
            // the Japanese branches.
            this.currentlangType = transType;
            if (this.currentlangType.equals("kr")) {
                mSoundOscillogramPopupLayer.show(posView, SoundOscillogramPopupLayer.POPUP_LAYER_TYPE_TRANS_KR);
            } else {
                mSoundOscillogramPopupLayer.show(posView, SoundOscillogramPopupLayer.POPUP_LAYER_TYPE_TRANS_JA);
            }
            //---------------- register event bus for the purpose to receive voice recognition event
            GeneralVoiceRecognizer.getSingletonRecognizer().registerEventBus(this);
            GeneralVoiceRecognizer.getSingletonRecognizer().initializeRecognizer(mActivity);
            // With AUTO end-point detection the recognizer decides when speech has ended and
            // reports it as EVENT_END_POINT_DETECTED.
            GeneralVoiceRecognizer.getSingletonRecognizer().setEndPointDetectType(SpeechConfig.EndPointDetectType.AUTO);
            GeneralVoiceRecognizer.getSingletonRecognizer().setLanguageType(KR_JP_LANGUAGE_TYPES.get(currentlangType));
            GeneralVoiceRecognizer.getSingletonRecognizer().startRecognize(mActivity);
        }
    }

    public void reInitPopupLayerViews () {
        // Resets only the popup's views; the recognizer is left untouched.
        this.mSoundOscillogramPopupLayer.initSpeechViews();
    }

    private void reRecogniseVoice () {
        // Restarts with the stored language, skipping the registration and initialization done in
        // startSpeechRec.
        GeneralVoiceRecognizer.getSingletonRecognizer().setLanguageType(KR_JP_LANGUAGE_TYPES.get(currentlangType));
        GeneralVoiceRecognizer.getSingletonRecognizer().startRecognize(mActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread (DialogEvent dialogEvent) {
        int dlgType = dialogEvent.getDialogType();
        switch (dlgType) {
            case KrJpTransSpeechRecPageDialogs.REC_ERROR_TYPE:
            case KrJpTransSpeechRecPageDialogs.REC_EVAL_ERROR_TYPE:
                // Both recognition error dialogs retry only on DISMISS_TYPE; their other action
                // types are ignored.
                int eventType = dialogEvent.getActionEventType();
                if (eventType == DialogEvent.DISMISS_TYPE) {
                    mSoundOscillogramPopupLayer.resetVoiceLayer();
                    reRecogniseVoice();
                }
                break;
            case KrJpTransSpeechRecPageDialogs.REC_NETWORK_ERROR_TYPE:
                // The network error dialog closes the popup on any action instead of retrying.
                mSoundOscillogramPopupLayer.dismiss();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread (GeneralVoiceRecognizerEvent recognizerEvent) {
        int eventType = recognizerEvent.getEventType();
        Object eventValue = recognizerEvent.getEventValue();
        float decibel;
        String finalResult;
        switch (eventType) {
            case GeneralVoiceRecognizerEvent.EVENT_RECORD_DECIBEL:
                if (eventValue != null) {
                    // Each decibel sample redraws the oscillogram; null samples are skipped.
                    decibel = (Float) eventValue;
                    mSoundOscillogramPopupLayer.updateVoiceLayer(decibel);
                }
                break;
            case GeneralVoiceRecognizerEvent.EVENT_RESULT:
                // Results that arrive after the activity has begun finishing are dropped, so no
                // page load is posted for a closing screen.
                if (eventValue != null && !mActivity.isFinishing()) {
                    finalResult = (String)eventValue;
                    if (!TextUtils.isEmpty(finalResult)) {
                        mSoundOscillogramPopupLayer.dismiss();
                        if (currentlangType.equals("kr")) {
                            // The recognized text is URL-encoded and appended to the detail page URL.
                            EventBus.getDefault().post(new DictItemLoadEvent(Global.KR_JP_TRANS_DETAIL_PAGE_URL + Uri.encode(finalResult)));
                        } else {
                            EventBus.getDefault().post(new DictItemLoadEvent(Global.JP_KR_TRANS_DETAIL_PAGE_URL + Uri.encode(finalResult)));
                        }
                    } else {
                        // An empty result counts as a failed recognition. The REC_EVAL_ERROR_TYPE
                        // branch in the DialogEvent handler retries when that dialog is dismissed.
                        mDialogs.showRecEvalErrorDialog();
                        mSoundOscillogramPopupLayer.switchErrorUIStatus();
                    }
                }
                break;
            case GeneralVoiceRecognizerEvent.EVENT_ERROR:
                // Only error value 10 shows the network dialog; other error values are ignored
                // here.
                if (eventValue.equals(10)) {
                    mDialogs.showNetworkErrorDialog();
                }
                break;
            case GeneralVoiceRecognizerEvent.EVENT_END_POINT_DETECTED:
                mSoundOscillogramPopupLayer.processVoiceLayer();
                break;
        }
    }

    @Override
    public void onPopupLayerDismiss() {
        //------------------------ stop recognizer and stop receiving its events
        GeneralVoiceRecognizer.getSingletonRecognizer().stopRecognize();
        GeneralVoiceRecognizer.getSingletonRecognizer().unRegisterEventBus(this);
    }
}
