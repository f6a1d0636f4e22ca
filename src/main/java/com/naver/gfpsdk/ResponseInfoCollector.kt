package com.naver.gfpsdk

/**
 * Mutable holder for collecting response info data during an ad load.
 */
class ResponseInfoCollector {
    /**
     * Each field is volatile for cross-thread visibility only, so a reader can see a new requestId
     * alongside old timestamps.
     */
    @Volatile
    var requestId: String? = null

    /** Time (ms) when the ad request started. */
    @Volatile
    var startTimeMillis: Long? = null

    /** Time (ms) when the ad request ended. */
    @Volatile
    var endTimeMillis: Long? = null

    /**
     * Each list is guarded by its own monitor, so every access must synchronize on that list and
     * not on this.
     */
    private val adapterEntries = mutableListOf<AdapterEntry>()
    private val errors = mutableListOf<GfpError>()

    /**
     * Internal adapter entry used during collection.
     */
    data class AdapterEntry(
        val adapterName: String,
        val creativeId: String?,
        var loadStartTimeMillis: Long? = null,
        var loadEndTimeMillis: Long? = null,
        var loadErrorTimeMillis: Long? = null,
        var error: GfpError? = null
    )

    /**
     * Adds an error to the collected errors list.
     *
     * @param error The error to add.
     */
    fun addError(error: GfpError) {
        // Takes the same lock as toResponseInfo, so a snapshot never sees a half-finished add.
        synchronized(errors) {
            errors.add(error)
        }
    }

    /**
     * Builds the response info from a snapshot of the collected data.
     *
     * @return The response info instance.
     */
    fun toResponseInfo(): GfpResponseInfo {
        // Entries have var fields that markAdapter calls change, so each is copied under the lock;
        // copy() is shallow, so error objects stay shared.
        val adapters = synchronized(adapterEntries) {
            adapterEntries.map { it.copy() }
        }
        // toList copies the list, so errors added later do not reach this snapshot.
        val collectedErrors = synchronized(errors) { errors.toList() }
        return GfpResponseInfo.create(
            collector = this,
            entries = adapters,
            errors = collectedErrors
        )
    }

    /**
     * Marks the most recent adapter entry as having an error.
     *
     * @param errorTimeMillis The time (ms) when the error occurred.
     * @param error The error that caused the failure.
     */
    fun markAdapterError(errorTimeMillis: Long, error: GfpError) {
        // Affects only the most recently added entry and does nothing if none exists; the error is
        // still appended to errors, so it shows up both on the entry and in the list.
        synchronized(adapterEntries) {
            adapterEntries.lastOrNull()?.apply {
                loadErrorTimeMillis = errorTimeMillis
                this.error = error
            }
        }
        // The two locks are taken one after another, not nested, so a snapshot taken in between
        // can show the entry's error before errors contains it.
        synchronized(errors) {
            errors.add(error)
        }
    }

    /**
     * Marks the most recent adapter entry as having successfully loaded.
     *
     * @param endTimeMillis The time (ms) when the ad load ended.
     */
    fun markAdapterLoaded(endTimeMillis: Long) {
        // Assumes addAdapterEntry was called first for this adapter; with no entries this does
        // nothing.
        synchronized(adapterEntries) {
            adapterEntries.lastOrNull()?.apply {
                loadEndTimeMillis = endTimeMillis
            }
        }
    }

    /**
     * Adds a new adapter entry to the collector.
     *
     * @param adapterName The name of the adapter.
     * @param creativeId The ID of the creative used by the adapter.
     * @param loadStartTimeMillis The time (ms) when the ad load started.
     */
    fun addAdapterEntry(adapterName: String, creativeId: String, loadStartTimeMillis: Long) {
        // Appended last, so later markAdapterLoaded and markAdapterError calls apply to this
        // entry.
        synchronized(adapterEntries) {
            adapterEntries.add(
                AdapterEntry(
                    adapterName = adapterName,
                    creativeId = creativeId,
                    loadStartTimeMillis = loadStartTimeMillis
                )
            )
        }
    }
}
