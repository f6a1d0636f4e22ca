/*
 * Holds the recognition settings as plain values; of these, this stub's SpeechRecognizer.recognize
 * reads only the end point type, so the language and other choices change nothing.
 */
package com.naver.speech.clientapi;

/** Stand-in for the voice recognition client SDK (com.naver.speech.clientapi, not served). */
public class SpeechConfig {
    public enum ServiceType { TRANSTALK }
    public enum LanguageType { KOREAN, ENGLISH, JAPANESE, CHINESE }
    public enum CaptureType { PRESS }
    public enum WakewordType { CLOVA }
    public enum EndPointDetectType { AUTO, HYBRID, MANUAL }

    private ServiceType serviceType;
    private LanguageType languageType;
    private CaptureType captureType;
    private WakewordType wakewordType;
    private boolean questionDetection;
    private boolean wakeword;
    private EndPointDetectType endPointDetectType;

    public SpeechConfig(ServiceType serviceType, LanguageType languageType, boolean questionDetection,
                        EndPointDetectType endPointDetectType) {
        this(serviceType, languageType, CaptureType.PRESS, WakewordType.CLOVA, questionDetection, false,
                endPointDetectType);
    }

    public SpeechConfig(ServiceType serviceType, LanguageType languageType, CaptureType captureType,
                        WakewordType wakewordType, boolean questionDetection, boolean wakeword,
                        EndPointDetectType endPointDetectType) {
        this.serviceType = serviceType;
        this.languageType = languageType;
        this.captureType = captureType;
        this.wakewordType = wakewordType;
        this.questionDetection = questionDetection;
        this.wakeword = wakeword;
        this.endPointDetectType = endPointDetectType;
    }

    public void setEndPointDetectType(EndPointDetectType type) {
        this.endPointDetectType = type;
    }

    public void setLanguageType(LanguageType type) {
        this.languageType = type;
    }

    public EndPointDetectType getEndPointDetectType() {
        return endPointDetectType;
    }

    public LanguageType getLanguageType() {
        return languageType;
    }
}
