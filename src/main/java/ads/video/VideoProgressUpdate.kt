package ads.video

import kotlin.math.roundToLong

/**
 * Encapsulates a video progress update.
 *
 * @property currentTimeMillis The current video time, in milliseconds.
 * @property bufferedTimeMillis The buffered video time, in milliseconds.
 * @property durationTimeMillis The total video duration, in milliseconds.
 */
public data class VideoProgressUpdate(
	val currentTimeMillis: Long,
	val bufferedTimeMillis: Long,
	val durationTimeMillis: Long,
) {
	/** The current video time rounded to whole seconds, or -1 if the current time is not positive. */
	public val currentTimeSeconds: Long = when {
		// 1499 ms gives 1 and 1500 ms gives 2; zero and negative times, UNSET included, give -1.
		currentTimeMillis > 0L -> (
			currentTimeMillis.toDouble() / 1_000
		).roundToLong()
		else -> -1L
	}

	public companion object {
		/**
		 * Java reads this as a static field.
		 */
		@JvmField
		public val UNSET: VideoProgressUpdate = VideoProgressUpdate(-1L, -1L, -1L)
	}
}
