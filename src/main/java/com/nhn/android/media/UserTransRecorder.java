package com.nhn.android.media;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class UserTransRecorder extends RawAudioRecorder {

	private UserTransRecorder(){ 
    } 

	private static class UserTransRecorderCreator { // Holder 
		private static UserTransRecorder userTransRecorder = new UserTransRecorder(); 
    } 
  
    public static UserTransRecorder getSingletonRecorder(){ 
        return UserTransRecorderCreator.userTransRecorder; 
    } 
	
	@Override
	protected void createAudioRecord(){
		// The following 3 parameters used to configure the byte size of Audio buffer.
		int audioBufferSize = AudioRecord
				.getMinBufferSize(UserTransAudioConfig.SAMPLE_RATE_IN_HZ,  UserTransAudioConfig.CHANNEL_CONFIG_RECORD,
						UserTransAudioConfig.AUDIO_FORMAT);
		
		mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION,
	    		UserTransAudioConfig.SAMPLE_RATE_IN_HZ, UserTransAudioConfig.CHANNEL_CONFIG_RECORD,
	    		UserTransAudioConfig.AUDIO_FORMAT, audioBufferSize); 
		
		maxRecordTime = UserTransAudioConfig.MAX_RECORD_TIME;
		bufferArraySize = UserTransAudioConfig.BUFFER_ARRAY_SIZE;
	}


	/**
	 * Writes a 44-byte WAV header with both size fields set to 0; processFileBeforeClose patches
	 * them later. Returns null for a null or empty path, for an existing file that cannot be
	 * deleted, or on any write failure.
	 */
	@Override
	protected RandomAccessFile prepareRandomAccessWriter(String filePath) {

		RandomAccessFile rWriter = null;

		if (!(filePath != null && filePath.length() >0)) {
			return null;
		}

		File file= new File(filePath);

		if(file.exists()){
			// Returning null here means recording never proceeds into a leftover file.
			if(file.delete() == false){ 	
				return null;
			};
		}


		try {				
			// 녹음파일 쓰기를 위한 RandomAccessWriter 생성
			rWriter = new RandomAccessFile(file, "rw"); 
			rWriter.setLength(0); //0부터 시작
			rWriter.writeBytes("RIFF"); 
			// Zero reads the same in either byte order, so this placeholder needs no reverseBytes.
			rWriter.writeInt(0); // final file size not known yet, write 0 
			rWriter.writeBytes("WAVE"); 
			rWriter.writeBytes("fmt ");
			// RandomAccessFile writes big-endian and WAV fields are little-endian, hence every
			// reverseBytes. These header values are literals and must be kept in step with
			// UserTransAudioConfig by hand.
			rWriter.writeInt(Integer.reverseBytes(16)); // Sub-chunk size, 16 for PCM 
			rWriter.writeShort(Short.reverseBytes((short) 1)); // AudioFormat, 1 for PCM 
			rWriter.writeShort(Short.reverseBytes((short) 1)); // Number of channels, 1 for mono, 2 for stereo 
			rWriter.writeInt(Integer.reverseBytes(16000)); // Sample rate 
			// 16000 * 16 * 1 / 8 = 32000 bytes per second. Block align is 16 * 1 / 8 = 2 bytes.
			rWriter.writeInt(Integer.reverseBytes((16000 * 16 * 1) / 8)); // Byte rate, SampleRate*NumberOfChannels*BitsPerSample/8
			rWriter.writeShort(Short.reverseBytes((short)((16 * 1) / 8))); // Block align, NumberOfChannels*BitsPerSample/8
			rWriter.writeShort(Short.reverseBytes((short) 16)); // Bits per sample 
			rWriter.writeBytes("data"); 
			rWriter.writeInt(0); // Data chunk size not known yet, write 0

		} catch (Exception e) {						
			if (rWriter != null) {
				try {
					rWriter.close();
				} catch (IOException closeException) {
					closeException.printStackTrace();
				}
			}
			rWriter = null;		
			e.printStackTrace();
		}

		return rWriter;

	}

	/**
	 * Offset 4 is the RIFF chunk size and offset 40 is the data chunk size. Any IOException is
	 * only printed, so the header may keep its zero sizes.
	 */
	@Override
	protected void processFileBeforeClose(RandomAccessFile randomAccessWriter) {
		
		try {
			randomAccessWriter.seek(4);
			// 36 is the 44-byte header minus the 8 bytes taken by "RIFF" and this size field.
			randomAccessWriter.writeInt(Integer.reverseBytes(36 + payloadSize)); // ChunkSize		
			randomAccessWriter.seek(40); // Subchunk2Size
			randomAccessWriter.writeInt(Integer.reverseBytes(payloadSize));
		} catch (IOException e) {			
			e.printStackTrace();
		}
	 }

}
