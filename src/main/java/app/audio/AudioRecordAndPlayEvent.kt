/*
 * Holds a status code and an optional decibel reading that defaults to null.
 */
package app.audio

data class AudioRecordAndPlayEvent(
	val status: Int,
	val decibelValue: Double? = null
)
