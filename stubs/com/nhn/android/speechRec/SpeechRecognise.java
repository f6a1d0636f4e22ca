package com.nhn.android.speechRec;

import android.os.Handler;

/**
 * Stand-in for the speech recognition client library of the older Korean-Japanese translation
 * screen (com.nhn.android.speechRec, not in the tree and not served). The real client streamed the
 * microphone to a recognition server and reported to the screen's handler: 1 error, 2 input level
 * (Double), 3 result, 5 end of speech. No recognition server or engine is available here, so every
 * recognition ends at once with message 1, which the screen shows as "not recognised".
 */
public class SpeechRecognise {

	private final Handler handler;

	public SpeechRecognise(Handler handler) {
		this.handler = handler;
	}

	/** @param langType "kr" or "ja" */
	public void recognize(String langType) {
		if (handler != null) {
			handler.sendEmptyMessage(1);
		}
	}

	/** Nothing is recording, so there is nothing to stop. */
	public void stop() {
	}
}
