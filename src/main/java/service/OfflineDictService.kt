package service

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

/** Downloads an offline dictionary pack (a zip) from the address the page gives. */
interface OfflineDictService {
    @Streaming
    @GET
    suspend fun download(@Url url: String, @Header("Range") range: String? = null): ResponseBody
}
