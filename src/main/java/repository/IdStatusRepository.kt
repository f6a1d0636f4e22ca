package repository

import nid.login.NidIdStatusData
import okhttp3.RequestBody

/**
 * The saved IDs' status on the sign-in server (usable, confident) and its record on the device.
 */
interface IdStatusRepository {
    suspend fun requestIdStatus(body: RequestBody): NidIdStatusData?
    fun updateIdStatus(id: String)
    fun saveIdStatuses(statuses: Map<String, String>)
}
