package com.naver.speech.main;

/**
 * SpeechRecognizer 콜백 인터페이스
 * 
 * 음성인식기의 이벤트를 받기위한 인터페이스 
 *
 */
@Deprecated
public interface SpeechRecognizerCallback extends NaverSpeechRecognitionListener {

	
}
