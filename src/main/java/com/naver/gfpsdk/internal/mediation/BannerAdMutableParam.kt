package com.naver.gfpsdk.internal.mediation

import app.ads.core.ClickHandler
import com.naver.gfpsdk.BannerOptions
import com.naver.gfpsdk.BooleanCallback

/**
 * [BannerAdMutableParam]
 *
 * - 배너 광고 처리 중 변경 가능한 파라미터를 관리하는 데이터 클래스입니다.
 */
data class BannerAdMutableParam(
    val bannerAdOptions: BannerOptions,
    val clickHandler: ClickHandler? = null,
    val userShowInterestListener: BooleanCallback? = null,
)
