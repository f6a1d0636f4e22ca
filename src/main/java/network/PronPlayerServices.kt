package network

import dict.entry.CommonExampleResponse
import dict.entry.EntryResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The dictionary API's pronunciation lists of an entry and of an example. */
interface PronPlayerServices {
    @GET("api/entry/pronunciation")
    suspend fun getEntryPronunciation(@Query("dictId") dictId: String, @Query("entryId") entryId: String, @Query("_t") time: Long): EntryResponse

    @GET("api/example/pronunciation")
    suspend fun getExamplePronunciation(@Query("dictId") dictId: String, @Query("exampleId") exampleId: String, @Query("_t") time: Long): CommonExampleResponse
}
