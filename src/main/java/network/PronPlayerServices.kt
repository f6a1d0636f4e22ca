package network

import dict.entry.CommonExampleResponse
import dict.entry.EntryResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The pronunciation player's API: the recorded pronunciations of an entry's group, and of a
 * common example. The time parameter keeps each request uncached.
 */
interface PronPlayerServices {
    @GET("api/pron/entry")
    suspend fun getEntryPronunciation(
        @Query("dictId") dictId: String,
        @Query("entryId") entryId: String,
        @Query("_t") time: Long,
    ): EntryResponse

    @GET("api/pron/example")
    suspend fun getExamplePronunciation(
        @Query("dictId") dictId: String,
        @Query("exampleId") exampleId: String,
        @Query("_t") time: Long,
    ): CommonExampleResponse
}
