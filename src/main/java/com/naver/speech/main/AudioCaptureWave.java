/*
 * Plays an audio file through the AudioManager loop by way of a javax.sound AudioInputStream,
 * which parses the file header so that only sample bytes are read. The file's format is not
 * checked or converted: record treats the bytes as 16-bit little-endian samples and cuts them into
 * 200 ms frames at 16 kHz. Calls go setFilename, beforeStart, record repeatedly, and then
 * beforeFinish. At end of stream, record signals end-point detection, returns a silent frame and
 * sleeps 200 ms.
 */
package com.naver.speech.main;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class AudioCaptureWave extends AudioManager {
	String filename;
	AudioInputStream audioInputStream;

	/**
	 * 16000 * 2 / 5 = 6400 bytes, which is 3200 shorts.
	 */
	private short	 FRAME_BYTE_SIZE_200MS = 16000 * 2 /5;
	private int		 FRAME_SHORT_SIZE_200MS = FRAME_BYTE_SIZE_200MS/2;
	private byte[]	 byteFrame = new byte[FRAME_BYTE_SIZE_200MS];
	private short[]	 shortFrame = new short[FRAME_SHORT_SIZE_200MS];

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFileName() {
		return filename;
	}

	@Override
	public void beforeStart() throws AudioManagerException {
		try {
			// Throws UnsupportedAudioFileException when the file type is not recognised by the
			// installed audio file readers.
			audioInputStream = AudioSystem.getAudioInputStream(new File(filename));
		} catch (UnsupportedAudioFileException e) {
			throw new AudioManagerException("UnsupportedAudioFileException : " + e);
		} catch (IOException e) {
			throw new AudioManagerException("IOException : " + e);
		}
	}

	@Override
	public void beforeFinish() throws AudioManagerException {
		try {
			audioInputStream.close();
		} catch (IOException e) {
			throw new AudioManagerException("IOException : " + e);
		}
	}

	@Override
	public short[] record() throws AudioManagerException {
		try {
			int byteFrameSize = audioInputStream.read(byteFrame) ;
			int shortFrameSize = byteFrameSize / 2;
			// read returns -1 once the stream has no more sample data.
			if (byteFrameSize < 0) {
				// 파일 끝에 도달했을 경우
				this.getHandler().setEPD();
				// 빈 데이터를 보내고 200ms 대기한다.
				Arrays.fill(shortFrame, (short)0);
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) { }

			} else {
				ByteBuffer bb = ByteBuffer.wrap(byteFrame);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				for (int i = 0; i < shortFrameSize; i++) {
					shortFrame[i] = bb.getShort();
				}
				// A short read returns only the samples read.
				if (shortFrameSize < shortFrame.length) {
					// A final read of 2000 bytes returns a new 1000-sample array rather than the
					// full 3200-element frame.
					return Arrays.copyOf(shortFrame, shortFrameSize);
				}
			}
		} catch (IOException e) {
			// The stack trace is printed because the thrown exception's message carries only the
			// file name.
			e.printStackTrace();
			throw new AudioManagerException("Can't read speech file : " + filename);
		}

		return shortFrame;
	}

}
