package com.nhn.android.naverdic.recognizer;

import com.naver.speech.clientapi.SpeechConfig;
import com.naver.speech.clientapi.SpeechRecognitionException;
import com.naver.speech.clientapi.SpeechRecognitionListener;
import com.naver.speech.clientapi.SpeechRecognitionResult;
import com.naver.speech.clientapi.SpeechRecognizer;
import com.nhn.android.naverdic.BaseApplication;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Voice Recognizer 싱글톤 객체
 * implements SpeechRecognitionListener
 *
 * registerEventBus 등을 통해 사용자가 이벤트 콜백을 처리할 수 있도록 했다.
 */
public class GeneralVoiceRecognizer implements SpeechRecognitionListener {

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private SpeechRecognizer mVoiceRecognizer;
    private SpeechConfig mRecConfig;
    private boolean isInitialized = false;

    /**
     * EventBus
     */
    private final EventBus mEventBus;

    /**
     * 초기화시 필요한 작업수행 및 EventBus 초기화
     */
    private GeneralVoiceRecognizer() {
        createVoiceRecognizer();
        // Events are posted only to this private bus, so subscribers must register here. Posts
        // with no subscriber are dropped without logging.
        mEventBus = EventBus.builder()
                .logNoSubscriberMessages(false)
                .sendNoSubscriberEvent(false)
                .build();
    }

    /**
     * 음성 인식 객체 반환
     * @return 싱글톤 인스턴스
     */
    public static GeneralVoiceRecognizer getSingletonRecognizer() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 음성인식 객체 생성
     *
     * mVoiceRecognizer : 음성인식 객체
     * mRecConfig : 음성인식 시 해당 config에서 설정한 데이터를 기준으로 음성인식 실행
     */
    private void createVoiceRecognizer() {
        // If the constructor throws, mVoiceRecognizer stays null. initializeRecognizer() then
        // tries again, and start/stop do nothing.
        try {
            mVoiceRecognizer = new SpeechRecognizer(BaseApplication.getBaseApplication(), CLIENT_ID);
            mVoiceRecognizer.setSpeechRecognitionListener(this);
        } catch (SpeechRecognitionException e) {
            e.printStackTrace();
        }
        // The config is built even when creation fails, so the language and end-point setters
        // always have an object to change. Defaults are TRANSTALK, Korean, automatic end-point
        // detection.
        mRecConfig = new SpeechConfig(SpeechConfig.ServiceType.TRANSTALK, SpeechConfig.LanguageType.KOREAN, false, SpeechConfig.EndPointDetectType.AUTO);
    }

    /**
     * 음성인식 종료 방식 설정
     * @param endPointDetectType 종료 감지 방식
     */
    public void setEndPointDetectType(SpeechConfig.EndPointDetectType endPointDetectType) {
        mRecConfig.setEndPointDetectType(endPointDetectType);
    }

    /**
     * 음성인식할 언어 설정
     * @param languageType 인식 언어
     */
    public void setLanguageType(SpeechConfig.LanguageType languageType) {
        mRecConfig.setLanguageType(languageType);
    }

    /**
     * 음성인식 시작
     */
    public synchronized void startRecognize() {
        if (mVoiceRecognizer != null && !mVoiceRecognizer.isRunning()) {
            try {
                mVoiceRecognizer.recognize(mRecConfig);
            } catch (SpeechRecognitionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 음성인식 중지
     */
    public synchronized void stopRecognize() {
        if (mVoiceRecognizer != null && mVoiceRecognizer.isRunning()) {
            mVoiceRecognizer.stop();
        }
    }

    /**
     * Recognizer 사용전 초기화
     */
    public synchronized void initializeRecognizer() {
        if (mVoiceRecognizer == null) {
            createVoiceRecognizer();
        }
        // The flag makes initialize() and release() run only once per pair, however often they are
        // called.
        if (mVoiceRecognizer != null && !isInitialized) {
            mVoiceRecognizer.initialize();
            isInitialized = true;
        }
    }

    /**
     * Recognizer 사용 종료 및 Release
     */
    public synchronized void releaseRecognizer() {
        if (mVoiceRecognizer != null && isInitialized) {
            // The flag is cleared before release(), so a later initializeRecognizer() call
            // initializes again.
            isInitialized = false;
            mVoiceRecognizer.release();
        }
    }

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

    }

    /**
     * 녹음 신호 배열을 두 구간으로 나누어 각 구간의 데시벨 값을 이벤트로 전달
     * @param shorts 사운드 신호 배열
     */
    @Override
    public void onRecord(short[] shorts) {
        int arrayLength = shorts.length;
        int splitNum = 2;
        // With an odd length the last sample is dropped. With fewer than 2 samples each half is
        // empty, its result is NaN, and nothing is posted.
        int splitLength = arrayLength / splitNum;
        for (int i = 0; i < splitNum; i++) {
            short[] splitData = new short[splitLength];
            System.arraycopy(shorts, i * splitLength, splitData, 0, splitLength);
            double decibelValue = calculateDecibel(splitData);
            if (!Double.isNaN(decibelValue) && !Double.isInfinite(decibelValue)) {
                mEventBus.post(new GeneralVoiceRecognizerEvent(GeneralVoiceRecognizerEvent.EVENT_RECORD_DECIBEL, (float) decibelValue));
            }
        }

    }

    /**
     * 음성인식 중간 결과 전달
     * @param s 문자열
     */
    @Override
    public void onPartialResult(String s) {
        mEventBus.post(new GeneralVoiceRecognizerEvent(GeneralVoiceRecognizerEvent.EVENT_PARTIAL_RESULT, s));
    }

    /**
     * 발화 종료 감지
     */
    @Override
    public void onEndPointDetected() {
        mEventBus.post(new GeneralVoiceRecognizerEvent(GeneralVoiceRecognizerEvent.EVENT_END_POINT_DETECTED));
    }

    @Override
    public void onEndPointDetectTypeSelected(SpeechConfig.EndPointDetectType endPointDetectType) {

    }

    /**
     * 확정된 음성인식 결과 중 첫 번째 문자열 전달
     * @param speechRecognitionResult SpeechRecognitionResult result: 확정된 음성인식 문자열
     */
    @Override
    public void onResult(SpeechRecognitionResult speechRecognitionResult) {
        List<String> results = speechRecognitionResult.getResults();
        // Only the first candidate is forwarded; an empty result list posts nothing.
        if (results.size() > 0) {
            String finalResult = results.get(0);
            mEventBus.post(new GeneralVoiceRecognizerEvent(GeneralVoiceRecognizerEvent.EVENT_RESULT, finalResult));
        }
    }

    /**
     * 음성에 대한 에러 처리
     * @param errorCode 에러 코드
     */
    @Override
    public void onError(int errorCode) {
        mEventBus.post(new GeneralVoiceRecognizerEvent(GeneralVoiceRecognizerEvent.EVENT_ERROR, errorCode));
    }

    private double calculateDecibel(short[] shorts) {
        int i = 0;
        long sum = 0;
        int length = shorts.length;
        for (i = 0; i < length; i++) {
            short right = shorts[i];
            // Each square is computed as an int, which fits: the largest is 32768 squared, which
            // is 2^30.
            sum += right * right;
        }
        double meansqr = (double) sum / length;
        // Mean square in dB, for example a constant amplitude of 100 gives 10000, which is 40 dB.
        // An empty array gives 0/0, which is NaN.
        double magnitude = 10 * Math.log10(meansqr);
        return magnitude;
    }


    /**
     * 싱글톤을 생성하기 위한 Static 내부 클래스
     */
    private static class SingletonHolder {
        private static final GeneralVoiceRecognizer INSTANCE = new GeneralVoiceRecognizer();
    }
}
