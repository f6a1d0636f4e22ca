package com.nhn.android.naverdic.feature.pronplayer.player

import app.pron.model.PronItem

/**
 * The default timestamp makes queues with equal items compare unequal unless they were created in
 * the same millisecond.
 */
data class PronQueue(
    val queue: List<PronItem>,
    val timestamp: Long = System.currentTimeMillis()
) {
    /** The queue holds no play position, so its progress is the number of tracks queued. */
    fun getProgress(): Int = queue.size
}
