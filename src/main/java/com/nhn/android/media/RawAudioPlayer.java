/*
 * Streams a PCM file from disk into an AudioTrack on a background thread, sending start, per-block
 * level and stop messages to an optional WeakHandler. Subclasses supply the track through
 * createAudioTrack. lock guards isPlaying and mAudioTrack: startPlay marks playback and hands its
 * track to the thread, stopPlay clears the field, and the thread, finding the field no longer
 * matches its copy, leaves the loop, stops and releases the track. Pausing is cooperative:
 * pausePlay sets isPause, the thread waits on pauseStatusLock before its next write, and startPlay
 * or stopPlay wakes it.
 */
package com.nhn.android.media;

import android.media.AudioTrack;
import android.os.Message;

import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.WeakHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * <li>原生数据音频播放基类</li>
 */

public abstract class RawAudioPlayer {

	private boolean isPlaying = false;
	private Boolean isPause = false;
	/**
	 * Package-visible so a subclass can store its track here; null whenever no playback owns one.
	 */
	AudioTrack mAudioTrack;
	private final byte[] lock = new byte[0]; // 线程同步锁
	private WeakHandler mPlayStatusNotifyingHandler;
	private final byte[] pauseStatusLock = new byte[0]; // 播放暂停时等待线程同步锁

	/**
	 * Called under lock only while mAudioTrack is null; the playback thread uses whatever track it
	 * leaves there.
	 */
	protected abstract void createAudioTrack();

	/**
	 * 从本地临时存储PCM文件中循环读取数据播放
	 */
	public void startPlay(final String tempStorePath) {

		// 手动暂停后重新开始播放前
		if (isPause) {
			synchronized (pauseStatusLock) {
				// Resume path: wakes the waiting thread and restarts the track; tempStorePath is
				// ignored here.
				isPause = false;
				pauseStatusLock.notifyAll();
				if (mAudioTrack != null) {
					mAudioTrack.play();
				}
				return;
			}
		}

		final AudioTrack track;
		synchronized (lock) {
			// A second start while playing is ignored.
			if (isPlaying) {
				return;
			} else if (mAudioTrack == null) {
				createAudioTrack();
			}
			isPlaying = true;
			track = mAudioTrack;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mPlayStatusNotifyingHandler != null) {
					mPlayStatusNotifyingHandler.sendEmptyMessage(RawAudioConfig.HANDLER_PLAY_STATUS_START);
				}

				// 640 bytes hold 320 16-bit samples per write.
				byte[] bufferByteArry = new byte[640];      //采用了16位的采样精度，要进行byte->short
				FileInputStream tempStoreInputStream = prepareTempStoreFileInputStream(tempStorePath);

				if (tempStoreInputStream != null) {
					try {
						int readCount;
						track.play();
						// Ends on stop (flag cleared or track replaced) or at end of file, where
						// read returns -1.
						while (isPlaying && mAudioTrack == track && (readCount = tempStoreInputStream.read(bufferByteArry)) > -1) {
							synchronized (pauseStatusLock) {
								// Checked once per block, so a pause set mid-write takes effect
								// before the next write.
								if (isPause) {
									try {
										pauseStatusLock.wait();
									} catch (InterruptedException irtException) {
										irtException.printStackTrace();
									}
								}
							}

							track.write(bufferByteArry, 0, readCount);
							if (mPlayStatusNotifyingHandler != null) {
								// Each block's level goes out as HANDLER_PLAY_STATUS_PLAYING
								// carrying a Double.
								short[] bufferShortArry = BaseUtil.byte2short(bufferByteArry);                                     
								double decibelValue = BaseUtil.calculateDecibelValue(bufferShortArry);
								Message msg = Message.obtain();
								msg.what = RawAudioConfig.HANDLER_PLAY_STATUS_PLAYING;
								msg.obj = decibelValue;
								mPlayStatusNotifyingHandler.sendMessage(msg);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// 本地语音数据播放完成之后，或者中途打断播放语音
				synchronized (lock) {
					// Shared state is reset only if no newer start has installed a different
					// track.
					if (mAudioTrack == track) {
						isPlaying = false;
						isPause = false;
						mAudioTrack = null;
					}
				}
				// Stop and release run here on the playback thread on every exit path, and the
				// stop message follows.
				if (track != null) {
					track.stop();
					track.release();

					if (mPlayStatusNotifyingHandler != null) {
						mPlayStatusNotifyingHandler.sendEmptyMessage(RawAudioConfig.HANDLER_PLAY_STATUS_STOP);
					}

				}

				if (tempStoreInputStream != null) {
					try {
						tempStoreInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * 判断播放状态是否处于暂停。
	 * 
	 * @return 如果当前处于暂停状态则返回true.
	 */
	public boolean isPauseStatus() {
		return isPause;
	}

	/**
	 * 手动停止播放
	 */
	public void stopPlay() {
		synchronized (lock) {
			// This ends the loop and detaches the track; the playback thread itself stops and releases it.
			if (isPlaying) {
				isPlaying = false;
				mAudioTrack = null;
			}
		}
		if (isPause) { // 恢复对播放线程的通知控制，释放监听锁，保证最后stop()动作的执行
			synchronized (pauseStatusLock) {
				isPause = false;
				pauseStatusLock.notifyAll();
			}
		}
	}

	/**
	 * 手动暂停播放
	 */
	public void pausePlay() {
		// Only sets the flag; the track is not paused here, the thread just stops writing before
		// its next block.
		if (!isPause && mAudioTrack != null) {
			isPause = true;
		}
	}

	/**
	 * 设置播放状态通知Handler
	 */
	public void setPlayStatusNotifyingHandler(WeakHandler playStatusNotifyingHandler) {
		mPlayStatusNotifyingHandler = playStatusNotifyingHandler;
	}
	
	public void removePlayStatusNotifyingHandler() {
		mPlayStatusNotifyingHandler = null;
	}

	private FileInputStream prepareTempStoreFileInputStream(String tempStorePath) {
		FileInputStream inputStream = null;
		// A null, empty or missing path yields null, and the thread then goes straight to
		// releasing the track.
		if (tempStorePath != null && tempStorePath.length() > 0) {
			File mfile = new File(tempStorePath);
			if (mfile.exists()) {
				try {
					inputStream = new FileInputStream(mfile);
				} catch (FileNotFoundException e) {
					inputStream = null;
					e.printStackTrace();
				}
			}
		}
		return inputStream;
	}
}
