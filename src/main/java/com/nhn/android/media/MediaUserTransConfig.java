/*
 * Holds the recording time limit, the play-stop message code and the cache path of the temporary
 * AMR file that the recorder writes and the player reads.
 */
package com.nhn.android.media;

import com.nhn.android.naverdic.BaseApplication;

public class MediaUserTransConfig {
	static final int MAX_RECORD_TIME = 60000;   // 录音时间上限（毫秒）
	private static final String TEMP_STORED_VOICE_FILE_NAME = "UserTransTempVoice.amr";
	public static final int HANDLER_PLAY_STATUS_STOP = 531;
	
    public static String getTempStoredVoiceFilePath(){
		return BaseApplication.getBaseApplication().getCacheDir().getAbsolutePath()+"/"+TEMP_STORED_VOICE_FILE_NAME;
	}
}
