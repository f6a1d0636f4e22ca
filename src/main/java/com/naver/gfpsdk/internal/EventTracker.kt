package com.naver.gfpsdk.internal

sealed class EventTracker {
    abstract val isOneTime: Boolean
    abstract val isFired: Boolean

    /**
     * Path segment added to the uri when the tracker is reported.
     */
    abstract val pathSegment: String

    abstract val uri: String

    /** Sets the path segment reported after [uri]. */
    abstract fun setUri(postfixPath: String)

    /**
     * Reported instead of [uri] when set.
     */
    var customUri: String? = null

    /**
     * markFired only ever sets true; setFired(false) is the only way to make a one-time tracker
     * fire again.
     */
    abstract fun setFired(fired: Boolean)
    fun markFired() = setFired(true)

    interface EventTrackerKey {
        val progress: Boolean
        val key: String
        val oneTime: Boolean
    }
}
