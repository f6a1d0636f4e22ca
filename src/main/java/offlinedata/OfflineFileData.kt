/*
 * Models a downloadable offline file as a sealed hierarchy whose two kinds share the same fields
 * and differ only in the type tag they pass up.
 */
package offlinedata

sealed class OfflineFileData(
    val type: String,
    open val fileId: String,
    open val version: String,
    open val md5: String,
    open val downloadUrl: String,
    open val resultCallback: String
) {
    /**
     * DBOfflineFileData and AudioOfflineFileData pass these tags as type, so callers of either
     * subclass cannot set it themselves.
     */
    companion object {
        const val DB_TYPE = "db"
        const val AUDIO_TYPE = "audio"
    }

    data class DBOfflineFileData(
        override val fileId: String,
        override val version: String,
        override val md5: String,
        override val downloadUrl: String,
        override val resultCallback: String
    ) : OfflineFileData(DB_TYPE, fileId, version, md5, downloadUrl, resultCallback)

    data class AudioOfflineFileData(
        override val fileId: String,
        override val version: String,
        override val md5: String,
        override val downloadUrl: String,
        override val resultCallback: String
    ) : OfflineFileData(AUDIO_TYPE, fileId, version, md5, downloadUrl, resultCallback)

}
