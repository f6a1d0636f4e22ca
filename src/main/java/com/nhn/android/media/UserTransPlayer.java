/*
 * Provides one shared player whose output uses UserTransAudioConfig: 16 kHz mono 16-bit PCM,
 * streamed on the music stream with the smallest buffer AudioTrack reports for those settings.
 * createAudioTrack fills the inherited mAudioTrack field.
 */
package com.nhn.android.media;

import android.media.AudioManager;
import android.media.AudioTrack;

public class UserTransPlayer extends RawAudioPlayer {

	private UserTransPlayer(){ 
    } 

	/**
	 * The holder class is loaded, and the single instance built, only on the first
	 * getSingletonPlayer call; JVM class initialization runs that creation once, even across
	 * threads.
	 */
	private static class UserTransPlayerCreator { // Holder 
		private static UserTransPlayer userTransPlayerPlayer = new UserTransPlayer(); 
    } 
  
    public static UserTransPlayer getSingletonPlayer(){ 
        return UserTransPlayerCreator.userTransPlayerPlayer; 
    } 
    
	@Override
	protected void createAudioTrack(){		
		
		// The following 3 parameters used to configure the byte size of Audio buffer.
		int audioBufferSize  = AudioTrack
				.getMinBufferSize(UserTransAudioConfig.SAMPLE_RATE_IN_HZ, UserTransAudioConfig.CHANNEL_CONFIG_PLAY, UserTransAudioConfig.AUDIO_FORMAT);
		
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
				UserTransAudioConfig.SAMPLE_RATE_IN_HZ, UserTransAudioConfig.CHANNEL_CONFIG_PLAY,
				UserTransAudioConfig.AUDIO_FORMAT, audioBufferSize, AudioTrack.MODE_STREAM);
		
	}
	
	
}
