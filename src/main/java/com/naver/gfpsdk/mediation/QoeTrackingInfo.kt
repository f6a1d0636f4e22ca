/*
 * Bundles the endpoint and identifier values used for quality tracking, and derives a host string
 * that always carries a scheme.
 */
package com.naver.gfpsdk.mediation

data class QoeTrackingInfo(
    val host: String,
    val path: String,
    val timeTable: List<Int>,
    val serviceId: String,
    val ownerServiceId: String,
    val appId: String,
    val viewerInfo: String,
    val clientId: String,
    val cookieString: String = "",
    val entryPoint: String? = null,
    val stmsId: String? = null,
    val serviceCategoryCode: List<String>? = null,
) {
    /**
     * Being declared outside the constructor, it is left out of equals, hashCode and copy.
     */
    @Transient
    var creativeId: String? = null
    val hostString: String

    init {
        hostString = if (host.startsWith("http")) host else "https://$host"
    }
}
