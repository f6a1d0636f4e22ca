/*
 * Wraps a speech recognizer in one process-wide instance and passes its listener events on two
 * ways: to one optional Callback and to a private EventBus whose subscribers register through this
 * class. startRecognize or initializeRecognizer creates the recognizer and its config on first
 * use. initializeRecognizer and releaseRecognizer are paired through the isInitialized flag.
 * onRecord splits each audio buffer into two halves and posts a decibel level for each. Partial
 * results go only to the bus, while ready events and raw samples go only to the callback. The
 * lifecycle methods are synchronized on the instance; the config setters and listener methods are
 * not.
 */
package com.nhn.android.naverdic.module.voicerec.util;

import android.content.Context;

import com.naver.speech.clientapi.SpeechConfig;
import com.naver.speech.clientapi.SpeechRecognitionException;
import com.naver.speech.clientapi.SpeechRecognitionListener;
import com.naver.speech.clientapi.SpeechRecognitionResult;
import com.naver.speech.clientapi.SpeechRecognizer;
import com.nhn.android.naverdic.module.voicerec.eventbus.event.GeneralVoiceRecognizerEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GeneralVoiceRecognizer implements SpeechRecognitionListener {

    /**
     * Holder class: the instance is built once, when getSingletonRecognizer first touches this
     * class.
     */
    private static class SingletonHolder {
        private static final GeneralVoiceRecognizer INSTANCE = new GeneralVoiceRecognizer();
    }
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private SpeechRecognizer mVoiceRecognizer;
    private SpeechConfig mRecConfig;

    private GeneralVoiceRecognizer() {
    }

    private boolean isInitialized = false;

    public static GeneralVoiceRecognizer getSingletonRecognizer() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * If the constructor throws, mVoiceRecognizer stays null and the next start or initialize call
     * tries again. mRecConfig is rebuilt on every such attempt with Korean language and automatic
     * end-point detection.
     */
    private void createVoiceRecognizer(Context context) {
        try {
            mVoiceRecognizer = new SpeechRecognizer(context, CLIENT_ID);
            mVoiceRecognizer.setSpeechRecognitionListener(this);
        } catch (SpeechRecognitionException e) {
            e.printStackTrace();
        }
        mRecConfig = new SpeechConfig(SpeechConfig.ServiceType.TRANSTALK, SpeechConfig.LanguageType.KOREAN,
                false, SpeechConfig.EndPointDetectType.AUTO);
    }

    /**
     * mRecConfig exists only after startRecognize or initializeRecognizer has run, so this and
     * setLanguageType need one of those calls first. Changes carry over to later recognitions,
     * because the config is not rebuilt once the recognizer exists.
     */
    public void setEndPointDetectType(SpeechConfig.EndPointDetectType endPointDetectType) {
        mRecConfig.setEndPointDetectType(endPointDetectType);
    }

    public void setLanguageType(SpeechConfig.LanguageType languageType) {
        mRecConfig.setLanguageType(languageType);
    }

    /**
     * Does nothing while a recognition is already running. onRecStarted fires only when recognize
     * returns without throwing.
     */
    public synchronized void startRecognize(Context context) {
        if (mVoiceRecognizer == null) {
            createVoiceRecognizer(context.getApplicationContext());
        }
        if (mVoiceRecognizer != null && !mVoiceRecognizer.isRunning()) {
            try {
                mVoiceRecognizer.recognize(mRecConfig);
                if (mCallback != null) {
                    mCallback.onRecStarted();
                }
            } catch (SpeechRecognitionException e) {
                e.printStackTrace();
            }
        }
    }


    public synchronized void stopRecognize() {
        if (mVoiceRecognizer != null && mVoiceRecognizer.isRunning()) {
            mVoiceRecognizer.stop();
        }
    }

    public synchronized void initializeRecognizer(Context context) {
        if (mVoiceRecognizer == null) {
            createVoiceRecognizer(context.getApplicationContext());
        }
        // isInitialized keeps initialize from running twice on the same recognizer.
        // releaseRecognizer clears it, so a later call initializes the same object again.
        if (mVoiceRecognizer != null && isInitialized == false) {
            mVoiceRecognizer.initialize();
            isInitialized = true;
        }
    }

    public synchronized void releaseRecognizer() {
        // Stopping first ends any running recognition before the recognizer is released.
        stopRecognize();
        if (mVoiceRecognizer != null && isInitialized) {
            isInitialized = false;
            mVoiceRecognizer.release();
        }
    }

    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onReady();

        void onEndPointDetected();

        void onFinalResult(String result);

        void onRecord(short[] voiceValues);

        void onError(int errorCode);

        void onRecStarted();
    }

    /**
     * A private bus, not the default one, so only objects passed to registerEventBus receive these
     * events. Events with no subscriber are dropped without logging.
     */
    private final EventBus mEventBus = EventBus.builder()
            .logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false)
            .build();

    public void registerEventBus(Object targetObj) {
        mEventBus.register(targetObj);
    }

    public void unRegisterEventBus(Object targetObj) {
        mEventBus.unregister(targetObj);
    }


    @Override
    public void onInactive() {

    }

    @Override
    public void onReady() {
        if (mCallback != null) {
            mCallback.onReady();
        }
    }

    @Override
    public void onRecord(short[] voiceValues) {
        if (mCallback != null) {
            mCallback.onRecord(voiceValues);
        }
        // Each buffer yields up to two decibel events. With an odd length the last sample is
        // dropped: 5 samples give halves at indexes 0-1 and 2-3.
        int dividedTimes = 2;
        int dataLength = voiceValues.length / dividedTimes;
        for (int i = 0; i < dividedTimes; i++) {
            short[] divideData = new short[dataLength];
            System.arraycopy(voiceValues, i * dataLength, divideData, 0, dataLength);
            double decibels = calculateDecibel(divideData);
            // A half of all zeros gives negative infinity and an empty buffer gives NaN, so
            // neither is posted.
            if (!Double.isNaN(decibels) && !Double.isInfinite(decibels)) {
                mEventBus.post(new GeneralVoiceRecognizerEvent(GeneralVoiceRecognizerEvent.EVENT_RECORD_DECIBEL, (float)decibels));
            }
        }
    }

    @Override
    public void onPartialResult(String s) {
        mEventBus.post(new GeneralVoiceRecognizerEvent(GeneralVoiceRecognizerEvent.EVENT_PARTIAL_RESULT, s));
    }

    @Override
    public void onEndPointDetected() {
        if (mCallback != null) {
            mCallback.onEndPointDetected();
        }
        mEventBus.post(new GeneralVoiceRecognizerEvent(GeneralVoiceRecognizerEvent.EVENT_END_POINT_DETECTED));
    }

    @Override
    public void onResult(SpeechRecognitionResult speechRecognitionResult) {
        List<String> results = speechRecognitionResult.getResults();
        // Only the first candidate is used. An empty list posts nothing and skips the callback.
        if(results.size() > 0) {
            String s = results.get(0);
            mEventBus.post(new GeneralVoiceRecognizerEvent(GeneralVoiceRecognizerEvent.EVENT_RESULT, s));
            if (mCallback != null) {
                mCallback.onFinalResult(s);
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        mEventBus.post(new GeneralVoiceRecognizerEvent(GeneralVoiceRecognizerEvent.EVENT_ERROR, errorCode));
        if (mCallback != null) {
            mCallback.onError(errorCode);
        }
    }

    @Override
    public void onEndPointDetectTypeSelected(SpeechConfig.EndPointDetectType endPointDetectType) {

    }

    // Mean square of the samples in decibels; NaN for empty data.
    private double calculateDecibel(short[] data) {
        long sum2 = 0;
        for (short aData : data) {
            // Each square is at most 32768 squared, which fits in an int, and the sum is kept in a
            // long. Example: samples 100 and -100 give a sum of 20000 and a mean of 10000, so 10 ×
            // log10(10000) = 40 dB.
            sum2 += aData * aData;
        }
        return 10 * Math.log10((double) sum2 / data.length);
    }
}
