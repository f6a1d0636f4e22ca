package com.navercorp.nid.utils

/**
 * Times of the sign-in library in epoch seconds.
 */
object NidTimestamp {
    @JvmStatic
    fun current(): Long = System.currentTimeMillis() / 1000L

    @JvmStatic
    fun string(): String = current().toString()
}
