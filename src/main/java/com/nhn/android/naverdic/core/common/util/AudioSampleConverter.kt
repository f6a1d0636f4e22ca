/*
 * Converts 16-bit little-endian PCM between byte and short arrays and measures the loudness of a
 * short buffer.
 */
package com.nhn.android.naverdic.core.common.util

import kotlin.math.abs
import kotlin.math.log10

object AudioSampleConverter {

    fun toShortArray(sData: ByteArray): ShortArray {
        val shorts = ShortArray(sData.size / 2)

        for (i in shorts.indices) {
            // Low byte first: bytes 0x34, 0x12 give 0x1234. An odd trailing byte is dropped.
            shorts[i] = ((sData[i * 2].toInt() and 0xff) or (sData[i * 2 + 1].toInt() and 0xff shl 8)).toShort()
        }

        return shorts
    }

    fun toByteArray(sData: ShortArray): ByteArray {
        val bytes = ByteArray(sData.size * 2)

        for (i in sData.indices) {
            bytes[i * 2] = (sData[i].toInt() and 0xff).toByte()
            bytes[i * 2 + 1] = (sData[i].toInt() shr 8).toByte()
        }

        return bytes
    }

    fun computeDecibel(audioData: ShortArray): Double {
        var sum = 0L

        for (b in audioData) {
            sum += b * b
        }

        // Mean square in decibels relative to 1. An all-zero buffer gives negative infinity and an
        // empty one gives NaN.
        return 10 * log10(abs(sum).toDouble() / audioData.size)
    }

}
