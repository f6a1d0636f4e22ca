package nlog

import nlogapi.NLogApi

/**
 * Sends sign-in statistics lines; a failed send is dropped.
 */
class NLogRepository(private val api: NLogApi) {
    suspend fun send(params: Map<String, String>): Boolean =
        runCatching { api.send(params).isSuccessful }.getOrDefault(false)
}
