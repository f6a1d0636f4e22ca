package com.nhn.android.media;

import android.os.Environment;

/**
 * Where AudioRecordCreator keeps the last take as a WAV file in debug builds.
 */
public class PronEvalAudioConfig {
	private static final String WAV_FILE_NAME = "PronEvalVoice.wav";

	public static String getWavFilePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + WAV_FILE_NAME;
	}
}
