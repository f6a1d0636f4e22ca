package com.naver.gfpsdk.internal.location

import android.location.Location

/**
 * 한국 좌표계 범위 체크 유틸리티
 * 
 * 특정 위도/경도 값이 한국의 영역에 있는지를 파악합니다.
 */
internal object KoreaBoundsChecker {
    
    private const val MIN_LATITUDE = 33.0
    private const val MAX_LATITUDE = 38.7
    private const val MIN_LONGITUDE = 124.5
    private const val MAX_LONGITUDE = 132.0


    /**
     * 좌표가 한국 범위 내에 있는지 확인합니다.
     *
     * @receiver 확인할 Location
     * @return 한국 범위 내이면 true, 아니면 false
     */
    fun Location.isInKorea(): Boolean {
        val latitude = latitude
        // Both bounds are inclusive. The check is a simple latitude/longitude box, not a border
        // test.
        if (latitude !in MIN_LATITUDE..MAX_LATITUDE) {
            return false
        }
        
        val longitude = longitude
        return longitude >= MIN_LONGITUDE && longitude <= MAX_LONGITUDE
    }
}
