/*
 * Records microphone audio as AMR-NB into the temporary cache file through one shared
 * MediaRecorder. startRecord reuses or creates the recorder, deletes the old file, then
 * configures, prepares and starts it; stopRecord stops it, and releaseRecorder frees it so the
 * next start builds a new one. All three are synchronized on the single instance.
 */
package com.nhn.android.media;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;

import com.nhn.android.naverdic.baselibrary.util.BaseUtil;

import java.io.File;
import java.io.IOException;

public class MediaUserTransRecorder {

	private MediaRecorder mMediaRecorder;

	private MediaUserTransRecorder() {

	}

	private static class MediaUserTransRecorderCreator {
		private static final MediaUserTransRecorder mediaUserTransRecorder = new MediaUserTransRecorder();
	}

	public static MediaUserTransRecorder getSingletonRecorder() {
		return MediaUserTransRecorderCreator.mediaUserTransRecorder;
	}

	@SuppressLint("InlinedApi")
	public synchronized void startRecord() {
		if (mMediaRecorder == null) {
			mMediaRecorder = new MediaRecorder();
		} else {
			// A kept recorder is reset to idle so it can be configured again.
			mMediaRecorder.reset();
		}

		// 录制前删除旧的缓存文件
		File tempStoreFile = new File(MediaUserTransConfig.getTempStoredVoiceFilePath());
		// Deleted first, so a start that fails leaves no earlier recording at the path.
		if (tempStoreFile.exists()) {
			tempStoreFile.delete();
		}

		try {

			// MediaRecorder needs this order: source, output format, then encoder and output file,
			// and prepare before start.
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			if (BaseUtil.isOrGreaterThanGingerbreadMR1()) {
				mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			} else {
				mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			}
			// The recorder stops capturing on its own after 60000 ms.
			mMediaRecorder.setMaxDuration(MediaUserTransConfig.MAX_RECORD_TIME);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			mMediaRecorder.setOutputFile(MediaUserTransConfig.getTempStoredVoiceFilePath());

			mMediaRecorder.prepare();
			
			mMediaRecorder.start();

		} catch (IllegalStateException | IOException e) {
			// Failures are only logged; nothing is recording until the next successful start.
			e.printStackTrace();
		}

	}

	public synchronized void stopRecord() {
		if (mMediaRecorder != null) {
			try {
				// stop throws a RuntimeException if the recorder never started or captured
				// nothing; it is caught and logged here.
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}

	}

	public synchronized void releaseRecorder() {
		if (mMediaRecorder != null) {
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}

}
