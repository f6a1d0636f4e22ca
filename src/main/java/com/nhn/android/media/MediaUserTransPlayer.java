/*
 * Plays the temporary voice file with one shared MediaPlayer, with pause and resume, and reports
 * the end of playback to an optional WeakHandler. State changes go through synchronized methods;
 * isPlaying marks a prepared, started player and isPausing a pause to resume from. The player is
 * built on first start, reset on each later fresh start and dropped only by releasePlayer.
 */
package com.nhn.android.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.nhn.android.naverdic.baselibrary.util.WeakHandler;

import java.io.IOException;

public class MediaUserTransPlayer {
	private boolean isPlaying = false;
	private boolean isPausing = false;
	private MediaPlayer mMediaPlayer;
	private WeakHandler mPlayStatusNotifyingHandler;

	private MediaUserTransPlayer() {
	}

	/**
	 * Holder class: the JVM builds the instance on the first call to getSingletonPlayer, with no
	 * explicit locking.
	 */
	private static class MediaUserTransPlayerCreator {
		private static final MediaUserTransPlayer mediaUserTransPlayer = new MediaUserTransPlayer();
	}

	public static MediaUserTransPlayer getSingletonPlayer() {
		return MediaUserTransPlayerCreator.mediaUserTransPlayer;
	}

	/**
	 * Resumes from a pause when a player exists; otherwise builds or resets the player and plays
	 * the file from the start.
	 */
	public synchronized void startPlay() {
		// 继续播放处理
		if (isPausing) {
			isPausing = false;
			if (mMediaPlayer != null) {
				mMediaPlayer.start();
				return;
			}
		}

		// 首次或者重置播放器处理
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Listeners notify only while isPlaying is true, so an end or error after
					// stopPlay or during setup sends nothing.
					if(mPlayStatusNotifyingHandler!=null&&isPlaying){
						mPlayStatusNotifyingHandler.sendEmptyMessage(MediaUserTransConfig.HANDLER_PLAY_STATUS_STOP);
					}
				}
			});
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if(mPlayStatusNotifyingHandler!=null&&isPlaying){
						mPlayStatusNotifyingHandler.sendEmptyMessage(MediaUserTransConfig.HANDLER_PLAY_STATUS_STOP);
					}
					// Returning false makes MediaPlayer also invoke the completion listener.
					return false;
				}
			});
		} else {
			// reset returns a used player to idle so setDataSource can be called again.
			mMediaPlayer.reset();
		}

		// Cleared before setup so the listeners stay silent until playback starts.
		isPlaying = false;
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// 设置要播放的文件
		try {
			mMediaPlayer.setDataSource(MediaUserTransConfig.getTempStoredVoiceFilePath());
			mMediaPlayer.prepare();
			isPlaying = true;
			mMediaPlayer.start();
		} catch (IOException ioe) {
			// The stop message is sent even though playback never began.
			isPlaying = false;
			ioe.printStackTrace();
			if (mPlayStatusNotifyingHandler != null) {
				mPlayStatusNotifyingHandler.sendEmptyMessage(MediaUserTransConfig.HANDLER_PLAY_STATUS_STOP);
			}
		}
	}

	public synchronized void stopPlay() {
		if (mMediaPlayer == null || !isPlaying) {
			return;
		}
		// stop leaves the player stopped, not released; the next startPlay resets it.
		mMediaPlayer.stop();
		isPlaying = false;
		isPausing = false;
	}

	public synchronized void pausePlay() {
		if (mMediaPlayer == null || !isPlaying) {
			return;
		}
		// isPlaying stays true while paused, so stopPlay still works and startPlay resumes.
		mMediaPlayer.pause();
		isPausing = true;
	}

	public synchronized void releasePlayer() {
		if (mMediaPlayer != null) {
			if(mPlayStatusNotifyingHandler!=null&&isPlaying){
				mPlayStatusNotifyingHandler.sendEmptyMessage(MediaUserTransConfig.HANDLER_PLAY_STATUS_STOP);
			}
			isPausing = false;
			isPlaying = false;
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	
	public void setPlayStatusNotifyingHandler(WeakHandler handler){
		mPlayStatusNotifyingHandler = handler;
	}
	public void removePlayStatusNotifyingHandler(){
		mPlayStatusNotifyingHandler = null;
	}
}
