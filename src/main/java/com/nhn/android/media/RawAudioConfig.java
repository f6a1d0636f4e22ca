/*
 * Defines the handler message codes for raw audio recording and playback: start, ongoing level
 * updates and stop.
 */
package com.nhn.android.media;

/**
 * <li>音频录制与回放状态的Handler消息常量 </li>
 */
public class RawAudioConfig {
	public static final int HANDLER_RECORD_STATUS_START = 1537;   //录音开始
	public static final int HANDLER_RECORD_STATUS_RECORDING = 1538;   //录音中反馈信息（音量大小计算后的值）
	public static final int HANDLER_RECORD_STATUS_STOP = 1539;   //录音结束
	
	public static final int HANDLER_PLAY_STATUS_START = 1793;   //播放开始
	public static final int HANDLER_PLAY_STATUS_PLAYING = 1794;   //回放中反馈信息（音量大小计算后的值）
	public static final int HANDLER_PLAY_STATUS_STOP = 1795;   //播放结束

}
