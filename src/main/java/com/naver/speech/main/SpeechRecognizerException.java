package com.naver.speech.main;

/**
 * 음성인식기 예외 처리
 *
 */
public class SpeechRecognizerException extends Exception {
	
	/**
	 * Fixed so serialized instances stay compatible when the class changes.
	 */
	private static final long serialVersionUID = -7118283921758885661L;
	
	/**
	 * 초기화 메소드
	 */
	public SpeechRecognizerException() {
		super();
	}

	/**
	 * 초기화 메소드
	 * @param msg
	 * 에러 메시지 내용
	 */
	public SpeechRecognizerException(String msg) {
		super(msg);
	}

}
