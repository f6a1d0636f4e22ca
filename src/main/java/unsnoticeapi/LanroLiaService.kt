package unsnoticeapi

import lanrolia.LanroLiaDetailDto
import lanrolia.LanroLiaPageResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The notice service API: the latest notice of the app and the page of its notices, filtered to
 * popups when asked. The base URL comes from the network module.
 */
interface LanroLiaService {
    @GET("notice/v1/{appCode}/latest")
    suspend fun getLatestNotice(
        @Path("appCode") appCode: String,
        @Query("osCode") osCode: String,
        @Query("osVer") osVer: String,
        @Query("appVer") appVer: String,
    ): LanroLiaDetailDto

    @GET("notice/v1/{appCode}/list")
    suspend fun getPopupNotices(
        @Path("appCode") appCode: String,
        @Query("osCode") osCode: String,
        @Query("osVer") osVer: String,
        @Query("appVer") appVer: String,
        @Query("appPopupDisplay") popupOnly: Boolean,
        @Query("pageSize") pageSize: Int,
    ): LanroLiaPageResponse
}
