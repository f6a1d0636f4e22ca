/*
 * Configures capture for 16 kHz mono 16-bit PCM from the voice recognition source, and supplies
 * the WAV framing that the base recorder relies on. initRecorder builds the AudioRecord and sets a
 * 20-second limit and 320-sample reads. createWavFile opens the target and writes a 44-byte header
 * whose two size fields are zero. After capture, updateWavHeader fills those fields from the base
 * class's bytesWritten count. Every multi-byte header value is byte-swapped because
 * RandomAccessFile writes big-endian while WAV stores little-endian.
 */
package com.nhn.android.naverdic.module.lanrarex.media

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder.AudioSource
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import timber.log.Timber

internal object LanraRexRecorder : ZhRawAudioRecorder() {
    @SuppressLint("MissingPermission")
    override fun initRecorder() {
        // The minimum size applies only to the AudioRecord's internal buffer; reads in the base
        // class use bufferSize, which is set separately below.
        val minBufferSize = AudioRecord.getMinBufferSize(
            SAMPLING_RATE,
            CHANNEL_CONFIG,
            CHANNEL_FORMAT
        )
        audioRecord = AudioRecord(
            AUDIO_SOURCE, SAMPLING_RATE,
            CHANNEL_CONFIG, CHANNEL_FORMAT, minBufferSize
        )
        maxDuration = MAX_DURATION
        bufferSize = BUFFER_SIZE
    }

    override fun createWavFile(path: String?): RandomAccessFile? {
        // A null or empty path, an existing file that cannot be deleted, or a failed open all
        // yield null, and the base class then skips its capture loop.
        path ?: return null
        if (path.isEmpty()) {
            return null
        }

        val wavFile = File(path)
        if (wavFile.exists()) {
            val result = wavFile.delete()
            if (!result) {
                return null
            }
        }

        var randomFile: RandomAccessFile? = null

        try {
            randomFile = RandomAccessFile(wavFile, "rw").also {
                writeWavHeader(
                    file = it,
                    channels = 1, // 채널 모노
                    sampleRate = SAMPLING_RATE, // 샘플링레이트 설정
                    bitsPerSample = 16 // 비트당 샘플 수 설정
                )
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return randomFile
    }

    override fun updateWavHeader(file: RandomAccessFile?) {
        try {
            file?.let { f ->
                // Update the data length field in the file header
                f.seek(4) // Write size to RIFF header
                // The RIFF chunk size counts everything after its own 8 bytes, which is 36 header
                // bytes plus the data; for example, 32000 bytes of audio gives 32036.
                f.writeInt(Integer.reverseBytes(36 + bytesWritten))

                // Update the data chunk size at offset 40
                f.seek(40) // Write size to Subchunk2Size field
                f.writeInt(Integer.reverseBytes(bytesWritten))
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun writeWavHeader(
        file: RandomAccessFile,
        channels: Short,
        sampleRate: Int,
        bitsPerSample: Short
    ) {
        try {
            // Truncating makes the header start at offset 0, so the size fields patched later at
            // offsets 4 and 40 line up.
            file.setLength(0) // Overwrite existing file
            file.writeBytes("RIFF")
            file.writeInt(0) // Placeholder for file size
            file.writeBytes("WAVE")
            file.writeBytes("fmt ")
            file.writeInt(Integer.reverseBytes(16)) // Subchunk1Size for PCM
            file.writeShort(java.lang.Short.reverseBytes((1).toShort()).toInt()) // AudioFormat (1 for PCM)
            file.writeShort(java.lang.Short.reverseBytes((1).toShort()).toInt()) // NumChannels
            file.writeInt(Integer.reverseBytes(sampleRate)) // SampleRate
            // ByteRate = 16000 × 16 × 1 / 8 = 32000 bytes per second; BlockAlign below is 1 × 16 /
            // 8 = 2 bytes per sample frame.
            file.writeInt(
                Integer.reverseBytes(
                    sampleRate * bitsPerSample * channels / 8
                )
            ) // ByteRate
            file.writeShort(java.lang.Short.reverseBytes((channels * bitsPerSample / 8).toShort()).toInt()) // BlockAlign
            file.writeShort(java.lang.Short.reverseBytes(bitsPerSample).toInt()) // BitsPerSample
            file.writeBytes("data")
            file.writeInt(0) // Placeholder for data size
        } catch (e: IOException) {
            Timber.d(e.stackTraceToString())
        }
    }

    private const val BUFFER_SIZE = ZhRawAudioPlayer.FRAME_SIZE
    private const val SAMPLING_RATE = 16000 // Hz
    private const val AUDIO_SOURCE = AudioSource.VOICE_RECOGNITION
    private const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
    private const val CHANNEL_FORMAT = AudioFormat.ENCODING_PCM_16BIT
    private const val MAX_DURATION = 20_000 // 20 sec
}
