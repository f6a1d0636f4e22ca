package com.nhn.android.media;

import android.media.AudioFormat;

import com.nhn.android.naverdic.BaseApplication;

/**
 * Shared settings for recording and playback: 16 kHz, mono, 16-bit PCM. At 2 bytes per sample,
 * BUFFER_ARRAY_SIZE of 320 bytes holds 160 samples, which is 10 ms of audio.
 */
public class UserTransAudioConfig {
	
	/*
	 * 녹음, 재생 Sampling Rate
	 * */
	public static final int SAMPLE_RATE_IN_HZ = 16000;

	/**
	 *  녹음 또는 재생 과정의 Channel Configuration
	 * */
	public static final int CHANNEL_CONFIG_RECORD =  AudioFormat.CHANNEL_IN_MONO;	
	public static final int CHANNEL_CONFIG_PLAY =  AudioFormat.CHANNEL_OUT_MONO;	

	/**	
	 *  녹음 또는 재생 과정의 Audio Format - Sampling 된 데이터 당 Byte 수 관련
	 * */
	public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
	
	/** * 하나의 녹음 또는 재생 단위
	 * (한번에 읽어들이거나 쓸 수 있는 버퍼 사이즈)
	 * audio record , audio track 을 쓸때의 단위는 이 값으로 쓰기로 한다.
	 * */
	public static final int BUFFER_ARRAY_SIZE = 160*2;
	
	// 1회 녹음 시 최대 녹음 시간(60초)
	public static final int MAX_RECORD_TIME = 60000;
	
	///임시 저장 파일 명
	private static final String TEMP_STORED_VOICE_FILE_NAME = "UserTransTempVoice.wav";
	
	/**
	 * The file name is fixed, so every call returns the same path in the app cache directory.
	 */
	public static String getTempStoredVoiceFilePath(){
		return BaseApplication.getBaseApplication().getCacheDir().getAbsolutePath()+"/"+TEMP_STORED_VOICE_FILE_NAME;		
	}
	
}
