/*
 * Plays a raw PCM file through the AudioManager loop in place of a microphone, assuming 16 kHz,
 * 16-bit, little-endian samples with no header. setFilename must be called before beforeStart,
 * which opens the file; each record call then reads the next 200 ms and converts it to shorts, and
 * beforeFinish closes the stream. At end of file, record signals end-point detection to the
 * handler and returns a silent frame after waiting 200 ms, on every later call as well.
 */
package com.naver.speech.main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class AudioCapturePCM extends AudioManager {
	String filename;
	FileInputStream speech;

	/**
	 * 16000 samples per second * 2 bytes / 5 = 6400 bytes, one fifth of a second; this yields 3200
	 * shorts.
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
			speech = new FileInputStream(new File(filename));
		} catch (FileNotFoundException e) {
			throw new AudioManagerException("Can't read speech file : " + filename);
		}
	}

	@Override
	public void beforeFinish() throws AudioManagerException {
		try {
			speech.close();
		} catch (IOException e) {
			throw new AudioManagerException("Can't read speech file : " + filename);
		}		
	}

	@Override
	public short[] record() throws AudioManagerException {
		try {
			int byteFrameSize = speech.read(byteFrame) ;
			int shortFrameSize = byteFrameSize / 2;
			// read returns -1 at end of file.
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
					// A final read of 1001 bytes gives 1001 / 2 = 500 samples, with the odd byte
					// dropped; these are returned in a new 500-element array, so no samples from
					// the previous frame follow them.
					return Arrays.copyOf(shortFrame, shortFrameSize);
				}
			}
		} catch (IOException e) {
			throw new AudioManagerException("Can't read speech file : " + filename);
		}

		return shortFrame;
	}

}
