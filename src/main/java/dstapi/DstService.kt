package dstapi

import api.response.dst.BannerDataResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The banner service API: the banner set (background file, locations and contents) of one
 * dictionary app in one language. The network module gives it the signed-URL interceptor.
 */
interface DstService {
    @GET("api/dst/banner")
    suspend fun getBannerData(@Query("appId") appId: String, @Query("lang") lang: String): BannerDataResponse
}
