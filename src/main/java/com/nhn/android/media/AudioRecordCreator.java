/*
 * Records up to about two seconds of microphone audio on a background thread, packs the 16-bit
 * samples into a WAV byte array, Base64-encodes it and posts it with the caller's form fields to
 * the pronunciation evaluation URL on a second thread. One shared instance holds the AudioRecord
 * and the isRecord flag. startRecordAndPronEval creates and starts the recorder, and
 * stopRecordAndPronEval, synchronized on the instance, stops and releases it. The recording loop
 * reads under that same monitor and compares the field with its own copy, so a stop between reads
 * ends the loop. Levels and server replies reach the UI as numbered messages on the optional
 * WeakHandler.
 */
package com.nhn.android.media;

import android.media.AudioRecord;
import android.os.Message;
import android.util.Base64;

import com.nhn.android.naverdic.baselibrary.util.WeakHandler;
import com.nhn.android.naverdic.baselibrary.util.BaseEnvConfig;
import com.nhn.android.naverdic.utils.Global;
import logging.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * <li>发音评测录音类（单例）
 */
public class AudioRecordCreator {
	/**
	 * Cleared by stopRecordAndPronEval; the worker polls it between reads, and a start while it is
	 * true is ignored.
	 */
	private boolean isRecord = false; // 是否正在录音的标志
	/**
	 * Created lazily on start and nulled after release, so each recording session gets a fresh
	 * recorder.
	 */
	private AudioRecord audioRecord;
	
	private static AudioRecordCreator mInstance = null;
	
	private AudioRecordCreator(){
		
	}
	/**
	 * Synchronized so two callers racing on first use still share one instance.
	 */
	public static synchronized AudioRecordCreator getInstance(){
		if(mInstance==null){
			mInstance = new AudioRecordCreator();
		}
		return mInstance;
	}
	
	/**
	 * Read at each send without a lock, so it may be removed mid-recording; every send checks it
	 * for null first.
	 */
	private WeakHandler handler; // (录音时和发音评测时)反馈信息处理器
	public void setRecorderHandler(WeakHandler recorderHandler){
		this.handler = recorderHandler;
	}
	public void removeRecorderHandler(){
		this.handler = null;
	}

	/**
	 * 录音并进行发音评测（音频数据转换成WAV格式后，做Base64编码处理再进行发音评测服务端请求）
	 */
	public void startRecordAndPronEval(final ArrayList<NameValuePair> preparedPostReqParams) {
		// Null params or a session already running make the call do nothing.
		if (preparedPostReqParams != null && !isRecord) {
			if (audioRecord == null) {
				creatAudioRecord();
			}
			audioRecord.startRecording();
			isRecord = true;
			// The worker keeps its own copy so it can tell its recorder apart from a newer one
			// created after a stop and restart.
			final AudioRecord recorder = audioRecord;
			new Thread(new Runnable() {
				@Override
				public void run() {
					short[] audiodata = new short[320]; // 每次读取320个采样点

					ByteArrayOutputStream pronByteStream = new ByteArrayOutputStream();
					double time = 0;
					final double startTime = System.currentTimeMillis();
					// time is wall-clock elapsed milliseconds measured after each read of 320
					// samples (about 20 ms at 16000 Hz), so the last block can run a little past
					// 2000.
					while (isRecord && time < 2000) { // 最大2s录音时长
						synchronized (AudioRecordCreator.this) {
							// A stop releases the recorder and nulls the field under this same
							// lock, so this check keeps the loop from reading a released recorder.
							if (audioRecord != recorder) {
								break;
							}
							recorder.read(audiodata, 0, audiodata.length);
						}

						try {
							pronByteStream.write(short2byte(audiodata)); // short数组转换成byte输出流
						} catch (IOException e) {
							e.printStackTrace();
						}
						time = System.currentTimeMillis() - startTime; // 毫秒单位

						// 录音反馈信息处理
						if (handler != null) {
							int bsLength = audiodata.length;
							long v = 0;
							for (int i = 0; i < bsLength; i++) {
								// Each square fits an int (at most 32768² = 1073741824), and the
								// sum is kept in a long.
								v += audiodata[i] * audiodata[i];
							}
							// Level is 10·log10 of the mean square: 320 samples all at amplitude
							// 100 give 10000 and 40 dB; an all-zero block gives negative infinity.
							double vlum = 10 * Math.log10(((double) v / bsLength));
							Message msg = Message.obtain();
							msg.what = 201;
							msg.obj = vlum;
							handler.sendMessage(msg);
						}
					}
					// The recorder check stops an old worker from posting once a stop and restart
					// has begun a newer session.
					if (isRecord && audioRecord == recorder) { // 达到录音上限，自动发送评测请求，未达到上限，手动停止发音评测会调用stopRecordAndPronEval()
						if (handler != null) {
							// Message 202 goes out before encoding and posting begin.
							handler.sendEmptyMessage(202);
						}

						byte[] voiceRawData = pronByteStream.toByteArray(); // 获取原始音频数据
						byte[] wavData = generatingWavData(voiceRawData); // 产生按照音频格式的WAV数据
						int nbyte = wavData.length;
						String wavbase64 = Base64.encodeToString(wavData, Base64.NO_WRAP); // 转换成Base64编码

						// The caller's list is changed in place; nbyte is the WAV length with its
						// 44-byte header, e.g. 64000 sample bytes give 64044.
						preparedPostReqParams.add(new BasicNameValuePair("wavbase64", wavbase64));
						preparedPostReqParams.add(new BasicNameValuePair("nbyte", Integer.toString(nbyte)));
						// Returns at once; the POST runs on its own thread.
						postPronEvalRequest(preparedPostReqParams); // 发送发音评测请求
						if (BaseEnvConfig.getInstance().isDebug()) { // debug模式下存储本地，方便开发测试
							storeWavFile(wavData);
						}

						try {
							// Releases the recorder so the next start builds a new one; closing a
							// ByteArrayOutputStream has no effect.
							stopRecordAndPronEval(); // 该过程不属于UI线程阻塞
							pronByteStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}

	}

	// short数组转byte数组。由于将short数组写入到文件或传输到服务器时需要使用byte类型
	private byte[] short2byte( short[] sData ) {
		int shortArrsize = sData.length;
		byte[] bytes = new byte[shortArrsize * 2];
		for ( int i = 0; i < shortArrsize; i++ ) {
			// Low byte first, as WAV PCM data is little-endian: 0x1234 becomes 0x34, 0x12.
			bytes[i * 2] = (byte) (sData[i] & 0x00FF);
			// The shift keeps the sign but the cast keeps only the low 8 bits, so -1 (0xFFFF)
			// gives 0xFF, 0xFF.
			bytes[(i * 2) + 1] = (byte) (sData[i] >> 8);
		}
		return bytes;
	}

	// 创建AudioRecord对象
	private void creatAudioRecord() {
		// Smallest buffer the platform allows for the same rate, channel and format arguments the
		// constructor receives below.
		int minBufferSize = AudioRecord.getMinBufferSize(16000, 16, 2); // 录音组件
		audioRecord = new AudioRecord(6, 16000, 16, 2, minBufferSize);

	}

	/**
	 * 停止发音评测录音
	 */
	public synchronized void stopRecordAndPronEval() {
		// With no recorder the call does nothing, so repeat calls have no effect.
		if(audioRecord!=null){
			// Runs under the instance lock, so the worker is never inside read while the recorder
			// is stopped and released.
			isRecord = false;
			audioRecord.stop(); // 录音停止
			audioRecord.release(); // 释放资源
			audioRecord = null;
		}
	}

	// 发音评测HTTP服务请求
	private void postPronEvalRequest(final ArrayList<NameValuePair> reqParams) {
		/**
		 * 异步处理发音评测POST请求，成功后将服务端返回JSON数据提交到主线程
		 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A new client per request; its connection manager is shut down in finally.
				HttpPost pronEvalPost = new HttpPost(Global.PRON_EVAL_URL);
				DefaultHttpClient pronEvalClient = new DefaultHttpClient();
				try {
					HttpEntity postEntity = new UrlEncodedFormEntity(reqParams, "UTF-8");
					pronEvalPost.setEntity(postEntity);

					HttpResponse pronEvalResp = pronEvalClient.execute(pronEvalPost);

					// Only a 200 reply is forwarded, as message 207 carrying the raw body string;
					// other statuses send nothing here.
					if (pronEvalResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String respContent = EntityUtils.toString(pronEvalResp.getEntity());
						
						//日志打印评测服务返回
						AppLog.d(respContent); 
						
						Message respMsg = Message.obtain();
						respMsg.what = 207;
						respMsg.obj = respContent;
						if (handler != null) {
							handler.sendMessage(respMsg); // 将返回结果发送到主线程
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Message 205 is sent after every attempt, whether it succeeded, got another
					// status or threw.
					pronEvalClient.getConnectionManager().shutdown();
					if (handler != null) {
						handler.sendEmptyMessage(205);
					}
				}
			}
		}).start();

	}

	private void storeWavFile(byte[] wavData) {
		try {
			// Overwrites a single debug copy at this path each time; any failure is only logged.
			File wavFile = new File(PronEvalAudioConfig.getWavFilePath());
			if (wavFile.exists()) {
				wavFile.delete();
			}
			FileOutputStream wavOutStream = new FileOutputStream(wavFile);
			try {
				wavOutStream.write(wavData);
			} finally {
				wavOutStream.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *生成符合WAV数据格式规范的字节数组
	 * 
	 * @param voiceRawData 原始PCM音频数据
	 * @return 带WAV文件头的音频数据
	 */

	private byte[] generatingWavData(byte[] voiceRawData) {
		int totalAudioLen = voiceRawData.length;
		// RIFF size counts everything after its own 8 bytes: 36 more header bytes plus the
		// samples, e.g. 64000 gives 64036.
		int totalDataLen = totalAudioLen + 36;
		long longSampleRate = 16000L;
		int channels = 1;
		int bitsPerSample = 16;
		// 16000 × 1 × 16 / 8 = 32000 bytes per second.
		long byteRate = 16000 * channels * bitsPerSample / 8;

		// Fixed 44-byte header followed by the raw samples; the header fields are fixed to 16000
		// Hz, one channel and 16 bits whatever the input holds.
		byte[] wavWithHeader = new byte[44 + totalAudioLen];
		// RIFF chunk descriptor, RIFF chunk
		wavWithHeader[0] = 'R'; // RIFF/WAVE header
		wavWithHeader[1] = 'I';
		wavWithHeader[2] = 'F';
		wavWithHeader[3] = 'F';
		// Multi-byte fields are written little-endian by shifting and masking one byte at a time.
		wavWithHeader[4] = (byte) (totalDataLen & 0xff); // 去掉8个字节外（8字节已确定，即wave标志），剩下的音频文件占用的字节数
		wavWithHeader[5] = (byte) ((totalDataLen >> 8) & 0xff);
		wavWithHeader[6] = (byte) ((totalDataLen >> 16) & 0xff);
		wavWithHeader[7] = (byte) ((totalDataLen >> 24) & 0xff);
		wavWithHeader[8] = 'W'; // WAVE file headers
		wavWithHeader[9] = 'A';
		wavWithHeader[10] = 'V';
		wavWithHeader[11] = 'E';
		// fmt子块
		wavWithHeader[12] = 'f'; 
		wavWithHeader[13] = 'm';
		wavWithHeader[14] = 't';
		wavWithHeader[15] = ' ';
		wavWithHeader[16] = 16; // fmt chunk的大小，一般为16（PCM）
		wavWithHeader[17] = 0;
		wavWithHeader[18] = 0;
		wavWithHeader[19] = 0;
		wavWithHeader[20] = 1; // 音频格式，PCM为1
		wavWithHeader[21] = 0;
		wavWithHeader[22] = (byte) channels; // 单声道1，双声道2
		wavWithHeader[23] = 0;
		wavWithHeader[24] = (byte) (longSampleRate & 0xff); // 每声道的采样频率
		wavWithHeader[25] = (byte) ((longSampleRate >> 8) & 0xff); 
		wavWithHeader[26] = (byte) ((longSampleRate >> 16) & 0xff);
		wavWithHeader[27] = (byte) ((longSampleRate >> 24) & 0xff);
		wavWithHeader[28] = (byte) (byteRate & 0xff); // 数据传输速率（Byte/s）
		wavWithHeader[29] = (byte) ((byteRate >> 8) & 0xff);
		wavWithHeader[30] = (byte) ((byteRate >> 16) & 0xff);
		wavWithHeader[31] = (byte) ((byteRate >> 24) & 0xff);
		// Block align is 1 × 16 / 8 = 2 bytes per sample frame.
		wavWithHeader[32] = (byte) (channels * bitsPerSample / 8); // 块对齐block align
		wavWithHeader[33] = 0;
		wavWithHeader[34] = (byte) bitsPerSample; // 每个采样点的比特数，PCM为16
		wavWithHeader[35] = 0;
		// data子块
		wavWithHeader[36] = 'd'; // data标记
		wavWithHeader[37] = 'a';
		wavWithHeader[38] = 't';
		wavWithHeader[39] = 'a';
		wavWithHeader[40] = (byte) (totalAudioLen & 0xff); // data chunk大小(音频数据流的字节数)
		wavWithHeader[41] = (byte) ((totalAudioLen >> 8) & 0xff);
		wavWithHeader[42] = (byte) ((totalAudioLen >> 16) & 0xff);
		wavWithHeader[43] = (byte) ((totalAudioLen >> 24) & 0xff);

		// Samples start right after the header at offset 44.
		System.arraycopy(voiceRawData, 0, wavWithHeader, 44, totalAudioLen);
		return wavWithHeader;
	}

}
