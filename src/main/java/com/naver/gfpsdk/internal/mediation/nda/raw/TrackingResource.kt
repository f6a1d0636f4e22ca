/*
 * Pairs a resource key with the non-progress event trackers kept for it.
 */
package com.naver.gfpsdk.internal.mediation.nda.raw

import com.naver.gfpsdk.internal.NonProgressEventTracker

internal data class TrackingResource(
    override val key: String,
    val trackers: List<NonProgressEventTracker>,
) : Resource
