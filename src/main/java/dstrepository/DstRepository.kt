package dstrepository

import banner.model.DstBanner

/** Home banners of one dictionary and language. */
interface DstRepository {
    suspend fun getBannerData(appId: String, lang: String): DstBanner
}
